/*
 * Fills a bottom menu from a list of Menu items and builds a guided tour of tap targets while the
 * rows bind. onBindViewHolder colours the selected entry, loads its icon and appends a TapTarget
 * for the row. At position 0 it first adds targets for the search view and the notification icon,
 * each only if visible. When the last position binds while a stored first-time flag is still true,
 * the flag is cleared and the collected targets are shown as one sequence. Row clicks go to a
 * static listener set through setClickListener.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.Menu;
import com.renrolix.academy.app.R;

import app.ui.helpers.ViewUtils;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import app.anim.AppUtils;

/**
 * RecyclerView Adapter for Bottom Navigation
 */
public class BottomNavAdapter extends RecyclerView.Adapter<BottomNavAdapter.BottomNavViewHolder> {

    public List<Menu> menuList;
    /**
     * Static, so the listener passed to setClickListener serves every BottomNavAdapter, and a
     * later call replaces it for all of them.
     */
    public static BottomNavClickListener clickListener;
    public Context context;
    public View notificationiconIV, searchView;
    /**
     * Grows on each bind, and the order of additions is the order of the tour steps.
     */
    public List<TapTarget> tapTargets = new ArrayList<>();
    public RecyclerView recyclerView;

    public BottomNavAdapter(Context context, List<Menu> menuList, View searchView, View notificationiconIV, RecyclerView recyclerView) {
        this.menuList = menuList;
        this.context = context;
        this.searchView = searchView;
        this.notificationiconIV = notificationiconIV;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    private void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    public BottomNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.item_bottom_navigation, parent, false);
        return new BottomNavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomNavViewHolder holder, final int position) {
        final Menu menu = menuList.get(position);
        // Selected rows get the bottom-nav background and primary text colour, and other rows get
        // white and the bottom-text colour. Both branches set both values because holders are
        // reused between rows.
        if (menu.isSelected()) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.background_bottom_nav));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.background_bottom_text));
        }
        holder.nameText.setText(menu.getName());
        Glide.with(context).load(menu.getImage()).into(holder.iconView);
        // The search and notification targets are added only when row 0 binds, which places them
        // ahead of the menu rows in the tour.
        if (position == 0) {
            if (searchView.getVisibility() == View.VISIBLE) {
                tapTargets.add(TapTarget.forView(
                        searchView,
                        "Search",
                        "Search your item inside app here.")
                        .outerCircleColor(R.color.outerCircleColor)  // Specify a color for the outer circle
                        .targetCircleColor(R.color.targetCircleColor)  // Specify a color for the target circle
                        .titleTextColor(R.color.titleTextColor)  // Specify the color of the title text
                        .descriptionTextColor(R.color.descriptionTextColor)  // Specify the color of the description text
                        .textColor(R.color.textColor)  // Specify the color of the text
                        .cancelable(false));
            }

            // The notification target is skipped when AppUtils.isGuest("0") returns true, and also
            // when the icon is not visible.
            if (!AppUtils.isGuest("0")) {
                if (notificationiconIV.getVisibility() == View.VISIBLE) {
                    tapTargets.add(TapTarget.forView(
                            notificationiconIV,
                            "Notification",
                            "See your all notification here.")
                            .outerCircleColor(R.color.outerCircleColor)  // Specify a color for the outer circle
                            .targetCircleColor(R.color.targetCircleColor)  // Specify a color for the target circle
                            .titleTextColor(R.color.titleTextColor)  // Specify the color of the title text
                            .descriptionTextColor(R.color.descriptionTextColor)  // Specify the color of the description text
                            .textColor(R.color.textColor)  // Specify the color of the text
                            .cancelable(false));
                }
            }
        }

        TapTarget target = TapTarget.forView(holder.tourLayout,
                menu.getName(),
                menu.getDescription())
                .outerCircleColor(R.color.outerCircleColor)  // Specify a color for the outer circle
                .targetCircleColor(R.color.targetCircleColor)  // Specify a color for the target circle
                .titleTextColor(R.color.titleTextColor)  // Specify the color of the title text
                .descriptionTextColor(R.color.descriptionTextColor)  // Specify the color of the description text
                .textColor(R.color.textColor)  // Specify the color of the text
                .cancelable(false);

        tapTargets.add(target);
        // The flag defaults to true when it has never been written, so the first run of the tour
        // sees true.
        boolean isFirstTime = context.getSharedPreferences("app_tour_shared_pref", Context.MODE_PRIVATE)
                .getBoolean("HOME_TOUR_FIRST_TIME", true);

        // The tour starts only when the last row binds, after that row's own target has been
        // added. The flag is written false before starting, so later binds of that row do not
        // start it again.
        if ((position == menuList.size() - 1) && isFirstTime) {
            context.getSharedPreferences("app_tour_shared_pref", Context.MODE_PRIVATE).edit().putBoolean("HOME_TOUR_FIRST_TIME", false).apply();
            showTapTargets(tapTargets);
        }

        // The static listener is read at click time, so a listener set after binding still
        // receives clicks. While it is null, clicks do nothing.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onMenuClick(menu);
                }
            }
        });
    }

    public static void setClickListener(BottomNavClickListener listener) {
        clickListener = listener;
    }

    public interface BottomNavClickListener {
        void onMenuClick(Menu menu);
    }

    public class BottomNavViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconView;
        public LinearLayout parentLayout, tourLayout;

        public BottomNavViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.nameTV);
            iconView = (ImageView) view.findViewById(R.id.iconIV);
            parentLayout = (LinearLayout) view.findViewById(R.id.parentBottom);
            tourLayout = view.findViewById(R.id.tour_ll);

            // Converts dp to pixels by rounding dp times density. At density 2.0 this gives 12 dp
            // to 24 px, 8 dp to 16 px and 2 dp to 4 px. The variable named fourDpInPixels holds
            // the 8 dp value.
            float scale = context.getResources().getDisplayMetrics().density;
            int twelveDpInPixels = (int) ((12 * scale) + 0.5f);
            int fourDpInPixels = (int) ((8 * scale) + 0.5f);
            int twoDpInPixels = (int) ((2 * scale) + 0.5f);

            // With five or fewer items, each row's width is set to screen width divided by the
            // item count; for example, 1080 px across 4 items gives 270 px. With more items, rows
            // keep their layout width and get wider horizontal padding. Holders exist only when
            // the list is non-empty, so the division never has a zero divisor.
            if (menuList.size() <= 5) {
                tourLayout.setPadding(twoDpInPixels, fourDpInPixels, twoDpInPixels, fourDpInPixels);
                // setPaddingRelative applies the same values as start and end padding, so the
                // padding stays the same in right-to-left layouts.
                tourLayout.setPaddingRelative(twoDpInPixels, fourDpInPixels, twoDpInPixels, fourDpInPixels);

                ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
                params.width = (ViewUtils.getScreenWidth()) / menuList.size();
                parentLayout.setLayoutParams(params);
            } else {
                tourLayout.setPadding(twelveDpInPixels, fourDpInPixels, twelveDpInPixels, fourDpInPixels);
                tourLayout.setPaddingRelative(twelveDpInPixels, fourDpInPixels, twelveDpInPixels, fourDpInPixels);
            }
        }
    }

    /**
     * Casts context to Activity, so the adapter must be built with an Activity context. All three
     * sequence callbacks are empty.
     */
    private void showTapTargets(List<TapTarget> tapTarget) {
        new TapTargetSequence((Activity) context).targets(tapTarget).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget tapTarget) {
            }

            @Override
            public void onSequenceFinish() {
            }

            @Override
            public void onSequenceStep(TapTarget tapTarget, boolean clicked) {
            }
        }).start();
    }
}
