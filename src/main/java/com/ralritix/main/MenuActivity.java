/*
 * Hosts the app's main screen: a drawer-based shell that swaps one fixed set of fragment instances
 * inside a single container. To switch screens, callHomeFrag hides every other added fragment,
 * then shows the chosen one or adds it. Drawer items (other than wallet and live chat, which start
 * activities), the drawer header, the toolbar's back icon, Back away from home and job-status
 * events all route through loadFragment. loadFragment sets the toolbar title and hands a fresh
 * transaction to callHomeFrag. callHomeFrag also sets isHomeOnTop, which onBackPressed reads to
 * decide between unwinding the home fragment's own views and returning home. Job-status events
 * arrive both from a shared observable and from a broker topic keyed by the customer id.
 */
package com.ralritix.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.ralritix.R;
import com.ralritix.controllers.ShareControllr;
import com.ralritix.main.wallet.WalletActivity;
import com.ralritix.pojoResponce.MyEventStatus;
import com.ralritix.pojoResponce.MyEventStatusObservable;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CustomTypefaceSpan;
import com.ralritix.utilities.LocationUtil;
import com.ralritix.utilities.MqttEvents;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;

public class MenuActivity extends AppCompatActivity implements MyEventsPageFrag.OnFragmentInteractionListener, NavigationView.OnNavigationItemSelectedListener
{
    private String TAG = "MainAct";
    /**
     * Time in milliseconds of the last Back press handled while home was on top. It starts at 0,
     * so the very first press can never fall inside the 2000 ms exit window and only shows the
     * toast.
     */
    private long backPressed;
    private Toolbar toolBarMainAct;
    private ImageView ivProfilePic;
    private TextView tvUserName, tvAbarFragTitle;
    private DrawerLayout drawer;

    /**
     * One instance of each screen is created in initializeObj and kept for the activity's life.
     * callHomeFrag reuses these same objects, showing one again when it is already added instead
     * of creating a new one.
     */
    private HomeFragment homeFrag;
    private PaymentFragment paymentFrag;
    private ReviewFragment reviewFrag;
    private AddressFragment addressFrag;
    private FaqFragment faqFrag;
    private FavProviderFragment favProviderFragment;
    private ShareFragment shareFrag;
    private HelpFragment helpFrag;
    private LiveMFragment liveMFrag;
    private MyEventsFrag myEnventFrag;
    private DependentFrag dependentFrag;
    private ProfileFragment profileFrag;

    /**
     * Both fields are replaced on every loadFragment call. fTransaction holds only the transaction
     * for the screen change in progress, and callHomeFrag commits it.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fTransaction;

    private AppTypeface appTypeface;
    private SharedPrefs sessionMgr;

    private ShareControllr shareContrlr;
    /**
     * Kept in a field so onDestroy can pass this same instance to removeObserver on the shared
     * observable.
     */
    private Observer<MyEventStatus> observer;

