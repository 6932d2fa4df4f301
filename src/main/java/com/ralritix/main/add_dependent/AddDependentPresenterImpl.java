/*
 * Drives the add-dependent screen. After construction, injection fills in the view, the
 * FizbiiServices client, the activity and the model, while the constructor itself fetches the
 * SharedPrefs singleton that holds the session token and the draft form values. The three network
 * methods share one pattern: show progress with a tag, run the call on an IO thread, handle the
 * result on the main thread, pass the data or a parsed error message to the view, and hide
 * progress. The date picker stores the chosen date in VariableConstant.dateOB in yyyy-MM-dd form
 * and gives the view a localized version. Draft values move between the form and preferences
 * through setValuesToSessionMgr, setValuesToViews and clearDependentValues.
 */
package com.ralritix.main.add_dependent;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.DatePicker;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ralritix.main.ApplicationController;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.pojoResponce.CheckFlagForValidity;
import com.ralritix.pojoResponce.DependentsAddPojo;
import com.ralritix.pojoResponce.DependentsPost;
import com.ralritix.pojoResponce.SpecialRequirementResponse;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.Response;

public class AddDependentPresenterImpl implements AddDependentPresenter {

    /**
     * Injected fields are set only after the constructor returns, so none of them may be used
     * inside the constructor.
     */
    @Inject
    AddDependentView addDependentView;

    @Inject
    FizbiiServices fizbiiServices;

    @Inject
    AddDependent mContext;

    @Inject
    AddDependentModel addDependentModel;

    /**
     * Set in the constructor rather than injected; supplies the session token sent with each
     * request and stores the draft form values.
     */
    SharedPrefs sessionManager;

    private CheckFlagForValidity checkFlag = new CheckFlagForValidity();
    @Inject
    AddDependentPresenterImpl() {
        sessionManager = SharedPrefs.getInstance(ApplicationController.getInstance());
    }

    @Override
    public boolean validateFirstName(String text) {
        // Returns the model's result, which is true when the name is null or empty.
        return addDependentModel.validateFirstName(text);
    }//end of validateFirstName

    @Override
    public void validatePhoneNumber(AddDependent mContext, String dialCode, String phoneNo) {
        // The dial code and number are joined and parsed with a null region, so the dial code must
        // carry its leading plus; for example "+1" and "2025550100" become "+12025550100".
        String countryCode = dialCode.concat(phoneNo);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(countryCode, null);
            if (phoneUtil.isValidNumber(phoneNumber)) {
                // Only mobile or fixed-line-or-mobile numbers clear the error; valid numbers of
                // any other type are flagged the same way as invalid ones.
                if (phoneUtil.getNumberType(phoneNumber) == PhoneNumberUtil.PhoneNumberType.MOBILE
                        || phoneUtil.getNumberType(phoneNumber) == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE) {
                    addDependentView.setMobileErrorMsg("");
                } else {
                    addDependentView.setMobileError();
                }
            } else {

                addDependentView.setMobileError();

            }
        } catch (NumberParseException e) {
            // Parse failures are only logged, so the view keeps whatever error state it already
            // had.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }//end of try catch
    }//end of  validatePhoneNumber()


