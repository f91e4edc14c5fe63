package app.nordenix.article;

import app.anim.SignIn;
import app.feeds.Member;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.leftNavMenuItems.ArticleViewPagerActivity;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.anim.AppPreferences;
import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PostFeedFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private NordeNix open(String fragType) {
        return Robolectric.buildActivity(NordeNix.class, new Intent(context, NordeNix.class).putExtra("frag_type", fragType)
                .putExtra("title", "Daily News")).setup().get();
    }

    private static RecyclerView days(NordeNix screen) {
        return ((PostFeedFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_study)).recyclerView;
    }

    @Test
    public void vocabDoseShowsItsWordsByDayReadOpensThemInThePagerAndAGuestMayNotBookmark() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        NordeNix screen = open("vocab");
        Member.waitFor(() -> days(screen).getChildCount() == 2);
        // its view made again, as on coming back to it, shows the same days
        PostFeedFragment feed = (PostFeedFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_study);
        screen.getSupportFragmentManager().beginTransaction().detach(feed).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(feed).commitNow();
        Member.waitFor(() -> days(screen).getChildCount() == 2);
        View word = ((RecyclerView) days(screen).getChildAt(0).findViewById(R.id.quizRV)).getChildAt(0);
        assertEquals("Word of the day: Anastomosis", ((TextView) word.findViewById(R.id.ibt_single_vd_tv_title)).getText().toString());

        word.findViewById(R.id.readClickLL).performClick();
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) pager.getSerializableExtra("articleList")).size());

        // a guest may read but not bookmark
        User guest = new User();
        guest.setSocial_type("0");
        AppPreferences.getInstance().setUser(guest);
        word.findViewById(R.id.bookmarkClickLL).performClick();
        assertEquals(screen.getString(R.string.guest_login_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeArticlesOfTwoDaysShowUnderTwoDayHeadersAndTheCalendarFindsTodaysAndTellsOfADayWithout() throws Exception {
        TimeZone zone = Member.noonHere();
        try {
            Member.join(); // no exam picked yet: the articles of every stream
            NordeNix screen = open("user_post_type_article");
            Member.waitFor(() -> days(screen).getChildCount() == 2);
            assertEquals("Daily News", screen.titleView.getText().toString());
            assertEquals("Today", ((TextView) days(screen).getChildAt(0).findViewById(R.id.quiz_day_tv)).getText().toString());
            assertEquals(2, ((RecyclerView) days(screen).getChildAt(0).findViewById(R.id.quizRV)).getAdapter().getItemCount());
            assertEquals("3 days ago", ((TextView) days(screen).getChildAt(1).findViewById(R.id.quiz_day_tv)).getText().toString());
            assertEquals(View.VISIBLE, screen.calendarIcon.getVisibility());

            pick(screen, Calendar.getInstance());
            assertNull(ShadowToast.getLatestToast());

            Calendar empty = Calendar.getInstance();
            empty.add(Calendar.DAY_OF_MONTH, -10);
            pick(screen, empty);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No article found for "));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static void pick(NordeNix screen, Calendar day) {
        screen.calendarIcon.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
