/*
 * Shows a list of MediaFile entries as rows built from the questionpaper layout, one row per list
 * element. Each row shows only the file name. The download icon is hidden and the size text is
 * left as the layout provides it, so the rows are display-only.
 */
package app.files.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;

import java.util.ArrayList;

public class MediaFileAdapter extends RecyclerView.Adapter<MediaFileAdapter.MediaViewHolder> {

    public Activity activity;
    /**
     * Held by reference and read on every bind, so callers that change it must notify the adapter
     * themselves.
     */
    public ArrayList<MediaFile> mediaFiles;

    public MediaFileAdapter(Activity activity, ArrayList<MediaFile> mediaFiles) {
        this.activity = activity;
        this.mediaFiles = mediaFiles;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent,R.layout.questionpaper, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {

        holder.nameText.setText(mediaFiles.get(position).getFile_name());

        // The icon is hidden on every bind, so a recycled row never shows it.
        holder.downloadIcon.setVisibility(View.GONE);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView downloadIcon;
        public TextView nameText, sizeText;

        public MediaViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name);
            sizeText = itemView.findViewById(R.id.size);
            downloadIcon = itemView.findViewById(R.id.download);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
