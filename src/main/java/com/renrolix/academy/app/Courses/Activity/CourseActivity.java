/*
 * Hosts one course screen, chosen by the "frag_type" extra. initContent copies the launching
 * intent's extras into fields, and createDefaultFragment switches on frag_type to set the toolbar
 * title and build the matching fragment from those fields, so it gives the intended fragment only
 * once initContent has run. Payment results returned to the activity are passed on to an invoice
 * fragment if one fills the container. The search view is shown only for the full course list and
 * the see-all list.
 */
package com.renrolix.academy.app.Courses.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Common.BaseABNoNavActivity;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.Courses.CourseCategory;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.Lists;
import com.renrolix.academy.app.Model.Courses.Reviews;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.Total;
import com.renrolix.academy.app.Model.FileMeta;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Practice.Modal.TopicData;
import com.renrolix.academy.app.Practice.Modal.UnitData;
import com.renrolix.academy.app.R;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import app.anim.AppPreferences;
import app.course.examprep.CourseDetailFragment;
import app.course.examprep.ExamPrepFragment;
import app.course.examprep.ExamPrepCourseFragment;
import app.course.examprep.ExamPrepLayer2Fragment;
import app.course.examprep.ExamPrepLayerFragment;
import app.course.examprep.MultiStudyFragment;
import app.course.examprep.SingleStudyFragment;
import app.study.examprep.StudyConceptsFragment;
import app.course.examprep.VideoExamFragment;
import app.course.invoice.CourseInvoiceFragment;
import app.course.invoice.CourseListFragment;
import app.course.invoice.CourseReviewsFragment;
import app.course.invoice.CurriculumFragment;
import app.course.invoice.InstructorFragment;
import app.course.invoice.SingleCourseFragment;
import app.ui.helpers.WebPageFragment;

import java.util.ArrayList;

public class CourseActivity extends BaseABNoNavActivity {
    /**
     * The "" defaults last only while the intent has no extras; once extras exist, getString
     * returns null for any missing key, so these can become null.
     */
    public String frag_type = "", emi_type = "", path = "", strUrl = "", title, contentType, mainId, searchQuery = "", unitId = "", chapterId = "", topicId = "", subTopicId = "";
    public String skipUnit = "", skipChapter = "";
    public CourseCategory courseCategory;
    public Course course;
    public Courselist courseList;
    public ExamPrepItem examPrepItem;
    public Lists listItem;
    public SingleCourseData courseDescription;
    public Reviews[] reviews;
    public ArrayList<SinglestudyModel> singleStudy;
    /**
     * Only one of these two is filled, depending on whether contentType equals "test" plus the
     * stored tile_id, and "exampreplast" passes that same one on.
     */
    public Total otherTestType, testTypeForTest;
    public SinglestudyModel studyData;
    public ArrayList<FileMeta> studyConcepts;
    public ArrayList<UnitData> units;
    public ArrayList<TopicData> topics;
    public ArrayList<Video> videos;
    /**
     * Index into videos for the video screen; getInt gives 0 when the extra is absent.
     */
    public int position;
    public String image = "";
    public boolean isTestThird = false;
    public boolean isEnabled;
    // var for combo course
    public boolean isCombo = false;
    /**
     * courseIdMain also picks the course listed for "My Emi Courses", and with courseParentId and
     * isCombo it goes to the single-study screen.
     */
    public String courseIdMain = "";
    public String courseParentId = "";

