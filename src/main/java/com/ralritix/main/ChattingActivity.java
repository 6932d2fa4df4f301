/*
 * Runs a chat screen between the signed-in customer and one provider for a single booking id,
 * merging server history, live messages and local sends into one list. On start it reads the
 * booking and provider from the intent, asks ApplicationController to open an MQTT connection or
 * subscribe to the customer's message topic, loads history over HTTP and subscribes an RxJava
 * observer to the shared ChatData stream. Typed text and uploaded-image results are posted to the
 * server and appended locally straight away, while incoming items arrive through the observer.
 * Both paths go through notifyAdapter, which appends to chatDataArry, refreshes the adapter, plays
 * a sound and scrolls down. Static flags in VariableConstant track whether the screen is open, and
 * onDestroy unsubscribes the topic, disposes the stream and releases both players.
 */
package com.ralritix.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.adapter.ChattingAdapter;
import com.ralritix.interfaceMgr.ImageUploadedAmazon;
import com.ralritix.pojoResponce.ChatData;
import com.ralritix.pojoResponce.ChatDataObervable;
import com.ralritix.pojoResponce.ChatResponseHistory;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.HandlePictureEvents;
import com.ralritix.utilities.MqttEvents;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: the send label and the attach icon both route to onClick, which tells
 * them apart by view id.
 */
