/*
 * Shows each CategoryProgressData as a letter avatar built by AppUtils2.createLetterAvatar from
 * its name and id, and forwards row clicks to a CategoryProgressCallback. The constructor copies
 * data into filteredList, and getItemCount uses that copy. onBindViewHolder reads from data, and
 * both lists hold the same elements at construction.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.CategoryProgressData;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;
import app.callback.CategoryProgressCallback;

import java.util.ArrayList;
import java.util.List;
import com.amulyakhare.textdrawable.TextDrawable;
import app.anim.AppUtils2;

public class ProfileImageAdapter extends RecyclerView.Adapter<ProfileImageAdapter.ProfileImageViewHolder> {


    public List<CategoryProgressData> data;
    public List<CategoryProgressData> filteredList;
    public final CategoryProgressCallback mListener;
    public Context context;
    public String title;

    public ProfileImageAdapter(Context mContext, List<CategoryProgressData> data, CategoryProgressCallback listener) {
        this.data = data;
        this.mListener = listener;
        this.title = title;
        this.context = mContext;
        filteredList = new ArrayList<>();
        // The copy fixes the item count at construction, so later changes to data do not change
        // getItemCount.
        filteredList.addAll(this.data);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();

    }

    @Override
    public ProfileImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.fragment_my_download_item, parent, false);
        return new ProfileImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProfileImageViewHolder holder, final int position) {
        final CategoryProgressData progressData = data.get(position);


        TextDrawable drawable = AppUtils2.createLetterAvatar(progressData.getName(), context, progressData.getId());

        // When createLetterAvatar returns null, the image is hidden. Visibility is set in both
        // branches because holders are reused, and a hidden view must be shown again for a row
        // that has an avatar.
        if (drawable != null) {
            holder.profileImage.setVisibility(View.VISIBLE);
            holder.profileImage.setImageDrawable(drawable);
        } else {
            holder.profileImage.setVisibility(View.GONE);
        }


        // Replaced on every bind, so a click reports the item last bound to this holder. With a
        // null callback, clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onProgressClicked(progressData);
                }
            }
        });
    }

    public class ProfileImageViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public ImageView profileImage;
        public Object tag;

        public ProfileImageViewHolder(View view) {
            super(view);
            this.itemView = view;
            profileImage = itemView.findViewById(R.id.profilepicIVText);
        }
    }
}
