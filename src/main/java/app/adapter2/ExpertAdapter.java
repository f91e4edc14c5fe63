/*
 * Lists experts in a RecyclerView: each row shows a person's name, a line joining designation and
 * speciality, their user info and an avatar. When a profile picture URL is set, Ion loads it into
 * the avatar view. Otherwise a letter avatar from AppUtils2 goes into a second ImageView, with the
 * default picture as the last fallback. Tapping a row opens that person's profile through
 * AppUtils2 and stores their picture URL in AppConstants.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;
import app.ui.helpers.AppConstants;
import com.amulyakhare.textdrawable.TextDrawable;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class ExpertAdapter extends RecyclerView.Adapter<ExpertAdapter.ExpertViewHolder> {

    public Context context;
    public List<People> people;
     /**
      * The context is cast to Activity when a row is tapped, so it has to be an Activity.
      */
     public ExpertAdapter(Context context, List<People> people){
        this.context = context;
        this.people = people;
    }

    @Override
    public ExpertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expert_item,null);
        return  new ExpertViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    @Override
    public void onBindViewHolder(ExpertViewHolder holder, int position)
    {
        holder.name.setText(people.get(position).getName());
        // Joins three pieces of text, e.g. designation "Tutor" and speciality "5" give "Tutor | 5
        // Years experience".
        holder.specialisation.setText(people.get(position).getDesignation() + " | " + people.get(position).getSpeciality() + " Years experience");
        holder.expertInfo.setText(people.get(position).getUser_info());
        // Reset before any load so a recycled row does not keep the previous person's picture
        // while the new one loads.
        holder.avatar.setImageResource(R.mipmap.default_pic);
        final String avatarUrl = people.get(position).getProfile_picture();
        // The tag records which URL this row now wants. It is set even when the URL is empty, so
        // late callbacks from an earlier bind find a different tag and stop.
        holder.avatar.setTag(avatarUrl);
        if(!TextUtils.isEmpty(people.get(position).getProfile_picture()))
        {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.initialsIcon.setVisibility(View.GONE);
            Ion.with(holder.avatar.getContext())
                    .load(people.get(position).getProfile_picture())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // Ion finishes asynchronously, and by then the holder may be bound to
                            // another person; comparing the captured URL with the current tag
                            // drops such stale results.
                            if (!avatarUrl.equals(holder.avatar.getTag()))
                                return;
                            // A failed load delivers a null bitmap, which falls back to the
                            // default picture.
                            if (result != null)
                                holder.avatar.setImageBitmap(result);
                            else
                                holder.avatar.setImageResource(R.mipmap.default_pic);

                        }
                    });
        }
        else
        {
            TextDrawable letterAvatarDrawable=AppUtils2.createLetterAvatar(people.get(position).getName(),context,people.get(position).getId());

            // Without a letter avatar, the avatar view is shown again with the default picture.
            if(letterAvatarDrawable!=null)
            {
                holder.avatar.setVisibility(View.GONE);
                holder.initialsIcon.setVisibility(View.VISIBLE);
                holder.initialsIcon.setImageDrawable(letterAvatarDrawable);
            }
            else
            {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.initialsIcon.setVisibility(View.GONE);
                holder.avatar.setImageResource(R.mipmap.default_pic);
            }
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound.
                AppUtils2.openProfile((Activity) context,people.get(position).getId(),true);
                AppConstants.expertProfilePicture=people.get(position).getProfile_picture();
            }
        });
    }

    public class ExpertViewHolder extends RecyclerView.ViewHolder {

        /**
         * avatar holds photos and the default picture, and initialsIcon holds the letter avatar;
         * each of the three bind branches leaves exactly one of them visible.
         */
        public ImageView avatar,initialsIcon;
        public TextView name,specialisation,expertInfo;
        public View divider;
        public RelativeLayout rootLayout;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.imageIV);
            initialsIcon=itemView.findViewById(R.id.imageIVText);
            name   = itemView.findViewById(R.id.nameTV);
            specialisation = itemView.findViewById(R.id.specialisationTV);
            expertInfo= itemView.findViewById(R.id.expertInfoTV);
            rootLayout=itemView.findViewById(R.id.rootRL);
            divider = itemView.findViewById(R.id.view1);


        }
    }
}
