package com.renrolix.academy.app.Study.Activity;

import android.view.View;

import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.course.examprep.Screens.next;
import static app.course.examprep.Screens.shown;
import static app.course.examprep.Screens.tap;
import static app.course.examprep.Screens.view;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudyArticleViewPagerActivityTest {

    @Test
    public void aCoursesArticlesAreReadOneAfterAnotherWithTheArrows() throws Exception {
        tap(StudyActivtiyTest.classroom(StudyActivtiyTest.home(), "Articles"), "NEET PG Complete Anatomy");
        StudyActivtiy study = next(StudyActivtiy.class);
        tap(shown(view(study, R.id.frag_study_video_RL), "Five facts about the thoracic duct"), "Five facts about the thoracic duct");
        StudyArticleViewPagerActivity pager = next(StudyArticleViewPagerActivity.class);
        assertEquals("Five facts about the thoracic duct", pager.titleView.getText().toString());
        assertEquals(View.INVISIBLE, pager.leftNav.getVisibility());

        pager.rightNav.performClick();
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals("Reading a pressure-volume loop", pager.titleView.getText().toString());
        assertEquals(View.VISIBLE, pager.leftNav.getVisibility());
        pager.leftNav.performClick();
        assertEquals("Five facts about the thoracic duct", pager.titleView.getText().toString());
    }
}
