/*
 * Shows a list of dependents as rows with a photo, full name, date of birth and relationship, each
 * row offering edit and delete actions. getView reuses row views through a ViewHolder kept as the
 * view's tag, and on every call it rebinds the row's data and both click listeners. Edit opens
 * AddDependent for a result, passing the row's dependent. Delete first asks for confirmation, then
 * calls the delete endpoint with the stored session. The row is removed from the adapter only when
 * the server answers with status 200.
 */
package com.ralritix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralritix.R;
import com.ralritix.main.add_dependent.AddDependent;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.networking.ServiceFactory;
import com.ralritix.pojoResponce.DependentsData;
import com.ralritix.pojoResponce.DependentsPost;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CircleTransform;
import com.ralritix.utilities.VariableConstant;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Rows are removed through ArrayAdapter.remove, which by default also refreshes the attached list
 * view.
 */
public class DependentAdapter extends ArrayAdapter<DependentsData> {

    Context context;
    Activity mActivity;
    /**
     * Session value sent with each delete request; nothing in the adapter changes it after
     * construction.
     */
    private String session;

    public DependentAdapter(@NonNull Context context, Activity activity, String mSession, List<DependentsData> dependentsData) {
        // Resource id 0 is passed because getView always inflates its own row layout and never
        // falls back to ArrayAdapter's default view.
        super(context, 0, dependentsData);
        this.context = context;
        this.mActivity = activity;
        this.session = mSession;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        final DependentsData rowItem = getItem(position);
        final LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new view is built only when there is nothing to recycle. Its child views are looked up
        // once and stored in the holder set as the view's tag, and the else branch reads that
        // holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dependent_list_row, null);
            holder = new ViewHolder();

            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tvName);
            holder.dependent_image = (ImageView) convertView.findViewById(R.id.ivDependent);
            holder.tvDetail = (TextView) convertView
                    .findViewById(R.id.tvDetail);
            holder.tvMoreDetail = (TextView) convertView
                    .findViewById(R.id.tvMoreDetail);
            holder.tvEditDependent = (TextView) convertView
                    .findViewById(R.id.tvEditDependent);
            holder.tvDeleteDependent = (TextView) convertView
                    .findViewById(R.id.tvDeleteDependent);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either one takes the else branch.
        // Otherwise Picasso loads an 80 by 80 circular image and shows the default drawable until
        // it arrives.
        if (!TextUtils.isEmpty(rowItem.getProfilePic())) {
            Picasso.get()
                    .load(rowItem.getProfilePic())
                    .resize(80, 80)
                    .placeholder(R.drawable.home_default_image)
                    .transform(new CircleTransform())
                    .into(holder.dependent_image);
        } else {
            // The drawable must be set and a pending load cancelled in this branch too, or a
            // recycled view would keep, or later receive, the previous dependent's photo.
            Picasso.get().cancelRequest(holder.dependent_image);
            holder.dependent_image.setImageDrawable(context.getResources().getDrawable(R.drawable.home_default_image));
        }

        holder.tvName.setText(rowItem.getFirstName() + " " + rowItem.getLastName());
        String dob = rowItem.getDateOfBirth();
        holder.tvDetail.setText(rowItem.getDateOfBirth());
        holder.tvMoreDetail.setText(rowItem.getRelationship());
        // Typefaces are applied on every bind from the AppTypeface instance the holder fetched
        // when it was created.
        holder.tvName.setTypeface(holder.appTypeface.getHind_semiBold());
        holder.tvDetail.setTypeface(holder.appTypeface.getHind_regular());
        holder.tvMoreDetail.setTypeface(holder.appTypeface.getHind_regular());
        holder.tvEditDependent.setTypeface(holder.appTypeface.getHind_regular());
        holder.tvDeleteDependent.setTypeface(holder.appTypeface.getHind_regular());

        // Listeners are replaced on every bind so that a recycled view acts on the row it shows
        // now, not the row it first held.
        holder.tvEditDependent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VariableConstant.isRelationCalled = false;
                // The item is looked up again from the bound position when the click happens. It
                // is passed serialized under "row_details", and request code 2 lets the hosting
                // activity recognise the returning result.
                DependentsData rowItem = getItem(position);
                Intent intent = new Intent(context, AddDependent.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("row_details", rowItem);
                intent.putExtras(bundle);
                mActivity.startActivityForResult(intent, 2);
            }
        });
        holder.tvDeleteDependent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the edit action, delete works on the rowItem captured when this row was
                // bound.
                Log.e("TAG_DEPD", "onClick: Delete " + rowItem.getDependentId());
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(mActivity.getResources().getString(R.string.delete_dependent));
                builder.setMessage(mActivity.getResources().getString(R.string.doyouwishtodelete_dep));
                builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        deleteDependent(rowItem);
                    }
                });
                builder.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });

                // The dialog is shown only while the activity is still running, because a dialog
                // on a finishing activity has no live window to attach to.
                if (!mActivity.isFinishing()) {
                    builder.show();
                }


            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        ImageView dependent_image;
        TextView tvDetail;
        TextView tvMoreDetail;
        TextView tvEditDependent;
        TextView tvDeleteDependent;
        /**
         * Set when each holder is created, using the adapter's context.
         */
        AppTypeface appTypeface = AppTypeface.getInstance(context);
    }

    /**
     * The request runs on the io scheduler and its reply is handled on the main thread, so the
     * adapter and the toast are only touched from the UI thread.
     */
    private void deleteDependent(DependentsData rowItem) {

        FizbiiServices fizbiiServices = ServiceFactory.createRetrofitService(FizbiiServices.class);
        fizbiiServices.deleteDependent(session, rowItem.getDependentId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<DependentsPost>>() {
                    @Override
                    public void onNext(@NonNull Response<DependentsPost> depenPostResponse) {
                        int status = depenPostResponse.code();
                        Log.e("TAG_DEPD", "DelDependent: " + status);
                        // Only status 200 removes the row. The body is logged before removal, so
                        // an exception there, such as a null body, is caught and the row stays in
                        // the list.
                        if (status == 200) {
                            try {
                                Log.d("TAG_DEPD", "DelDependent: " + depenPostResponse.body().toString());
                                Log.e("TAG_DEPD", "onNext: " + depenPostResponse.body().getMessage());
                                DependentAdapter.this.remove(rowItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (depenPostResponse.errorBody() != null) {
                            try {
                                JSONObject jobj = new JSONObject(depenPostResponse.errorBody().string());
                                String message = jobj.getString("message");
                                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network or conversion failures end here and are only printed; the list
                        // is left unchanged.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
