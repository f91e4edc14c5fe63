/*
 * Shows one exam-prep course screen as a vertical list. Position 0 is a header with course
 * artwork, two count badges and a horizontal strip of selectable tiles, and the rows below it
 * depend on the active tile. That tile is kept in contentType as its type joined to its id. The
 * count, view-type and bind methods compare contentType with the "tile_id" preference to choose
 * study rows, test rows, a single description or overview row, or combo course cards. A row tap
 * either starts CourseActivity directly or sends an encrypted request whose reply, handled in
 * onResponseParsed, starts it.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.CustomViews.NonScrollRecyclerView;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.Cards;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.Lists;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.FileMeta;
import com.renrolix.academy.app.Model.PoJoModel.MasterSIxPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterTwoPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.overview.model.overview.Overview;
import com.google.gson.Gson;

import app.adapter2.OverviewAdapter;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils2;
import app.anim.DialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

/**
 * Acts as its own ApiRequester callback. createCall builds the request body for a notes key and
 * onResponseParsed handles the reply under the same key, so both switches have to list the same
 * keys, "concept" and "test".
 */
public class ExamPrepTileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback{


    public static final String TAG ="SingleStudyAdapter" ;
    public ExamPrepItem examPrepItem;
    public Activity activity;
    /**
     * Zero-based index into examPrepItem's list of the last tapped test row on layer "1".
     * onResponseParsed reads it to build the title of the screen it opens.
     */
    public int selectedPosition;
    /**
     * Active tile as type plus id: card type "test" with id "12" gives "test12". The constructor
     * never sets it, yet getItemCount and getItemViewType call methods on it, so it must be
     * assigned before the adapter is attached to a RecyclerView.
     */
    public String contentType;
    /**
     * Id of the tapped test row. createCall reads it when building the "test" request body, so it
     * has to be set before sendRequest.
     */
    public String selectedId;
    /**
     * Rebuilt on each successful "concept" reply from the files in data.list, then handed to
     * CourseActivity.
     */
    public ArrayList<FileMeta> conceptFiles;
    public SinglestudyModel studyModel;
    /**
     * Index of the last tapped header tile. The header restores the strip to it on bind unless
     * resetScroll is true.
     */
    public int scrollPosition = 0;
    public TileSelectionListener tileListener;
    /**
     * When true, the header tile strip scrolls to its first tile instead of to scrollPosition.
     */
    public boolean resetScroll =false;
    /**
     * Column count for the per-row count grids; the default of 1 gives a single vertical column.
     */
    public int spanCount = 1;
    public Overview overview;
    public ArrayList<View> tileViews = new ArrayList<>();
    public ApiRequester masterDataFetcher;
    public int itemCount;
    /**
     * Lets OverviewHolder build its nested adapter once. The first bind sets it to false, and
     * updateData leaves it unchanged.
     */
    public Boolean overviewPending = true;
    public String courseTitle;
    /**
     * Stores the models and callbacks used by later binds. contentType, scrollPosition and the
     * selection fields keep their defaults here.
     */
    public ExamPrepTileAdapter(Activity activity, SinglestudyModel studyModel, ExamPrepItem examPrepItem, Overview overview,
                            ArrayList<Courselist> courseList, TileSelectionListener tileListener, String courseTitle, boolean isCombo, boolean resetScroll)
    {
        this.studyModel = studyModel;
        this.activity = activity;
        this.examPrepItem = examPrepItem;
        this.overview = overview;
        this.tileListener = tileListener;
        this.courseList = courseList;
        this.courseTitle = courseTitle;
        this.isCombo = isCombo;
        this.resetScroll = resetScroll;
        // The requester reports back to this adapter, which is why the adapter implements
        // ApiRequester.ApiCallback.
        masterDataFetcher = new ApiRequester(this, activity);
    }

    /**
     * One endpoint serves both the "concept" and "test" master-data requests. The notes key passed
     * to sendRequest decides which body createCall builds.
     */
    private static final String SINGLE_STUDY_URL = "https://app-server.example/index.php/data_model/courses/exam/get_master_data";

