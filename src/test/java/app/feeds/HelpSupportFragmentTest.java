package app.feeds;

import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Common.model.Menu;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivityTest;
import com.renrolix.academy.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HelpSupportFragmentTest {

    private static Fragment page(FeedsActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theFeedbackMenuPageSendsAQueryAndReturnsToTheFeed() throws Exception {
        Member.join();
        FeedsActivity home = FeedsActivityTest.home();
        for (Menu menu : home.menuResponse.getData().getLeftMenu()) {
            if ("Feedback".equals(menu.getName())) home.handleMenuClick(menu);
        }
        Member.waitFor(() -> page(home) instanceof HelpSupportFragment);
        HelpSupportFragment feedback = (HelpSupportFragment) page(home);
        feedback.descriptionEditText.setText("Add a dark theme to the PDF reader.");
        feedback.submitButton.performClick();
        assertEquals(home.getString(R.string.helpers_required), String.valueOf(feedback.titleInputLayout.getError()));

        feedback.titleEditText.setText("PDF reader");
        ((RadioButton) feedback.optionGroup.getChildAt(0)).setChecked(true);
        feedback.submitButton.performClick();
        Member.waitFor(() -> page(home) instanceof FeedsFragment);
        JSONObject query = Member.post("data_model/user/user_queries/get_my_queries", "").getJSONArray("data").getJSONObject(0);
        assertEquals("PDF reader", query.getString("title"));
        assertEquals("General", query.getString("category"));
    }
}
