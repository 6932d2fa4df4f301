/*
 * Collects the package details for a courier booking (stuff type, quantity, number of handlers,
 * notes and job photos) and forwards them, together with the payment and receiver extras it was
 * started with, to BookingStatusActivity. When started with a true "BOOKINGSTATUSACTIVITY" extra,
 * it instead shows an existing booking read-only, with its pickup and drop photos and notes.
 * onCreate runs init, which reads extras, binds views, picks the mode in initVariables and wires
 * listeners, then asks the model for the category's services; onServiceSuccess keeps them for the
 * stuff-type picker. Photos go from onAddPhotos through the permission check, openDialog, the
 * camera (request 11) or gallery (request 1111) and HandlePictureEvents, and return as request 12.
 * There each one is shown, uploaded to S3, and its public URL is queued in jobPhotosArray for the
 * Book button.
 */
package com.ralritix.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.adapter.CourierFlowJobPhotosAdapter;
import com.ralritix.adapter.ServiceFlowJobPhotosAdapter;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.interfaceMgr.CourierDetailsActivityContract;
import com.ralritix.interfaceMgr.JobPhotosCallback;
import com.ralritix.main.booking_status.BookingStatusActivity;
import com.ralritix.models.CourierDetailsActivityModel;
import com.ralritix.pojoResponce.ReceiverDetail;
import com.ralritix.pojoResponce.ServicePojo;
import com.ralritix.pojoResponce.ServicesPojo;
import com.ralritix.pojoResponce.StuffDetail;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CreateOrClearDirectory;
import com.ralritix.utilities.HandlePictureEvents;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.UploadAmazonS3;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the view for CourierDetailsActivityModel and as the callback target for job photo adds
 * and access-token refreshes; the Book button is its only click handled through the shared
 * onClick.
 */
public class CourierDetailsActivity extends AppCompatActivity implements JobPhotosCallback, CourierDetailsActivityContract.View, AccessTokenCallback, View.OnClickListener {
    private static final String TAG = "CourierDetailsActivity";
    /**
     * Services of the first service group in the model's response, set only by onServiceSuccess
     * and passed to StuffsActivity as the "SERVICES" extra.
     */
    ArrayList<ServicePojo> services;
    private View v_divider, v_divider2;
    private ImageView imageView5;
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    /**
     * Request code handed to AppPermissionsRunTime.checkPermission for the camera and storage
     * permissions.
     */
    public final int PERMISSIONREQUESTCODE = 434;
    /**
     * Request code for StuffsActivity; its result fills the stuff type name and stuff_service_id
     * in onActivityResult.
     */
    public final int STUFFSACTIVITYREQUESTCODE = 34;
    private HandlePictureEvents handlePictureEvents;
    private TextView tv_center, tv_what_are_you_sending_label, tv_receiver_label, tv_load, tv_who_are_sending_to, tv_stuff_type, tv_photos_label, tv_add_photos_label, tv_assistance_label, tv_handlers_label,
            tv_any_additional_details, tv_additional_notes_label, tv_countryCode, tv_MobileNumber_label, tv_pick_photos_label, tv_details_pickUp_, tv_pick_up_details_label_pickUp_, tv_drop_photos_label, tv_details_drop_, tv_pick_up_details_label_drop_;
    private TextView tv_quantity_label;
    private EditText et_enter_quantity, et_additional_text, tv_Electronic_items, et_receiver_name, et_phone_number, etConfirmPromoCodes;
    private RecyclerView rv_photos, rv_photos_pickUp_, rv_photos_drop_;
    private ArrayList<String> jobPhotosList;
    ArrayList<String> dropImagesList;
    private Button btn_book;
    private ServiceFlowJobPhotosAdapter jobPhotosAdapter;
    private ProgressBar pb_progressBar;
    private AlertProgress alertProgress;
    /**
     * Zero-based position chosen in the handler spinner, not the package quantity; it is sent as
     * "handlersCount", so picking the third entry sends 2.
     */
    private int quantity;
    private Spinner sp_handler_quatity;
    private ImageView iv_handler_info, iv_downArrow, iv_country_flag;
    private CheckBox cb_same_as_sender;
    private boolean sameAsSender;
    private String takenNewImage;
    /**
     * newFile is the camera output target, kept across recreation through the saved instance
     * state; the two directories are resolved in openDialog before any capture starts.
     */
    private File imageStorageDir, newFile, imageStorageDir2;
    private ConstraintLayout cl_receiver_details;
    private int paymentType;
    /**
     * True only when the launching intent carries "BOOKINGSTATUSACTIVITY" set to true; it switches
     * the screen to read-only display and decides how the photo list and listeners are set up.
     */
    boolean fromBookingStatusActivity;
    private String[] pickupImages, dropImages;
    private ImageView iv_contacts;
    Gson gson;
    /**
     * Id of the stuff type picked in StuffsActivity, sent as "stuffTypeId"; it stays null until a
     * pick returns.
     */
    private String stuff_service_id;
    private int paidByWallet, bookingModel;
    private String promoCode;
    private String receiverName;
    private String receiverCountryCode;
    private String receiverPhone;
    private String receiverCountryCodeSymbol;
    private String paymentCardId;
    private String totalAmount;
    SharedPrefs sharedPrefs;
    View pickUpView, dropView;
    private long bookingId;
    private String jobDescription = "";
    private String pickUpNotes = "";
    private String dropNotes = "";
    /**
     * Public S3 URLs of the photos handed to the uploader, in upload order, sent as "jobImages";
     * it differs from jobPhotosList, which holds local paths for display.
     */
    private ArrayList<String> jobPhotosArray = new ArrayList<>();
    ArrayList<String> pickUpList;
    /**
     * Job photo paths from the "JOBIMAGES" extra, used as the displayed list in read-only mode.
     */
    ArrayList<String> photosList;

