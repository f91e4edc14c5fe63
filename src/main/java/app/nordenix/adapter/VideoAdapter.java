/*
 * Lists videos as rows with title, date, thumbnail and a bookmark toggle. Tapping a row opens
 * Video_Detail_IBT with the video. Tapping the bookmark flips the icon at once and sends an add or
 * remove favourite request through ApiRequester. The holder's callbacks then confirm or revert the
 * icon and report the resulting state, "1" or "0", with the row position to the
 * TrackChangeListener given to the constructor.
 */
package app.nordenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

import app.anim.AppUtils;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils2;
import d.i.a.a.v.listener.TrackChangeListener;
import app.ui.helpers.ViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    public Activity activity;
    public ArrayList<Video> videos;
    public Context context;
    public int pendingCount;
    /**
     * Told of each confirmed or reverted favourite state. It must be non-null once a bookmark is
     * tapped, since the callbacks call it without a check.
     */
    public TrackChangeListener itemListener;


    /**
     * activity is used for image loading and for starting the detail screen; context is handed to
     * each ApiRequester.
     */
    public VideoAdapter(Activity activity, ArrayList<Video> videos, Context context,
                        TrackChangeListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.context = context;
        this.itemListener = listener;
    }

    public static TrackChangeListener getItemListener(VideoAdapter adapter) {
        return adapter.itemListener;
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.ibt_single_item_video_lecture, parent, false);
        return new VideoHolder(view);
    }


    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        try {
            Video video = videos.get(position);
            holder.bind(video, position);

        } catch (Exception e) {

        }
    }


    /**
     * Row holder that is also its own ApiCallback. pendingVideo and pendingPos record the bookmark
     * tap that a later response belongs to.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {
        public TextView titleText;
        public TextView dateText;
        public ImageView thumbnail;
        public TextView likesText;
        public ImageView bookmarkIcon;
        public ImageView shareIcon;
        public View rootView;

        public Video video;
        public int pos;
        /**
         * Set on each bookmark tap. A response changes the icon only if the holder still shows
         * this same video object, because it may have been rebound to another item before the
         * reply arrives. The listener gets pendingPos either way.
         */
        private Video pendingVideo;
        private int pendingPos;

        public VideoHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.ibt_single_vd_tv_title);
            dateText = view.findViewById(R.id.ibt_single_vd_tv_day);
            thumbnail = view.findViewById(R.id.ibt_single_vd_iv);
            likesText = view.findViewById(R.id.ibt_single_vd_tv_likes);
            bookmarkIcon = view.findViewById(R.id.ibt_single_vd_iv_bookmark);
            shareIcon = view.findViewById(R.id.ibt_single_vd_iv_share);
            rootView = view;
        }


        /**
         * The position is stored; a bookmark tap keeps it, with the video, for the network
         * callbacks to report to the listener later.
         */
        public void bind(final Video video, int pos) {
            this.video = video;
            this.pos = pos;
            // getCreation_time must hold a decimal integer string, or parseLong throws
            // NumberFormatException.
            Long time = Long.parseLong(video.getCreation_time());
            dateText.setText(ViewUtils.formatDefaultDate(time).toString());
            titleText.setText(video.getVideo_title());
            AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.mipmap.default_pic), thumbnail);
            // is_favourite "1" means bookmarked; any other value shows the empty bookmark.
            if (video.getIs_favourite().equals("1")) {
                bookmarkIcon.setImageResource(R.mipmap.bookmark_color);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("data", video);
                    intent.putExtra("type", "video");
                    activity.startActivity(intent);

                }
            });

            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApiRequester apiHelper = new ApiRequester(VideoHolder.this, context);
                    pendingVideo = video;
                    pendingPos = pos;
                    // The icon changes before the request is sent. The tag chosen here is what
                    // onResponseParsed and showErrorMessage use to decide which way to confirm or
                    // revert.
                    if (video.getIs_favourite().equals("1")) {
                        bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
                        apiHelper.sendRequest("https://app.example/index.php/data_model/video/Video_channel/remove_favourite_video", "", false);
                    } else {
                        bookmarkIcon.setImageResource(R.mipmap.bookmark_color);
                        apiHelper.sendRequest("https://app.example/index.php/data_model/video/Video_channel/add_favourite_video", "", false);
                    }


                }
            });


        }

        @Override
        public Call<String> createCall(String tag, String extra, APIInterface apiInterface) {
            // Uses the user id and the id of the video currently bound to this holder.
            return apiInterface.removeFav(AppUtils.getUserId(), video.getId());
        }

        @Override
        public void onResponseParsed(JSONObject response, String tag, String extra, boolean hasmore) throws JSONException {
            // A false or missing status counts as failure and goes to showErrorMessage. On
            // success, the add tag reports "1" and any other tag reports "0".
            if (response.optBoolean("status")) {

                if (tag.equals("https://app.example/index.php/data_model/video/Video_channel/add_favourite_video")) {
                    if (video == pendingVideo) bookmarkIcon.setImageResource(R.mipmap.bookmark_color);
                    getItemListener(VideoAdapter.this).onTrackChanged(pendingPos, "1");
                } else {
                    if (video == pendingVideo) bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
                    getItemListener(VideoAdapter.this).onTrackChanged(pendingPos, "0");
                }
            } else {
                showErrorMessage(response.toString(), tag, extra);
            }
        }

        @Override
        public void showErrorMessage(String message, String tag, String extra) {

            // on failure, revert the bookmark icon to its previous state
            if (tag.equals("https://app.example/index.php/data_model/video/Video_channel/add_favourite_video")) {
                // Example: tapping a video that is not bookmarked sends add; if that fails, the
                // icon returns to empty and the listener gets pendingPos with "0", the state
                // before the tap.
                if (video == pendingVideo) bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
                getItemListener(VideoAdapter.this).onTrackChanged(pendingPos, "0");
            } else {
                if (video == pendingVideo) bookmarkIcon.setImageResource(R.mipmap.bookmark_color);
                getItemListener(VideoAdapter.this).onTrackChanged(pendingPos, "1");
            }
        }
    }
}
