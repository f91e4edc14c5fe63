package com.renrolix.academy.app.garmeFen;

import app.feeds.Member;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.leftNavMenuItems.HelpSupportActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.garmeFen.model.HelpSupportChatModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.anim.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's help queries, newest first; a row opens that query's chat, the button a new query. */
@RunWith(RobolectricTestRunner.class)
public class HelpQueryActivityTest {

    @Test
    public void listsTheQueriesAndOpensOne() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        HelpQueryActivity screen = Robolectric.buildActivity(HelpQueryActivity.class).setup().visible().get();
        Member.waitFor(() -> screen.queryAdapter != null);
        RecyclerView list = screen.chatList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.descriptionTV)).getText().toString());
        }
        int refund = shown.indexOf("I paid twice for one course.");
        assertTrue(shown.indexOf("The anatomy lecture stops after a minute.") < refund);

        list.findViewHolderForAdapterPosition(refund).itemView.performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(GarmeFenActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", ((HelpSupportChatModel.DataBean) chat.getSerializableExtra("querySelect")).getId());

        screen.addButton.performClick();
        assertEquals(HelpSupportActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
