package app.nordenix.article;

import app.anim.SignIn;
import app.feeds.Member;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.leftNavMenuItems.ArticleViewPagerActivity;
import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.TimeZone;

import app.nordenix.DoseSession;
import app.nordenix.adapter.PostAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CurrentAffairFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private NordeNix open(String fragType) {
        return Robolectric.buildActivity(NordeNix.class, new Intent(context, NordeNix.class).putExtra("frag_type", fragType)).setup().get();
    }

    @Test
    public void currentAffairsComeByDayARowIsBookmarkedAndOpensThemInThePager() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        TimeZone zone = Member.noonHere();
        try {
            NordeNix screen = open("current_affair");
            RecyclerView days = ((CurrentAffairFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_study)).recyclerView;
            Member.waitFor(() -> days.getChildCount() == 2);

            assertEquals(screen.getString(R.string.current_affairs), screen.titleView.getText().toString());
            assertEquals("Today", ((TextView) days.getChildAt(0).findViewById(R.id.quiz_day_tv)).getText().toString());
            assertNotEquals("Today", ((TextView) days.getChildAt(1).findViewById(R.id.quiz_day_tv)).getText().toString());
            View row = ((RecyclerView) days.getChildAt(1).findViewById(R.id.quizRV)).getChildAt(0);
            assertEquals("Medical seats rise for the coming session", ((TextView) row.findViewById(R.id.ibt_current_affair_title)).getText().toString());

            PostResponse shown = ((PostAdapter) ((RecyclerView) days.getChildAt(1).findViewById(R.id.quizRV)).getAdapter()).posts.get(0);
            boolean saved = shown.is_bookmarked();
            row.findViewById(R.id.ibt_single_vd_iv_bookmark).performClick();
            Member.waitFor(() -> shown.is_bookmarked() != saved);

            row.findViewById(R.id.currentAffairRL).performClick();
            Intent pager = shadowOf(screen).getNextStartedActivity();
            assertEquals(ArticleViewPagerActivity.class.getName(), pager.getComponent().getClassName());
            assertEquals("879", ((PostResponse) pager.getSerializableExtra("articlePos")).getId());
            assertEquals(2, ((ArrayList<?>) pager.getSerializableExtra("articleList")).size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @Config(qualifiers = "h600dp")
    public void aDragToTheEndAsksForThePostsAfterTheLastOneAndTheListStaysWhereItIs() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        NordeNix screen = open("current_affair");
        CurrentAffairFragment fragment = (CurrentAffairFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_study);
        RecyclerView days = fragment.recyclerView;
        Member.waitFor(() -> days.getAdapter() != null);
        RecyclerView.Adapter<?> shown = days.getAdapter();

        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int y = 950; y >= 0; y -= 50) {
            days.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, 100, 0, 0));
        Member.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertSame(shown, days.getAdapter());
        assertNotEquals(0, days.computeVerticalScrollOffset());
        assertEquals("879", fragment.last_post_id);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void reviewOfTheDayShowsOnlyReviewsAndOpensThePostItself() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        NordeNix screen = open("review_of_day");
        RecyclerView days = ((CurrentAffairFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_study)).recyclerView;
        Member.waitFor(() -> days.getChildCount() == 1);
        View row = ((RecyclerView) days.getChildAt(0).findViewById(R.id.quizRV)).getChildAt(0);
        assertEquals("Review: the cardiac cycle in one page", ((TextView) row.findViewById(R.id.ibt_current_affair_title)).getText().toString());

        row.findViewById(R.id.currentAffairRL).performClick();
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.renrolix.academy.app.Feeds.Activity.PostActivity", post.getComponent().getClassName());
        assertEquals("878", post.getStringExtra("post_id"));
    }
}
