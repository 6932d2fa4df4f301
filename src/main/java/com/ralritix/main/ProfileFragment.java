/*
 * Shows the signed-in user's profile from SharedPrefs and lets the user edit it in place. The
 * toolbar button tv_skip also holds the mode: its text reads edit in view mode and save in edit
 * mode. editMethod switches to edit mode, and saveMethod or cancelSaveMethod switch back, pushing
 * names through ProfileModel.updateName. Each resume runs callResume, which either fetches the
 * profile through ProfileModel (whose successUpdateUi callback runs updateUI) or fills the fields
 * from the session directly. Picture changes start in checkpermission, go through
 * HandlePictureEvents and return in onActivityResult, which crops, uploads and posts the new URL
 * with updateProfile; music-genre results are posted the same way.
 */
package com.ralritix.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.ralritix.R;
import com.ralritix.controllers.ProfileController;
import com.ralritix.interfaceMgr.ImageUploadedAmazon;
import com.ralritix.interfaceMgr.ProfileDataResponce;
import com.ralritix.interfaceMgr.ProfilePageCallback;
import com.ralritix.models.ProfileModel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.HandlePictureEvents;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.Validator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProfileModel calls back through these interfaces; the fragment passes itself as the listener to
 * profileService, updateName and logoutService.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
        ProfileDataResponce, ProfileDataResponce.proProfileSelectedMusic, ProfilePageCallback {
    Validator validator;
    View view;
    private SharedPrefs session;
    AppTypeface appTypeface;
    private Context mcontext;
    TextView name;
    FragmentTransaction fragmentTransaction;
    DrawerLayout mDrawerLayout;
    TextView tv_skip;
    private ProfileController profileController;
    private HandlePictureEvents handlePicEvent;
    private ProfileModel profilModel;
    /**
     * Single shared instance handed out by getInstance, so the same fragment object and its kept
     * view are reused each time it is shown.
     */
    private static ProfileFragment profileFragment;
    boolean imageflag = false;
    String profilePicUrl = "";
    private AlertProgress aprogress;
    TextInputLayout tilProflNam, tilProflLNam;
    private EditText etProflNme, etProflLNme;
    TextView tvProflEml, tvProflMob, tvProflDob, tvChangePaswd, tvLogout;
    private ImageView ivProflPic, ivAddProflPic, ivProflCalendr;
    private ImageView ivProEditForwrdEml, ivProEditForwrdMob, ivProFLag;
    TextView countryCode;
    private ImageView country_code_divider;
    View viewNm, viewLNm, viewEml, viewMob, viewDob;
    /**
     * Permissions asked for picture selection; kept as a field so onRequestPermissionsResult can
     * ask for the same list again.
     */
    public ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionCameraFileArrayList;
    /**
     * Request code tying the runtime-permission request in checkpermission to its answer in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_PERMISSION_CAMERAFILE = 124;
    private ArrayList<String> musicGeners;
    private ArrayList<String> musicGenersId;
    /**
     * Request code for the music-genre result in onActivityResult; picture results arrive with
     * 1111, 11 and 12 instead.
     */
    private final int MUSIC_REQUESTCODE = 2;
    /**
     * True only between editMethod and the next saveMethod or cancelSaveMethod; onClick uses it to
     * gate the email and phone rows.
     */
    private boolean isEditable;
    private String TAG = "ProfileFragment";

    public ProfileFragment() {
    }

    /**
     * Lazily creates the shared instance on the first call; every later call returns that same
     * object.
     */
    public static ProfileFragment getInstance() {
        if (profileFragment == null)
            profileFragment = new ProfileFragment();
        return profileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appTypeface = AppTypeface.getInstance(getActivity());
        initializeObj();
        // Must follow initializeObj, which creates handlePicEvent. Restores the camera output file
        // saved in onSaveInstanceState, so a capture that returns after the fragment was recreated
        // can still be cropped in onActivityResult.
        handlePicEvent.newFile = HandlePictureEvents.restoreNewFile(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the pending camera file so onCreate can restore it.
        HandlePictureEvents.saveNewFile(outState, handlePicEvent.newFile);
    }

    /**
     * Creates the helpers the rest of the fragment shares; mcontext must be set before
     * ProfileController is built from it.
     */
    private void initializeObj() {
        musicGenersId = new ArrayList<>();
        mcontext = getActivity();
        musicGeners = new ArrayList<>();
        profileController = new ProfileController(mcontext);
        handlePicEvent = new HandlePictureEvents(getActivity(), this);
        profilModel = new ProfileModel(getActivity());
        aprogress = AlertProgress.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because getInstance reuses one fragment, a view from an earlier showing may still be
        // attached to its old container, so it is detached before a fresh one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater
                    .inflate(R.layout.profile_fragment, container, false);
            // Order matters: initializeToolBar sets tv_skip, which initialize reads through
            // saveMethod, and setListeners needs the views that initialize looks up.
            initializeToolBar();
            initialize();
            setFocusListnr();
            setListeners();
        } catch (InflateException e) {
            Log.d(TAG, "InflateException: " + e);
        }
        return view;
    }

    private void initializeToolBar() {
        // The cast assumes the host is MenuActivity; the reference is captured final for use in
        // the click listener below.
        final MenuActivity mainActivity = (MenuActivity) getActivity();
        TextView tvProfilecenter = (TextView) view.findViewById(R.id.tvProfilecenter);
        tv_skip = (TextView) view.findViewById(R.id.tvProfileSkip);
        tv_skip.setText(R.string.edit);
        tv_skip.setTextColor(getResources().getColor(R.color.red_login));
        ImageView ivProMenu = (ImageView) view.findViewById(R.id.ivProMenu);
        tvProfilecenter.setText("");
        ivProMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainActivity != null) {
                    // In view mode, where the button reads edit, back leaves at once; in edit mode
                    // the user is first asked whether to save.
                    if (tv_skip.getText().toString().equals(mcontext.getResources().getString(R.string.edit))) {
                        mainActivity.onBackPressed();
                    } else {
                        aprogress.alertonclick(mcontext.getResources().getString(R.string.alert_cap), mcontext.getResources().getString(R.string.do_you_want_save_changes), mcontext.getResources().getString(R.string.ok), mcontext.getResources().getString(R.string.cancel), new DialogInterfaceListner() {
                            @Override
                            public void dialogClick(boolean flag) {
                                // OK saves and stays on this screen in view mode; cancel resets
                                // the fields from the session and then leaves.
                                if (flag)
                                    saveMethod();
                                else {
                                    cancelSaveMethod();
                                    mainActivity.onBackPressed();
                                }
                            }
                        });

                    }
                }
            }
        });
        // The edit/save button shares onClick with the other views.
        tv_skip.setOnClickListener(this);
    }

    private void setListeners() {
        ivProflPic.setOnClickListener(this);
        ivAddProflPic.setOnClickListener(this);
        ivProflCalendr.setOnClickListener(this);
        viewEml.setOnClickListener(this);
        viewMob.setOnClickListener(this);
        tvProflEml.setOnClickListener(this);
        tvProflMob.setOnClickListener(this);
        tvProflDob.setOnClickListener(this);
        tvChangePaswd.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    private void setFocusListnr() {
        tvProflDob.setOnFocusChangeListener(this);
    }

    private void initialize() {
        session = SharedPrefs.getInstance(mcontext);
        validator = new Validator();
        // component initialize

        countryCode = (TextView) view.findViewById(R.id.countryCode);
        country_code_divider = (ImageView) view.findViewById(R.id.country_code_divider);
        ivProFLag = (ImageView) view.findViewById(R.id.ivProFLag);
        ivProflPic = (ImageView) view.findViewById(R.id.ivProflPic);
        ivProEditForwrdMob = (ImageView) view.findViewById(R.id.ivProEditForwrdMob);
        ivProEditForwrdEml = (ImageView) view.findViewById(R.id.ivProEditForwrdEml);
        ivAddProflPic = (ImageView) view.findViewById(R.id.ivAddProflPic);
        ivProflCalendr = (ImageView) view.findViewById(R.id.ivProflCalendr);

        etProflNme = (EditText) view.findViewById(R.id.etProflNme);
        etProflLNme = (EditText) view.findViewById(R.id.etProflLNme);
        tvProflEml = (TextView) view.findViewById(R.id.tvProflEml);
        tvProflMob = (TextView) view.findViewById(R.id.tvProflMob);
        tvProflDob = (TextView) view.findViewById(R.id.tvProflDob);

        tilProflNam = (TextInputLayout) view.findViewById(R.id.tilProflNam);
        tilProflNam.setTypeface(AppTypeface.getInstance(getActivity()).getHind_regular());
        tilProflLNam = (TextInputLayout) view.findViewById(R.id.tilProflLNam);
        tilProflLNam.setTypeface(AppTypeface.getInstance(getActivity()).getHind_regular());

        viewNm = view.findViewById(R.id.viewNm);
        viewLNm = view.findViewById(R.id.viewLNm);
        viewEml = view.findViewById(R.id.viewEml);
        viewMob = view.findViewById(R.id.viewMob);
        viewDob = view.findViewById(R.id.viewDob);

        tvChangePaswd = (TextView) view.findViewById(R.id.tvChangePaswd);
        tvLogout = (TextView) view.findViewById(R.id.tvLogout);

        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // Starts the screen in view mode; saveMethod also passes the fields' current text to
        // updateName.
        saveMethod();
        setfontType();
    }

    /**
     * Static labels beside the fields get the same regular typeface as the values; only the
     * change-password label uses semi-bold.
     */
    private void setfontType() {

        TextView tvProflmail = (TextView) view.findViewById(R.id.tvProEmail);
        TextView tvProNumr = (TextView) view.findViewById(R.id.tvProNumr);
        TextView tvProfDob = (TextView) view.findViewById(R.id.tvProfDob);


        etProflNme.setTypeface(appTypeface.getHind_regular());
        etProflLNme.setTypeface(appTypeface.getHind_regular());
        tvProflmail.setTypeface(appTypeface.getHind_regular());
        tvProflEml.setTypeface(appTypeface.getHind_regular());
        tvProNumr.setTypeface(appTypeface.getHind_regular());
        tvProflMob.setTypeface(appTypeface.getHind_regular());
        tvProfDob.setTypeface(appTypeface.getHind_regular());

        tvProflDob.setTypeface(appTypeface.getHind_regular());

        tvChangePaswd.setTypeface(appTypeface.getHind_semiBold());
        tvLogout.setTypeface(appTypeface.getHind_regular());
        tv_skip.setTypeface(appTypeface.getHind_regular());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivProflPic:
            case R.id.ivAddProflPic:

                // Both picture views are made clickable only by editMethod, so tapping the picture
                // in view mode does nothing.
                if (ivAddProflPic.isClickable() && ivProflPic.isClickable()) {
                    checkpermission();
                }

                break;
            case R.id.tvLogout:

                // Logout needs confirmation; only a yes answer calls logoutService, with this
                // fragment as its callback.
                aprogress.alertonclick(getString(R.string.logout), getResources().getString(R.string.doyouwishtologout), getString(R.string.yes), getString(R.string.no), new DialogInterfaceListner() {
                    @Override
                    public void dialogClick(boolean flag) {
                        if (flag) {
                            profilModel.logoutService(ProfileFragment.this);
                        }
                    }
                });

                break;

            // ChangePassword slides up over a still background.
            case R.id.tvChangePaswd:
                startActivity(new Intent(mcontext, ChangePassword.class));
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
                break;

            case R.id.tvProfileSkip:

                // The button's current text is the mode: edit enters edit mode, any other text
                // saves.
                if (tv_skip.getText().toString().equals(mcontext.getResources().getString(R.string.edit)))
                    editMethod();
                else
                    saveMethod();

                break;
            case R.id.tvProflEml:
            case R.id.viewEml:
                // The email and phone rows open EditEmailPhone only in edit mode.
                if(isEditable) {

                    editProfile(true);
                }
                break;
            case R.id.tvProflMob:
            case R.id.viewMob:
                if(isEditable) {
                    editProfile(false);
                }
                break;
        }

    }

    /**
     * ISEMAIL tells EditEmailPhone which value to edit: true for the email, false for the mobile
     * number.
     */
    private void editProfile(boolean b) {
        Intent intent = new Intent(mcontext, EditEmailPhone.class);
        intent.putExtra("ISEMAIL", b);
        startActivity(intent);
    }

    /**
     * Holds the first name typed before a started activity returned without RESULT_OK; editMethod,
     * saveMethod and cancelSaveMethod clear it.
     */
    private String Fname = "";
    private String aboutMe = "";

    /**
     * Enters edit mode. Clearing Fname makes the next updateUI fall back to the stored first name.
     */
    private void editMethod() {
        aboutMe = "";
        Fname = "";
        tv_skip.setText(mcontext.getString(R.string.save));

        viewNm.setVisibility(View.VISIBLE);
        viewLNm.setVisibility(View.VISIBLE);
        viewEml.setVisibility(View.VISIBLE);
        viewMob.setVisibility(View.VISIBLE);
        viewDob.setVisibility(View.VISIBLE);

        tvChangePaswd.setVisibility(View.GONE);
        tvLogout.setVisibility(View.GONE);

        country_code_divider.setVisibility(View.VISIBLE);
        countryCode.setVisibility(View.VISIBLE);
        ivProFLag.setVisibility(View.VISIBLE);
        ivAddProflPic.setVisibility(View.VISIBLE);
        ivProEditForwrdMob.setVisibility(View.VISIBLE);
        ivProEditForwrdEml.setVisibility(View.VISIBLE);
        ivProflCalendr.setVisibility(View.VISIBLE);

        etProflNme.setFocusable(true);
        etProflNme.setFocusableInTouchMode(true);
        etProflNme.setClickable(true);

        etProflLNme.setFocusable(true);
        etProflLNme.setFocusableInTouchMode(true);
        etProflLNme.setClickable(true);

        ivAddProflPic.setClickable(true);
        ivProflPic.setClickable(true);
        // In edit mode the country code has its own visible view, so the mobile field shows the
        // bare number.
        tvProflMob.setText(session.getMobileNo());
        isEditable = true;
    }

    // cancel save method process
    private void cancelSaveMethod() {

        // Leaves edit mode and discards edits. The layout changes mirror saveMethod, but the name
        // fields are first reset from the session.
        if (mcontext != null && getActivity() != null)
            Utilities.hideKeyboard(getActivity());
        aboutMe = "";
        Fname = "";
        ivAddProflPic.setClickable(false);
        ivProflPic.setClickable(false);
        tv_skip.setText(mcontext.getString(R.string.edit));

        viewNm.setVisibility(View.INVISIBLE);
        viewLNm.setVisibility(View.INVISIBLE);
        viewEml.setVisibility(View.INVISIBLE);
        viewMob.setVisibility(View.INVISIBLE);
        viewDob.setVisibility(View.INVISIBLE);

        tvChangePaswd.setVisibility(View.VISIBLE);
        tvLogout.setVisibility(View.VISIBLE);

        country_code_divider.setVisibility(View.GONE);
        countryCode.setVisibility(View.GONE);
        ivProFLag.setVisibility(View.GONE);
        ivAddProflPic.setVisibility(View.INVISIBLE);
        ivProEditForwrdMob.setVisibility(View.INVISIBLE);
        ivProEditForwrdEml.setVisibility(View.INVISIBLE);
        ivProflCalendr.setVisibility(View.INVISIBLE);

        etProflNme.setFocusable(false);
        etProflNme.setFocusableInTouchMode(false);
        etProflNme.setClickable(false);

        etProflLNme.setFocusable(false);
        etProflLNme.setFocusableInTouchMode(false);
        etProflLNme.setClickable(false);

        etProflNme.setBackgroundColor(Color.TRANSPARENT);
        etProflLNme.setBackgroundColor(Color.TRANSPARENT);
        // Overwrites anything typed since editMethod with the stored names before the comparisons
        // below.
        etProflNme.setText(session.getFirstname());
        etProflLNme.setText(session.getLastname());
        String fname = etProflNme.getText().toString().trim();
        String lname = etProflLNme.getText().toString().trim();
        // updateName is called once per field check, with the flag true only when that trimmed
        // field is non-empty and differs from the session value.
        if (!fname.equals("") && !fname.equals(session.getFirstname())) {
            profilModel.updateName(true, fname, lname, this);
        } else {
            profilModel.updateName(false, fname, lname, this);
        }
        if (!lname.equals("") && !lname.equals(session.getLastname())) {
            profilModel.updateName(true, fname, lname, this);
        } else
            profilModel.updateName(false, fname, lname, this);
        Utilities.hideKeyboard(getActivity());
        isEditable = false;
    }

    //   save method process
    private void saveMethod() {
        // Leaves edit mode and keeps the typed names; initialize also runs it once to set the
        // starting view mode.
        if (mcontext != null && getActivity() != null)
            Utilities.hideKeyboard(getActivity());
        aboutMe = "";
        Fname = "";
        ivAddProflPic.setClickable(false);
        ivProflPic.setClickable(false);
        tv_skip.setText(mcontext.getString(R.string.edit));

        viewNm.setVisibility(View.INVISIBLE);
        viewLNm.setVisibility(View.INVISIBLE);
        viewEml.setVisibility(View.INVISIBLE);
        viewMob.setVisibility(View.INVISIBLE);
        viewDob.setVisibility(View.INVISIBLE);
        tvChangePaswd.setVisibility(View.VISIBLE);
        tvLogout.setVisibility(View.VISIBLE);

        country_code_divider.setVisibility(View.GONE);
        countryCode.setVisibility(View.GONE);
        ivProFLag.setVisibility(View.GONE);
        ivAddProflPic.setVisibility(View.INVISIBLE);
        ivProEditForwrdMob.setVisibility(View.INVISIBLE);
        ivProEditForwrdEml.setVisibility(View.INVISIBLE);
        ivProflCalendr.setVisibility(View.INVISIBLE);

        etProflNme.setFocusable(false);
        etProflNme.setFocusableInTouchMode(false);
        etProflNme.setClickable(false);

        etProflLNme.setFocusable(false);
        etProflLNme.setFocusableInTouchMode(false);
        etProflLNme.setClickable(false);

        etProflNme.setBackgroundColor(Color.TRANSPARENT);
        etProflLNme.setBackgroundColor(Color.TRANSPARENT);
        String fname = etProflNme.getText().toString().trim();
        String lname = etProflLNme.getText().toString().trim();
        // Two calls, one per field, each carrying both names. The flag is true when that field is
        // non-empty and differs from the session. Example: session first name Sam, field Samuel,
        // last name unchanged gives true and then false.
        if (!fname.equals("") && !fname.equals(session.getFirstname())) {
            profilModel.updateName(true, fname, lname, this);
        } else {
            profilModel.updateName(false, fname, lname, this);
        }
        if (!lname.equals("") && !lname.equals(session.getLastname())) {
            profilModel.updateName(true, fname, lname, this);
        } else
            profilModel.updateName(false, fname, lname, this);
        // View mode shows the country code and number joined by a hyphen, since the separate
        // countryCode view is hidden.
        String phone = session.getCountryCode() + "-" + session.getMobileNo();
        tvProflMob.setText(phone);
        Utilities.hideKeyboard(getActivity());
        isEditable = false;
    }

    /* Methode checking Runtime permission */
    private void checkpermission() {
        // From API 23, camera and storage-read permissions are checked at run time. If
        // checkPermission reports them granted, the picker opens now; otherwise picture selection
        // waits for the permission answer. Older versions grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionCameraFileArrayList = new ArrayList<>();
            myPermissionCameraFileArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
            myPermissionCameraFileArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            if (AppPermissionsRunTime.checkPermission(getActivity(), myPermissionCameraFileArrayList, REQUEST_CODE_PERMISSION_CAMERAFILE)) {
                selectImage();
            }
        } else {
            selectImage();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    //                   Change_Password_Dialog
    private void checkCurrentPassword() {
        profileController.openPasswordDialog();

    }

    private void checkPassword(int check) {
        switch (check) {
            case 1:
                Intent intent = new Intent(getActivity(), Log.class);
                Bundle bundle = new Bundle();
                bundle.putString("ent_name", etProflNme.getText().toString() + " " + etProflLNme.getText().toString());
                bundle.putString("ent_email", tvProflEml.getText().toString());
                bundle.putString("ent_mobile", tvProflMob.getText().toString());
                bundle.putString("ent_profile", session.getImageUrl());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 2:
                checkCurrentPassword();
                break;
            case 3:
                startActivity(new Intent(getActivity(), Log.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), Log.class));
                break;

        }
    }

    /* onResume of Activity */
    @Override
    public void onResume() {
        // Refreshes the fields on every resume, including after EditEmailPhone or ChangePassword
        // closes; both branches call callResume.
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            callResume();
        } else {
            callResume();
        }

    }

    /* Handle the permission result */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera/file request code is handled here; any other code goes to the
        // superclass.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERAFILE:
                Log.d(TAG, "DENY onRequestPermissionsResult: ");
                boolean isGranted = true;
                for (String permission : permissions) {
                    if (permission.equals(0)) {
                        isGranted = false;
                    }
                }
                // When not granted, the same permission list is asked for again; otherwise the
                // screen is refreshed.
                if (!isGranted) {
                    AppPermissionsRunTime.checkPermission(getActivity(), myPermissionCameraFileArrayList, REQUEST_CODE_PERMISSION_CAMERAFILE);
                } else {
                    callResume();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The IsProfile flag is cleared before fetching, so only one resume refetches. profileService
     * takes this fragment for both callback roles, and successUpdateUi then runs updateUI.
     */
    private void callResume() {
        if (session.IsProfile()) {
            session.setIsProfile(false);
            profilModel.profileService(this, this);
        } else {
            updateUI();
        }
    }

    /**
     * A first name kept in Fname wins over the stored one, so text typed before a cancelled picker
     * survives the resume.
     */
    private void updateUI() {
        String imageUrl = session.getImageUrl();
        if (!Fname.equals(""))
            etProflNme.setText(Fname);
        else
            etProflNme.setText(session.getFirstname());

        etProflLNme.setText(session.getLastname());
        tvProflEml.setText(session.getEMail());
        // The mobile format follows the mode, as in editMethod and saveMethod.
        if (tv_skip.getText().toString().equals(mcontext.getResources().getString(R.string.edit))) {
            String phone = session.getCountryCode() + "-" + session.getMobileNo();
            tvProflMob.setText(phone);
        } else {
            tvProflMob.setText(session.getMobileNo());
        }
        tvProflDob.setText(session.getDateOBirth());
        // The picture is sized to 130 scaled by the device factors, index 0 for width and 1 for
        // height; a factor of 1.5 gives 195 pixels.
        double dimension[] = Scaler.getScalingFactor(getActivity());
        double height = 130 * dimension[1];
        double width = 130 * dimension[0];
        // A null, empty or single-space URL skips the load and leaves the current image in place.
        if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals(" ")) {
            Glide.with(getActivity()).load(imageUrl).apply(new RequestOptions().circleCrop().override((int) width, (int) height)).into(ivProflPic);
        }
        ((MenuActivity) getActivity()).setHeaderName();
    }

    /* To select the images from Camera & Gallary */
    private void selectImage() {
        handlePicEvent.openDialog();
    }
    /* get the captured image in onActivity result */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only successful results are handled; any other result stores the current first name in
        // Fname for updateUI.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MUSIC_REQUESTCODE) {
                if (data != null) {
                    // Names and ids come back as parallel lists and are joined for the session and
                    // the request.
                    musicGeners = data.getStringArrayListExtra("SELECTEDMUSIC");//Music Genres name
                    musicGenersId = data.getStringArrayListExtra("SELECTEDMUSICID");// Music Genres Id
                    String music = "";
                    // Example: names Rock and Jazz become Rock, Jazz for the session, and ids 3
                    // and 7 become 3,7 for preferredGenres.
                    for (int i = 0; i < musicGeners.size(); i++) {
                        if (music.equals("")) {
                            music = musicGeners.get(i);
                        } else {
                            music = music + ", " + musicGeners.get(i);
                        }
                    }
                    String musicId = "";
                    for (int i = 0; i < musicGenersId.size(); i++) {
                        if (musicId.equals(""))
                            musicId = musicGenersId.get(i);
                        else
                            musicId = musicId + "," + musicGenersId.get(i);
                    }
                    session.setMusicGen(music);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("preferredGenres", musicId);
                        // A non-empty first name is saved along with the genres, so a name typed
                        // before the picker opened reaches both the session and the server.
                        if (!etProflNme.getText().toString().trim().equals("")) {
                            session.setFirstname(etProflNme.getText().toString().trim());
                            object.put("firstName", etProflNme.getText().toString().trim());
                        }
                        profilModel.updateProfile(object);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 1111) {
                // Gallery pick: the chosen image's URI goes to handlePicEvent.
                if (data != null)
                    handlePicEvent.gallery(data.getData());
            } else if (requestCode == 11) {
                // Camera capture: crops handlePicEvent.newFile, the capture target kept across
                // recreation by onSaveInstanceState and onCreate.
                handlePicEvent.startCropImage(handlePicEvent.newFile);
            } else if (requestCode == 12) {
                // Crop result: the cropped file's path arrives as the image-path extra and is
                // uploaded to the ProfileImages folder.
                String resultpath = data.getStringExtra("image-path");
                if (resultpath != null) {
                    try {
                        File finalFile = new File(resultpath);
                        imageflag = true;
                        handlePicEvent.uploadToAmazon(mcontext, "ProfileImages", finalFile, new ImageUploadedAmazon() {
                            @Override
                            public void onSuccessAdded(String imageUrl) {
                                Log.d(TAG, "onSuccessAdded: " + imageUrl);
                                profilePicUrl = imageUrl;
                                session.setImageUrl(profilePicUrl);
                                ((MenuActivity) getActivity()).setHeaderView();
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("profilePic", profilePicUrl);
                                    profilModel.updateProfile(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ((MenuActivity) getActivity()).updateProfilePic();
                                Glide.with(getActivity()).load(profilePicUrl).apply(new RequestOptions().circleCrop()).into(ivProflPic);

                            }

                            @Override
                            public void onerror(String e) {
                                Log.d(TAG, "onerror: " + e);
                            }
                        });
                        // The view is also set directly from the cropped local file;
                        // onSuccessAdded loads the uploaded URL when it fires.
                        Glide.with(getActivity()).load(profilePicUrl).apply(new RequestOptions().circleCrop()).into(ivProflPic);
                        ivProflPic.setImageURI(Uri.parse(resultpath));
                        ivProflPic.setImageURI(Uri.parse(finalFile.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Keeps the typed first name so the updateUI run on the following resume does not
            // reset it to the stored one.
            Fname = etProflNme.getText().toString().trim();
        }
    }

    /* Toggles the navigation drawer */
    public void OpenOrCloseDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void successUpdateUi() {
        // Callback from ProfileModel; refills the fields and the header from the session.
        updateUI();
    }

    @Override
    public void sessionExpired(String message) {
        // Hands the server's message and the session to Utilities.setMAnagerWithBID.
        Utilities.setMAnagerWithBID(mcontext, session, message);
    }

    @Override
    public void onSelectedMusic(String id) {
        // Appends the id to musicGenersId without any duplicate check.
        musicGenersId.add(id);
    }

    /**
     * After a profile update, refreshes the name in MenuActivity's header.
     */
    @Override
    public void onProfileUpdate() {
        ((MenuActivity) getActivity()).setHeaderName();
    }

    @Override
    public void onProfileUpdateFailed() {

    }
}
