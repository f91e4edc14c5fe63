package com.renrolix.academy.app.video.Activity;

import app.feeds.Member;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.video.VideoSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void theEndOfALongListBringsThePageAfterItsLastVideoBelowTheRowsShown() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        IBTVideooActivity subject = Robolectric.buildActivity(IBTVideooActivity.class, new Intent(context, IBTVideooActivity.class)
                .putExtra("frag_type", "see_all_videos").putExtra("video_category_name", "Anatomy").putExtra("sub_cat", "101")
                .putExtra("main_cat_id", "1")).setup().get();
        Member.waitFor(() -> subject.videos.size() == 2);
        // a first page of 12 whose last is Anatomy's newest, 701; the page after it holds 702
        JSONArray page = new JSONArray();
        for (int i = 1; i <= 12; i++) {
            page.put(new JSONObject().put("id", i == 12 ? "701" : "90" + i).put("video_title", "Video " + i).put("creation_time", "0"));
        }
        String url = "https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list";
        subject.onResponseParsed(new JSONObject().put("status", true).put("data", page), url, "", false);
        subject.recyclerView.scrollToPosition(11);
        Member.waitFor(() -> subject.videos.size() == 13);
        assertEquals("Video 1", subject.videos.get(0).getVideo_title());
        assertEquals("Mediastinum made easy", subject.videos.get(12).getVideo_title());

        // the page after 702 is the end: "No videos found." leaves the rows as they are
        subject.recyclerView.scrollToPosition(12);
        Member.waitFor(() -> "702".equals(subject.last_video_id)
                && ((OkHttpClient) MakeMyExam.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(subject.getMainLooper()).idle();
        assertEquals(View.GONE, subject.errorTV.getVisibility());
        assertEquals(13, subject.videos.size());
    }
}