    NavigationView navView;
    /**
     * Set true only by the HOME case of callHomeFrag; every other screen case sets it false.
     * onBackPressed uses it to choose between handling Back inside the home fragment and returning
     * to home.
     */
    boolean isHomeOnTop = false;
    /**
     * Collects the Disposable handed to the observer's onSubscribe, so onDestroy can dispose it
     * with clear().
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate ");

        Log.i(TAG, "onCreateActivi ");
        appTypeface = AppTypeface.getInstance(MenuActivity.this);

        // Runs before setContentView, so whatever it sets on the activity is already in place when
        // the layout is inflated.
        Utilities.verifyAndSetRTL(this,"1");
        setContentView(R.layout.activity_main);

        // The order of these calls matters. initializeObj sets toolbar visibility and loads a
        // first screen, so it needs the toolbar and title view that initToolBar finds. The
        // observer built in initializeListener uses fragments created in initializeObj.
        // initNavigationView and connectToJobStatusMqtt both read sessionMgr, which initializeObj
        // assigns.
        initToolBar();
        initializeObj();
        initializeListener();
        initNavigationView();

        // Subscribes to this customer's job-status topic, either at once or after opening a fresh
        // connection.
        connectToJobStatusMqtt();
    }

    private void initializeListener()
    {
        // Reacts to job-status events pushed through MyEventStatusObservable; this is the only
        // place they are handled in this activity.
        observer = new Observer<MyEventStatus>()
        {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Adding the Disposable to the shared CompositeDisposable lets onDestroy cancel
                // this subscription with clear().
                MenuActivity.this.disposable.add(disposable);
            }

            @Override
            public void onNext(MyEventStatus myEventStatus) {

                // Only statuses 1 and 15 change the UI; every other value is ignored. If the
                // events fragment is already attached, callService(false) is called on it.
                // Otherwise the activity switches to the events screen through loadFragment, which
                // also pushes a back-stack entry in the MYEVENT case. Example: status 15 arriving
                // while home is showing hides home and adds the events fragment.
                int status = myEventStatus.getData().getStatus();
                if (status == 1 || status == 15)
                {
                    if(myEnventFrag != null && myEnventFrag.isAdded())
                    {
                        myEnventFrag.callService(false);
                    }else
                    {
                        loadFragment(getResources().getString(R.string.myeventsFrag), "MYEVENT");
                    }
                }
            }

            @Override
            public void onError(Throwable e)
            {
                // Errors are only printed. Under the RxJava contract, no further events reach this
                // observer after onError.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };

        // The observer is subscribed once per activity instance; onDestroy both removes it from
        // the observable and clears its disposable.
        MyEventStatusObservable.getInstance().subscribeOn(Schedulers.io()).subscribe(observer);
    }

    private void connectToJobStatusMqtt()
    {
        //Connect to job status mqtt
        if (ApplicationController.getInstance().isMqttConnected())
        {
            // The topic is the JobStatus prefix, a slash and the customer id from prefs. For
            // example, with prefix P and id 42 the topic is "P/42".
            ApplicationController.getInstance().subscribeToTopic(MqttEvents.JobStatus.value + "/" + sessionMgr.getCustomerSid(), 1);
            Log.d("SHIJENTEST", "onResume: subscribing " + MqttEvents.JobStatus.value + "/" + sessionMgr.getCustomerSid());
        } else {
            // When no connection exists, one is opened for this customer id and the subscription
            // is deferred to toSubscribe rather than attempted at once.
            ApplicationController.getInstance().createMQttConnection(sessionMgr.getCustomerSid());
            toSubscribe();
        }
    }

    private void toSubscribe() {
        // Waits a fixed 1000 ms before subscribing, to follow the connection opened just before.
        // The Handler binds to the calling thread's looper, so when called from onCreate the
        // runnable runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The topic string is rebuilt from prefs when the runnable fires, not captured
                // when it was posted.
                Log.d("SHIJENTEST", "run: " + MqttEvents.JobStatus.value + "/" + sessionMgr.getCustomerSid());
                ApplicationController.getInstance().subscribeToTopic(MqttEvents.JobStatus.value + "/" + sessionMgr.getCustomerSid(), 1);

            }
        }, 1000);
    }

    private void initializeObj()
    {
        // sessionMgr must be assigned before anything else in this method; the language step below
        // and later setup steps read the session from it.
        sessionMgr = SharedPrefs.getInstance(getApplicationContext()); //Init SharePrefs
        // Passes the stored session value to onLanguageChange before any fragment is created.
        Utilities.onLanguageChange(sessionMgr.getSession());

        AlertProgress alertProgress = AlertProgress.getInstance(this);
        // shareContrlr is kept for onShareClicked, which passes it the tapped share option.
        shareContrlr = new ShareControllr(this, alertProgress);

        // New fragment instances are created for each activity instance. None is added to the
        // container until loadFragment runs.
        homeFrag = new HomeFragment();
        paymentFrag = new PaymentFragment();
        reviewFrag = new ReviewFragment();
        addressFrag = new AddressFragment();
        faqFrag = new FaqFragment();
        favProviderFragment = new FavProviderFragment();
        shareFrag = new ShareFragment();
        helpFrag = new HelpFragment();
        liveMFrag = new LiveMFragment();
        myEnventFrag = new MyEventsFrag();
        profileFrag = new ProfileFragment();
        dependentFrag = new DependentFrag();


        // Picks the first screen. A confirmed booking opens the events screen with a visible
        // toolbar. A pending help request opens the help screen once. Anything else opens home.
        // isConfirmBook is only read here, while toHelpFrag is reset after use, so a later start
        // of this activity goes home unless something sets it again.
        if (VariableConstant.isConfirmBook)
        {
            toolBarMainAct.setVisibility(View.VISIBLE);
            loadFragment(getString(R.string.myeventsFrag), "MYEVENT");
        }
        else if (VariableConstant.toHelpFrag)
        {
            toolBarMainAct.setVisibility(View.GONE);
            loadFragment("", "HELP");
            VariableConstant.toHelpFrag = false;
        }
        else
        {
            toolBarMainAct.setVisibility(View.GONE);
            loadFragment("", "HOME");

        }
    }

    private void initToolBar()
    {
        // Hides the framework action bar, if present, so only the Toolbar set below acts as the
        // action bar.
        if (getActionBar() != null)
        {
            getActionBar().hide();
        }

        toolBarMainAct = findViewById(R.id.rlAbarMainAct);
        setSupportActionBar(toolBarMainAct);

        ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            // This up indicator is later replaced by the back icon that the drawer toggle sets in
            // initNavigationView.
            ab.setHomeAsUpIndicator(R.drawable.ic_launcher);
            // Screen titles are shown through tvAbarFragTitle, which loadFragment updates, so the
            // built-in title is turned off.
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true); // show back button
        }

        // tvAbarFragTitle must be found here, before initializeObj runs, because the first
        // loadFragment call writes to it.
        tvAbarFragTitle = findViewById(R.id.tvAbarTitle);

        //Set Hind Semi Bold typeface to Toolbar
        tvAbarFragTitle.setTypeface(appTypeface.getHind_semiBold());
    }


    /**
     * Toolbar navigation taps are handled by the listener set in initNavigationView, not here.
     * Every item is passed to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }


    private void initNavigationView()
    {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolBarMainAct, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator disabled, the toggle shows the back icon set next and sends
        // toolbar navigation taps to the listener below, instead of toggling the drawer itself.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_login_back_icon_off, getTheme()));
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap closes the drawer if any part of it is on screen; otherwise it returns to
                // home through popBackstack.
                if (drawer.isDrawerVisible(GravityCompat.START))
                {
                    drawer.closeDrawer(GravityCompat.START);
                } else
                {
                    popBackstack();
                }

            }
        });

        // Calling syncState after adding the listener puts the indicator in line with the drawer's
        // current open or closed state.
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        // Index 0 is the drawer's first header view, which holds the profile picture, the name and
        // the view-profile label.
        View navHeaderView = navView.getHeaderView(0);
        //Change Hind Regular typeface to Navigation_Drawer Items
        Menu m = navView.getMenu();
        // Rewraps each item title in a span that applies the regular typeface from 0 to its full
        // length. The inclusive flags extend the span to text inserted at either end.
        for (int i = 0; i < m.size(); i++)
        {
            MenuItem mi = m.getItem(i);

            SpannableString s = new SpannableString(mi.getTitle());
            s.setSpan(new CustomTypefaceSpan("", appTypeface.getHind_regular()), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(s);
        }
        // setProfilePic loads into ivProfilePic, so the view is assigned just before the call.
        ivProfilePic = navHeaderView.findViewById(R.id.ivProfilePic);
        setProfilePic();

        tvUserName = navHeaderView.findViewById(R.id.tvUserName);
        TextView tvViewProf = navHeaderView.findViewById(R.id.tvViewProf);
        // The left operand is a String, so the char is appended as text. For example, first name
        // "A" and last name "B" give "A B".
        String name = sessionMgr.getFirstname() + ' ' + sessionMgr.getLastname();
        tvUserName.setText(name);

        tvUserName.setTypeface(appTypeface.getHind_semiBold());
        tvViewProf.setTypeface(appTypeface.getHind_regular());

        // Tapping anywhere on the header hides the toolbar, opens the profile screen and closes
        // the drawer.
        navHeaderView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toolBarMainAct.setVisibility(View.GONE);
                loadFragment("", "PROFILE");
                drawer.closeDrawer(GravityCompat.START);
            }
        });

    }


    public void setProfilePic()
    {
        String profilePicUrl = "";
        // Only a stored URL containing "https" is used. Anything else leaves profilePicUrl empty,
        // so no load starts and the image view keeps what it showed before.
        if (sessionMgr.getImageUrl().contains("https"))
        {
            profilePicUrl = sessionMgr.getImageUrl();
        }

        if (!profilePicUrl.isEmpty())
        {
            try
            {
                // Parsing into a URL rejects malformed strings with an exception, which the catch
                // below prints and swallows, so no load starts.
                URL url = new URL(profilePicUrl.trim());
                //loading the image

                double[] scalVal = Scaler.getScalingFactor(this);
                // Index 0 of the scaling array is taken as the X factor and index 1 as the Y
                // factor.
                double scalY = scalVal[1];
                double scalX = scalVal[0];
                double def_height = 120;
                double def_width = 120;

                // The 120 by 120 base size is scaled per axis, then truncated to int for Glide's
                // override. For example, factors 1.5 for X and 2.0 for Y give a request 180 wide
                // by 240 high.
                double height = scalY * def_height;
                double width = scalX * def_width;

                // Spaces left in the URL are encoded as %20 before loading, and circleCrop makes
                // the picture round.
                Glide.with(this)
                        .load(url.toExternalForm().replace(" ", "%20"))
                        .apply(new RequestOptions()
                                .circleCrop()
                                .override((int) width, (int) height))
                        .into(ivProfilePic);


            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }


    public void setHeaderView()
    {
        String profilePicUrl;

        // Unlike setProfilePic, any non-empty URL is loaded here, not only one containing "https",
        // and no URL parsing is done. A null or empty value skips the load.
        if (sessionMgr.getImageUrl() != null && !sessionMgr.getImageUrl().equals(""))
        {
            try
            {
                // Only spaces are encoded; no other characters in the stored URL are changed.
                profilePicUrl = sessionMgr.getImageUrl().replace(" ", "%20");

                if (!profilePicUrl.equals(""))
                {

                    double[] scalVal = Scaler.getScalingFactor(this);
                    double scalY = scalVal[1];
                    double scalX = scalVal[0];
                    double def_height = 120;
                    double def_width = 120;

                    // Same size rule as setProfilePic: 120 times each scale factor, truncated to
                    // whole pixels.
                    double height = scalY * def_height;
                    double width = scalX * def_width;

                    Glide.with(this)
                            .load(profilePicUrl)
                            .apply(new RequestOptions()
                                    .circleCrop()
                                    .override((int) width, (int) height))
                            .into(ivProfilePic);

                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    public void setHeaderName()
    {
        String name = sessionMgr.getFirstname() + ' ' + sessionMgr.getLastname();
        // Rewrites the header name from prefs. It writes to tvUserName, so it only works after
        // initNavigationView has found that view.
        tvUserName.setText(name);
    }


    public void toggleDrawer()
    {
        // Closing the drawer leaves the keyboard alone; opening it also hides the soft keyboard.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);

        else
        {
            drawer.openDrawer(GravityCompat.START);
            Utilities.hideKeyboard(this);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        /**
         * @param item in navigation menu
         * @return onclick event of respective navigation menu item
         */

