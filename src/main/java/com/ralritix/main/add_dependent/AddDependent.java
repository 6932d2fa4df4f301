package com.ralritix.main.add_dependent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.material.textfield.TextInputLayout;
import com.ralritix.R;
import com.ralritix.adapter.SpecialRequirementAdapter;
import com.ralritix.adapter.SpecialRequirementChipsAdapter;
import com.ralritix.countrypic.Country;
import com.ralritix.countrypic.CountryPicker;
import com.ralritix.countrypic.CountryPickerListener;
import com.ralritix.interfaceMgr.ImageUploadedAmazon;
import com.ralritix.interfaceMgr.SpecialChipAdapterRemoveCallback;
import com.ralritix.interfaceMgr.SpecialRequirementCallback;
import com.ralritix.main.ConfirmBookingActivity;
import com.ralritix.main.edit_relationship.EditRelationshipActivity;
import com.ralritix.main.special_requirements_bottomsheet.SpecialRequirementBottomSheet;
import com.ralritix.pojoResponce.DependentsAddPojo;
import com.ralritix.pojoResponce.DependentsData;
import com.ralritix.pojoResponce.SpecialRequirementsData;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CircleTransform;
import com.ralritix.utilities.HandlePictureEvents;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;
import com.squareup.picasso.Picasso;

import dagger.android.support.DaggerAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Serves as the presenter's view, receives the chosen special requirements from the bottom sheet,
 * and receives chip removals from the chip adapter.
 */
public class AddDependent extends DaggerAppCompatActivity implements AddDependentView, SpecialRequirementCallback, SpecialChipAdapterRemoveCallback {

    private static final String TAG = "AddDependent";
    /**
     * Holds the most recent progress dialog; each showProgress call builds a new one, and
     * hideProgress dismisses only the one stored here.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Non-null only in edit mode, when "row_details" carried a dependent; it sets the toolbar
     * title, the pre-selection of requirements and which presenter call Save makes.
     */
    private DependentsData dependentPojo;
    /**
     * Requirements already attached to the dependent being edited; setSpecialRequirements matches
     * them by id against the server list.
     */
    List<SpecialRequirementsData> currentspecialRequirement;

    /**
     * Picture URL from the bundle, from a finished upload, or from the presenter at save time.
     */
    private String image_url;

    @Inject
    AppTypeface apptypeFace;
    @Inject
    AddDependentPresenter presenter;

    @Inject
    CountryPicker mCountryPicker;

    @BindView(R.id.etRelation)
    EditText etRelation;

    @BindView(R.id.etSpecialTxt)
    EditText etSpecialText;

    @BindView(R.id.rgGender)
    RadioGroup rgGender;

    @Inject
    AlertProgress aProgress;

    @BindView(R.id.radioM)
    RadioButton radioM;

    @BindView(R.id.radioF)
    RadioButton radioF;


    @BindView(R.id.et_dep_fnm)
    EditText et_dep_fnm;

    @BindView(R.id.et_dep_lnm)
    EditText et_dep_lnm;

    @BindView(R.id.countryFlag)
    ImageView ivCountryFlag;

    @BindView(R.id.countryCode)
    TextView tvCountryCode;

    @BindView(R.id.et_dep_mobno)
    EditText et_dep_mobno;

    @BindView(R.id.tvSpecial)
    TextView tvSpecial;

    @BindView(R.id.tvReq)
    TextView tvReq;

    @BindView(R.id.til_dep_dob)
    TextInputLayout til_dep_dob;

    @BindView(R.id.etDepDob)
    EditText et_dep_dob;

    @BindView(R.id.ivDepCalendr)
    ImageView ivDepCalendr;

    @BindView(R.id.tvGender)
    TextView tvGender;

    @BindView(R.id.ivDependentPic)
    ImageView ivDependentPic;

    @BindView(R.id.til_dep_reltn)
    TextInputLayout til_dep_reltn;

    /**
     * Set by the focus helpers to the input layout that last showed an error, and cleared when
     * that field is valid or refocused.
     */
    private View focusView;

    @BindView(R.id.tvSaveProfile)
    TextView tvSaveProfile;

    /**
     * Maximum digit count of the current country; it drives both the input length filter and the
     * trimming in getMobileNumber.
     */
    private int phoneNumLength;

