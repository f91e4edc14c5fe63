package app.course.invoice;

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
        Learner.waitFor(() -> list.getAdapter() != null);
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
        assertEquals(2, medical.getAdapter().getItemCount());
        assertEquals("NEET PG Complete Anatomy", text(medical, 0, R.id.ibt_single_vd_tv_title));
    }

    @Test
    public void searchWithoutAMatchSaysSo() throws Exception {
        Learner.signUp();
        CourseActivity activity = open(list("All Courses"));
        shown(activity);
        ((SearchView) activity.findViewById(R.id.searchSV)).setQuery("astronomy", true);
        assertEquals("Course not found.", Learner.alert());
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

        rows.getChildAt(1).findViewById(R.id.remove_cart).performClick();
        Learner.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Total Amount " + cart.getString(R.string.rs) + "4499.0/-", total.getText().toString());
        assertEquals(1, AppUtils2.getCartItems(cart).size());
    }
}
