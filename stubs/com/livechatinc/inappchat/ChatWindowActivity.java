// Stand-in for LiveChat's com.livechatinc.inappchat.ChatWindowActivity (not served by any Maven
// package): a plain screen saying live chat is a stand-in, showing the visitor extras it got.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatWindowActivity extends Activity {
    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";
    public static final String KEY_LICENCE_NUMBER = "KEY_LICENCE_NUMBER";
    public static final String KEY_VISITOR_NAME = "KEY_VISITOR_NAME";
    public static final String KEY_VISITOR_EMAIL = "KEY_VISITOR_EMAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, pad);
        message.setText("Live chat is a stand-in in this build.\n"
                + getIntent().getStringExtra(KEY_VISITOR_NAME) + " <" + getIntent().getStringExtra(KEY_VISITOR_EMAIL) + ">");
        setContentView(message);
    }
}