    CourierDetailsActivityContract.Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is created before the layout is inflated, but it is used only once init has
        // bound the views.
        model = new CourierDetailsActivityModel(this, this);
        setContentView(R.layout.activity_courier_details);

        alertProgress = AlertProgress.getInstance(CourierDetailsActivity.this);
        init();
        // Restored after init so that a camera result arriving after the activity was recreated
        // still finds the file the camera wrote to.
        newFile = HandlePictureEvents.restoreNewFile(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file path so onCreate can restore newFile.
        HandlePictureEvents.saveNewFile(outState, newFile);
    }

    private void init() {
        sharedPrefs = SharedPrefs.getInstance(this);
        // Payment, promo and receiver values are only carried through and passed unchanged to
        // BookingStatusActivity in navToBookingRequestScreen; missing ints default to 0.
        paidByWallet = getIntent().getIntExtra("PaidByWallet", 0);
        paymentType = getIntent().getIntExtra("PaymentMethod", 0);
        bookingModel = getIntent().getIntExtra("BookingModel", 0);
        promoCode = getIntent().getStringExtra("Promocode");
        sameAsSender = getIntent().getBooleanExtra("sameAsSender", false);
        receiverName = getIntent().getStringExtra("receiverName");
        receiverCountryCode = getIntent().getStringExtra("receiverCountryCode");
        receiverPhone = getIntent().getStringExtra("receiverPhone");
        receiverCountryCodeSymbol = getIntent().getStringExtra("receiverCountryCodeSymbol");
        paymentCardId = getIntent().getStringExtra("paymentCardId");
        totalAmount = getIntent().getStringExtra("totalAmount");
        Toolbar toolbar = findViewById(R.id.tv_toolbar);
        tv_center = findViewById(R.id.tv_center);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called; the
        // navigation icon is routed to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_center.setText(R.string.what_is_your_package);
        tv_what_are_you_sending_label = findViewById(R.id.tv_what_are_you_sending_label);
        tv_receiver_label = findViewById(R.id.tv_receiver_label);
        tv_load = findViewById(R.id.tv_load);
        tv_who_are_sending_to = findViewById(R.id.tv_who_are_sending_to);
        tv_stuff_type = findViewById(R.id.tv_stuff_type);
        tv_Electronic_items = findViewById(R.id.tv_Electronic_items);
        tv_quantity_label = findViewById(R.id.tv_quantity_label);
        et_enter_quantity = findViewById(R.id.et_enter_quantity);
        tv_photos_label = findViewById(R.id.tv_photos_label);
        iv_contacts = findViewById(R.id.iv_contacts);
        rv_photos = findViewById(R.id.rv_photos);
        tv_add_photos_label = findViewById(R.id.tv_add_photos_label);
        tv_assistance_label = findViewById(R.id.tv_assistance_label);
        tv_handlers_label = findViewById(R.id.tv_handlers_label);
        iv_handler_info = findViewById(R.id.iv_handler_info);
        sp_handler_quatity = findViewById(R.id.sp_handler_quatity);
        tv_any_additional_details = findViewById(R.id.tv_any_additional_details);
        tv_additional_notes_label = findViewById(R.id.tv_additional_notes_label);
        et_additional_text = findViewById(R.id.et_additional_text);
        pb_progressBar = findViewById(R.id.pb_progressBar);
        btn_book = findViewById(R.id.btn_book);
        v_divider = findViewById(R.id.v_divider);
        v_divider2 = findViewById(R.id.v_divider2);
        imageView5 = findViewById(R.id.imageView5);
        cl_receiver_details = findViewById(R.id.cl_receiver_details);
        et_receiver_name = findViewById(R.id.et_receiver_name);
        et_phone_number = findViewById(R.id.et_phone_number);
        cb_same_as_sender = findViewById(R.id.cb_same_as_sender);
        pickUpView = findViewById(R.id.cl_pickUp_photos);
        dropView = findViewById(R.id.cl_drop_photos);
        tv_MobileNumber_label = findViewById(R.id.tv_MobileNumber_label);
        etConfirmPromoCodes = findViewById(R.id.etConfirmPromoCodes);

        // The pickup and drop sections reuse the same included layout, so their children must be
        // looked up inside pickUpView and dropView; a plain findViewById for R.id.rv_photos
        // returns the main photo list instead.
        rv_photos_pickUp_ = pickUpView.findViewById(R.id.rv_photos);
        tv_pick_photos_label = pickUpView.findViewById(R.id.tv_photos_label);
        tv_pick_up_details_label_pickUp_ = pickUpView.findViewById(R.id.tv_pick_up_details_label);
        tv_details_pickUp_ = pickUpView.findViewById(R.id.tv_details);

        iv_country_flag = findViewById(R.id.iv_country_flag);
        iv_downArrow = findViewById(R.id.iv_downArrow);
        tv_countryCode = findViewById(R.id.tv_countryCode);

        rv_photos_drop_ = dropView.findViewById(R.id.rv_photos);
        tv_drop_photos_label = dropView.findViewById(R.id.tv_photos_label);
        tv_pick_up_details_label_drop_ = dropView.findViewById(R.id.tv_pick_up_details_label);
        tv_details_drop_ = dropView.findViewById(R.id.tv_details);

        // initVariables must run before setListeners, because setListeners reads
        // fromBookingStatusActivity and photosList, which initVariables sets.
        initVariables();
        setTypeFace();
        setListeners();

        // Fetches services for the selected category using the stored session token; the reply
        // arrives through onServiceSuccess or onServiceFailed.
        model.getServices(VariableConstant.selectedCategoryId, sharedPrefs.getSession());
    }

