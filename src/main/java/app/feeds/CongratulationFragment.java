/*
 * Shows a confirmation screen after a post is created. onCreate reads the stream, subject, post
 * type and post that newInstance put in the arguments. onViewCreated fills the card with the
 * cached user's name and picture, the saved "text" preference, the coins earned and a prompt
 * picked by post type, then routes all clicks to onClick. The share path asks Firebase Dynamic
 * Links for a short link and hands it to the share helper. The network hooks do nothing here.
 */
package app.feeds;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.ui.helpers.BaseNetworkFragment;

import app.anim.AppUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class CongratulationFragment extends BaseNetworkFragment implements View.OnClickListener
{
    public Course_subject_master subject;
    /**
     * Host activity, captured in onCreate. It is used to finish the screen, to load the profile
     * image, and as the lifecycle owner of the link-building callback.
     */
    public Activity activity14;
    public Button laterButton,shareButton;
    public StreamResponse stream;
    /**
     * Read from the "new_post_type" argument. Bundle.getInt returns 0 when the key is absent, and
     * 0 falls to the default prompt.
     */
    public int postType;
    public String type;
    public PostResponse post;
    public TextView okText,earnedCoinsText,postText,nameText,timeText,askQueryText;
    public CardView thanksCard,cardView;
    public ImageView profilePic;
    /**
     * Only "frag_type" is stored, and onCreate does not read that key. A fragment built this way
     * has no post, so the coins text is never set and the share button does nothing.
     */
    public static CongratulationFragment newInstanceByType(String type)
    {
        Bundle bundle = new Bundle();
        CongratulationFragment fragment = new CongratulationFragment();
        bundle.putSerializable("frag_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onClick(View view)
    {
        // Each case matches one of the three views that get this listener at the end of
        // onViewCreated.
        switch (view.getId())
        {
            case R.id.laterBtn:
                AppUtils2.finishActivity(activity14);
                break;
            case R.id.okTV:
                // Once hidden, the thanks card stays hidden for the life of this view.
                thanksCard.setVisibility(View.GONE);
                break;
            case R.id.shareBtn:
                // Shares only when post was supplied through newInstance.
                if (post != null)
                    shareReferenceLink(post.getId(),activity14);

                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so the click handlers and the link callback can use the activity without
        // calling getActivity again.
        activity14 = getActivity();
        if (getArguments() != null)
        {
            // These keys and types must match the ones written in newInstance. Otherwise the casts
            // fail or the fields stay null.
            stream = (StreamResponse) getArguments().getSerializable("stream");
            subject = (Course_subject_master) getArguments().getSerializable("subject");
            postType = getArguments().getInt("new_post_type");
            post=(PostResponse)getArguments().getSerializable("post");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_congratulation_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        laterButton = view.findViewById(R.id.laterBtn);
        shareButton = view.findViewById(R.id.shareBtn);
        okText = view.findViewById(R.id.okTV);
        earnedCoinsText = view.findViewById(R.id.earnedCoinsValue);
        thanksCard = view.findViewById(R.id.thanksCV);
        profilePic = view.findViewById(R.id.profilepicIVText);
        postText = view.findViewById(R.id.postTV);
        nameText = view.findViewById(R.id.nameTV);
        timeText = view.findViewById(R.id.timeTV);
        askQueryText = view.findViewById(R.id.askQueryTV);
        // Set only when post is in the arguments. With coins "10" this reads
        // "You Earned 10 Coins!".
        if (post != null)
            earnedCoinsText.setText(String.format("You Earned %s Coins!",post.getCoins_for_post()));
        // Whatever string the preferences hold under "text" is shown as the post body.
        postText.setText(AppPreferences.getInstance().getString("text"));
        nameText.setText(AppPreferences.getInstance().getUser().getName());
        AppUtils2.loadImage(activity14,AppPreferences.getInstance().getUser().getProfile_picture(),activity14.getResources().getDrawable(R.mipmap.default_pic),profilePic);

        // Case 1 shows create_mcq, case 5 shows shareinfo and case 3 shows shareexperience. Every
        // other value, including 0 and 2, shows askaqueryfriends. Each branch ends in break, so
        // the default sitting in the middle does not change the result.
        switch (postType)
        {
            case 1:
                askQueryText.setText(getString(R.string.create_mcq));
                break;
            case 5:
                askQueryText.setText(getString(R.string.shareinfo));

                break;
            default:
                askQueryText.setText(getString(R.string.askaqueryfriends));

                break;
            case 3:
                askQueryText.setText(getString(R.string.shareexperience));
                break;
        }
        // Listeners are attached only after every view is bound, because onClick reads thanksCard
        // and activity14.
        okText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);

    }

    /**
     * Stores all four values. Stream, subject and post go in as Serializable, and postType as an
     * int that onCreate reads back.
     */
    public static CongratulationFragment newInstance(StreamResponse stream, Course_subject_master subject, int postType, PostResponse post)
    {
        Bundle bundle = new Bundle();
        CongratulationFragment fragment = new CongratulationFragment();
        bundle.putSerializable("stream", stream);
        bundle.putSerializable("subject", subject);
        bundle.putInt("new_post_type", postType);
        bundle.putSerializable("post", post);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Builds a web URL with postId as a query parameter and asks Firebase for a short link on the
     * given dynamic-link domain, using default Android parameters. The listener is tied to the
     * activity, so it is dropped if the activity stops first. The callback reads the post field,
     * not postId, for the owner name, so post must be non-null; onClick checks this before
     * calling.
     */
    public void shareReferenceLink(String postId,Activity activity)
    {
        String webUrl = "https://www.postlinks.example/?postId=" + postId;
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(webUrl))
                .setDynamicLinkDomain("postshare.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // When task.isSuccessful() is true, the Uri from
                        // task.getResult().getShortLink() is shared. Otherwise a toast asks the
                        // user to retry, and nothing is shared.
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            // The HTML and plain-text bodies carry the same owner name and short
                            // link. Both are passed to the share helper so the receiving app can
                            // use either one.
                            String mHtml = String.format("<p>Let's refer the post by %s on Scholar App." + "<a href=\"%s\">Click Here</a>!</p>", post.getPost_owner_info().getName(), shortLink.toString());
                            String msgBody = AppUtils.newBuilder("Let's refer the post by ").append(post.getPost_owner_info().getName()).append(" on Scholar App. Click on Link : ").append(shortLink.toString()).toString();
                            AppUtils2.shareText(activity, "Scholar Post Reference", msgBody, mHtml);
                        } else {
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Returns no call, so this fragment starts no requests of its own. The two methods below are
     * empty for the same reason.
     */
    @Override
    public Call<String> createCall(String apiToBeCalled, String tag, APIInterface apiInterface) {
        return null;
    }

    @Override
    public void showErrorMessage(String message, String apiToBeCalled, String tag) {

    }

    @Override
    public void onResponseParsed(JSONObject parsedResponse, String apiToBeCalled, String mDecryptedResponse, boolean isDecrypted) throws JSONException {

    }
}
