package app.nordenix.article;

import app.anim.SignIn;
import app.feeds.Member;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.leftNavMenuItems.ArticleViewPagerActivity;
import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;
import com.renrolix.academy.app.NordeNix.Activity.ArticleDoseTag;
import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.anim.CryptoUtils;
import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ArticleDetailFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Daily News as its tile opens it, and the pager that its first article opens. */
    private ArticleViewPagerActivity openFirstArticle() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        NordeNix news = Robolectric.buildActivity(NordeNix.class, new Intent(context, NordeNix.class).putExtra("frag_type", "user_post_type_article")).setup().get();
        RecyclerView days = ((PostFeedFragment) news.getSupportFragmentManager().findFragmentById(R.id.container_study)).recyclerView;
        Member.waitFor(() -> days.getChildCount() == 2);
        ((RecyclerView) days.getChildAt(0).findViewById(R.id.quizRV)).getChildAt(0).findViewById(R.id.readClickLL).performClick();
        return Robolectric.buildActivity(ArticleViewPagerActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
    }

    private static ArticleDetailFragment page(ArticleViewPagerActivity pager) {
        return (ArticleDetailFragment) pager.mFragmentList.get(pager.viewPager.getCurrentItem());
    }

    @Test
    public void anArticleIsReadSwipedToTheNextEnlargedListenedToAndShared() throws Exception {
        ArticleViewPagerActivity pager = openFirstArticle();
        assertEquals("Five facts about the thoracic duct", page(pager).titleView.getText().toString());

        pager.rightNavButton.performClick();
        ArticleDetailFragment second = page(pager);
        assertEquals("Reading a pressure-volume loop", second.titleView.getText().toString());
        float sp = pager.getResources().getDisplayMetrics().scaledDensity;
        second.fontLayout.performClick();
        assertEquals(15, second.descriptionView.getTextSize() / sp, 0.01);
        second.fontLayout.performClick();
        second.fontLayout.performClick();
        assertEquals(13, second.descriptionView.getTextSize() / sp, 0.01);

        second.listenLayout.performClick();
        assertEquals(second.descriptionView.getText().toString(), shadowOf(second.textToSpeech).getLastSpokenText());

        second.shareLayout.performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals("https://www.share.example/?postId=874", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anArticleIsBookmarkedItsTagListsItsArticlesAndCopiedTextBecomesANoteButABlankNoteIsRefused() throws Exception {
        ArticleViewPagerActivity pager = openFirstArticle();
        ArticleDetailFragment article = page(pager);
        boolean saved = article.post.is_bookmarked();
        article.bookmarkLayout.performClick();
        Member.waitFor(() -> article.post.is_bookmarked() != saved);

        article.tagsRecycler.getChildAt(0).findViewById(R.id.tagButton).performClick();
        Intent tagged = shadowOf(pager).getNextStartedActivity();
        assertEquals(ArticleDoseTag.class.getName(), tagged.getComponent().getClassName());
        assertEquals("Anatomy", ((NoteTags) tagged.getSerializableExtra("noteTags")).getTag_name());
        ArticleDoseTag list = Robolectric.buildActivity(ArticleDoseTag.class, tagged).setup().get();
        RecyclerView days = ((PostFeedFragment) list.getSupportFragmentManager().findFragmentById(R.id.container_study)).recyclerView;
        Member.waitFor(() -> days.getChildCount() == 1);
        assertEquals(list.getString(R.string.daily_news), list.titleView.getText().toString());

        ((ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("article", "cisterna chyli"));
        EditText note = ShadowDialog.getLatestDialog().findViewById(R.id.noteTV);
        assertEquals("cisterna chyli", note.getText().toString());
        note.setText(" ");
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn)).performClick();
        assertEquals(pager.getString(R.string.helpers_required), note.getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        note.setText("cisterna chyli");
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn)).performClick();
        Member.waitFor(() -> notes().contains("cisterna chyli"));
    }

    /** The user's notes as the server holds them. */
    static String notes() {
        try {
            String answer = MakeMyExam.createService(APIInterface.class).getMyNotesData(null, null).execute().body();
            return new JSONObject(CryptoUtils.decrypt(answer, CryptoUtils.getKey(), CryptoUtils.getIv())).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
