/*
 * Binds post cards showing a headline, posting time, date parts, like and comment counts and a
 * thumbnail, and handles taps to open, share or bookmark a post. Opening goes straight to the post
 * for "review_of_day", and otherwise to a paged article screen that receives the full articles
 * list. A bookmark tap builds its own ApiRequester whose callback forwards to this adapter's
 * createCall and onResponseParsed. Those two methods choose the request and its handling by URL,
 * then update the tapped row's icon and the post's bookmark flag.
 */
package app.nordenix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.leftNavMenuItems.ArticleViewPagerActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.network.endpoints.ApiRequester;
import app.ui.helpers.ViewUtils;
import app.anim.AppUtils2;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Adapter for a flat list of post cards. It is also the callback for its own bookmark requests, so
 * one set of request state (selectedPost, selectedHolder, selectedPosition) is shared by every
 * row, and each bookmark request copies its own tap's values back into it before they are read.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder>implements ApiRequester.ApiCallback {
  /**
   * The posts shown. updateBookmarkIcon writes the bookmark flag back into this list at
   * selectedPosition.
   */
  public ArrayList<PostResponse> posts;
  public Activity activity;
  public String sourceType;
  /**
   * Sent whole to the article screen, together with the tapped row's post and its position in
   * posts.
   */
  public ArrayList<PostResponse> articles;
  public ApiRequester bookmarkHelper;
  public PostResponse selectedPost;
  public PostViewHolder selectedHolder;
  /**
   * Used as an index into posts by updateBookmarkIcon and the remove handler.
   */
  public int selectedPosition;
  public PostAdapter(Activity activity, ArrayList<PostResponse> posts, String sourcetype, ArrayList<PostResponse> articles){
    this.activity = activity;
    this.posts = posts;
    this.articles = articles;
    this.sourceType = sourcetype;
    bookmarkHelper = new ApiRequester(this, activity);
  }
  @NonNull
  @Override
  public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new PostViewHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_current_affair, parent, false));
  }

  @Override
  public int getItemCount() {
    return posts.size();
  }

  @Override
  public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
    holder.bind(posts.get(position), position);
    // The holder is stored on its icon so the bookmark click can get it back through view.getTag.
    holder.bookmarkIcon.setTag(holder);

  }
  @Override
  public Call<String> createCall(String url, String method, APIInterface postService) {
    // Builds the request from selectedPost, so that field must hold the tapped post before this
    // runs. Both requests send the user id, the post id and the constant "1". Any other URL
    // returns null.
    switch (url) {
      case "https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
        return postService.addBookmark(AppUtils.getUserId(), selectedPost.getId(), String.valueOf(1));

      case "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
        return postService.removeBookmark(AppUtils.getUserId(), selectedPost.getId(), String.valueOf(1));

      default:
        return null;
    }
  }
  @Override
  public void showErrorMessage(String error, String url, String method) {
    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
  }
  @Override
  public void onResponseParsed(JSONObject response, String url, String method, boolean isStringParsed) throws JSONException {
    switch (url) {
      case "https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
        // A failed add shows no message and leaves the icon as it was.
        if (response.optString("status").equals("true")) {
          updateBookmarkIcon(1);
          AppUtils.showMessage(response, "message", activity, Toast.LENGTH_SHORT);

        }
        break;

      case "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
        if (response.optString("status").equals("true")) {
          posts.get(selectedPosition).setIs_bookmarked(false);

          PostResponse post = AppUtils.parseObject(response, "data", new Gson(), PostResponse.class);
          updateBookmarkIcon(0);
          AppUtils.showMessage(response, "message", activity, Toast.LENGTH_SHORT);

        } else {
          // getString throws JSONException when the response has no message, and that exception
          // propagates out of this method.
          showErrorMessage(response.getString("message"), url, method);
        }
        break;
    }

  }
  public class PostViewHolder extends RecyclerView.ViewHolder{
    //Declare all elements of view
    public TextView title,subtitle,time,dateOne,dateTwo,dayText,likesText, commentsText;
    public ImageView displayPicture,bookmarkIcon,shareIcon;
    public RelativeLayout cardLayout;
    public LinearLayout quizLayout;
    public PostViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.ibt_current_affair_title);
      subtitle = itemView.findViewById(R.id.ibt_current_affair_subtitle);
      time = itemView.findViewById(R.id.ibt_current_affair_time);
      dateOne = itemView.findViewById(R.id.ibt_current_affair_date1);
      dateTwo = itemView.findViewById(R.id.ibt_current_affair_date2);
      dayText = itemView.findViewById(R.id.ibt_single_vd_tv_day);
      likesText = itemView.findViewById(R.id.ibt_single_vd_tv_likes);
      commentsText = itemView.findViewById(R.id.ibt_single_vd_tv_comments);
      displayPicture = itemView.findViewById(R.id.ibt_single_vd_iv);
      bookmarkIcon = itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
      cardLayout = itemView.findViewById(R.id.currentAffairRL);
      shareIcon = itemView.findViewById(R.id.ibt_single_vd_iv_share);
      quizLayout = itemView.findViewById(R.id.quiz_iv_LL);
    }

    /**
     * Every Long.parseLong here needs creation_time to be a numeric string. The same value feeds
     * the relative text, the two date parts and the day label.
     */
    public void bind(PostResponse post, final int position){
      title.setText(post.getPost_headline());
      String ago = ViewUtils.formatDefaultDate(Long.valueOf(Long.parseLong(post.getCreation_time())));
      // The date format depends on the locale. The next lines split it on spaces, putting the
      // second word in dateOne and the first in dateTwo, so the formatted date must contain at
      // least one space.
      String date = DateUtils.formatDateTime(activity, Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
      time.setText(activity.getResources().getString(R.string.postedby)+" "+ago);
      dateOne.setText(date.split(" ")[1]);
      dateTwo.setText(date.split(" ")[0]);
      dayText.setText(ViewUtils.formatDefaultDate(Long.valueOf(Long.parseLong(post.getCreation_time()))));
      // Counts of "0" and "1" take the singular label and anything else the plural, so "12" reads
      // as the plural label followed by 12.
      likesText.setText(String.format("%s %s", (post.getLikes().equals("0") || post.getLikes().equals("1")) ? activity.getResources().getString(R.string.like) : activity.getResources().getString(R.string.likes), post.getLikes()));
      commentsText.setText(String.format("%s %s", (post.getComments().equals("0") || post.getComments().equals("1")) ? activity.getResources().getString(R.string.comment) : activity.getResources().getString(R.string.comments), post.getComments()));
      // Set again on every bind, capturing this bind's post and position.
      cardLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // equals is called on sourceType itself, so sourceType must not be null.
          if (sourceType.equals("review_of_day")) {
            //open the post directly for review of the day
            AppUtils2.openPost(activity, post, "comment");
            return;
          }
          Bundle bundle = new Bundle();
          // This row's index in posts, sent beside the separate articles list.
          bundle.putInt("pos", position);
          bundle.putSerializable("articlePos", post);
          bundle.putSerializable("articleList", articles);
          activity.startActivity(new Intent(activity, ArticleViewPagerActivity.class).putExtras(bundle));
        }
      });
      // Check if bookmarked then change icon
      if (post.is_bookmarked()) {
        bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
      } else {
        bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
      }

      // Implement bookmark functionality.
      bookmarkIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // All three fields are kept with this tap's own request and set again before createCall
          // and the response handler read them. getAdapterPosition returns -1 while the row is
          // being removed.
          selectedPost = post;
          selectedPosition = getAdapterPosition();
          selectedHolder = (PostViewHolder) view.getTag();
          final PostResponse tappedPost = selectedPost;
          final int tappedPosition = selectedPosition;
          final PostViewHolder tappedHolder = selectedHolder;
          // A new requester is built for each tap, so each request in flight carries its own
          // callback and captured values. showErrorMessage needs none of them and only forwards.
          ApiRequester requester = new ApiRequester(new ApiRequester.ApiCallback() {
            @Override
            public Call<String> createCall(String url, String method, APIInterface postService) {
              selectedPost = tappedPost;
              selectedPosition = tappedPosition;
              selectedHolder = tappedHolder;
              return PostAdapter.this.createCall(url, method, postService);
            }
            @Override
            public void showErrorMessage(String error, String url, String method) {
              PostAdapter.this.showErrorMessage(error, url, method);
            }
            @Override
            public void onResponseParsed(JSONObject response, String url, String method, boolean isStringParsed) throws JSONException {
              selectedPost = tappedPost;
              selectedPosition = tappedPosition;
              selectedHolder = tappedHolder;
              PostAdapter.this.onResponseParsed(response, url, method, isStringParsed);
            }
          }, activity);
          // Uses the bookmark flag as it stands at tap time. updateBookmarkIcon flips the flag on
          // success, so the next tap sends the opposite request.
          if (post.is_bookmarked()) {
            // Remove bookmark.
            requester.sendRequest("https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks", "", false);
          } else {
            // Add bookmark.
            requester.sendRequest("https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks", "", false);
          }
        }
      });

      shareIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AppUtils2.sharePost(post.getId(),activity);
        }
      });
      // Asks for the smaller image variant by swapping the path segment; a URL without that
      // segment is loaded unchanged.
      AppUtils2.loadImage(activity,post.getDisplay_picture().replace("/post_display/","/post_display_100/"),activity.getDrawable(R.mipmap.thumbnail_placeholder),displayPicture);
    }
    /**
     * Reduces the position modulo 10 and then tests 2, 3, 5 and 7 in order. Position 13 becomes 3,
     * giving green; 9 is odd and divisible by 3, also green; 0 gives blue; 1 matches no branch, so
     * the background stays as it was.
     */
    public void applyBackground(int position) {
      position = position % 10;
      if (position % 2 == 0) {
        quizLayout.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_blue));
      } else if (position % 3 == 0) {
        quizLayout.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_green));
      } else if (position % 5 == 0) {
        quizLayout.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_light_blue));
      } else if (position % 7 == 0) {
        quizLayout.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_pink));
      }
    }
  }

  /**
   * Reads the shared selectedHolder and selectedPosition that the tap's callback restored. 1 marks
   * the post bookmarked and any other value clears the flag. A selectedPosition of -1 makes
   * posts.get throw IndexOutOfBoundsException.
   */
  public void updateBookmarkIcon(int isBookmarked) {
    if (isBookmarked == 1) {
      selectedHolder.bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
      posts.get(selectedPosition).setIs_bookmarked(true);
    } else {
      selectedHolder.bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
      posts.get(selectedPosition).setIs_bookmarked(false);
    }
  }
}
