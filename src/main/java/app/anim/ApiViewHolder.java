package app.anim;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Utils.Network.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.endpoints.ApiRequester;
import retrofit2.Call;

/**
 * A list row that sends its own requests through ApiRequester, keyed by the request URL like
 * BaseNetworkFragment.
 */
public abstract class ApiViewHolder extends RecyclerView.ViewHolder {

    public Activity activity;

    public ApiViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract Call<String> createCall(String url, APIInterface apiInterface);

    public abstract void onResponseParsed(JSONObject response, String url) throws JSONException;

    public abstract void showErrorMessage(String errorMsg, String url);

    public void callApi(String url, boolean showLoader) {
        new ApiRequester(new ApiRequester.ApiCallback() {
            @Override
            public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
                return ApiViewHolder.this.createCall(url, apiInterface);
            }

            @Override
            public void showErrorMessage(String errorMsg, String url, String tag) {
                ApiViewHolder.this.showErrorMessage(errorMsg, url);
            }

            @Override
            public void onResponseParsed(JSONObject response, String url, String tag, boolean shouldHideLoader) throws JSONException {
                ApiViewHolder.this.onResponseParsed(response, url);
            }
        }, activity).sendRequest(url, "", showLoader);
    }
}