        switch (item.getItemId())
        {
            // Home is shown with the toolbar hidden and an empty title.
            case R.id.navHome:
                toolBarMainAct.setVisibility(View.GONE);
                loadFragment("", "HOME");
                break;


            case R.id.navShare:
                // Each fragment screen sets toolbar visibility first, then loads with its title
                // string. The direct homeFrag.onPause() call runs the home fragment's pause code
                // by hand, because hiding a fragment in a transaction does not pause it.
                toolBarMainAct.setVisibility(View.VISIBLE);
                loadFragment(getString(R.string.shareFrag), "SHARE");
                homeFrag.onPause();
                break;

            case R.id.navFavProvider:
                toolBarMainAct.setVisibility(View.VISIBLE);
                loadFragment(getString(R.string.favProviderFrag), "FAVPROVIDER");
                homeFrag.onPause();
                break;

            case R.id.navMyEvent:
                toolBarMainAct.setVisibility(View.VISIBLE);
                loadFragment(getString(R.string.myeventsFrag), "MYEVENT");
                homeFrag.onPause();
                break;

            case R.id.navAddress:
                toolBarMainAct.setVisibility(View.VISIBLE);
                loadFragment(getString(R.string.youraddressFrag), "ADDRESS");
                homeFrag.onPause();
                break;

            case R.id.navPayment:
                toolBarMainAct.setVisibility(View.VISIBLE);
                loadFragment(getString(R.string.paymentMethodFrag), "PAYMENT");
                homeFrag.onPause();
                break;

            case R.id.navWallet:
                // Wallet opens a separate activity; the current fragment, the toolbar and homeFrag
                // are left as they are.
                Intent walletActivity = new Intent(this, WalletActivity.class);
                startActivity(walletActivity);
                break;

            case R.id.navLiveM:
                toolBarMainAct.setVisibility(View.VISIBLE);
                loadFragment(getString(R.string.LiveMFrag), "LIVEM");
                homeFrag.onPause();
                break;
            case R.id.navFAQ:
                toolBarMainAct.setVisibility(View.VISIBLE);
                loadFragment(getString(R.string.supportFragment), "FAQ");
                homeFrag.onPause();
                break;
            case R.id.navLivechat:
                // Live chat starts another activity with the user's first name and e-mail from
                // prefs; no fragment change happens.
                callLiveSupport(sessionMgr.getFirstname(), sessionMgr.getEMail());
                homeFrag.onPause();
                break;

            case R.id.navDependents:
                toolBarMainAct.setVisibility(View.GONE);
                // ADD_DEPENDENT is cleared before the dependents screen loads.
                VariableConstant.ADD_DEPENDENT = false;
                loadFragment(getString(R.string.dependentFrag), "DEPENDENTS");
                homeFrag.onPause();
                break;

            case R.id.navHelp:
                toolBarMainAct.setVisibility(View.GONE);
                loadFragment("", "HELP");
                homeFrag.onPause();
                break;

        }
        // Runs for every item, including wallet, chat and any id not listed. Returning true tells
        // the NavigationView to show the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void loadFragment(String title, String fragmentTag)
    {
        /**
         * @param title of the fragment
         * @param fragmentTag TAG to identify the Fragment load
         * @return fragment by inflating into its container
         */
        Log.d(fragmentTag, "loadFragment: " + fragmentTag);
        // A new transaction is begun on every call and committed inside callHomeFrag, so callers
        // never commit it themselves.
        fragmentManager = getSupportFragmentManager();
        fTransaction = fragmentManager.beginTransaction();
        // The title is set right away, before the transaction executes. Screens loaded with the
        // toolbar hidden pass "".
        tvAbarFragTitle.setText(title);

        callHomeFrag(fragmentTag, fTransaction);


    }

