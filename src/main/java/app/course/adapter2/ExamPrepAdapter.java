/*
 * Lists the entries of an exam-prep item in a RecyclerView, choosing the row layout and binding
 * from the hosting CourseActivity's contentType. Video and PDF content use view type 1, a numbered
 * study row. All other content uses view type 0, an image card: for test content it shows the
 * entry's own count, and otherwise it nests a two-column grid of TotalCountAdapter counts. Every
 * tap stores a "main_id" preference and then opens another CourseActivity, passing the study data,
 * the whole exam-prep item, the combo flag, and a title and content type from the host as extras.
 * The activity passed in must be a CourseActivity, because every mode check and click handler
 * casts it.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renrolix.academy.app.CustomViews.NonScrollRecyclerView;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.Lists;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.Total;
import com.renrolix.academy.app.R;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.course.examprep.ExamPrepLayerFragment;
import com.amulyakhare.textdrawable.TextDrawable;
import app.anim.AppUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class ExamPrepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ExamPrepItem examPrep;
    /**
     * Column count of the nested counts grid built in bindExamPrep.
     */
    public int spanCount = 2;
    public ExamPrepLayerFragment courseListener;
    public SinglestudyModel studyData;
    public boolean isCombo = false;

    public ExamPrepAdapter(Activity activity, ExamPrepItem examPrep, ExamPrepLayerFragment courseListener,
                           SinglestudyModel studyData, boolean isCombo) {
        this.examPrep = examPrep;
        this.activity = activity;
        this.courseListener = courseListener;
        this.studyData = studyData;
        this.isCombo = isCombo;
    }
    private Drawable tintDrawable(Drawable drawable, String color) {
        if(!TextUtils.isEmpty(color)) {
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }else{
            drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
    @Override
    public int getItemCount() {
        // One row per list entry in every mode; an empty list shows no rows.
        return examPrep.getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type must agree with the checks in onBindViewHolder, because that method casts
        // the holder to the class built for the type: type 1 gets a SingleStudyViewHolder and type
        // 0 an ExamPrepViewHolder. For example, PDF content gives type 1 for every row.
        if (AppUtils.isTileMatch("tile_id",
                AppUtils.newBuilder("video"), ((CourseActivity)activity).contentType) ||
                AppUtils.isTileMatch("tile_id",
                        AppUtils.newBuilder("pdf"), ((CourseActivity)activity).contentType)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Video and PDF rows were created as SingleStudyViewHolder, so this branch repeats the
        // same test as getItemViewType for the cast to hold.
        if (AppUtils.isTileMatch("tile_id",
                AppUtils.newBuilder("video"), ((CourseActivity)activity).contentType) ||
                AppUtils.isTileMatch("tile_id",
                        AppUtils.newBuilder("pdf"), ((CourseActivity)activity).contentType)) {
            ((SingleStudyViewHolder) holder).bindSingleStudy(examPrep.getList(), position);
        } else {
            // Within view type 0, test content binds through bindTestSeries and any other content
            // through bindExamPrep; both use the same card layout.
            if (AppUtils.isTileMatch("tile_id",
                    AppUtils.newBuilder("test"), ((CourseActivity)activity).contentType)) {
                ((ExamPrepViewHolder) holder).bindTestSeries(examPrep.getList(), position);
            } else {
                ((ExamPrepViewHolder) holder).bindExamPrep(examPrep.getList(), position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the card layout and type 1 the numbered study row.
        if (viewType == 0) {
            View standardLayout = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item,
                    parent, false);
            return new ExamPrepViewHolder(standardLayout);
        } else if (viewType == 1) {
            View standardLayout = LayoutInflater.from(activity).inflate(R.layout.single_study_item_new,
                    parent, false);
            return new SingleStudyViewHolder(standardLayout);
        }
        return null;
    }


    /**
     * Holder for the card layout, used for test content and for any content that is neither video
     * nor PDF.
     */
    public class ExamPrepViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout parentLayout, imageLayout, itemLayout;
        public ImageView profileImage;
        public TextView titleView, testCountView;
        public NonScrollRecyclerView subItemList;

        public ExamPrepViewHolder(View itemView) {
            super(itemView);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.imageRL);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentLL);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.study_single_itemLL);
            profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
            titleView = (TextView) itemView.findViewById(R.id.examPrepTitleTV);
            subItemList = (NonScrollRecyclerView) itemView.findViewById(R.id.subItemRV);
            testCountView = itemView.findViewById(R.id.examPrepTestCount);
        }

        /**
         * Loads the entry's icon through AppUtils2 with a placeholder, or shows the placeholder
         * alone when the icon string is empty. It then colors the title from c_code when one is
         * present.
         */
        public void bindExamPrep(final ArrayList<Lists> lists, int position) {
            if (!TextUtils.isEmpty(lists.get(position).getImage_icon())) {
                AppUtils2.loadImage(activity, lists.get(position).getImage_icon(), activity.getDrawable(R.mipmap.thumbnail_placeholder),
                        profileImage);
            } else {
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            titleView.setText(lists.get(position).getTitle());
            if(!TextUtils.isEmpty(lists.get(position).getC_code()))
                titleView.setTextColor(Color.parseColor(lists.get(position).getC_code()));
            // A new grid manager and TotalCountAdapter are built on every bind, so a recycled
            // holder shows the Totals of the entry it is now bound to. setLayoutFrozen(true) then
            // stops the nested list from scrolling or laying itself out again.
            subItemList.setLayoutManager
                    (new GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false));

            TotalCountAdapter testCountAdapter = new TotalCountAdapter(activity, lists.
                    get(position).getTotal());
            subItemList.setAdapter(testCountAdapter);
            subItemList.setLayoutFrozen(true);

            // The listener captures the bound position. Each bind replaces the listener, so it
            // stays in step with the entry the row currently shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An entry with exactly one Total goes straight to the "exampreplast" screen,
                    // with that Total as test_type. Zero or several Totals open the "examprep"
                    // screen with test_third set and no test_type; for example, three Totals lead
                    // to "examprep".
                    if (lists.get(position).getTotal().size() == 1) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("study_data", studyData);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("is_combo", isCombo);
                        intent.putExtra("title",
                                ((CourseActivity) activity).listItem.getTitle());
                        intent.putExtra("content_type",
                                ((CourseActivity) activity).contentType);
                        intent.putExtra("test_type", (Serializable) examPrep.
                                getList().get(position).getTotal().get(0));
                        intent.putExtra("list", (Serializable) examPrep.
                                getList().get(position));
                        AppPreferences.getInstance().setString("main_id",
                                ((CourseActivity) activity).listItem.getId());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("study_data", studyData);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("is_combo", isCombo);
                        intent.putExtra("test_third", true);
                        intent.putExtra("title",
                                ((CourseActivity) activity).listItem.getTitle());
                        intent.putExtra("content_type",
                                ((CourseActivity) activity).contentType);
                        intent.putExtra("list", (Serializable) lists.get(position));
                        AppPreferences.getInstance().setString("main_id",
                                ((CourseActivity) activity).listItem.getId());
                        activity.startActivity(intent);

                    }
                }
            });
        }

        /**
         * Shows the entry's own count and text joined by a space, so a count of 12 with text
         * "Tests" reads "12 Tests". Unlike bindExamPrep, it makes the count view visible, sets no
         * title color and builds no nested grid.
         */
        public void bindTestSeries(final ArrayList<Lists> lists, int position) {
            if (!TextUtils.isEmpty(lists.get(position).getImage_icon())) {
                AppUtils2.loadImage(activity, lists.get(position).getImage_icon(),  activity.getDrawable(R.mipmap.thumbnail_placeholder),
                        profileImage);
            } else {
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            titleView.setText(lists.get(position).getTitle());
            testCountView.setVisibility(View.VISIBLE);
            testCountView.setText(lists.get(position).getCount()+" "+lists.get(position).
                    getText());
            // Every test-series tap opens "exampreplast" with test_third set and no test_type. The
            // title comes from the host listItem's text and main_id from its main id field, where
            // the other branches use its title and id.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("study_data", studyData);
                    intent.putExtra("examprep", examPrep);
                    intent.putExtra("frag_type", "exampreplast");
                    intent.putExtra("is_combo", isCombo);
                    intent.putExtra("test_third", true);
                    intent.putExtra("title",
                            ((CourseActivity) activity).listItem.getText());
                    intent.putExtra("content_type",
                            ((CourseActivity) activity).contentType);
                    intent.putExtra("list", (Serializable) lists.get(position));
                    AppPreferences.getInstance().setString("main_id",
                            ((CourseActivity) activity).listItem.getMain_id());
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for the numbered study row used for video and PDF content. The count and the forward
     * arrow are always shown.
     */
    public class SingleStudyViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView, forwardView;
        public GifImageView liveView;
        public TextView titleView, countView;
        public LinearLayout itemLayout;
        public View bottomLine;
        public CircleImageView circleLogo;
        public TextView badgeView;

        public SingleStudyViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.study_item_logoIV);
            liveView = (GifImageView) itemView.findViewById(R.id.liveIV);
            forwardView = (ImageView) itemView.findViewById(R.id.forwardIV);
            titleView = (TextView) itemView.findViewById(R.id.study_item_titleTV);
            countView = (TextView) itemView.findViewById(R.id.countTextTV);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.study_single_itemLL);
            bottomLine = itemView.findViewById(R.id.bottom_view_line);
            countView.setVisibility(View.VISIBLE);
            forwardView.setVisibility(View.VISIBLE);

        }

        /**
         * Shows the live GIF only when is_live is exactly "1"; null or any other value hides it.
         * Both branches set the visibility, so a recycled row does not keep an earlier state.
         */
        public void bindSingleStudy(final ArrayList<Lists> lists, final int position) {

            if (lists.get(position).getIs_live() != null) {
                if (lists.get(position).getIs_live().equals("1")) {
                    liveView.setVisibility(View.VISIBLE);
                } else {
                    liveView.setVisibility(View.GONE);
                }
            } else {
                liveView.setVisibility(View.GONE);
            }

            titleView.setText(lists.get(position).getTitle());
            if(!TextUtils.isEmpty(lists.get(position).getC_code()))
                titleView.setTextColor(Color.parseColor(lists.get(position).getC_code()));
            // This reads the first Total, and an entry with an empty total list shows no count.
            if (lists.get(position).getTotal().isEmpty()) {
                countView.setText("");
            } else {
                countView.setText(String.format("%s %s", lists.get(position).getTotal().get(0).getCount(),
                        lists.get(position).getTotal().get(0).getText()));
            }
            // The avatar shows the 1-based row number on an opaque random RGB fill, with each
            // channel drawn from 0 to 255, so the color changes each time the row is rebound.
            Random r = new Random();
            int color = Color.argb(255, r.nextInt(256), r.nextInt(256), r.nextInt(256));
            TextDrawable letterAvatarDrawable =
                    TextDrawable.builder().beginConfig().textColor(activity.getResources().getColor(R.color.white)).endConfig()
                            .buildRound(String.valueOf(position+1), color);
            logoView.setImageDrawable(letterAvatarDrawable);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes taps the same way as bindExamPrep. One Total leads to "exampreplast"
                    // with that Total as test_type; zero or several lead to "examprep" with
                    // test_third set.
                    if (lists.get(position).getTotal().size() == 1) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("study_data", studyData);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("is_combo", isCombo);
                        intent.putExtra("title",
                                ((CourseActivity) activity).listItem.getTitle());
                        intent.putExtra("content_type",
                                ((CourseActivity) activity).contentType);
                        intent.putExtra("test_type", (Serializable) examPrep.
                                getList().get(position).getTotal().get(0));
                        intent.putExtra("list", (Serializable) examPrep.
                                getList().get(position));
                        AppPreferences.getInstance().setString("main_id",
                                ((CourseActivity) activity).listItem.getId());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("study_data", studyData);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("is_combo", isCombo);
                        intent.putExtra("test_third", true);
                        intent.putExtra("title",
                                ((CourseActivity) activity).listItem.getTitle());
                        intent.putExtra("content_type",
                                ((CourseActivity) activity).contentType);
                        intent.putExtra("list", (Serializable) lists.get(position));
                        AppPreferences.getInstance().setString("main_id",
                                ((CourseActivity) activity).listItem.getId());
                        activity.startActivity(intent);


                    }
                }
            });

        }
    }
}
