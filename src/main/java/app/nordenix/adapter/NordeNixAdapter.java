/*
 * Shows a list of named groups, each with a title and a nested one-column grid that previews the
 * group's menu items through a NordeNixMenuAdapter in limited mode. A group with more than three
 * items also shows a view-all link. The link opens ViewAllActivity with the group's full item
 * list, the category and the group name as extras. The category given to the constructor goes
 * unchanged to every nested adapter and to that screen.
 */
package app.nordenix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.NordeNix.Activity.ViewAllActivity;
import com.renrolix.academy.app.Model.Courses.NordeNixWrapper;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

public class NordeNixAdapter extends RecyclerView.Adapter<NordeNixAdapter.NordeNixViewHolder> {

    public ArrayList<NordeNixWrapper> nordeNixWrappers;
    public Activity activity;
    /**
     * Passed to each nested menu adapter and sent as the "main_cat" extra.
     */
    public String category;
    public NordeNixAdapter(Activity activity , ArrayList<NordeNixWrapper> nordeNixWrappers, String category){
        this.activity = activity;
        this.nordeNixWrappers = nordeNixWrappers;
        this.category = category;
    }
    @NonNull
    @Override
    public NordeNixAdapter.NordeNixViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches item views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.daily_dose_list_menu, viewGroup, false);
        return new NordeNixViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NordeNixViewHolder nordeNixViewHolder, final int position) {
        nordeNixViewHolder.titleText.setText(nordeNixWrappers.get(position).getName());


        // When the inflated layout has no childRecyclerView, the title is the only thing bound for
        // that row.
        if(nordeNixViewHolder.childRecyclerView!=null) {
            try {
                // A one-column grid lays items out like a vertical list. These settings are
                // applied again on every bind, recycled holders included.
                nordeNixViewHolder.childRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
                nordeNixViewHolder.childRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // Keeps the inner list out of nested scrolling with the outer list.
                nordeNixViewHolder.childRecyclerView.setNestedScrollingEnabled(false);

                nordeNixViewHolder.childRecyclerView.setAdapter(new NordeNixMenuAdapter(activity, nordeNixWrappers.get(position).getDoseMenu(), category,NordeNixMenuAdapter.MODE_LIMITED));

                // The threshold matches the three-item cap of MODE_LIMITED. With four items, three
                // show and the link appears; with exactly three, all show and the link is hidden.
                if(nordeNixWrappers.get(position).getDoseMenu().size() > 3){
                    nordeNixViewHolder.viewAllText.setVisibility(View.VISIBLE);
                }
                else {
                    nordeNixViewHolder.viewAllText.setVisibility(View.GONE);
                }
                
                nordeNixViewHolder.viewAllText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ViewAllActivity.class);
                        // Uses the position captured at bind time. The list travels as a
                        // Serializable extra, so its items must be serializable for the Intent to
                        // carry them.
                        intent.putExtra("nordeNixMenuArrayList", nordeNixWrappers.get(position).getDoseMenu());
                        intent.putExtra("main_cat", category);
                        intent.putExtra("name", nordeNixWrappers.get(position).getName());
                        activity.startActivity(intent);
                    }
                });
                
                // The top category section is hidden on every row that has a child list.
                nordeNixViewHolder.topCategoryLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                // Any failure while setting up the nested list is logged and the row stays as far
                // as it got; the title was set before this block.
                AppUtils.logError(e, AppUtils.newBuilder(""));
            }
        }

    }

    @Override
    public int getItemCount() {
        return nordeNixWrappers.size();
    }



    public class NordeNixViewHolder extends RecyclerView.ViewHolder{

        public RecyclerView childRecyclerView;
        public LinearLayout parentLayout,topCategoryLayout;
        public TextView titleText,viewAllText;
        public ImageView itemImage;
        public View divider;

        public NordeNixViewHolder(@NonNull View itemView) {
            super(itemView);
            childRecyclerView = itemView.findViewById(R.id.childRecyclerView);
             itemImage = itemView.findViewById(R.id.itemIV);
             titleText = itemView.findViewById(R.id.itemTitleTV);
             parentLayout = itemView.findViewById(R.id.parentLL);
             topCategoryLayout = itemView.findViewById(R.id.ll_cat_top);
             divider = itemView.findViewById(R.id.view1);
             viewAllText = itemView.findViewById(R.id.viewAllTV);

                
        }
    }
}
