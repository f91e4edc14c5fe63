package com.renrolix.academy.app.Common.leftNavMenuItems;

import app.anim.SignIn;
import app.feeds.Member;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyNotesActivityTest {

    private static String firstNote(MyNotesActivity screen) {
        return ((TextView) screen.notesRecyclerView.getChildAt(0).findViewById(R.id.notes_title)).getText().toString();
    }

    @Test
    public void theLeftMenuOpensTheNotesWhereANoteIsEditedButNotEmptiedAndDeleted() throws Exception {
        String userId = SignIn.as("asha@learning-portal.example", "Learn@123").getId();
        MakeMyExam.createService(APIInterface.class).addMyNotesData(userId, "Thoracic duct: left venous angle", "user_post_type_article", "875").execute();
        Intent notes = DoseSession.openFromLeftMenu("My Notes");
        assertEquals(MyNotesActivity.class.getName(), notes.getComponent().getClassName());
        MyNotesActivity screen = Robolectric.buildActivity(MyNotesActivity.class, notes).setup().get();
        Member.waitFor(() -> screen.notesRecyclerView.getChildCount() > 0 && firstNote(screen).startsWith("Thoracic duct"));
        int count = screen.notesAdapter.getItemCount();

        screen.notesRecyclerView.getChildAt(0).findViewById(R.id.edit_tv).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText text = edit.findViewById(R.id.noteTV);
        text.setText("");
        ((Button) edit.findViewById(R.id.submitBtn)).performClick();
        assertEquals(screen.getString(R.string.helpers_required), text.getError().toString());
        assertTrue(edit.isShowing());
        text.setText("Thoracic duct: drains into the left venous angle");
        ((Button) edit.findViewById(R.id.submitBtn)).performClick();
        Member.waitFor(() -> firstNote(screen).equals("Thoracic duct: drains into the left venous angle"));

        screen.notesRecyclerView.getChildAt(0).findViewById(R.id.view_reference).performClick();
        assertEquals("875", ((PostResponse) shadowOf(screen).getNextStartedActivity().getSerializableExtra("articlePos")).getId());

        screen.notesRecyclerView.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(() -> count == 1 ? screen.noDataText.getVisibility() == View.VISIBLE : screen.notesAdapter.getItemCount() == count - 1);
    }
}
