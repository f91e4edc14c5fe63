package com.renrolix.academy.app.Profile.RewardPoints;

import app.feeds.Member;
import android.content.Intent;
import android.view.View;

import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.anim.SignIn;
import app.feeds.RewardPointsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward figures come from the user's transactions on the server; the buttons open the list and share the invite. */
@RunWith(RobolectricTestRunner.class)
public class RewardPointsActivityTest {

    @Test
    public void showsTheFiguresThenTheTransactionsAndTheInvite() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        RewardPointsActivity screen = Robolectric.buildActivity(RewardPointsActivity.class).setup().visible().get();
        RewardPointsFragment rewards = (RewardPointsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_study);
        Member.waitFor(() -> rewards.coinBalanceTV.length() > 0);

        String rs = screen.getString(R.string.rs);
        assertEquals("800", rewards.coinBalanceTV.getText().toString());
        assertEquals("500", rewards.coinsValueTV.getText().toString());
        assertEquals(rs + "8.00", rewards.walletBalanceTV.getText().toString());
        assertEquals(rs + "5.00", rewards.earnedValueTV.getText().toString());
        assertEquals("100 " + screen.getString(R.string.coins) + " = " + rs + " 1", rewards.conversionValueTV.getText().toString());

        rewards.showTransactionBtn.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals("reward_transaction_fragment", list.getStringExtra("frag_type"));

        rewards.inviteBtn.performClick();
        Member.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://quizline.example/"));
    }
}
