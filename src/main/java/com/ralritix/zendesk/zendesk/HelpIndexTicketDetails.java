/*
 * Shows a single support ticket's conversation, in one of two modes chosen by the ISTOAddTICKET
 * intent extra. Create mode shows an editable subject and a priority spinner; the first message
 * sent creates the ticket through ZendeskController, and the flag then switches to comment mode.
 * View mode disables the subject, asks the controller for the ticket whose id came in as
 * ZendeskId, and fills the header and message list when the result arrives through the
 * ZendeskInterFace callbacks. Every sent message is added to zendexDataEvents at once, stamped
 * with the current time, without waiting for the server's reply. onCreate must read the extras and
 * build priorityTitles before initializeArrayList, because the spinner rows are built from those
 * titles.
 */
package com.ralritix.zendesk.zendesk;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.zendesk.ZendeskController;
import com.ralritix.zendesk.ZendeskInterFace;
import com.ralritix.zendesk.zendeskadapter.HelpIndexRecyclerAdapter;
import com.ralritix.zendesk.zendeskadapter.SpinnerAdapter;
import com.ralritix.zendesk.zendeskpojo.SpinnerRowItem;
import com.ralritix.zendesk.zendeskpojo.ZendexDataEvent;
import com.ralritix.zendesk.zendeskpojo.ZendexHistory;

import java.util.ArrayList;
import java.util.Date;

public class HelpIndexTicketDetails extends AppCompatActivity implements ZendeskInterFace {

