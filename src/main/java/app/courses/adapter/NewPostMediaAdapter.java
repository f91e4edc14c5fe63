/*
 * Lists the media attached to a post being composed, showing a thumbnail, a delete control, a file
 * name for documents and a play overlay for videos. Binding prefers an in-memory bitmap and
 * otherwise loads from a URL with a placeholder. A video not already under the storage host gets a
 * thumbnail URL built from its name. Deleting removes the item from the shared list and notifies
 * PostActivity about items that have an id; when the list becomes empty, it resets four
 * PostActivity flags, so the activity must be a PostActivity.
 */
package app.courses.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

import java.util.ArrayList;

public class NewPostMediaAdapter extends RecyclerView.Adapter<NewPostMediaAdapter.MediaViewHolder> {

    public Activity activity;
    /**
     * Shared with the caller; deletions change this list in place.
     */
    public ArrayList<MediaFile> media;

    public NewPostMediaAdapter(Activity activity, ArrayList<MediaFile> media) {
        this.media = media;
        this.activity = activity;


    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_newpost_image, parent, false);
        return new MediaViewHolder(v);
    }

    @Override
    public int getItemCount() {

        return media.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {

        MediaFile file = media.get(position);

        // A local bitmap is used as-is; only items without one are loaded remotely.
        if (file.getImage() != null) {
            holder.imageView.setImageBitmap(file.getImage());
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            if (file.getFile_type().equals("video")) {
                // A file already under the host is loaded directly. Otherwise the name is treated
                // as a video file: "clip.mp4" splits to "clip", which becomes "clip.png" in the
                // thumbnail folder. A name without ".mp4" keeps its full name with ".png"
                // appended.
                if (file.getFile().contains("https://s3.ap-south-1.amazonaws.com/")) {
                    AppUtils2.loadImage(activity, file.getFile(), activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder), holder.imageView);
                } else {
                    // thumbnail is stored under the video's name with a .png extension
                    AppUtils2.loadImage(activity, "https://s3.ap-south-1.amazonaws.com/example-media/video_thumbnails/" + file.getFile().split("\\.mp4")[0] + ".png",
                            activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder), holder.imageView);

                }
            } else {
                AppUtils2.loadImage(activity, file.getFile(), activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder), holder.imageView);
            }
        }

        // The holder is stored as a tag so the click reads the item's current position instead of
        // the position captured at bind time.
        holder.deleteIcon.setTag(holder);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPostMediaAdapter.MediaViewHolder holder = (NewPostMediaAdapter.MediaViewHolder) v.getTag();
                // The holder has no adapter position, for example when its item was already
                // removed; the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only items with a non-empty id are reported through addTagId; local items that
                // were never saved are simply dropped.
                if (!TextUtils.isEmpty(media.get(holder.getAdapterPosition()).getId())) {
                    ((PostActivity) activity).addTagId(media.get(holder.getAdapterPosition()).getId());
                }
                // The list is changed before RecyclerView is notified, so the item count already
                // matches when the removal is animated.
                media.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
                // Removing the last item clears four of PostActivity's flags.
                if (media.size() == 0) {
                    ((PostActivity) activity).isPostLoaded = false;
                    ((PostActivity) activity).isExpertMode = false;
                    ((PostActivity) activity).isRefreshing = false;
                    ((PostActivity) activity).isLoaded = false;
                }
            }
        });

        // Only pdf, doc and xls items show their file name; every other type hides the label.
        if (file.getFile_type().equals("pdf") || file.getFile_type().equals("doc") || file.getFile_type().equals("xls")) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(file.getFile_name());
        } else {
            holder.nameText.setVisibility(View.GONE);
        }


        if (file.getFile_type().equals("video")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's four child views; it is an inner class of the adapter.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, deleteIcon, playIcon;
        public TextView nameText;

        public MediaViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.nameTV);
            playIcon = (ImageView) view.findViewById(R.id.playIV);
            imageView = (ImageView) view.findViewById(R.id.imageIV);
            deleteIcon = (ImageView) view.findViewById(R.id.deleteIV);
        }
    }
}