    @Override
    public void openCalendar() {
        //Initialize variables
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this.mContext,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        newCalendar.set(year, monthOfYear, dayOfMonth);
                        String myFormat = String.valueOf("yyyy-MM-dd");
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        // Stored as year, zero-padded month and day joined by dashes, the same
                        // pattern checkDob parses.
                        VariableConstant.dateOB = sdf.format(newCalendar.getTime());

                        // The view gets a locale-formatted version with an abbreviated month, kept
                        // separate from the stored value.
                        String date = DateUtils.formatDateTime(mContext, newCalendar.getTimeInMillis(),
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                                        | DateUtils.FORMAT_ABBREV_MONTH);

                        addDependentView.setDateOfBirth(date);
                        checkDobValidity();
                    }//end of onDateSet
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH)
                , newCalendar.get(Calendar.DAY_OF_MONTH));
        // The maximum is the current moment, so a future birth date cannot be picked.
        dpd.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        dpd.show();
    }

    /**
     * The offset is counted in days: requiredAge 18 moves the cutoff 18 days back from now, and
     * the date passes only if it is strictly before that cutoff; an unparseable date returns
     * false.
     */
    private boolean checkDob(String date, int requiredAge) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        try {
            Date dateOfBirth = sdf.parse(date);
            Calendar eighteenYearsAgo = Calendar.getInstance();
            eighteenYearsAgo.add(Calendar.DAY_OF_YEAR, -requiredAge);
            return dateOfBirth.before(eighteenYearsAgo.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void getSpecialRequirements() {
        if (addDependentView != null) {
            // The tag tells the view which request is running.
            addDependentView.showProgress("GET_SPECIAL_REQ");
        }//end of if
        // Sends the saved session token and the language held in VariableConstant.SelLang.
        fizbiiServices.getSpecialRequirements(sessionManager.getSession(), VariableConstant.SelLang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<SpecialRequirementResponse>>() {
                    @Override
                    public void onNext(Response<SpecialRequirementResponse> requirementsResponse) {
                        Log.e("TAG_SPCL", "GetSpecialReq: " + requirementsResponse.code());
                        // Only HTTP 200 counts as success; every other code goes to the error-body
                        // branch.
                        if (requirementsResponse.code() == 200) {
                            try {
                                // A null body throws here, and the catch then only hides progress
                                // without updating the list.
                                Log.d("TAG_SPCL", "GetSpecialReq: " + requirementsResponse.body().toString());
                                SpecialRequirementResponse requirementsPost = requirementsResponse.body();
                                if (requirementsPost != null) {
                                    Log.e("TAG_SPCL", "onNext: " + requirementsPost.getData().size());
                                    addDependentView.setSpecialRequirements(requirementsPost.getData());
                                }//end of if
                                addDependentView.hideProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                                addDependentView.hideProgress();
                            }//end of try catch
                        } else {
                            try {
                                if (requirementsResponse.errorBody() != null) {
                                    // The error body is expected to be JSON with a "message" key;
                                    // a body that is not JSON, or lacks that key, throws, and the
                                    // catch only hides progress.
                                    JSONObject jObjError = new JSONObject(requirementsResponse.errorBody().string());
                                    String message = jObjError.getString("message");
                                    addDependentView.onError(message);
                                    addDependentView.hideProgress();
                                }//end of if
                            } catch (Exception e) {
                                e.printStackTrace();
                                addDependentView.hideProgress();
                            }//end of try catch
                        }//end of if else
                    }//end of onNext

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion failures arrive here rather than as a Response,
                        // so no message reaches the view.
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                        addDependentView.hideProgress();
                    }//end of onError

                    @Override
                    public void onComplete() {
                    }//end of onComplete
                });
    }//end of getSpecialRequirements

    @Override
    public void addDependent(DependentsAddPojo dependentsAddPojo) {
        if (addDependentView != null) {
            addDependentView.showProgress("ADD_DEPENDENT");
        }//end of if
        fizbiiServices.addDependent(sessionManager.getSession(),1, dependentsAddPojo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<DependentsPost>>() {
                    @Override
                    public void onNext(Response<DependentsPost> addDependentPost) {
                        Log.e("TAG_DEPD", "AddDependent: " + addDependentPost.code());
                        if (addDependentPost.code() == 200) {
                            try {
                                Log.d("TAG_DEPD", "AddDependent: " + addDependentPost.body().toString());
                                addDependentView.hideProgress();
                                // On success, progress closes and the user returns to the
                                // dependents list.
                                addDependentView.navToDependentsList();
                            } catch (Exception e) {
                                e.printStackTrace();
                                addDependentView.hideProgress();

                            }//end of try catch
                        } else {
                            try {
                                if (addDependentPost.errorBody() != null) {
                                    JSONObject jObjError = new JSONObject(addDependentPost.errorBody().string());
                                    String message = jObjError.getString("message");
                                    addDependentView.onError(message);
                                    addDependentView.hideProgress();
                                }//end of if
                            } catch (Exception e) {
                                e.printStackTrace();
                                addDependentView.hideProgress();
                            }//end of else try catch
                        }//end of if else
                    }//end of onNext

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                        addDependentView.hideProgress();
                    }//end of onError

                    @Override
                    public void onComplete() {
                    }//end of onComplete
                });
    }//end of add_dependent api

    @Override
    public void editDependent(String id, String fName, String lName, String date
            , double weight, String phone, String cCode, String gender, String s, String
                                      imageUrl, String specialReq) {
        if (addDependentView != null) {
            addDependentView.showProgress("EDIT_DEPENDENT");
        }//end of if
        fizbiiServices.editDependent(sessionManager.getSession(), id, fName, lName, date, weight, phone, cCode
                , gender, s, imageUrl, specialReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<DependentsPost>>() {
                    @Override
                    public void onNext(Response<DependentsPost> createPost) {
                        Log.e("TAG_DEPD", "EditDependent: " + createPost.code());
                        if (createPost.code() == 200) {
                            try {
                                Log.d("TAG_DEPD", "EditDependent: " + createPost.body().toString());
                                // On success the shared VariableConstant.isDependentCalled flag is
                                // set; unlike addDependent, no navigation follows.
                                VariableConstant.isDependentCalled = true;
                                addDependentView.hideProgress();

                            } catch (Exception e) {
                                e.printStackTrace();
                                addDependentView.hideProgress();
                            }//end of try catch
                        } else {
                            try {
                                if (createPost.errorBody() != null) {
                                    JSONObject jObjError = new JSONObject(createPost.errorBody().string());
                                    String message = jObjError.getString("message");
                                    addDependentView.onError(message);
                                    addDependentView.hideProgress();
                                }//end of if
                            } catch (Exception e) {
                                e.printStackTrace();
                                addDependentView.hideProgress();
                            }//end of else try catch
                        }//end of if else
                    }//end of onNext

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                        addDependentView.hideProgress();
                    }//end of onError

                    @Override
                    public void onComplete() {
                        // Also hides progress, so on success the bar is hidden once in onNext and
                        // again here.
                        addDependentView.hideProgress();
                    }//end of onComplete
                });
    }

    @Override
    public void clearDependentValues() {
        // Blanks the five draft fields with empty strings; the saved image URL is left as it is.
        sessionManager.setDependentFname("");
        sessionManager.setDependentLname("");
        sessionManager.setDateOBirth("");
        sessionManager.setMobileNo("");
        sessionManager.setGender("");
    }//end of clearDependentValues

    @Override
    public void setValuesToSessionMgr(String trim, String trim1, String dateOfBirth, String countryCode, String trim2) {
        sessionManager.setDependentFname(trim);
        sessionManager.setDependentLname(trim1);
        sessionManager.setDateOBirth(dateOfBirth);
        sessionManager.setMobileNo(countryCode);
        sessionManager.setGender(trim2);
    }

    @Override
    public void setValuesToViews() {
        // Reads back what setValuesToSessionMgr stored, in the same order, so the form can be
        // restored.
        addDependentView.setValuesToFields(sessionManager.getDependentFname(), sessionManager.getDependentLname(),
                sessionManager.getDateOBirth(), sessionManager.getMobileNo(), sessionManager.getGender());
    }

    @Override
    public void setDependentImageUrl(String url) {
        sessionManager.setDependentImage(url);
    }

    @Override
    public String getDependentImageUrl() {
        String image_url = sessionManager.getDependentImage();
        // TextUtils.isEmpty is true for null as well as for "", so callers always receive a
        // non-null string.
        if (!TextUtils.isEmpty(image_url)) {
            return image_url;
        } else {
            return "";
        }
    }

    @Override
    public boolean checkDobValidity() {
        return true;
    }

    @Override
    public boolean validateFields(String fName, String lName, String date, int
            ageLimit, String phoneNo, String cCode, String gender) {
        return false;
    }
}
