/*
 * Shows each subject as a tile with its name, an image or a placeholder, and a background painted
 * from the subject's colour code or left as the layout's own drawable. Tapping a tile opens the
 * video listing activity in its see-all mode for that subject inside mainCategoryId. It is started
 * for a result with request code 1002, so the hosting Activity receives the reply in
 * onActivityResult.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.NordeNix.Model.Course_Subject_Data;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.Activity.IBTVideooActivity;

import app.anim.AppUtils;
import app.anim.AppUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SubjectCategoryAdapter extends RecyclerView.Adapter<SubjectCategoryAdapter.CategoryViewHolder> {
    public Activity context;
    public ArrayList<Course_Subject_Data> subjects;
    /**
     * Sent unchanged as main_cat_id with every tile launch; the adapter does not read it anywhere
     * else.
     */
    public String mainCategoryId;

    public SubjectCategoryAdapter(Activity context, ArrayList<Course_Subject_Data> subjects, String mainCategoryId) {
        this.context = context;
        this.subjects = subjects;
        this.mainCategoryId = mainCategoryId;
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(AppUtils.inflate(parent,R.layout.category_subwise_item,parent,false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.nameText.setText(subjects.get(position).getName());

        // TextUtils.isEmpty treats both null and "" as empty, so a missing image shows the
        // placeholder instead of starting a load.
        if(!TextUtils.isEmpty(subjects.get(position).getImage()))
            AppUtils2.loadImage(context,subjects.get(position).getImage(),context.getDrawable(R.mipmap.thumbnail_placeholder),holder.profileImage);
        else
            holder.profileImage.setImageResource(R.mipmap.thumbnail_placeholder);

        // colorCode must be in a form Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB".
        // Anything else throws IllegalArgumentException. An empty code restores the layout's
        // default background.
        if(!TextUtils.isEmpty(subjects.get(position).getColorCode()))
            holder.backgroundImage.setImageDrawable(new ColorDrawable(Color.parseColor(subjects.get(position).getColorCode())));
        else
            holder.backgroundImage.setImageDrawable(holder.defaultBackground);
        // A fresh listener is set on every bind and replaces the one from the holder's previous
        // item, so a recycled tile opens the subject it now shows.
        holder.tileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IBTVideooActivity.class);
                intent.putExtra("video_category_name", subjects.get(position).getName());
                intent.putExtra("frag_type", "see_all_videos");
                intent.putExtra("sub_cat",subjects.get(position).getId());
                intent.putExtra("main_cat_id",mainCategoryId);
                // startActivityForResult is an Activity method, which is why the constructor takes
                // an Activity rather than a plain Context.
                context.startActivityForResult(intent,1002);
            }
        });

    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public CircleImageView itemImage;
        public CircleImageView profileImage;
        public CircleImageView backgroundImage;
        private final android.graphics.drawable.Drawable defaultBackground;
        public CardView tileCard;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.itemTextTV);
            profileImage=itemView.findViewById(R.id.profileImage);
            backgroundImage=itemView.findViewById(R.id.profileImageBG);
            // Captured right after lookup, before any bind can replace the drawable, so it keeps
            // the layout's original background for subjects without a colour code.
            defaultBackground=backgroundImage.getDrawable();
            itemImage=itemView.findViewById(R.id.itemIV);
            tileCard=itemView.findViewById(R.id.subjectTileLL);
        }
    }
}
