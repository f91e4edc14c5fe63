/*
 * Binds FAQ entries to RecyclerView rows, each with a question, an expandable answer and a "+"/"-"
 * label that opens and closes the answer. Every bind resets a row to collapsed with "+", so
 * expanded state does not carry over when a holder is reused for another question.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.overview.model.overview.DataFaq;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    public Context context;
    public List<DataFaq> faqs;

    public FaqAdapter(Context context, List<DataFaq> faqs) {
        this.context = context;
        this.faqs = faqs;
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout parameters are kept;
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.faqs_items, parent, false);
        return new FaqViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {
        holder.title.setText(faqs.get(position).getQuestion());
        holder.description.setText(faqs.get(position).getDescription());
        // A reused holder may still be expanded from its previous question; collapsing here keeps
        // the "+" label set below in step with the text.
        if (holder.description.isExpanded()) {
            holder.description.collapse();
        }
        holder.expandIcon.setText("+");
        // A fresh listener replaces the old one on each bind. It works only through the holder and
        // never reads the position, so nothing needs updating if the row moves.
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is chosen from description.isExpanded() before description.toggle() runs. Swapping
                // the two lines would base it on the state after toggle().
                holder.expandIcon.setText(holder.description.isExpanded() ? "+" : "-");
                holder.description.toggle();
            }
        });
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {

        public TextView title, expandIcon;
        /**
         * ExpandableTextView comes from the at.blogc library and supplies the isExpanded, collapse
         * and toggle calls used above.
         */
        public ExpandableTextView description;
        public View divider;

        public FaqViewHolder(View itemView) {
            super(itemView);
            expandIcon = itemView.findViewById(R.id.iconadd);
            title = itemView.findViewById(R.id.titleTV);
            description = itemView.findViewById(R.id.descriptionTV);
            divider = itemView.findViewById(R.id.view1);

        }
    }
}