    private void initVariables() {

        // Camera and external-storage write permissions are both requested before the add-photo
        // dialog can open.
        myPermissionConstantsArrayList = new ArrayList<>();
        myPermissionConstantsArrayList.clear();
        myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
        myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
        gson = new Gson();
        ReceiverDetail receiverDetails = null;
        StuffDetail stuffDetails = null;
        // Booking extras are read only when the intent has the status-screen key; otherwise the
        // notes keep their "" defaults and the image arrays stay null.
        if (getIntent().hasExtra("BOOKINGSTATUSACTIVITY")) {
            fromBookingStatusActivity = getIntent().getBooleanExtra("BOOKINGSTATUSACTIVITY", false);
            bookingId = getIntent().getLongExtra("BOOKINGID", 0);
            receiverDetails = (ReceiverDetail) getIntent().getSerializableExtra("RECEIVERDETAILS");
            stuffDetails = (StuffDetail) getIntent().getSerializableExtra("STUFFDETAILS");
            pickupImages = getIntent().getStringArrayExtra("PICKUPIMAGES");
            dropImages = getIntent().getStringArrayExtra("DROPIMAGES");
            photosList = getIntent().getStringArrayListExtra("JOBIMAGES");
            jobDescription = getIntent().getStringExtra("JobDescription");
            pickUpNotes = getIntent().getStringExtra("PICKUPNOTES");
            dropNotes = getIntent().getStringExtra("DROPNOTES");
            et_additional_text = findViewById(R.id.et_additional_text);
            et_additional_text.setText(jobDescription);
            tv_details_drop_.setText(dropNotes);
            tv_details_pickUp_.setText(pickUpNotes);


            Log.d(TAG, "onClick: pickup images: " + pickupImages + " DropImages " + dropImages);
            Log.d(TAG, "onClick: ReceiverDetails: " + receiverDetails + " StuffDetails " + stuffDetails);
        }

        // Read-only mode: hides the add-photo, contact, country-code, handler and Book controls,
        // makes the text fields non-focusable and clears their backgrounds so they read as plain
        // text.
        if (fromBookingStatusActivity) {
            tv_center.setText(R.string.details_cap);
            tv_Electronic_items.setText(stuffDetails.getStuffTypeName());
            et_enter_quantity.setText(stuffDetails.getQuantity());
            tv_add_photos_label.setVisibility(View.GONE);
            iv_contacts.setVisibility(View.GONE);
            iv_country_flag.setVisibility(View.GONE);
            iv_downArrow.setVisibility(View.GONE);
            tv_countryCode.setVisibility(View.GONE);
            et_receiver_name.setFocusable(false);
            et_phone_number.setFocusable(false);
            et_enter_quantity.setFocusable(false);
            et_additional_text.setFocusable(false);

            if (!TextUtils.isEmpty(jobDescription)) {
                et_additional_text.setText(jobDescription);
            }

            tv_Electronic_items.setBackgroundResource(android.R.color.transparent);
            et_receiver_name.setBackgroundResource(android.R.color.transparent);
            et_phone_number.setBackgroundResource(android.R.color.transparent);
            et_enter_quantity.setBackgroundResource(android.R.color.transparent);
            et_additional_text.setBackgroundResource(android.R.color.transparent);

            // Receiver name and phone are filled only when the receiver extra was present.
            if (receiverDetails != null) {
                et_receiver_name.setText(receiverDetails.getReceiverName());
                et_phone_number.setText(receiverDetails.getReceiverPhone());
            }

            //Manage View Visibility
            v_divider.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);
            v_divider2.setVisibility(View.GONE);
            cl_receiver_details.setVisibility(View.VISIBLE);
            tv_assistance_label.setVisibility(View.GONE);
            tv_handlers_label.setVisibility(View.GONE);
            iv_handler_info.setVisibility(View.GONE);
            sp_handler_quatity.setVisibility(View.GONE);
            tv_any_additional_details.setVisibility(View.GONE);
            btn_book.setVisibility(View.GONE);
            cb_same_as_sender.setVisibility(View.GONE);

            // Both lists are new mutable copies, since Arrays.asList wraps the array in a
            // fixed-size list; a section is shown only when its array is non-null and non-empty,
            // otherwise it is hidden.
            pickUpList = new ArrayList<>();
            dropImagesList = new ArrayList<>();

            if (pickupImages != null && pickupImages.length > 0) {
                List<String> pickUpArray = Arrays.asList(pickupImages);
                tv_pick_photos_label.setText(getString(R.string.pickupPhotos));
                tv_pick_up_details_label_pickUp_.setText(getString(R.string.pickupDetails));
                pickUpView.setVisibility(View.VISIBLE);
                pickUpList.addAll(pickUpArray);
                // Four columns, orientation 1 (vertical), not reversed; the same grid is used for
                // the drop and main photo lists.
                rv_photos_pickUp_.setLayoutManager(new GridLayoutManager(this, 4, 1, false));
                // Passes a null callback, so these pickup and drop lists are display-only.
                rv_photos_pickUp_.setAdapter(new CourierFlowJobPhotosAdapter(pickUpList, null, false));
            } else {
                pickUpView.setVisibility(View.GONE);
            }

            if (dropImages != null && dropImages.length > 0) {
                List<String> dropImageArray = Arrays.asList(dropImages);
                tv_drop_photos_label.setText(getString(R.string.dropPhotos));
                tv_pick_up_details_label_drop_.setText(getString(R.string.dropDetails));
                dropView.setVisibility(View.VISIBLE);
                dropImagesList.addAll(dropImageArray);
                rv_photos_drop_.setLayoutManager(new GridLayoutManager(this, 4, 1, false));
                rv_photos_drop_.setAdapter(new CourierFlowJobPhotosAdapter(dropImagesList, null, false));
            } else {
                dropView.setVisibility(View.GONE);
            }

        }

