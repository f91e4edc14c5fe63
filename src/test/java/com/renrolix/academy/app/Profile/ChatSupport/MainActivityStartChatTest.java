package com.renrolix.academy.app.Profile.ChatSupport;

import android.os.Looper;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renrolix.academy.app.Model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.anim.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's chat node is read into one entry per message, and read again when it changes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartChatTest {

    private static Map<String, String> message(String sender, String text, String time) {
        Map<String, String> message = new HashMap<>();
        message.put("SenderId", sender);
        message.put("Message", text);
        message.put("TimeStamp", time);
        message.put("ImageUrl", "");
        return message;
    }

    @Test
    public void loadsTheMessagesOfTheUsersChat() {
        User user = new User();
        user.id = "1";
        AppPreferences.getInstance().setUser(user);
        FirebaseDatabase.instance = null;
        DatabaseReference chat = FirebaseDatabase.getInstance().getReference().child("1");
        chat.child("Status").setValue("open");
        chat.child("m1").setValue(message("1", "My video does not play.", "1733900000000"));
        chat.child("m2").setValue(message("0", "Which video is it?", "1733900060000"));
        FirebaseDatabase.getInstance().getReference().child("2").child("m1").setValue(message("2", "Someone else's chat", "1733900000000"));

        MainActivityStartChat screen = Robolectric.buildActivity(MainActivityStartChat.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.arrayListHoldinHash.size());
        assertEquals(View.GONE, screen.progress.getVisibility());

        chat.child("m3").setValue(message("1", "The anatomy one.", "1733900120000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, screen.arrayListHoldinHash.size());
    }
}
