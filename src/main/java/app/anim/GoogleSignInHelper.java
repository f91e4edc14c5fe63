/*
 * Signs a user in with Google through one GoogleApiClient that asks for email and profile and also
 * adds the Plus API, with its connection tied to the activity's lifecycle. signIn first signs out,
 * then starts the sign-in screen; the activity must pass its onActivityResult on to this helper so
 * that the result reaches handleSignInResult. trySilentSignIn reaches the same handler without any
 * screen. handleSignInResult turns the account and Plus person into a JSONObject for onSuccess, or
 * calls onError and then revokes access.
 */
package app.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

import org.json.JSONObject;

import app.auth.callback.JsonResultCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * The context passed in must be a FragmentActivity that also implements JsonResultCallback, because
 * every result is delivered through that cast.
 */
public class GoogleSignInHelper implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * The request code given to startActivityForResult; onActivityResult handles only results that
     * carry this code.
     */
    public static final int REQUEST_CODE_SIGN_IN = 9001;

    public String platformName = "Google Plus";
    public Context activityContext;
    /**
     * Built in the constructor. Every sign-in, silent sign-in, revoke and Plus person lookup in
     * this class runs on this client.
     */
    public GoogleApiClient mGoogleApiClient;

    public GoogleSignInHelper(FragmentActivity fragmentActivity) {
        super();

        this.activityContext = fragmentActivity;

        // DEFAULT_SIGN_IN gives the account id and basic profile. requestEmail adds the address
        // that handleSignInResult stores under "email".
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // enableAutoManage connects and disconnects the client with the activity's lifecycle and
        // sends connection errors it cannot resolve to onConnectionFailed here. It needs a
        // FragmentActivity.
        mGoogleApiClient = new GoogleApiClient.Builder(fragmentActivity)
                .enableAutoManage(fragmentActivity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API)
                .build();
    }

    private void requestSignIn() {
        // The sign-out result has to come back before the sign-in intent is built and launched, so
        // the chooser starts with no cached account.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // The result arrives in the activity's onActivityResult with REQUEST_CODE_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                ((Activity) activityContext).startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
            }
        });
    }

    public void signIn() {
        requestSignIn();
    }

    public void signOut() {
        // revokeAccess goes further than a sign-out by dropping the app's grant for the account.
        // Its status is ignored. The failure paths in handleSignInResult call this after reporting
        // onError.
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
    }

    public void trySilentSignIn() {
        // Both branches end in handleSignInResult: at once when isDone() is true, otherwise from the
        // callback.
        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (pendingResult.isDone()) {
            handleSignInResult(pendingResult.get());
        } else {
            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult result) {
                    handleSignInResult(result);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // Only a matching request code is handled as a result. Other request codes are ignored.
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    /**
     * Builds the JSON passed to onSuccess. The keys image, email, id and name are always
     * present, with "" when there is no value. Any exception is reported as failure and followed
     * by signOut().
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            JSONObject jsonObject = new JSONObject();

            // A sign-in result alone is not enough. The Plus API must also be connected, or the
            // request counts as a failure.
            if (result.isSuccess() && mGoogleApiClient.hasConnectedApi(Plus.API)) {
                GoogleSignInAccount acct = result.getSignInAccount();
                // The Plus person may be null. Then the birthday and gender keys are left out of
                // the JSON, while the other keys are still filled from the account.
                Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                acct.toString();
                if (null != person) {
                    if (person.getBirthday() != null) {
                        jsonObject.put("birthday", person.getBirthday());
                        person.getBirthday();
                    } else
                        jsonObject.put("birthday", "");

                    // Gender is stored as its code, e.g. "1" for 1. A negative value gives "".
                    if (person.getGender() >= 0) {
                        jsonObject.put("gender", "" + person.getGender());
                    } else {
                        jsonObject.put("gender", "");
                    }

                    if (person.getName() != null && !"".equals(person.getName().getGivenName())) {
                        person.getName().getGivenName();
                    }
                }
                if (acct.getPhotoUrl() != null) {
                    acct.getPhotoUrl().toString();
                    jsonObject.put("image", acct.getPhotoUrl().toString());
                } else
                    jsonObject.put("image", "");

                if (acct.getEmail() != null)
                    jsonObject.put("email", acct.getEmail());
                else
                    jsonObject.put("email", "");

                if (acct.getFamilyName() != null)
                    acct.getFamilyName();
                if (acct.getGivenName() != null)
                    acct.getGivenName();

                if (acct.getId() != null) {
                    acct.getId();
                    jsonObject.put("id", acct.getId().toString());
                } else
                    jsonObject.put("id", "");

                if (acct.getDisplayName() != null) {
                    // A display name that holds an address is cut at its first '@', e.g. "ab@cd"
                    // gives "ab".
                    if (acct.getDisplayName().contains("@")) {
                        String name = acct.getDisplayName();
                        jsonObject.put("name", name.substring(0, name.indexOf('@')));
                    } else
                        jsonObject.put("name", acct.getDisplayName().toString());
                } else
                    jsonObject.put("name", "");
                ((JsonResultCallback) activityContext).onSuccess(jsonObject);
            } else {
                ((JsonResultCallback) activityContext).onError();
                signOut();
            }
        } catch (Exception e) {
            // Covers, for instance, a JSONException from put or a failing Plus lookup. These are
            // reported the same way as a failed sign-in.
            e.printStackTrace();
            ((JsonResultCallback) activityContext).onError();
            signOut();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Shows the failure text and reports onError. There is no signOut here, unlike the
     * other failure paths.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Toast.makeText(activityContext, result.toString(), Toast.LENGTH_LONG).show();
        ((JsonResultCallback) activityContext).onError();
    }


    public interface SignInCallback {
        void onSignInSuccess(JSONObject jsonObject);

        void onSignInFailed();
    }
}
