/*
 * Shows a numbered list of study concepts, one card per entry of conceptList, each with its title
 * and thumbnail. On every bind, the card's optional widgets (live badge, PDF, download and action
 * areas) are hidden again. Tapping a card whose item has a description opens
 * StudyArticleViewPagerActivity. The course id, title and type from the constructor go along, with
 * the tapped position, the item and the whole articleList. An item without a description gets a
 * "no data" toast instead.
 */
package app.study.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyArticleViewPagerActivity;
import com.renrolix.academy.app.Study.Model.ConceptStudy;

import app.anim.AppUtils;
import app.anim.TimeUtil;
import app.course.curriculum.LoadingDialog;
import app.anim.AppUtils2;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Two lists are kept: conceptList decides the rows and their count, while articleList is never
 * shown here and is only handed over whole when a row is tapped.
 */
public class ConceptAdapter extends RecyclerView.Adapter<ConceptAdapter.ConceptViewHolder> {
    public ArrayList<ConceptStudy> conceptList;
    public ArrayList<ConceptStudy> articleList;
    public Activity activity;
    /**
     * Read once from TimeUtil when the adapter is built and not refreshed afterwards.
     */
    public long timestamp;
    public LoadingDialog downloadManager;
    /**
     * The course fields are set once by the constructor and forwarded as extras under the
     * "caursesId", "caursesTitle" and "caursesType" keys on every tap.
     */
    public String courseId, courseTitle, courseType, video_url = "";

    /**
     * The lists are stored by reference, so later changes the caller makes to them are seen here
     * once the adapter is notified.
     */
    public ConceptAdapter(Activity activity, ArrayList<ConceptStudy> conceptList, ArrayList<ConceptStudy> articleList, String caursesId,
                          String caursesTitle, String caursesType) {
        this.activity = activity;
        this.conceptList = conceptList;
        this.articleList = articleList;
        this.timestamp = TimeUtil.getCurrentTime();
        this.courseId = caursesId;
        this.courseType = caursesType;
        this.courseTitle = caursesTitle;
    }

    @Override
    public ConceptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = AppUtils.inflate(parent, R.layout.detail_single_item, parent, false);
        return new ConceptViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count comes only from conceptList, so a shorter or longer articleList does not
        // change what is shown; a null conceptList would throw here.
        return conceptList.size();
    }

    @Override
    public void onBindViewHolder(final ConceptViewHolder holder, final int position) {
        // The same position is both the index into conceptList and the basis of the visible row
        // number.
        holder.bindStudy(conceptList.get(position), position);
    }


    public class ConceptViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, subTitleText, dayText, messageText, liveOnText, liveDateText, pdfText;

        public final ImageView thumbnail;
        public ImageView forwardIcon;
        public LinearLayout downloadButton, itemLayout, actionLayout, secondActionLayout, pdfLayout;
        public GifImageView liveIcon;
        public RelativeLayout imageLayout, thumbBackground;

        public ProgressBar downloadProgress;
        public ImageView deleteIcon, downloadIcon;
        public CardView cardView;
        public Video video;

        /**
         * Each view is looked up once per holder and reused for every item later bound to it.
         */
        public ConceptViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            dayText = itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            forwardIcon = itemView.findViewById(R.id.forwardIV);
            liveIcon = itemView.findViewById(R.id.liveIV);
            thumbnail = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            cardView = itemView.findViewById(R.id.ibt_single_sub_vd_RL);
            subTitleText = itemView.findViewById(R.id.studySubTitleTV);
            liveOnText = itemView.findViewById(R.id.tv_liveon);
            liveDateText = itemView.findViewById(R.id.tv_liveon_date);
            imageLayout = itemView.findViewById(R.id.ImageRL);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);
            messageText = itemView.findViewById(R.id.messageTV);
            thumbBackground = itemView.findViewById(R.id.thumb_background_rl);
            downloadProgress = itemView.findViewById(R.id.downloadprogessPB);
            deleteIcon = itemView.findViewById(R.id.deleteIV);
            downloadButton = itemView.findViewById(R.id.downloadBtn);
            downloadIcon = itemView.findViewById(R.id.downloadIV);
            actionLayout = itemView.findViewById(R.id.rl1);
            secondActionLayout = itemView.findViewById(R.id.rl1);
            pdfText = itemView.findViewById(R.id.view_pdf);
            pdfLayout = itemView.findViewById(R.id.view_pdf_ll);

        }

        /**
         * The listener is set again on each bind, capturing the current item and position, so a
         * recycled card opens the item it now shows rather than an earlier one.
         */
        private void setupItemClick(final ConceptStudy conceptStudy, final int position) {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both a null item and an empty or null description lead to the toast branch.
                    if (conceptStudy != null && !TextUtils.isEmpty(conceptStudy.getDescription())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("caursesId", courseId);
                        bundle.putString("caursesTitle", courseTitle);
                        bundle.putString("caursesType", courseType);
                        // "pos" is the row index in conceptList, not an index computed in
                        // articleList; tapping the third card sends 2.
                        bundle.putInt("pos", position);
                        bundle.putSerializable("articlePos", conceptStudy);
                        bundle.putSerializable("articleList", articleList);
                        activity.startActivity(new Intent(activity, StudyArticleViewPagerActivity.class).putExtras(bundle));
                    } else {
                        Toast.makeText(activity, AppUtils.newBuilder("").append(activity.getResources().getString(R.string.no_data_found)).toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        public void bindStudy(ConceptStudy study, int position) {
            // Rows are numbered from one: position 0 shows "1." and position 4 shows "5.".
            dayText.setText(String.format("%s.", position + 1));
            titleText.setText(study.getTitle());

            // Every optional widget is reset on each bind because holders are recycled, so nothing
            // set for a previous item stays visible; messageText is made INVISIBLE, keeping its
            // space, while the rest are GONE.
            pdfLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            secondActionLayout.setVisibility(View.GONE);
            liveOnText.setVisibility(View.GONE);
            liveDateText.setVisibility(View.GONE);
            liveIcon.setVisibility(View.GONE);
            thumbBackground.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            messageText.setVisibility(View.INVISIBLE);

            // Without a thumbnail URL the placeholder is set directly, which also replaces any
            // image left from a recycled row.
            if (!TextUtils.isEmpty(study.getThumbnailUrl())) {
                AppUtils2.loadImage(activity, study.getThumbnailUrl(), activity.getDrawable(R.drawable.landscape_placeholder), thumbnail);
            } else {
                thumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.landscape_placeholder));

            }

            // Wiring the click last means it always refers to the study just bound.
            setupItemClick(study, position);
        }


    }


}
