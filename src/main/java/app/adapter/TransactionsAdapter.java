/*
 * Shows a paginated list of purchase transactions, with an optional footer row that shows a
 * progress bar or a retry message. The footer is an empty MyTransactions appended to transactions
 * while isLoadingAdded is true, and getItemViewType treats only the last position as LOADING.
 * removeLoadingFooter must run before the next page is appended, because the footer type follows
 * whatever item is last. addTransactions with the token "first" clears the list before adding.
 * showRetry switches the footer to its error state, and a retry tap resets it and calls
 * mCallback.onReload. Tapping a transaction row opens MOrdersDetailActivity with that transaction.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.leftNavMenuItems.MOrdersDetailActivity;
import com.renrolix.academy.app.Common.model.myTransactionData.MyTransactions;
import com.renrolix.academy.app.R;

import app.ui.helpers.ViewUtils;
import app.callback.ReloadListener;
import app.anim.AppUtils;

import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds real transactions plus, while isLoadingAdded is true, the footer placeholder as the
     * last element.
     */
    public ArrayList<MyTransactions>transactions;
    public Activity activity;
    /**
     * The view type constants returned by getItemViewType and switched on in create and bind.
     */
    public static final int ITEM = 0 ;
    public static final int LOADING = 1 ;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear. It decides whether the last
     * position renders as the footer.
     */
    public boolean isLoadingAdded = false;
    /**
     * Selects the footer's error layout (true) or its progress bar (false).
     */
    public boolean retryPageLoad = false;
    public String quiz_id;
    public String searchText = "";
    public String pageToken;
    /**
     * Keeps the last non-null message from showRetry, because a null argument does not overwrite
     * it.
     */
    public String errorMsg;
    /**
     * Must be set before the footer's retry is tapped, since the click calls onReload on it
     * without a null check.
     */
    public ReloadListener mCallback;

    public TransactionsAdapter(Activity activity) {
        this.activity = activity;
        transactions = new ArrayList<>();
    }

    public void remove(MyTransactions myTransactions) {
        // indexOf matches with equals and finds the first occurrence only. An absent item leaves
        // the list unchanged.
        int position = transactions.indexOf(myTransactions);
        if (position > -1) {
            transactions.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is reset before removal. Items are then removed from index 0 one at a time, so
        // three items produce three notifyItemRemoved(0) calls.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    @Override
    public int getItemCount() {
        return (transactions == null)?0:transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With four transactions plus a footer, positions 0 to 3 are ITEM and position 4 is
        // LOADING. Once the flag is false, the last position is ITEM again.
        return (position == (transactions.size()-1) && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            case ITEM:
                viewHolder = new TransactionViewHolder(inflater.inflate(R.layout.my_orders_item_adapter, parent, false));
                break;
            case LOADING:
                viewHolder = new LoadingViewHolder(inflater.inflate(R.layout.item_progress, parent, false));
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from position and the current flag rather than taken from the
        // holder.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case ITEM:
                TransactionViewHolder transactionVH = (TransactionViewHolder) holder;
                transactionVH.bind(transactions.get(position));
                break;
            case LOADING:
                LoadingViewHolder loadingVH = (LoadingViewHolder) holder;
                // In the retry state, the footer shows errorMsg, or the generic unknown-error
                // string if no message was ever set.
                if (retryPageLoad) {

                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    activity.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void addTransactions(List<MyTransactions> mcList, String pageToken) {
        // pageToken must be non-null. "first" is matched case-insensitively, so "FIRST" also
        // resets the list before the page is added.
        if(pageToken.equalsIgnoreCase("first")){
            clear();
            this.transactions = new ArrayList<>();
            this.transactions.clear();
        }
        for (MyTransactions transactions : mcList) {
            // Each item is added through addTransaction, so each one gets its own insertion
            // notice.
            addTransaction(transactions);
        }
    }

    public void addTransaction(MyTransactions transactions) {
        this.transactions.add(transactions);
        // The index notified is the new last position, for example 5 after a sixth item is added.
        notifyItemInserted(this.transactions.size() - 1);
    }

    public void removeLoadingFooter() {
        // The flag is cleared before removal. The list must be non-empty, because getItem(-1)
        // throws IndexOutOfBoundsException.
        isLoadingAdded = false;

        int position = transactions.size() - 1;
        MyTransactions result = getItem(position);

        // Only the last element is removed, on the assumption that it is the footer placeholder.
        if (result != null) {
            transactions.remove(position);
            notifyItemRemoved(position);
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is a blank MyTransactions, so it takes up a position, and getItemViewType
        // renders it as LOADING.
        addTransaction(new MyTransactions());
    }

    public MyTransactions getItem(int position) {
        return transactions.get(position);
    }

    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        // Notifying the last position makes the footer rebind with the new retry state.
        notifyItemChanged(transactions.size() - 1);
        if (errorMsg != null) {
            this.errorMsg = errorMsg;
        }
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder{
        public final View view;
        public RelativeLayout layout;
        public ImageView imageView;
        public TextView dateText, titleText, priceText, statusText;
        public TransactionViewHolder(View v) {
            super(v);
            view = v;

            layout = itemView.findViewById(R.id.my_order_RL);
            imageView = itemView.findViewById(R.id.my_order_iv);
            titleText = itemView.findViewById(R.id.my_order_tv_title);
            priceText = itemView.findViewById(R.id.my_order_tv_price);
            statusText = itemView.findViewById(R.id.my_order_tv_by);
            dateText = itemView.findViewById(R.id.my_order_tv_date);
        }

        public void   bind(final MyTransactions transaction){
            // holderType "1" (case-insensitive) adds CENTER_IN_PARENT. Both branches use the same
            // dp100 height with wrap-content width.
            if (transaction.getHolderType() != null && transaction.getHolderType().equalsIgnoreCase("1")) {
                int prosize = (int) activity.getResources().getDimension(R.dimen.dp100);
                RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, prosize);
                lp_img.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                imageView.setLayoutParams(lp_img);
            } else {
                int normalsize = (int) activity.getResources().getDimension(R.dimen.dp100);
                RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, normalsize);
                imageView.setLayoutParams(lp_img);
            }

            AppUtils2.loadImage(activity, transaction.getDescHeaderImage(), activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder), imageView);
            titleText.setText(transaction.getTitle());
            // An amount of 499 shows as the rupee string, a space, then "499/-".
            priceText.setText(activity.getResources().getString(R.string.rs)+" "+transaction.getAmountPaid()+"/-");
            // A null or empty status hides the text but keeps its space in the layout.
            if (TextUtils.isEmpty(transaction.getTransactionStatus())) {
                statusText.setVisibility(View.INVISIBLE);
            } else {
                statusText.setVisibility(View.VISIBLE);
                // Lowercased substrings are tested in this order: "succ" gives green bold, "fail"
                // gives red bold, "pend" gives yellow bold, and anything else gives plain "Status:
                // " followed by the text. For example, "SUCCESS" renders green.
                statusText.setText(Html.fromHtml(transaction.getTransactionStatus().toLowerCase().contains("succ") ? AppUtils.newBuilder("Status: <font color='green'><b>").append(transaction.getTransactionStatus()).append("</b></font>").toString() :
                        transaction.getTransactionStatus().toLowerCase().contains("fail") ? AppUtils.newBuilder("Status: <font color='red'><b>").append(transaction.getTransactionStatus()).append("</b></font>").toString() :
                                transaction.getTransactionStatus().toLowerCase().contains("pend") ? AppUtils.newBuilder("Status: <font color='yellow'><b>").append(transaction.getTransactionStatus()).append("</b></font>").toString() : AppUtils.newBuilder("Status: ").append(transaction.getTransactionStatus()).toString()));
            }
            // transactionDate must parse as a long. The formatted value "0 minutes ago" is shown
            // as "Just Now" after the "Purchased on " prefix.
            AppUtils.setTextWithSuffix(AppUtils.newBuilder("Purchased on "), ViewUtils.formatDefaultDate(Long.parseLong(transaction.getTransactionDate())).equals("0 minutes ago")?"Just Now":ViewUtils.formatDefaultDate(Long.parseLong(transaction.getTransactionDate())), dateText);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The whole transaction object is put in the Intent extras under the key
                    // "myTransactions".
                    bundle.putSerializable("myTransactions", transaction);
                    activity.startActivity(new Intent(activity, MOrdersDetailActivity.class).putExtras(bundle));
                }

            });

        }

    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ProgressBar mProgressBar;
        public ImageButton mRetryBtn;
        public TextView mErrorTxt;

        public LinearLayout mErrorLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            // Both the retry button and the error layout trigger the same reload path.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // Resetting to the progress state comes before onReload, so the footer shows
                    // loading while the page is requested. The null message keeps the earlier
                    // errorMsg.
                    showRetry(false, null);
                    mCallback.onReload();
                    break;
            }
        }
    }

}
