package app.course.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;

import java.util.ArrayList;

import app.anim.AppUtils2;

/**
 * The videos of one list under the video that plays (VideoExamFragment): title, description and
 * thumbnail, the playing one marked as selected. A tap shows the tapped video in its place.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    private final Activity activity;
    private final ArrayList<Video> videos;
    private final String contentType;
    private final int position;

    public VideoListAdapter(Activity activity, ArrayList<Video> videos, String contentType, int position) {
        this.activity = activity;
        this.videos = videos;
        this.contentType = contentType;
        this.position = position;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_subject_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int i) {
        final Video video = videos.get(i);
        holder.title.setText(video.getTitle());
        holder.description.setText(video.getDescription());
        holder.itemView.setSelected(i == position);
        if (!TextUtils.isEmpty(video.getThumbnail_url())) {
            AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.drawable.landscape_placeholder), holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.landscape_placeholder);
        }
        final int tapped = i;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapped == position) {
                    return;
                }
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("frag_type", "videoexamprep");
                intent.putExtra("data", videos);
                intent.putExtra("position", tapped);
                intent.putExtra("content_type", contentType);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final TextView title, description;
        final ImageView thumbnail;

        VideoHolder(View view) {
            super(view);
            title = view.findViewById(R.id.ibt_single_sub_vd_tv_title);
            description = view.findViewById(R.id.ibt_single_sub_vd_tv_day);
            thumbnail = view.findViewById(R.id.ibt_single_sub_vd_iv);
        }
    }
}
