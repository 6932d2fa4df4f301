/*
 * Shows the signed-in user's support tickets as one scrolling list. onCreate builds the toolbar
 * and an empty RecyclerView whose adapter shares the openCloses list, then getZendexTicket fetches
 * the tickets using the stored email and session. On success, closed tickets are appended first
 * and open ones after them, and the adapter is refreshed once. On error, code 498 opens a
 * session-expired dialog, code 440 refreshes the access token and fetches again, and any other
 * code shows an alert. The "+" toolbar action opens HelpIndexTicketDetails in create mode, and
 * onResume and onDestroy keep VariableConstant.isHelpIndexOpen in step with this screen's
 * lifetime.
 */
package com.ralritix.zendesk.zendesk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.ralritix.zendesk.zendeskadapter.HelpIndexAdapter;
import com.ralritix.zendesk.zendeskpojo.AllTicket;
import com.ralritix.zendesk.zendeskpojo.OpenClose;
import com.ralritix.zendesk.zendeskpojo.TicketClose;
import com.ralritix.zendesk.zendeskpojo.TicketOpen;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpIndex extends AppCompatActivity {

    Toolbar toolHelpIndex;
    private AppTypeface appTypeface;
    private RecyclerView recyclerHelpIndex;
    /**
     * Backing list for helpIndexAdapter, which is given this same instance and is filled in place.
     * Nothing in this class clears it, so each successful fetch appends to what is already there.
     */
    private ArrayList<OpenClose> openCloses;
    private HelpIndexAdapter helpIndexAdapter;
    private RelativeLayout rlHelpIndex;
    private ProgressBar progressbarHelpIndex;
    private SharedPrefs sprefs;
    private AlertProgress alertProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_index);
        appTypeface = AppTypeface.getInstance(this);
        // Must exist before initializeView, because the adapter is constructed around this list.
        openCloses = new ArrayList<>();
        // Order matters: the toolbar uses appTypeface set above, and getZendexTicket needs sprefs
        // and progressbarHelpIndex, which initializeView assigns.
        initializeToolBar();
        initializeView();
        getZendexTicket();
    }

    private void initializeView() {
        sprefs = SharedPrefs.getInstance(this);
        alertProgress = AlertProgress.getInstance(this);
        rlHelpIndex = findViewById(R.id.rlHelpIndex);
        recyclerHelpIndex = findViewById(R.id.recyclerHelpIndex);
        progressbarHelpIndex = findViewById(R.id.progressbarHelpIndex);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerHelpIndex.setLayoutManager(linearLayoutManager);
        helpIndexAdapter = new HelpIndexAdapter(this, openCloses);
        recyclerHelpIndex.setAdapter(helpIndexAdapter);
    }

    private void initializeToolBar() {
        toolHelpIndex = (Toolbar) findViewById(R.id.toolHelpIndex);
        setSupportActionBar(toolHelpIndex);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        TextView tvSkip = (TextView) findViewById(R.id.tv_skip);
        // The built-in title is blanked because the centred tv_center view shows the screen title
        // instead.
        getSupportActionBar().setTitle("");
        tvCenter.setText(R.string.helpcenter);
        // tv_skip is reused as the add-ticket button, shown as a larger red "+".
        tvSkip.setText("+");
        tvSkip.setTextSize(20);
        tvSkip.setTextColor(Utilities.getColor(HelpIndex.this, R.color.red_login));
        tvCenter.setTypeface(appTypeface.getHind_semiBold());
        tvSkip.setTypeface(appTypeface.getHind_semiBold());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolHelpIndex.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolHelpIndex.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ISTOAddTICKET set to true makes the details screen open in create mode with an
                // editable subject and a priority spinner.
                Intent intent = new Intent(HelpIndex.this, HelpIndexTicketDetails.class);
                intent.putExtra("ISTOAddTICKET", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
            }
        });
    }

    /**
     * Shows the progress bar, then sends a GET whose path ends with the user's email, with the
     * stored session and selected language. Both outcomes are handled in the callback below, and a
     * 440 error leads back here through getAccessToken.
     */
    private void getZendexTicket() {
        progressbarHelpIndex.setVisibility(View.VISIBLE);
        OkHttpConnection.requestOkHttpConnection("https://tickets-api.example/zendesk/user/ticket/" + sprefs.getEMail(), OkHttpConnection.Request_type.GET, new JSONObject(), sprefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String result, String response) {
                Log.d("TAG", "SpinneronSuccess: " + response);
                try {
                    AllTicket ticket = new Gson().fromJson(response, AllTicket.class);
                    // If the response has no data or lacks either list, size() throws; the catch
                    // below only logs it.
                    int closeSize = ticket.getData().getClose().size();

                    // Both lists are empty, so the empty-state layout replaces the list.
                    if (closeSize <= 0 && ticket.getData().getOpen().size() <= 0) {
                        rlHelpIndex.setVisibility(View.VISIBLE);
                        recyclerHelpIndex.setVisibility(View.GONE);
                    } else {
                        progressbarHelpIndex.setVisibility(View.GONE);
                        rlHelpIndex.setVisibility(View.GONE);
                        recyclerHelpIndex.setVisibility(View.VISIBLE);
                        // Closed tickets go in before open ones. For example, 2 closed and 3 open
                        // give 5 rows, and the rows at index 0 and index 2 get setFirst(true).
                        if (ticket.getData().getClose().size() > 0) {
                            for (int i = 0; i < ticket.getData().getClose().size(); i++) {
                                TicketClose ticketClose = ticket.getData().getClose().get(i);
                                OpenClose openClose = new OpenClose(ticketClose.getId(),
                                        ticketClose.getTimeStamp(), ticketClose.getStatus(), ticketClose.getSubject(),
                                        ticketClose.getType(), ticketClose.getPriority(), ticketClose.getDescription());
                                // Flags only the first entry of the closed group; the open loop
                                // below does the same for its own first entry.
                                if (i == 0) {
                                    openClose.setFirst(true);
                                }
                                openCloses.add(openClose);

                            }
                        }
                        if (ticket.getData().getOpen().size() > 0) {
                            for (int i = 0; i < ticket.getData().getOpen().size(); i++) {
                                TicketOpen ticketOpen = ticket.getData().getOpen().get(i);
                                OpenClose openClose = new OpenClose(ticketOpen.getId(),
                                        ticketOpen.getTimeStamp(),
                                        ticketOpen.getStatus(),
                                        ticketOpen.getSubject(),
                                        ticketOpen.getType(),
                                        ticketOpen.getPriority(),
                                        ticketOpen.getDescription());
                                if (i == 0) {
                                    openClose.setFirst(true);
                                }
                                openCloses.add(openClose);
                            }
                        }
                        // A single full refresh after both groups have been added.
                        helpIndexAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(String error_code, String response) {
                progressbarHelpIndex.setVisibility(View.GONE);
                // A 502 goes straight to a generic server-problem alert, without parsing the body.
                if (error_code.equals("502")) {
                    alertProgress.alertinfo(getString(R.string.serverProblm));
                } else {
                    try {
                        ErrorHandel errorHandel = new Gson().fromJson(response, ErrorHandel.class);
                        // Maps the status code to a branch index: 498 gives 0 (session expired),
                        // 440 gives 1 (token refresh), and anything else stays -1 and shows the
                        // server's message.
                        int i = -1;
                        switch (error_code) {
                            case "498":
                                i = 0;
                                break;
                            case "440":
                                i = 1;
                                break;
                            default:
                                break;
                        }
                        switch (i) {
                            case 0:
                                sessionExpired(errorHandel.getMessage());
                                break;
                            case 1:
                                // For 440, the error body's data field is used as the session to
                                // request a new access token. The ticket list is fetched again
                                // once the new token is stored.
                                getAccessToken(errorHandel.getData());
                                break;
                            default:
                                alertProgress.alertinfo(errorHandel.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

        });

    }

    /**
     * Sends a GET using the session passed in rather than the stored one. On success, the "data"
     * field of the reply becomes the stored session and the ticket fetch is repeated. This handler
     * has no 440 branch, so it never triggers another refresh itself.
     */
    private void getAccessToken(String session) {

        OkHttpConnection.requestOkHttpConnection("https://auth-api.example/customer/accessToken", OkHttpConnection.Request_type.GET, new JSONObject(), session, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String result, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The session is stored before the retry, so getZendexTicket reads the new
                    // value from sprefs.
                    sprefs.setSession(jsonObject.getString("data"));
                    getZendexTicket();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error_code, String response) {
                if (error_code.equals("502")) {
                    alertProgress.alertinfo(getString(R.string.serverProblm));
                } else {
                    try {
                        ErrorHandel errorHandel = new Gson().fromJson(response, ErrorHandel.class);
                        int i = -1;
                        // Only 498 gets special handling here; every other code shows the message
                        // from the error body.
                        switch (error_code) {
                            case "498":
                                i = 0;
                                break;
                            default:
                                break;
                        }
                        switch (i) {
                            case 0:
                                sessionExpired(errorHandel.getMessage());
                                break;
                            default:
                                alertProgress.alertinfo(errorHandel.getMessage());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

        });

    }

    /**
     * Shows the server's message in a dialog. Once it is clicked, the stored preferences and the
     * message are passed to Utilities.setMAnagerWithBID; the isclick value is not read.
     */
    private void sessionExpired(final String errorMsg) {

        alertProgress.alertPostivionclick(errorMsg, new DialogInterfaceListner() {
            @Override
            public void dialogClick(boolean isclick) {
                Utilities.setMAnagerWithBID(HelpIndex.this, sprefs, errorMsg);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() follows super.onBackPressed(), so the activity is closed on back even if super
        // does not close it.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy, so other code reading this flag sees the screen as closed.
        VariableConstant.isHelpIndexOpen = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, including the return from the details screen.
        VariableConstant.isHelpIndexOpen = true;
    }
}
