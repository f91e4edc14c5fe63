/*
 * Shows experts to follow as the last onboarding step and lets the user finish once enough of them
 * are followed. The list comes from the master feed response cached in AppPreferences. When that
 * cache is missing or holds five or fewer experts, the list is fetched instead through
 * BaseNetworkFragment's callApi, createCall and onResponseParsed. A parsed response is cached and
 * rendered; an empty or unparsable one is retried until three responses have arrived, then the
 * user is sent home and registration is marked done. The finish button compares the host
 * PostActivity's expertFollowing count with the smaller of five and the list size.
 */
package app.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.courses.adapter.PeopleAdapter;
import com.google.gson.Gson;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppUtils2;

import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PoJoModel.MasterHitOnePOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FollowExpertFragment extends BaseNetworkFragment {
    public LinearLayoutManager layoutManager;
    public RecyclerView expertRecyclerView;
    public ArrayList<People> experts;
    public PeopleAdapter expertAdapter;
    public TextView subtitleView;
    public RelativeLayout finishButtonLayout;

    public MasterFeedsHitResponse feedsHitResponse;
    /**
     * Counts both responses and errors from the master-hit request; onResponseParsed retries only
     * while it is below 3.
     */
    public int retryCount = 0;

    public FollowExpertFragment() {
    }

    public static FollowExpertFragment newInstance() {
        Bundle args = new Bundle();

        FollowExpertFragment fragment = new FollowExpertFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // activity is the field inherited from BaseNetworkFragment; the finish button later casts
        // it to PostActivity.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followanexpert,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        expertRecyclerView = view.findViewById(R.id.followexpertRV);
        subtitleView = view.findViewById(R.id.subtitlefollowTV);
        finishButtonLayout = view.findViewById(R.id.finishbtnRL);

        layoutManager = new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        expertRecyclerView.setLayoutManager(layoutManager);

        if (AppPreferences.getInstance().getMasterFeedHitResponse() == null) {
            callApi("https://api.learnhub.example/index.php/data_model/fanwall/master_hit/content", "", true, false, false);
        } else {
            this.feedsHitResponse = AppPreferences.getInstance().getMasterFeedHitResponse();

            // The cache is used only when it holds more than five experts; with five or fewer, a
            // new request replaces it.
            if (this.feedsHitResponse != null && feedsHitResponse.getExpert_list() != null
                    && this.feedsHitResponse.getExpert_list().size() > 5) {
                populateExperts();
            } else {
                callApi("https://api.learnhub.example/index.php/data_model/fanwall/master_hit/content", "", true, false, false);
            }
        }

        finishButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The required count is min(5, list size): with 8 experts the user must follow 5,
                // and with 3 experts all 3.
                if(feedsHitResponse != null && feedsHitResponse.getExpert_list() != null
            && feedsHitResponse.getExpert_list().size() >= 5){

                    // expertFollowing is read from the host, which must be a PostActivity or this
                    // cast throws.
                    if(((PostActivity)activity).expertFollowing>=5){
                        AppUtils2.navigateToHome(activity);
                        // Marks registration done in preferences, the same flag that the retry
                        // give-up path in onResponseParsed sets.
                        AppPreferences.getInstance().setBoolean("is_user_reg_done",true);
                    }else{
                        Toast.makeText(activity,"Please follow atleast 5 experts",Toast.LENGTH_SHORT).show();
                    }

                }else if(feedsHitResponse != null && feedsHitResponse.getExpert_list() != null){
                    if(((PostActivity)activity).expertFollowing>=feedsHitResponse.getExpert_list().size()){
                        AppUtils2.navigateToHome(activity);
                        AppPreferences.getInstance().setBoolean("is_user_reg_done",true);
                    }else {
                        Toast.makeText(activity,"Please follow atleast "+feedsHitResponse.getExpert_list().size()+" experts",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public Call<String> createCall(String url, String payload, APIInterface apiInterface) {
        // Only the master-hit URL is handled; for any other URL this returns null.
        switch (url) {
            case "https://api.learnhub.example/index.php/data_model/fanwall/master_hit/content":
                // The body is the Firebase instance token wrapped in MasterHitOnePOJO, serialised
                // by Gson and passed through CryptoUtils.encrypt before sending.
                MasterHitOnePOJO pojo = new MasterHitOnePOJO(
                        FirebaseInstanceId.getInstance().getToken());
                String jsonString = new Gson().toJson(pojo);
                String encodedString = CryptoUtils.encrypt(jsonString);
                return apiInterface.getMasterHit(encodedString);
            default:
                break;
        }

        return null;
    }

    @Override
    public void onResponseParsed(JSONObject optJSONObject, String url, String payload, boolean isCacheResponse) throws JSONException {
        Gson jsonParser = new Gson();
        switch (url) {
            case "https://api.learnhub.example/index.php/data_model/fanwall/master_hit/content":
                // Counted before the checks below. The first empty response gives 1 and retries,
                // the second gives 2 and retries, and the third gives 3 and goes home.
                retryCount++;


                if (optJSONObject.optString("status").equals("true")) {
                    this.feedsHitResponse = AppUtils.parseObject(optJSONObject, "data", jsonParser, MasterFeedsHitResponse.class);

                    if (this.feedsHitResponse != null && feedsHitResponse.getExpert_list() != null) {
                        // Cached even when the list is empty, so onViewCreated's size check on the
                        // cache decides later whether to refetch.
                        AppPreferences.getInstance().setMasterFeedHitResponse(this.feedsHitResponse);
                        if (feedsHitResponse.getExpert_list().size() > 0) {
                            populateExperts();
                        } else {
                            // Retry up to three times, then skip this step
                            if(retryCount<3) {
                                callApi("https://api.learnhub.example/index.php/data_model/fanwall/master_hit/content", "", true, false, false);
                            }else{
                                AppUtils2.navigateToHome(activity);
                                AppPreferences.getInstance().setBoolean("is_user_reg_done",true);
                            }
                        }
                    } else {
                        if(retryCount<3) {
                            callApi("https://api.learnhub.example/index.php/data_model/fanwall/master_hit/content", "", true, false, false);
                        }else{
                            AppUtils2.navigateToHome(activity);
                            AppPreferences.getInstance().setBoolean("is_user_reg_done",true);
                        }
                    }

                } else {
                    // A false status only toasts the message and bumps retryCount through
                    // showErrorMessage; no new request is made from here.
                    showErrorMessage(optJSONObject.optString("message"), url, payload);
                }
                break;
            default:
                break;
        }

    }

    private void populateExperts() {
        // Called only after feedsHitResponse and its expert list have been checked non-null.
        experts = this.feedsHitResponse.getExpert_list();

        if (experts.size() > 0) {
            expertAdapter = new PeopleAdapter(experts, activity, "people_list_feeds_common", "list_expert_view_all", 1);
            expertRecyclerView.setAdapter(expertAdapter);
            expertRecyclerView.setVisibility(View.VISIBLE);

            // The subtitle asks for at most five, matching the finish rule: 8 experts gives
            // "Minimum 5", and 3 experts gives "Minimum 3".
            if(experts.size() > 5){
                subtitleView.setText(String.format("Choose Minimum 5 experts for feeds"));
            }else{
                subtitleView.setText(String.format("Choose Minimum %s experts for feeds", experts.size()));
            }

        } else {
            expertRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String url, String payload) {
        // Every error is toasted; for the master-hit URL it also counts toward retryCount, though
        // no request is repeated here.
        Toast.makeText(activity, errorMessage.toString(), Toast.LENGTH_SHORT).show();

        switch (url) {
            case "https://api.learnhub.example/index.php/data_model/fanwall/master_hit/content":
                retryCount++;

                break;
        }
    }

}
