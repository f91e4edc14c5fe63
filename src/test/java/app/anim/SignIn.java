package app.anim;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import org.json.JSONObject;

/** Test help: a session with the stand-in server, opened through the app's own sign-in call. */
public final class SignIn {

    /** Signs in with the server's seeded account and keeps the session as the sign-in screen does. */
    public static User as(String email, String password) throws Exception {
        String body = CryptoUtils.encrypt(new JSONObject().put("email", email).put("password", password).toString());
        String answer = MakeMyExam.createService(APIInterface.class).userLoginAuthentication(body).execute().body();
        JSONObject data = new JSONObject(CryptoUtils.decrypt(answer, CryptoUtils.getKey(), CryptoUtils.getIv())).getJSONObject("data");
        User user = new Gson().fromJson(data.toString(), User.class);
        AppPreferences.getInstance().setUser(user);
        AppPreferences.getInstance().setString("jwt", data.getString("jwt"));
        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
        return user;
    }
}
