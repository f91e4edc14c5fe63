package app.feeds;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivityTest;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.course.examprep.Screens.shown;
import static app.course.examprep.Screens.tap;
import static app.course.examprep.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SavedNotesFragmentTest {

    private static Fragment page(FeedsActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void savedNotesFromTheLeftMenuListThePosts() throws Exception {
        Member.join();
        FeedsActivity home = FeedsActivityTest.home();
        tap(shown(view(home, R.id.leftNavRV), "Saved Notes"), "Saved Notes");
        Member.waitFor(() -> page(home) instanceof SavedNotesFragment && ((SavedNotesFragment) page(home)).adapter != null);
        SavedNotesFragment saved = (SavedNotesFragment) page(home);
        assertTrue(saved.adapter.getItemCount() > 1);
        assertEquals(View.GONE, saved.errorView.getVisibility());
    }
}
