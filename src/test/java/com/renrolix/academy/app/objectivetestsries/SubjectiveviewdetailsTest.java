package com.renrolix.academy.app.objectivetestsries;

import app.feeds.Member;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.R;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.course.examprep.Screens;
import app.history.db.HistoryDatabase;
import app.history.db.HistoryItem;
import app.reorder.ReorderAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubjectiveviewdetailsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String picture(String name, int colour) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void picksReordersAndHandsInTheAnswerSheetAsOnePdf() throws Exception {
        Screens.learner();
        // a course's study page: its Tests, a unit, the subjective test's row
        CourseActivity study = Screens.open(CourseActivity.class, Screens.course("single_study").putExtra("course_id_main", "502").putExtra("course_parent_id", ""));
        Screens.tap(Screens.shown(Screens.shown(study.findViewById(R.id.studyCourseRV)).getChildAt(0).findViewById(R.id.tileRv)), "Tests");
        CourseActivity units = Screens.next(CourseActivity.class);
        Screens.tap(Screens.shown(units.findViewById(R.id.examPrepLayerRV), "Cardiovascular system"), "Cardiovascular system");
        RecyclerView tests = Screens.shown(Screens.next(CourseActivity.class).findViewById(R.id.examPrepLayerRV), "Cardiac cycle short answers");
        // the unit's quiz, then the subjective test, which shows its own row
        tests.getChildAt(1).findViewById(R.id.study_single_itemLL_sub).performClick();
        Subjectiveviewdetails screen = Screens.next(Subjectiveviewdetails.class);
        Member.waitFor(() -> screen.questionPaperCard.getVisibility() == View.VISIBLE);
        assertEquals("Question Count : 0/2", screen.questionCountView.getText().toString());
        assertEquals(View.VISIBLE, screen.modelAnswerCard.getVisibility());

        screen.uploadAnswerButton.performClick();
        View chooseImages = screen.answerSheetDialog.findViewById(R.id.cv_choose_file_gal);
        chooseImages.performClick();
        screen.answerSheetDialog.findViewById(R.id.submit).performClick();
        assertEquals("Please select the file for upload first", ShadowToast.getTextOfLatestToast());
        // the picker waits for the camera's permission, asked of the system: denied once, it is asked for again; allowed, the picker opens
        String[] camera = {Manifest.permission.CAMERA};
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(screen.permissionRequestCode, asked.requestCode);
        assertArrayEquals(camera, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, camera)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        asked = shadowOf(screen).getNextStartedActivityForResult();
        assertArrayEquals(camera, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf((Application) context).grantPermissions(camera);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, camera)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<ImageFile> pictures = new ArrayList<>();
        pictures.add(new ImageFile(picture("page2.jpg", Color.BLUE)));
        pictures.add(new ImageFile(picture("page1.jpg", Color.RED)));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", pictures));
        ReorderAdapter grid = (ReorderAdapter) screen.chosenDataRecycler.getAdapter();
        grid.onItemMove(0, 1);
        assertTrue(screen.selectedImages.get(0).getPath().endsWith("page1.jpg"));
        screen.answerSheetDialog.findViewById(R.id.submit).performClick();
        Member.waitFor(() -> "Answer Submited Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", screen.testInfo.getState());

        JSONArray sheets = Member.post("data_model/courses/test_series/retrieve_subjective_copies", "test_series_id=606")
                .getJSONObject("data").getJSONObject("test_result").getJSONArray("answers");
        assertEquals(1, sheets.length());
        try (InputStream pdf = new URL(sheets.getJSONObject(0).getString("url")).openStream()) {
            assertEquals("one page per picture", 2, new PdfReader(pdf).getNumberOfPages());
        }
        List<HistoryItem> made = Executors.newSingleThreadExecutor().submit(() -> HistoryDatabase.getInstance().historyDao().getAll()).get();
        assertEquals(sheets.getJSONObject(0).getString("title"), new File(made.get(0).getFilePath()).getName());
    }
}
