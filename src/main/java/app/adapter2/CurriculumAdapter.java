/*
 * Shows curriculum entries in a RecyclerView, one row per DataCurric. Each row gets the entry's
 * heading and description and an icon picked from the entry's type code. Rows are inflated from
 * curriculum_item, and the holder looks up their views once.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.overview.model.overview.DataCurric;

import java.util.List;

public class                  CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.CurriculumViewHolder> {

    public Context context;
    /**
     * Rows are read from this list by position, so getItemCount and onBindViewHolder must both see
     * the same contents.
     */
    public List<DataCurric> items;

    public CurriculumAdapter(Context context, List<DataCurric> items){
        this.context=context;
        this.items = items;
    }
    @Override
    public CurriculumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.curriculum_item,null);
        return  new CurriculumViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CurriculumViewHolder holder, int position) {
        holder.title.setText(items.get(position).getHeading());
        holder.description.setText(items.get(position).getDescription());
        // Set first so that any type outside "1" to "5" keeps the video lesson icon, and a
        // recycled row's previous icon is always overwritten.
        holder.icon.setImageResource(R.drawable.video_lesson);
        // Maps type codes to icons, e.g. "2" gives the mock test icon and "3" the PDF capsules
        // icon; "5" sets the same icon as the default above.
        switch(items.get(position).getType())
        {
            case "1":
                holder.icon.setImageResource(R.drawable.doubt_sessions);
                    break;
            case "2":
                holder.icon.setImageResource(R.drawable.mock_test);

                    break;
            case "3":holder.icon.setImageResource(R.drawable.pdf_capsules);

                    break;
            case "4":holder.icon.setImageResource(R.drawable.timed_quizzes);

                    break;
            case "5":holder.icon.setImageResource(R.drawable.video_lesson);

                    break;
        }
    }
   public  class CurriculumViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView title,description;
        public View divider;

        /**
         * Views are looked up once per holder; divider is found here but onBindViewHolder does not
         * touch it.
         */
        public CurriculumViewHolder(View itemView) {
            super(itemView);
            icon= itemView.findViewById(R.id.imageIV);
            title=itemView.findViewById(R.id.titleTV);
            description=itemView.findViewById(R.id.descriptionTV);
            divider=itemView.findViewById(R.id.view1);
        }
    }
}
