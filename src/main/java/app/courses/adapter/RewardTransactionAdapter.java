/*
 * Shows reward transactions, one row each, with the area as the description, the reward points and
 * a relative creation time. All rows use one layout and one holder type, and onBindViewHolder
 * hands each holder the transaction at its position.
 */
package app.courses.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.helpers.ViewUtils;
import app.anim.AppUtils;

import com.renrolix.academy.app.Model.RewardTransaction;
import com.renrolix.academy.app.R;

import java.util.ArrayList;

public class RewardTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<RewardTransaction> transactions;

    public RewardTransactionAdapter(ArrayList<RewardTransaction> transactions) {
        this.transactions = transactions;

    }


    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates RewardViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RewardViewHolder) holder).bindTransaction(transactions.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored since every row shares this layout.
        View v = AppUtils.inflate(parent, R.layout.single_row_rewardtransaction_item, parent, false);
        return new RewardViewHolder(v);
    }


    public class RewardViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public TextView pointsView;
        public TextView timeView;


        public RewardViewHolder(View itemView) {
            super(itemView);

            descriptionView = itemView.findViewById(R.id.descriptionTV);
            pointsView = itemView.findViewById(R.id.pointsTV);
            timeView = itemView.findViewById(R.id.timeTV);

        }

        /**
         * creation_time must be a numeric string, because Long.parseLong throws otherwise. A
         * formatted "0 minutes ago" is shown as "Just Now", and any other result is formatted
         * again and shown.
         */
        public void bindTransaction(RewardTransaction transaction) {

            descriptionView.setText(transaction.getArea());
            String time = ViewUtils.formatDefaultDate(Long.parseLong
                    (transaction.getCreation_time()));
            if (time.equals("0 minutes ago")) //this is fix for just should be displayed insted 0 minut ago
                time = "Just Now";
            else
                time = ViewUtils.formatDefaultDate(Long.parseLong(transaction.getCreation_time()));
            timeView.setText(time);
            pointsView.setText(transaction.getReward());

        }
    }

}
