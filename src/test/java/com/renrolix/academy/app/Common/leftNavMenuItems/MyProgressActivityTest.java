package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.TotalCoinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.course.examprep.Screens;

import static app.course.examprep.Screens.next;
import static app.course.examprep.Screens.open;
import static app.course.examprep.Screens.shown;
import static app.course.examprep.Screens.tap;
import static app.course.examprep.Screens.texts;
import static app.course.examprep.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyProgressActivityTest {

    static FeedsActivity home() throws Exception {
        Screens.learner();
        return open(FeedsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedsActivity.class).putExtra("type", "Feeds"));
    }

    @Test
    public void progressByKindAndOneInDetail() throws Exception {
        FeedsActivity home = home();
        tap(shown(view(home, R.id.leftNavRV), "My Progress"), "My Progress");
        MyProgressActivity progress = next(MyProgressActivity.class);
        RecyclerView all = shown(view(progress, R.id.fragment_child_progress), "All Quiz");
        assertTrue(texts(all).contains("All Video"));
        tap(all, "All Quiz");

        ProgressDetailActivity detail = next(ProgressDetailActivity.class);
        assertEquals("All Quiz", ((TextView) detail.findViewById(R.id.toolbartitleTV)).getText().toString());
        assertEquals("08", ((TextView) detail.findViewById(R.id.total_one_data)).getText().toString());
    }

    @Test
    public void coinsFromTheMenuAndBack() throws Exception {
        FeedsActivity home = home();
        tap(shown(view(home, R.id.leftNavRV), "My Coins"), "My Coins");
        TotalCoinActivity coins = next(TotalCoinActivity.class);
        coins.findViewById(R.id.ibt_toolbar_back).performClick();
        assertTrue(coins.isFinishing());
    }
}
