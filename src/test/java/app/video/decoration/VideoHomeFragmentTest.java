package app.video.decoration;

import app.feeds.Member;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.video.Activity.IBTVideooActivity;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.anim.AppUtils2;

import app.course.examprep.Screens;

import static app.course.examprep.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VideoHomeFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void videoHomeShowsBannersTheLatestAndTrendingVideosAndTheSubjectsOfTheCategory() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> streams = new LinkedHashMap<>();
        streams.put(new StreamResponse("1", "1", "Medical", "", "#1E88E5"), new ArrayList<>());
        streams.put(new StreamResponse("2", "2", "Engineering", "", "#43A047"), new ArrayList<>());
        AppUtils2.getPrefs(context).put("category", streams);
        for (String cached : new String[]{"videos_home", "daily_dose_title", "study"}) {
            AppUtils2.getPrefs(context).remove(cached);
        }
        FeedsActivity host = Robolectric.buildActivity(FeedsActivity.class, new Intent(context, FeedsActivity.class).putExtra("type", "Feeds"))
                .setup().get();
        host.findViewById(R.id.videosLL).performClick();
        Member.waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VideoHomeFragment);
        VideoHomeFragment home = (VideoHomeFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> home.latestVideos.size() == 4 && home.subjectAdapter != null && home.bannereUrls != null);

        assertEquals("Medical", host.subtitleText.getText().toString());
        assertEquals("The cardiac cycle in one diagram", home.displayedVideos.get(0).getVideo_title());
        assertEquals(4, home.videoRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.bannerContainer.getVisibility());
        assertEquals(2, home.bannerPager.getAdapter().getCount());
        assertEquals("Anatomy", home.subjectList.get(0).getName());

        tap(home.getView(), "Trending");
        Member.waitFor(() -> home.trendingVideos.size() == 4);
        assertEquals("Trending Videos", home.categoryTitle.getText().toString());
        assertEquals(true, Long.parseLong(home.displayedVideos.get(0).getViews()) >= Long.parseLong(home.displayedVideos.get(1).getViews()));

        tap(home.getView(), "See all");
        Intent all = shadowOf(host).getNextStartedActivity();
        assertEquals(IBTVideooActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(2, all.getIntExtra("video_category", 0));
        assertEquals("views", all.getStringExtra("sort_by"));

        tap(Screens.onScreen(home.getView(), "Anatomy"), "Anatomy");
        assertEquals("Anatomy", shadowOf(host).getNextStartedActivity().getStringExtra("video_category_name"));
    }

    @Test
    public void videoHomeFetchesTheLatestVideosAfterTheStudyPageCachedItsCourses() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> streams = new LinkedHashMap<>();
        streams.put(new StreamResponse("1", "1", "Medical", "", "#1E88E5"), new ArrayList<>());
        AppUtils2.getPrefs(context).put("category", streams);
        AppUtils2.getPrefs(context).remove("videos_home");
        AppUtils2.getPrefs(context).remove("daily_dose_title");
        AppUtils2.getPrefs(context).put("study", new ArrayList<>());
        FeedsActivity host = Robolectric.buildActivity(FeedsActivity.class, new Intent(context, FeedsActivity.class).putExtra("type", "Feeds"))
                .setup().get();
        host.findViewById(R.id.videosLL).performClick();
        Member.waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VideoHomeFragment);
        VideoHomeFragment home = (VideoHomeFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> home.latestVideos.size() == 4);

        assertEquals("The cardiac cycle in one diagram", home.displayedVideos.get(0).getVideo_title());
        assertEquals(4, home.videoRecycler.getAdapter().getItemCount());
    }
}
