/*
 * Runs the customer's profile requests against the backend: fetching the profile, uploading a
 * picture, updating fields, checking the current password and logging out. A single non-cancelable
 * ProgressDialog is shown while each request runs. The constructor must run first, because it
 * builds the dialog and the Gson and SharedPrefs instances that every method uses. Fetched profile
 * fields are copied into SharedPrefs and the screen is told through ProfileDataResponce; name
 * updates report through ProfilePageCallback. Listeners are stored in fields when a call starts,
 * so the most recent caller receives the answer, and the token-refresh path reuses them to repeat
 * the fetch.
 */
package com.ralritix.models;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.interfaceMgr.ProfileDataResponce;
import com.ralritix.interfaceMgr.ProfilePageCallback;
import com.ralritix.main.PasswordHelp;
import com.ralritix.pojoResponce.EmailValidator_pojo;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.MyProfile_pojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModel {


    private Gson gson;
    private SharedPrefs sessionManager;
    /**
     * One dialog shared by every request. Each method sets its own message before showing it, and
     * the response callbacks are what dismiss it.
     */
    private ProgressDialog pDialog;
    /**
     * Set by profileService and logoutService and read inside their callbacks, in
     * callProfileResponse and in getAccesToken. It must therefore be assigned before any of those
     * paths run.
     */
    private ProfileDataResponce prodataResponce;
    /**
     * Kept only so that a token refresh can pass it back into profileService.
     */
    private ProfileDataResponce.proProfileSelectedMusic proProfileDataResponce;
    private Context mcontext;
    private AlertProgress alertProgress;
    /**
     * Set by updateName and read by the callbacks in updateProfile.
     */
    private ProfilePageCallback callback;



    /**
     * mcontext is assigned first, because both initializers read it to build the dialog, load
     * strings and get the SharedPrefs instance.
     */
    public ProfileModel(Context mcontext) {
        this.mcontext = mcontext;
        initializPrgresDialg();
        initialzeObj();
    }

    private void initialzeObj() {
        gson=new Gson();
        sessionManager=SharedPrefs.getInstance(mcontext);
    }

    private void initializPrgresDialg()
    {
        alertProgress=AlertProgress.getInstance(mcontext);
        pDialog=alertProgress.getProgressDialog(mcontext.getString(R.string.wait));
        // Non-cancelable, so the user cannot dismiss it with back; only a response callback or a
        // local failure path closes it.
        pDialog.setCancelable(false);

    }


    /**
     * Uploads the profile picture as base64 with PUT. On success the dialog is dismissed here.
     * A toast appears unless errFlag is "0" and errNum is "200".
     */
    public void updateProfilePic(String imageBase64)
    {
        try {
            pDialog.setMessage(mcontext.getString(R.string.wait));
            pDialog.show();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("ent_profile",imageBase64);
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/profile/me" , OkHttpConnection.Request_type.PUT, jsonObject, sessionManager.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String result) {
                    Log.d("UPDATEPROFILE", "onSuccess: "+result+" headerResponse "+headerResponse);
                    if (pDialog!=null)
                        pDialog.dismiss();
                    try {
                        EmailValidator_pojo emailValidator_pojo=gson.fromJson(result,EmailValidator_pojo.class);
                        // A missing errFlag or errNum makes equals throw a NullPointerException,
                        // which the catch only logs, so no toast appears in that case.
                        if (!emailValidator_pojo.getErrFlag().equals("0")||!emailValidator_pojo.getErrNum().equals("200"))
                            Toast.makeText(mcontext,mcontext.getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String headerError, String result) {

                    if (pDialog!=null)
                        pDialog.dismiss();
                    // Every error shows the same server-problem toast; the error body and header
                    // code are not read.
                    Toast.makeText(mcontext,mcontext.getString(R.string.serverProblm),Toast.LENGTH_LONG).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the entered password with the session token. A non-empty success body opens the
     * PasswordHelp screen with comingFrom set to profile. An error shows the server's message in
     * an info alert; if the body cannot be parsed, nothing is shown.
     */
    public void checkCurrentPassAPI(String password)
    {
        try {
            SharedPrefs sharedPrefs=SharedPrefs.getInstance(mcontext);
            pDialog.setMessage(mcontext.getString(R.string.wait));
            pDialog.show();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("password",password);
            OkHttpConnection.requestOkHttpConnection("", OkHttpConnection.Request_type.POST, jsonObject, sharedPrefs.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String result) {
                    Log.d("password", "onSuccess: "+ result +" headerResponse "+headerResponse);
                    pDialog.dismiss();
                    // A null or empty success body only closes the dialog; no screen is opened.
                    if (result!=null && !result.equals("")) {
                        Intent inPasswordHelp = new Intent(mcontext, PasswordHelp.class);
                        inPasswordHelp.putExtra("comingFrom","profile");
                        mcontext.startActivity(inPasswordHelp);
                    }
                }

                @Override
                public void onError(String headerError, String result) {
                    if (pDialog!=null)
                        pDialog.dismiss();
                    try {
                        ErrorHandel errorHandel=new Gson().fromJson(result,ErrorHandel.class);
                        errorHandel.getMessage();
                        alertProgress.alertinfo(errorHandel.getMessage());


                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the signed-in profile with GET if the network is available. On success the body is
     * cleaned and passed to callProfileResponse, which dismisses the dialog. On error, code 502
     * shows the server-problem toast, 498 ends the session through sessionExpired, 440 starts
     * getAccesToken with the error's data, and any other code shows the server's message.
     */
    public void profileService(ProfileDataResponce dataResponce, ProfileDataResponce.proProfileSelectedMusic proprofileselctdmusic ) {
        // Both listeners are stored before the request, so a 440 refresh can call this method
        // again with the same ones.
        this.proProfileDataResponce=proprofileselctdmusic;
        pDialog.setMessage(mcontext.getString(R.string.wait));
        pDialog.show();
        prodataResponce = dataResponce;
        JSONObject jsonObject=new JSONObject();

        // Without a network the dialog that was already shown is dismissed on the else path.
        if (alertProgress.isNetworkAvailable()) {
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/profile/me" , OkHttpConnection.Request_type.GET, jsonObject, sessionManager.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String result) {
                    Log.d("getprofile", "onSuccess: "+result+" headerResponse "+headerResponse);
                    // strip a UTF-8 byte order mark that was decoded as Latin-1
                    if(result.contains("\u00ef")){
                        result = result.replace("\u00ef","");
                        result = result.replace("\u00bb","");
                        result = result.replace("\u00bf","");
                    }
                        Log.d("TAG", "Profile JSON DATA" + result);
                        callProfileResponse(result);
                }

                @Override
                public void onError(String headerError, String result) {


                    // The dialog closes before the branch. On the 440 path the refresh runs
                    // without it, and the repeated profileService shows it again.
                    pDialog.dismiss();
                    if (headerError.equals("502")) {
                        Toast toast = Toast.makeText(mcontext, mcontext.getString(R.string.serverProblm), Toast.LENGTH_LONG);
                        toast.show();
                    }
                    else
                    {
                        try {
                            // If the body cannot be parsed, the exception is only logged, so codes
                            // 498, 440 and others all end without a toast or callback.
                            ErrorHandel errorHandel=new Gson().fromJson(result,ErrorHandel.class);
                            switch (headerError)
                            {
                                case "498":
                                    prodataResponce.sessionExpired(errorHandel.getMessage());
                                    break;
                                case "440":
                                    getAccesToken(errorHandel.getData());
                                    break;
                                default:
                                    Toast.makeText(mcontext,errorHandel.getMessage(),Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Log.d("TAG", "HomeFrag JSON DATA Error" + result+" onAMp "+headerError);
                }
            });
        } else {
            pDialog.dismiss();
            Toast toast = Toast.makeText(mcontext, "No Internet Connection", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Fetches a new session token, using the given data as the auth header. It saves the new token
     * and then repeats profileService. A failure ends the session on 498 and otherwise shows the
     * server's message (or the server-problem text), as profileService does.
     */
    private void getAccesToken(String data) {
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/accessToken" , OkHttpConnection.Request_type.GET, new JSONObject(), data,VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The new token is in the response's data field. It is saved before the retry
                    // so that the repeated profileService reads it from sessionManager. A body
                    // without data is only logged, and the profile is not fetched again.
                    String data=jsonObject.getString("data");
                    sessionManager.setSession(data);
                    profileService(prodataResponce,proProfileDataResponce);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String headerError, String result) {
                // Stays empty when parsing fails. Example: on code 500 with an unreadable body,
                // the toast falls back to the serverProblm string; on code 498, sessionExpired
                // receives the empty string.
                String message = "";
                try {
                    message = new Gson().fromJson(result, ErrorHandel.class).getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (headerError.equals("498"))
                    prodataResponce.sessionExpired(message);
                else
                    Toast.makeText(mcontext, message == null || message.isEmpty() ? mcontext.getString(R.string.serverProblm) : message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Saves name, phone, email, country code, picture URL and date of birth from data into
     * SharedPrefs, then calls successUpdateUi. If data is missing or the body cannot be parsed,
     * the fields already written stay saved and successUpdateUi is not called.
     */
    private void callProfileResponse(String results)
    {
        pDialog.dismiss();
        try {
            MyProfile_pojo data= new Gson().fromJson(results,MyProfile_pojo.class);
            sessionManager.setFirstname(data.getData().getName());
            sessionManager.setMobileNo(data.getData().getPhone());
            sessionManager.setEMail(data.getData().getEmail());
            sessionManager.setCountryCode(data.getData().getCountryCode());
            sessionManager.setImageUrl(data.getData().getProfilePic());
            sessionManager.setDateOBirth(data.getData().getDateOfBirth());
            prodataResponce.successUpdateUi();
        } catch (Exception e) {
            e.printStackTrace();
            if (pDialog!=null)
                pDialog.dismiss();
        }
    }

    /**
     * Logs out with the current session token. A success, or an error with code 498, calls
     * sessionExpired with an empty message. Any other error only closes the dialog and calls
     * nothing on the listener.
     */
    public void logoutService(ProfileDataResponce dataResponce)
    {
        pDialog.setMessage(mcontext.getString(R.string.loggingOut));
        prodataResponce=dataResponce;
        pDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userType",1);
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/logout" , OkHttpConnection.Request_type.POST, jsonObject, sessionManager.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String result) {
                    pDialog.dismiss();
                    Log.d("LOGOUT", "onSuccess: "+result+" headerResponse "+headerResponse);
                    prodataResponce.sessionExpired("");
                }

                @Override
                public void onError(String headerError, String result) {
                    Log.d("LOGOUT", "error: "+result);
                    pDialog.dismiss();
                    if (headerError.equals("498"))
                    {
                        prodataResponce.sessionExpired("");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.dismiss();
        }

    }

    /**
     * Acts only when isFirstNameUpdated is true. Otherwise no request is sent, but callback is
     * still replaced. lastName is sent only when non-empty, yet both names are written to
     * SharedPrefs before the request, so the local values change even if the server rejects the
     * update.
     */
    public void updateName(boolean isFirstNameUpdated,String firstname,String lastname, ProfilePageCallback profileCallback)
    {
        JSONObject jsonObject=new JSONObject();
        this.callback =profileCallback;

        try {
            if (isFirstNameUpdated)
            {
                jsonObject.put("firstName",firstname);
                if (!lastname.equals("")) {
                    jsonObject.put("lastName", lastname);
                }
                sessionManager.setFirstname(firstname);
                sessionManager.setLastname(lastname);
                updateProfile(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends any caller-built set of profile fields with PATCH and reports to callback, the
     * ProfilePageCallback stored by the latest updateName call. A direct call therefore needs
     * updateName to have run first. The response body is ignored on both paths.
     */
    public void updateProfile(JSONObject jsonObject)
    {
        Log.d("UpDATEPROFILE", "updateProfile: "+jsonObject);
        pDialog.setMessage(mcontext.getResources().getString(R.string.updating));
        pDialog.show();
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/profile/me" , OkHttpConnection.Request_type.PATCH, jsonObject, sessionManager.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result) {
                pDialog.dismiss();
                Log.d("UpDATEPROFILE", "onSuccess: "+result+" headerResponse "+headerResponse);
                callback.onProfileUpdate();
            }

            @Override
            public void onError(String headerError, String result) {
                callback.onProfileUpdateFailed();
                pDialog.dismiss();
            }
        });
    }
}
