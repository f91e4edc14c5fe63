package app.feeds;

import app.course.examprep.Screens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.StreamPlayerActivity;
import com.renrolix.academy.app.Feeds.Activity.ChooseCatToPost;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivityTest;
import com.renrolix.academy.app.Feeds.Activity.ImageViewActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.course.curriculum.FeedPostView;
import app.course.curriculum.FeedPostViewTest;
import app.ui.helpers.upload.S3UploadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPostFragmentTest {

    /** The streams and their sub-streams as sign-in keeps them, and the subjects of the feed's master answer. */
    static void keepStreams() throws Exception {
        JSONObject categories = Member.post("data_model/user/registration/get_all_category_db", "").getJSONObject("data");
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> kept = new LinkedHashMap<>();
        JSONArray streams = categories.getJSONArray("main_category");
        JSONArray all = categories.getJSONArray("main_sub_category");
        for (int s = 0; s < streams.length(); s++) {
            StreamResponse stream = new Gson().fromJson(streams.getJSONObject(s).toString(), StreamResponse.class);
            ArrayList<SubStreamResponse> subStreams = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                SubStreamResponse subStream = new Gson().fromJson(all.getJSONObject(i).toString(), SubStreamResponse.class);
                if (stream.getId().equals(subStream.getParent_id())) subStreams.add(subStream);
            }
            kept.put(stream, subStreams);
        }
        AppUtils2.getPrefs(RuntimeEnvironment.getApplication()).put("category", kept);
        AppPreferences.getInstance().setMasterFeedHitResponse(new Gson().fromJson(Member.post("data_model/fanwall/master_hit/content", "")
                .getJSONObject("data").toString(), MasterFeedsHitResponse.class));
    }

    static NewPostFragment write(PostActivity writing) {
        return (NewPostFragment) writing.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Next, then in ChooseCatToPost the taps on Medical, NEET PG and Anatomy, whose answer posts. */
    static Course_subject_master chooseWhereToPost(PostActivity writing, NewPostFragment newPost) throws Exception {
        newPost.nextButton.performClick();
        Intent choose = shadowOf(writing).getNextStartedActivityForResult().intent;
        ChooseCatToPost chooser = Robolectric.buildActivity(ChooseCatToPost.class, choose).setup().get();
        CourseSelectionFragment streams = (CourseSelectionFragment) chooser.getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        Screens.tap(Screens.shown(streams.courseRecyclerView), "Medical");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Screens.tap(chooser.findViewById(R.id.container_fragment_FL), "NEET PG");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SubExamSelectionFragment subjects = (SubExamSelectionFragment) chooser.getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        Screens.tap(subjects.examsContainer, "Anatomy");
        shadowOf(writing).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("NEET PG", ((SubStreamResponse) shadowOf(chooser).getResultIntent().getSerializableExtra("subCatsPrefs")).getText_name());
        return (Course_subject_master) shadowOf(chooser).getResultIntent().getSerializableExtra("subject");
    }

    @Test
    public void aPostFromTheFeedCardGoesUpUnderTheChosenExamAndSubject() throws Exception {
        Member.join();
        keepStreams();
        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);
        Member.layout(feed.feedRecyclerView);
        Screens.tap(feed.feedRecyclerView.getChildAt(0), home.getString(R.string.feeds_write_post));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.share_info_text));
        PostActivity writing = Robolectric.buildActivity(PostActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        NewPostFragment newPost = (NewPostFragment) writing.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        shadowOf(writing).clearNextStartedActivities();
        newPost.postEditText.setText("Hi!");
        newPost.nextButton.performClick();
        assertNull(shadowOf(writing).getNextStartedActivityForResult());

        newPost.postEditText.setText("Sharing my brachial plexus flashcards with everyone");
        Course_subject_master subject = chooseWhereToPost(writing, newPost);
        Member.waitFor(() -> writing.isFinishing());
        assertEquals("congratulations", shadowOf(writing).getNextStartedActivity().getStringExtra("frag_type"));
        JSONObject mine = Member.post("data_model/fanwall/fan_wall/get_fan_wall_for_user", "search_text=brachial+plexus+flashcards").getJSONArray("data").getJSONObject(0);
        assertEquals("Sharing my brachial plexus flashcards with everyone", mine.getJSONObject("post_data").getString("text"));
        assertEquals(subject.getId(), mine.getString("post_tag_id"));
    }

    @Test
    public void anImagePostIsStoredWithItsPictureWhichOpensFullScreen() throws Exception {
        Member.join();
        keepStreams();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PostActivity writing = Robolectric.buildActivity(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("frag_type", "post_frag")).setup().get();
        NewPostFragment newPost = (NewPostFragment) writing.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        newPost.addImageLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(writing).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plexus.png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        shadowOf(writing).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, newPost.imageArrayList.size());

        newPost.postEditText.setText("My brachial plexus drawing");
        chooseWhereToPost(writing, newPost);
        Member.waitFor(() -> writing.isFinishing());
        JSONObject mine = Member.post("data_model/fanwall/fan_wall/get_fan_wall_for_user", "search_text=brachial+plexus+drawing").getJSONArray("data").getJSONObject(0);
        String link = mine.getJSONObject("post_data").getJSONArray("post_file").getJSONObject(0).getString("link");
        assertTrue(link.startsWith(S3UploadTask.STORAGE_URL + "app-production/app_fanwall_images/"));
        try (InputStream stored = new URL(link).openStream()) {
            assertEquals(picture.length(), stored.readAllBytes().length);
        }

        CommonFragment post = CommonFragmentTest.open(CommonFragmentTest.screen("comment").putExtra("post_id", mine.getString("id")));
        Member.waitFor(() -> post.feedPostView != null);
        Member.layout(post.feedPostView.mViewPager);
        post.feedPostView.mViewPager.getChildAt(0).performClick();
        ImageViewActivity images = Robolectric.buildActivity(ImageViewActivity.class, shadowOf(post.getActivity()).getNextStartedActivity()).setup().get();
        assertEquals(1, images.imagesPager.getAdapter().getCount());
        assertEquals(link, images.images.get(0).getLink());
    }

    @Test
    public void aVideoPostIsStoredWithTheUploadedFileWhichPlaysFromTheFeed() throws Exception {
        Member.join();
        keepStreams();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PostActivity writing = Robolectric.buildActivity(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("frag_type", "post_frag").putExtra("new_post_type", 2)).setup().get();
        NewPostFragment newPost = write(writing);
        Intent picker = shadowOf(writing).getNextStartedActivityForResult().intent;
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip42.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[3000]);
        }
        shadowOf(writing).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        newPost.postEditText.setText("My carpal tunnel walkthrough video");
        chooseWhereToPost(writing, newPost);
        Member.waitFor(() -> writing.isFinishing());
        JSONObject mine = Member.post("data_model/fanwall/fan_wall/get_fan_wall_for_user", "search_text=carpal+tunnel+walkthrough").getJSONArray("data").getJSONObject(0);
        assertTrue(mine.getJSONObject("post_data").getJSONArray("post_file").getJSONObject(0).getString("link").endsWith("_clip42.mp4"));

        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);
        FeedPostView card = FeedPostViewTest.card(feed, mine.getString("id"));
        card.video_image.performClick();
        Member.waitFor(() -> home.getString(R.string.downloaded_offline).equals(card.messageTV.getText().toString()));
        shadowOf(home).clearNextStartedActivities();
        card.video_image.performClick();
        Member.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(StreamPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(clip.length(), new File(player.getStringExtra("url")).length());
    }

    @Test
    public void aQuestionIsPostedOnceItsRightAnswerIsMarked() throws Exception {
        Member.join();
        keepStreams();
        PostActivity writing = Robolectric.buildActivity(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("frag_type", "post_frag").putExtra("new_post_type", 1)).setup().get();
        NewPostFragment newPost = write(writing);
        newPost.postEditText.setText("Which vertebra is the vertebra prominens?");
        ((EditText) newPost.answerViews.get(0).findViewById(R.id.answerET)).setText("C7");
        ((EditText) newPost.answerViews.get(1).findViewById(R.id.answerET)).setText("T1");

        newPost.nextButton.performClick();
        assertNull(shadowOf(writing).getNextStartedActivityForResult());
        newPost.optionIconViews.get(0).performClick();
        chooseWhereToPost(writing, newPost);
        Member.waitFor(() -> writing.isFinishing());
        JSONObject mine = Member.post("data_model/fanwall/fan_wall/get_fan_wall_for_user", "search_text=vertebra+prominens").getJSONArray("data").getJSONObject(0);
        assertEquals("user_post_type_mcq", mine.getString("post_type"));
        assertEquals("C7", mine.getJSONObject("post_data").getString("answer_one"));
        assertEquals("1", mine.getJSONObject("post_data").getString("right_answer"));
    }

    @Test
    public void aQuestionIsEditedWithTheAnswersItWasPostedWith() throws Exception {
        Member.join();
        keepStreams();
        Member.post("data_model/user/post_mcq/add_mcq", "question=Which+vertebra+has+the+longest+spinous+process%3F&answer_one=C7&answer_two=T2&right_answer=answer_one");
        JSONObject posted = Member.post("data_model/fanwall/fan_wall/get_fan_wall_for_user", "search_text=longest+spinous+process").getJSONArray("data").getJSONObject(0);
        PostActivity editing = Robolectric.buildActivity(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("frag_type", "post_frag").putExtra("post", new Gson().fromJson(posted.toString(), PostResponse.class))).setup().get();
        NewPostFragment edit = write(editing);
        ((EditText) edit.answerViews.get(1).findViewById(R.id.answerET)).setText("T1");
        edit.optionIconViews.get(0).performClick();
        chooseWhereToPost(editing, edit);
        Member.waitFor(() -> editing.isFinishing());
        JSONObject mine = Member.post("data_model/fanwall/fan_wall/get_fan_wall_for_user", "search_text=longest+spinous+process").getJSONArray("data").getJSONObject(0);
        assertEquals("C7", mine.getJSONObject("post_data").getString("answer_one"));
        assertEquals("T1", mine.getJSONObject("post_data").getString("answer_two"));
    }

    @Test
    public void aQueryLikeEarlierPostsShowsThemFirstAndIsPostedOnRequest() throws Exception {
        Member.join();
        keepStreams();
        PostActivity writing = Robolectric.buildActivity(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("frag_type", "post_frag").putExtra("new_post_type", 4)).setup().get();
        NewPostFragment newPost = write(writing);
        newPost.postEditText.setText("Any mnemonic for the coagulation cascade?");
        chooseWhereToPost(writing, newPost);
        Member.waitFor(() -> shadowOf(writing).peekNextStartedActivityForResult() != null);
        Intent similar = shadowOf(writing).getNextStartedActivityForResult().intent;
        PostActivity suggestions = Robolectric.buildActivity(PostActivity.class, similar).setup().get();
        SuggestedPostFragment list = (SuggestedPostFragment) suggestions.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list.suggestedPosts.stream().anyMatch(post -> "904".equals(post.getId())));

        Member.layout(list.suggestedRecyclerView);
        list.suggestedRecyclerView.getChildAt(0).findViewById(R.id.postBtn).performClick();
        shadowOf(writing).receiveResult(similar, shadowOf(suggestions).getResultCode(), shadowOf(suggestions).getResultIntent());
        Member.waitFor(() -> writing.isFinishing());
        PostActivity done = Robolectric.buildActivity(PostActivity.class, shadowOf(writing).getNextStartedActivity()).setup().get();
        CongratulationFragment thanks = (CongratulationFragment) done.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Any mnemonic for the coagulation cascade?", thanks.postText.getText().toString());
        assertEquals(done.getString(R.string.askaqueryfriends), thanks.askQueryText.getText().toString());
        assertEquals(1, Member.post("data_model/fanwall/fan_wall/get_fan_wall_for_user", "search_text=Any+mnemonic+for+the+coagulation").getJSONArray("data").length());
    }

    @Test
    public void aLearnerWhoIsNoMentorSeesHowFarTheyAreFromUploadingVideos() throws Exception {
        Member.join();
        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);
        Member.layout(feed.feedRecyclerView);
        Screens.tap(feed.feedRecyclerView.getChildAt(0), home.getString(R.string.feeds_write_post));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.feeds_upload_videos));
        PostActivity screen = Robolectric.buildActivity(PostActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        MentorEligibilityFragment eligibility = (MentorEligibilityFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        eligibility.eligibilityButton.performClick();
        Member.waitFor(() -> eligibility.tableLayout.getChildCount() == 4);
        View followers = eligibility.tableLayout.getChildAt(0);
        assertEquals(screen.getString(R.string.number_of_followers), ((TextView) followers.findViewById(R.id.title)).getText().toString());
        assertEquals("0", ((TextView) followers.findViewById(R.id.achievedTV)).getText().toString());
        assertEquals("100", ((TextView) followers.findViewById(R.id.requiredTV)).getText().toString());
    }
}
