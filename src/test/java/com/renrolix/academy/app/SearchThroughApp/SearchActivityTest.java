package com.renrolix.academy.app.SearchThroughApp;

import app.feeds.Member;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.anim.SignIn;

import static org.junit.Assert.assertEquals;

/** The version list from the address the screen names, filtered by the toolbar's search field. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void listsTheVersionsAndFiltersThemAsTyped() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        Member.waitFor(() -> screen.mAdapter != null);
        assertEquals(7, screen.mAdapter.getItemCount());

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // typed with a capital letter, as a name is written
        search.setQuery("Lolli", false);
        Member.waitFor(() -> screen.mAdapter.getItemCount() == 1);
        screen.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.mRecyclerView.layout(0, 0, 1080, 2000);
        View row = screen.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lollipop", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("API level 21", ((TextView) row.findViewById(R.id.tv_api_level)).getText().toString());

        search.setQuery("", false);
        Member.waitFor(() -> screen.mAdapter.getItemCount() == 7);
    }
}