    /**
     * Returns null for any frag_type that has no case. Cases that do not call setToolbarTitle
     * leave the title the base activity already shows.
     */
    @Override
    public Fragment createDefaultFragment() {
        Fragment result = null;
        // Matching is exact and case sensitive; " Reviews" and " Instr_Reviews" begin with a
        // space, and the caller's value must match it.
        switch (frag_type) {
            case "All Courses":
                setToolbarTitle("All Courses");
                result = CourseListFragment.newInstance(frag_type);
                break;
            case "My Cart":
                setToolbarTitle(getString(R.string.mycart));
                result = CourseListFragment.newInstance(frag_type);
                break;
            case "My Courses":
                setToolbarTitle(getString(R.string.mycourse));
                // "My Courses", "My Scorecard" and the see-all list all pass the category read
                // from the "course_categry" extra.
                result = CourseListFragment.newInstanceWithCategory(frag_type, courseCategory);
                break;
            case "My Scorecard":
                setToolbarTitle("My Scorecard");
                result = CourseListFragment.newInstanceWithCategory(frag_type, courseCategory);
                break;
            case "My Emi Courses":
                setToolbarTitle(getString(R.string.mycourse));
                result = CourseListFragment.newInstanceWithCourseId(frag_type, courseIdMain);
                break;
            case "search_course":
                setToolbarTitle(getString(R.string.course));
                result = CourseListFragment.newInstanceWithCategoryAndSearch(frag_type, courseCategory, searchQuery);
                break;
            case "seeall_course_list":
                result = CourseListFragment.newInstanceWithCategory(frag_type, courseCategory);
                break;
            case "faq":
                setToolbarTitle(getString(R.string.faq_title));
                result = CourseListFragment.newInstanceWithCourse(frag_type, course);
                break;
            case "singel_course":
                // Builds the single-course page from the Course under the "Courses" extra, with no
                // toolbar title set.
                result = SingleCourseFragment.newInstance(course);
                break;
            case " Reviews":
                setToolbarTitle("All Reviews");
                result = CourseReviewsFragment.newInstance(frag_type, courseDescription);
                break;
            case " Instr_Reviews":
                setToolbarTitle("All Reviews");
                result = CourseReviewsFragment.newInstance(frag_type, courseDescription);
                break;
            case "instructor":
                setToolbarTitle(getString(R.string.instructor));
                result = InstructorFragment.newInstance(courseDescription);
                break;
            case "course_des": // the course page's "Read more": its description with the curriculum
            case "curriculum":
                setToolbarTitle(getString(R.string.curriculum));
                result = CurriculumFragment.newInstance(courseDescription);
                break;
            case "course_invoice":
                setToolbarTitle(getString(R.string.Invoice));
                // The invoice gets the single_study list and emi_type; onActivityResult later
                // forwards payment results to it.
                result = CourseInvoiceFragment.newInstanceForStudy(singleStudy, emi_type);
                break;
            case "single_study":
                result = SingleStudyFragment.newInstance(courseIdMain, isCombo, courseParentId);
                break;
            case "multiple_study":
                result = MultiStudyFragment.newInstance(skipUnit, skipChapter, image);
                break;
            case "unit_chepter":
                result = ExamPrepFragment.newInstance(units, title, skipUnit, skipChapter);
                break;
            case "topic_subtopic":
                result = ExamPrepCourseFragment.newInstance(topics, unitId, chapterId, title);
                break;
            case "course_detail":
                result = CourseDetailFragment.newInstance(unitId, chapterId, topicId, subTopicId, title);
                break;
            case "examprep":
                result = ExamPrepLayerFragment.newInstance(examPrepItem, listItem, contentType, title, studyData, isCombo);
                break;
            case "exampreplast":
                // Ignoring case, a contentType equal to "test" plus the stored tile_id selects
                // testTypeForTest: with tile_id "7", "TEST7" matches. Any other value uses
                // otherTestType.
                if (contentType.equalsIgnoreCase("test" + AppPreferences.getInstance().getString("tile_id"))) {
                    result = ExamPrepLayer2Fragment.newInstance(examPrepItem, listItem, contentType, title, testTypeForTest, studyData, isCombo);
                } else {
                    result = ExamPrepLayer2Fragment.newInstance(examPrepItem, listItem, contentType, title, otherTestType, studyData, isCombo);
                }
                break;
            case "concepts":
                result = StudyConceptsFragment.newInstance(studyConcepts);
                break;
            case "pdf":
                // "pdf" builds the same concepts fragment from the same list.
                result = StudyConceptsFragment.newInstance(studyConcepts);
                break;
            case "videoexamprep":
                result = VideoExamFragment.newInstance(videos, position);
                break;
            case "privacy_policy":
                setToolbarTitle(getString(R.string.privacy_policy));
                // Falls into the default case, which only breaks, so the fragment built here is
                // the one returned.
                result = WebPageFragment.newInstance(strUrl, true);
            default:
                break;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayUmoney and PayU Biz (PayuCheckout, request code 100) answer to this activity; the
        // invoice handles both.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT || requestCode == 100) {
            // Results are forwarded only when the fragment in fragment_container is a
            // CourseInvoiceFragment; for any other fragment, or any other request code, only the
            // base handling runs.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof CourseInvoiceFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void initContent() {
        // With no extras every field keeps its default: frag_type stays "", so the search view is
        // hidden and createDefaultFragment returns null.
        if (getIntent().getExtras() != null) {
            isCombo = getIntent().getExtras().getBoolean("is_combo");
            courseIdMain = getIntent().getExtras().getString("course_id_main");
            courseParentId = getIntent().getExtras().getString("course_parent_id");
            frag_type = getIntent().getExtras().getString("frag_type");
            emi_type = getIntent().getExtras().getString("emi_type");
            searchQuery = getIntent().getExtras().getString("search_query");
            skipUnit = getIntent().getExtras().getString("skip_unit");
            skipChapter = getIntent().getExtras().getString("skip_chapter");
            image = getIntent().getExtras().getString("image");
            pageType = getIntent().getExtras().getString("type");
            courseCategory = (CourseCategory) getIntent().getExtras().getSerializable("course_categry");
            course = (Course) getIntent().getExtras().getSerializable("Courses");
            isTestThird = getIntent().getExtras().getBoolean("test_third");
            contentType = getIntent().getExtras().getString("content_type");
            courseList = (Courselist) getIntent().getExtras().getSerializable("courseList");
            listItem = (Lists) getIntent().getExtras().getSerializable("list");
            courseDescription = (SingleCourseData) getIntent().getExtras().getSerializable("course_des");
            // A cast to a generic ArrayList checks only that the object is an ArrayList; the
            // element types are checked only when the elements are used.
            singleStudy = (ArrayList<SinglestudyModel>) getIntent().getExtras().getSerializable("single_study");
            reviews = (Reviews[]) getIntent().getExtras().getSerializable(" Reviews");
            mainId = getIntent().getExtras().getString("main_id");
            title = getIntent().getExtras().getString("title");
            examPrepItem = (ExamPrepItem) getIntent().getExtras().getSerializable("examprep");
            studyData = (SinglestudyModel) getIntent().getExtras().getSerializable("study_data");
            path = getIntent().getExtras().getString("path");
            studyConcepts = (ArrayList<FileMeta>) getIntent().getExtras().getSerializable("study_concept");
            units = (ArrayList<UnitData>) getIntent().getExtras().getSerializable("unit_data");
            topics = (ArrayList<TopicData>) getIntent().getExtras().getSerializable("topic_data");
            unitId = getIntent().getExtras().getString("unit_id");
            chapterId = getIntent().getExtras().getString("chapter_id");
            topicId = getIntent().getExtras().getString("topic_id");
            subTopicId = getIntent().getExtras().getString("sub_topic_id");
            // The video list comes under the general "data" key, with its starting index under
            // "position".
            videos = (ArrayList<Video>) getIntent().getExtras().getSerializable("data");
            position = getIntent().getExtras().getInt("position");
            strUrl = getIntent().getExtras().getString("http://emedicoz.com/production_dams/privacy_policy.php");
        }
        // The search view is visible only for "seeall_course_list" and "All Courses" and hidden
        // for every other screen.
        if (!frag_type.equals("seeall_course_list") && !frag_type.equals("All Courses")) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
        // contentType is null when there were no extras, so getExtras() is reached only when
        // extras exist. An empty contentType still passes this test and, not matching "test" plus
        // tile_id, fills otherTestType, which is the same choice "exampreplast" makes.
        if (contentType != null || !TextUtils.isEmpty(contentType)) {
            if (contentType.equalsIgnoreCase("test" + AppPreferences.getInstance().getString("tile_id"))) {
                testTypeForTest = (Total) getIntent().getExtras().getSerializable("test_type");
            } else {
                otherTestType = (Total) getIntent().getExtras().getSerializable("test_type");
            }
        }
    }

    @Override
    public boolean isBackNavigationEnabled() {
        // Back navigation is enabled for every screen this activity hosts.
        return true;
    }

}