public class ChattingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Booking id taken from the "BID" extra; stays 0 if the extra is missing, and is used in the
     * history path, the event label, the unread-count key and every sent message.
     */
    private long bid;
    private SharedPrefs sharedPrefs;
    private ProgressBar chatProgress;
    private AlertProgress alertProgress;
    /**
     * One JSONObject is reused for every send, so each call to sendMessage overwrites the same six
     * keys rather than building a new body.
     */
    private JSONObject jsonObj;
    private AppTypeface appTypeface;
    private RecyclerView rcvChatMsg;
    private ArrayList<ChatData> chatDataArry;
    private ChattingAdapter cAdapter;
    private EditText etMsg;
    private String cId, proId, proName;
    private Observer<ChatData> observer;
    private Disposable chatDisposable;
    private MediaPlayer incoming, outgoing;
    private HandlePictureEvents handlePicEvent;
    /**
     * Message kind for the next send: 1 for typed text, 2 for the string returned by a finished
     * image upload.
     */
    private int typeMsg;
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 11;
    /**
     * Timestamp of the last item accepted from the observer, used to drop an item whose timestamp
     * repeats the one just before it.
     */
    private long responcecTimeStap = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        // Must run before initializeView, which reads bid and proId for the event label, the log
        // and the history request.
        getIntents();
        // The list has to exist before initializeView, because the adapter is built around this
        // same instance and later appends must show up in it.
        chatDataArry = new ArrayList<>();
        appTypeface = AppTypeface.getInstance(this);
        initializeView();
        initializeToolBar();
        // handlePicEvent is only created inside initializeToolBar, so restoring the pending camera
        // file has to come after that call.
        handlePicEvent.newFile = HandlePictureEvents.restoreNewFile(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending picture file across recreation so the crop step in onActivityResult
        // can still find it.
        HandlePictureEvents.saveNewFile(outState, handlePicEvent.newFile);
    }

    private void getIntents() {
        // The two string extras come back null when absent; proName is then shown as an empty
        // title and proId is sent as the target.
        bid = getIntent().getLongExtra("BID", 0);
        proId = getIntent().getStringExtra("PROID");
        proName = getIntent().getStringExtra("PRONAME");
    }

    private void initializeToolBar() {
        // Created here rather than in initializeView; onCreate relies on this order when it
        // restores newFile.
        handlePicEvent = new HandlePictureEvents(ChattingActivity.this);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbarChatting) ;
        setSupportActionBar(toolbar);
        TextView tvChatProName = (TextView)findViewById(R.id.tvchatproname);
        // The default title is blanked so only the custom name view inside the toolbar shows the
        // provider.
        getSupportActionBar().setTitle("");
        tvChatProName.setText(proName);
        tvChatProName.setTypeface(appTypeface.getHind_semiBold());

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        // The toolbar arrow behaves like the hardware back key, which also ends in finish().
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initializeView() {
        // The customer id read here is the MQTT topic suffix, the fromID of every sent message and
        // the value that marks history items as the customer's own.
        sharedPrefs = SharedPrefs.getInstance(this);
        chatProgress = (ProgressBar)findViewById(R.id.chatProgress);
        alertProgress = AlertProgress.getInstance(this);
        jsonObj = new JSONObject();
        cId = sharedPrefs.getCustomerSid();
        // One player per direction; notifyAdapter picks outgoing for which == 1 and incoming
        // otherwise.
        incoming = MediaPlayer.create(ChattingActivity.this, R.raw.incoming);
        outgoing = MediaPlayer.create(ChattingActivity.this, R.raw.send_message);
        Log.d("initializeView","CUSTOMERId: " + cId + " ProId " + proId);
        // When no connection exists yet, only createMQttConnection is called here; the subscribe
        // branch runs when the connection is already up.
        if (!ApplicationController.getInstance().isMqttConnected()) {
            ApplicationController.getInstance().createMQttConnection(cId);
        } else {
            // Already connected: subscribe to this customer's message topic
            ApplicationController.getInstance().subscribeToTopic(MqttEvents.Message.value + "/" + cId, 2);
        }

        ImageView ivAddFiles = (ImageView)findViewById(R.id.ivAddFiles);
        TextView tvChatProName = (TextView)findViewById(R.id.tvchatproname);
        TextView tvSend = (TextView)findViewById(R.id.tvSend);
        TextView tvEventId = (TextView)findViewById(R.id.tvEventId);
        etMsg = (EditText)findViewById(R.id.etMsg);
        rcvChatMsg = (RecyclerView) findViewById(R.id.rcvChatMsg);
        // Shows the booking id after the localized label, for example label text plus " 1234" when
        // bid is 1234.
        tvEventId.setText(getResources().getString(R.string.eventId) +" "+ bid);


        //Recyclerview ...
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter holds chatDataArry itself, so callers change the list and then call
        // notifyDataSetChanged instead of passing new data.
        cAdapter = new ChattingAdapter(ChattingActivity.this, chatDataArry);
        rcvChatMsg.setLayoutManager(layoutManager);

        // Items slide in from the bottom each time the layout animation runs.
        LayoutAnimationController controller= AnimationUtils.loadLayoutAnimation(this, R.anim.layoutanimation_from_bottom);
        rcvChatMsg.setLayoutAnimation(controller);
        rcvChatMsg.setAdapter(cAdapter);

        // On a normal onCreate the list was just created empty, so the else branch shows the
        // spinner and loads history; the first branch re-fetches only when
        // VariableConstant.isChattingCalled is set.
        if(chatDataArry.size() > 0){
            Log.d("Chatin","initializeView: " + chatDataArry.get(0).getContent());
            Log.d("TAG", "initializeView: "+VariableConstant.isChattingCalled);
            if(VariableConstant.isChattingCalled){
                chatProgress.setVisibility(View.VISIBLE);
                callChatHistory();
            }else{
                cAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }else{
            chatProgress.setVisibility(View.VISIBLE);
            callChatHistory();
        }

        // Refreshes and scrolls only when items are already present; history results refresh the
        // list themselves in callChatHistory.
        if(chatDataArry.size() > 0){
            cAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
        tvChatProName.setTypeface(appTypeface.getHind_semiBold());
        tvEventId.setTypeface(appTypeface.getHind_regular());
        etMsg.setTypeface(appTypeface.getHind_regular());
        tvSend.setTypeface(appTypeface.getHind_semiBold());
        ivAddFiles.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        // Subscribed last, after the adapter and list are ready, because onNext calls
        // notifyAdapter, which touches both.
        initializeRxJava();
    }


    @Override
    public void onClick(View v) {
        // Only the send label has its own case; every other clicked view, which here is the attach
        // icon, goes to the permission check and then the picture dialog.
        switch (v.getId()){
            case R.id.tvSend:
                if(!etMsg.getText().toString().trim().isEmpty()){
                    String msg = etMsg.getText().toString().trim();
                    // The field is cleared before sending so the same text is not posted twice;
                    // blank or whitespace-only input never reaches this point.
                    etMsg.setText("");
                    typeMsg = 1;
                    // Timestamps are whole seconds, for example 5432 ms becomes 5; history merging
                    // and observer de-duplication compare these second values.
                    long milisec = (System.currentTimeMillis()/1000);
                    sendMessage(msg,typeMsg,milisec);
                }
                break;
            default:
                checkPermission();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the unread counter stored under this booking id to 0 each time the screen comes
        // back.
        sharedPrefs.setChatCount(""+bid,0);
        // isChattingOpen is cleared again in onPause and onDestroy, so it stays true only while
        // this screen is in the foreground.
        VariableConstant.isChattingOpen = true;
        VariableConstant.isChattingToSave = true;
        // Repeats the connect-or-subscribe step from initializeView so a connection lost while
        // paused is restored on return.
        if (!ApplicationController.getInstance().isMqttConnected()) {
            ApplicationController.getInstance().createMQttConnection(cId);
        } else {
            ApplicationController.getInstance().subscribeToTopic(MqttEvents.Message.value + "/" + cId, 2);
        }
    }

    private void initializeRxJava() {
        // Receives chat items pushed through ChatDataObervable for as long as this screen is
        // subscribed.
        observer = new Observer<ChatData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is kept so onDestroy can end the subscription.
                chatDisposable = d;
            }

            @Override
            public void onNext(ChatData value) {
                // Compares only with the previous accepted item: timestamps 10, 10, 11 add two
                // rows, while 10, 11, 10 add three.
                if (responcecTimeStap != value.getTimestamp()) {
                    responcecTimeStap = value.getTimestamp();
                    // Incoming items are stored with fromID set to cId and targetId to proId, and
                    // which == 2 marks them as the provider's side.
                    notifyAdapter(value.getTimestamp(), value.getType(), value.getContent(), cId, proId, 2);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // The subscription is what sets chatDisposable through onSubscribe above.
        ChatDataObervable.getInstance().subscribe(observer);
    }

    /**
     * Posts one message to the server and then shows it locally; the local row and sound do not
     * depend on the server reply, since onSuccess only logs.
     */
    private void sendMessage(String msg, final int type, final long milisec) {
        try {
            // A failed put jumps to the catch below, skipping the request and the local row.
            jsonObj.put("type", type);
            jsonObj.put("timestamp", milisec);
            jsonObj.put("content",msg);
            jsonObj.put("fromID", cId);
            jsonObj.put("bid", ""+bid);
            jsonObj.put("targetId", proId);

            Log.d("Kelvor" ,"sendMessage: https://api.chatdesk.example/message");
            // The session token from SharedPrefs and the selected language go with every message
            // post.
            OkHttpConnection.requestOkHttpConnection("https://api.chatdesk.example/message",
                    OkHttpConnection.Request_type.POST,
                    jsonObj,
                    sharedPrefs.getSession(),
                    VariableConstant.SelLang,new OkHttpConnection.JsonResponceCallback() {
                        @Override
                        public void onSuccess(String code, String response) {
                            Log.d("TAG", "sendMessageRec: "+response);
                        }

                        @Override
                        public void onError(String code, String body) {
                            // 502 shows a fixed server-problem alert without parsing the body; any
                            // other code parses the body as ErrorHandel first.
                            if (code.equals("502")) {
                                alertProgress.alertinfo(ChattingActivity.this.getString(R.string.serverProblm));
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    ErrorHandel msgPojo = gson.fromJson(body, ErrorHandel.class);
                                    switch (code) {
                                        case "498":
                                            sessionExpired(msgPojo.getMessage());
                                            break;
                                        case "440":
                                            // 440 passes the data field of the error body to
                                            // getAccessToken, which sends it as the token of the
                                            // refresh request.
                                            getAccessToken(msgPojo.getData());
                                            break;
                                        default:
                                            alertProgress.alertinfo(msgPojo.getMessage());
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            // which == 1 marks the row as the customer's own and plays the outgoing sound.
            notifyAdapter(milisec,type,msg, cId,proId,1);
            scrollToBottom();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single place that adds a row: builds a ChatData from the arguments, appends it, refreshes
     * the whole adapter, plays a sound and scrolls to the newest row.
     */
    private void notifyAdapter(long milisec, int type, String msg,String cId, String proid, int which) {
        ChatData chatData = new ChatData();
        chatData.setTimestamp(milisec);
        chatData.setType(type);
        chatData.setTargetId(proid);
        chatData.setFromID(cId);
        chatData.setContent(msg);
        // custProType is the side flag the history code also sets: 1 for the customer, 2 for the
        // provider.
        chatData.setCustProType(which);
        chatDataArry.add(chatData);
        cAdapter.notifyDataSetChanged();
        // Any which other than 1 plays the incoming sound.
        if(which == 1){
            outgoing.start();
        }else{
            incoming.start();
        }
        scrollToBottom();
    }

    /**
     * Jumps to the last adapter position, which after the ascending sort in callChatHistory is the
     * newest message.
     */
    private void scrollToBottom() {
        rcvChatMsg.scrollToPosition(cAdapter.getItemCount()-1);
    }

    private void checkPermission() {
        // Runtime permissions start at API 23; older versions open the picker directly.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.clear();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);

            // When this check returns true the picker opens at once; the same request code is
            // matched in onRequestPermissionsResult.
            if (AppPermissionsRunTime.checkPermission(ChattingActivity.this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                selectImage();
            }
        } else {
            selectImage();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_PERMISSION_MULTIPLE:
                // Every result is checked; one denied permission is enough to block the picker.
                boolean isAnyDenied = false;

                // loop on all the result of permissions
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAnyDenied = true;
                    }
                }
                // With an empty grantResults array nothing is marked denied, so the picker opens
                // in that case as well.
                if (!isAnyDenied)
                {
                    selectImage();
                }
                else
                {
                    // The alert text ends with the request code, giving the denied-permission
                    // message followed by " 11".
                    alertProgress.alertinfo(getResources().getString(R.string.permissiondenied) + " " + REQUEST_CODE_PERMISSION_MULTIPLE);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }

    private void selectImage() {
        // The dialog is owned by HandlePictureEvents; its results come back through
        // onActivityResult.
        handlePicEvent.openDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags are cleared so the rest of the app no longer treats this chat as open.
        VariableConstant.isChattingOpen = false;
        VariableConstant.isChattingToSave = false;
        // Uses the same topic string built in initializeView and onResume, the message topic plus
        // "/" and cId.
        ApplicationController.getInstance().unsubscribeToTopic(MqttEvents.Message.value + "/" + cId);
        if (chatDisposable != null) {
            chatDisposable.dispose();
        }
        // Called directly after disposal; its body here is empty.
        observer.onComplete();
        if (incoming != null) {
            incoming.release();
        }
        if (outgoing != null) {
            outgoing.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VariableConstant.isChattingOpen = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 12:
                // Reads the file path from the "image-path" extra; nothing is uploaded when it is
                // null.
                String filepath = data.getStringExtra("image-path");
                if (filepath != null) {
                    try {
                        // Uploads the chosen file under "ProfileImages"; only on success does a
                        // chat message follow, while failures are just logged.
                        handlePicEvent.uploadToAmazon(ChattingActivity.this, "ProfileImages", new File(filepath), new ImageUploadedAmazon() {
                            @Override
                            public void onSuccessAdded(String s) {
                                Log.e("TAG_AMZ", "onSuccessAdded: Chat "+s);
                                // The upload result string becomes the message content, sent as
                                // type 2 with the current time in seconds.
                                typeMsg = 2;
                                sendMessage(s,typeMsg,System.currentTimeMillis()/1000);
                                Log.e("TAG_AMZ", "onSuccessAdded: sendMsg called "+typeMsg);
                            }

                            @Override
                            public void onerror(String s) {
                                Log.e("TAG_AMZ", "onerror: Chat "+s);

                            }
                        });

                    } catch (Exception e) {
                        Log.e("TAG_AMZ", "Exception "+e);
                        e.printStackTrace();
                    }
                }
                break;
            // The returned content URI is handed to handlePicEvent.gallery when data is present.
            case 1111:
                if (data != null) {
                    handlePicEvent.gallery(data.getData());
                }
                break;
            case 11:
                // Crops the file kept in newFile, which onSaveInstanceState preserves if the
                // activity was recreated meanwhile.
                handlePicEvent.startCropImage(handlePicEvent.newFile);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain or loss, so the network check repeats whenever a dialog or
        // another window takes focus.
        Utilities.checkAndShowNetworkError(ChattingActivity.this);
    }


    /**
     * Requests a fresh session with the given value as the token and stores the returned data
     * field as the new session; it does not resend any message.
     */
    private void getAccessToken(String msg) {
        OkHttpConnection.requestOkHttpConnection("https://api.chatdesk.example/customer/accessToken",
                OkHttpConnection.Request_type.GET,
                new JSONObject(),
                msg,
                 VariableConstant.SelLang
                ,new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String code, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Later requests read the session from SharedPrefs, so they pick up
                            // this stored value.
                            sharedPrefs.setSession(json.getString("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String code, String body) {
                        if (code.equals("502")) {
                            alertProgress.alertinfo(ChattingActivity.this.getString(R.string.serverProblm));
                        } else {
                            try {
                                Gson gson = new Gson();
                                ErrorHandel msgPojo = gson.fromJson(body, ErrorHandel.class);
                                switch (code) {
                                    case "498":
                                        sessionExpired(msgPojo.getMessage());
                                        break;
                                    default:
                                        alertProgress.alertinfo(msgPojo.getMessage());
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void sessionExpired(String message) {
        // Shows the message with a single action; the listener runs whatever isActionDone is.
        alertProgress.alertPostivionclick(message, new DialogInterfaceListner() {
            @Override
            public void dialogClick(boolean isActionDone) {
                // Passes this screen, the prefs and the message to Utilities.setMAnagerWithBID on
                // dialog click.
                Utilities.setMAnagerWithBID(ChattingActivity.this, sharedPrefs, message);
            }
        });
    }

    /**
     * Loads the booking's history, merges it into chatDataArry, sorts ascending by timestamp and
     * refreshes the list; the spinner is hidden on error and on a successful parse.
     */
    private void callChatHistory() {
        Log.d("Kelvor" ,"callChatHistory: https://api.chatdesk.example/chatHistory/" + bid +"/0");
        OkHttpConnection.requestOkHttpConnection("https://api.chatdesk.example/chatHistory/" + bid +"/0",
                OkHttpConnection.Request_type.GET,
                new JSONObject(),
                sharedPrefs.getSession(),
                VariableConstant.SelLang,new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String code, String response) {
                        // Cleared on every successful reply so a later initializeView with
                        // existing rows only redraws instead of fetching again.
                        VariableConstant.isChattingCalled = false;
                        try{
                            Gson gson = new Gson();
                            ChatResponseHistory chatHistory = gson.fromJson(response, ChatResponseHistory.class);
                            // When the list already has messages, each history entry is compared
                            // with each existing message. Every entry whose timestamp matches none
                            // of them is appended as a new ChatData. fromID in the copy is
                            // always set to cId, while custProType keeps the true sender.
                            if(chatDataArry.size() > 0){
                                int existingCount = chatDataArry.size();
                                for(int j = 0; j < chatHistory.getData().size(); j++){
                                    boolean found = false;
                                    for(int i = 0; i < existingCount; i++){
                                        if(chatDataArry.get(i).getTimestamp() == chatHistory.getData().get(j).getTimestamp()){
                                            found = true;
                                            break;
                                        }
                                    }
                                        if(!found){
                                            if(chatHistory.getData().get(j).getFromID().equals(cId)){
                                                chatHistory.getData().get(j).setCustProType(1);
                                            }else{
                                                chatHistory.getData().get(j).setCustProType(2);
                                            }
                                            ChatData chatData = new ChatData();
                                            chatData.setTimestamp(chatHistory.getData().get(j).getTimestamp());
                                            chatData.setType(chatHistory.getData().get(j).getType());
                                            chatData.setTargetId(proId);
                                            chatData.setFromID(cId);
                                            chatData.setContent(chatHistory.getData().get(j).getContent());
                                            chatData.setCustProType(chatHistory.getData().get(j).getCustProType());
                                            chatDataArry.add(chatData);
                                        }
                                }
                            }else{
                                // An empty list takes the whole reply unless the message says "No
                                // Data found"; each item is first tagged 1 when its fromID equals
                                // cId, otherwise 2.
                                if(!chatHistory.getMessage().equals("No Data found")) {
                                    for (int i = 0; i < chatHistory.getData().size(); i++) {
                                        if (chatHistory.getData().get(i).getFromID().equals(cId)) {
                                            chatHistory.getData().get(i).setCustProType(1);
                                        } else {
                                            chatHistory.getData().get(i).setCustProType(2);
                                        }
                                    }
                                    chatDataArry.addAll(chatHistory.getData());
                                }
                            }
                            if(chatDataArry.size() > 0) {
                                // Sorts oldest first by timestamp difference, so merged history
                                // and live rows interleave by time, for example 30, 10, 20 becomes
                                // 10, 20, 30.
                                Collections.sort(chatDataArry, new Comparator<ChatData>() {
                                    @Override
                                    public int compare(ChatData chatdata, ChatData chatdata1) {
                                        return (int) (chatdata.getTimestamp() - chatdata1.getTimestamp());
                                    }
                                });
                                //notifyAdpater and scroll to bottom of recyclerview
                                cAdapter.notifyDataSetChanged();
                                scrollToBottom();
                            }
                            // Skipped when parsing throws, since the catch only prints the
                            // exception.
                            chatProgress.setVisibility(View.GONE);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String code, String body) {
                        // Only the spinner is hidden on error; no alert is shown and the list
                        // stays as it was.
                        chatProgress.setVisibility(View.GONE);
                    }
                });
    }
}
