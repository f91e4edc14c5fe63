package app.nordenix.article;

import app.anim.SignIn;
import app.feeds.Member;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.anim.AppPreferences;
import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class QuizFeedFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The quiz tile's screen; the first quiz of the feed once it has loaded. */
    private View firstQuiz(NordeNix[] screen) throws Exception {
        screen[0] = Robolectric.buildActivity(NordeNix.class, new Intent(context, NordeNix.class).putExtra("frag_type", "quiz")
                .putExtra("title", "Daily Quiz").putExtra("dose_id", "25").putExtra("main_cat", "1").putExtra("child_type", "Daily Quiz")).setup().get();
        RecyclerView days = ((QuizFeedFragment) screen[0].getSupportFragmentManager().findFragmentById(R.id.container_study)).recyclerView;
        Member.waitFor(() -> days.getChildCount() > 0 && ((RecyclerView) days.getChildAt(0).findViewById(R.id.quizRV)).getChildCount() > 0);
        return ((RecyclerView) days.getChildAt(0).findViewById(R.id.quizRV)).getChildAt(0);
    }

    @Test
    public void aQuizOpensAndOnceAnsweredOffersItsResultsAndAnotherGo() throws Exception {
        String userId = SignIn.as("asha@learning-portal.example", "Learn@123").getId();
        NordeNix[] screen = new NordeNix[1];
        View quiz = firstQuiz(screen);
        assertEquals("Daily Quiz", screen[0].titleView.getText().toString());
        assertEquals("Cardiac cycle quiz", ((TextView) quiz.findViewById(R.id.quiztitleTV)).getText().toString());

        quiz.findViewById(R.id.quiz_start_TV).performClick();
        Intent opened = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(QuizWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("602", opened.getStringExtra("quiz_status"));
        assertEquals("qbank", AppPreferences.getInstance().getString("TEST_TYPE"));

        MakeMyExam.createService(APIInterface.class).completeInfoTestSeries(userId, "602", "30", "[]").execute();
        quiz = firstQuiz(screen);
        Button again = quiz.findViewById(R.id.quiz_restart_TV);
        assertEquals(screen[0].getString(R.string.view_results_quiz), ((Button) quiz.findViewById(R.id.quiz_start_TV)).getText().toString());
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        assertTrue(shadowOf(screen[0]).getNextStartedActivity().getBooleanExtra("is_reattempt", false));
    }

    @Test
    public void aGuestIsAskedToSignInInsteadOfStartingAQuiz() throws Exception {
        User guest = new User();
        guest.setSocial_type("0");
        AppPreferences.getInstance().setUser(guest);
        NordeNix[] screen = new NordeNix[1];
        firstQuiz(screen).findViewById(R.id.quiz_start_TV).performClick();
        assertNull(shadowOf(screen[0]).getNextStartedActivity());
        assertEquals(screen[0].getString(R.string.guest_login_toast), ShadowToast.getTextOfLatestToast());
    }
}
