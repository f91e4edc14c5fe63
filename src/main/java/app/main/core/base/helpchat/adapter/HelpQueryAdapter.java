package app.main.core.base.helpchat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.garmeFen.model.HelpSupportChatModel;

import app.anim.AppUtils;
import app.garmefen.listener.GarmeFenListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The user's help queries, one row each with its text and time; a tap hands the query to the
 * host, which must be a GarmeFenListener.
 */
public class HelpQueryAdapter extends RecyclerView.Adapter<HelpQueryAdapter.QueryViewHolder> {

    public Activity activity;
    public ArrayList<HelpSupportChatModel.DataBean> queries;

    public HelpQueryAdapter(Activity activity, ArrayList<HelpSupportChatModel.DataBean> queries) {
        this.activity = activity;
        this.queries = queries;
    }

    @Override
    public QueryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueryViewHolder(AppUtils.inflate(parent, R.layout.single_row_help_query, parent, false));
    }

    @Override
    public void onBindViewHolder(QueryViewHolder holder, int position) {
        final HelpSupportChatModel.DataBean query = queries.get(position);
        holder.descriptionText.setText(query.getDescription());
        String time = "N/A";
        if (!TextUtils.isEmpty(query.getTime())) {
            try {
                // the time is in seconds
                time = DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(query.getTime()) * 1000));
            } catch (NumberFormatException e) {
                time = "N/A";
            }
        }
        holder.timeText.setText(time);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GarmeFenListener) activity).onItemSelected(query);
            }
        });
    }

    @Override
    public int getItemCount() {
        return queries.size();
    }

    public static class QueryViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionText, timeText;

        public QueryViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.descriptionTV);
            timeText = itemView.findViewById(R.id.timeTV);
        }
    }
}
