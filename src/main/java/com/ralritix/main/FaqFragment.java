/*
 * Shows the support topics in a vertical list. Creating the view starts one request through
 * SupportModel when a network is available. The success callback replaces the contents of the
 * shared topic list and refreshes SupportAdapter, while an error closes the progress dialog and
 * shows the returned message.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.adapter.SupportAdapter;
import com.ralritix.interfaceMgr.SupportModelInterFace;
import com.ralritix.models.SupportModel;
import com.ralritix.pojoResponce.Support_Data_pojo;
import com.ralritix.pojoResponce.Support_pojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.SharedPrefs;

import java.util.ArrayList;

/**
 * Support / FAQ topics (SupportModel: GET customer/support/1). SupportAdapter opens a topic's
 * sub-topics (SupportChild) or its article (WebViewActivity).
 */
public class FaqFragment extends Fragment implements SupportModelInterFace {

    /**
     * The adapter holds this same list instance, so results are copied into it rather than
     * assigned to the field.
     */
    private final ArrayList<Support_Data_pojo> topics = new ArrayList<>();
    private SupportAdapter adapter;
    private AlertProgress alertProgress;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        alertProgress = AlertProgress.getInstance(getActivity());
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));
        RecyclerView rvFaq = view.findViewById(R.id.rvFaq);
        rvFaq.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SupportAdapter(getActivity(), topics);
        rvFaq.setAdapter(adapter);

        // Without a network no request is made, and the list stays empty until the view is created
        // again.
        if (alertProgress.isNetworkAvailable()) {
            pDialog.show();
            new SupportModel().callSupportService(SharedPrefs.getInstance(getActivity()), this);
        } else {
            alertProgress.showNetworkAlert();
        }
        return view;
    }

    @Override
    public void onSupportSuccess(Support_pojo support_pojo) {
        pDialog.dismiss();
        // Clearing first means a repeated success shows only the newest topics instead of
        // appending them to the old ones.
        topics.clear();
        topics.addAll(support_pojo.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMsg) {
        // The dialog was shown before the request, so it is closed on failure too.
        pDialog.dismiss();
        alertProgress.alertinfo(errorMsg);
    }
}
