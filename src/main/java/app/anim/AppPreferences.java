package app.anim;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.renrolix.academy.app.CustomViews.SeekVideoList;
import com.renrolix.academy.app.CustomViews.VODTimeList;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.ResultTestSeries;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.MakeMyExam;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Wrapper over the "MY_PREFERENCES" file. Model objects are stored as serialized strings under
 * fixed keys and read back into the same class.
 */
public class AppPreferences {

    private static AppPreferences pref = null;

    private static final String PREFERENCES_NAME = "MY_PREFERENCES";
    private SharedPreferences sharedPreference;
    /**
     * One editor is shared by every write. Any pending put is flushed by whichever commit or apply
     * runs next.
     */
    private SharedPreferences.Editor editor;

    /**
     * Created on first call and reused afterwards. Creating it needs MakeMyExam.getInstance() to
     * already be available.
     */
    public static AppPreferences getInstance() {
        if (pref == null) {
            pref = new AppPreferences();
        }
        return pref;
    }

    public AppPreferences() {

        sharedPreference = MakeMyExam.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = sharedPreference.edit();
    }

    /**
     * Retrieve boolean value from shared preference if key exist else return false
     *
     * @param key key to be search
     */
    public boolean getBoolean(@NonNull String key) {
        return sharedPreference.getBoolean(key, false);
    }

    /**
     * Store boolean value in shared preference if key doesn't exist else update it
     *
     * @param key   key to be added
     * @param value value to be store against key
     */
    public void setBoolean(@NonNull String key, boolean value) {
        // commit writes synchronously on the calling thread. Its success result is ignored here
        // and in the other setters.
        editor.putBoolean(key, value).commit();
    }

    /**
     * Retrieve integer value from shared preference if key exist else return 0 (Default value)
     *
     * @param key key to be search
     */
    public int getInt(@NonNull String key) {
        return sharedPreference.getInt(key, 0);
    }

    /**
     * Store integer value in shared preference if key doesn't exist else update it
     *
     * @param key   key to be added
     * @param value value to be store against key
     */
    public void setInt(@NonNull String key, int value) {
        editor.putInt(key, value).commit();
    }

    /**
     * Retrieve Long value from shared preference if key exist else return 0 (Default value)
     *
     * @param key key to be search
     */
    public long getLong(@NonNull String key) {
        return sharedPreference.getLong(key, 0L);
    }

    /**
     * Store Long value in shared preference if key doesn't exist else update it
     *
     * @param key   key to be added
     * @param value value to be store against key
     */
    public void setLong(@NonNull String key, long value) {
        editor.putLong(key, value).commit();
    }


    /**
     * Retrieve Float value from shared preference if key exist else return 0.5 (Default value)
     *
     * @param key key to be search
     */
    public float getFloat(@NonNull String key) {
        // The missing-key default is 0.5, not 0, so an unset float cannot be told apart from a
        // stored 0.5.
        return sharedPreference.getFloat(key, 0.5F);
    }

    /**
     * Store Float value in shared preference if key doesn't exist else update it
     *
     * @param key   key to be added
     * @param value value to be store against key
     */
    public void setFloat(@NonNull String key, float value) {
        editor.putFloat(key, value).commit();
    }


    /**
     * Retrieve String value from shared preference if key exist else return "" (Default value)
     *
     * @param key key to be search
     */
    public String getString(@NonNull String key) {
        return sharedPreference.getString(key, "");
    }

    /**
     * Store String value in shared preference if key doesn't exist else update it
     *
     * @param key   key to be added
     * @param value value to be store against key
     */
    public void setString(@NonNull String key, String value) {
        editor.putString(key, value).commit();
    }

    public void setObject(String key, Object object) {
        String json = new Gson().toJson(object);
        editor.putString(key, json);
        // Unlike the other setters, apply writes asynchronously. A read straight after sees the
        // in-memory value. There is no matching typed getter, so read it back with getString and
        // deserialize it.
        editor.apply();
    }

    public User getUser() {
        String mUserData = sharedPreference.getString("user_logged_in", null);
        // A missing, empty or whitespace-only entry yields null, never an empty User. The other
        // object getters follow the same rule.
        if (mUserData != null && mUserData.trim().length() > 0)
            return new Gson().fromJson(mUserData, User.class);
        return null;
    }

    public void setUser(User user) {
        editor.putString("user_logged_in", new Gson().toJson(user));
        editor.commit();
    }

    /**
     * This stores a freshly constructed User instead of removing the key, so
     * contains("user_logged_in") stays true afterwards.
     */
    public void resetUser() {
        editor.putString("user_logged_in", new Gson().toJson(new User()));
        editor.commit();
    }