    public void callLiveSupport(String name, String mailid)
    {
        // The app name string is sent as the group id, and the name and e-mail are sent as visitor
        // fields for ChatWindowActivity.
        String groupId = getString(R.string.app_name);
        Intent intent = new Intent(MenuActivity.this, ChatWindowActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        intent.putExtra("KEY_LICENCE_NUMBER", "YOUR_LIVECHAT_LICENCE_NUMBER");
        intent.putExtra("KEY_VISITOR_NAME", name);
        intent.putExtra("KEY_VISITOR_EMAIL", mailid);
        startActivity(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // On home, Back is handled in layers. An open drawer closes first. Then the home
        // fragment's own views are unwound. Only after that does the double-press exit apply. On
        // any other screen, Back returns to home.
        if (isHomeOnTop)
        {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START))
            {
                drawer.closeDrawer(GravityCompat.START);
            } else
            {
                if (homeFrag != null)
                {
                    // When HomeFragment.categoryPage is set, Back shows the map. Otherwise, a list
                    // opened via book-now returns to the map and clears listFromBookNow, and any
                    // other list returns to the category page.
                    if (HomeFragment.listScreen)
                    {
                        if (HomeFragment.categoryPage)
                        {
                            homeFrag.showMapView();
                        } else
                        {
                            if (homeFrag.listFromBookNow)
                            {
                                homeFrag.showMapView();
                                homeFrag.listFromBookNow = false;
                            } else
                            {
                                homeFrag.showCategoryPage();
                            }
                        }

                    } else
                    {
                        // An open singleBuilderReturn dialog is closed first. The exit check runs
                        // only when that dialog exists but is not displayed.
                        if (homeFrag.singleBuilderReturn != null)
                        {
                            if (homeFrag.singleBuilderReturn.isDisplay())
                            {
                                homeFrag.singleBuilderReturn.close();
                            } else
                            {
                                // Exit takes two back presses within 2000 ms. For example, if
                                // backPressed is 10000 and the current time is 11500, then 12000 >
                                // 11500 and the activity closes. At 12500 the check fails and only
                                // the toast is shown. The exit finishes the activity itself: the
                                // default Back would pop the events screen's entry, which can still
                                // be on the fragment back stack, instead.
                                if (backPressed + 2000 > System.currentTimeMillis())
                                    finish();
                                else
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.double_press_exit), Toast.LENGTH_SHORT).show();
                            }
                        } else
                        {
                            // Same double-press rule, for when the home fragment has no
                            // singleBuilderReturn.
                            if (backPressed + 2000 > System.currentTimeMillis())
                                finish();
                            else
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.double_press_exit), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else
                {
                    // Same double-press rule, for when homeFrag is null.
                    if (backPressed + 2000 > System.currentTimeMillis())
                        finish();
                    else
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.double_press_exit), Toast.LENGTH_SHORT).show();
                }
            }

