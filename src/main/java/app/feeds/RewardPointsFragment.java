/*
 * Shows the signed-in user's reward coins and wallet figures, and lets them share a referral link.
 * When the view is created, the rewards request is started with callApi unless rewardPoints is
 * already held. In that case the stored values are bound again without a new request. The request
 * id is the key that createCall, onResponseParsed and showErrorMessage each switch on, so all
 * three must use the same string. A successful reply fills rewardPoints, and bindRewardPoints and
 * shareReferralLink then read from it. On failure the server or error message is shown as a toast.
 */
package app.feeds;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrolix.academy.app.Model.MyRewardPoints;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.ui.helpers.BaseNetworkFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RewardPointsFragment extends BaseNetworkFragment {
    public TextView referralCodeTV,earnedValueTV,coinBalanceTV,walletBalanceTV,coinsValueTV,conversionValueTV,conversionEligibilityValueTV;
    public Button inviteBtn;
    public TextView showTransactionBtn;
    /**
     * Null until a reply with a true status has been parsed. onViewCreated and the invite button
     * both treat null as "not loaded yet".
     */
    public MyRewardPoints rewardPoints;
    public static RewardPointsFragment newInstance() {
        return new RewardPointsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the click handler, the link listener and bindRewardPoints all read
        // activity instead of calling getActivity().
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewards_points, container, false);
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        referralCodeTV = view.findViewById(R.id.referralcodeTV);
        earnedValueTV = view.findViewById(R.id.earningValueTV);
        walletBalanceTV = view.findViewById(R.id.walletBalanceTV);
        coinBalanceTV = view.findViewById(R.id.coinBalanceTV);
        coinsValueTV = view.findViewById(R.id.coinsValueTV);
        conversionValueTV = view.findViewById(R.id.conversionValueTV);
        conversionEligibilityValueTV = view.findViewById(R.id.conversionEligibilityValueTV);
        inviteBtn = view.findViewById(R.id.inviteBtn);
        showTransactionBtn = view.findViewById(R.id.showTransactionBtn);
        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referral link needs the refer code, which only a loaded reply holds.
                if (rewardPoints != null) shareReferralLink();
            }
        });
        showTransactionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.openPost(activity,(PostResponse) null,"reward_transaction_fragment");
            }
        });
        // Only the first view creation requests data. If the view is rebuilt while the fragment
        // instance is kept, rewardPoints is already set and the else branch reuses it.
        if(rewardPoints==null)
            callApi("https://application.northwind.example/index.php/data_model/user/user_reward/get_user_rewards","",true,false,false);
        else {
            bindRewardPoints();
            // These two steps repeat the success branch of onResponseParsed, so a rebound view
            // ends in the same state as a freshly loaded one.
            showTransactionBtn.setVisibility(View.VISIBLE);
            inviteBtn.setText(activity.getResources().getString(R.string.invite));
        }
    }
    /**
     * Requires rewardPoints to be loaded, since its refer code is read here before the link is
     * built. The listener is registered against activity, so the Tasks API drops it if that
     * activity stops before the short link arrives.
     */
    public void shareReferralLink() {
        // The deep link carries the refer code as its invitedBy query parameter. The short link is
        // built on a background task, and onComplete runs later on the main thread.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://quizline.example/quizline?invitedBy="+rewardPoints.getRefer_code()))
                .setLongLink(Uri.parse("https://quizline.example/?link=https://www.southwind.example/&efr=1"))
                .setDomainUriPrefix("https://www.southwind.example/")
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri link,flowchartLink;
                            // On success the result is non-null, so getShortLink is read without a
                            // check. The same URI feeds both the HTML and the plain-text message.
                            flowchartLink = task.getResult().getShortLink();
                            link = flowchartLink;
                            // The single %s is filled with the short link by String.format on the
                            // next line. The result is passed as the HTML body, and the plain
                            // string as the text body.
                            String linkPreview="<p>Hey There!!! Checkout new Northwind app on your Smart Phone. Download it now with my<a href=\"%s\">referrer link</a>!</p>";
                            String formattedPreview = String.format(linkPreview,link.toString());
                            AppUtils2.shareText(activity,
                                    "quizline Referral Link",
                                    "Hey There!!! Checkout new Northwind app on your Smart Phone. Download it now with my referrer link: " + flowchartLink.toString(),
                                    formattedPreview);
                        } else {
                            // Any failure of the link task ends here, and the user can tap invite
                            // again to retry.
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Safe to call before data arrives because of the null check; nothing is cleared in that case.
     * Each field is shown with plain string concatenation. For example, a conversion rate of 100
     * renders as the rate, the coins label and "= <rs> 1".
     */
    public void bindRewardPoints(){
        if(rewardPoints!=null) {
            conversionEligibilityValueTV.setText(String.format(getString(R.string.on_earning) + " " +
                    rewardPoints.getMinimum_coin_to_redeem() + " Coins"));
            conversionValueTV.setText(rewardPoints.getConversion_rate()+" "+getString(R.string.coins) + " = " + activity.getResources().getString(R.string.rs)+ " 1");
            walletBalanceTV.setText(activity.getResources().getString(R.string.rs) + rewardPoints.getTotal_earned_wallet());
            earnedValueTV.setText(activity.getResources().getString(R.string.rs)+ rewardPoints.getCurrent_wallet());
            coinBalanceTV.setText(rewardPoints.getTotal_earned_point());
            coinsValueTV.setText(rewardPoints.getReward_points());
        }
    }

    @Override
    public Call<String> createCall(String requestId, String jsonData, APIInterface apiInterface){
        switch (requestId){
            case "https://application.northwind.example/index.php/data_model/user/user_reward/get_user_rewards":
                // The user id comes from the stored user in AppPreferences, so a user must be
                // saved before this request is made.
                return apiInterface.getRewardPoints(AppPreferences.getInstance().getUser().getId());
        }
        // Any other request id yields no call.
        return null;
    }
    @Override
    public void onResponseParsed(JSONObject jsonObject, String requestId, String response, boolean local)throws JSONException {
        Gson jsonParser = new Gson();
        switch (requestId) {
            case "https://application.northwind.example/index.php/data_model/user/user_reward/get_user_rewards":
                // optBoolean gives false when status is missing or not a boolean, so such replies
                // take the error branch. In that branch optString gives an empty message if none
                // is present.
                if(jsonObject.optBoolean("status")){
                    // The data object is re-serialised to a string so that Gson can map it onto
                    // MyRewardPoints. This replaces any earlier value.
                    rewardPoints = jsonParser.fromJson(jsonObject.getJSONObject("data").toString(), MyRewardPoints.class);
                    bindRewardPoints();
                    showTransactionBtn.setVisibility(View.VISIBLE);
                    inviteBtn.setText(activity.getResources().getString(R.string.invite));
                }else{
                    showErrorMessage(jsonObject.optString("message"), requestId, response);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String requestId, String response){
        switch (requestId){
            case "https://application.northwind.example/index.php/data_model/user/user_reward/get_user_rewards":
                if(errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))){
                } else if(errorMessage.contains("Something went wrong")){
                }
                // Every error for this request ends in a short toast of the message, whichever
                // branch above matched.
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