    public PostResponse getPost() {
        String mPost = sharedPreference.getString("post", null);
        if (mPost != null && mPost.trim().length() > 0)
            return new Gson().fromJson(mPost, PostResponse.class);
        return null;
    }

    public void setPost(PostResponse post) {
        editor.putString("post", new Gson().toJson(post));
        editor.commit();
    }

    public Video getComment() {
        String mComment = sharedPreference.getString("comment", null);
        if (mComment != null && mComment.trim().length() > 0)
            return new Gson().fromJson(mComment, Video.class);
        return null;
    }

    public void setComment(Video comment) {
        editor.putString("comment", new Gson().toJson(comment));
        editor.commit();
    }

    public Video getViews() {
        String mViews = sharedPreference.getString("views", null);
        if (mViews != null && mViews.trim().length() > 0)
            return new Gson().fromJson(mViews, Video.class);
        return null;
    }

    public void setViews(Video views) {
        editor.putString("views", new Gson().toJson(views));
        editor.commit();
    }

    public Video getVideo() {
        String mVideo = sharedPreference.getString("video", null);
        if (mVideo != null && mVideo.trim().length() > 0)
            return new Gson().fromJson(mVideo, Video.class);
        return null;
    }

    public void setVideo(Video video) {
        editor.putString("video", new Gson().toJson(video));
        editor.commit();
    }

    public QuizModel getQuizModel() {
        String mQuiz = sharedPreference.getString("quiz_model", null);
        if (mQuiz != null && mQuiz.trim().length() > 0)
            return new Gson().fromJson(mQuiz, QuizModel.class);
        return null;
    }

    public void setQuizModel(QuizModel quiz) {
        editor.putString("quiz_model", new Gson().toJson(quiz));
        editor.commit();
    }

    /**
     * Write-only in this class; no getter reads "result_test_series".
     */
    public void setResultTestSeries(ResultTestSeries value) {
        editor.putString("result_test_series", new Gson().toJson(value));
        editor.commit();
    }

    public void setMasterRegistrationHitResponse(MasterRegistrationResponse value) {
        editor.putString("master_registration_hit_response", new Gson().toJson(value));
        editor.commit();
    }

    public MasterRegistrationResponse getMasterRegistrationHitResponse() {
        String stringInstance = sharedPreference.getString("master_registration_hit_response", null);
        if (stringInstance != null && stringInstance.trim().length() > 0) {
            return new Gson().fromJson(stringInstance, MasterRegistrationResponse.class);
        }
        return null;
    }

    public void setMasterFeedHitResponse(MasterFeedsHitResponse value) {
        editor.putString("master_feed_hit_response", new Gson().toJson(value));
        editor.commit();
    }


    public MasterFeedsHitResponse getMasterFeedHitResponse() {
        String stringInstance = sharedPreference.getString("master_feed_hit_response", null);
        if (stringInstance != null && stringInstance.trim().length() > 0) {
            return new Gson().fromJson(stringInstance, MasterFeedsHitResponse.class);
        }
        return null;
    }

    public void setVodTimeSeek(SeekVideoList seekVideoList) {
        editor.putString("vod_time_seek", new Gson().toJson(seekVideoList));
        editor.commit();
    }

    public SeekVideoList getVodTimeSeek() {
        String stringInstance = sharedPreference.getString("vod_time_seek", null);
        if (stringInstance != null && stringInstance.trim().length() > 0) {
            return new Gson().fromJson(stringInstance, SeekVideoList.class);
        }
        return null;
    }

    public void setVodTimeList(VODTimeList vodTimeList) {
        editor.putString("vod_time_db", new Gson().toJson(vodTimeList));
        editor.commit();
    }

    public VODTimeList getVodTimeList() {
        String stringInstance = sharedPreference.getString("vod_time_db", null);
        if (stringInstance != null && stringInstance.trim().length() > 0) {
            return new Gson().fromJson(stringInstance, VODTimeList.class);
        }
        return null;
    }

    public boolean contains(@NonNull String key) {
        return sharedPreference.contains(key);
    }

    public void remove(@NonNull String key) {
        editor.remove(key).commit();
    }


    /**
     * Works for any key despite the parameter name. It returns defValue only when the key is
     * absent.
     */
    public String getStringOrDefault(String keyMobileNo, String defValue) {
        return sharedPreference.getString(keyMobileNo, defValue);
    }

    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>
    getStreamMap(String key) {
        // Unlike the other getters, there is no null or blank check here. The stored string goes
        // straight to deserialization.
        String savedString = sharedPreference.getString(key, "");
        Gson gson = new Gson();
        Type type = new TypeToken<LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>>() {
        }.getType();

        return gson.fromJson(savedString, type);
    }

}
