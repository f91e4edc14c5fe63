/*
 * Sends Retrofit requests whose calls are built by a caller-supplied ApiCallback, then routes
 * every outcome back to that callback. sendRequest checks connectivity, optionally shows a
 * blocking loader, and enqueues the call. On a successful body it tries decryption, parses JSON
 * and passes the object to onResponseParsed. Every failure path goes to showErrorMessage with the
 * same url and functionName.
 */
package app.network.endpoints;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.course.curriculum.LoadingDialog;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiRequester {

    public String tag;
    public LoadingDialog loadingDialog;
    public ApiCallback responseListener;
    public Context context;

    /**
     * createCall builds the request, showErrorMessage receives each failure with a localized
     * message, and onResponseParsed receives the parsed JSON object.
     */
    public interface ApiCallback {
        Call<String> createCall(String url, String requestModel, APIInterface apiInterface);

        void showErrorMessage(String errorMsg, String apiUrl, String functionName);

        void onResponseParsed(JSONObject responseString, String apiUrl, String functionName, boolean shouldHideLoader) throws JSONException;
    }

    public ApiRequester(ApiCallback responseListener, Context context) {
        this.loadingDialog = new LoadingDialog(context);
        // Non-cancelable, so the dialog closes only through the dismiss calls in the request
        // callbacks.
        this.loadingDialog.setCancelable(false);
        this.responseListener = responseListener;
        this.context = context;
    }

    /**
     * The context must be an Activity, because the cast on the next line throws a
     * ClassCastException otherwise.
     */
    public void sendRequest(final String url, final String functionName, final boolean showLoader) {
        ((Activity) context).getLocalClassName();
        APIInterface apiService = MakeMyExam.getRetrofit().create(APIInterface.class);
        if (AppUtils2.isNetworkAvailable(context)) {
            if (showLoader)
                loadingDialog.show();
            // functionName is passed in the requestModel slot of createCall.
            Call<String> call = responseListener.createCall(url, functionName, apiService);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Dismissal mirrors the show above, so a request started without the loader
                    // never touches the dialog.
                    if (showLoader)
                        loadingDialog.dismiss();
                    // Needs both a non-null body and a 2xx status; anything else shows a toast and
                    // reports the API error message.
                    if (response.body() != null && response.isSuccessful()) {
                        String resp;
                        // The body may be encrypted; use it as-is when decryption fails
                        try {
                            resp = CryptoUtils.decrypt(response.body(),
                                    CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception e) {
                            resp = response.body();
                        }
                        try {
                            // Covers an empty result after decryption or the raw fallback; it
                            // shows a toast before reporting the parsing error.
                            if (resp == null || resp.isEmpty()) {
                                Toast.makeText(context, context.getResources().getString(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show();
                                responseListener.showErrorMessage(context.getResources().getString(R.string.jsonparsing_error_message), url, functionName);
                                return;
                            }
                            final JSONObject jsonObject = new JSONObject(resp);
                            // showLoader is forwarded as shouldHideLoader.
                            responseListener.onResponseParsed(jsonObject, url, functionName, showLoader);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            responseListener.showErrorMessage(context.getResources().getString(R.string.jsonparsing_error_message), url, functionName);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show();
                        responseListener.showErrorMessage(context.getResources().getString(R.string.exception_api_error_message), url, functionName);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (showLoader)
                        loadingDialog.dismiss();
                    // Reached on transport failures such as timeouts, and reports the same message
                    // as a bad response.
                    Toast.makeText(context, context.getResources().getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show();
                    responseListener.showErrorMessage(context.getResources().getString(R.string.exception_api_error_message), url, functionName);
                }
            });
        } else {
            // When offline, no loader or toast is shown; only the internet error message is passed
            // to the callback.
            if (context != null)
                responseListener.showErrorMessage(context.getString(R.string.internet_error_message), url, functionName);
        }
    }

    public void releaseNetwork() {
        AppUtils2.releaseNetwork(context);
    }

    private void cleanUp() {
    }
}
