package dlp.fragment;

import app.feeds.Member;
import android.content.Context;
import android.content.Intent;

import com.renrolix.academy.app.DLP.Activity.DLPItemsActivity;
import com.renrolix.academy.app.DLP.Activity.DLPItemsPdfActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Practice.pdf_viwer.PDF_DetailScreen;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import dlp.adapter.DlpItemsAdapter;
import dlp.adapter.DlpPdfAdapter;
import dlp.adapter.DlpResponseAdapter;

import static app.course.examprep.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DlpFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aStudyPackOpensItsTopicsWhoseDocumentsOpenInTheViewer() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        // the packs open from the home screen's left menu
        FeedsActivity host = Robolectric.buildActivity(FeedsActivity.class, new Intent(context, FeedsActivity.class).putExtra("type", "Feeds"))
                .setup().get();
        androidx.recyclerview.widget.RecyclerView menu = app.course.examprep.Screens.view(host, R.id.leftNavRV);
        app.course.examprep.Screens.tap(app.course.examprep.Screens.shown(menu, "DLP"), "DLP");
        Member.waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DlpFragment
                && ((DlpFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).recyclerView.findViewHolderForAdapterPosition(1) != null);
        DlpFragment packs = (DlpFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(2, packs.dlpArrayList.size());
        DlpResponseAdapter.DlpResponseViewHolder pack = (DlpResponseAdapter.DlpResponseViewHolder) packs.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Anatomy notes pack", pack.titleView.getText().toString());

        tap(pack.itemView, "Anatomy notes pack");
        DLPItemsActivity topics = Robolectric.buildActivity(DLPItemsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Member.waitFor(() -> topics.recyclerView.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Anatomy notes pack", topics.toolbarTitle.getText().toString());
        DlpItemsAdapter.DlpItemsViewHolder thorax = (DlpItemsAdapter.DlpItemsViewHolder) topics.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Thorax", thorax.nameView.getText().toString());
        DlpItemsAdapter.DlpItemsViewHolder upperLimb = (DlpItemsAdapter.DlpItemsViewHolder) topics.recyclerView.findViewHolderForAdapterPosition(0);
        Member.waitFor(() -> upperLimb.subItemsRecycler.findViewHolderForAdapterPosition(0) != null);
        tap(upperLimb.subItemsRecycler.findViewHolderForAdapterPosition(0).itemView, "Brachial plexus");

        DLPItemsPdfActivity documents = Robolectric.buildActivity(DLPItemsPdfActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        Member.waitFor(() -> documents.recyclerView.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Brachial plexus", documents.toolbarTitle.getText().toString());
        DlpPdfAdapter.DlpPdfViewHolder injuries = (DlpPdfAdapter.DlpPdfViewHolder) documents.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Nerve injuries of the arm", injuries.titleView.getText().toString());
        tap(injuries.itemView, "View");

        PDF_DetailScreen viewer = Robolectric.buildActivity(PDF_DetailScreen.class, shadowOf(documents).getNextStartedActivity()).setup().get();
        Member.waitFor(() -> viewer.adapter != null);
        assertEquals("Nerve injuries of the arm", viewer.pdf_name.getText().toString());
        assertTrue(new String(Files.readAllBytes(new File(viewer.getCacheDir(), "1032.pdf").toPath())).contains("(Nerve injuries of the arm) Tj"));

        // a document that the file host doesn't have
        PDF_DetailScreen none = Robolectric.buildActivity(PDF_DetailScreen.class, new Intent(context, PDF_DetailScreen.class)
                .putExtra("title", "Lost notes").putExtra("url", "https://cdn.example/pdf/1099.pdf").putExtra("is_download", true)).setup().get();
        Member.waitFor(() -> "Something went Wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, none.adapter);
    }
}
