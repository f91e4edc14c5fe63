/*
 * Lets the stored user check mentor eligibility. Tapping the check button starts a request through
 * the BaseNetworkFragment flow, and createCall turns the endpoint URL into a Retrofit call for the
 * user's id. On success, onResponseParsed hides the error card and layout, shows the table
 * container and adds four rows comparing achieved and required values. The same URL string is the
 * key in onClick, createCall and onResponseParsed, so all three must stay in step.
 */
package app.feeds;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.renrolix.academy.app.Model.Mentor;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.ui.helpers.BaseNetworkFragment;

import app.anim.AppUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MentorEligibilityFragment extends BaseNetworkFragment implements View.OnClickListener {

    public LinearLayout tableLayout, tableParentLayout;
    /**
     * Captured in onCreate and used as the inflation context for table rows.
     */
    public Activity hostActivity;
    public RelativeLayout errorLayout;
    public Button eligibilityButton;
    public CardView errorCard;

    public MentorEligibilityFragment() {
    }

    public static MentorEligibilityFragment newInstance() {
        return new MentorEligibilityFragment();
    }

    @Override
    public void onClick(View v) {
        // Only the eligibility button is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.checkEligibilityBtn:
                callApi("https://app.coaching.example/index.php/data_model/user/registration/set_mentor", "", true, false, false);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mentor_eligibility, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tableLayout = view.findViewById(R.id.tableLL);
        tableParentLayout = view.findViewById(R.id.tableParentLL);
        errorLayout = view.findViewById(R.id.mentorErrorRL);
        eligibilityButton = view.findViewById(R.id.checkEligibilityBtn);
        errorCard = view.findViewById(R.id.mentorErrorCV);
        // The fragment itself is the click listener and dispatches on the view id in onClick.
        eligibilityButton.setOnClickListener(this);
    }

    @Override
    public Call<String> createCall(final String url, final String tag, final APIInterface apiInterface) {
        // Any URL other than the eligibility endpoint yields null.
        switch (url) {
            case "https://app.coaching.example/index.php/data_model/user/registration/set_mentor":
                // A stored user is required, because the id is read from AppPreferences when the
                // call is created.
                return apiInterface.getMentorDetail(AppPreferences.getInstance().getUser().getId());
        }
        return null;
    }

    @Override
    public void onResponseParsed(final JSONObject response, String url, String tag, boolean closeProgress) throws JSONException {
        Gson parser = new Gson();
        switch (url) {
            case "https://app.coaching.example/index.php/data_model/user/registration/set_mentor":
                // optString returns an empty string for a missing status, so only a literal "true"
                // fills the table; any other value leaves the views as they were.
                if (response.optString("status").equals("true")){
                    Mentor mentor = AppUtils.parseObject(response, "data", parser, Mentor.class);
                    tableParentLayout.setVisibility(View.VISIBLE);
                    errorCard.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    populateTable(mentor);

                }
                break;

        }
    }

    /**
     * Rows are appended without clearing tableLayout, so each successful response adds another
     * four rows.
     */
    private void populateTable(Mentor mentorData) {
        for (int x = 0; x < 4; x++) {
            tableLayout.addView(createTableRow(mentorData, x));
        }
    }

    /**
     * The row index selects the metric: 0 is followers, 1 likes on posts, 2 queries answered and 3
     * comments on comments, each showing the achieved value beside the required target. Any other
     * index returns the inflated row with its layout defaults.
     */
    private RelativeLayout createTableRow(Mentor mentorData, int x) {
        RelativeLayout rowView = (RelativeLayout) View.inflate(hostActivity, R.layout.table_mentor_view, null);

        TextView title = rowView.findViewById(R.id.title);
        TextView achieved = rowView.findViewById(R.id.achievedTV);
        TextView required = rowView.findViewById(R.id.requiredTV);

        switch (x) {
            case 0:
                title.setText(R.string.number_of_followers);
                achieved.setText(mentorData.getGet_follow());
                required.setText(mentorData.getGet_follow_target());
                break;
            case 1:
                title.setText(R.string.like_on_your_post);
                achieved.setText(mentorData.getGet_like());
                required.setText(mentorData.getGet_like_target());
                break;
            case 2:
                title.setText(R.string.number_of_queries_doubts_answered);
                achieved.setText(mentorData.getGet_queries());
                required.setText(mentorData.getGet_queries_target());
                break;
            case 3:
                title.setText(R.string.comment_on_your_comments);
                achieved.setText(mentorData.getGet_comment());
                required.setText(mentorData.getGet_comment_target());
                break;
            default:
                break;
        }

        return rowView;
    }

    @Override
    public void showErrorMessage(final String errorTitle, final String errorMessage, final String tag) {

    }
}