    /**
     * Holder for position 0: course artwork, left and right badge texts, and the horizontal tile
     * strip.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RecyclerView tileRecycler;
        public TextView videosCountText;
        public ImageView courseIcon;
        public RelativeLayout imageLayout;
        public TextView testCountText;
        public ImageView courseBackground;

        public HeaderHolder(View itemView) {
            super(itemView);
            tileRecycler = (RecyclerView) itemView.findViewById(R.id.tileRv);
            videosCountText = (TextView) itemView.findViewById(R.id.videosCount);
            courseIcon = (ImageView) itemView.findViewById(R.id.courseImageIcon);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.imageRL);
            testCountText = (TextView) itemView.findViewById(R.id.testCount);
            courseBackground = (ImageView) itemView.findViewById(R.id.courseImagebg);
        }

        /**
         * Rebuilds the whole header from the model on every bind, including a new TileAdapter, so
         * the tile highlight always follows the current contentType.
         */
        public void bindHeader(final SinglestudyModel model) {
            String imageUrl = model.getBasic().getDesc_header_image();
            courseIcon.setVisibility(View.GONE);
            // The placeholder is set first so a recycled header does not show an earlier image
            // while Glide loads. It also stays in place when there is no image URL.
            courseBackground.setImageDrawable(activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder));
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(activity).load(imageUrl)
                        .apply(new RequestOptions().placeholder(activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder))
                                .error(activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder)).centerCrop()).into(courseBackground);
            } else {
                // Without an image URL, the background is the image layout's own background tinted
                // with the course colour code, or black when that code is empty (see
                // tintDrawable).
                courseBackground.setBackground(!TextUtils.isEmpty(model.getBasic().getColor_code()) ?
                        tintDrawable(imageLayout.getBackground(),model.getBasic().getColor_code()) :
                        tintDrawable(imageLayout.getBackground(), ""));
            }
            videosCountText.setText(model.getBasic().getL_text());
            // Both badges share the course colour. tintDrawable mutates each badge background
            // before filtering it, and an empty code tints them black.
            videosCountText.setBackground(tintDrawable(videosCountText.getBackground(), model.getBasic().getColor_code()));
            testCountText.setText(model.getBasic().getR_text());
            testCountText.setBackground(tintDrawable(testCountText.getBackground(), model.getBasic().getColor_code()));

            ArrayList<Cards> tiles = new ArrayList<>();
            for (Cards cards : model.getTiles()) {
                if (cards.getType().equalsIgnoreCase("book") && cards.getType().equalsIgnoreCase("test")) {
                    continue;
                }
                tiles.add(cards);
            }
            // The strip shows this copied list, while a tile click still passes the model's own
            // tile list to the listener.
            TileAdapter tileAdapter = new TileAdapter(activity, tiles);

            tileRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            tileRecycler.setAdapter(tileAdapter);
            // Restores the strip to the last tapped tile. After a tap on the fourth tile,
            // scrollPosition is 3, unless resetScroll was set by the constructor or updateData.
            tileRecycler.scrollToPosition(!resetScroll ? scrollPosition : 0);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }

        /**
         * Adapter for the horizontal strip. It reads and writes the outer adapter's contentType
         * and scrollPosition, so the selection survives the strip being rebuilt on each header
         * bind.
         */
        public class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileHolder> {
            public Context context;
            public List<Cards> cards;
            public TileAdapter(Context context,ArrayList<Cards> cards) {
                this.cards = cards;
                this.context= context;
            }
            @Override
            public int getItemCount() {
                return cards.size();
            }

            @NonNull
            @Override
            public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each tile uses the single_item_tiles layout; the holder then fixes its width
                // from the card count.
                View view = AppUtils.inflate(parent, R.layout.single_item_tiles, parent, false);
                return new TileHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull TileHolder holder, int position) {
                Cards card = cards.get(position);
                holder.tileText.setText(card.getTile_name());

                // A tile is highlighted when contentType equals its own type plus id, for example
                // type "book" and id "5" against "book5".
                if (contentType.equals(card.getType() + card.getId())) {
                    if (!TextUtils.isEmpty(card.getC_code())) {
                        // Selected tile with a colour code: a rounded rectangle of radius 20 in
                        // that colour. Color.parseColor throws IllegalArgumentException on a
                        // malformed code.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(!TextUtils.isEmpty(card.getC_code())
                                ? card.getC_code() : "#F1F1F1"));
                        gradientDrawable.setCornerRadius(20f);
                        holder.bottomLayout.setBackground(gradientDrawable);

                    } else {
                        // Selected tile without a colour code: the same rounded shape in light
                        // grey.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor("#F1F1F1"));
                        gradientDrawable.setCornerRadius(20f);
                        holder.bottomLayout.setBackground(gradientDrawable);
                    }
                    holder.tileText.setTextColor(Color.BLACK);

                } else {
                    // Unselected tiles use the shared unselected background drawable and the
                    // inactive text colour.
                    holder.bottomLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_tile_unselected));
                    holder.tileText.setTextColor(context.getResources().getColor(R.color.tile_inactive));

                }
                // The click keeps this bind's position. This adapter does not refresh itself here;
                // the listener receives the tap.
                holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // contentType and scrollPosition are set before the listener runs, so any
                        // rebind it causes sees the new tile as selected and scrolls back to it.
                        contentType = card.getType() + card.getId();
                        scrollPosition = position;
                        // Passes the model's full tile list, not the copied list shown in the
                        // strip.
                        tileListener.onTileSelected(card, studyModel.getTiles());
                    }
                });
            }

            /**
             * Holder for one tile. Its constructor computes a shared width and writes it to the
             * outer tileWidth field.
             */
            public class TileHolder extends RecyclerView.ViewHolder {

                public TextView tileText;
                public LinearLayout bottomLayout;
                public LinearLayout tourLayout;
                public TileHolder(View itemView) {
                    super(itemView);
                    tileText = (TextView) itemView.findViewById(R.id.tilesTextTv);
                    bottomLayout = (LinearLayout) itemView.findViewById(R.id.parentBottom);
                    tourLayout = (LinearLayout) itemView.findViewById(R.id.tour_ll);
                    // Usable width is the screen width in pixels minus 32dp of padding.
                    int width = Resources.getSystem().getDisplayMetrics().widthPixels
                            - Math.round(AppUtils2.dpToPx(activity, 32));

                    // at most three tiles share the screen width
                    if (cards.size() <= 3) {
                        // Example: a 1080 px screen at density 3 loses 96 px, leaving 984 px. Two
                        // cards get 492 px each; five cards get 328 px each, so the fourth and
                        // later tiles scroll into view. A holder exists only when there is at
                        // least one card, so the divisor is never zero.
                        tileWidth = width / cards.size();
                    } else {
                        tileWidth = width / 3;
                    }
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(tileWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The 6-pixel side margins are plain pixels, not dp, and are added on top of
                    // tileWidth.
                    parentParams.setMargins(6, 0, 6, 0);
                    bottomLayout.setLayoutParams(parentParams);
                    tileText.setPadding(0, Math.round(AppUtils2.dpToPx(activity, 8)), 0, Math.round(AppUtils2.dpToPx(activity, 8)));
                }
            }
        }
        private LinearLayout createTileView(Cards cards) {
            LinearLayout container = (LinearLayout) View.inflate(activity, R.layout.single_item_tiles, null);
            TextView tileText = container.findViewById(R.id.tilesTextTv);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f);
            tileText.setText(cards.getTile_name());
            if(contentType.equals(cards.getType() + cards.getId())) {
                container.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_corners_test_series));
                tileText.setTextColor(Color.BLACK);
            }
            container.setTag(cards);
            container.setLayoutParams(containerParams);
            container.setGravity(Gravity.CENTER);
            tileViews.add(container);
            container.setOnClickListener(tileClickListener);
            return container;
        }
        public View.OnClickListener tileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < tileViews.size(); i++) {
                    if (view == tileViews.get(i)) {
                        Cards cards = (Cards) view.getTag();
                        contentType = cards.getType() + cards.getId();
                        tileListener.onTileSelected(cards, studyModel.getTiles());
                    }
                }
            }
        };
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types: 0 header, 1 study row, 3 overview, 4 test row, 5 combo course. Any other
        // value, including 2, falls through to the description holder.
        if(viewType==0) {
            View v = LayoutInflater.from(activity).inflate(R.layout.exam_prep_header, parent, false);
            return new HeaderHolder(v);
        } else if(viewType==1) {
            View v  = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, parent, false);
            return new StudyItemHolder(v);
        } else if(viewType==4) {
            View v  = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item_test, parent, false);
            return new TestItemHolder(v);
        } else if(viewType==3)
        {
            View v  = LayoutInflater.from(activity).inflate(R.layout.course_overview_layout, parent, false);
            return new OverviewHolder(v);
        } else if(viewType==5) {
            View v  = LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_exam_prep_viewall, parent, false);
            return new CourseViewAllHolder(v);
        }
        View v  = LayoutInflater.from(activity).inflate(R.layout.item_webview, parent, false);
        return new WebViewHolder(v);
    }

    /**
     * Sent in every CourseActivity intent as "is_combo"; updateData replaces it.
     */
    public boolean isCombo = false;
    /**
     * Dispatches on the same view type used to create the holder. Rows after the header use
     * position minus one as their list index, so position 3 reads list entry 2.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Study rows switch to the photo icon and count grid, and hide the colour swatch and test
        // count, before bindItem fills them.
        if(getItemViewType(position)==0)
        {
            ((HeaderHolder)holder).bindHeader(studyModel);
        } else if(getItemViewType(position)==1)
        {
            ((StudyItemHolder)holder).testCountText.setVisibility(View.GONE);
            ((StudyItemHolder)holder).colorImage.setVisibility(View.GONE);
            ((StudyItemHolder)holder).profileImage.setVisibility(View.VISIBLE);
            ((StudyItemHolder)holder).subItemList.setVisibility(View.VISIBLE);
            ((StudyItemHolder)holder).bindItem(examPrepItem.getList(), position);
        } else if(getItemViewType(position)==4){
            //render details with end and start date of test series
            try {
                ((TestItemHolder) holder).bindTestItem(examPrepItem.getList(), position);
            } catch (Exception e) {
                // A failure while binding a test row, such as a missing total or an unparsable
                // date, is logged. The row then keeps whatever it showed before this bind.
                AppUtils.logError(e, new StringBuilder().append("onBindViewHolder: "));

            }
        } else if(getItemViewType(position)==3) // OverView
        {
            ((OverviewHolder)holder).bindOverview(studyModel.getBasic(), overview);
        } else if(getItemViewType(position)==5) // View ALl
        {
            ((CourseViewAllHolder)holder).bindCourse(courseList.get(position-1), position);
        }
        else {
            ((WebViewHolder)holder).bindDescription(studyModel);
        }
    }

    /**
     * Counts the header plus the body rows for the active tile.
     */
    @Override
    public int getItemCount() {
        if(contentType.equalsIgnoreCase("book"+ AppPreferences.getInstance().getString("tile_id")))
        {
            // Book and overview tiles show the header and exactly one body row: the description or
            // the overview.
            return 2;
        } else if(contentType.equalsIgnoreCase("overview"+ AppPreferences.getInstance().getString("tile_id")))
        {
            return 2;
        } else if(contentType.equalsIgnoreCase("course_combo"+ AppPreferences.getInstance().getString("tile_id")))
        {
            // Combo tile: one course card per courseList entry, or a single fallback row when
            // courseList is null. Three courses give a count of 4.
            return courseList!=null?(1+(courseList.size())):2;
        }

        // Other tiles get one row per list entry, so five entries give 6. With a null list the
        // count is still 2, so one body row is bound against that null list.
        return examPrepItem.getList()!=null?1+(examPrepItem.getList().size()):2;
    }
    /**
     * Swaps in new models and clears tileViews but does not notify the RecyclerView, so whoever
     * calls it must refresh the adapter. contentType, scrollPosition and overviewPending keep
     * their current values.
     */
    public void updateData(ExamPrepItem examPrepItem, Overview overview, ArrayList<Courselist> courseList,String courseTitle,
                           SinglestudyModel studyModel,String courseTitle_, boolean isCombo, boolean resetScroll)
    {
        this.examPrepItem = examPrepItem;
        this.overview = overview;
        tileViews.clear();
        this.studyModel = studyModel;
        this.courseTitle = courseTitle_;
        this.isCombo = isCombo;
        this.resetScroll = resetScroll;
        this.courseList = courseList;
    }
    /**
     * Holder for the book tile's body row: the course description rendered from HTML.
     */
    public class WebViewHolder extends RecyclerView.ViewHolder
    {
        public TextView descriptionView;

        public WebViewHolder(View view)
        {
            super(view);
            descriptionView = (TextView)view.findViewById(R.id.book_detail_desc);
        }
        public void bindDescription(SinglestudyModel model)
        {
            // From API 24 an explicit mode flag is required; legacy mode separates block elements
            // with blank lines. A null Basic renders the text N/A.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // for 24 api and more
                descriptionView.setText(Html.fromHtml(model.getBasic()!=null?model.getBasic().getDescription():"N/A", Html.FROM_HTML_MODE_LEGACY));
           }else {
               // or for older api
               descriptionView.setText(Html.fromHtml(model.getBasic()!=null?model.getBasic().getDescription():"N/A"));
            }
            // LinkMovementMethod makes anchors in the description tappable, and the link colour is
            // set to the app's blue.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setLinkTextColor(activity.getResources().getColor(R.color.blue));
        }
    }

    /**
     * Holder for the overview tile's body row. It hosts a nested vertical list driven by
     * OverviewAdapter.
     */
    public class OverviewHolder extends RecyclerView.ViewHolder
    {
        public RecyclerView overviewList;
        public OverviewHolder(@NonNull View itemView) {
            super(itemView);
            overviewList = (RecyclerView) itemView.findViewById(R.id.overviewRV);
        }
        public void bindOverview(Basic basic, Overview overview)
        {
            // Only the first bind in this adapter's lifetime builds the nested adapter. Later
            // binds of any OverviewHolder return without touching the list.
            if(overviewPending) {
                boolean isTextLimited;
                boolean isShownByDefault;

                // Visibility codes: "1" gives collapsed with unlimited text, "2" gives shown by
                // default with unlimited text, and any other value, such as "0", gives collapsed
                // with limited text. A null visibility throws here.
                if (overview.getVisibility().equalsIgnoreCase("1")) {
                    isShownByDefault = false;
                    isTextLimited = false;
                } else if (!overview.getVisibility().equalsIgnoreCase("2")) {
                    isShownByDefault = false;
                    isTextLimited = true;
                } else {
                    isShownByDefault = true;
                    isTextLimited = false;
                }

                // OverviewAdapter receives the nested RecyclerView itself together with the two
                // flags.
                OverviewAdapter overviewAdapter = new OverviewAdapter(activity, basic, overview, overviewList, isShownByDefault, isTextLimited);
                overviewList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                overviewList.setAdapter(overviewAdapter);
                overviewPending=false;
            }
        }

    }
    /**
     * Holder for a study row: icon, optional live GIF badge, title, colour swatch and a frozen
     * grid of counts.
     */
    public class StudyItemHolder extends RecyclerView.ViewHolder {

        public ImageView arrowImage;
        public GifImageView liveIcon;
        public RelativeLayout parentLayout;
        public RelativeLayout studyItemLayout;
        public RelativeLayout imageLayout;
        public ImageView profileImage;
        public TextView titleText;
        public NonScrollRecyclerView subItemList;
        public ImageView colorImage;
        public TextView testCountText;

        public StudyItemHolder(@NonNull View itemView) {
            super(itemView);
            arrowImage = (ImageView) itemView.findViewById(R.id.arrowIV);
            liveIcon = (GifImageView) itemView.findViewById(R.id.liveIV);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentLL);
            studyItemLayout = (RelativeLayout) itemView.findViewById(R.id.study_single_itemLL);
            profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
            titleText = (TextView) itemView.findViewById(R.id.examPrepTitleTV);
            subItemList = (NonScrollRecyclerView) itemView.findViewById(R.id.subItemRV);
            colorImage = (ImageView) itemView.findViewById(R.id.iv_color);
            testCountText = (TextView) itemView.findViewById(R.id.examPrepTestCount);

        }
        /**
         * Fills a study row from list entry position minus one and wires its tap. It does nothing
         * when the list is null.
         */
        public void bindItem(final ArrayList<Lists> items , final int position)
        {
            if(items!=null) {
                // setImageBackground picks either a solid colour or a letter avatar from the
                // entry's colour code.
                setImageBackground(colorImage, items.get(position - 1));

                // Concept tiles never show the live badge and fall back to the concept drawable.
                // Other tiles show the badge only when is_live is "1" and fall back to the
                // thumbnail placeholder.
                if(contentType.equalsIgnoreCase("concept"+ AppPreferences.getInstance().getString("tile_id"))) { //Concept
                    liveIcon.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(items.get(position - 1).getImage_icon())) {
                        AppUtils2.loadImage(activity, items.get(position-1).getImage_icon(), activity.getResources().getDrawable(R.drawable.ibt_concept_second), profileImage);
                    } else {
                        profileImage.setImageResource(R.drawable.ibt_concept_second);
                    }
                } else {
                    if (items.get(position - 1).getIs_live() != null) {
                        if (items.get(position - 1).getIs_live().equals("1")) { //1- live
                            liveIcon.setVisibility(View.VISIBLE);
                        } else {
                            liveIcon.setVisibility(View.GONE);
                        }
                    } else {
                        liveIcon.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(items.get(position - 1).getImage_icon())) {
                        AppUtils2.loadImage(activity, items.get(position-1).getImage_icon(), activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder), profileImage);
                    } else {
                        profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                }
                titleText.setText(items.get(position - 1).getTitle());
                // The count grid is rebuilt on every bind with spanCount columns, fed from the
                // entry's total list.
                subItemList.setLayoutManager(new GridLayoutManager(activity, spanCount, LinearLayoutManager.VERTICAL, false));

                TotalCountAdapter totalCountAdapter = new TotalCountAdapter(activity, items.get(position - 1).getTotal());
                subItemList.setAdapter(totalCountAdapter);
                // Freezing stops layout passes and scrolling in the nested grid, so it stays
                // static inside the row.
                subItemList.setLayoutFrozen(true);

                // Routing depends on the item's layer and, for layer "1", on the revert_api
                // preference. Layer values other than "1" and "2" make the tap do nothing.
                studyItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Takes the third '#'-separated field of the revert_api preference, so
                        // "a#b#0" yields "0". A stored value with fewer than three fields throws
                        // ArrayIndexOutOfBoundsException here.
                        String apiVal = AppPreferences.getInstance().getString("revert_api").split("\\#")[2] ;
                        if(examPrepItem.getLayer().equals("1")){
                            // A field value of "0" opens the examprep screen with the whole list
                            // entry. Any other value opens the last level directly, with the
                            // entry's first total as test_type.
                            if(apiVal.equalsIgnoreCase("0"))
                            {
                                Intent intent = new Intent(activity,CourseActivity.class);
                                intent.putExtra("study_data",studyModel);
                                intent.putExtra("examprep",examPrepItem);
                                intent.putExtra("frag_type","examprep");
                                intent.putExtra("is_combo",isCombo);
                                intent.putExtra("content_type",contentType);
                                intent.putExtra("title",studyModel.getBasic()!=null?studyModel.getBasic().getTitle():"Course");
                                intent.putExtra("list",(Serializable)items.get(position-1));
                                activity.startActivity(intent);
                            }
                            else {
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("study_data", studyModel);
                                intent.putExtra("examprep", examPrepItem);
                                intent.putExtra("frag_type", "exampreplast");
                                intent.putExtra("is_combo", isCombo);
                                intent.putExtra("title", examPrepItem.getList().get(position - 1).getTitle());
                                intent.putExtra("content_type", contentType);
                                intent.putExtra("test_type",(Serializable)examPrepItem.getList().get(position-1).getTotal().get(0));
                                intent.putExtra("list", (Serializable) examPrepItem.getList().get(position - 1));
                                // main_id is written to preferences just before the launch.
                                // Reaching this line needs a non-empty total list, since get(0)
                                // runs on the line above.
                                AppPreferences.getInstance().setString("main_id", examPrepItem.getList().get(position - 1).getId()); // maintain id
                                activity.startActivity(intent);
                            }
                        } else if(examPrepItem.getLayer().equals("2")){
                            // One total skips the middle screen. Concept tiles then fetch their
                            // files with a "concept" request instead of opening CourseActivity
                            // here.
                            if(items.get(position-1).getTotal().size()==1) {
                                if(AppUtils.isTileMatch("tile_id", new StringBuilder().append("concept"), contentType)){
                                    // The reply comes back in onResponseParsed under the "concept"
                                    // key. createCall builds that body from the first list entry's
                                    // id, not the tapped one.
                                    masterDataFetcher.sendRequest(SINGLE_STUDY_URL, "concept", true);

                                } else {
                                    Intent intent = new Intent(activity, CourseActivity.class);
                                    intent.putExtra("study_data", studyModel);
                                    intent.putExtra("examprep", examPrepItem);
                                    intent.putExtra("frag_type", "exampreplast");
                                    intent.putExtra("is_combo", isCombo);
                                    intent.putExtra("title", examPrepItem.getList().get(position - 1).getTitle());
                                    intent.putExtra("content_type", contentType);
                                    intent.putExtra("test_type", (Serializable) examPrepItem.getList().get(position - 1).getTotal().get(0));
                                    intent.putExtra("list", (Serializable) examPrepItem.getList().get(position - 1));
                                    AppPreferences.getInstance().setString("main_id", examPrepItem.getList().get(position - 1).getId()); // maintain id
                                    activity.startActivity(intent);
                                }
                            }
                            else{
                                // Several totals open the examprep screen with test_third set to
                                // true and the tapped entry as the list.
                                Intent intent = new Intent(activity,CourseActivity.class);
                                intent.putExtra("study_data",studyModel);
                                intent.putExtra("examprep",examPrepItem);
                                intent.putExtra("frag_type","examprep");
                                intent.putExtra("is_combo",isCombo);
                                intent.putExtra("test_third",true);
                                intent.putExtra("title",examPrepItem.getList().get(position-1).getTitle());
                                intent.putExtra("content_type",contentType);
                                intent.putExtra("list",(Serializable)items.get(position-1));
                                AppPreferences.getInstance().setString("main_id", examPrepItem.getList().get(position-1).getId()); // maintain id
                               activity.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }

        public void bindTestItem(final ArrayList<Lists> items, final int position) {
            titleText.setText(items.get(position - 1).getTotal().get(0).getText());
            testCountText.setText(items.get(position - 1).getTotal().get(0).getCount() + " Tests");
            setImageBackground(colorImage, items.get(position - 1));
            liveIcon.setVisibility(View.GONE);
            studyItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (examPrepItem.getLayer().equals("1")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("study_data", studyModel);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("is_combo", isCombo);
                        intent.putExtra("content_type", "test");
                        intent.putExtra("title", studyModel.getBasic() != null ? studyModel.getBasic().getTitle() : "Course");
                        intent.putExtra("list", (Serializable) examPrepItem.getList().get(position - 1));
                        activity.startActivity(intent);
                    } else if (examPrepItem.getLayer().equals("2")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("study_data", studyModel);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("is_combo", isCombo);
                        intent.putExtra("title", examPrepItem.getList().get(position - 1).getTotal().get(0).getText());
                        intent.putExtra("content_type", "test");
                        intent.putExtra("test_type", (Serializable) examPrepItem.getList().get(position - 1).getTotal().get(0));
                        intent.putExtra("list", (Serializable) examPrepItem.getList().get(position - 1));
                        AppPreferences.getInstance().setString("main_id", examPrepItem.getList().get(position-1).getMain_id()); // maintain id
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Holder for rows under a test tile: start and end dates, test image, title and the count
     * grid.
     */
    public class TestItemHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout parentLayout;
        public RelativeLayout studyItemLayout;
        public RelativeLayout imageLayout;
        public ImageView profileImage;
        public TextView titleText;
        public NonScrollRecyclerView subItemList;
        public TextView startDateText;
        public TextView endDateText;
        public TestItemHolder(@NonNull View itemView) {
            super(itemView);
            startDateText = (TextView) itemView.findViewById(R.id.tvstartingdate);
            endDateText = (TextView) itemView.findViewById(R.id.tvstartingdate1);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.imageRL);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentLL);
            studyItemLayout = (RelativeLayout) itemView.findViewById(R.id.study_single_itemLL);
            profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
            titleText = (TextView) itemView.findViewById(R.id.examPrepTitleTV);
            subItemList = (NonScrollRecyclerView) itemView.findViewById(R.id.subItemRV);
        }

        /**
         * Dates show only when the entry, its total list and both date strings of the first total
         * are present and non-empty; otherwise both date lines are hidden. An empty total list
         * throws at get(0).
         */
        public void bindTestItem(final ArrayList<Lists> items , final int position)
        {
            //Setting Date
            if(items.get(position-1)!=null && items.get(position-1).getTotal()!=null
                    && items.get(position-1).getTotal().get(0).getStart_date() !=null
                    && items.get(position-1).getTotal().get(0).getEnd_date()!=null
                    && !items.get(position-1).getTotal().get(0).getStart_date().equals("")
                    && !items.get(position-1).getTotal().get(0).getEnd_date().equals("")) //Date if Available
            {
                    // Each date is parsed as epoch milliseconds and shown as a phrase relative to
                    // the current time. A non-numeric value throws NumberFormatException, which
                    // onBindViewHolder catches.
                    startDateText.setText(activity.getResources().getString(R.string.startingtime)
                            +" "+
                            DateUtils.getRelativeTimeSpanString(Long.parseLong(items.get(position-1).getTotal().get(0).getStart_date())));
                    endDateText.setText(activity.getResources().getString(R.string.endtime)
                            +" "
                            +DateUtils.getRelativeTimeSpanString(Long.parseLong(items.get(position-1).getTotal().get(0).getEnd_date())));
                    startDateText.setVisibility(View.VISIBLE);
                    endDateText.setVisibility(View.VISIBLE);
            } else{
                startDateText.setVisibility(View.GONE);
                endDateText.setVisibility(View.GONE);
            }
            //Image Icon
            if(!TextUtils.isEmpty(items.get(position - 1).getTotal().get(0).getTest_image())) {
                // The icon comes from the first total's test image, falling back to the thumbnail
                // placeholder.
                AppUtils2.loadImage(activity, items.get(position-1).getTotal().get(0).getTest_image(), activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder), profileImage);
            } else {
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            //Title
            titleText.setText(items.get(position-1).getTitle());

            //setting recycler
            subItemList.setLayoutManager(new GridLayoutManager(activity, spanCount,LinearLayoutManager.VERTICAL,false));

                TotalCountAdapter totalCountAdapter = new TotalCountAdapter(activity, items.get(position-1).getTotal());
                subItemList.setAdapter(totalCountAdapter);
            // Frozen like the study grid, so the nested list does not scroll or lay itself out
            // again.
            subItemList.setLayoutFrozen(true);

            studyItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's adapter position at tap time minus one for the header, so
                    // a tap on position 2 selects entry 1. createCall reads selectedId for the
                    // "test" request body.
                    selectedId = examPrepItem.getList().get(getAdapterPosition()-1).getId();
                    if (examPrepItem.getLayer().equals("1")) {
                        // Layer "1" fetches the test's master data first. onResponseParsed uses
                        // selectedPosition for the title and the fetched item for everything else.
                        ExamPrepTileAdapter.this.selectedPosition = getAdapterPosition() - 1;
                        masterDataFetcher.sendRequest(SINGLE_STUDY_URL, "test", true);
                    } else if (examPrepItem.getLayer().equals("2")) {
                        // Layer "2" uses the same one-total versus several-total split as study
                        // rows.
                        if(items.get(position-1).getTotal().size()==1) {
                            if(AppUtils.isTileMatch("tile_id", new StringBuilder().append("concept"), contentType)){
                                masterDataFetcher.sendRequest(SINGLE_STUDY_URL, "concept", true);

                            } else {
                                // The one-element singleStudy list carries the current model under
                                // "single_study", as the "test" reply path also does.
                                ArrayList<SinglestudyModel> singleStudy = new ArrayList<>();
                                singleStudy.add(studyModel);
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("study_data", studyModel);
                                intent.putExtra("examprep", examPrepItem);
                                intent.putExtra("frag_type", "exampreplast");
                                intent.putExtra("is_combo", isCombo);
                                intent.putExtra("title", items.get(position - 1).getTotal().get(0).getText());
                                intent.putExtra("content_type", contentType);
                                intent.putExtra("test_type", (Serializable) examPrepItem.getList().get(position - 1).getTotal().get(0));
                                intent.putExtra("list", (Serializable) examPrepItem.getList().get(position - 1));
                                intent.putExtra("single_study",singleStudy);
                                AppPreferences.getInstance().setString("main_id", examPrepItem.getList().get(position - 1).getId()); // maintain id
                                activity.startActivity(intent);
                            }
                        }
                        else{
                            Intent intent = new Intent(activity,CourseActivity.class);
                            intent.putExtra("study_data",studyModel);
                            intent.putExtra("examprep",examPrepItem);
                            intent.putExtra("frag_type","examprep");
                            intent.putExtra("is_combo",isCombo);
                            intent.putExtra("test_third",true);
                            intent.putExtra("title",items.get(position-1).getTotal().get(0).getText());
                            intent.putExtra("content_type",contentType);
                            intent.putExtra("list",(Serializable)items.get(position-1));
                            AppPreferences.getInstance().setString("main_id", examPrepItem.getList().get(position-1).getId()); // maintain id
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Tints in place and returns the same drawable. mutate() gives it its own state so the filter
     * does not reach other drawables loaded from the same resource, and SRC_IN keeps the shape
     * while replacing its colour. An empty code tints black; a malformed code makes
     * Color.parseColor throw.
     */
    private Drawable tintDrawable(Drawable drawable, String color) {
        if(!TextUtils.isEmpty(color)) {
            drawable.mutate();
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        } else {
            drawable.mutate();
            drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
    /**
     * Header at 0. Every other position shares one type chosen by the active tile, matched
     * case-insensitively as a tile-type prefix plus the tile_id preference.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0)
        {
            return 0;
        }
        else if(contentType.equalsIgnoreCase("test"+ AppPreferences.getInstance().getString("tile_id")))
        {
            // Test tiles are checked first. With tile_id "9", a contentType of "TEST9" also
            // matches because the comparison ignores case.
            return 4;
        }
        else if(contentType.equalsIgnoreCase("book"+ AppPreferences.getInstance().getString("tile_id")))
        {
            // Book tile: the HTML description row.
            return 2;
        }
        else if(contentType.equalsIgnoreCase("overview"+ AppPreferences.getInstance().getString("tile_id")))
        {
            // Overview tile: the nested overview list row.
            return 3;
        } else if (contentType.equalsIgnoreCase("course_combo"+ AppPreferences.getInstance().getString("tile_id")))
        {
            // Combo tile: one course card per courseList entry.
            return 5; // OPEN VIEW ALL
        }
        else {
            // Anything else, concept tiles included, gets study rows.
            return 1;
        }
    }
    /**
     * Receives the tapped card and the model's full tile list on every tile tap, after contentType
     * and scrollPosition have changed.
     */
    public interface TileSelectionListener {
        void onTileSelected(Cards cards, ArrayList<Cards> tiles);
    }

    /**
     * Written by each TileHolder constructor, so the most recently computed width is the one
     * stored.
     */
    public int tileWidth = 0;
    /**
     * Draws a round avatar from the first character of the entry's text, upper-cased, or "A" when
     * the text is empty or null; "physics" gives "P".
     */
    public void setLetterImage(ImageView imageView, Lists course) {
        String firstLetter = !TextUtils.isEmpty(course.getText()) ? course.getText().substring(0, 1).toUpperCase() : "A";
        // The colour is drawn at random on each call, so a rebound row can change colour.
        int color1 = ColorGenerator.MATERIAL.getRandomColor();
        imageView.setImageDrawable(TextDrawable.builder().buildRound(firstLetter, color1));
    }

    /**
     * Combo course cards. getItemCount sizes on this list, and onBindViewHolder indexes it with
     * position minus one for the header.
     */
    public ArrayList<Courselist> courseList;
    /**
     * Handles replies by notes key. Success requires status to be the string "true"; keys other
     * than "concept" and "test" are ignored.
     */
    @Override
    public void onResponseParsed(JSONObject response, String requestId, String notes, boolean isFresh) throws JSONException {
        Gson gson = new Gson();
        switch (notes) {
            case "concept":
                if (response.optString("status").equals("true")) {
                    conceptFiles = new ArrayList<>();
                    JSONObject dataObject = response.getJSONObject("data");
                    // Each element of data.list is parsed with Gson into FileMeta. A missing list
                    // makes optJSONArray return null, and the loop condition then throws.
                    for (int i = 0; i < dataObject.optJSONArray("list").length(); i++) {
                        FileMeta fileMeta = gson.fromJson(dataObject.optJSONArray("list").get(i).toString(), FileMeta.class);
                        conceptFiles.add(fileMeta);
                    }
                    // The file list goes out as a serializable extra with frag_type "concepts".
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("study_concept", conceptFiles);
                    intent.putExtra("frag_type", "concepts");
                    activity.startActivity(intent);
                } else {
                        // A failed concept reply shows a dialog built from the reply's auth_code
                        // and message.
                        DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
            case "test":
                if(response.optString("status").equals("true")) {
                    ArrayList<SinglestudyModel> singleStudy = new ArrayList<>();
                    singleStudy.add(studyModel);
                    // The fetched ExamPrepItem replaces this adapter's item in the intent. Its
                    // first entry and that entry's first total supply test_type, list and main_id,
                    // so an empty fetched list throws.
                    ExamPrepItem fetchedItem = gson.fromJson(response.optString("data"), ExamPrepItem.class);
                    Intent intent = new Intent(activity,CourseActivity.class);
                    intent.putExtra("study_data",studyModel);
                    intent.putExtra("examprep",fetchedItem);
                    intent.putExtra("frag_type","exampreplast");
                    intent.putExtra("single_study",singleStudy);
                    intent.putExtra("is_combo",isCombo);
                    // The title still comes from this adapter's item at selectedPosition, set by
                    // the tap that sent the request.
                    intent.putExtra("title",examPrepItem.getList().get(selectedPosition).getTotal().get(0).getText());
                    intent.putExtra("content_type",contentType);
                    intent.putExtra("test_type",(Serializable)fetchedItem.getList().get(0).getTotal().get(0));
                    intent.putExtra("list", (Serializable) fetchedItem.getList().get(0));
                    AppPreferences.getInstance().setString("main_id", fetchedItem.getList().get(0).getId()); // maintain id
                    activity.startActivity(intent);
                } else {
                    // A failed test reply goes through showErrorMessage as a short toast.
                    showErrorMessage(response.optString("message"), requestId, notes);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String error, String requestId, String notes) {
        // Concatenating with an empty string turns a null message into the text null instead of
        // passing null to the toast.
        Toast.makeText(activity, ""+error,Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the request for a notes key: a POJO serialised with Gson, encrypted by CryptoUtils,
     * and handed to the matching APIInterface method. Unknown keys return null.
     */
    @Override
    public Call<String> createCall(String requestId, String notes, APIInterface serverApi) {
        switch (notes) {
            case "concept":
                // The concept body takes the "id" preference, the literal "3", the first list
                // entry's id, and the tile_type, tile_id and revert_api preferences.
                MasterSIxPOJO masterSIxPOJO = new MasterSIxPOJO(AppPreferences.getInstance().getString("id"), "3"
                        , examPrepItem.getList().get(0).getId(), AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"),AppPreferences.getInstance().getString("revert_api"));
                return serverApi.getConceptDataFirst(CryptoUtils.encrypt(new Gson().toJson(masterSIxPOJO)));

            case "test":
                // The test body uses the literal "2" and selectedId, so the tap handler must set
                // selectedId before calling sendRequest.
                MasterTwoPOJO masterTwoPOJO = new MasterTwoPOJO(AppPreferences.getInstance().getString("id"), "2", selectedId,
                        AppPreferences.getInstance().getString("tile_type"), AppPreferences.getInstance().getString("tile_id"),
                        AppPreferences.getInstance().getString("revert_api"));
                return serverApi.getTestDataFirst(CryptoUtils.encrypt(new Gson().toJson(masterTwoPOJO)));

        }
        return null;
    }

    /**
     * Holder for one combo course card: cover, attributes, title, validity and price block.
     */
    public class CourseViewAllHolder extends RecyclerView.ViewHolder
    {
        public ImageView coverImage;
        public LinearLayout removeCartLayout;
        public TextView titleText;
        public TextView dayText;
        public TextView descriptionText;
        public TextView validityText;
        public TextView mrpText;
        public TextView expireDateText;
        public TextView priceText;
        public RelativeLayout currentAffairLayout;
        public RelativeLayout videoLayout;
        public CourseViewAllHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv);
            removeCartLayout = (LinearLayout) itemView.findViewById(R.id.remove_cart);
            titleText = (TextView) itemView.findViewById(R.id.ibt_current_affair_title);
            dayText = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_day);
            descriptionText = (TextView) itemView.findViewById(R.id.description_TV);
            validityText = (TextView) itemView.findViewById(R.id.validityTextTV);
            mrpText = (TextView) itemView.findViewById(R.id.mrpCutTV);
            expireDateText = (TextView) itemView.findViewById(R.id.expire_date);
            priceText = (TextView) itemView.findViewById(R.id.priceTV);
            currentAffairLayout = (RelativeLayout) itemView.findViewById(R.id.currentAffairRL);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.videoplayerRL);

        }

        public void bindCourse(Courselist course, int adapterPosition) {
            removeCartLayout.setVisibility(View.GONE);
            // Holder type "1" centres the cover in its parent; other types keep the default
            // placement. Both fix the cover's height to the dp100 dimension with wrap-content
            // width.
            if(course.getHolderType()!=null && course.getHolderType().equalsIgnoreCase("1"))
            {
                int thumbnailWidth = (int) activity.getResources().getDimension(R.dimen.dp100);
                RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, thumbnailWidth);
                thumbnailParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                coverImage.setLayoutParams(thumbnailParams);

            } else {
                int thumbnailWidth = (int) activity.getResources().getDimension(R.dimen.dp100);
                RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, thumbnailWidth);
                coverImage.setLayoutParams(thumbnailParams);

            }

            // Commas in the attribute string become the blackdot string padded with spaces, so
            // "A,B" becomes A, space, blackdot, space, B. A null attribute string throws here.
            String courseAttributes =course.getCourseAttribute().replace(",", " " + activity.getResources().getString(R.string.blackdot) + " ");
            dayText.setText(courseAttributes);
            // The video area takes the course colour only when a code is present; a malformed code
            // throws.
            if(!TextUtils.isEmpty(course.getColorCode()))
                videoLayout.setBackgroundColor(Color.parseColor(course.getColorCode()));
            AppUtils2.loadImage(activity,course.getCoverImage(),activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder),coverImage);

            titleText.setText(course.getTitle());
            expireDateText.setVisibility(View.GONE);
            // Tap routing: view type "1" opens the multi-study screen. Otherwise, maintenance text
            // blocks navigation, holder type "2" opens the URL, "3" opens the PDF, and anything
            // else opens the course as a combo single study.
            currentAffairLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(course.getViewType()!=null && course.getViewType().equalsIgnoreCase("1")) {
                        Intent replaceIntent = new Intent(activity, CourseActivity.class);
                        replaceIntent.putExtra("frag_type","multiple_study");
                        replaceIntent.putExtra("skip_unit",course.getSkipUnit());
                        replaceIntent.putExtra("skip_chapter",course.getSkipChapter());
                        replaceIntent.putExtra("image",course.getCoverImage());
                        // The id preference is switched to the tapped course before the launch.
                        AppPreferences.getInstance().setString("id",course.getId());
                        activity.startActivity(replaceIntent);
                    } else {
                        if(!TextUtils.isEmpty(course.getMaintenanceText())) {
                            AppUtils2.showMessage(activity, "", course.getMaintenanceText());
                        } else {
                            if(course.getHolderType()!=null && course.getHolderType().equalsIgnoreCase("2"))
                            {
                                AppUtils2.openUrl(activity, course.getTitle(), course.getUrl());
                            } else
                            if(course.getHolderType()!=null && course.getHolderType().equalsIgnoreCase("3"))
                            {
                                AppUtils2.openPdf(activity,course.getTitle(),course.getUrl(), false);
                            } else {
                                Intent replaceIntent = new Intent(activity, CourseActivity.class);
                                replaceIntent.putExtra("frag_type","single_study");
                                replaceIntent.putExtra("course_id_main",course.getId());
                                // The parent id is read from preferences before setString below
                                // overwrites "id" with this course's id. Swapping the two lines
                                // would send the child's own id as its parent.
                                replaceIntent.putExtra("course_parent_id",AppPreferences.getInstance().getString("id"));
                                replaceIntent.putExtra("is_combo",true);
                                AppPreferences.getInstance().setString("id",course.getId());
                                activity.startActivity(replaceIntent);
                            }
                        }
                    }
                }
            });
            if (course.getValidity().equalsIgnoreCase("0")) {
                validityText.setVisibility(View.GONE);

            } else {
                validityText.setVisibility(View.GONE);
            }
            // Pricing: a selling price of "0" shows the free label, a selling price equal to the
            // MRP shows that price alone, and any other price shows the selling price with the MRP
            // struck through.
            if (course.getCourseSp().equalsIgnoreCase("0")) {

                AppUtils.setText(activity, R.string.free, priceText);
                // Validity "0" or "1" uses the singular month string and any other value the
                // plural, so "6" gives the validity label, 6 and the months string.
                validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), course.getValidity(), !course.getValidity().equalsIgnoreCase("0") && !course.getValidity().equalsIgnoreCase("1") ? activity.getString(R.string.months) : activity.getString(R.string.month)));
                mrpText.setVisibility(View.GONE);


            } else if (course.getCourseSp().equalsIgnoreCase(course.getMrp())) {

                mrpText.setVisibility(View.GONE);
                validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), course.getValidity(), !course.getValidity().equalsIgnoreCase("0") && !course.getValidity().equalsIgnoreCase("1") ? activity.getString(R.string.months) : activity.getString(R.string.month)));
                AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.rs)).append("").append(course.getMrp()), "/-", priceText);

            } else {

                // Selling price 499 with MRP 999 gives the rupee label, 499 and "/-" as the price,
                // and the same format with 999 for the MRP line.
                priceText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs), course.getCourseSp(), "/-"));
                mrpText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs), course.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // The MRP was set with BufferType.SPANNABLE, which is what makes this cast to
                // Spannable valid for the strikethrough span.
                Spannable spannable = (Spannable) mrpText.getText();
                mrpText.setVisibility(View.VISIBLE);
                AppUtils.applySpan(new String(course.getMrp()), 2, spannable, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), course.getValidity(), !course.getValidity().equalsIgnoreCase("0") && !course.getValidity().equalsIgnoreCase("1") ? activity.getString(R.string.months) : activity.getString(R.string.month)));


            }

        }
    }

    /**
     * Fills the swatch. Entries with a colour code get that solid colour unless a test tile is
     * active; test tiles and entries without a code get a letter avatar.
     */
    private void setImageBackground(ImageView imageView, Lists course) {
        if (!TextUtils.isEmpty(course.getC_code())) {
            if(contentType.equalsIgnoreCase("test"+ AppPreferences.getInstance().getString("tile_id"))) {
                setLetterImage(imageView,course);
            } else {
                imageView.setImageDrawable(new ColorDrawable(Color.parseColor(course.getC_code())));
            }
        } else {
            setLetterImage(imageView,course);
        }
    }
}
