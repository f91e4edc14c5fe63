/*
 * Shows one video from a list and collects a three-level rating with written feedback. newInstance
 * stores the list and the chosen index; onCreate reads them, onCreateView finds the views, and
 * onViewCreated hides the host's toolbar, fills the list adapter, shows the chosen video and tags
 * the player area with it. One onClick serves the player tap, which picks a player by video type,
 * and the whole feedback flow: the feedback area builds a bottom sheet whose rating rows and
 * submit button call back into the same handler. Submitting goes through callApi to createCall,
 * and onResponseParsed shows the server message and closes the sheet.
 */
package app.course.examprep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Feeds.Activity.YouTubeVideoPlayer;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.course.adapter2.VideoListAdapter;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

public class VideoExamFragment extends BaseNetworkFragment implements View.OnClickListener{

    public TextView videoTitle,subtitleText, messageText;
    /**
     * Host activity captured in onCreate and used as the context throughout; the casts require it
     * to be a CourseActivity.
     */
    public Activity activity32;
    public ImageView backButton, videoThumb, closeImage;
    public RecyclerView videoList;
    public VideoListAdapter videoAdapter;
    public ArrayList<Video> videos;
    /**
     * Index into videos of the video on screen; it also chooses which video id the feedback
     * request sends.
     */
    public int position;
    public RelativeLayout videoPlayerLayout;
    public LinearLayout feedbackLayout, badLayout, goodLayout, greatLayout;
    public BottomSheetDialog feedbackDialog;
    public CircleImageView badImage, goodImage, greatImage;
    public Button submitButton;
    public EditText feedbackEdit;
    /**
     * Rating from the sheet: 1 for bad, 2 for good, 3 for great. createCall sends it as a string.
     */
    public int feedbackRating;
    public VideoExamFragment() {
    }

    public static VideoExamFragment newInstance(ArrayList<Video> data,int position) {
        VideoExamFragment fragment = new VideoExamFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("position",position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity32 = getActivity();
        // An empty list is the fallback when no arguments exist, but onViewCreated still reads
        // videos.get(position), so the arguments are needed in practice.
        videos = new ArrayList<>();
        if (getArguments() != null) {
            videos = (ArrayList<Video>) getArguments().getSerializable("data");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_exam_prep, container, false);
        // Views are looked up here, before returning, so they exist when onViewCreated wires them.
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        videoList = v.findViewById(R.id.ibt_frag_watch_RV);
        feedbackLayout = v.findViewById(R.id.feedbackRL);
        videoTitle = v.findViewById(R.id.ibt_frag_watch_title);
        backButton = v.findViewById(R.id.backIV);
        subtitleText = v.findViewById(R.id.ibt_frag_watch_subtitle);
        videoThumb = v.findViewById(R.id.video_image);
        videoPlayerLayout = v.findViewById(R.id.videoplayerRL);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CourseActivity) activity32).toolbar.setVisibility(View.GONE);
        videoList.setLayoutManager(new LinearLayoutManager(activity32));
        // The adapter receives the whole list, the host's contentType and the current position.
        videoAdapter = new VideoListAdapter(activity32, videos, ((CourseActivity) activity32).contentType, position);
        videoList.setAdapter(videoAdapter);

