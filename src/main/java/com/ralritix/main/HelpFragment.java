/*
 * Shows the user's support tickets in a list and lets the user open a screen to add a new one.
 * Each time the view is created, and whenever the add screen returns, getZendexTicket fetches the
 * tickets for the stored e-mail. It flattens closed tickets, then open ones, into the shared
 * openCloses list and refreshes the adapter, or shows the empty layout when both groups are empty.
 * Error codes from that call decide what follows: a server alert, an expired-session dialog, or a
 * token exchange in getAccessToken that stores a new session and fetches the tickets again. The
 * static VariableConstant.isHelpIndexOpen flag is set on resume and cleared on destroy.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;
import com.ralritix.zendesk.zendesk.HelpIndexTicketDetails;
import com.ralritix.zendesk.zendeskadapter.HelpIndexAdapter;
import com.ralritix.zendesk.zendeskpojo.AllTicket;
import com.ralritix.zendesk.zendeskpojo.OpenClose;
import com.ralritix.zendesk.zendeskpojo.TicketClose;
import com.ralritix.zendesk.zendeskpojo.TicketOpen;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFragment extends Fragment {


    private AppTypeface appTypeface;
    /**
     * Root of the inflated layout. initializeView and initializeToolBar look up their widgets in
     * it, so both need onCreateView to have run first.
     */
    private View view;
    private ImageView ivAbarMenuBtn;
    private RecyclerView recyclerHelpIndex;
    private HelpIndexAdapter helpIndexAdapter;
    /**
     * Backing list shared with helpIndexAdapter. It is created once in onCreate and refilled on
     * each load, so the adapter always sees the same instance.
     */
    private ArrayList<OpenClose> openCloses;
    private ProgressBar progressbarHelpIndex;
    private SharedPrefs sprefs;
    private RelativeLayout rlHelpIndex;
    private AlertProgress alertProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.help_index, container, false);
        initializeView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is wired only here, once the view exists. The add button's result for
        // request code 1 comes back through onActivityResult.
        initializeToolBar();
        initializeView();
        // The ticket request is sent on every view creation and when the ticket screen closes.
        getZendexTicket();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list for any request code and result code, so returning from the add-ticket
        // screen refetches whether or not a ticket was created.
        super.onActivityResult(requestCode, resultCode, data);
        getZendexTicket();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before any view callback, because initializeToolBar reads it for the header
        // and button fonts.
        appTypeface = AppTypeface.getInstance(getActivity());
        openCloses = new ArrayList<>();
    }

    /**
     * Each call builds a new HelpIndexAdapter over the same openCloses list, so entries already
     * loaded stay in the list after the view is rebuilt.
     */
    private void initializeView() {
        sprefs =SharedPrefs.getInstance(getActivity());
        alertProgress = AlertProgress.getInstance(getActivity());
        rlHelpIndex = (RelativeLayout) view.findViewById(R.id.rlHelpIndex);
        recyclerHelpIndex = (RecyclerView)view.findViewById(R.id.recyclerHelpIndex);
        progressbarHelpIndex = (ProgressBar)view.findViewById(R.id.progressbarHelpIndex);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerHelpIndex.setLayoutManager(linearLayoutManager);

        helpIndexAdapter = new HelpIndexAdapter(getActivity(),openCloses);
        recyclerHelpIndex.setAdapter(helpIndexAdapter);

    }

    private void initializeToolBar() {
        ivAbarMenuBtn = (ImageView)view.findViewById(R.id.ivAbarMenuBtn);
        TextView tvHeader = (TextView)view.findViewById(R.id.tv_center);
        TextView tvSkip = (TextView)view.findViewById(R.id.tv_skip);

        tvHeader.setText(R.string.helpcenter);
        tvSkip.setText("+");
        tvSkip.setTextSize(20);
        tvSkip.setTextColor(Utilities.getColor(getActivity(),R.color.red_login));
        tvHeader.setTypeface(appTypeface.getHind_semiBold());
        tvSkip.setTypeface(appTypeface.getHind_semiBold());

        // Back navigation requires the host to be MenuActivity. Any other host makes this cast
        // throw a ClassCastException.
        ivAbarMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MenuActivity)getActivity()).popBackstack();
            }
        });
        // The right-hand toolbar text, shown as a red "+", opens HelpIndexTicketDetails with
        // ISTOAddTICKET set to true. Request code 1 is not checked in onActivityResult.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), HelpIndexTicketDetails.class);
                mIntent.putExtra("ISTOAddTICKET",true);
                startActivityForResult(mIntent, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
            }
        });

    }


    /**
     * Shows the progress bar and requests the ticket list with the stored e-mail in the path,
     * passing the stored session and selected language to the connection helper. Both callbacks
     * hide the progress bar before doing anything else.
     */
    private void getZendexTicket(){
        progressbarHelpIndex.setVisibility(View.VISIBLE);
        /**
         * Get zendesk TICKET API
         */
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/zendesk/user/ticket/" + sprefs.getEMail(),
                OkHttpConnection.Request_type.GET, new JSONObject(), sprefs.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String callBackName, String result) {
                        Log.d("TAG", "SpinneronSuccess: " + result);
                        progressbarHelpIndex.setVisibility(View.GONE);
                        try {
                            /**
                             *Give   RESPONSE IN POJO CLASS
                             */
                            AllTicket zendeskTicket = new Gson().fromJson(result, AllTicket.class);
                            // Cleared before refilling, so each reload replaces the previous
                            // entries instead of appending to them.
                            openCloses.clear();
                            // When both groups are empty, the empty-state layout takes the list's
                            // place. A missing data object or list makes this line throw, and the
                            // catch below only logs it.
                            if(zendeskTicket.getData().getClose().size()<=0  && zendeskTicket.getData().getOpen().size()<=0 ){
                                rlHelpIndex.setVisibility(View.VISIBLE);
                                recyclerHelpIndex.setVisibility(View.GONE);
                            }else{
                                rlHelpIndex.setVisibility(View.GONE);
                                recyclerHelpIndex.setVisibility(View.VISIBLE);
                                // Closed tickets are added before open ones, and the first entry
                                // of each group is flagged with setFirst. For example, 2 closed
                                // and 3 open tickets give 5 entries, with indices 0 and 2 flagged.
                                if (zendeskTicket.getData().getClose().size() > 0) {
                                    for (int i = 0; i < zendeskTicket.getData().getClose().size(); i++) {
                                        TicketClose ticketClose = zendeskTicket.getData().getClose().get(i);
                                        OpenClose openClose = new OpenClose(ticketClose.getId(), ticketClose.getTimeStamp(), ticketClose.getStatus(), ticketClose.getSubject(), ticketClose.getType(), ticketClose.getPriority(), ticketClose.getDescription());
                                        if (i == 0) {
                                            openClose.setFirst(true);
                                        }
                                        openCloses.add(openClose);
                                    }
                                }

                                if (zendeskTicket.getData().getOpen().size() > 0) {
                                    for (int i = 0; i < zendeskTicket.getData().getOpen().size(); i++) {
                                        TicketOpen ticketOpen = zendeskTicket.getData().getOpen().get(i);
                                        OpenClose openClose = new OpenClose(ticketOpen.getId(), ticketOpen.getTimeStamp(), ticketOpen.getStatus(), ticketOpen.getSubject(), ticketOpen.getType(), ticketOpen.getPriority(), ticketOpen.getDescription());
                                        if (i == 0) {
                                            openClose.setFirst(true);
                                        }
                                        openCloses.add(openClose);
                                    }
                                }
                                // One full refresh after both loops, since the whole list was
                                // replaced.
                                helpIndexAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String callBackName, String error) {
                        progressbarHelpIndex.setVisibility(View.GONE);
                        // An answer that comes after the user has left the screen shows nothing:
                        // the fragment no longer has an activity to show it in.
                        if (!isAdded())
                            return;
                        // A 502 is answered with a fixed server alert and its body is not read.
                        // Every other code is parsed as a JSON error that carries a message.
                        if (callBackName.equals("502")) {
                            alertProgress.alertinfo(getString(R.string.serverProblm));
                        } else {
                            try {
                                ErrorHandel errorHandel = new Gson().fromJson(error, ErrorHandel.class);
                                switch (callBackName) {
                                    case "498":
                                        sessionExpired(errorHandel.getMessage());
                                        break;
                                    case "440":
                                        // 440 carries a refresh token in data, which is exchanged
                                        // for a new session. The ticket list is requested
                                        // again once the new session is stored.
                                        getAccessToken(errorHandel.getData());
                                        break;
                                    default:
                                        alertProgress.alertinfo(errorHandel.getMessage());
                                        break;
                                }
                            } catch (Exception e) {
                                // A body that Gson cannot map is only logged here, so no alert is
                                // shown for that error.
                                e.printStackTrace();
                            }
                        }


                    }
                });

    }


    /**
     * Exchanges the given token for a new session, stores it and reloads the tickets. A failure
     * here shows an alert or ends the session, the same way the ticket call does.
     */
    private void getAccessToken(final String session) {
        // The token taken from the 440 body is sent as the session of this request, in place of
        // the stored one.
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/accessToken",
                OkHttpConnection.Request_type.GET, new JSONObject(), session,VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String callBackName, String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The new session is the string under data. It must be stored before
                            // getZendexTicket runs, because that method reads it from sprefs. A
                            // body without data throws JSONException, which is logged and leaves
                            // the list unreloaded.
                            sprefs.setSession(jsonObject.getString("data"));
                            getZendexTicket();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String callBackName, String error) {
                        if (!isAdded())
                            return;
                        if (callBackName.equals("502")) {
                            alertProgress.alertinfo(getString(R.string.serverProblm));
                        } else {
                            try {
                                ErrorHandel errorHandel = new Gson().fromJson(error, ErrorHandel.class);
                                // There is no 440 case here, so a second 440 falls to default and
                                // shows its message instead of requesting another token. This
                                // keeps the exchange from looping.
                                switch (callBackName) {
                                    case "498":
                                        sessionExpired(errorHandel.getMessage());
                                        break;
                                    default:
                                        alertProgress.alertinfo(errorHandel.getMessage());
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    /**
     * isHelpIndexOpen is true while this screen is resumed and false once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VariableConstant.isHelpIndexOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        VariableConstant.isHelpIndexOpen =true;
    }

    /**
     * Shows msg in a dialog. Once the positive button is clicked, it passes the activity, prefs
     * and msg to Utilities.setMAnagerWithBID.
     */
    private void sessionExpired(final String msg) {
        alertProgress.alertPostivionclick(msg, new DialogInterfaceListner() {
            @Override
            public void dialogClick(boolean isClicked) {
                Utilities.setMAnagerWithBID(getActivity(), sprefs, msg);
            }
        });

    }

}
