package app.shared.main.core.login;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import app.course.curriculum.LoadingDialog;

/**
 * Stand-in for the Facebook sign-in that SignInActivity starts (login option "1"). Facebook
 * sign-in is a sign-in service and is not rebuilt here: startLogin tells the user that it is not
 * available and reports the failure through onLoginFailed, so the user signs in another way.
 */
public class SocialLoginHelper {

    public interface Callback {
        void onLoginFailed(FacebookException exception);

        void onLoginCancelled();

        void onProfileFetched(JSONObject profile, GraphResponse response);
    }

    public Activity activity;
    public Callback callback;
    public LoadingDialog progressDialog;

    public SocialLoginHelper(Activity activity, Callback callback, LoadingDialog progressDialog) {
        this.activity = activity;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    public void startLogin() {
        Toast.makeText(activity, "Facebook sign-in is not available.", Toast.LENGTH_SHORT).show();
        callback.onLoginFailed(new FacebookException("Facebook sign-in is not available."));
    }
}