            // The time is stored after every Back on home, whichever branch ran. So a press that
            // only closed the drawer or the dialog also starts the 2000 ms window. For example, if
            // the drawer closed at time t and home shows none of its inner views, a second press
            // at t+1500 finishes the activity.
            backPressed = System.currentTimeMillis();
        } else
        {
            // popBackstack loads HOME in a new transaction; it does not pop the fragment back
            // stack.
            popBackstack();

        }
    }


    @Override
    public void onStop()
    {
        super.onStop();
    }


    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestroy: destroying activity");
        // Detaches the observer from the shared observable and clears the disposables collected in
        // onSubscribe before the activity is torn down.
        MyEventStatusObservable.getInstance().removeObserver(observer);
        disposable.clear();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestart()
    {
        Log.i(TAG, "onRestart ");
        super.onRestart();
    }

    @Override
    protected void onStart()
    {
        Log.i(TAG, "onStart ");
        super.onStart();
    }


    //Click handler for share actions
    public void onShareClicked(View v)
    {
        // The clicked view must be a RelativeLayout whose tag holds an integer as text. Any other
        // view type throws ClassCastException, a null tag throws NullPointerException, and a
        // non-numeric tag throws NumberFormatException.
        String viewTag = ((RelativeLayout) v).getTag().toString();
        // The parsed tag is passed to performOnClikdAction together with the referral value stored
        // in prefs.
        shareContrlr.performOnClikdAction(Integer.parseInt(viewTag), sessionMgr.getReferral());
    }

    /**
     * Every case follows one pattern. It hides each other fragment that is added, then shows the
     * target if it is already added, or else adds it to frameLayoutMainAct under fragmentTag, and
     * it sets isHomeOnTop. An unrecognised tag hides nothing, commits an empty transaction and
     * leaves isHomeOnTop as it was.
     */
    private void callHomeFrag(String fragmentTag, FragmentTransaction fTransaction)
    {
        /**
         * @param fragmentTag : fragment TAG to identify the fragment along with load
         * @param fTransaction : helps to hide/show the fragment
         */
        switch (fragmentTag)
        {
            case "HOME":
                // The HOME label hides the toolbar ahead of its block, so every path to home,
                // including the toolbar back icon and popBackstack, ends with the toolbar hidden.
                toolBarMainAct.setVisibility(View.GONE);
            {
                isHomeOnTop = true;
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                // When home is already added, makeVariableValue and onResume are called directly
                // before it is shown again, because show() by itself does not run the fragment's
                // onResume.
                if (homeFrag.isAdded())
                {
                    CheckAddedFrag("", "");
                    homeFrag.makeVariableValue();
                    homeFrag.onResume();
                    fTransaction.show(homeFrag);

                } else
                {
                    CheckAddedFrag("", "");
                    // On the first visit the fragment is added with tag "HOME"; later calls take
                    // the show branch above.
                    fTransaction.add(R.id.frameLayoutMainAct, homeFrag, fragmentTag);
                }
            }
            break;
            case "MYEVENT":
            {
                isHomeOnTop = false;
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                // MYEVENT is the only case that adds its transaction to the back stack, under the
                // name "HOME", whether it shows or adds the fragment.
                if (myEnventFrag.isAdded())
                {
                    CheckAddedFrag("", "");
                    fTransaction.show(myEnventFrag);
                    fTransaction.addToBackStack("HOME");
                    // onResume runs directly, after show is queued but before the commit executes.
                    myEnventFrag.onResume();
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, myEnventFrag, fragmentTag);
                    fTransaction.addToBackStack("HOME");
                }
            }

            break;

            case "FAVPROVIDER":
            {
                isHomeOnTop = false;
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (favProviderFragment.isAdded())
                {
                    CheckAddedFrag("", "");
                    fTransaction.show(favProviderFragment);
                    // The favourites screen, like home and events, gets a direct onResume call
                    // when it is shown again.
                    favProviderFragment.onResume();
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, favProviderFragment, fragmentTag);
                }
            }
            break;

            case "DEPENDENTS":
            {
                isHomeOnTop = false;
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);

                // Dependents is shown again without a direct onResume call.
                if (dependentFrag.isAdded())
                {
                    CheckAddedFrag("", "");
                    fTransaction.show(dependentFrag);
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, dependentFrag, fragmentTag);
                }
            }
            break;

            case "PAYMENT":
            {
                isHomeOnTop = false;
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (paymentFrag.isAdded())
                {
                    // PAYMENT is the only case that passes a payment marker to CheckAddedFrag, so
                    // isPaymentCalled is true while this screen is loaded.
                    CheckAddedFrag("", "isPayment");
                    fTransaction.show(paymentFrag);
                } else
                {
                    CheckAddedFrag("", "isPayment");
                    fTransaction.add(R.id.frameLayoutMainAct, paymentFrag, fragmentTag);
                }

            }
            break;

            case "REVIEW":
            {
                isHomeOnTop = false;
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (reviewFrag.isAdded())
                {
                    // The review screen clears all three flags through CheckAddedFrag before it is
                    // shown or added.
                    CheckAddedFrag("", "");
                    fTransaction.show(reviewFrag);
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, reviewFrag, fragmentTag);
                }
            }

            break;


            case "ADDRESS":
            {
                isHomeOnTop = false;
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (addressFrag.isAdded())
                {
                    // ADDRESS is the only case that passes the address marker, so isAddressCalled
                    // is true while this screen is loaded.
                    CheckAddedFrag("IsAddress", "");
                    fTransaction.show(addressFrag);
                } else
                {
                    CheckAddedFrag("IsAddress", "");
                    fTransaction.add(R.id.frameLayoutMainAct, addressFrag, fragmentTag);
                }
            }
            break;

            case "FAQ":
            {
                isHomeOnTop = false;
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (faqFrag.isAdded())
                {
                    // FAQ, share, help, live and profile screens all clear the three flags and are
                    // shown without any direct lifecycle call.
                    CheckAddedFrag("", "");
                    fTransaction.show(faqFrag);
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, faqFrag, fragmentTag);
                }

            }
            break;

            case "SHARE":
            {
                isHomeOnTop = false;
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (shareFrag.isAdded())
                {
                    CheckAddedFrag("", "");
                    fTransaction.show(shareFrag);
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, shareFrag, fragmentTag);
                }
            }
            break;

            case "HELP":
            {
                isHomeOnTop = false;
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (helpFrag.isAdded())
                {
                    CheckAddedFrag("", "");
                    fTransaction.show(helpFrag);
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, helpFrag, fragmentTag);
                }
            }
            break;

            case "LIVEM":
            {
                isHomeOnTop = false;
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (profileFrag.isAdded()) fTransaction.hide(profileFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (liveMFrag.isAdded())
                {
                    CheckAddedFrag("", "");
                    fTransaction.show(liveMFrag);
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, liveMFrag, fragmentTag);
                }

            }
            break;


            case "PROFILE":
            {
                isHomeOnTop = false;
                if (myEnventFrag.isAdded()) fTransaction.hide(myEnventFrag);
                if (paymentFrag.isAdded()) fTransaction.hide(paymentFrag);
                if (reviewFrag.isAdded()) fTransaction.hide(reviewFrag);
                if (favProviderFragment.isAdded()) fTransaction.hide(favProviderFragment);
                if (addressFrag.isAdded()) fTransaction.hide(addressFrag);
                if (faqFrag.isAdded()) fTransaction.hide(faqFrag);
                if (shareFrag.isAdded()) fTransaction.hide(shareFrag);
                if (helpFrag.isAdded()) fTransaction.hide(helpFrag);
                if (homeFrag.isAdded()) fTransaction.hide(homeFrag);
                if (liveMFrag.isAdded()) fTransaction.hide(liveMFrag);
                if (dependentFrag.isAdded()) fTransaction.hide(dependentFrag);

                if (profileFrag.isAdded())
                {
                    CheckAddedFrag("", "");
                    fTransaction.show(profileFrag);
                } else
                {
                    CheckAddedFrag("", "");
                    fTransaction.add(R.id.frameLayoutMainAct, profileFrag, fragmentTag);
                }
            }
            break;

        }

        // commit() schedules the transaction on the main thread rather than running it at once, so
        // the hides, shows and adds above all take effect together.
        fTransaction.commit();

    }

    private void CheckAddedFrag(String IsAddress, String isPayment)
    {

        // Sets the three static screen flags; only whether each argument is empty matters, and a
        // non-empty address argument wins over payment. ("IsAddress","") sets address true and the
        // other two false. ("","isPayment") sets payment true. ("","") clears all three.
        // isReviewCalled is set false on every path.
        if (!IsAddress.equals(""))
        {
            VariableConstant.isAddressCalled = true;
            VariableConstant.isReviewCalled = false;
            VariableConstant.isPaymentCalled = false;
        } else if (!isPayment.equals(""))
        {
            VariableConstant.isAddressCalled = false;
            VariableConstant.isPaymentCalled = true;
            VariableConstant.isReviewCalled = false;
        } else
        {
            VariableConstant.isAddressCalled = false;
            VariableConstant.isReviewCalled = false;
            VariableConstant.isPaymentCalled = false;
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The network check runs on every focus change, both when the window gains focus and when
        // it loses it.
        Utilities.checkAndShowNetworkError(this);

    }

    public void popBackstack()
    {
        // Returns to home by loading HOME in a new transaction; the FragmentManager back stack is
        // left untouched, so an entry pushed by MYEVENT stays there.
        loadFragment("", "HOME");
    }

    public void updateProfilePic()
    {
        // Delegates to the home fragment's own update.
        homeFrag.updateProfilePic();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.e(TAG, "onRequestPermissionsResult: Permission test");
        int i;
        boolean ispermisssion = false;
        // For request code 1, any denied result ends the method with no action; otherwise location
        // setup starts. An empty grantResults array, as when a request is interrupted, leaves
        // ispermisssion false and is handled as granted.
        if (requestCode == 1)
        {
            for (i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    ispermisssion = true;
                    break;
                }
            }
            if (ispermisssion) return;
            else
            {
                // A new LocationUtil is made for the home fragment each time. When its Google API
                // client is not yet connected, a location-settings check starts and
                // isLocationUpdated is set true.
                homeFrag.networkUtilObj = new LocationUtil(this, homeFrag);
                if (!homeFrag.networkUtilObj.isGoogleApiConnected())
                {
                    homeFrag.networkUtilObj.checkLocationSettings();

                    // skip calling onLocationFetch method from google api...
                    //if already connected and got permission
                    homeFrag.isLocationUpdated = true;
                }
            }
        } else if (requestCode == 124)
        {
            Log.d(TAG, "DENY onRequestPermissionsResult: ");
            // After this loop, i holds the index of the first denied result, and the dialog below
            // uses that index.
            for (i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    ispermisssion = true;
                    break;
                }
            }

            if (ispermisssion)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // The message reads profileFrag.myPermissionCameraFileArrayList at that same
                // index, so the list must follow the order in which the permissions were
                // requested; a shorter list throws IndexOutOfBoundsException.
                alertDialogBuilder.setMessage(getResources().getString(R.string.ohuhavedenied) + " " + profileFrag.myPermissionCameraFileArrayList.get(i) + " " + getResources().getString(R.string.pleaseexitapptogivepermission))
                        .setTitle(getResources().getString(R.string.permissionrejected));
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.exitapp), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });

                AlertDialog permissionDeniedAlert = alertDialogBuilder.create();
                // The dialog is shown only while the activity is not finishing.
                if (!isFinishing()) permissionDeniedAlert.show();
            } else
            {
                // When every result was granted, the same location setup as for request code 1
                // runs.
                homeFrag.networkUtilObj = new LocationUtil(this, homeFrag);
                if (!homeFrag.networkUtilObj.isGoogleApiConnected())
                {
                    homeFrag.networkUtilObj.checkLocationSettings();

                    // skip calling onLocationFetch method from google api...
                    //if already connected and got permission
                    homeFrag.isLocationUpdated = true;
                }
            }

        } else
        {
            // Any other request code goes to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }


    //To handle from Myevent fragment
    @Override
    public void onDateSelectedApi(long startDate, long endDate, boolean isClicked)
    {
        Log.e(TAG, "onDateSelectedApi:  fromDate  " + startDate + "  toDate  " + endDate);
        // Forwards the date range and the click flag from the events screen back into the events
        // fragment's onDateSelected.
        myEnventFrag.onDateSelected(startDate, endDate, isClicked);
    }


}
