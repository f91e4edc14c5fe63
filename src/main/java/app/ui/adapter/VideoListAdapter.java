/*
 * Lists videos in one of two row styles, fixed for the adapter by viewType. Style 1 gives
 * reasoning rows with favourite toggling, view counting and playback; style 2 gives subject rows
 * that open a detail screen. onBindViewHolder casts each holder to the style's class and calls its
 * bind, which fills the views and sets click listeners over the bound Video. Reasoning rows act as
 * their own ApiRequester callback: a tap sends a named request, createCall builds the call for
 * that name, and onResponseParsed or showErrorMessage apply the reply to the icon, the Video and
 * videoListener. Playback depends on the video type and uses offline files, a streaming link
 * fetched from the server, or the YouTube or Vimeo players.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Feeds.Activity.YouTubeVideoPlayer;
import com.renrolix.academy.app.Model.PoJoModel.RequestOnePOJO;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.storage.OfflineDownloadManager;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import d.i.a.a.v.listener.TrackChangeListener;
import app.ui.helpers.ViewUtils;
import com.google.gson.Gson;
import com.tonyodev.fetch.Fetch;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Video> videos;
    /**
     * 1 selects the reasoning row layout and 2 the subject row layout, for every item.
     */
    public int viewType;
    /**
     * Told of each favourite change as the item position plus "1" for added or "0" for removed.
     * This happens on confirmed replies and when a failed request is reversed.
     */
    public TrackChangeListener videoListener;

    public VideoListAdapter(Context context, ArrayList<Video> videos, int viewType, TrackChangeListener videoListener) {
        this.context = context;
        this.videos = videos;
        this.viewType = viewType;
        this.videoListener =videoListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the viewType field from the constructor, not the parameter.
        // getItemViewType is not overridden here, so RecyclerView always passes 0 as the
        // parameter.
        if(this.viewType==1)
            return new ReasoningVideoViewHolder(AppUtils.inflate(parent,R.layout.ibt_single_item_reasoning_videos,parent,false));
         else if(this.viewType==2)
             return new SubjectVideoViewHolder(AppUtils.inflate(parent,R.layout.ibt_single_item_subject_videos,parent,false));
  return null;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType){
            // The reasoning bind also receives the position, which the favourite tap records for
            // videoListener.
            case 1: try {
                ((ReasoningVideoViewHolder)holder).bind(videos.get(position),position);}
            catch (Exception e)
            {

            }
            break;
            case 2:try {
                ((SubjectVideoViewHolder)holder).bind(videos.get(position));
            }
            catch (Exception e){

            }

        }
    }

    /**
     * API responses are handled against whatever video and position this holder carries when they
     * arrive, and a rebind changes both; a favourite or counter reply uses the video of its tap.
     */
    public class ReasoningVideoViewHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {
        public TextView titleText;
        public TextView descText;
        public TextView timeText;
        public ImageView thumbnail;
        public ImageView favIcon;
        public RelativeLayout container;
        public int position;
        public ApiRequester requester;
        public CardView card;
        /**
         * Set on each favourite tap. Replies compare it by identity with video to decide whether
         * the icon on screen still belongs to the tapped item.
         */
        private Video pendingVideo;
        /**
         * Set just before a counter request, so the reply marks and increments the video that was
         * opened even if the holder has been rebound since.
         */
        private Video countedVideo;
        /**
         * The position captured together with pendingVideo, reported to videoListener when the
         * reply arrives.
         */
        private int pendingPos;

        public ReasoningVideoViewHolder(View itemView) {
            super(itemView);
           titleText=itemView.findViewById(R.id.ibt_single_vd_tv_title);
           descText=itemView.findViewById(R.id.ibt_single_vd_tv_desc);
           timeText=itemView.findViewById(R.id.ibt_single_vd_tv_time);
           thumbnail=itemView.findViewById(R.id.ibt_single_vd_iv);
           favIcon=itemView.findViewById(R.id.ibt_single_iv_fav);
           container=itemView.findViewById(R.id.ibt_single_vd_RL);
           card=itemView.findViewById(R.id.cv_main);
            // One requester per holder, reused for the video-link and counter requests. Favourite
            // taps build their own requester with the same callback.
            requester=new ApiRequester(this,context);
        }
        public Video video;
        public void bind(Video video,int position){

            int sdkInt = Build.VERSION.SDK_INT;

            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
               card.setRadius(30.0f);
            } else {
                card.setRadius(30.0f);
            }

            // Kept for createCall, which builds request bodies from whichever video the holder
            // holds when the call is created.
            this.video=video;
            this.position=position;
            descText.setText(video.getVideo_desc());
            titleText.setText(video.getVideo_title());
            // creation_time should parse as a long; otherwise the time is left blank. If
            // getTimeAgo yields "0 minutes ago", the row shows "Just Now" instead.
            try {
                String time= ViewUtils.formatDefaultDate(Long.valueOf(Long.parseLong(video.getCreation_time())));
                timeText.setText((time.equals("0 minutes ago")) ? "Just Now" : ViewUtils.formatDefaultDate(Long.valueOf( Long.parseLong(video.getCreation_time()))));
            } catch (NumberFormatException e) {
                timeText.setText("");
            }
            // The star is coloured for "1" and grey for any other value; a null flag leaves the
            // icon untouched.
            if(video.getIs_favourite() != null) {
                if (video.getIs_favourite().equals("1"))
                    favIcon.setImageResource(R.drawable.ibt_star_color);
                else
                    favIcon.setImageResource(R.drawable.ibt_star_grey);
            }
            AppUtils2.loadImage(context,Uri.parse(video.getThumbnail_url()).toString(),context.getDrawable(R.mipmap.thumbnail_placeholder),thumbnail);
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Built on each tap with this holder as callback, so the reply reaches
                   // onResponseParsed and showErrorMessage below.
                   ApiRequester favouriteRequester=new ApiRequester(ReasoningVideoViewHolder.this,context);
                    pendingVideo = video;
                    pendingPos = position;
                    // "1" means the video is already a favourite, so the tap asks for removal; any
                    // other value, null included, asks for adding. Comparing from the literal side
                    // keeps a null flag from throwing.
                    if( "1".equals(video.getIs_favourite())) {
                        favIcon.setImageResource(R.drawable.ibt_star_grey);
                        favouriteRequester.sendRequest("https://api.learning-portal.example/index.php/data_model/video/Video_channel/remove_favourite_video","",false);
                    }
                    else {
                        favIcon.setImageResource(R.drawable.ibt_star_grey);
                        favouriteRequester.sendRequest("https://api.learning-portal.example/index.php/data_model/video/Video_channel/add_favourite_video","",false);
                    }
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The video type must be non-null here. Types "0" and "3" are handled by the
                    // first chain and "1" and "2" by the second, so each of these reaches exactly
                    // one player branch. Other values reach only the counter step.
                    if(video.getVideo_type().equals("0"))
                    {
                        // Looks up a stored download for this video id among "Videos". When the
                        // entry lacks request info, it is first attached from the download manager
                        // so the status checks below can read it.
                        offlineData offlineData = OfflineDownloadManager.getOfflineData(video.getId(), "Videos", (Activity) context, video.getId());
                        if(offlineData!=null && offlineData.getRequestInfo()==null) {
                            AppUtils.attachRequestInfo(offlineData, OfflineDownloadManager.getRequestManager());
                        }
                        // With no entry, a streaming link is requested. A finished download plays
                        // the local file under the app's files directory. A download still running
                        // or queued also requests a link, since the file is not yet complete.
                        if (offlineData == null)
                            requester.sendRequest("https://api.learning-portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link","",true);
                        else if (offlineData.getRequestInfo() != null && offlineData.getRequestInfo().getStatus()==Fetch.STATUS_DONE) {
                            AppUtils2.playVideo((Activity) context,(context.getFilesDir()+"/"+offlineData.getLink()),"stream");
                        } else if (offlineData.getRequestInfo() != null && (offlineData.getRequestInfo().getStatus()==Fetch.STATUS_DOWNLOADING || offlineData.getRequestInfo().getStatus()==Fetch.STATUS_QUEUED))
                            requester.sendRequest("https://api.learning-portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link","",true);

                    }
                    else if(video.getVideo_type().equals("3")){
                        AppUtils2.playVideo((Activity) context,video.getURL(),"vimeo_video_stream");

                    }

                    if(video.getVideo_type().equals("1")) {
                        Intent intent = new Intent((Activity) context, YouTubeVideoPlayer.class);
                        intent.putExtra("youtube_id", extractYoutubeId(video.getURL()));
                        context.startActivity(intent);
                    }else if(video.getVideo_type().equals("2")) {
                        Intent intent = new Intent((Activity) context, VimeoPlayer.class);
                        intent.putExtra("vimeo_id", video.getURL().split("/")[3]);
                        context.startActivity(intent);
                    }

                    // The counter is requested only while is_viewed is "0". A null is_viewed
                    // sends nothing.
                    if("0".equals(video.getIs_viewed())) {
                        countedVideo = video;
                        requester.sendRequest("https://api.learning-portal.example/index.php/data_model/video/Video_channel/add_video_counter","",false);
                    }

                }
            });




        }
        // Returns the first YouTube video id found in the whitespace-separated parts of the text, or null.
        public String extractYoutubeId(String url) {
            // Trims the text, splits it on whitespace and tests each part in order; the first
            // match wins. The pattern takes what follows one of its path or query prefixes and
            // stops before the first #, &, ? or newline, so "watch?v=abc&t=5" yields "abc".
            String[] segs = url.trim().split("\\s+");
            String finalUrl= segs[0];
            String youtubeId = null;
            Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200bF|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*", Pattern.MULTILINE);
            for (int j=0; j<segs.length; j++) {
                Matcher matcher = pattern.matcher(segs[j]);
                if (matcher.find()) {
                    youtubeId = matcher.group();
                    break;
                }
            }
            return youtubeId;
        }

        /**
         * Called by the requester with the request's name. Each known name returns its Retrofit
         * call, and any other name returns null.
         */
        @Override
        public Call<String> createCall(String ApiName, String message, APIInterface apiInterface) {

                switch (ApiName) {
                    case "https://api.learning-portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                        RequestOnePOJO requestOnePOJO = new RequestOnePOJO(video.getURL());
                        // The body is the video URL wrapped in RequestOnePOJO, turned into JSON
                        // with Gson and passed through CryptoUtils.encrypt before sending.
                        return apiInterface.requestVideoLink(CryptoUtils.encrypt((new Gson().toJson(requestOnePOJO))));
                    case "https://api.learning-portal.example/index.php/data_model/video/Video_channel/add_video_counter":
                        return apiInterface.addViewVideo(AppUtils.getUserId(),video.getId());
                    case "https://api.learning-portal.example/index.php/data_model/video/Video_channel/add_favourite_video":
                    case "https://api.learning-portal.example/index.php/data_model/video/Video_channel/remove_favourite_video":
                        return apiInterface.removeFav(AppUtils.getUserId(),video.getId());

                }

            return null;
        }

        @Override
        public void onResponseParsed(JSONObject response, String apiName, String toDelete, boolean fromDownloads) throws JSONException {
            switch (apiName) {
                case "https://api.learning-portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                    try {
                        // Status is compared as the string "true"; any other value shows the
                        // server's auth_code and message in an error dialog. An exception in this
                        // branch, such as a reply without a data object, is printed and otherwise
                        // ignored.
                        if (response.optString("status").equals("true")) {
                            String url = response.optJSONObject("data").optString("link");
                            AppUtils2.playVideo((Activity) context,url,"stream");
                        } else {
                            DialogUtils.showErrorDialog((Activity) context, response.optString("auth_code"), response.optString("message"), false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "https://api.learning-portal.example/index.php/data_model/video/Video_channel/add_video_counter":
                    if (response.optString("status").equals("true")) {
                        // Marks countedVideo viewed and adds one to its views only if it is not
                        // already marked, so a repeated success does not count twice. Views must
                        // hold an integer string, for example "41" becomes "42"; otherwise
                        // Integer.valueOf throws NumberFormatException out of this method.
                        if(!countedVideo.getIs_viewed().equals("1")) {
                            countedVideo.setIs_viewed("1");
                            countedVideo.setViews(String.valueOf(Integer.valueOf(countedVideo.getViews()) + 1));
                        }
                    } else {
                        DialogUtils.showErrorDialog((Activity) context, response.optString("auth_code"), response.optString("message"), false);
                    }
                    break;
                case  "https://api.learning-portal.example/index.php/data_model/video/Video_channel/remove_favourite_video":
                case "https://api.learning-portal.example/index.php/data_model/video/Video_channel/add_favourite_video":
                    // optBoolean accepts a JSON true or the string "true". Anything else goes to
                    // showErrorMessage, which reverses the favourite state.
                    if(response.optBoolean("status")){
                        if(apiName.equals("https://api.learning-portal.example/index.php/data_model/video/Video_channel/add_favourite_video")) {
                            // The icon changes only when the holder still shows the tapped video,
                            // but videoListener is told in either case, using the tapped position.
                            // A toast appears only when the reply carries a non-empty message, and
                            // its text is the fixed string resource, not that message.
                            if (video == pendingVideo) favIcon.setImageResource(R.drawable.ibt_star_color);
                            videoListener.onTrackChanged(pendingPos, "1");
                            if(!TextUtils.isEmpty(response.optString("message")))
                            AppUtils2.showToast(context,context.getString(R.string.video_added_to_favourite_list),Toast.LENGTH_LONG);
                        }
                        else {
                            if (video == pendingVideo) favIcon.setImageResource(R.drawable.ibt_star_grey);
                            videoListener.onTrackChanged(pendingPos, "0");
                            if(!TextUtils.isEmpty(response.optString("message")))
                            AppUtils2.showToast(context,context.getString(R.string.video_removed_from_favourite_list),Toast.LENGTH_LONG);
                        }

                    }
                    else{
                        showErrorMessage(response.toString(),apiName,toDelete);
                    }
                    break;
            }


        }

        @Override
        public void showErrorMessage(String error, String apiName, String toDelete) {
            // Reverses the favourite state after a failed request. A failed add turns the star
            // grey and reports "0"; a failed remove restores the coloured star and reports "1".
            // Other request names are ignored.
            if(apiName.equals("https://api.learning-portal.example/index.php/data_model/video/Video_channel/add_favourite_video")) {
                if (video == pendingVideo) favIcon.setImageResource(R.drawable.ibt_star_grey);
                videoListener.onTrackChanged(pendingPos,"0");
            }
            else if (apiName.equals("https://api.learning-portal.example/index.php/data_model/video/Video_channel/remove_favourite_video")) {
                if (video == pendingVideo) favIcon.setImageResource(R.drawable.ibt_star_color);
                videoListener.onTrackChanged(pendingPos,"1");
            }
        }
    }

    public class SubjectVideoViewHolder extends  RecyclerView.ViewHolder{
        public TextView titleText;
        public TextView dayText;
        public ImageView thumbnail;
        public RelativeLayout container;

        public SubjectVideoViewHolder(View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            dayText=itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            thumbnail=itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            container=itemView.findViewById(R.id.ibt_single_sub_vd_RL);

        }
        /**
         * Shows the description in the day field. A tap opens the detail screen with the whole
         * Video as the "data" extra and "video" as the type; this holder sends no requests.
         */
        public void bind(Video video){
            dayText.setText(video.getVideo_desc());
            titleText.setText(video.getVideo_title());
            AppUtils2.loadImage(context,Uri.parse(video.getThumbnail_url()).toString(),context.getDrawable(R.mipmap.thumbnail_placeholder),thumbnail);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Video_Detail_IBT.class);

                    intent.putExtra("data", video);
                    intent.putExtra("type", "video");
                    context.startActivity(intent);
                }
            });
        }
    }


}
