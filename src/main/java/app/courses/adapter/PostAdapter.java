/*
 * Shows a header row followed by one row per post in a single RecyclerView. Position 0 is always
 * the header. It shows the draft text kept in preferences under "text", along with post and
 * discard buttons. Every later position p shows posts[p - 1]. Both header buttons share one click
 * listener: discard hands off to AppUtils2.discardPost, and post sets RESULT_OK and finishes the
 * activity. Tapping a post row opens that post through AppUtils2.openPost.
 */
package app.courses.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;

import app.anim.AppPreferences;
import app.anim.AppUtils;

import app.anim.AppUtils2;

import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<PostResponse> posts;


    public PostAdapter(Activity activity, ArrayList<PostResponse> posts) {
        this.posts = posts;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still gives a count of 1 and shows only
        // the header.
        return posts.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // View type 0 is the header, and onCreateViewHolder builds a PostHeaderViewHolder for that
        // same type, so the cast holds.
        if (getItemViewType(position) == 0) {
            PostHeaderViewHolder postHeaderViewHolder = (PostHeaderViewHolder) holder;
            postHeaderViewHolder.postText.setText(AppPreferences.getInstance().getString("text"));
            postHeaderViewHolder.postButton.setOnClickListener(clickListener);
            postHeaderViewHolder.discardButton.setOnClickListener(clickListener);

        } else {
            PostViewHolder postViewHolder = (PostViewHolder) holder;
            // Post text is HTML. TextUtils.isEmpty is true for both null and empty text, which
            // then gives an empty title instead of reaching Html.fromHtml. Example: position 3
            // shows posts[2].
            postViewHolder.titleView.setText(TextUtils.isEmpty(posts.get(position - 1).getPost_data().getText()) ? "" : Html.fromHtml(posts.get(position - 1).getPost_data().getText()));

            // Pluralises by exact string match: "0" gives "0 Answers", "1" gives "1 Answer" and
            // "5" gives "5 Answers".
            postViewHolder.likesView.setText(!posts.get(position - 1).getComments().equals("0") && !posts.get(position - 1).getComments().equals("1") ? String.format("%s %s", posts.get(position - 1).getComments(), "Answers") : String.format("%s %s", posts.get(position - 1).getComments(), "Answer"));

            AppUtils2.loadImage(activity, posts.get(position - 1).getDisplay_picture(), activity.getResources().getDrawable(R.drawable.landscape_placeholder), postViewHolder.thumbnail);


            // The listener captures the position of this bind, so it opens the post that sat at
            // that position when the row was bound.
            postViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openPost(activity, posts.get(position - 1), "comment");

                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 or 1, so every call takes one of the first two branches.
        if (viewType == 0) {
            View fragView = AppUtils.inflate(parent,
                    R.layout.fragment_suggested_post_adapter, parent, false);
            return new PostHeaderViewHolder(fragView);
        } else if (viewType == 1) {
            View fragView = AppUtils.inflate(parent,
                    R.layout.ibt_single_item_test_series1, parent, false);
            return new PostViewHolder(fragView);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }

    /**
     * A single listener serves both header buttons and tells them apart by the clicked view's id.
     * A click on any other view falls through the switch and does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discardBtn:
                    AppUtils2.discardPost(activity);
                    break;
                case R.id.postBtn:
                    // Returns RESULT_OK to the activity that started this one for a result, then
                    // closes this screen.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
            }
        }
    };

    public class PostHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView postText;
        public Button discardButton;
        public Button postButton;
        public View rootView;

        public PostHeaderViewHolder(View itemView) {
            super(itemView);
            postText = (TextView) itemView.findViewById(R.id.postTextTV);
            discardButton = (Button) itemView.findViewById(R.id.discardBtn);
            postButton = (Button) itemView.findViewById(R.id.postBtn);
            rootView = itemView;
        }
    }


    public class PostViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView titleView;
        public TextView dayView;
        public TextView likesView;

        public RelativeLayout testSeriesLayout;
        public View rootView;

        public PostViewHolder(View view) {
            super(view);
            titleView = (TextView) itemView
                    .findViewById(R.id.ibt_single_vd_tv_title);

            dayView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_day);
            likesView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_likes);

            thumbnail = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv);

            testSeriesLayout = (RelativeLayout) itemView.findViewById(R.id.ibt_single_test_series_RL);
            rootView = view;
            // The likes view starts hidden, and onBindViewHolder still sets its text.
            likesView.setVisibility(View.GONE);

        }

    }


}
