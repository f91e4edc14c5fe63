package app.course.invoice;

import app.feeds.Member;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.course.adapter2.CourseListAdapter2;

import static app.course.examprep.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseListFragmentTest {

    static CourseActivity open(Intent intent) {
        return Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
    }

    static Intent list(String fragType) {
        return new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", fragType);
    }

    /** The list once the server has answered, laid out. */
    static RecyclerView shown(CourseActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.courseListRV);
        Member.waitFor(() -> list.getAdapter() != null);
        Learner.layout(list);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void allCoursesByCategoryAndACategoryInFull() throws Exception {
        Learner.signUp();
        RecyclerView categories = shown(open(list("All Courses")));
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Medical", text(categories, 0, R.id.titleTV));
        categories.getChildAt(0).findViewById(R.id.seeAllTV).performClick();

        Intent seeAll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecyclerView medical = shown(open(seeAll));
        assertEquals(3, medical.getAdapter().getItemCount());
        assertEquals("NEET PG Complete Anatomy", text(medical, 0, R.id.ibt_single_vd_tv_title));
    }

    @Test
    public void searchFindsTheMatchingCoursesOrSaysThereIsNone() throws Exception {
        Learner.signUp();
        CourseActivity activity = open(list("All Courses"));
        RecyclerView list = shown(activity);
        ((SearchView) activity.findViewById(R.id.searchSV)).setQuery("astronomy", true);
        assertEquals("Course not found.", Learner.alert());
        ((SearchView) activity.findViewById(R.id.searchSV)).setQuery("anatomy", true);
        Member.waitFor(() -> list.getAdapter() instanceof CourseListAdapter2);
        assertEquals("NEET PG Complete Anatomy", ((CourseListAdapter2) list.getAdapter()).courses.get(0).getTitle());
    }

    @Test
    public void cartListsTotalsAndRemoves() throws Exception {
        Learner.signUp();
        CourseActivity activity = open(list("My Courses"));
        AppUtils2.addToCart(activity, new CartItems(AppUtils.getUserId(), "501"), true, false, null);
        AppUtils2.addToCart(activity, new CartItems(AppUtils.getUserId(), "504"), true, false, null);

        CourseActivity cart = open(list("My Cart"));
        RecyclerView rows = shown(cart);
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView total = cart.findViewById(R.id.buttonLow).findViewById(R.id.priceTV);
        assertEquals("Total Amount " + cart.getString(R.string.rs) + "6498.0/-", total.getText().toString());

        tap(rows.getChildAt(1), "Remove");
        Member.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Total Amount " + cart.getString(R.string.rs) + "4499.0/-", total.getText().toString());
        assertEquals(1, AppUtils2.getCartItems(cart).size());
    }

    @Test
    public void scorecardListsTheTestsTaken() throws Exception {
        Learner.signUp();
        open(list("My Scorecard"));
        assertEquals("You have not taken any test yet.", Learner.alert());
        Member.post("data_model/courses/test_series/save_test", "test_series_id=601&time_spent=60&question_dump=%5B%5D");
        RecyclerView scores = shown(open(list("My Scorecard")));
        assertEquals(1, scores.getAdapter().getItemCount());
        assertEquals("Upper limb mock test", text(scores, 0, R.id.titleTV));
    }

    @Test
    public void anEmiCourseOpensTheInvoiceOfItsNextInstalment() throws Exception {
        Learner.signUp();
        CourseActivity emi = open(list("My Emi Courses").putExtra("course_id_main", "504"));
        Member.waitFor(emi::isFinishing);
        CourseActivity invoice = open(shadowOf(emi).getNextStartedActivity());
        assertEquals("EMI", ((TextView) invoice.findViewById(R.id.pay_type_data)).getText().toString());
    }
}
