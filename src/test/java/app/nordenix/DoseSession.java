package app.nordenix;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.feeds.Member;

import static org.robolectric.Shadows.shadowOf;

/** Test help for the daily-dose screens: the home screen's left menu. */
public final class DoseSession {

    /** The home screen as the signed-in user sees it, and the screen that a left-menu entry starts there. */
    public static Intent openFromLeftMenu(String name) throws Exception {
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedsActivity.class)
                .putExtra("type", "Feeds")).setup().get();
        RecyclerView menu = home.findViewById(R.id.leftNavRV);
        View[] entry = new View[1];
        Member.waitFor(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView text = menu.getChildAt(i).findViewById(R.id.nameTV);
                entry[0] = text != null && name.contentEquals(text.getText()) ? menu.getChildAt(i) : entry[0];
            }
            return entry[0] != null;
        });
        entry[0].performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
