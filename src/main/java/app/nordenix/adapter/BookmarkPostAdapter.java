/*
 * Binds bookmarked posts into list rows. Each row shows a headline, thumbnail, day, HTML body and
 * bookmark icon, and three areas of the row open ArticleViewPagerActivity. A bookmark tap records
 * the tapped post, position and holder in shared fields. It then sends an add or remove request
 * through its own ApiRequester, whose callbacks delegate to the adapter's createCall and
 * onResponseParsed. The request URL is also the request type those two methods switch on. A
 * successful response sets the post's is_bookmarked flag and the row's icon through
 * updateBookmarkIcon, so the list model and the visible row stay in step.
 */
package app.nordenix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.leftNavMenuItems.ArticleViewPagerActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.network.endpoints.ApiRequester;
import app.ui.helpers.ViewUtils;

import app.anim.AppUtils2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own ApiRequester.ApiCallback: the second constructor registers it directly with
 * bookmarkHelper, and each bookmark tap wraps it in a callback that restores the tapped row first.
 */
public class BookmarkPostAdapter extends RecyclerView.Adapter<BookmarkPostAdapter.PostViewHolder> implements ApiRequester.ApiCallback{

    /**
     * getItemCount and every position lookup index into this list, including selectedPosition in
     * updateBookmarkIcon.
     */
    public ArrayList<PostResponse> posts;
    public Context context;
    /**
     * Inflation, image loading, toasts and article launches all go through activity, so it must be
     * non-null before the first row is created.
     */
    public Activity activity;
    public ApiRequester bookmarkHelper;
    /**
     * selectedPost, selectedPosition and selectedHolder describe the bookmark request being
     * handled. Each request copies its own tap's values back into them before they are read.
     */
    public PostResponse selectedPost;
    public int selectedPosition;
    public PostViewHolder selectedHolder;
    /**
     * Passed whole as the "articleList" extra on every article launch, alongside the single tapped
     * post under "articlePos".
     */
    public ArrayList<PostResponse> articleList;

