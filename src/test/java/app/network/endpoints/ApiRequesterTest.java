package app.network.endpoints;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.PoJoModel.CatDataOnePOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.anim.CryptoUtils;
import retrofit2.Call;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request is built, its body encrypted, sent to the server, and the encrypted answer decrypted and parsed. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {

    interface Missing {
        @POST("data_model/no/such/route")
        Call<String> missing();
    }

    private final JSONObject[] parsed = new JSONObject[1];
    private final String[] error = new String[1];

    private void send(String stream) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ApiRequester(new ApiRequester.ApiCallback() {
            @Override
            public Call<String> createCall(String url, String requestModel, APIInterface apiInterface) {
                return stream == null ? MakeMyExam.getRetrofit().create(Missing.class).missing()
                        : apiInterface.getAllCategoryData(CryptoUtils.encrypt(new Gson().toJson(new CatDataOnePOJO(stream))));
            }

            @Override
            public void showErrorMessage(String errorMsg, String apiUrl, String functionName) {
                error[0] = errorMsg;
            }

            @Override
            public void onResponseParsed(JSONObject response, String apiUrl, String functionName, boolean shouldHideLoader) {
                parsed[0] = response;
            }
        }, activity).sendRequest("courses", "", false);
        for (int i = 0; i < 300 && parsed[0] == null && error[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void theEncryptedAnswerIsParsedForTheStreamAsked() throws Exception {
        send("2");
        assertTrue(parsed[0].getBoolean("status"));
        String courses = parsed[0].getJSONObject("data").getJSONArray("course_list").toString();
        assertTrue(courses, courses.contains("GATE CSE Algorithms") && !courses.contains("NEET PG Complete Anatomy"));
    }

    @Test
    public void aStreamWithNoCoursesIsTheServersMessage() throws Exception {
        send("99");
        assertEquals(false, parsed[0].getBoolean("status"));
        assertEquals("Course not found.", parsed[0].getString("message"));
    }

    @Test
    public void aFailedCallReachesTheErrorPath() throws Exception {
        send(null);
        assertEquals(null, parsed[0]);
        assertEquals(MakeMyExam.getAppContext().getString(R.string.exception_api_error_message), error[0]);
    }
}
