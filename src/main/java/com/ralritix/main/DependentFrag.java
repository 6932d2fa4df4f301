/*
 * Lists the signed-in user's dependents, fetched with an RxJava-wrapped Retrofit call, and opens
 * the add-dependent screen. The view is built in onCreateView, which starts the first fetch at
 * once. Later fetches come from onResume when the shared VariableConstant.isDependentCalled flag
 * is set, and from onActivityResult whenever a started activity returns. Each fetch subscribes on
 * the io scheduler, delivers on the main thread, and is added to one CompositeDisposable that is
 * cleared when the view is destroyed. A 200 reply resets the shared flag and shows the list or an
 * empty-state label; other codes toast the server's message.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralritix.R;
import com.ralritix.adapter.DependentAdapter;
import com.ralritix.main.add_dependent.AddDependent;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.networking.ServiceFactory;
import com.ralritix.pojoResponce.DependentsData;
import com.ralritix.pojoResponce.DependentsGet;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class DependentFrag extends Fragment implements View.OnClickListener {
    SharedPrefs sPrefs;
    Context mcontext;
    AlertProgress aProgress;
    Resources resources;
    ProgressDialog pDialog;
    ListView lvDependents;
    ImageView ivAbarMenuBtn, iv_add_dependent;
    private DependentAdapter adapter;
    /**
     * Holds every fetch subscription; clear rather than dispose keeps it usable for fetches after
     * the view is recreated.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private ProgressBar progressBarDep;
    TextView tvNoDependentsAdded,tv_tab_title;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dependent, container, false);
        // initializeView sets this again from getActivity before using it.
        mcontext = getActivity();

        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        mcontext = getActivity();
        sPrefs = SharedPrefs.getInstance(mcontext);
        aProgress = AlertProgress.getInstance(mcontext);
        progressBarDep = view.findViewById(R.id.progressBarDep);
        // Shown at once because initializeView ends by starting the fetch; onComplete or onError
        // hides it.
        progressBarDep.setVisibility(View.VISIBLE);
        lvDependents = view.findViewById(R.id.lvDependents);
        tvNoDependentsAdded =  view.findViewById(R.id.no_dependent_added);
        ivAbarMenuBtn = view.findViewById(R.id.ivAbarMenuBtn);
        tv_tab_title = view.findViewById(R.id.tv_tab_title);
        iv_add_dependent = view.findViewById(R.id.iv_add_dependent);
        iv_add_dependent.setOnClickListener(this);
        resources = mcontext.getResources();
        ivAbarMenuBtn.setOnClickListener(this);

        AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        tv_tab_title.setTypeface(appTypeface.getHind_bold());

        // Starts the first load as soon as the views and helpers are bound.
        getDependents();

    }


    /**
     * Each call builds a new request and subscription; the Disposable is kept and cleared when
     * the view is destroyed.
     */
    private void getDependents() {
        Observable<Response<DependentsGet>> dependentsFetch = ServiceFactory.createRetrofitService(FizbiiServices.class)
                .getDependents(sPrefs.getSession(), VariableConstant.SelLang);
        Log.e("TAG_DEPD", "getDependents: " + dependentsFetch);

        disposables.add(dependentsFetch.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<DependentsGet>>() {
                    @Override
                    public void onNext(Response<DependentsGet> dependentsGetResponse) {
                        int code = dependentsGetResponse.code();
                        Log.e("TAG_DEPD", "GetDependent: URL " + dependentsGetResponse.raw().request().url());
                        Log.e("TAG_DEPD", "GetDependent: " + code);

                        try {
                            if (code == 200) {
                                // Clearing the shared flag stops onResume from refetching until
                                // other code sets it again.
                                VariableConstant.isDependentCalled = false;
                                Log.d("TAG_DEPD", "GetDependent: " + dependentsGetResponse.body().toString());
                                DependentsGet body = dependentsGetResponse.body();
                                if (body != null) {
                                    List<DependentsData> myDependends = body.getData();

                                    // Null or empty data shows the "no dependents" label instead
                                    // of the list; a non-empty list gets a fresh adapter each
                                    // time, replacing the previous one.
                                    if (myDependends != null && myDependends.size() != 0) {
                                        tvNoDependentsAdded.setVisibility(View.GONE);
                                        Log.e("TAG_DEPD", "onNext: " + myDependends.get(0).getDependentName());
                                        adapter = new DependentAdapter(mcontext, getActivity(), sPrefs.getSession(), myDependends);
                                        lvDependents.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        tvNoDependentsAdded.setVisibility(View.VISIBLE);
                                    }


                                }
                            } else {
                                // For non-200 codes the "message" field of the error body is
                                // toasted, e.g. {"message":"Session expired"} shows "Session
                                // expired"; a body that is not JSON throws and is only logged by
                                // the catch below.
                                if (dependentsGetResponse.errorBody() != null) {
                                    progressBarDep.setVisibility(View.GONE);
                                    String ErrorBody = new JSONObject(dependentsGetResponse.errorBody().string()).getString("message");
                                    Log.d("TAG_DEPD", "GetDependent: onError " + ErrorBody);
                                    Toast.makeText(mcontext, "" + ErrorBody, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or conversion failure ends the stream here, so onComplete will
                        // not run and the bar has to be hidden here as well.
                        progressBarDep.setVisibility(View.GONE);
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Retrofit's RxJava observable emits one response and then completes, so
                        // this hides the bar after onNext has handled it.
                        progressBarDep.setVisibility(View.GONE);
                    }
                }));

    }

    @Override
    public void onResume() {
        super.onResume();

        // A refetch happens only with network and only when the shared flag asks for it; when
        // offline, the network alert is shown instead.
        if (aProgress.isNetworkAvailable()) {
            if (VariableConstant.isDependentCalled) {
                // Guards against the bar not having been bound yet.
                if (progressBarDep != null)
                    progressBarDep.setVisibility(View.VISIBLE);
                getDependents();
            }


        } else {
            aProgress.showNetworkAlert();
        }


    }


    @Override
    public void onDestroyView() {
        // Clearing before super stops pending callbacks from touching views that are being
        // destroyed.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAbarMenuBtn:
                getActivity().onBackPressed();
                break;
            case R.id.iv_add_dependent:
                // Request code 220 is not checked on return; onActivityResult reloads for any
                // result.
                startActivityForResult(new Intent(getActivity(), AddDependent.class), 220);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads regardless of request code or result code, so any return from AddDependent, even
        // a cancelled one, refetches the list.
        getDependents();
    }
}