    /**
     * This constructor leaves articleList null. It takes activity from context, or else from the
     * host of callBackFragment; onCreateViewHolder and the bookmark tap use it.
     */
    public BookmarkPostAdapter(ArrayList<PostResponse> posts, Context context, Fragment callBackFragment) {

        this.posts = posts;
        this.context = context;
        // If context is not an Activity and callBackFragment is null, activity stays null and
        // onCreateViewHolder cannot inflate rows.
        this.activity = context instanceof Activity ? (Activity) context
                : (callBackFragment != null ? callBackFragment.getActivity() : null);

    }



    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {



        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so the row's layout params are resolved against it.
        return new PostViewHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_vocab_dose, parent, false));
    }

    @Override
    public int getItemCount() {
        // posts must be non-null, since its size is read directly.
        return posts.size();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(@NonNull final PostViewHolder holder, final int position) {


        PostResponse post = posts.get(position);

        // The holder passes itself as the last argument so the bookmark tap can later store it as
        // selectedHolder.
        holder.bind(post, activity, position, holder);
        holder.bookmarkIcon.setTag(holder);


    }



    /**
     * Holds one row's views plus the post last bound to it. bind replaces every click listener on
     * each call, so a recycled holder does not keep listeners for an earlier post.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView bookmarkIcon;
        public TextView titleText;
        public TextView dayText;
        public TextView dataText;
        public LinearLayout readArea;
        public LinearLayout bookmarkArea;
        public RelativeLayout vocabLayout;
        /**
         * Set by bind and read by sharePost when it builds the share text.
         */
        public PostResponse post;


        public PostViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail =   itemView.findViewById(R.id.ibt_single_vd_iv);
            readArea = itemView.findViewById(R.id.readClickLL);
            bookmarkArea = itemView.findViewById(R.id.bookmarkClickLL);
            bookmarkIcon = itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            titleText = itemView.findViewById(R.id.ibt_single_vd_tv_title);
            dayText = itemView.findViewById(R.id.ibt_single_vd_tv_day);
            dataText = itemView.findViewById(R.id.ibt_single_data);
            vocabLayout = itemView.findViewById(R.id.ibt_daily_dose_vocabRL);

        }


        /**
         * position is captured for the article extras at bind time, while the bookmark tap reads
         * getAdapterPosition at tap time, so the two can differ after items move without a rebind.
         */
        public void bind(PostResponse post, final Activity activity, final int position, final PostViewHolder holder) {

            this.post = post;

            post.getPost_data();

            titleText.setText(post.getPost_headline());

            // use the smaller thumbnail variant of the display picture
            String imageUrl =  post.getDisplay_picture();
            // For example, a URL ending /post_display/abc.jpg becomes /post_display_100/abc.jpg,
            // and a URL without that segment is left unchanged. getDisplay_picture must not return
            // null.
            imageUrl = imageUrl.replace("/post_display/", "/post_display_100/");
            AppUtils2.loadImage(activity, imageUrl, activity.getDrawable(R.mipmap.thumbnail_placeholder), thumbnail );

            // creation_time must be a decimal long string; otherwise Long.parseLong throws
            // NumberFormatException and binding the row stops there.
            String postTime = DateUtils.formatDateTime(activity,Long.parseLong(post.getCreation_time()),DateUtils.FORMAT_SHOW_TIME);
            String postDate = DateUtils.formatDateTime(activity,Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);


            dayText.setText(ViewUtils.formatDefaultDate(Long.parseLong(post.getCreation_time())));
            // FROM_HTML_MODE_LEGACY needs API 24 (N), so older devices use the one-argument
            // fromHtml, which renders in the same legacy mode.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                dataText.setText(Html.fromHtml(post.getPost_data().getText().trim(),Html.FROM_HTML_MODE_LEGACY));
            }else{

                dataText.setText(Html.fromHtml(post.getPost_data().getText().trim()));
            }
            // LinkMovementMethod makes anchors in the rendered HTML respond to taps; without it
            // they look like links but do nothing.
            dataText.setMovementMethod(LinkMovementMethod.getInstance());
            dataText.setLinkTextColor(activity.getResources().getColor(R.color.blue));


            // vocabLayout, readArea and dataText all launch the same screen with the same three
            // extras: pos, the tapped post under articlePos, and articleList.
            vocabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("pos",position);
                    bundle.putSerializable("articlePos", post);
                    bundle.putSerializable("articleList",articleList);

                    activity.startActivity(new Intent(activity, ArticleViewPagerActivity.class)
                            .putExtras(bundle));

                }
            });

            // Both branches set an icon because holders are recycled; without the else, an
            // unbookmarked row could keep a previous post's yellow icon.
            if(post.is_bookmarked()){
                bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
            }else{
                bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            }



            bookmarkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Guests get a toast and no request is sent, so the shared selection fields
                    // keep their earlier values.
                    if(AppUtils.isGuest("0")){
                        AppUtils.showToast(activity, R.string.guest_login_toast,activity,Toast.LENGTH_SHORT);
                        return;
                    }

                    // Example: tap row 2, then row 5 before row 2's answer arrives. The fields now
                    // say row 5, but row 2's requester writes its captured values back in its
                    // callbacks, so updateBookmarkIcon acts on row 2 and its post.
                    selectedPost = post;
                    selectedPosition = PostViewHolder.this.getAdapterPosition();
                    selectedHolder = holder;
                    final PostResponse tappedPost = selectedPost;
                    final int tappedPosition = selectedPosition;
                    final PostViewHolder tappedHolder = selectedHolder;
                    // A new requester per tap keeps each request's captured row with its own
                    // callbacks. showErrorMessage needs no restore because it only shows a toast.
                    ApiRequester requester = new ApiRequester(new ApiRequester.ApiCallback() {
                        @Override
                        public Call<String> createCall(String requestType, String tag, APIInterface apiInterface) {
                            selectedPost = tappedPost;
                            selectedPosition = tappedPosition;
                            selectedHolder = tappedHolder;
                            return BookmarkPostAdapter.this.createCall(requestType, tag, apiInterface);
                        }
                        @Override
                        public void showErrorMessage(String msg, String requestType, String tag) {
                            BookmarkPostAdapter.this.showErrorMessage(msg, requestType, tag);
                        }
                        @Override
                        public void onResponseParsed(JSONObject jsonObject, String request_type, String tag, boolean from_cache) throws JSONException {
                            selectedPost = tappedPost;
                            selectedPosition = tappedPosition;
                            selectedHolder = tappedHolder;
                            BookmarkPostAdapter.this.onResponseParsed(jsonObject, request_type, tag, from_cache);
                        }
                    }, activity);
                    // The action depends on the flag at tap time: a bookmarked post sends remove,
                    // any other sends add. The URL string is also what createCall and
                    // onResponseParsed match on.
                    if(post.is_bookmarked()){

                        requester.sendRequest("https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks","",false);

                    }else{

                        requester.sendRequest("https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks","",false);
                    }

                }
            });

            readArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos",position);
                    bundle.putSerializable("articlePos", post);
                    bundle.putSerializable("articleList",articleList);
                    activity.startActivity(new Intent(activity, ArticleViewPagerActivity.class)
                            .putExtras(bundle));


                }
            });

            dataText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos",position);
                    bundle.putSerializable("articlePos", post);
                    bundle.putSerializable("articleList",articleList);
                    activity.startActivity(new Intent(activity, ArticleViewPagerActivity.class)
                            .putExtras(bundle));
                }
            });


        }

        /**
         * Asks Firebase Dynamic Links for a short link to the share URL carrying url as postId.
         * The result arrives asynchronously, and because the listener is registered with activity,
         * it is removed when that activity stops.
         */
        public void sharePost(String url, final Activity activity, final View view){

            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse("https://www.share.example/?postId="+url))
                    .setDomainUriPrefix("links.example")
                    .setAndroidParameters(
                            new DynamicLink.AndroidParameters.Builder()
                                    .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            if (task.isSuccessful()) {
                                // Short link created
                                Uri shortLink = task.getResult().getShortLink();

                                // htmlText fills the owner's name and the short link into the two
                                // %s slots, and plainText carries the same two values for targets
                                // that take no HTML. Both read this holder's post field, so bind
                                // must have run first.
                                String htmlText = String.format(("<p>Let's refer the post by %s on Acme App." +
                                                "<a href=\"%s\">Click Here</a>!</p>"),
                                        post.getPost_owner_info().getName(),shortLink.toString()
                                );

                                String plainText = "" + "Let's refer the post by " + post.getPost_owner_info().getName()+" on Acme App. Click on Link : " + shortLink.toString();

                                AppUtils2.shareText(activity,"Acme Post Reference",plainText,htmlText);

                            } else {
                                // When the short link cannot be built, only a toast is shown and
                                // nothing is shared.
                                Toast.makeText(activity,"Link could not be generated please try again!",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }

    }



    /**
     * Sets activity and articleList but leaves context null, and registers the adapter itself as
     * bookmarkHelper's callback.
     */
    public BookmarkPostAdapter(ArrayList<PostResponse> posts, Activity context, ArrayList<PostResponse> articleList) {

        this.posts = posts;
        this.articleList = articleList;
        this.activity = context;

        bookmarkHelper = new ApiRequester(BookmarkPostAdapter.this,activity);

    }

    @Override
    public Call<String> createCall(String requestType, String tag, APIInterface apiInterface) {

        // requestType is matched by string equality, so it must equal the URL given to sendRequest
        // exactly, and selectedPost must already be set by the tap. Any other type returns null.
        switch (requestType){

            case "https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                return apiInterface.addBookmark(AppUtils.getUserId(),selectedPost.getId(),String.valueOf(1));

            case "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                return apiInterface.removeBookmark(AppUtils.getUserId(),selectedPost.getId(),String.valueOf(1));
        }


        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String request_type, String tag, boolean from_cache) throws JSONException {

        switch(request_type){

            case "https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":

                // optString gives an empty string when status is absent, so only the text "true"
                // counts as success; an add that does not succeed shows nothing.
                if(jsonObject.optString("status").equals("true")){

                    updateBookmarkIcon(1);
                    AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);

                }

                break;


            case "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":

                if(jsonObject.optString("status").equals(("true"))){

                    // The flag is set here and again inside updateBookmarkIcon(0). Both index
                    // posts by selectedPosition, which must be a valid index.
                    posts.get(selectedPosition).setIs_bookmarked(false);
                    PostResponse post = AppUtils.parseObject(jsonObject, "data", new Gson(), PostResponse.class);
                    updateBookmarkIcon(0);

                    AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);



                }else{
                    // getString throws JSONException when the response has no message, and that
                    // exception propagates out of this method.
                    showErrorMessage(jsonObject.getString("message"), request_type, tag);
                }
        }

    }

    /**
     * action 1 marks the post bookmarked and any other value unbookmarked, writing to
     * selectedHolder's icon and to posts at selectedPosition. The tap's values must be in those
     * fields first, and guests return before any change.
     */
    public void updateBookmarkIcon(int action){

        if (AppUtils.isGuest("0")){
            return;
        }

        if(action == 1){
            selectedHolder.bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
            posts.get(selectedPosition).setIs_bookmarked(true);
        }else{
            selectedHolder.bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            posts.get(selectedPosition).setIs_bookmarked(false);
        }


    }

    @Override
    public void showErrorMessage(String msg, String requestType, String tag) {
        // Shows msg as a short toast on activity; requestType and tag are not used.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
