package com.renrolix.academy.app.video.Activity;

import app.feeds.Member;
import android.content.Context;
import android.content.Intent;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class IBTVideooActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void subjectGridTakesAFavouriteThatTheFavouritesListThenShows() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        boolean wasFavourite = "1".equals(VideoSession.video("702").getIs_favourite());
        IBTVideooActivity subject = Robolectric.buildActivity(IBTVideooActivity.class, new Intent(context, IBTVideooActivity.class)
                .putExtra("frag_type", "see_all_videos").putExtra("video_category_name", "Anatomy").putExtra("sub_cat", "101")
                .putExtra("main_cat_id", "1")).setup().get();
        Member.waitFor(() -> subject.recyclerView.getChildCount() == 2);
        assertEquals("Anatomy", subject.titleTV.getText().toString());
        assertEquals("Mediastinum made easy", subject.videos.get(1).getVideo_title());

        subject.recyclerView.getChildAt(1).findViewById(R.id.ibt_single_iv_fav).performClick();
        Member.waitFor(() -> subject.videos.get(1).getIs_favourite().equals(wasFavourite ? "0" : "1"));
        assertEquals(wasFavourite ? "0" : "1", VideoSession.video("702").getIs_favourite());

        IBTVideooActivity favourites = Robolectric.buildActivity(IBTVideooActivity.class, new Intent(context, IBTVideooActivity.class)
                .putExtra("frag_type", "see_all_videos").putExtra("video_category", 3)).setup().get();
        Member.waitFor(() -> favourites.errorTV.getText().length() > 0 || favourites.videos.size() > 0);
        assertEquals("Favourite Videos", favourites.titleTV.getText().toString());
        assertEquals(wasFavourite ? 0 : 1, favourites.videos.size());

        IBTVideooActivity empty = Robolectric.buildActivity(IBTVideooActivity.class, new Intent(context, IBTVideooActivity.class)
                .putExtra("frag_type", "see_all_videos").putExtra("video_category_name", "Pharmacology").putExtra("sub_cat", "103")
                .putExtra("main_cat_id", "1")).setup().get();
        Member.waitFor(() -> empty.errorTV.getText().length() > 0);
        assertEquals("No videos found.", empty.errorTV.getText().toString());
    }
}
