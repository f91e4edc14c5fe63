/*
 * Shows notification rows in a RecyclerView, each with its message, a relative time and a tap
 * action chosen by the notification's extra type. onBindViewHolder formats the sender name and
 * time, then bindNotification sets the message text, cutting it at 100 characters and adding a
 * clickable Read More span that ReadMoreSpan and ReadLessSpan use to switch between full and cut
 * text. A tap opens an image, a URL or a course screen, and marks an unread row read through
 * ApiRequester, whose reply makes the shared CommonFragment reload. selectedIndex carries the
 * tapped position from the click handler to createCall.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.ExtraNotification;
import com.renrolix.academy.app.Response.NotificationResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.feeds.CommonFragment;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own ApiRequester callback, so the request sent on a row tap is built in createCall
 * and its reply handled in onResponseParsed.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements ApiRequester.ApiCallback {


    public Activity activity;
    public ApiRequester activityLogger;
    /**
     * Position of the last tapped row; createCall reads the notification at this index, so it must
     * be set before each request is sent.
     */
    public int selectedIndex;
    /**
     * Holds the caller's list by reference, so the view_state change made on a click is made on
     * the same objects the caller holds.
     */
    public ArrayList<NotificationResponse> notifications;
    /**
     * Fragment whose lastNotificationId and loadPage are used both after a reply and when the
     * load-more button is pressed.
     */
    public CommonFragment notificationFragment;

    public NotificationAdapter(ArrayList<NotificationResponse> commentGetResponses, Activity activity, CommonFragment fragment) {
        this.activity = activity;
        notificationFragment = fragment;
        this.notifications = commentGetResponses;
        // The adapter passes itself as the callback, so replies reach onResponseParsed and errors
        // reach showErrorMessage.
        activityLogger = new ApiRequester(this,activity);
    }

    // Lets the read more / read less spans restore the collapsed text of a notification.
    public static void rebindNotification(NotificationAdapter adapter, NotificationResponse response, NotificationViewHolder holder, int position) {
        // Static entry point for the span classes, since bindNotification is private; it reapplies
        // the 100-character cut, so the row returns to its collapsed form.
        adapter.bindNotification(response, holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so each row gets the notification layout and is bound in
        // onBindViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {


        return notifications.size();

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the notification row; any other type inflates the load-more row, whose
        // holder wires a button instead of the text views.
        View view = (viewType != 0) ? AppUtils.inflate(parent, R.layout.single_row_loadmore, parent, false) : AppUtils.inflate(parent, R.layout.single_row_notification_anno, parent, false);
        return new NotificationViewHolder(view, activity, viewType);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            final NotificationResponse response = notifications.get(position);
            // Stores the formatted sender name back on the response through its setter.
            response.getAction_performed_by().setName(AppUtils2.formatName(response.getAction_performed_by().getName()));
            holder.notifyLayout.setTag(holder);
            bindNotification(response, holder, position);
            // creation_time is parsed as epoch milliseconds for DateUtils; when the relative span
            // equals "0 minutes ago" the row shows "Just Now", otherwise the span itself, e.g. "5
            // minutes ago". A non-numeric time throws NumberFormatException.
            holder.time.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(response.getCreation_time())).equals("0 minutes ago") ? "Just Now" : DateUtils.getRelativeTimeSpanString(Long.parseLong(response.getCreation_time())));
        }
    }
    public String[] messageParts = new String[]{};
    /**
     * Sets the text, weight and click handler of one row; called on every bind and again through
     * rebindNotification when Read Less collapses the text.
     */
    private void bindNotification(final NotificationResponse response, final NotificationViewHolder holder, final int position) {
        String messages = response.getMessages();
        // view_state 0 marks an unread row, shown in bold; the click handler later sets it to 1
        // and switches the text to normal weight.
        if (response.getView_state() == 0) {
            holder.description.setTypeface(null, Typeface.BOLD);
        } else {
            holder.description.setTypeface(null, Typeface.NORMAL);
        }
        final SpannableString ss;
        // Only for a URL extra with url type "1" whose URL appears in the message is the message
        // split around that URL into messageParts.
        if(response.getExtra().getType()!=null&& response.getExtra().getType().equalsIgnoreCase("URL")&&response.getExtra().getUrlType().equals("1")){
                if(response.getMessages().contains(response.getExtra().getUrl())){
                    messageParts = response.getMessages().split((response.getExtra().getUrl()));
        }}
        // Messages over 100 characters are cut: a 150-character message shows characters 0 to 99,
        // then "...", then the Read More label, while the full text stays on the response for
        // ReadMoreSpan.
        if (response.getMessages().length() > 100) {

            String text = messages.substring(0, 100);
            text = text + "...";
            String description;
            // The label is appended as text; applyLinkSpan later finds the words "Read More" in
            // the view's text to place the clickable span on them.
            description = AppUtils.newBuilder( text).append(Html.fromHtml("<font color='black'> <u>Read More</u></font>")).toString();
            holder.description.setText(description);
            holder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
            ReadMoreSpan clickableSpan = new ReadMoreSpan(NotificationAdapter.this,holder,response,position);
            // applyLinkSpan reads the view's current text, so the setText above must run before
            // this call.
            applyLinkSpan(holder.description, "Read More", clickableSpan,position);
        } else if(response.getExtra().getType()!=null&& response.getExtra().getType().equalsIgnoreCase("URL")&&response.getExtra().getUrlType().equals("1")){
            if(response.getMessages().contains(response.getExtra().getUrl())){
                ss = new SpannableString(response.getMessages());
                ForegroundColorSpan fcsGy = new ForegroundColorSpan(Color.parseColor("#00afef"));
                // Both spans cover the first occurrence of the URL, from indexOf to indexOf plus
                // its length; a URL at index 10 of length 20 covers 10 to 30. The contains check
                // above keeps indexOf from returning -1.
                ss.setSpan(fcsGy, notifications.get(position).getMessages().indexOf(notifications.get(position).getExtra().getUrl()), notifications.get(position).getMessages().indexOf(notifications.get(position).getExtra().getUrl()) + notifications.get(position).getExtra().getUrl().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), notifications.get(position).getMessages().indexOf(notifications.get(position).getExtra().getUrl()), notifications.get(position).getMessages().indexOf(notifications.get(position).getExtra().getUrl()) +  notifications.get(position).getExtra().getUrl().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
           holder.description.setText(ss);
        } else {
            // URL not found in the message, so plain text.
            holder.description.setText(response.getMessages());
        } }else {
            // Any other short message is shown as plain text.
            holder.description.setText(response.getMessages());
        }


        // The listener captures this bind's response, holder and position, so a recycled holder
        // gets a fresh listener each time it is bound.
        holder.notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtraNotification extra = response.getExtra();
                if (extra != null && extra.getType() != null) {
                    // Matches the exact strings IMAGE, URL and COURSE_DETAIL; any other type, or a
                    // null extra or type, skips navigation but still runs the read marking below.
                    switch (extra.getType()) {
                        case "IMAGE":
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // Asks any app that views images to open the extra's URL.
                            intent.setDataAndType(Uri.parse(extra.getUrl()), "image/*");
                            activity.startActivity(intent);
                            break;
                        case "URL":
                            // url type "0" goes to AppUtils2.openUrl with the message as title,
                            // falling back to the app_name string when the message is empty; "1"
                            // hands the URL to an external ACTION_VIEW handler; any other value
                            // does nothing.
                            if(extra.getUrlType().equals("0")){
                                String title;
                                title = !TextUtils.isEmpty(response.getMessages()) ? response.getMessages() : activity.getResources()
                                        .getString(com.razorpay.R.string.app_name);
                                AppUtils2.openUrl(activity, title, extra.getUrl());
                            } else if(extra.getUrlType().equals("1")){
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extra.getUrl())));
                            }


                            break;
                        case "COURSE_DETAIL":
                            // Opens CourseActivity in single study mode with the extra's URL as
                            // the course id; the same id is also saved under the preference key
                            // "id".
                            Intent intent1 = new Intent(activity, CourseActivity.class);
                            intent1.putExtra("frag_type", "single_study");
                            intent1.putExtra("course_id_main", extra.getUrl());
                            intent1.putExtra("course_parent_id", "");
                            intent1.putExtra("is_combo", false);
                            AppPreferences.getInstance().setString("id",extra.getUrl());
                            activity.startActivity(intent1);
                            break;
                    }
                }
                // mark message read
                selectedIndex = position;
                // Only an unread row is marked: the stored count drops by one but never below zero
                // (3 becomes 2, 0 stays 0), the item flips to state 1, the text unbolds and the
                // viewed event is sent. A second tap on the same row sends nothing.
                if (notifications.get(selectedIndex).getView_state() == 0) {
                    AppPreferences.getInstance().setInt("notification_count", AppPreferences.getInstance().getInt("notification_count") > 0 ? AppPreferences.getInstance().getInt("notification_count") - 1 : AppPreferences.getInstance().getInt("notification_count"));
                    notifications.get(selectedIndex).setView_state(1);
                    holder.description.setTypeface(null, Typeface.NORMAL);
                    activityLogger.sendRequest("https://application.example/index.php/data_model/notification_genrator/activity_logger/make_activity_viewed","",false);

                }

            }
        });

    }


    /**
     * Puts readSpan on the first occurrence of string in the view's current text, reapplies the
     * URL color and bold when the visible text still holds a type "1" URL, then enables link
     * movement. If string is absent, indexOf gives -1 and setSpan throws.
     */
    public void applyLinkSpan(TextView textView, String string, ClickableSpan readSpan, int position) {
        Spannable spannable = new SpannableString( textView.getText());
        // If "Read More" starts at index 104, the span covers 104 to 113.
        int start = textView.getText().toString().indexOf(string);
        spannable.setSpan(readSpan, start, start + string.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(notifications.get(position).getExtra().getType()!=null&& notifications.get(position).getExtra().getType().equalsIgnoreCase("URL")&& notifications.get(position).getExtra().getUrlType().equals("1")){
            if(notifications.get(position).getMessages().contains(notifications.get(position).getExtra().getUrl())) {
                // The URL may lie past the 100-character cut, so the visible text is checked apart
                // from the full message.
                if( textView.getText().toString ().contains(notifications.get(position).getExtra().getUrl())){
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00afef")),  textView.getText().toString().indexOf(notifications.get(position).getExtra().getUrl()),  textView.getText().toString().indexOf(notifications.get(position).getExtra().getUrl()) + notifications.get(position).getExtra().getUrl().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                    spannable.setSpan(boldSpan,  textView.getText().toString().indexOf(notifications.get(position).getExtra().getUrl()), notifications.get(position).getMessages().indexOf(notifications.get(position).getExtra().getUrl()) + notifications.get(position).getExtra().getUrl().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }}
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE buffer type keeps the spans set above on the displayed text.
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Builds the sender name followed by an action phrase from string resources for six action
     * keys; an unknown action leaves messageText null before the type check, and notifType 0 wraps
     * the result in b tags for bold HTML.
     */
    public String buildMessageText(String action, String notificationBy, int notifType) {
        String messageText = null;
        switch (action) {
            case "post_like":
                messageText = AppUtils.newBuilder( notificationBy).append(activity.getString(R.string.liked_your_post)).toString();
                break;
            case "post_comment":
                messageText = AppUtils.newBuilder( notificationBy).append(activity.getString(R.string.commented_your_post)).toString();
                break;
            case "post_share":
                messageText = AppUtils.newBuilder( notificationBy).append(activity.getString(R.string.shared_your_post)).toString();
                break;
            case "post_tagged_on":
                messageText = AppUtils.newBuilder( notificationBy).append(activity.getString(R.string.tagged_in_post)).toString();
                break;
            case "comment_tagged_on":
                messageText = AppUtils.newBuilder( notificationBy).append(activity.getString(R.string.tagged_in_comment)).toString();
                break;
            case "following":
                messageText = AppUtils.newBuilder( notificationBy).append(activity.getString(R.string.following_you)).toString();
                break;
        }
        if (notifType == 0) {
            messageText = AppUtils.concat("<b>", messageText, "</b>");
        }
        return messageText;
    }


    @Override
    public Call<String> createCall(String event, String screenName, APIInterface client) {
        return client.deleteComment(AppUtils.getUserId(),notifications.get(selectedIndex).getId());
    }

    @Override
    public void onResponseParsed(JSONObject response, String event, String screenName, boolean isFromCache) throws JSONException {
        notificationFragment.lastNotificationId = "";
        notificationFragment.loadPage(false);
    }

    @Override
    public void showErrorMessage(String title, String message, String displaytype) {

    }

    /**
     * Finds the text and image views only for type 0; any other type finds only the load-more
     * button, so the other fields stay null.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView time;
        public ImageView image,imageText;
        public Activity context;
        public RelativeLayout notifyLayout;
        public Button loadMoreButton;

        public NotificationViewHolder(View itemView, Activity context, int viewType) {

            super(itemView);
            if (viewType == 0) {
                this.context = context;
                description = (TextView) itemView.findViewById(R.id.descriptionTV);
                notifyLayout = (RelativeLayout) itemView.findViewById(R.id.notifyRL);
                time = (TextView) itemView.findViewById(R.id.timeTV);

                image = (ImageView) itemView.findViewById(R.id.imageIV);
                imageText = (ImageView) itemView.findViewById(R.id.imageIVText);
            } else {
                loadMoreButton = (Button) itemView.findViewById(R.id.loadMoreBtn);
                loadMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the id of the item AppUtils.getFromEnd returns for -1 as
                        // lastNotificationId before loading the page.
                        notificationFragment.lastNotificationId  =AppUtils.getFromEnd(notifications, -1).getId();
                        notificationFragment.loadPage(false);
                    }
                });
            }
        }
    }
}
