/*
 * Stores each new Firebase instance ID token in app preferences and then uploads it to the backend
 * through a Retrofit call when a network is available. onTokenRefresh drives the sequence: fetch
 * the token, save it locally, then send it. A loading dialog is created before the asynchronous
 * request, and both callbacks cancel it.
 */
package com.renrolix.academy.app.Utils.Service;

import android.view.WindowManager;
import android.widget.Toast;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.course.curriculum.LoadingDialog;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
  public static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
  /**
   * Holds the most recent token fetched in onTokenRefresh.
   */
  public String token;

  public static String getTag()
  {
    return TAG;
  }

  private void saveToken(String paramString)
  {
    // Overwrites any earlier token under this key, so the local copy is kept even when the upload
    // fails or the device is offline.
    AppPreferences.getInstance().setString("firebase_token_id", paramString);
  }

  private void sendTokenToServer(String paramString)
  {
    if (AppUtils2.isNetworkAvailable(this))
    {
      // Declared final so both anonymous callbacks can capture and cancel it.
      final LoadingDialog localLoadingDialog = new LoadingDialog(this);
      try
      {
        localLoadingDialog.show();
      }
      catch (WindowManager.BadTokenException localBadTokenException)
      {
        // A service context has no window token, so the dialog cannot be shown here.
      }
      // The call is enqueued asynchronously, and the method returns at once without waiting for
      // the result.
      MakeMyExam.createService(WebInterface.class).API_UPDATE_DEVICE_TOKEN("1", paramString).enqueue(new Callback<JsonObject>()
      {
        @Override
        public void onFailure(Call<JsonObject> paramAnonymousCall, Throwable paramAnonymousThrowable)
        {
          // A network failure only dismisses the dialog.
          localLoadingDialog.cancel();
        }

        @Override
        public void onResponse(Call<JsonObject> paramAnonymousCall, Response<JsonObject> paramAnonymousResponse)
        {
          localLoadingDialog.cancel();
          // Retrofit's body() is null for unsuccessful HTTP responses, so those are silently
          // ignored.
          if (paramAnonymousResponse.body() != null)
          {
            try
            {
              JsonElement localJsonElement = paramAnonymousResponse.body();
              // The Gson object is reparsed with org.json so that optString returns "" for a
              // missing status instead of throwing.
              JSONObject localJSONObject = new JSONObject(localJsonElement.toString());
              if (localJSONObject.optString("status").equals("true"))
              {
                String str2 = MyFirebaseInstanceIDService.getTag();
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append("Server Response : ");
                localStringBuilder.append(localJSONObject.optString("message"));
                String str1 = localStringBuilder.toString();
              }
              return;
            }
            catch (JSONException localJSONException)
            {
              localJSONException.printStackTrace();
            }
          }
        }
      });
      return;
    }
    // This method does not queue or retry the upload when offline.
    Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onTokenRefresh()
  {
    super.onTokenRefresh();
    this.token = FirebaseInstanceId.getInstance().getToken();
    // The token is saved before sending, so preferences hold it whatever the network state.
    saveToken(this.token);
    sendTokenToServer(this.token);
  }
}
