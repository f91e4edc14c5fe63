package com.renrolix.academy.app.Study.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.anim.AppUtils2;
import app.course.examprep.Screens;
import app.study.adapter.QuizAdapter;
import app.study.ui.ConceptListFragment;

import static app.course.examprep.Screens.next;
import static app.course.examprep.Screens.onScreen;
import static app.course.examprep.Screens.open;
import static app.course.examprep.Screens.shown;
import static app.course.examprep.Screens.tap;
import static app.course.examprep.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyActivtiyTest {

    /** The classroom entry of the left menu for a kind of study material, and the courses it lists. */
    static RecyclerView classroom(FeedsActivity home, String kind) throws Exception {
        RecyclerView menu = shown(view(home, R.id.leftNavRV), "Classroom");
        tap(menu, "Classroom");
        tap(shown(menu, kind), kind);
        return shown(view(home, R.id.frag_studyRV), "NEET PG Complete Anatomy");
    }

    /** The home screen of a new learner, with the categories that signing in keeps. */
    static FeedsActivity home() throws Exception {
        Screens.learner();
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categories = new LinkedHashMap<>();
        categories.put(new StreamResponse("1", "0", "Medical", "", "#1E88E5"), new ArrayList<>());
        AppUtils2.getPrefs(RuntimeEnvironment.getApplication()).put("category", categories);
        return open(FeedsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedsActivity.class).putExtra("type", "Feeds"));
    }

    @Test
    public void articlesOfACourseFromTheClassroomAndOneInFull() throws Exception {
        tap(classroom(home(), "Articles"), "NEET PG Complete Anatomy");

        StudyActivtiy study = next(StudyActivtiy.class);
        RecyclerView articles = shown(view(study, R.id.frag_study_video_RL), "Five facts about the thoracic duct");
        // a day with no article
        study.calendarButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2001, 0, 1);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No article found on"));
        tap(articles, "Five facts about the thoracic duct");
        StudyArticleViewPagerActivity article = next(StudyArticleViewPagerActivity.class);
        onScreen(article.getWindow().getDecorView(), "Five facts about the thoracic duct");
    }

    @Test
    public void videoLecturesOfACourse() throws Exception {
        tap(classroom(home(), "Video lectures"), "NEET PG Complete Anatomy");
        StudyActivtiy study = next(StudyActivtiy.class);
        shown(view(study, R.id.frag_study_video_RL), shown -> shown.containsAll(List.of("Brachial plexus in 12 minutes", "Mediastinum made easy")));
    }

    @Test
    public void conceptsOfACourse() throws Exception {
        tap(classroom(home(), "Concepts"), "NEET PG Complete Anatomy");
        StudyActivtiy study = next(StudyActivtiy.class);
        shown(view(study, R.id.conceptsRV), "Five facts about the thoracic duct");
        assertTrue(study.getSupportFragmentManager().findFragmentById(R.id.container_study) instanceof ConceptListFragment);
    }

    @Test
    public void quizzesOfACourseAndOneStarts() throws Exception {
        tap(classroom(home(), "Quizzes"), "NEET PG Complete Anatomy");
        StudyActivtiy study = next(StudyActivtiy.class);
        RecyclerView quizzes = shown(view(study, R.id.study_quizRV), "Upper limb mock test");
        // the first page given again to the list that shows it takes the place of its rows
        QuizAdapter adapter = (QuizAdapter) quizzes.getAdapter();
        adapter.addQuizzes(new ArrayList<>(adapter.quizList.subList(0, 1)), "first");
        tap(shown(quizzes, "Upper limb mock test"), "Start quiz");
        assertEquals("601", next(QuizWebView.class).getIntent().getStringExtra("quiz_status"));
    }
}
