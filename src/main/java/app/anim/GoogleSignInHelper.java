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

import d.n.a.c.g.b_2;

import org.json.JSONObject;

/**
 * The context passed in must be a FragmentActivity that also implements SignInCallback, because
 * every result is delivered through that cast.
 */
public class GoogleSignInHelper implements d.n.a.c.g.o.f_2.c_2, d.n.a.c.g.o.f_2.b_2 {

    /**
     * The same code starts the sign-in activity and is matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SIGN_IN = 9001;

    public String platformName = "Google Plus";
    public Context activityContext;
    public d.n.a.c.g.o.f_2 mGoogleApiClient;

    public GoogleSignInHelper(FragmentActivity fragmentActivity) {
        super();

        this.activityContext = fragmentActivity;

        GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.a_5)
                .a()
                .c()
                .a_5();

        mGoogleApiClient = new d.n.a.c.g.o.f_2.a_2(fragmentActivity)
                .a(fragmentActivity, this)
                .a(d.n.a.c.d.a.a_2.c, gso)
                .a(d.n.a.c.l.c_2.a_5)
                .a_7();
    }

    private void requestSignIn() {
        d.n.a.c.d.a.a_2.a_9.b(mGoogleApiClient).a(new d.n.a.c.g.o.o_2<Status>() {
            @Override
            public void a(Status status) {
                // The sign-in intent is built and started only inside this callback.
                Intent signInIntent = d.n.a.c.d.a.a_2.a_9.a(mGoogleApiClient);
                ((Activity) activityContext).startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
            }
        });
    }

    public void signIn() {
        requestSignIn();
    }

    public void signOut() {
        d.n.a.c.d.a.a_2.a_9.a_7(mGoogleApiClient).a(new d.n.a.c.g.o.o_2<Status>() {
            @Override
            public void a(Status status) {
            }
        });
    }

    public void trySilentSignIn() {
        // Both branches end in handleSignInResult: at once when b_4() is true, otherwise from the
        // callback.
        d.n.a.c.g.o.h_2<d.n.a.c.d.a.g.e_2> pendingResult = d.n.a.c.d.a.a_2.a_9.a_5(mGoogleApiClient);
        if (pendingResult.b_4()) {
            handleSignInResult(pendingResult.b());
        } else {
            pendingResult.a(new d.n.a.c.g.o.o_2<d.n.a.c.d.a.g.e_2>() {
                @Override
                public void a(d.n.a.c.d.a.g.e_2 result) {
                    handleSignInResult(result);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SIGN_IN && mGoogleApiClient.a_12()) {
            // Only a matching request code with a_12() true is handled as a result. Every other
            // case starts sign-in again.
            handleSignInResult(d.n.a.c.d.a.a_2.a_9.a(data));
        } else {
            signIn();
        }
    }

    /**
     * Builds the JSON passed to onSignInSuccess. The keys image, email, id and name are always
     * present, with "" when there is no value. Any exception is reported as failure and followed
     * by signOut().
     */
    private void handleSignInResult(d.n.a.c.d.a.g.e_2 result) {
        try {
            JSONObject jsonObject = new JSONObject();

            String message = "handleSignInResult:" + result.a_8();
            if (result.a_8() && mGoogleApiClient.b(d.n.a.c.l.c_2.a_5)) {
                GoogleSignInAccount acct = result.a_7();
                d.n.a.c.l.e.a.a_2 person = d.n.a.c.l.c_2.a_8.a(mGoogleApiClient);
                acct.toString();
                // When person is null, the birthday and gender keys are left out entirely.
                if (null != person) {
                    if (person.j() != null) {
                        jsonObject.put("birthday", person.j());
                        person.j();
                    } else
                        jsonObject.put("birthday", "");

                    // Gender is stored as "0" only when f_4() returns 0. Any other value gives "".
                    if (person.f_4() == 0) {
                        String gender = String.valueOf(person.f_4());
                        jsonObject.put("gender", "" + person.f_4());
                    } else {
                        jsonObject.put("gender", "");
                    }

                    if (!person.a_8().d().equals("")) {
                        person.a_8().d();
                    }
                }
                if (acct.b() != null) {
                    acct.b().toString();
                    jsonObject.put("image", acct.b().toString());
                } else
                    jsonObject.put("image", "");

                if (acct.n() != null)
                    jsonObject.put("email", acct.n());
                else
                    jsonObject.put("email", "");

                if (acct.q() != null)
                    acct.q();
                if (acct.r() != null)
                    acct.r();

                if (acct.s() != null) {
                    acct.s();
                    jsonObject.put("id", acct.s().toString());
                } else
                    jsonObject.put("id", "");

                if (acct.h() != null) {
                    // Keeps only the part before the first '@', e.g. "user@host" becomes "user".
                    if (acct.h().contains("@")) {
                        String name = acct.h();
                        jsonObject.put("name", name.substring(0, name.indexOf('@')));
                    } else
                        jsonObject.put("name", acct.h().toString());
                } else
                    jsonObject.put("name", "");
                ((SignInCallback) activityContext).onSignInSuccess(jsonObject);
            } else {
                ((SignInCallback) activityContext).onSignInFailed();
                signOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((SignInCallback) activityContext).onSignInFailed();
            signOut();
        }
    }


    @Override
    public void d(Bundle bundle) {
    }

    @Override
    public void f(int i) {
    }

    /**
     * Shows the failure text and reports onSignInFailed. There is no signOut here, unlike the
     * other failure paths.
     */
    @Override
    public void a(b_2 result) {
        String message = "onConnectionFailed:" + result;
        Toast.makeText(activityContext, result.toString(), Toast.LENGTH_LONG).show();
        ((SignInCallback) activityContext).onSignInFailed();
    }


    public interface SignInCallback {
        void onSignInSuccess(JSONObject jsonObject);

        void onSignInFailed();
    }
}
