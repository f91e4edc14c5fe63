package app.course.examprep;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Practice.Modal.TopicData;
import com.renrolix.academy.app.Practice.Modal.UnitData;
import com.renrolix.academy.app.R;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.anim.AppPreferences;
import app.feeds.Member;

import static app.course.examprep.Screens.course;
import static app.course.examprep.Screens.next;
import static app.course.examprep.Screens.onScreen;
import static app.course.examprep.Screens.open;
import static app.course.examprep.Screens.shown;
import static app.course.examprep.Screens.tap;
import static app.course.examprep.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailFragmentTest {

    @Test
    public void subjectUnitsChaptersTopicsAndATopicsSections() throws Exception {
        Screens.learner();
        // a course row of a multi-subject course stores its id and opens it so
        AppPreferences.getInstance().setString("id", "503");
        CourseActivity course = open(CourseActivity.class, course("multiple_study").putExtra("skip_unit", "0").putExtra("skip_chapter", "0").putExtra("image", ""));
        tap(shown(course.findViewById(R.id.studyCourseRV), "Operating Systems"), "Algorithms");

        CourseActivity units = next(CourseActivity.class);
        ListView unitList = units.findViewById(R.id.navLV);
        tap(onScreen(unitList, "Graph algorithms"), "Graph algorithms");
        tap(onScreen(unitList, "Shortest paths"), "Shortest paths");

        CourseActivity topics = next(CourseActivity.class);
        ListView topicList = topics.findViewById(R.id.navLV);
        // a topic with subtopics opens them in its row
        tap(onScreen(topicList, "Dijkstra's algorithm"), "Dijkstra's algorithm");
        onScreen(topicList, "With a binary heap");
        tap(onScreen(topicList, "Bellman-Ford"), "Bellman-Ford");

        CourseActivity detail = next(CourseActivity.class);
        RecyclerView sections = shown(detail.findViewById(R.id.navRV), "Tests");
        List<String> shown = texts(sections);
        assertTrue(shown.toString(), shown.contains("Graph algorithms test") && !shown.contains("Videos") && !shown.contains("Concepts"));
    }

    @Test
    public void aCourseWhoseTilesComeWithoutTheirLists() throws Exception {
        Screens.learner();
        // without a topic the course's own tiles come back, their counts without their lists
        AppPreferences.getInstance().setString("id", "503");
        CourseActivity detail = open(CourseActivity.class, course("course_detail").putExtra("title", "GATE CSE Algorithms"));
        CourseDetailFragment page = (CourseDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> page.studyModel != null);
        assertEquals(detail.getString(R.string.buy_now), page.buyNowText.getText().toString());
    }

    @Test
    public void theLearnerLeavesBeforeTheCourseArrives() throws Exception {
        Screens.learner();
        AppPreferences.getInstance().setString("id", "503");
        ActivityController<CourseActivity> left = Robolectric.buildActivity(CourseActivity.class, course("course_detail").putExtra("title", "GATE CSE Algorithms")).create().start().postCreate(null).resume();
        left.get().getSupportFragmentManager().executePendingTransactions();
        CourseDetailFragment gone = (CourseDetailFragment) left.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        left.pause().stop().destroy();
        Member.waitFor(() -> !gone.progressDialog.isShowing());

        // and leaves a free course right after adding it to their courses
        AppPreferences.getInstance().setString("id", "502");
        ActivityController<CourseActivity> free = Robolectric.buildActivity(CourseActivity.class, course("course_detail").putExtra("title", "Physiology Rapid Revision")).setup();
        CourseDetailFragment page = (CourseDetailFragment) free.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> free.get().getString(R.string.add_my_courses).equals(page.buyNowText.getText().toString()));
        page.buyNowText.performClick();
        free.pause().stop().destroy();
        Member.waitFor(() -> !page.progressDialog.isShowing());

        // and leaves a course's topics, whose course comes before the one of the topics opened next
        AppPreferences.getInstance().setString("id", "503");
        ActivityController<CourseActivity> topics = Robolectric.buildActivity(CourseActivity.class, course("topic_subtopic").putExtra("topic_data", new ArrayList<TopicData>())).create().start().postCreate(null).resume();
        topics.get().getSupportFragmentManager().executePendingTransactions();
        topics.pause().stop().destroy();
        CourseActivity again = open(CourseActivity.class, course("topic_subtopic").putExtra("topic_data", new ArrayList<TopicData>()));
        Member.waitFor(() -> ((ExamPrepCourseFragment) again.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).studyModel != null);
        // or a free course's topics right after adding it to their courses (a learner new to it)
        Screens.learner();
        AppPreferences.getInstance().setString("id", "502");
        ActivityController<CourseActivity> freeTopics = Robolectric.buildActivity(CourseActivity.class, course("topic_subtopic").putExtra("topic_data", new ArrayList<TopicData>())).setup();
        ExamPrepCourseFragment freePage = (ExamPrepCourseFragment) freeTopics.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> freeTopics.get().getString(R.string.add_my_courses).equals(freePage.buyNowText.getText().toString()));
        freePage.buyNowText.performClick();
        freeTopics.pause().stop().destroy();
        Member.waitFor(() -> !freePage.progressDialog.isShowing());

        // and leaves a subject's units, whose course comes before the one of the units opened next
        AppPreferences.getInstance().setString("id", "503");
        UnitData unit = new Gson().fromJson("{\"id\": \"31\", \"name\": \"Graph algorithms\", \"chapter\": [{\"id\": \"311\", \"name\": \"Shortest paths\"}, {\"id\": \"312\", \"name\": \"Traversals\"}]}", UnitData.class);
        Intent units = course("unit_chepter").putExtra("unit_data", new ArrayList<>(List.of(unit))).putExtra("skip_unit", "1").putExtra("skip_chapter", "0").putExtra("title", "Algorithms");
        ActivityController<CourseActivity> unitsLeft = Robolectric.buildActivity(CourseActivity.class, units).create().start().postCreate(null).resume();
        unitsLeft.get().getSupportFragmentManager().executePendingTransactions();
        unitsLeft.pause().stop().destroy();
        CourseActivity unitsAgain = open(CourseActivity.class, units);
        ExamPrepFragment unitsPage = (ExamPrepFragment) unitsAgain.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> unitsPage.courseModel != null);
        // a course that skips its units lists their chapters, once each after another screen over them
        unitsAgain.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Fragment()).addToBackStack(null).commit();
        unitsAgain.getSupportFragmentManager().executePendingTransactions();
        unitsAgain.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(2, unitsPage.navList.getAdapter().getCount());
    }
}
