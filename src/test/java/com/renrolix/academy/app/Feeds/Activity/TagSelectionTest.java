package com.renrolix.academy.app.Feeds.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feeds.Member;
import app.feeds.NewPostFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagSelectionTest {

    static void pick(PostActivity writing, NewPostFragment newPost, boolean tick) throws Exception {
        newPost.addUserTagLayout.performClick();
        Intent request = shadowOf(writing).getNextStartedActivityForResult().intent;
        TagSelection tags = Robolectric.buildActivity(TagSelection.class, request).setup().get();
        Member.waitFor(() -> tags.adapter != null);
        if (tick) {
            Member.layout(tags.userListRecycler);
            tags.userListRecycler.getChildAt(0).performClick();
            tags.nextText.performClick();
        } else {
            tags.onBackPressed();
        }
        shadowOf(writing).receiveResult(request, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
    }

    @Test
    public void anExpertTickedInTheListIsTaggedOnTheNewPost() throws Exception {
        Member.join();
        PostActivity writing = Robolectric.buildActivity(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("frag_type", "post_frag")).setup().get();
        NewPostFragment newPost = (NewPostFragment) writing.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        pick(writing, newPost, false);
        assertEquals(0, newPost.taggedPeopleLayout.getChildCount());
        pick(writing, newPost, true);
        assertEquals(1, newPost.taggedPeopleLayout.getChildCount());
        assertEquals("Dr. Ravi Kumar", ((TextView) newPost.taggedPeopleLayout.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());
    }
}
