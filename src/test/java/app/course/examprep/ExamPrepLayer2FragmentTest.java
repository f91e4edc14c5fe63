package app.course.examprep;

import app.feeds.Member;
import android.app.Dialog;
import android.text.format.DateUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.EncryptedUrl;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.course.adapter2.ExamPrepLayer3Adapter;
import app.storage.OfflineDownloadManager;

import static app.course.examprep.Screens.course;
import static app.course.examprep.Screens.next;
import static app.course.examprep.Screens.open;
import static app.course.examprep.Screens.shown;
import static app.course.examprep.Screens.tap;
import static app.course.examprep.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamPrepLayer2FragmentTest {

    static RecyclerView studyPage(String courseId) throws Exception {
        CourseActivity activity = open(CourseActivity.class, course("single_study").putExtra("course_id_main", courseId).putExtra("course_parent_id", ""));
        return shown(activity.findViewById(R.id.studyCourseRV));
    }

    @Test
    public void testsOfAUnitAndTheTakenFilter() throws Exception {
        Screens.learner();
        tap(shown(studyPage("501").getChildAt(0).findViewById(R.id.tileRv)), "Tests");
        CourseActivity units = next(CourseActivity.class);
        RecyclerView unitList = shown(units.findViewById(R.id.examPrepLayerRV), "Upper limb");
        tap(unitList, "Upper limb");

        CourseActivity tests = next(CourseActivity.class);
        // the first page, and the empty second one that ends the list
        RecyclerView testList = shown(tests.findViewById(R.id.examPrepLayerRV), shown -> shown.contains("Upper limb mock test"));
        Member.waitFor(() -> testList.getAdapter().getItemCount() == 1);
        // a first page that comes again while the list shows it replaces the rows shown
        ExamPrepLayer3Adapter adapter = (ExamPrepLayer3Adapter) testList.getAdapter();
        adapter.setQuizList(new ArrayList<>(adapter.quizList), true);
        shown(testList);
        // the old row goes out with its animation
        Member.waitFor(() -> testList.getChildCount() == 1);
        List<String> row = Screens.texts(testList);
        assertTrue("a test never taken: " + row, row.contains("Attempt now") && !row.contains("View result") && !row.contains("Reattempt"));
        // a test that starts tomorrow (its start date in seconds) is upcoming and doesn't open yet
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        ((ExamPrepLayer3Adapter) testList.getAdapter()).quizList.get(0).start_date = String.valueOf(tomorrow);
        testList.getAdapter().notifyItemChanged(0);
        tap(shown(testList, "Upcoming"), "Upcoming");
        assertEquals("You can attempt the test after" + DateUtils.getRelativeTimeSpanString(tomorrow * 1000), ShadowToast.getTextOfLatestToast());
        tests.quizNavigatorIcon.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.test_takenCB).performClick();
        Member.waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videosOfAUnitOneIsDownloadedPlayedAndDeletedALockedOneGoesToTheCartAndTheNotes() throws Exception {
        Screens.learner();
        RecyclerView page = studyPage("501");
        tap(shown(page.getChildAt(0).findViewById(R.id.tileRv)), "Videos");
        shown(page, shown -> !shown.contains("About this course") && shown.containsAll(List.of("Upper limb", "Thorax")));
        tap(page, "Upper limb");
        CourseActivity free = next(CourseActivity.class);
        RecyclerView freeList = shown(free.findViewById(R.id.examPrepLayerRV), "Brachial plexus in 12 minutes");
        ExamPrepLayer3Adapter.VideoViewHolder row = (ExamPrepLayer3Adapter.VideoViewHolder) freeList.findViewHolderForAdapterPosition(0);
        // a downloadable video whose links are missing is refused
        ArrayList<EncryptedUrl> links = ((ExamPrepLayer3Adapter) freeList.getAdapter()).videoList.get(0).encrypted_urls;
        ((ExamPrepLayer3Adapter) freeList.getAdapter()).videoList.get(0).encrypted_urls = null;
        tap(freeList, free.getString(R.string.download));
        assertEquals(free.getString(R.string.invalid_video_download), ShadowToast.getTextOfLatestToast());
        ((ExamPrepLayer3Adapter) freeList.getAdapter()).videoList.get(0).encrypted_urls = links;
        tap(freeList, free.getString(R.string.download));
        ((ExamPrepLayer3Adapter) freeList.getAdapter()).alertDialog.getListView().performItemClick(null, 0, 0);
        Member.waitFor(() -> free.getString(R.string.downloaded_offline).equals(row.messageTV.getText().toString()));
        assertEquals(100, row.downloadprogessPB.getProgress());
        File saved = new File(free.getFilesDir(), OfflineDownloadManager.getOfflineData("701", "Feeds", free, "701").getLink());
        assertEquals(720 * 1024, saved.length());
        tap(freeList, "Brachial plexus in 12 minutes");
        assertEquals(saved.getPath(), shadowOf(free).getNextStartedActivity().getStringExtra("url"));
        tap(freeList, free.getString(R.string.delete_download));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), free.getString(android.R.string.yes));
        Member.waitFor(() -> !saved.exists());
        assertEquals(List.of("Download"), texts(row.downloadLL));

        tap(page, "Thorax");
        CourseActivity videos = next(CourseActivity.class);
        RecyclerView videoList = shown(videos.findViewById(R.id.examPrepLayerRV), "Mediastinum made easy");
        tap(videoList, "Mediastinum made easy");
        assertEquals("My Cart", next(CourseActivity.class).frag_type);

        // the notes tile opens the course's notes straight away
        tap(shown(page.getChildAt(0).findViewById(R.id.tileRv)), "Notes");
        shown(next(CourseActivity.class).findViewById(R.id.examPrepLayerRV), "Five facts about the thoracic duct");
    }
}
