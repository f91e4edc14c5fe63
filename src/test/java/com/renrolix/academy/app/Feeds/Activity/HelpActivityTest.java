package com.renrolix.academy.app.Feeds.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The FAQ sections open into their questions, and a question into its answer. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensASectionAndAnAnswer() {
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
        String[] sections = screen.getResources().getStringArray(R.array.faqArray);
        assertEquals(sections.length, screen.faqRecyclerView.getAdapter().getItemCount());

        View coins = row(screen.faqRecyclerView, 2);
        assertEquals(sections[2], ((TextView) coins.findViewById(R.id.listTitle)).getText().toString());
        coins.findViewById(R.id.RL_faq).performClick();
        RecyclerView questions = coins.findViewById(R.id.navRV);
        assertEquals(View.VISIBLE, questions.getVisibility());
        assertEquals(screen.getResources().getStringArray(R.array.coinsFaq).length, questions.getAdapter().getItemCount());

        View question = row(questions, 0);
        assertEquals(screen.getResources().getStringArray(R.array.coinsFaq)[0], ((TextView) question.findViewById(R.id.questiontextTV)).getText().toString());
        question.findViewById(R.id.parentLL).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.lowerViewItem).getVisibility());
        assertEquals(screen.getResources().getStringArray(R.array.coinsFaqAns)[0], ((TextView) question.findViewById(R.id.answertextTV)).getText().toString());

        coins.findViewById(R.id.RL_faq).performClick();
        assertEquals(View.GONE, questions.getVisibility());
    }
}
