package com.renrolix.academy.app.video.Activity;

import app.feeds.Member;
import android.content.Intent;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.video.Model.chatPojo;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingYoutubeTest {

    @Test
    public void liveChatShowsOwnQuestionsAndTheAdminsAnswersAndWatchTimeGoesToTheServer() throws Exception {
        User user = Member.signIn("asha@learning-portal.example", "Learn@123");
        Video video = VideoSession.video("701");
        video.video_type = "4";
        video.chat_node = "live_701";
        ActivityController<LiveStreamingYoutube> live = Robolectric.buildActivity(LiveStreamingYoutube.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveStreamingYoutube.class).putExtra("data", video).putExtra("type", "video")
                        .putExtra("total_time", "600").putExtra("video_id", "701")).setup();
        LiveStreamingYoutube screen = live.get();

        screen.sendImage.performClick();
        screen.messageInput.setText("Is the thoracic duct on the left?");
        screen.sendImage.performClick();
        Member.waitFor(() -> screen.chatMessages.size() == 1);
        assertEquals("Is the thoracic duct on the left?", screen.chatMessages.get(0).getMessage());

        DatabaseReference chat = FirebaseDatabase.getInstance().getReference().child("Renrolix_appsquadz/live_701");
        chat.push().setValue(new chatPojo("4", "Which nerve is it?", "Karan Shah", "", "1", "", "android", ""));
        chatPojo answer = new chatPojo("0", "Yes, it drains into the left subclavian vein.", "Admin", "", "admin", "", "web", "");
        answer.original = screen.chatMessages.get(0);
        chat.push().setValue(answer);
        chatPojo toAnother = new chatPojo("0", "The ulnar nerve.", "Admin", "", "admin", "", "web", "");
        toAnother.original = new chatPojo("4", "Which nerve is it?", "Karan Shah", "", "1", "", "android", "");
        chat.push().setValue(toAnother);
        chat.push().setValue(new chatPojo("0", "The session ends at six.", "Admin", "", "admin", "", "web", ""));
        Member.waitFor(() -> screen.chatMessages.size() == 3);
        assertEquals("Yes, it drains into the left subclavian vein.", screen.chatMessages.get(1).getMessage());
        assertEquals("The session ends at six.", screen.chatMessages.get(2).getMessage());
        assertEquals(user.getId(), screen.chatMessages.get(0).getId());

        Path log = Paths.get(System.getProperty("jdk.net.hosts.file")).resolveSibling("server.log");
        long before = reports(log);
        LiveStreamingYoutube.resumeTimeCount(screen);
        Member.waitFor(() -> reports(log) > before);
        live.pause();
        assertEquals(false, LiveStreamingYoutube.isTimeVideoCounting());
    }

    private static long reports(Path log) {
        try {
            return Files.readAllLines(log).stream().filter(line -> line.contains("update_video_view_time -> 200")).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
