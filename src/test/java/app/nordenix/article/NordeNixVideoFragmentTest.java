package app.nordenix.article;

import app.anim.SignIn;
import app.feeds.Member;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NordeNixVideoFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void doseVideosListTheStreamsVideosAndTheStarTogglesAFavourite() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        NordeNix screen = Robolectric.buildActivity(NordeNix.class, new Intent(context, NordeNix.class).putExtra("frag_type", "video_lecture")).setup().get();
        RecyclerView list = ((NordeNixVideoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_study)).recyclerView;
        Member.waitFor(() -> screen.videos.size() == 4 && list.getChildCount() >= 2);
        assertEquals(screen.getString(R.string.video_lectures), screen.titleView.getText().toString());
        View row = list.getChildAt(0);
        assertEquals("The cardiac cycle in one diagram", ((TextView) row.findViewById(R.id.ibt_single_vd_tv_title)).getText().toString());

        String before = screen.videos.get(0).getIs_favourite();
        String after = before.equals("1") ? "0" : "1";
        row.findViewById(R.id.ibt_single_vd_iv_bookmark).performClick();
        Member.waitFor(() -> screen.videos.get(0).getIs_favourite().equals(after));
        list.getChildAt(0).findViewById(R.id.ibt_single_vd_iv_bookmark).performClick();
        Member.waitFor(() -> screen.videos.get(0).getIs_favourite().equals(before));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Video_Detail_IBT.class.getName(), opened.getComponent().getClassName());
        assertEquals("701", ((Video) opened.getSerializableExtra("data")).getId());
    }
}