        // Colours only the last character of the label red: for a string of length 11 the span
        // covers index 10 up to 11. The quantity label below gets the same treatment.
        SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.stuff_type_star));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        builder.setSpan(
                foregroundColorSpan, // the span to add
                builder.length() - 1,// the start of the span (inclusive)
                builder.length(), // the end of the span (exclusive)
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_stuff_type.setText(builder);


        SpannableStringBuilder quantityBuilder = new SpannableStringBuilder(getResources().getString(R.string.quantity_star));
        ForegroundColorSpan quantityForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        quantityBuilder.setSpan(
                quantityForegroundColorSpan, // the span to add
                quantityBuilder.length() - 1,// the start of the span (inclusive)
                quantityBuilder.length(), // the end of the span (exclusive)
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_quantity_label.setText(quantityBuilder);

    }

    private void setListeners() {

        // Editable mode starts with an empty photo list; read-only mode shows the paths received
        // in "JOBIMAGES".
        if (!fromBookingStatusActivity) {
            jobPhotosList = new ArrayList<>();
        } else {
            jobPhotosList = photosList;
        }

        // The last argument is true only in editable mode; the activity is passed as the
        // JobPhotosCallback that receives onAddPhotos.
        jobPhotosAdapter = new ServiceFlowJobPhotosAdapter(jobPhotosList, this, (!fromBookingStatusActivity));
        rv_photos.setLayoutManager(new GridLayoutManager(this, 4, 1, false));
        rv_photos.setAdapter(jobPhotosAdapter);


        btn_book.setOnClickListener(this);

        // The stuff type picker is attached only in editable mode. It sends whatever services
        // holds, which is set only once onServiceSuccess has parsed the response.
        if (!fromBookingStatusActivity) {
            tv_Electronic_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CourierDetailsActivity.this, StuffsActivity.class);
                    intent.putExtra("SERVICES", services);
                    startActivityForResult(intent, STUFFSACTIVITYREQUESTCODE);
                }
            });
        }
        iv_handler_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertProgress.alertinfo(getString(R.string.handler_details), getString(R.string.lorem_ipsum));
            }
        });
        // Handler counts come from the handler_int_array resource; only the selected position is
        // kept, not the item's text.
        ArrayAdapter<CharSequence> quantity_adapter = ArrayAdapter.createFromResource(this,
                R.array.handler_int_array, android.R.layout.simple_spinner_item);
        quantity_adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_handler_quatity.setAdapter(quantity_adapter);
        sp_handler_quatity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                quantity = i;
                Log.d(TAG, "onItemSelected: " + i + "  long: " + l);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setTypeFace() {
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        tv_center.setTypeface(appTypeface.getHind_semiBold());
        tv_what_are_you_sending_label.setTypeface(appTypeface.getHind_semiBold());
        tv_load.setTypeface(appTypeface.getHind_regular());
        tv_stuff_type.setTypeface(appTypeface.getHind_semiBold());
        tv_Electronic_items.setTypeface(appTypeface.getHind_regular());
        tv_quantity_label.setTypeface(appTypeface.getHind_semiBold());
        et_enter_quantity.setTypeface(appTypeface.getHind_regular());
        tv_photos_label.setTypeface(appTypeface.getHind_semiBold());
        tv_add_photos_label.setTypeface(appTypeface.getHind_regular());
        tv_assistance_label.setTypeface(appTypeface.getHind_semiBold());
        tv_handlers_label.setTypeface(appTypeface.getHind_regular());
        tv_any_additional_details.setTypeface(appTypeface.getHind_semiBold());
        tv_additional_notes_label.setTypeface(appTypeface.getHind_regular());
        et_additional_text.setTypeface(appTypeface.getHind_regular());
        btn_book.setTypeface(appTypeface.getHind_semiBold());
        tv_who_are_sending_to.setTypeface(appTypeface.getHind_semiBold());
        tv_receiver_label.setTypeface(appTypeface.getHind_regular());
        et_receiver_name.setTypeface(appTypeface.getHind_regular());
        tv_MobileNumber_label.setTypeface(appTypeface.getHind_regular());
        et_phone_number.setTypeface(appTypeface.getHind_regular());
        tv_pick_photos_label.setTypeface(appTypeface.getHind_semiBold());
        tv_details_pickUp_.setTypeface(appTypeface.getHind_semiBold());
        tv_pick_up_details_label_pickUp_.setTypeface(appTypeface.getHind_semiBold());
        tv_drop_photos_label.setTypeface(appTypeface.getHind_semiBold());
        tv_details_drop_.setTypeface(appTypeface.getHind_semiBold());
        tv_pick_up_details_label_drop_.setTypeface(appTypeface.getHind_semiBold());
    }

    /**
     * Opens the photo-source dialog only when checkPermission reports the permissions are already
     * granted; otherwise that call handles the request with PERMISSIONREQUESTCODE, and this
     * activity does not reopen the dialog afterwards.
     */
    @Override
    public void onAddPhotos() {
        //Check for permission
        if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, PERMISSIONREQUESTCODE)) {
            openDialog();
        }
    }


    public void openDialog() {
        // This name is replaced in takePicFromCamera; a nanoTime-based name gives each capture a
        // distinct file.
        takenNewImage = "CameraImage_" + String.valueOf(System.nanoTime()) + ".png";
        handlePictureEvents = new HandlePictureEvents(this);

        CreateOrClearDirectory createOrClearDirectory = CreateOrClearDirectory.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission result is only logged and does not change the flow.
            int res = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.d(TAG, "openDialog: write external storage: " + res);
        }
        // Resolves the two album folders before the dialog appears, so takePicFromCamera,
        // reachable only from this dialog, always finds imageStorageDir set.
        imageStorageDir = createOrClearDirectory.getAlbumStorageDir(this, "RatedArtisan" + File.separator + "StuffImages", false);
        imageStorageDir2 = createOrClearDirectory.getAlbumStorageDir(this, "RatedArtisan" + File.separator + "Profile_Pictures", false);

        Resources resources = getResources();
        final CharSequence[] options = {resources.getString(R.string.TakePhoto), resources.getString(R.string.ChoosefromGallery), resources.getString(R.string.action_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(CourierDetailsActivity.this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The tapped option is matched by comparing its text with the same string
                // resources used to build the list.
                if (options[item].equals(resources.getString(R.string.TakePhoto))) {
                    takePicFromCamera();

                } else if (options[item].equals(resources.getString(R.string.ChoosefromGallery))) {
                    // Request 1111 lets the user pick any image; the chosen URI is passed to
                    // HandlePictureEvents.gallery in onActivityResult.
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, 1111);
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                } else if (options[item].equals(resources.getString(R.string.action_cancel))) {
                    dialog.dismiss();
                }

            }
        });

        builder.show();

    }

    private void takePicFromCamera() {
        // Builds the output file in the stuff-images folder and records it in newFile before the
        // camera starts, so result 11 can pass it to cropping.
        takenNewImage = "CameraImage_" + String.valueOf(System.nanoTime()) + ".png";

        try {
            Log.d(TAG, "takePicFromCamera: " + imageStorageDir.getAbsolutePath());
            newFile = new File(imageStorageDir, takenNewImage);

            Uri image_uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                image_uri = FileProvider.getUriForFile(this, "com.ralritix.provider", newFile);
            else
                image_uri = Uri.fromFile(newFile);
            Log.d(TAG, "takePicFromCamera: newfile: path : " + newFile.getAbsolutePath());
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
            i.putExtra("return-data", true);
            // newFile's path is kept in the saved instance state, so it is restored if the
            // activity is recreated while the camera is open.
            startActivityForResult(i, 11);

        } catch (Exception e) {
            // Any failure building the URI or intent is only printed, and the camera is not
            // launched.
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled camera, gallery, crop or stuff-type
        // screens leave the state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12: // Camera or gallery Cropped.Response
                    // Request 12 carries the processed image's path in the "image-path" extra;
                    // nothing happens when that extra is absent.
                    String image_path = data.getStringExtra("image-path");
                    if (image_path != null) {
                        try {
                            File imageProfile = new File(image_path);
                            // The newest photo is inserted at index 0 and the adapter is told
                            // about that single insert. uploadImages then appends its URL at the
                            // end of jobPhotosArray, so the two lists run in opposite orders.
                            jobPhotosList.add(0, imageProfile.getAbsolutePath());
                            jobPhotosAdapter.notifyItemInserted(0);
                            //Upload to Amazon
                            uploadImages(imageProfile);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    break;
                case 11: //Camera Image taken.Response
                    // Depends on takePicFromCamera having set newFile, restored from the saved
                    // state if the activity was recreated.
                    if (handlePictureEvents == null) handlePictureEvents = new HandlePictureEvents(this);
                    handlePictureEvents.startCropImage(newFile);
                    break;
                case 1111: //Gallery Image Choosed.

                    if (data != null) {

                        Uri selectedImageUri = data.getData();
                        if (handlePictureEvents == null) handlePictureEvents = new HandlePictureEvents(this);
                        // Gallery picks go through HandlePictureEvents as well; data is
                        // null-checked here before its URI is read.
                        handlePictureEvents.gallery(selectedImageUri);
                    }

                    break;
                case STUFFSACTIVITYREQUESTCODE:
                    // StuffsActivity returns the chosen name for display and the id that is later
                    // sent as "stuffTypeId".
                    tv_Electronic_items.setText(data.getStringExtra("SERVICENAME"));
                    stuff_service_id = data.getStringExtra("SERVICEID");
                    break;
            }
        }
    }


    @Override
    public void onFailureAccessToken(String token, String Reason) {

    }


    @Override
    public void onServiceSuccess(String services) {
        try {
            // Parses the JSON reply and keeps only the services of the first service group.
            // Malformed JSON, an empty group list or a null field raises an exception that is
            // printed, and services keeps its previous value.
            ServicesPojo servicesPojo = gson.fromJson(services, ServicesPojo.class);
            this.services = servicesPojo.getServicesData().get(0).getService();
            Log.d(TAG, "onServiceSuccess: " + servicesPojo.getServicesData().size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceFailed(String msg) {

    }

    @Override
    public void showProgress() {
        pb_progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pb_progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSessionExpired() {
        // Passes the activity, the preferences and an empty string to the shared session-expiry
        // handling in Utilities.
        Utilities.setMAnagerWithBID(CourierDetailsActivity.this, sharedPrefs, "");
    }

    @Override
    public void onSuccessAccessToken(String token) {
        // Stores the refreshed token so later model calls that read sharedPrefs.getSession use it.
        sharedPrefs.setSession(token);
    }

    @Override
    public void onSuccessLiveBooking(String sessionId, String error_msg) {

    }

    @Override
    public void onFailureLiveBooking(String error_msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_book:
                // Checks run in order and stop at the first failure: stuff type empty, quantity
                // empty, then quantity above VariableConstant.maxCourierquantity. With a maximum
                // of 10, entering 12 shows the limit message with 10 appended, while entering 10
                // passes.
                if (TextUtils.isEmpty(tv_Electronic_items.getText().toString())) {
                    alertProgress.alertinfo(getString(R.string.enter_package_type));
                } else if (TextUtils.isEmpty(et_enter_quantity.getText().toString())) {
                    alertProgress.alertinfo(getString(R.string.enter_quantity));
                } else if (VariableConstant.maxCourierquantity < Integer.parseInt(et_enter_quantity.getText().toString())) {
                    alertProgress.alertinfo(getString(R.string.more_quantity) + VariableConstant.maxCourierquantity);
                } else {
                    // The adapter's photos are set before the intent is built and sent.
                    jobPhotosAdapter.setPhotos();
                    navToBookingRequestScreen();
                }
                break;
        }
    }

    private void navToBookingRequestScreen() {
        Intent intent = new Intent(this, BookingStatusActivity.class);
        intent.putExtra("PaidByWallet", paidByWallet);
        intent.putExtra("totalAmount", totalAmount);
        intent.putExtra("PaymentMethod", paymentType);
        intent.putExtra("BookingModel", bookingModel);
        intent.putExtra("Promocode", promoCode);
        // This "sameAsSender" false is replaced by the later putExtra with the same key, so the
        // field value is what BookingStatusActivity receives.
        intent.putExtra("sameAsSender", false);
        intent.putExtra("receiverName", receiverName);
        intent.putExtra("receiverCountryCode", receiverCountryCode);
        intent.putExtra("receiverPhone", receiverPhone);
        intent.putExtra("receiverCountryCodeSymbol", receiverCountryCodeSymbol);
        intent.putExtra("paymentCardId", paymentCardId);
        intent.putExtra("stuffTypeId", stuff_service_id);
        intent.putExtra("quantity", et_enter_quantity.getText().toString());
        intent.putExtra("handlersCount", quantity);
        intent.putExtra("jobDescription", et_additional_text.getText().toString().trim());
        intent.putExtra("sameAsSender", sameAsSender);
        // Sends the URLs queued by uploadImages, not the local paths in jobPhotosList.
        intent.putStringArrayListExtra("jobImages", jobPhotosArray);

        // Sets the shared confirmation flag before leaving; finish then removes this screen from
        // the back stack, so Back from the status screen does not return here.
        VariableConstant.isBookingConfirmed = true;

        jobPhotosAdapter.setPhotos();
        startActivity(intent);
        finish();
    }

    public void uploadImagesToAmazon() {
        // Builds one URL per path in the shared VariableConstant.STUFFIMAGES list and starts an
        // upload for each, all into the JobImages folder.
        ArrayList<String> jobPhotoUrlArray = new ArrayList<>();
        UploadAmazonS3 uploadAmazonS31 = UploadAmazonS3.getInstance(this, VariableConstant.Amazoncognitoid);
        for (int i = 0; i < VariableConstant.STUFFIMAGES.size(); i++) {

            File file1 = new File(VariableConstant.STUFFIMAGES.get(i));
            try {
                // The URL is formed from the bucket, the region host, the JobImages folder and
                // only the file name, so it matches the key Upload_data is given for that folder.
                jobPhotoUrlArray.add("https://" + VariableConstant.Amazonbucket + ".s3.ap-south-1.amazonaws.com/JobImages/" + file1.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "sucess: " + file1.getAbsolutePath() + "    " + file1.getPath());
            uploadAmazonS31.Upload_data(this, "JobImages", file1, new UploadAmazonS3.Upload_CallBack() {
                @Override
                public void sucess(String pathurl) {
                    Log.d(TAG, "sucess:jobImage " + pathurl);
                }

                @Override
                public void error(String errormsg) {
                    Log.d(TAG, "error: " + errormsg);
                }
            });
        }
        Log.d(TAG, "uploadImagesToAmazon: " + jobPhotoUrlArray);
        // Replaces jobPhotosArray with the new list once every Upload_data call has returned; the
        // callbacks only log, so they do not change this list.
        jobPhotosArray = jobPhotoUrlArray;


    }

    public void uploadImages(File file) {
        UploadAmazonS3 uploadAmazonS31 = UploadAmazonS3.getInstance(this, VariableConstant.Amazoncognitoid);
        // The URL is queued before Upload_data is called, and the success and error callbacks only
        // log, so jobPhotosArray holds one URL for every upload started.
        jobPhotosArray.add("https://" + VariableConstant.Amazonbucket + ".s3.ap-south-1.amazonaws.com/JobImages/" + file.getName());

        uploadAmazonS31.Upload_data(this, "JobImages", file, new UploadAmazonS3.Upload_CallBack() {
            @Override
            public void sucess(String pathurl) {
                Log.d(TAG, "sucess:jobImage " + pathurl);
            }

            @Override
            public void error(String errormsg) {
                Log.d(TAG, "error: " + errormsg);
            }
        });

    }

}
