package app.nordenix.article;

import app.anim.SignIn;
import app.course.examprep.Screens;
import app.feeds.Member;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.MenuFragActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.NordeNix.Activity.ViewAllActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.anim.AppUtils2;
import app.nordenix.adapter.NordeNixAdapter;

import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NordeNixFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void doseTabShowsItsSectionsATileOpensItsDoseScreenAndTheStreamCanBeChosen() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        // the streams that signing in stores
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> streams = new LinkedHashMap<>();
        streams.put(new StreamResponse("1", "1", "Medical", "", "#1E88E5"), new ArrayList<>());
        streams.put(new StreamResponse("2", "2", "Engineering", "", "#43A047"), new ArrayList<>());
        AppUtils2.getPrefs(context).put("category", streams);
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class, new Intent(context, FeedsActivity.class).putExtra("type", "Feeds"))
                .setup().get();
        Member.waitFor(() -> dose(home.getSupportFragmentManager()) != null && dose(home.getSupportFragmentManager()).nordeNixRecyclerView.getChildCount() == 2);
        RecyclerView sections = dose(home.getSupportFragmentManager()).nordeNixRecyclerView;

        View reading = sections.getChildAt(0);
        assertEquals("Daily reading", ((TextView) reading.findViewById(R.id.itemTitleTV)).getText().toString());
        RecyclerView tiles = reading.findViewById(R.id.childRecyclerView);
        assertEquals(3, tiles.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, reading.findViewById(R.id.viewAllTV).getVisibility());
        assertEquals(View.GONE, sections.getChildAt(1).findViewById(R.id.viewAllTV).getVisibility());

        tiles.getChildAt(1).findViewById(R.id.parentLL).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NordeNix.class.getName(), opened.getComponent().getClassName());
        assertEquals("review_of_day", opened.getStringExtra("frag_type"));
        assertEquals("Review of the Day", opened.getStringExtra("title"));

        Screens.tap(reading, home.getString(R.string.view_all));
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewAllActivity.class.getName(), all.getComponent().getClassName());
        ViewAllActivity grid = Robolectric.buildActivity(ViewAllActivity.class, all).setup().get();
        assertEquals("Daily reading", grid.titleView.getText().toString());
        assertEquals(4, grid.recyclerView.getAdapter().getItemCount());
        grid.recyclerView.getChildAt(3).findViewById(R.id.parentLL).performClick();
        assertEquals("user_post_type_article", shadowOf(home).getNextStartedActivity().getStringExtra("frag_type"));
        assertNull(shadowOf(grid).getNextStartedActivity());

        assertEquals("Medical", home.subtitleText.getText().toString());
        dose(home.getSupportFragmentManager()).onMenuItemClick(new PopupMenu(home, home.subtitleText).getMenu().add("Engineering"));
        assertEquals("Engineering", home.subtitleText.getText().toString());
        RecyclerView rebuilt = dose(home.getSupportFragmentManager()).nordeNixRecyclerView;
        Member.waitFor(() -> "2".equals(((NordeNixAdapter) rebuilt.getAdapter()).category) && rebuilt.getChildCount() == 2);
        ((RecyclerView) dose(home.getSupportFragmentManager()).nordeNixRecyclerView.getChildAt(1).findViewById(R.id.childRecyclerView))
                .getChildAt(0).findViewById(R.id.parentLL).performClick();
        Intent quiz = shadowOf(home).getNextStartedActivity();
        assertEquals("quiz", quiz.getStringExtra("frag_type"));
        assertEquals("2", quiz.getStringExtra("main_cat"));
    }

    @Test
    public void aMenuWithoutADoseSaysSo() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        // a banner that links to a menu the server has no dose for
        Robolectric.buildActivity(MenuFragActivity.class, new Intent(context, MenuFragActivity.class).putExtra("title", "Daily Dose")
                .putExtra("id", "99").putExtra("typeLink", "3").putExtra("linkLavel", "0").putExtra("type", "banner")).setup();
        Member.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "There is no daily dose for this menu yet.".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    private static NordeNixFragment dose(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            NordeNixFragment found = fragment instanceof NordeNixFragment ? (NordeNixFragment) fragment : dose(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
