/*
 * Shows a bottom sheet that lists special requirements through an adapter the caller supplies, and
 * reports the chosen list back through a callback. The constructor stores the callback, the
 * typefaces and the adapter. setupDialog inflates the layout, binds the views, attaches the
 * adapter and then applies the fonts. Done dismisses the sheet and reports the adapter's current
 * selection. Cancel dismisses it, clears the adapter's selections and reports an empty list.
 */
package com.ralritix.main.special_requirements_bottomsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralritix.R;
import com.ralritix.adapter.SpecialRequirementAdapter;
import com.ralritix.interfaceMgr.SpecialRequirementCallback;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class SpecialRequirementBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.tv_special_req_cancel)
    TextView tv_special_req_cancel;

    @BindView(R.id.tv_special_req_title)
    TextView tv_special_req_title;

    @BindView(R.id.tv_special_req_done)
    TextView tv_special_req_done;

    @BindView(R.id.rv_special_req_list)
    RecyclerView rv_special_req_list;

    private SpecialRequirementAdapter specialRequirementAdapter;

    private AppTypeface appTypeface;

    private SpecialRequirementCallback callback;

    private static final String TAG = "SpecialReqBS";

    /**
     * The adapter is held rather than built here, so its selection state lasts as long as the
     * caller keeps it; within this sheet only cancel clears it.
     */
    public SpecialRequirementBottomSheet(SpecialRequirementCallback callback, AppTypeface appTypeface,
                                         SpecialRequirementAdapter specialRequirementAdapter) {
        this.appTypeface = appTypeface;
        this.callback = callback;
        this.specialRequirementAdapter = specialRequirementAdapter;
    }

    /**
     * The system's constructor, for a sheet it recreates after a rotation or when the process
     * comes back. Such a sheet has no callback or adapter, so onCreate closes it.
     */
    public SpecialRequirementBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated sheet comes through the no-argument constructor with a null callback;
        // setShowsDialog(false) stops a dialog being created for it before dismiss removes the
        // fragment.
        if (callback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * The views must be bound in initialize before setTypeface runs, because the view fields stay
     * null until ButterKnife.bind fills them.
     */
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Log.e(TAG, "setupDialog ");
        @SuppressLint("InflateParams")
        View contentView = View.inflate(getContext(), R.layout.dialog_special_requirements, null);
        dialog.setContentView(contentView);
        initialize(contentView);
        setTypeface();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Called right after show queues the fragment transaction, so a reused adapter redraws
        // with whatever data and selections it now holds.
        specialRequirementAdapter.notifyDataSetChanged();
    }

    /**
     * handles clicks on the cancel and done buttons
     **/
    @OnClick({R.id.tv_special_req_cancel, R.id.tv_special_req_done})
    public void clickEvent(View view) {

        // The sheet is dismissed before the callback runs, for both buttons alike.
        getDialog().dismiss(); // dismiss the Bottom Sheet dialog.

        switch (view.getId()) {
            case R.id.tv_special_req_done://to select special requirements.
                callback.onSpecialRequirementsSelected(specialRequirementAdapter.getSelectedRequirements());
                break;

            case R.id.tv_special_req_cancel://to cancel the action.
                // Clearing first makes the adapter's state match the empty list sent to the
                // callback, so a later showing starts with nothing selected.
                specialRequirementAdapter.clearSelections();
                callback.onSpecialRequirementsSelected(new ArrayList<>());
                break;
        }
    }

    public void clearList() {
    }

    /**
     * sets typeface
     **/
    private void setTypeface() {
        tv_special_req_cancel.setTypeface(appTypeface.getHind_semiBold());
        tv_special_req_title.setTypeface(appTypeface.getHind_semiBold());
        tv_special_req_done.setTypeface(appTypeface.getHind_semiBold());
    }

    private void initialize(View view) {
        Log.e(TAG, " initialize bottomsheet ");
        // Binding fills the four view fields and wires both the cancel and done labels to
        // clickEvent through SpecialRequirementBottomSheet_ViewBinding.
        ButterKnife.bind(this, view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_special_req_list.setLayoutManager(mLayoutManager);
        rv_special_req_list.setAdapter(specialRequirementAdapter);
    }
}