        // position must be a valid index into videos, or get throws IndexOutOfBoundsException.
        showVideo(position);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CourseActivity)activity32).onBackPressed();
            }
        });

        videoPlayerLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        // The onClick branch for videoplayerRL reads this tag back to decide how to play.
        videoPlayerLayout.setTag(videos.get(position));
    }

    /**
     * Fills the header from videos at the given index. The thumbnail loads only for a non-empty
     * URL, otherwise the image view keeps what the layout gives it.
     */
    public void showVideo(int position) {
        videoTitle.setText(videos.get(position).getTitle());
        subtitleText.setText(videos.get(position).getDescription());
        if (!(TextUtils.isEmpty(videos.get(position).getThumbnail_url())))
            AppUtils2.loadImage(activity32, videos.get(position).getThumbnail_url(),
                    activity32.getDrawable(R.drawable.landscape_placeholder), videoThumb);
    }

    @Override
    public void onClick(View v) {

        // The rating and submit fields are null until the feedbackRL branch builds the sheet, so
        // those branches can only run after it.
        switch (v.getId()) {
            // Choosing a rating disables the other two rows, so each sheet takes one choice. The
            // border index is the rating minus one: good sets rating 2 and border index 1.
            case R.id.goodRL:
                badLayout.setClickable(false);
                greatLayout.setClickable(false);
                feedbackEdit.setVisibility(View.VISIBLE);
                feedbackRating = 2;
                submitButton.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(getResources().getString(R.string.goodText));
                updateRatingBorders(1);
                break;
            case R.id.badRL:
                goodLayout.setClickable(false);
                greatLayout.setClickable(false);
                feedbackRating = 1;
                feedbackEdit.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(getResources().getString(R.string.badText));
                updateRatingBorders(0);
                break;
            case R.id.greatRL:
                goodLayout.setClickable(false);
                badLayout.setClickable(false);
                feedbackEdit.setVisibility(View.VISIBLE);
                feedbackRating = 3;
                submitButton.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(getResources().getString(R.string.greatText));
                updateRatingBorders(2);
                break;
            case R.id.feedbackRL:
                // A fresh sheet is built on every tap, and the dialog fields are reassigned to its
                // views. Touches outside the sheet do not close it.
                feedbackDialog = new BottomSheetDialog(activity32);
                feedbackDialog.setContentView(R.layout.dialog_video_feedback);
                feedbackDialog.setCanceledOnTouchOutside(false);
                messageText =feedbackDialog.findViewById(R.id.messageTV);
                badImage = feedbackDialog.findViewById(R.id.badIV);
                goodImage = feedbackDialog.findViewById(R.id.goodIV);
                greatImage = feedbackDialog.findViewById(R.id.greatIV);
                closeImage = feedbackDialog.findViewById(R.id.crossimageIV);
                badLayout = feedbackDialog.findViewById(R.id.badRL);
                goodLayout = feedbackDialog.findViewById(R.id.goodRL);
                greatLayout = feedbackDialog.findViewById(R.id.greatRL);
                submitButton = feedbackDialog.findViewById(R.id.btn_submit);
                feedbackEdit = feedbackDialog.findViewById(R.id.feedbackVideoET);
                // The rating rows and the submit button go to this same onClick, so their ids are
                // the case labels above and below.
                greatLayout.setOnClickListener(this);
                goodLayout.setOnClickListener(this);
                badLayout.setOnClickListener(this);
                submitButton.setOnClickListener(this);
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedbackDialog.dismiss();
                    }
                });
                feedbackDialog.show();
                break;
            case R.id.btn_submit:
                // The typed text only gates submission. Blank or whitespace-only input shows a
                // toast, and createCall does not send the text.
                if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
                    Toast.makeText(activity32, "Please provide the feedback", Toast.LENGTH_SHORT).show();
                } else {
                    // The URL string is also the key that createCall and onResponseParsed switch
                    // on, so all three must match exactly.
                    callApi("https://learning.example/index.php/data_model/courses/exam/video_feedback", "",
                            false,false,false);
                }
                break;
            case R.id.videoplayerRL:
                Video video = (Video) v.getTag();
                // Video type "0" streams the file URL, "1" opens the YouTube player with an
                // extracted id, and "2" or "3" opens the Vimeo player. Any other type does
                // nothing.
                if (video.getVideo_type().equals("0"))
                    AppUtils2.playVideo(activity32, video.getFile_url(), "stream");

                if (video.getVideo_type().equals("1")) {
                    Intent intent = new Intent(activity32, YouTubeVideoPlayer.class);
                    intent.putExtra("youtube_id", Video_Detail_IBT.extractYoutubeId(video.getFile_url()));
                    startActivity(intent);
                }
                if (video.getVideo_type().equals("2") || video.getVideo_type().equals("3")) {
                    Intent intent = new Intent(activity32, VimeoPlayer.class);
                    // the Vimeo id is the fourth part of the URL split on "/"
                    intent.putExtra("vimeo_id", video.getFile_url().split("/")[3]);
                    startActivity(intent);

                }
                break;
        }
    }

    /**
     * Index 0 highlights bad, 1 good and 2 great. The chosen image gets a green border one dp wide
     * and the other two get a transparent border of zero width. Any other index changes nothing.
     */
    private void updateRatingBorders(int i) {
        switch (i) {
            case 2:
                badImage.setBorderColor(getResources().getColor(android.R.color.transparent));
                badImage.setBorderWidth(0);
                goodImage.setBorderColor(getResources().getColor(android.R.color.transparent));
                goodImage.setBorderWidth(0);
                greatImage.setBorderColor(getResources().getColor(R.color.ibt_green));
                greatImage.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
                break;
            case 1:
                badImage.setBorderColor(getResources().getColor(android.R.color.transparent));
                badImage.setBorderWidth(0);
                goodImage.setBorderColor(getResources().getColor(R.color.ibt_green));
                goodImage.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
                greatImage.setBorderColor(getResources().getColor(android.R.color.transparent));
                greatImage.setBorderWidth(0);
                break;
            case 0:
                badImage.setBorderColor(getResources().getColor(R.color.ibt_green));
                badImage.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
                goodImage.setBorderColor(getResources().getColor(android.R.color.transparent));
                goodImage.setBorderWidth(0);
                greatImage.setBorderColor(getResources().getColor(android.R.color.transparent));
                greatImage.setBorderWidth(0);
                break;
        }
    }


    /**
     * Only the feedback URL yields a request, carrying the current video's id, feedbackRating as a
     * string and the stored "main_id"; any other URL returns null.
     */
    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
        switch (url)
        {
            case "https://learning.example/index.php/data_model/courses/exam/video_feedback":
                return apiInterface.getVideoFeedback(videos.get(position).getId(), String.valueOf(feedbackRating),
                        AppPreferences.getInstance().getString("main_id"));

        }
        return null;
    }

    @Override
    public void showErrorMessage(String title, String tag, String message) {

    }

    /**
     * A status field equal to the string "true" counts as success: the server's "message" is shown
     * and the open sheet is dismissed. Anything else is passed to showErrorMessage, which is empty
     * here, so the sheet stays open.
     */
    @Override
    public void onResponseParsed(JSONObject response, String url, String tag, boolean success) throws JSONException {
        switch (url)
        {
            case "https://learning.example/index.php/data_model/courses/exam/video_feedback":
                if (response.optString("status").equals("true")) {
                    AppUtils.showMessage(response, "message",activity32,Toast.LENGTH_SHORT);
                    feedbackDialog.dismiss();

                } else {
                    showErrorMessage(response.optString("message"), url, tag);
                }
                break;
        }
    }



}
