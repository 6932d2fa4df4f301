/*
 * Shows a dialog that asks for the current password and, when the entry is not blank, passes it to
 * ProfileModel to be checked.
 */
package com.ralritix.controllers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.ralritix.R;
import com.ralritix.models.ProfileModel;

public class ProfileController {

    private Context mcontext;
    private ProfileModel profileModel;

    public ProfileController(Context context) {
        this.mcontext=context;
        profileModel= new ProfileModel(context);
    }

    /**
     * The window animation is set before the content view. Focus goes to the old-password field
     * and the soft keyboard is requested visible, so typing can start at once. An empty entry
     * shows a toast and leaves the dialog open. Otherwise the dialog is dismissed before the check
     * call is made.
     */
    public void openPasswordDialog() {

        Dialog dialog = new Dialog(mcontext);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.password_dialog);
        TextInputEditText et_oldPasswd = dialog.findViewById(R.id.et_oldPasswd);
        et_oldPasswd.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.findViewById(R.id.tvPaswrdDialg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_oldPasswd.getText().toString().equals("")) {
                    Toast.makeText(mcontext, mcontext.getString(R.string.password_not_empty), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    profileModel.checkCurrentPassAPI(et_oldPasswd.getText().toString());
                }
            }
        });

        dialog.show();

    }

}
