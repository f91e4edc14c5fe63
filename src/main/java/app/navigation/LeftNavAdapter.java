/*
 * Builds a nested side menu from Menu items, where each row shows a name and icon and items with
 * haveChild "1" host a child LeftNavAdapter in their own RecyclerView. The menu item with id "44"
 * also gets a switch. Top-level row clicks go from the holder to clickListener. For submenus, the
 * parent installs a listener that either toggles expansion, collapsing siblings, or selects the
 * clicked leaf and passes it to BaseABNavActivity.handleMenuClick, then refreshes the child list.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Common.model.Menu;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;

import app.anim.AppPreferences;
import app.ui.helpers.ViewUtils;

import java.util.List;
import androidx.appcompat.app.AppCompatDelegate;
import com.bumptech.glide.Glide;
import app.anim.AppUtils;

/**
 * RecyclerView Adapter for the left navigation menu
 */

public class LeftNavAdapter extends RecyclerView.Adapter<LeftNavAdapter.LeftNavViewHolder> {

    public List<Menu> menuList;
    /**
     * Held per instance and read at click time. Each child adapter gets its own listener from the
     * parent's bind.
     */
    public LeftNavClickListener clickListener;
    public Context context;

    public LeftNavAdapter(Context context, List<Menu> menuList) {
        this.menuList = menuList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    @Override
    public LeftNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.item_left_navigation, parent, false);
        return new LeftNavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeftNavViewHolder holder, int position) {
        final Menu menu = menuList.get(position);
        // Marks the holder as not recyclable, so switch listeners and nested adapters set for one
        // row are not carried over to another row.
        holder.setIsRecyclable(false);
        {
            try {
                // For id "48", the label is "Login" when the stored user id equals "0", ignoring
                // case. Any other id, or a null id, shows the menu's name. If the lookup throws,
                // the exception is logged and this bind leaves the label unset.
                if (menu.getId().equalsIgnoreCase("48")) {
                    if (AppPreferences.getInstance().getUser().getId() != null) {
                        if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0")) {
                            holder.nameText.setText("Login");
                        } else {
                            holder.nameText.setText(menu.getName());
                        }
                    } else {
                        holder.nameText.setText(menu.getName());
                    }
                } else {
                    holder.nameText.setText(menu.getName());
                }
            } catch (Exception exception){
                AppUtils.logError(exception,AppUtils.newBuilder("SharedPreference: "));
            }
        }
        Glide.with(context).load(menu.getImage()).into(holder.iconView);

        if (menu.getId().equalsIgnoreCase("44")) {
            holder.switchView.setVisibility(View.VISIBLE);
            // The switch starts checked only in night mode; otherwise its state is left
            // as is.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                holder.switchView.setChecked(true);
            }

            // Both switch states update MakeMyExam and restart the app. The listener is attached
            // after setChecked, so the initial check does not trigger a restart.
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        MakeMyExam.getInstance().setEnabled(true);
                        ViewUtils.restartApp(context, false);
                    } else {
                        MakeMyExam.getInstance().setEnabled(false);
                        ViewUtils.restartApp(context, false);
                    }
                }
            });
        } else {
            holder.switchView.setVisibility(View.GONE);
        }

        // Each bind creates a fresh child adapter over menu.getSubMenu(). The child applies the
        // same logic, so deeper levels nest in the same way.
        if (menu.getHaveChild().equalsIgnoreCase("1")) {
            holder.subMenuList.setLayoutManager(new LinearLayoutManager(context));
            LeftNavAdapter subMenuAdapter = new LeftNavAdapter(context, menu.getSubMenu());
            holder.subMenuList.setAdapter(subMenuAdapter);
            // The model's expanded flag chooses both the arrow icon and whether the child list is
            // shown.
            if (menu.isExpanded()) {
                holder.expandIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_action_expand_less));
                holder.subMenuList.setVisibility(View.VISIBLE);
            } else {
                holder.expandIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_action_expand_more));
                holder.subMenuList.setVisibility(View.GONE);
            }

            // The listener closes over the parent menu. For a branch, every other sibling is
            // collapsed and the clicked one toggles; for example, if A is open and B is clicked, A
            // closes and B opens, and clicking B again closes it. For a leaf, only the clicked
            // sibling stays selected, and then the context, which must be a BaseABNavActivity,
            // handles it.
            subMenuAdapter.setClickListener(new LeftNavClickListener() {
                @Override
                public void onMenuClick(Menu submenu) {
                    if (submenu.getHaveChild().equalsIgnoreCase("1")) {
                        for (Menu tempMenu : menu.getSubMenu()) {
                            if (submenu != tempMenu) {
                                tempMenu.setExpanded(false);
                            }
                        }

                        submenu.setExpanded(!submenu.isExpanded());
                    } else {
                        submenu.setSelected(true);
                        for (Menu menuSelect : menu.getSubMenu()) {
                            if (submenu == menuSelect) {
                                menuSelect.setSelected(true);
                            } else {
                                menuSelect.setSelected(false);
                            }
                        }

                        ((BaseABNavActivity) context).handleMenuClick(submenu);
                    }
                    // Refreshes only the child list after either branch; the parent row is not
                    // rebound here.
                    subMenuAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void setClickListener(LeftNavClickListener listener) {
        clickListener = listener;
    }

    public interface LeftNavClickListener {
        void onMenuClick(Menu menu);
    }

    public class LeftNavViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconView, expandIcon;
        public SwitchCompat switchView;
        public LinearLayout feedsLayout;

        public RecyclerView subMenuList;

        public LeftNavViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.nameTV);
            iconView = (ImageView) view.findViewById(R.id.iconIV);
            switchView = (SwitchCompat) view.findViewById(R.id.switchCompat);
            expandIcon = (ImageView) view.findViewById(R.id.expandIV);
            feedsLayout = (LinearLayout) view.findViewById(R.id.feedsLL);
            subMenuList = (RecyclerView) view.findViewById(R.id.recyclerView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        try {
                            // getAdapterPosition can be -1 while a row is pending layout. The
                            // resulting exception from get is caught and printed.
                            clickListener.onMenuClick(menuList.get(getAdapterPosition()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
