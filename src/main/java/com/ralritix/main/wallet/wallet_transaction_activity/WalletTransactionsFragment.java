/*
 * Lists wallet transactions for one tab of the history screen, with pull-to-refresh and an
 * empty-list message. The host WalletTransActivity pushes each list in through
 * notifyDataSetChangedCustom, which copies it into the fragment's own transactions list. The inner
 * adapter reads that list directly, so the copy is what the rows show. Pulling down calls the
 * activity's loadTransactions(false), and hideRefreshingLayout stops the spinner.
 */
package com.ralritix.main.wallet.wallet_transaction_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralritix.R;
import com.ralritix.pojoResponce.CreditDebitTransctions;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One tab (all, debit or credit) of WalletTransActivity. The activity pushes the list in with
 * notifyDataSetChangedCustom; pulling down asks the activity to fetch again.
 */
public class WalletTransactionsFragment extends Fragment {

    /**
     * Final and owned by the fragment. Incoming lists are copied in, so a later change to the
     * caller's list does not alter the rows.
     */
    private final ArrayList<CreditDebitTransctions> transactions = new ArrayList<>();
    private TransactionsAdapter adapter;
    private SwipeRefreshLayout srlWalletTrans;
    private TextView tvNoTrans;

    /**
     * Takes no arguments; the content arrives only through notifyDataSetChangedCustom.
     */
    public static WalletTransactionsFragment getNewInstance() {
        return new WalletTransactionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_transactions, container, false);
        srlWalletTrans = view.findViewById(R.id.srlWalletTrans);
        tvNoTrans = view.findViewById(R.id.tvWalletNoTrans);
        tvNoTrans.setTypeface(AppTypeface.getInstance(getActivity()).getHind_regular());
        RecyclerView rvWalletTrans = view.findViewById(R.id.rvWalletTrans);
        rvWalletTrans.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TransactionsAdapter();
        rvWalletTrans.setAdapter(adapter);
        srlWalletTrans.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Casts the host to WalletTransActivity, so this fragment can only live inside that
            // activity.
            @Override
            public void onRefresh() {
                ((WalletTransActivity) getActivity()).loadTransactions(false);
            }
        });
        // Shows any list that was pushed in before the view existed, or the empty message when the
        // list is empty.
        showList();
        return view;
    }

    /**
     * The null check covers a call made before onCreateView has found the layout.
     */
    public void hideRefreshingLayout() {
        if (srlWalletTrans != null) srlWalletTrans.setRefreshing(false);
    }

    /**
     * A list that arrives before this tab has its view is kept and shown once the view exists.
     */
    public void notifyDataSetChangedCustom(ArrayList<CreditDebitTransctions> transactionsAL) {
        // The list is cleared first, so a null input leaves the tab empty instead of keeping the
        // old rows.
        transactions.clear();
        if (transactionsAL != null) transactions.addAll(transactionsAL);
        // A non-null adapter means onCreateView has run, which also guarantees tvNoTrans, the
        // other view that showList uses.
        if (adapter != null) showList();
    }

    /**
     * Uses adapter and tvNoTrans without null checks, so it may only run once onCreateView has set
     * both.
     */
    private void showList() {
        adapter.notifyDataSetChanged();
        tvNoTrans.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionHolder> {
        /**
         * Pattern gives the day, the short month name and the year, then 12-hour time with an
         * AM/PM marker, all in the device locale.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        private final AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        /**
         * The symbol is read once, when onCreateView builds the adapter, so a later change shows
         * only after the view is created again.
         */
        private final String currencySymbol = SharedPrefs.getInstance(getActivity()).getCurrencySymbol();

        @NonNull
        @Override
        public TransactionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TransactionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_transaction_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TransactionHolder holder, int position) {
            CreditDebitTransctions transaction = transactions.get(position);
            holder.tvDesc.setText(transaction.getTrigger());
            // timestamp in seconds
            holder.tvDate.setText(dateFormat.format(new Date(transaction.getTimestamp() * 1000)));
            // Only a txnType of DEBIT, in any case, gets a minus sign; every other value,
            // including null, shows a plus. A debit therefore reads "- ", then the symbol, a space
            // and the amount.
            String sign = "DEBIT".equalsIgnoreCase(transaction.getTxnType()) ? "- " : "+ ";
            holder.tvAmount.setText(sign + currencySymbol + " " + transaction.getAmount());
        }

        @Override
        public int getItemCount() {
            return transactions.size();
        }

        class TransactionHolder extends RecyclerView.ViewHolder {
            TextView tvDesc, tvDate, tvAmount;

            TransactionHolder(View itemView) {
                super(itemView);
                // Typefaces are set once per holder here rather than on every bind.
                tvDesc = itemView.findViewById(R.id.tvTransDesc);
                tvDate = itemView.findViewById(R.id.tvTransDate);
                tvAmount = itemView.findViewById(R.id.tvTransAmount);
                tvDesc.setTypeface(appTypeface.getHind_regular());
                tvDate.setTypeface(appTypeface.getHind_regular());
                tvAmount.setTypeface(appTypeface.getHind_semiBold());
            }
        }
    }
}
