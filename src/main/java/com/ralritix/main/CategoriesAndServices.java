/*
 * Shows the services of one category, parsed from the JSON in the launching intent's "result"
 * extra, and keeps the service count, price label and checkout bar in step with the server's cart.
 * onStart asks CategoriesAndServicesModel for the cart each time the screen becomes visible, and
 * onSuccessGetCart copies the cart quantities onto the listed services before redrawing the
 * adapter. Hourly hire and removal go through onCartModified, and their answers are handled in
 * onSuccessCartDataAdd. Cart requests call showProgress first, which blocks touches until a
 * success or failure callback calls hideProgress. A 440 failure stores a new session token and
 * then fetches the cart again.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralritix.Dialog.DescDialogFragment;
import com.ralritix.R;
import com.ralritix.adapter.CategoryAndServiceAdapter;
import com.ralritix.interfaceMgr.CategoriesAndServicesInterface;
import com.ralritix.models.CategoriesAndServicesModel;
import com.ralritix.pojoResponce.CartModifiedPojo;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.Item;
import com.ralritix.pojoResponce.ServicePojo;
import com.ralritix.pojoResponce.ServicesData;
import com.ralritix.pojoResponce.ServicesPojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class CategoriesAndServices extends AppCompatActivity implements View.OnClickListener,
        CategoriesAndServicesInterface {
    private static final String TAG = "CategoriesAndServices";

    CategoryAndServiceAdapter categoryAndServiceAdapter;
    CategoriesAndServicesModel categoriesAndServicesModel;
    /**
     * These two start values feed only the labels written in initializeViews; later counts and
     * totals come from cartPojo.
     */
    int numberOfServices = 0;
    double totat_price = 0;

    TextView numOfService;
    SharedPrefs prefs;
    DescDialogFragment dialogFragment;
    private Gson gson;
    Bundle bundle;
    private Toolbar toolProvider;
    TextView toolBarTitle, tv_price, tv_noServices;
    private ProgressBar progressbar;
    TextView tvOr, tvAdditionalFee, tvCheckout;
    RecyclerView rv_services;
    /**
     * Category data from the launch intent; its ServicePojo entries get their temp quantities
     * rewritten in place, and the adapter built from its list is redrawn with notifyDataSetChanged
     * after each change.
     */
    ServicesPojo servicesPojo;
    RelativeLayout checkOutLayout;
    /**
     * Last cart response from either cart callback; checkout reads it, and only those callbacks
     * make the checkout bar visible, so it is set before checkout can be tapped.
     */
    private CartModifiedPojo cartPojo;
    /**
     * Cart total from the last handled response, sent to checkout as SERVICEFEE.
     */
    double totalAmount = 0;
    TextView tvAddtoCartHourPrice, tvAddToCartHourlyInfo, tvHireLabel,
            tvHireHourly, tvCartNoHr;
    private ImageView ivCartAddHr, ivCartRemoveHr;
    private LinearLayout llAddToCartHr,ll_hourly_layout;
    private ConstraintLayout cl_noServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_and_services);

        gson = new Gson();

        // Without this extra, or when Gson throws, servicesPojo stays null; initializeViews reads
        // it, so parsing has to come before that call.
        if (getIntent().hasExtra("result")) {
            String dataFromCategory = getIntent().getStringExtra("result");
            Log.d(TAG, "onCreate: " + dataFromCategory);

            try {
                servicesPojo = gson.fromJson(dataFromCategory, ServicesPojo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initializeViews();
        setTypeface();
    }

    /**
     * Progress is shown only when a request is actually sent; offline, a toast appears and the
     * labels keep their last values. onSuccessGetCart and onFailureGetCart hide the progress
     * again.
     */
    private void getCart() {
        if (Utilities.isNetworkAvailable(CategoriesAndServices.this)) {
            showProgress();
            categoriesAndServicesModel.getCartServiceCall(prefs.getCategoryId(), this);
        } else {
            Toast.makeText(this, "Please check Internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so no second cart change can
        // start while one is pending; each call needs a matching hideProgress or the screen stays
        // frozen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideProgress() {
        if (progressbar != null)
            progressbar.setVisibility(View.GONE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void initializeViews() {
        prefs = SharedPrefs.getInstance(this);

        bundle = new Bundle();
        // The model receives the prefs and this activity as its CategoriesAndServicesInterface.
        categoriesAndServicesModel = new CategoriesAndServicesModel(prefs, this);
        numOfService = findViewById(R.id.numOfService);
        tv_price = findViewById(R.id.tv_price);
        progressbar = findViewById(R.id.progress_bar);
        toolBarTitle = findViewById(R.id.toolBarTitle);
        toolProvider = findViewById(R.id.toolProvider);
        cl_noServices=findViewById(R.id.cl_noServices);
        tv_noServices=findViewById(R.id.tv_noServices);

        setSupportActionBar(toolProvider);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolProvider.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolProvider.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvOr = findViewById(R.id.tvOr);
        tvAdditionalFee = findViewById(R.id.tvAdditionalFee);
        tvCheckout = findViewById(R.id.tvCheckout);
        rv_services = findViewById(R.id.rv_services);
        tvAddtoCartHourPrice = findViewById(R.id.tvAddtoCartHourPrice);
        tvAddToCartHourlyInfo = findViewById(R.id.tvAddToCartHourlyInfo);
        tvHireLabel = findViewById(R.id.tvHireLabel);
        tvHireHourly = findViewById(R.id.tvHireHourly);
        ivCartRemoveHr = findViewById(R.id.ivCartRemoveHr);
        ivCartAddHr = findViewById(R.id.ivCartAddHr);
        tvCartNoHr = findViewById(R.id.tvCartNoHr);
        ll_hourly_layout=findViewById(R.id.ll_hourly_layout);

        llAddToCartHr = findViewById(R.id.llAddToCartHr);

        tvHireHourly.setOnClickListener(this);
        ivCartRemoveHr.setOnClickListener(this);
        ivCartAddHr.setOnClickListener(this);

        checkOutLayout = findViewById(R.id.checkOutLayout);
        checkOutLayout.setOnClickListener(this);
        checkOutLayout.setVisibility(View.GONE);

        // With both start values still zero this shows, e.g., "$ 0.00" and "0 services" until a
        // cart response replaces them.
        tv_price.setText(prefs.getCurrencySymbol() + " " + String.format("%.2f", totat_price));
        numOfService.setText(numberOfServices + " " + getString(R.string.services));

        Log.d(TAG, "initializeViews: " + servicesPojo.getServicesData());
        // The activity is passed twice: once as context and once as the
        // CategoriesAndServicesInterface.
        categoryAndServiceAdapter = new CategoryAndServiceAdapter(this, servicesPojo.getServicesData(), this);
        rv_services.setLayoutManager(new LinearLayoutManager(this));
        rv_services.setAdapter(categoryAndServiceAdapter);

        // Billing models "2" and "6" show the hourly hire row, e.g. "Hire Plumber @25 per hour",
        // and hide the empty-state view even when the service list is empty.
        if (VariableConstant.BILLINGMODEL.equals("2") || VariableConstant.BILLINGMODEL.equals("6")) {
            ll_hourly_layout.setVisibility(View.VISIBLE);
            tvAddtoCartHourPrice.setText(prefs.getSelectedCategoryName());
            tvAddToCartHourlyInfo.setText("Hire " + prefs.getSelectedCategoryName() + " @" + prefs.getCategoryHourlyPrice() + " per hour");
            cl_noServices.setVisibility(View.GONE);
        }
        // Any service in the category hides the empty-state view; with no services and another
        // billing model it keeps its layout visibility.
        if (servicesPojo.getServicesData().size()>0){
            cl_noServices.setVisibility(View.GONE);
        }

        setTypeface();
    }

    private void setTypeface() {
        numOfService.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tvOr.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tv_price.setTypeface(AppTypeface.getInstance(this).getHind_semiBold());
        tvAdditionalFee.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tvCheckout.setTypeface(AppTypeface.getInstance(this).getHind_semiBold());
        toolBarTitle.setTypeface(AppTypeface.getInstance(this).getHind_semiBold());

        tvAddtoCartHourPrice.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tvAddToCartHourlyInfo.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tvHireLabel.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tvHireHourly.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tvCartNoHr.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tv_noServices.setTypeface(AppTypeface.getInstance(this).getHind_regular());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, e.g. back from checkout, so quantities and totals
        // are read from the server again.
        getCart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkOutLayout:
                // The checkout bar only becomes visible after a cart response with a positive
                // quantity, so cartPojo is set here; fee, full cart and total tax go to
                // ConfirmBookingActivity.
                Intent confirmBook = new Intent(this, ConfirmBookingActivity.class);
                confirmBook.putExtra("SERVICEFEE", totalAmount);
                confirmBook.putExtra("CARTDATA", cartPojo);
                confirmBook.putExtra("TOTALTAX", cartPojo.getData().getTotalTax());
                startActivity(confirmBook);
                overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);
                break;
            case R.id.ivCartAddHr:
            case R.id.tvHireHourly:
                if (Utilities.isNetworkAvailable(CategoriesAndServices.this)) {
                    // Each tap sends quantity "1" with action 1 to add one hour; the hire button
                    // and the plus icon share this path.
                    onCartModified("1", 1, true);
                } else {
                    Toast.makeText(CategoriesAndServices.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivCartRemoveHr:
                if (Utilities.isNetworkAvailable(CategoriesAndServices.this)) {
                    // Action 2 with quantity "1" removes one hour.
                    onCartModified("1", 2, true);
                } else {
                    Toast.makeText(CategoriesAndServices.this, "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCartModified(String quantity, int action, boolean isModify) {
        // Input is blocked before the request; onSuccessCartDataAdd or onFailureCartDataAdd
        // releases it.
        showProgress();
        categoriesAndServicesModel.addCartData(quantity, action, isModify);
    }

    @Override
    public void onSuccessCartDataAdd(String msg, String response) {
        hideProgress();
        Log.d(TAG, "onSuccessCartDataAdd: " + response);
        // Only code "200" updates the screen; any other code just leaves the progress hidden.
        switch (msg) {
            case "200":
                try {
                    cartPojo = gson.fromJson(response, CartModifiedPojo.class);
                    VariableConstant.CARTID = cartPojo.getData().get_id();

                    // The message must equal one of two exact strings; any other text skips all
                    // screen updates, although the cart id above is already stored.
                    if (cartPojo.getMessage().equals("sucess") || cartPojo.getMessage().equals("éxito")) {
                        // Service type 2 is the hourly cart: the stepper replaces the hire button
                        // only when at least one hour is booked, and resetFixedServices sets every
                        // listed service's quantity to zero before redrawing the list.
                        if (cartPojo.getData().getServiceType()==2){
                            if (cartPojo.getData().getTotalQuntity()==0){
                                llAddToCartHr.setVisibility(View.GONE);
                                tvHireHourly.setVisibility(View.VISIBLE);
                            }else {
                                llAddToCartHr.setVisibility(View.VISIBLE);
                                tvHireHourly.setVisibility(View.GONE);
                            }
                            tvCartNoHr.setText(cartPojo.getData().getTotalQuntity()+" hr");
                            resetFixedServices();
                        }else{
                            llAddToCartHr.setVisibility(View.GONE);
                            tvHireHourly.setVisibility(View.VISIBLE);
                        }
                        // E.g. totalQuntity 3 and totalAmount 45.5 give "3 services" and "<symbol>
                        // 45.50"; the amount is cast to float before formatting.
                        numOfService.setText(cartPojo.getData().getTotalQuntity() + " " + getString(R.string.services));
                        totalAmount = cartPojo.getData().getTotalAmount();
                        tv_price.setText(prefs.getCurrencySymbol() + " " + String.format("%.2f",(float) cartPojo.getData().getTotalAmount()));

                        // Checkout is offered only while the cart holds a positive quantity.
                        if (cartPojo.getData().getTotalQuntity() > 0) {
                            checkOutLayout.setVisibility(View.VISIBLE);
                        } else {
                            checkOutLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure or missing field stops the update midway; progress is
                    // already hidden by then.
                    e.printStackTrace();
                }
                break;
        }
        Log.d(TAG, "onSuccessCartDataAdd: " + response);
    }

    @Override
    public void onFailureCartDataAdd(String msg, String response) {
        // Only ends the progress; counts, prices and the list keep what they showed before the
        // request.
        hideProgress();
        Log.d(TAG, "onFailureCartDataAdd: " + response);
    }

    @Override
    public void onViewMore(double price, String serviceName, String desc) {
        // Delegates to showServiceDesc, which opens the description dialog.
        showServiceDesc(price, serviceName, desc);
    }

    private void resetFixedServices() {
        // Walks every group and every service in it; unlike onSuccessGetCart it never consults
        // cart items.
        for (int i = 0; i < servicesPojo.getServicesData().size(); i++) {
            ServicesData servicesData=servicesPojo.getServicesData().get(i);
            for (int s=0 ;s<servicesData.getService().size();s++){
                ServicePojo servicePojo=servicesData.getService().get(s);
                servicePojo.setTempQuant(0);
            }
        }
        categoryAndServiceAdapter.notifyDataSetChanged();
    }

    /**
     * Copies each cart item's quantity onto the listed service with the same id. Services not in
     * the cart are set back to zero.
     */
    @Override
    public void onSuccessGetCart(String msg, String response) {
        hideProgress();
        // Only "200" is handled; any other code just ends the progress.
        switch (msg) {
            case "200":
                try {
                    cartPojo = gson.fromJson(response, CartModifiedPojo.class);
                    VariableConstant.CARTID = cartPojo.getData().get_id();
                    Log.d(TAG, "onSuccessGetCart: " + cartPojo.getData().getTotalQuntity());
                    numOfService.setText(cartPojo.getData().getTotalQuntity() + " " + getString(R.string.services));
                    // The total is formatted and written to tv_price by Utilities.setAmtOnRecept
                    // with the stored currency symbol.
                    Utilities.setAmtOnRecept(
                            cartPojo.getData().getTotalAmount(),
                            tv_price, prefs.getCurrencySymbol());

                    if (cartPojo.getData().getTotalQuntity() > 0) {
                        checkOutLayout.setVisibility(View.VISIBLE);
                    } else {
                        checkOutLayout.setVisibility(View.GONE);
                    }

                    // The hourly stepper needs both service type 2 and a positive quantity;
                    // otherwise the hire button comes back.
                    if (cartPojo.getData().getServiceType() == 2 && cartPojo.getData().getTotalQuntity() > 0) {
                        llAddToCartHr.setVisibility(View.VISIBLE);
                        tvHireHourly.setVisibility(View.GONE);
                        tvCartNoHr.setText(cartPojo.getData().getTotalQuntity() + " hr");
                    } else {
                        llAddToCartHr.setVisibility(View.GONE);
                        tvHireHourly.setVisibility(View.VISIBLE);
                    }

                    for (int i = 0; i < servicesPojo.getServicesData().size(); i++) {
                        ServicesData servicesData = servicesPojo.getServicesData().get(i);
                        for (int s = 0; s < servicesData.getService().size(); s++) {
                            ServicePojo servicePojo = servicesData.getService().get(s);
                            // Zeroed first so a service missing from the cart does not keep an old
                            // count.
                            servicePojo.setTempQuant(0);

                            // Scans all cart items for each service; if two items share a service
                            // id, the later one's quantity wins.
                            for (int s1 = 0; s1 < cartPojo.getData().getItem().size(); s1++) {
                                Item cartItems = cartPojo.getData().getItem().get(s1);
                                if (servicePojo.get_id().equals(cartItems.getServiceId())) {
                                    servicePojo.setTempQuant(cartItems.getQuntity());
                                    Log.d(TAG, "onSuccessGetCart: comparing");
                                }
                            }
                        }
                    }
                    // Kept for checkout, which sends it as SERVICEFEE.
                    totalAmount = cartPojo.getData().getTotalAmount();
                    categoryAndServiceAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // An exception here can leave some services updated and the list not redrawn.
                    e.printStackTrace();
                }
                break;
        }
        Log.d(TAG, "onSuccessGetCart: " + response);
    }

    @Override
    public void onFailureGetCart(String msg, String response) {
        hideProgress();
        try {
            // Parsing comes before the switch, so a body that makes Gson throw skips both the 416
            // and the 440 handling.
            ErrorHandel errorHandel = gson.fromJson(response, ErrorHandel.class);

            switch (msg) {
                case "416":
                    // 416 only hides checkout; the rest of the screen is left as it was.
                    checkOutLayout.setVisibility(View.GONE);
                    break;
                // Code 440 asks for a new access token using the data of the error body. The
                // cart is fetched again once the new token arrives.
                case "440":
                    categoriesAndServicesModel.getAccessToken(errorHandel.getData(), this);
                    checkOutLayout.setVisibility(View.GONE);
                    break;
            }
            Log.d(TAG, "onFailureGetCart: code:" + msg + " ErrorMsg" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessAccessToken(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The new token is the "data" string of the response and is stored with setSession
            // before the cart is fetched again; no progress is shown during the token request
            // itself.
            String accessToken = jsonObject.getString("data");
            prefs.setSession(accessToken);
            getCart();
        } catch (Exception e) {
            // If the body is not JSON or lacks "data", the stored session stays unchanged and the
            // cart is not fetched again.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSessionError(String response) {

    }

    public void showServiceDesc(double price, String serviceName, String desc) {
        // A single bundle field is reused, so each call overwrites the same three keys before the
        // dialog is shown.
        dialogFragment = new DescDialogFragment();
        bundle.putDouble("Price", price);
        bundle.putString("ServiceName", serviceName);
        bundle.putString("Description", desc);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "SERVICEDESCRIPTION");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation is set right after super so this exit plays the slide-down transition.
        overridePendingTransition(R.anim.stay_still, R.anim.slide_down_acvtivity);
    }
}
