/*
 * Shows menu items as image tiles; each tile's image is loaded from the item and made square once
 * laid out. MODE_LIMITED shows at most the first three items, while MODE_FULL shows all of them.
 * Taps go to a single static listener shared by every instance. Whatever setClickListener stored
 * last therefore receives taps from every list, together with the main category given to the
 * adapter that was tapped.
 */
package app.nordenix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.NordeNixMenu;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

import java.util.ArrayList;

public class NordeNixMenuAdapter extends RecyclerView.Adapter<NordeNixMenuAdapter.MenuViewHolder> {

    public static final int MODE_LIMITED = 0;
    public static final int MODE_FULL = 1;
    public Activity activity;
    public ArrayList<NordeNixMenu> menuItems;
    public String mainCategory;
    /**
     * Compared only against MODE_LIMITED; any other value shows every item.
     */
    public int displayMode; // 0 = Limited, 1 = Full

    /**
     * Static, so one listener serves all instances and stays set until replaced. While it is null,
     * taps do nothing.
     */
    public static MenuClickListener clickListener;
    public int defaultColumns = 2;

    public interface MenuClickListener {
        void onItemClick(NordeNixMenu menu, String mainCategory);
    }

    public static void setClickListener(MenuClickListener l) {
        clickListener = l;
    }

    public NordeNixMenuAdapter(Activity activity, ArrayList<NordeNixMenu> menuItems, String mainCategory, int displayMode) {
        this.activity = activity;
        this.menuItems = menuItems;
        this.mainCategory = mainCategory;
        this.displayMode = displayMode;
    }


    @NonNull
    @Override
    public NordeNixMenuAdapter.MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.daily_dose_menu, viewGroup, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder menuViewHolder, final int position) {
        AppUtils2.loadImage(menuViewHolder.image.getContext(), menuItems.get(position).getImage(), activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder_home),menuViewHolder.image );
        // The tile is its image alone; its name is said for those who can't see the image.
        menuViewHolder.image.setContentDescription(menuItems.get(position).getName());
        // The image's width is known only after layout, so the sizing waits for a global layout
        // pass.
        menuViewHolder.image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the sizing runs once per bind and not on every
                // later layout.
                menuViewHolder.image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = menuViewHolder.image.getWidth();
                // Height is read from the width too, so a tile measured at 120 pixels wide becomes
                // 120 by 120.
                int height = menuViewHolder.image.getWidth();

                // New RelativeLayout params replace the existing ones, so margins or rules set in
                // the layout file no longer apply to the image.
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width,height);
                menuViewHolder.image.setLayoutParams(params);
            }
        });

        menuViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An exception thrown by the listener is caught and its stack trace printed, so it
                // does not escape the click handler.
                if (clickListener != null) {
                    try {
                        // position is the value captured when this row was bound.
                        clickListener.onItemClick(menuItems.get(position), mainCategory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // With seven items in MODE_LIMITED this returns 3; with two items it returns 2 in either
        // mode.
        int total = menuItems.size();
        if (displayMode == MODE_LIMITED && menuItems.size() > 3) {
            total = 3;
        }
        return total;
    }


    public class MenuViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public LinearLayout parentLayout;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemIV);
            parentLayout = itemView.findViewById(R.id.parentLL);
        }
    }

}
