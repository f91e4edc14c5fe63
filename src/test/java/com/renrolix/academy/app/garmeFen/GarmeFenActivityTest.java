package com.renrolix.academy.app.garmeFen;

import app.feeds.Member;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.garmeFen.model.HelpSupportChatModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.anim.SignIn;

import static org.junit.Assert.assertEquals;

/** One help query's replies, and a reply sent while the query is open. */
@RunWith(RobolectricTestRunner.class)
public class GarmeFenActivityTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
    }

    private GarmeFenActivity open(String query) {
        HelpSupportChatModel.DataBean bean = new Gson().fromJson(query, HelpSupportChatModel.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarmeFenActivity.class).putExtra("querySelect", bean);
        return Robolectric.buildActivity(GarmeFenActivity.class, intent).setup().visible().get();
    }

    private static TextView row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsTheRepliesAndSendsOne() throws Exception {
        GarmeFenActivity chat = open("{\"id\":\"1\",\"description\":\"The anatomy lecture stops after a minute.\",\"time\":\"1733900000\",\"close_date\":\"0\"}");
        Member.waitFor(() -> chat.chatAdapter != null);
        int before = chat.chatAdapter.getItemCount();
        assertEquals("Please update the app and try again.", row(chat.chatList, 0, R.id.reciever_chat).getText().toString());
        assertEquals("Updated, it still stops at the same place.", row(chat.chatList, 1, R.id.sender_chat).getText().toString());

        chat.sendButton.performClick();
        assertEquals("Please enter some Text", ShadowToast.getTextOfLatestToast());

        chat.messageInput.setText("It works now, thank you.");
        Object previous = chat.chatAdapter;
        chat.sendButton.performClick();
        Member.waitFor(() -> chat.chatAdapter != previous);
        assertEquals("Your reply has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, chat.chatAdapter.getItemCount());
        assertEquals("It works now, thank you.", row(chat.chatList, before, R.id.sender_chat).getText().toString());
        assertEquals("", chat.messageInput.getText().toString());
    }

    @Test
    public void aClosedQueryTakesNoReply() throws Exception {
        GarmeFenActivity chat = open("{\"id\":\"2\",\"description\":\"I paid twice for one course.\",\"time\":\"1733000000\",\"close_date\":\"1733200000\"}");
        Member.waitFor(() -> chat.chatAdapter != null);
        assertEquals(View.GONE, chat.sendingLayout.getVisibility());
        assertEquals(1, chat.chatAdapter.getItemCount());
    }
}
