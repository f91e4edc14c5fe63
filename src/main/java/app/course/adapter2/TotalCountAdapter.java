/*
 * Shows each Total as one text row: its count, a space, then its text. For example, count 12 with
 * text "Videos" reads "12 Videos". There is one row per entry, bound directly from the list passed
 * in.
 */
package app.course.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Total;
import com.renrolix.academy.app.R;

import java.util.ArrayList;

public class TotalCountAdapter extends RecyclerView.Adapter<TotalCountAdapter.TotalCountViewHolder> {

    public Activity activity;
    /**
     * Read directly on every count and bind; it must not be null.
     */
    public ArrayList<Total> totals;

    public TotalCountAdapter(Activity activity, ArrayList<Total> totals) {
        this.activity = activity;
        this.totals = totals;
    }

    @NonNull
    @Override
    public TotalCountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView attaches the view itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.exam_prep_subitem, parent, false);
        return new TotalCountViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return totals.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TotalCountViewHolder holder, int position) {
        // %s accepts a value of any type, so the count is printed as its string form; a null count
        // or text would appear as "null".
        holder.rowText.setText(String.format("%s %s", totals.get(position).getCount(), totals.get(position).getText()));
    }

    public class TotalCountViewHolder extends RecyclerView.ViewHolder {

        public TextView rowText;

        public TotalCountViewHolder(@NonNull View itemView) {
            super(itemView);
            rowText = itemView.findViewById(R.id.row1_1TV);
        }
    }

}