    /**
     * Index-aligned with priorityTitles (low, normal, high, urgent). Entry n of each array forms
     * spinner row n, so both arrays must keep four entries in the same order.
     */
    public static final Integer[] priorityColor = {R.color.green_continue,
            R.color.livemblue3498, R.color.safron, R.color.red_real};
    private AppTypeface appTypeface;
    private HelpIndexRecyclerAdapter helpIndexRecyclerAdapter;
    private ArrayList<ZendexDataEvent> zendexDataEvents = new ArrayList<>();
    private boolean isToAddTicket;
    private EditText etWriteMsg;
    private String subject;
    private EditText etHelpIndexSubject, etHelpIndexSubjectPre;
    private TextView tvHelpIndexDateNTimePre, spinnerHelpIndexPre;
    private String priority;
    private SharedPrefs sharedPrefs;
    private ZendeskController zendexController;
    private ProgressBar progressBar;
    /**
     * Stays 0 when the ZendeskId extra is absent, which is the case in create mode.
     */
    private int zenId;
    private String[] priorityTitles;
    private ArrayList<SpinnerRowItem> rowItems;
    private AlertProgress alertProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_help_index_ticket);
        // Defaults to false, so an intent without this extra opens view mode.
        isToAddTicket = getIntent().getBooleanExtra("ISTOAddTICKET",false);
        if (getIntent().getExtras()!=null){
            zenId = getIntent().getIntExtra("ZendeskId",0);
        }
        priorityTitles = new String[]{getString(R.string.priorityLow),
                getString(R.string.priorityNormal),getString(R.string.priorityHigh),
                getString(R.string.priorityUrgent)};
        initializeArrayList();
        initializeToolBar();
        initializeView();
    }

    private void initializeArrayList() {

        appTypeface = AppTypeface.getInstance(HelpIndexTicketDetails.this);
        sharedPrefs = SharedPrefs.getInstance(HelpIndexTicketDetails.this);
        // This activity implements ZendeskInterFace and is handed to the controller, so onSuccess,
        // onError and the other overrides below receive the controller's results.
        zendexController = new ZendeskController(HelpIndexTicketDetails.this,sharedPrefs,HelpIndexTicketDetails.this);
        rowItems = new ArrayList<SpinnerRowItem>();
        rowItems.add(new SpinnerRowItem(priorityColor[0], priorityTitles[0]));
        rowItems.add(new SpinnerRowItem(priorityColor[1], priorityTitles[1]));
        rowItems.add(new SpinnerRowItem(priorityColor[2], priorityTitles[2]));
        rowItems.add(new SpinnerRowItem(priorityColor[3], priorityTitles[3]));

    }

    private void initializeView() {
        alertProgress = AlertProgress.getInstance(HelpIndexTicketDetails.this);
        if (isToAddTicket){
            CardView cardView = findViewById(R.id.cardHelpIndexTicket);
            TextView tvImageText = findViewById(R.id.tvHelpIndexImageText);
            ImageView ivImage = findViewById(R.id.ivHelpIndexImage);
            TextView tvCustName = findViewById(R.id.tvHelpIndexCustName);
            TextView tvDateTime = findViewById(R.id.tvHelpIndexDateNTime);
            etHelpIndexSubject = findViewById(R.id.etHelpIndexSubject);
            ImageView ivPriority = findViewById(R.id.ivHelpCenterPriority);
            Spinner spinnerHelpIndex = findViewById(R.id.spinnerHelpIndex);

            etHelpIndexSubject.setTypeface(appTypeface.getHind_regular());
            tvDateTime.setTypeface(appTypeface.getHind_regular());
            tvCustName.setTypeface(appTypeface.getHind_medium());
            tvImageText.setTypeface(appTypeface.getHind_semiBold());
            // Starts with row 0 (low), matching the spinner's initial selection, so a ticket can
            // be created without touching the spinner.
            priority = rowItems.get(0).getPriority();
            spinnerHelpIndex.setAdapter(new SpinnerAdapter(HelpIndexTicketDetails.this, R.layout.spinner_adapter, R.id.tvSpinnerPriority, rowItems));
            Log.d("TAG", "initializeView: "+spinnerHelpIndex.getSelectedItem().toString());
            spinnerHelpIndex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("TAG", "onItemSelected: "+position);
                    // Keeps priority in step with the chosen row; this value is sent with
                    // callApiToCreateTicket.
                    priority = rowItems.get(position).getPriority();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            cardView.setVisibility(View.VISIBLE);
            String name = sharedPrefs.getFirstname() + " " + sharedPrefs.getLastname();
            tvCustName.setText(name);
            // The avatar letter is the first character of the combined "first last" string.
            tvImageText.setText(""+name.charAt(0));
            // Assumes the formatted date contains at least one comma; the first two
            // comma-separated parts are joined with " | ".
            String[] strings = Utilities.getFormattedDate(new Date(System.currentTimeMillis())).split(",");
            String f = strings[0] + " | " + strings[1];
            tvDateTime.setText(f);
        }else {
            // progressBar is only found in this branch, so it stays null in create mode.
            progressBar = findViewById(R.id.progress_bar);

            CardView cardView = findViewById(R.id.cardHelpIndexTicketPre);
            TextView tvImageText = findViewById(R.id.tvHelpIndexImageTextPre);
            ImageView ivImage = findViewById(R.id.ivHelpIndexImagePre);
            TextView tvCustName = findViewById(R.id.tvHelpIndexCustNamePre);
            tvHelpIndexDateNTimePre = findViewById(R.id.tvHelpIndexDateNTimePre);
            etHelpIndexSubjectPre = findViewById(R.id.etHelpIndexSubjectPre);
            ImageView ivPriority = findViewById(R.id.ivHelpCenterPriorityPre);
            spinnerHelpIndexPre = findViewById(R.id.spinnerHelpIndexPre);
            etHelpIndexSubjectPre.setEnabled(false);
            spinnerHelpIndexPre.setTypeface(appTypeface.getHind_regular());
            tvCustName.setTypeface(appTypeface.getHind_medium());
            tvImageText.setTypeface(appTypeface.getHind_semiBold());
            etHelpIndexSubjectPre.setTypeface(appTypeface.getHind_regular());
            tvHelpIndexDateNTimePre.setTypeface(appTypeface.getHind_regular());
            cardView.setVisibility(View.VISIBLE);
            String name = sharedPrefs.getFirstname() + " " + sharedPrefs.getLastname();
            tvCustName.setText(name);
            tvImageText.setText(""+name.charAt(0));
            // The bar stays visible until onHideProgress runs from one of the controller
            // callbacks.
            progressBar.setVisibility(View.VISIBLE);
            zendexController.callApiToGetTicketInfo(zenId);
        }

        // The adapter shares zendexDataEvents, so both server history and locally sent messages
        // appear after notifyDataSetChanged.
        helpIndexRecyclerAdapter = new HelpIndexRecyclerAdapter(HelpIndexTicketDetails.this, zendexDataEvents);
        RecyclerView recyclerViewHelpCenterDetails = findViewById(R.id.recyclerViewHelpIndex);
        recyclerViewHelpCenterDetails.setLayoutManager(new LinearLayoutManager(HelpIndexTicketDetails.this));
        recyclerViewHelpCenterDetails.setAdapter(helpIndexRecyclerAdapter);
        etWriteMsg = findViewById(R.id.etWriteMsg);
        TextView tvSend = findViewById(R.id.tvHelpIndexSend);
        etWriteMsg.setTypeface(appTypeface.getHind_regular());
        tvSend.setTypeface(appTypeface.getHind_medium());
        tvSend.setOnClickListener(sendQueryMsg());

    }

    /**
     * Messages that are empty after trimming are ignored. In create mode, an empty subject shows a
     * toast and nothing is sent.
     */
    private View.OnClickListener sendQueryMsg() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = etWriteMsg.getText().toString().trim();
                if (!msg.isEmpty()) {
                    if (isToAddTicket) {
                        subject = etHelpIndexSubject.getText().toString().trim();
                        if (!subject.isEmpty()) {
                            // The message is shown locally right away. Then the subject is locked
                            // and isToAddTicket is cleared, so any later send goes to the comment
                            // branch.
                            zendexController.callApiToCreateTicket(msg,subject,priority);
                            setAndNotifyAdapter(sharedPrefs.getFirstname()+" "+sharedPrefs.getLastname(),msg);
                            etHelpIndexSubject.setEnabled(false);
                            isToAddTicket = false;
                            Utilities.hideKeyboard(HelpIndexTicketDetails.this);
                            etWriteMsg.setText("");
                        } else
                            Toast.makeText(HelpIndexTicketDetails.this, "Please add subject", Toast.LENGTH_SHORT).show();
                    } else {
                        // In view mode, each message is posted as a comment on the ticket
                        // identified by zenId.
                        zendexController.callApiToCommentOnTicket(msg,zenId);
                        etWriteMsg.setText("");
                        setAndNotifyAdapter(sharedPrefs.getFirstname()+" "+sharedPrefs.getLastname(),msg);
                        Utilities.hideKeyboard(HelpIndexTicketDetails.this);
                    }
                }
            }
        };
    }

    private void setAndNotifyAdapter(String authorName, String message) {
        // The timestamp is stored in seconds, matching the server history that onSuccess
        // multiplies by 1000. For example, 5,250 ms becomes 5.
        long timeStamp = System.currentTimeMillis()/1000;
        ZendexDataEvent dataEvent = new ZendexDataEvent();
        dataEvent.setBody(message);
        dataEvent.setName(authorName);
        dataEvent.setTimeStamp(timeStamp);
        zendexDataEvents.add(dataEvent);
        helpIndexRecyclerAdapter.notifyDataSetChanged();
    }

    private void initializeToolBar() {
        Toolbar toolHelpCenter = findViewById(R.id.tool_helpindex_ticket);
        setSupportActionBar(toolHelpCenter);
        TextView tvCenter = findViewById(R.id.tv_center);
        getSupportActionBar().setTitle("");
        // The centred title depends on isToAddTicket, which onCreate must read before this method
        // runs.
        if (isToAddTicket)
            tvCenter.setText(R.string.newTicket);
        else
            tvCenter.setText(R.string.ticket);
        tvCenter.setTypeface(appTypeface.getHind_semiBold());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolHelpCenter.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolHelpCenter.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide-down exit pairs with the slide_in_up transition HelpIndex uses when it opens
        // this screen.
        overridePendingTransition(R.anim.mainfadein,R.anim.slide_down_acvtivity);
    }

    @Override
    public void onShowProgress() {

    }

    @Override
    public void onHideProgress() {
        // progressBar is only assigned in the existing-ticket branch.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Handles the ticket-info reply in view mode. The server's events are appended after any
     * messages already added locally, and the subject, date and priority fill the read-only
     * header. Any parsing failure is only logged.
     */
    @Override
    public void onSuccess(String response) {
        try {
            ZendexHistory zendexHistory = new Gson().fromJson(response, ZendexHistory.class);
            zendexDataEvents.addAll(zendexHistory.getData().getEvents());
            helpIndexRecyclerAdapter.notifyDataSetChanged();
            etHelpIndexSubjectPre.setText(zendexHistory.getData().getSubject());
            // The timestamp is in seconds; the 1000L keeps the multiplication in long arithmetic
            // before it is used as milliseconds for Date.
            String[] strings = Utilities.getFormattedDate(new Date(zendexHistory.getData().getTimeStamp()*1000L)).split(",");
            String f = strings[0] + " | " + strings[1];
            tvHelpIndexDateNTimePre.setText(f);

            subject =zendexHistory.getData().getSubject() ;
            priority = zendexHistory.getData().getPriority() ;
            // In view mode, the priority is shown as the plain text returned by the server.
            spinnerHelpIndexPre.setText(priority);
            onHideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onZendexTicketAdded(String response) {
        // Once the controller reports the new ticket, the screen closes and returns to the list.
        onBackPressed();
    }

    @Override
    public void onError(String msg) {
        onHideProgress();
        // Hides the progress bar first, so an error does not leave the spinner running behind the
        // alert.
        alertProgress.alertinfo(msg);
    }

    @Override
    public void onSessionExpired(String msg) {
        // Only hides the progress bar; this screen shows no dialog for an expired session.
        onHideProgress();
    }
}