    @BindView(R.id.til_dep_fnm)
    TextInputLayout til_dep_fnm;

    @BindView(R.id.til_dep_lnm)
    TextInputLayout til_dep_lnm;

    /**
     * Handles the picture dialog, camera file, crop and upload; its newFile survives recreation
     * through the saved instance state.
     */
    HandlePictureEvents handlePicEvent;

    @BindView(R.id.tv_add_special_req)
    TextView tv_add_special_req;

    private SpecialRequirementBottomSheet specialRequirementBottomSheet;

    /**
     * Full requirement list from the server, empty until setSpecialRequirements replaces it; the
     * bottom sheet opens only when it has items.
     */
    private List<SpecialRequirementsData> specialRequirments;
    /**
     * Starting list for the chip adapter; later chip contents arrive through setList.
     */
    private ArrayList<SpecialRequirementsData> selectedSpecialRequirments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_dependent_layout);
        // Views must be bound before initializeObjects styles them and attaches adapters.
        ButterKnife.bind(this);
        initializeObjects();
        // The reply comes back through setSpecialRequirements.
        presenter.getSpecialRequirements();
        initializeBundle();
        // Runs after initializeBundle because the title depends on whether dependentPojo was set.
        initializeToolBar();
    }

    @BindView(R.id.rvRequirements)
    RecyclerView rvRequirementsList;

    GridLayoutManager gridLayoutManager;
    SpecialRequirementAdapter specialRequirementAdapter;
    SpecialRequirementChipsAdapter specialRequirementChipsAdapter;

    /**
     * Applies fonts, builds both requirement adapters, and sets the country code and phone length
     * from the user's country before any pick.
     */
    private void initializeObjects() {

        handlePicEvent = new HandlePictureEvents(this);
        // Replaces the injected picker with a fresh instance, and the listener below is attached
        // to this new one.
        mCountryPicker = new CountryPicker();
        et_dep_fnm.setTypeface(apptypeFace.getHind_regular());
        et_dep_lnm.setTypeface(apptypeFace.getHind_regular());
        til_dep_dob.setTypeface(apptypeFace.getHind_regular());
        tvCountryCode.setTypeface(apptypeFace.getHind_regular());
        et_dep_mobno.setTypeface(apptypeFace.getHind_regular());
        et_dep_dob.setTypeface(apptypeFace.getHind_regular());
        tvGender.setTypeface(apptypeFace.getHind_regular());
        radioM.setTypeface(apptypeFace.getHind_regular());
        radioF.setTypeface(apptypeFace.getHind_regular());
        etRelation.setTypeface(apptypeFace.getHind_regular());
        tv_add_special_req.setTypeface(apptypeFace.getHind_regular());
        tvSpecial.setTypeface(apptypeFace.getHind_regular());
        etSpecialText.setTypeface(apptypeFace.getHind_regular());
        tvReq.setTypeface(apptypeFace.getHind_regular());
        til_dep_reltn.setTypeface(apptypeFace.getHind_regular());
        tvSaveProfile.setTypeface(apptypeFace.getHind_regular());

        specialRequirments = new ArrayList<>();
        selectedSpecialRequirments = new ArrayList<>();
        // The full-list adapter is not attached to a view here; it is handed to the bottom sheet
        // when that opens.
        specialRequirementAdapter = new SpecialRequirementAdapter(this, specialRequirments);
        specialRequirementChipsAdapter = new SpecialRequirementChipsAdapter(this, this, selectedSpecialRequirments, true);
        // Chips of chosen requirements are laid out two per row in rvRequirements.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rvRequirementsList.setLayoutManager(gridLayoutManager);
        rvRequirementsList.setAdapter(specialRequirementChipsAdapter);

        // A picked country closes the picker, then swaps the dial code, flag and digit limit on
        // the phone field.
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dial_code, int flag, int max_digits) {
                mCountryPicker.dismiss();
                setPhoneNumber(dial_code, flag, max_digits);
            }
        });
        // Seeds the phone field from the device user's country so a limit exists even if the user
        // never opens the picker.
        Country country = mCountryPicker.getUserCountryInfo(this);
        setPhoneNumber(country.getDialCode(), country.getFlag(), country.getMax_digits());
    }

    private void initializeToolBar() {

        Toolbar tbar = (Toolbar) findViewById(R.id.rlAbarMainAct);
        setSupportActionBar(tbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView tvTitle = tbar.findViewById(R.id.tvAbarTitle);
        ImageView ivRightBtn = tbar.findViewById(R.id.ivAbarRightBtn);

        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.ic_contacts);

        // The contacts icon checks the read-contacts permission first; the pick itself starts in
        // openContacts.
        ivRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkContactPermission();
            }
        });

        // Edit mode shows the edit title and otherwise the add title.
        if (dependentPojo != null) {
            tvTitle.setText(getResources().getString(R.string.edit_dependent));
        } else {
            tvTitle.setText(getResources().getString(R.string.add_dependent));
        }

        tbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        tbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setTypeface(apptypeFace.getHind_semiBold());
    }


    /**
     * Shows the dial code and flag and limits the phone field to the country's digit count; with a
     * length of 10, the field accepts at most 10 characters and getMobileNumber keeps the last 10
     * digits.
     */
    private void setPhoneNumber(String string, int image, int length) {
        tvCountryCode.setText(string);
        ivCountryFlag.setImageResource(image);
        // setFilters replaces any existing filters, so the single LengthFilter is the only rule on
        // the field.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(length);
        et_dep_mobno.setFilters(inputFilters);
        this.phoneNumLength = length;
    }

    /**
     * Closes the screen and plays the fade/slide transition instead of the default animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.mainfadein, R.anim.side_slide_in);
    }

    /**
     * Reads the launching extras in one of two modes; without extras nothing is pre-filled and the
     * screen stays in add mode.
     */
    private void initializeBundle() {
        Bundle bundleObject = getIntent().getExtras();
        if (bundleObject != null) {
            // When VariableConstant.isRelationCalled is set, the extras carry only "relationship",
            // and setRelationValue also asks the presenter to put back the field values saved
            // before the relationship screen opened.
            if (VariableConstant.isRelationCalled) {
                String relation = bundleObject.getString("relationship");
                Log.e("TAG", "initializeBundle: " + relation);
                setRelationValue(relation);
            } else {
                // Drops any values the presenter kept from an earlier dependent before this one is
                // loaded.
                presenter.clearDependentValues();
                dependentPojo = (DependentsData) bundleObject.getSerializable("row_details");
                if (dependentPojo != null) {
                    et_dep_fnm.setText(dependentPojo.getFirstName());
                    et_dep_lnm.setText(dependentPojo.getLastName());
                    et_dep_mobno.setText(dependentPojo.getPhone());
                    et_dep_dob.setText(dependentPojo.getDateOfBirth());
                    etRelation.setText(dependentPojo.getRelationship());
                    image_url = dependentPojo.getProfilePic();
                    currentspecialRequirement = dependentPojo.getSpecialRequirement();
                    if (!TextUtils.isEmpty(dependentPojo.getSpecialInstruction())) {
                        etSpecialText.setText(dependentPojo.getSpecialInstruction());
                    }
                    // Loads the existing picture only when a non-empty URL is present.
                    if (image_url != null && !image_url.isEmpty()) {
                        int width, height;
                        // The avatar is 140 units scaled per axis, so scale factors of 2.0 and 2.0
                        // give a 280 by 280 pixel image that is center-cropped and then made
                        // circular.
                        double scale[] = Scaler.getScalingFactor(this);
                        height = (int) (140 * scale[1]);
                        width = (int) (140 * scale[0]);
                        Picasso.get().load(image_url).resize(width, height).centerCrop().
                                transform(new CircleTransform()).into(ivDependentPic);
                    }
                }
            }
        }
    }

    /**
     * Skipped while the activity is finishing; the message key only chooses the dialog text.
     */
    @Override
    public void showProgress(String msg) {
        if (!isFinishing()) {
            dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.progress_dialog_layout, null);
            TextView tvProgress = dialogView.findViewById(R.id.tv_progress);

            // Keys other than the add and edit ones, including "GET_SPECIAL_REQ", show the generic
            // loading text.
            if (msg.equals("ADD_DEPENDENT")) {
                tvProgress.setText(getString(R.string.adding_dependent));
            } else if (msg.equals("EDIT_DEPENDENT")) {
                tvProgress.setText(getString(R.string.edit_dependent));
            } else if (msg.equals("GET_SPECIAL_REQ")) {
                tvProgress.setText(getString(R.string.loading));
            } else {
                tvProgress.setText(getString(R.string.loading));
            }

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Dismissal happens only while the injected aProgress is non-null and the activity is not
     * finishing.
     */
    @Override
    public void hideProgress() {
        if (aProgress != null) {
            if (!isFinishing()) {
                alertDialog.dismiss();
                // After an add or edit flow sets VariableConstant.isDependentCalled, the screen
                // closes one second after the dialog.
                if (VariableConstant.isDependentCalled) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Concatenating with "" turns a null message into the text "null" instead of failing.
     */
    @Override
    public void onError(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Takes the server's requirement list, marks in edit mode the ones the dependent already has,
     * and shows them in the full-list adapter.
     */
    @Override
    public void setSpecialRequirements(List<SpecialRequirementsData> specialRequirementsResponse) {
        if (dependentPojo != null) {
            // Nested id match; with server ids A, B and C and a dependent holding B, only B ends
            // up selected.
            for (int dm = 0; dm < specialRequirementsResponse.size(); dm++) {
                for (int cm = 0; cm < currentspecialRequirement.size(); cm++) {
                    if (specialRequirementsResponse.get(dm).getId().equals(currentspecialRequirement.get(cm).getId())) {
                        specialRequirementsResponse.get(dm).setSelected(true);
                    }
                }
            }
            // Fills the chips with the dependent's current requirements; selectedIds is still
            // empty at this point, so the button label becomes "Add".
            onSpecialRequirementsSelected(currentspecialRequirement);
        }
        // The stored list becomes the same objects the adapter shows, so onRemove's deselection
        // shows up in the bottom sheet.
        specialRequirments = specialRequirementsResponse;
        specialRequirementAdapter.setSpecialRequirementList(specialRequirementsResponse);
        specialRequirementAdapter.notifyDataSetChanged();
    }

    /**
     * Returns RESULT_OK with an empty intent so the caller can refresh its list.
     */
    @Override
    public void navToDependentsList() {
        Intent dependentsIntent = new Intent();
        setResult(RESULT_OK, dependentsIntent);
        finish();
    }

    @Override
    public void setMobileErrorMsg(String errorMSg) {
        Toast.makeText(this, errorMSg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setMobileError() {
        et_dep_mobno.setError(getString(R.string.mobile_invalid));
    }

    @Override
    public void setDateOfBirth(String date) {
        et_dep_dob.setText(date);
    }

    /**
     * Asks the presenter to push back its saved field values through setValuesToFields, then shows
     * the chosen relationship.
     */
    public void setRelationValue(String s) {
        presenter.setValuesToViews();
        etRelation.setText(s);
    }

    /**
     * Records the layout with the error without moving focus to it.
     */
    private void focusVieW(TextInputLayout il) {
        focusView = il;
    }

    private void focusviewNull() {
        focusView = null;
    }

    /**
     * Clears and disables the error line so the layout shrinks back, and forgets the focused error
     * view.
     */
    private void errorFocusNull(TextInputLayout til) {
        til.setErrorEnabled(false);
        til.setError("");
        focusView = null;
    }

    /**
     * Validates fields as focus leaves them and clears their errors when focus returns.
     */
    @OnFocusChange({R.id.et_dep_fnm, R.id.et_dep_lnm, R.id.etDepDob, R.id.etRelation})
    void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_dep_fnm:
                if (!hasFocus) {
                    // A true result from validateFirstName is treated as the error case, and the
                    // mandatory-name message is shown.
                    if (!presenter.validateFirstName(et_dep_fnm.getText().toString().trim())) {
                        focusviewNull();
                    } else {
                        til_dep_fnm.setError(getString(R.string.first_name_mandatory));
                        focusVieW(til_dep_fnm);
                    }
                } else {
                    errorFocusNull(til_dep_fnm);
                }
                break;
            case R.id.et_dep_lnm:
                // Leaving the last name moves focus straight to the mobile field.
                if (!hasFocus) {
                    et_dep_mobno.requestFocus();
                } else {
                    errorFocusNull(til_dep_lnm);
                }
                break;
            case R.id.et_dep_mobno:
                if (!hasFocus) {
                    presenter.openCalendar();
                }
                break;
            // The date of birth comes from the presenter's calendar, so the field is made
            // non-focusable once it holds a date.
            case R.id.etDepDob:
                if (!hasFocus) {
                    // With a date, an invalid one reopens the calendar; with no date, the keyboard
                    // is hidden and the phone number is validated.
                    if (et_dep_dob.getText().toString().trim().length() > 0) {
                        focusviewNull();
                        if (presenter.checkDobValidity()) {
                            et_dep_dob.setFocusable(false);
                        } else {
                            et_dep_dob.setFocusable(false);
                            presenter.openCalendar();
                        }
                    } else {
                        Utilities.hideKeyboard(this);
                        presenter.validatePhoneNumber(this, tvCountryCode.getText().toString(), et_dep_mobno.getText().toString());
                    }
                } else {
                    // On focus, a valid date clears the error, an invalid one is blanked, and an
                    // empty field opens the calendar.
                    if (et_dep_dob.getText().toString().trim().length() > 0) {
                        if (presenter.checkDobValidity()) {
                            errorFocusNull(til_dep_dob);
                            et_dep_dob.setFocusable(false);
                        } else {
                            et_dep_dob.setText("");
                        }
                    } else {
                        presenter.openCalendar();
                    }
                    // The keyboard is hidden each time because the date is never typed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et_dep_dob.getWindowToken(), 0);
                    }
                }
                break;
        }
    }

    /**
     * Refills the fields from values the presenter saved before the relationship screen opened.
     */
    @Override
    public void setValuesToFields(String first,  String last,  String dob,  String mobile,String gender) {
        et_dep_fnm.setText(first);
        et_dep_lnm.setText(last);
        et_dep_dob.setText(dob);
        et_dep_mobno.setText(mobile);
        // Only the exact text "Male" checks the male button; any other value, null included,
        // checks the female button.
        if ("Male".equals(gender))
            radioM.setChecked(true);
        else radioF.setChecked(true);

    }


    /**
     * Handles taps on the date, relationship, calendar icon, country code, save, picture and
     * add-requirement views.
     */
    @OnClick({R.id.etDepDob, R.id.etRelation, R.id.ivDepCalendr, R.id.countryCode, R.id.tvSaveProfile, R.id.ivDependentPic, R.id.tv_add_special_req})
    public void onClick(View v) {
        Log.d("TAG", "onClick: " + v.getId());
        switch (v.getId()) {
            case R.id.tv_add_special_req:
                Log.d("TAG", "onClick: " + v.getId());
                // A new bottom sheet is built on each tap around the same full-list adapter, so
                // earlier selections carry over.
                if (specialRequirments != null && specialRequirments.size() > 0) {
                    specialRequirementBottomSheet = new SpecialRequirementBottomSheet(this, AppTypeface.getInstance(this), specialRequirementAdapter);
                    specialRequirementBottomSheet.show(getSupportFragmentManager(), "SPECIAL_REQ");
                }
                break;
            case R.id.countryCode:
                mCountryPicker.show(getSupportFragmentManager(), getResources().getString(R.string.Countrypicker));
                break;
            case R.id.etDepDob:
            case R.id.ivDepCalendr:
                presenter.openCalendar();
                break;
            case R.id.etRelation:
                // The gender is read from the text of the checked radio button.
                RadioButton selectedGender = (RadioButton) findViewById(rgGender.getCheckedRadioButtonId());
                String gender=selectedGender.getText().toString();
                Log.e("TAG", "onClick:  "+gender);
                // The current fields are stored in the presenter before leaving, because the
                // relationship result restores them through setRelationValue.
                presenter.setValuesToSessionMgr(et_dep_fnm.getText().toString(), et_dep_lnm.getText().toString(), et_dep_dob.getText().toString(), et_dep_mobno.getText().toString(),gender);
                Intent relationIntent = new Intent(this, EditRelationshipActivity.class);
                // The result comes back under EDITRELATIONSHIPREQUEST and ends at the block after
                // the switch in onActivityResult.
                relationIntent.putExtra("IS_RELATION", true);
                startActivityForResult(relationIntent, EDITRELATIONSHIPREQUEST);
                break;

            case R.id.ivDependentPic:
                checkPermission();
                break;

            /***
             * On Click save button to proceed add or edit process
             */
            case R.id.tvSaveProfile:
                // Save builds the request from the current field values.
                String firstName = et_dep_fnm.getText().toString(),
                        lastName = et_dep_lnm.getText().toString(),
                        deppMobile = et_dep_mobno.getText().toString(),
                        dob = et_dep_dob.getText().toString();

                // An empty first name stops the save with no message.
                if (TextUtils.isEmpty(firstName)) {
                    return;
                }

                // An empty date of birth stops the save with a toast.
                if (TextUtils.isEmpty(dob)) {
                    Toast.makeText(this, getResources().getString(R.string.dob_dependent_mandatory), Toast.LENGTH_SHORT).show();
                    return;
                }

                int id = rgGender.getCheckedRadioButtonId();
                RadioButton selectedGenderType = (RadioButton) findViewById(id);

                String genderType = selectedGenderType.getText().toString();
                Log.e("TAG", "onClick:  "+genderType);
                String dep_relationship = etRelation.getText().toString();


                // Gender is sent as a number: 1 only when the checked button's text is
                // "male" in any case, and 2 for any other text.
                double dep_gender;
                dep_gender = "MALE".equalsIgnoreCase(genderType) ? 1 : 2;

                DependentsAddPojo dependent = new DependentsAddPojo();

                dependent.setFirstName(firstName);
                dependent.setLastName(lastName);
                // The URL is taken from the presenter, which a finished upload updates, so a new
                // picture replaces the one from the bundle; no URL sends an empty string.
                image_url = presenter.getDependentImageUrl();
                Log.e("TAG", "onClick: Dep Image URL " + image_url);
                if (!TextUtils.isEmpty(image_url)) {
                    dependent.setProfilePic(image_url);
                } else {
                    dependent.setProfilePic("");
                }
                dependent.setGender(dep_gender);
                dependent.setCountryCode(tvCountryCode.getText().toString());
                dependent.setPhone(deppMobile);
                dependent.setDateOfBirth(dob);
                dependent.setRelationship(dep_relationship);
                // Kept in a field so onSpecialRequirementsSelected can later pick the "Edit" or
                // "Add" label; the add request gets the ids only when some are selected.
                selectedIds = specialRequirementAdapter.getSelectedRequirementsIds();
                if (!selectedIds.isEmpty()) {
                    dependent.setSpecialRequirement(selectedIds);
                }

                // The instruction is added only when the box has text.
                if (!TextUtils.isEmpty(etSpecialText.getText().toString())) {
                    dependent.setSpecialInstruction(etSpecialText.getText().toString());
                }

                // Edit mode copies the instruction onto dependentPojo only when it is non-empty,
                // so an emptied box leaves the earlier instruction in the edit request.
                if (dependentPojo != null) {
                    Log.e("TAG_DEP", "onClick: Edit Dependent" + dependentPojo.getSpecialRequirement());

                    if (!TextUtils.isEmpty(etSpecialText.getText().toString())) {
                        dependentPojo.setSpecialInstruction(etSpecialText.getText().toString());
                    }

                    // The edit call always receives selectedIds, even when it is empty, together
                    // with the dependent's id.
                    presenter.editDependent(dependentPojo.getDependentId(), dependent.getFirstName(), dependent.getLastName(), dependent.getProfilePic(), dependent.getGender(), dependent.getRelationship(), dependent.getCountryCode(), dependent.getPhone(), dependent.getDateOfBirth(), selectedIds, dependentPojo.getSpecialInstruction());
                } else {
                    Log.e("TAG_DEP", "onClick: Add Dependent");

                    Log.d(TAG, "onClick: selected ids " + selectedIds);
                    // The add call receives the whole built object.
                    presenter.addDependent(dependent);
                }


                break;
        }
    }

    /**
     * Ids of the selected requirements as returned by the full-list adapter; they stay empty until
     * the first save.
     */
    private String selectedIds="";

    /**
     * Saves the camera file path so a recreated activity can still crop the photo when the code 11
     * result arrives.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (handlePicEvent.newFile != null) {
            outState.putString("cameraImage", handlePicEvent.newFile.getPath());
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Rebuilds handlePicEvent.newFile from the saved path before the camera result is delivered.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("cameraImage")) {
            Uri fileUri = Uri.parse(savedInstanceState.getString("cameraImage"));
            handlePicEvent.newFile = new File(fileUri.getPath());
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * From API 23, camera and both storage permissions are requested under code 43, and the
     * picture dialog opens at once only if all are already granted; otherwise
     * onRequestPermissionsResult continues the flow.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.clear();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, 43)) {
                selectImage();
            }
        } else {
            selectImage();
        }
    }

    /**
     * Same pattern for reading contacts, under request code 65.
     */
    private void checkContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.clear();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSSION_READ_CONTACTS);
            if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, 65)) {
                openContacts();
            }
        } else {
            openContacts();
        }
    }

    private void selectImage() {
        handlePicEvent.openDialog();
    }

    /**
     * The picked contact comes back under request code 67.
     */
    private void openContacts() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, 67);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Being final and set from a constant makes this a compile-time constant, which allows its use
     * as a case label in onActivityResult.
     */
    private final int EDITRELATIONSHIPREQUEST = 434;

    /**
     * Resumes the picture or contacts flow once every requested permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 43: {
                boolean status = true;
                // A single denial is enough to show the permission-denied alert with the request
                // code appended.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        status = false;
                    }
                }
                if (!status) {
                    aProgress.alertinfo(getResources().getString(R.string.permissiondenied) + " " + requestCode);
                } else {
                    selectImage();
                }
                break;
            }
            case 65: {
                boolean status = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        status = false;
                    }
                }
                if (!status) {
                    aProgress.alertinfo(getResources().getString(R.string.permissiondenied) + " " + requestCode);
                } else {
                    openContacts();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Sends each child result by request code; only the relationship result, or a crop result
     * without an image path, reaches the block after the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 11 is treated as the camera result: on success, the file in
            // handlePicEvent.newFile goes to cropping.
            case 11:
                if (resultCode != RESULT_OK) {
                    return;
                }
                handlePicEvent.startCropImage(handlePicEvent.newFile);
                return;
            // Code 12 carries the cropped file's path in "image-path"; the picture is shown
            // locally at the avatar size and then uploaded.
            case 12:
                String imagePath = data != null ? data.getStringExtra("image-path") : null;


                if (imagePath != null) {
                    try {
                        File imageFile = new File(imagePath);
                        int width, height;
                        double scale[] = Scaler.getScalingFactor(this);
                        height = (int) (140 * scale[1]);
                        width = (int) (140 * scale[0]);
                        Picasso.get().load(imageFile).resize(width, height).centerCrop().
                                transform(new CircleTransform()).into(ivDependentPic);
                        // On success, the uploaded file name becomes the URL the presenter returns
                        // at save; a failure is only logged, so the previous URL stays in use.
                        handlePicEvent.uploadToAmazon(this, "ProfileImages", imageFile, new ImageUploadedAmazon() {
                            @Override
                            public void onSuccessAdded(String file_name) {
                                Log.e("TAG", "onSuccessAdded: " + file_name);
                                presenter.setDependentImageUrl(file_name);
                                image_url = file_name;
                            }

                            @Override
                            public void onerror(String error) {
                                Log.e("TAG", "onError: " + error);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                break;
            // Reads the first phone number and the display name of the picked contact into the
            // phone and name fields.
            case 67:
                if (resultCode == RESULT_OK) {
                    Uri contactUri = data.getData();

                    Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                    if (cursor.moveToFirst()) {

                        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // Phone rows are looked up only when the contact reports a phone number,
                        // and the first row's "data1" column is used.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                            phones.moveToFirst();
                            String NEW_NUMBER = phones.getString(phones.getColumnIndex("data1"));
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            // mobileFinal only feeds the log: it joins every space-separated token
                            // after the first, so "+1 555 123 4567" logs as "5551234567".
                            String[] fName = NEW_NUMBER.split(" ");
                            StringBuilder mobileFinal = new StringBuilder();
                            if (fName.length > 0) {
                                for (int i = 1; i < fName.length; i++) {
                                    mobileFinal.append(fName[i]);
                                }
                                Log.e("TAG_REPL", "NEW_PHONE" + mobileFinal);
                            }

                            // Separators are stripped and getMobileNumber then keeps the country's
                            // digit count.
                            String contactnumber = PhoneNumberUtils.stripSeparators(NEW_NUMBER);
                            Log.e("TAG", "onActivityResult: contact info : " + contactnumber + "\n" + name);

                            et_dep_mobno.setText(getMobileNumber(contactnumber));
                            // The first two words of the name fill the first and last name, so "A
                            // B C" gives "A" and "B"; a single word goes to the first name only.
                            String[] nname = name.split(" ");
                            if (nname.length > 1) {
                                et_dep_fnm.setText("" + nname[0]);
                                et_dep_lnm.setText("" + nname[1]);
                            } else {
                                et_dep_fnm.setText(name);
                            }
                        }
                    }
                    cursor.close();

                }
                return;
            // Code 1111 hands the gallery image's Uri to handlePicEvent; a null intent is ignored.
            case 1111:
                if (data == null) {
                    return;
                }
                Uri GallryUri = data.getData();
                handlePicEvent.gallery(GallryUri);
                return;
            // With VariableConstant.ADD_DEPENDENT set, the screen reports RESULT_OK, opens booking
            // confirmation with "DEP_ADD" and closes; otherwise it just closes.
            case 303:
                if (VariableConstant.ADD_DEPENDENT) {
                    Intent confirmBookingActvity = new Intent(this, ConfirmBookingActivity.class);
                    confirmBookingActvity.putExtra("DEP_ADD", true);
                    setResult(RESULT_OK);
                    startActivityForResult(confirmBookingActvity, 303);
                    finish();
                } else {
                    finish();
                }
                return;

            // Falls through to the relationship handling below the switch.
            case EDITRELATIONSHIPREQUEST:
                break;

            default:
                return;
        }

        // Relationship picked, or crop returned without an image path
        if (data != null) {
            // The relationship arrives in the "relationship" extra; setRelationValue also restores
            // the saved field values.
            String value = data.getStringExtra("relationship");
            Log.d(TAG, "onActivityResult: " + value);
            setRelationValue(value);
        }
    }

    /**
     * Keeps only the digits and, if there are more than the country allows, the last
     * phoneNumLength of them; "+15551234567" gives 11 digits, which a limit of 10 trims to
     * "5551234567".
     */
    private String getMobileNumber(String contactnumber) {
        String numberOnly = contactnumber.replaceAll("[^0-9]", "");
        if (numberOnly.length() > phoneNumLength) {
            numberOnly = numberOnly.substring(numberOnly.length() - phoneNumLength, numberOnly.length());
        }
        return numberOnly;
    }

    private void focusVieWRequestFocus(TextInputLayout il, String string) {
        focusView = il;
        focusView.requestFocus();
        il.setErrorEnabled(true);
        il.setError(string);
    }

    /**
     * Shows a field error for type 1 (first name) or 5 (date of birth) and moves focus there;
     * other types are only logged.
     */
    public void onValidationError(int errorType) {
        switch (errorType) {
            case 1:
                focusVieWRequestFocus(til_dep_fnm, getString(R.string.first_name_mandatory));
                break;
            case 5:
                focusVieWRequestFocus(til_dep_dob, getString(R.string.dob_mandatory));
                break;
            default:
                Log.e("TAG", "onValidationError: " + errorType);
                break;
        }
    }

    /**
     * Updates the button label and the chip grid after requirements are chosen.
     */
    @Override
    public void onSpecialRequirementsSelected(List<SpecialRequirementsData> requirements) {

        // The label depends on selectedIds, which changes only at save, not on the list passed in.
        if (selectedIds.trim().length()>0){
            tv_add_special_req.setText("Edit");
        }else {
            tv_add_special_req.setText("Add");
        }
        Log.d("avery", "onSpecialRequirementsSelected: "+selectedIds);


        // The chip grid now shows exactly the passed list.
        specialRequirementChipsAdapter.setList(requirements);
    }


    /**
     * Unselects the first full-list item whose id matches the removed chip and redraws the full
     * list; the chip list itself is not changed here.
     */
    @Override
    public void onRemove(String id) {
        for (int i = 0; i <specialRequirments.size(); i++) {
            if (specialRequirments.get(i).getId().equals(id)){
                specialRequirments.get(i).setSelected(false);
                break;
            }
        }
        specialRequirementAdapter.notifyDataSetChanged();
    }
}
