/*
 * Lists videos in a RecyclerView and plays each one by its type when tapped. Type "0" plays a
 * finished local download, or else a stream link fetched from the server. Type "1" opens a YouTube
 * player, type "2" opens a Vimeo player, and type "3" plays its URL as a "vimeo_video_stream".
 * Each holder owns an ApiRequester with itself as the callback. sendRequest leads to createCall,
 * which builds the request from the holder's current video, and then to onResponseParsed, which
 * plays the returned link or updates the counted video. A tap on a video whose is_viewed is "0"
 * also sends a view-counter request; on success this sets is_viewed to "1" and adds one to the
 * view count.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Feeds.Activity.YouTubeVideoPlayer;
import com.renrolix.academy.app.Model.PoJoModel.RequestOnePOJO;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.storage.OfflineDownloadManager;
import app.network.endpoints.ApiRequester;

import app.anim.AppUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tonyodev.fetch.Fetch;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public ArrayList<Video> videos;
    public Activity activity;
    /**
     * When this is false, every row hides its play icon.
     */
    public boolean showPlayIcon;


    public VideoAdapter(Activity activity, ArrayList<Video> videos, boolean showPlayIcon) {
        this.activity = activity;
        this.videos = videos;
        this.showPlayIcon = showPlayIcon;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent,
                R.layout.single_row_suggested_video_feeds, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {
        public ImageView thumbnail;
        public ImageView playIcon;
        public TextView titleView;
        public TextView descriptionView;
        public View rootView;
        public Video video;
        private Video countedVideo;

        public ApiRequester requestHelper;


        public VideoViewHolder(View itemView) {
            super(itemView);
            playIcon = (ImageView) itemView.findViewById(R.id.playIconIV);
            titleView = (TextView) itemView.findViewById(R.id.titleTV);
            descriptionView = (TextView) itemView.findViewById(R.id.descriptionTV);
            thumbnail = (ImageView) itemView.findViewById(R.id.videoImage);

            rootView = itemView;
            // One requester per holder, with the holder as its callback. createCall acts on
            // whichever video the holder holds at that moment; the counter reply acts on the tapped video.
            requestHelper = new ApiRequester(this, activity);
        }

        public void bind(Video video) {
            // The video is kept in a field for the request callbacks. Rebinding a recycled holder
            // changes which video a later request is built from.
            this.video = video;
            titleView.setText(video.getVideo_title());
            if (showPlayIcon) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
            }
            // Glide shows the landscape placeholder while loading and on error, and caches both
            // the source and the transformed image on disk.
            Glide.with(activity).load(video.getThumbnail_url()).
                    apply(RequestOptions.placeholderOf(R.drawable.landscape_placeholder).error(R.drawable.landscape_placeholder).
                            diskCacheStrategy(DiskCacheStrategy.ALL)).
                    into(thumbnail);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types "0" and "3" are handled in this chain and types "1" and "2" in the
                    // next one. Since the strings differ, at most one play branch runs per tap.
                    if (video.getVideo_type().equals("0")) {
                        offlineData offlineData = OfflineDownloadManager.getOfflineData(video.getId(), "Videos", activity, video.getId());
                        // A record without request info gets it attached from the download
                        // manager, so the status checks below can see the download state.
                        if (offlineData != null && offlineData.getRequestInfo() == null) {
                            AppUtils.attachRequestInfo(offlineData, OfflineDownloadManager.getRequestManager());
                        }
                        // With no local record, a stream link is fetched. A finished download
                        // plays the local file, and a downloading or queued one also fetches a
                        // stream link. A record in any other state, or one still without request
                        // info, leads to nothing.
                        if (offlineData == null) {
                            requestHelper.sendRequest("https://api.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link", "", true);
                        } else if (offlineData.getRequestInfo() != null && offlineData.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {
                            // Example: a record link of "v1.mp4" plays the file at getFilesDir() +
                            // "/v1.mp4".
                            AppUtils2.playVideo(activity, activity.getFilesDir() + "/" + offlineData.getLink(), "stream");
                        } else if (offlineData.getRequestInfo() != null && (offlineData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || offlineData.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED)) {
                            requestHelper.sendRequest("https://api.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link", "", true);
                        }
                    } else if (video.getVideo_type().equals("3")) {
                        AppUtils2.playVideo(activity, video.getURL(), "vimeo_video_stream");
                    }
                    if (video.getVideo_type().equals("1")) {
                        Intent intent = new Intent(activity, YouTubeVideoPlayer.class);
                        intent.putExtra("youtube_id", extractYoutubeId(video.getURL()));
                        activity.startActivity(intent);
                    } else if (video.getVideo_type().equals("2")) {
                        Intent intent = new Intent(activity, VimeoPlayer.class);
                        intent.putExtra("vimeo_id", video.getURL().split("/")[3]);
                        activity.startActivity(intent);
                    }
                    // This check runs after whichever play branch ran. countedVideo records the
                    // video the counter reply should update, because the holder may be rebound
                    // before the reply arrives.
                    if (video.getIs_viewed().equals("0")) {
                        countedVideo = video;
                        requestHelper.sendRequest("https://api.example/index.php/data_model/video/Video_channel/add_video_counter", "", false);
                    }

                }
            });
        }

        // returns the video id from the first whitespace-separated token that matches a known YouTube URL form
        public String extractYoutubeId(String url)
        {
            String[] split = url.trim().split("\\s+");
            String s = split[0];

            Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200bF|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*",
                    Pattern.MULTILINE);
            for(int i = 0;i < split.length;i++)
            {
                Matcher matcher = pattern.matcher(split[i]);
                if(matcher.find())
                {
                    return matcher.group();
                }
            }

            // The caller puts this null into the intent extra unchanged.
            return null;

        }

        /**
         * This has no body, so the error paths in onResponseParsed that call it show nothing.
         */
        @Override
        public void showErrorMessage(String message, String api, String auth_code) {

        }

        @Override
        public Call<String> createCall(String api, String extra, APIInterface apiInterface) {
            String json;
            Call<String> call = null;
            // An api string that matches neither case leaves call null.
            switch (api) {
                case "https://api.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                    // The video URL is wrapped in a POJO, turned into JSON and encrypted, and the
                    // result is sent as the only argument.
                    RequestOnePOJO requestOnePOJO = new RequestOnePOJO(video.getURL());
                    json = new Gson().toJson(requestOnePOJO);
                    json = CryptoUtils.encrypt(json);
                    call = apiInterface.requestVideoLink(json);
                    break;
                case "https://api.example/index.php/data_model/video/Video_channel/add_video_counter":
                    // The counter request carries the current user id and the id of the holder's
                    // current video.
                    call = apiInterface.addViewVideo(AppUtils.getUserId(), video.getId());
                    break;
            }
            return call;
        }

        @Override
        public void onResponseParsed(JSONObject jsonObject, String api, String message, boolean isOffline) throws JSONException {
            switch (api) {
                case "https://api.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                    try {
                        // optJSONObject returns null when data is missing; the exception that
                        // follows is caught and only printed.
                        if (jsonObject.optString("status").equals("true")) {
                            String link = jsonObject.optJSONObject("data").optString("link");
                            AppUtils2.playVideo(activity, link, "stream");
                        } else {
                            showErrorMessage(jsonObject.getString("message"), api, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://api.example/index.php/data_model/video/Video_channel/add_video_counter":
                    if (jsonObject.optString("status").equals("true")) {
                        // The is_viewed check stops a second successful reply for the same video
                        // from counting it again. Example: views "41" becomes "42".
                        if (!countedVideo.getIs_viewed().equals("1")) {
                            countedVideo.setIs_viewed("1");
                            countedVideo.setViews(String.valueOf(Integer.valueOf(countedVideo.getViews()) + 1));
                        }
                    } else {
                        // getString throws JSONException when message is missing, and this method
                        // passes that exception on to its caller.
                        showErrorMessage(jsonObject.getString("message"), api, message);
                    }
                    break;
            }
        }
    }
}
