/*
 * Shows one course item's attachments as a vertical list, where the "type" extra decides whether
 * that list holds the item's PDFs, its objective or subjective tests, or its quizzes, and which
 * title goes in the toolbar. onCreate reads the extras into fields and then calls initViews, which
 * looks up the views and hands the chosen list to one of three show methods. Each show method
 * either installs a matching adapter and reveals the scroll container, or hides the container and
 * shows the no-data text when the list is null or empty.
 */
package com.renrolix.academy.app.Courses.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.CoursePDF;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;

import app.course.adapter.PdfAdapter;
import app.course.adapter2.QuizAdapter;
import app.course.adapter2.StudyTestAdapter;
import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class CoursePdfActivity extends AppCompatActivity {

    public Context context;
    public TextView titleTextView, noDataTextView;
    public ImageView imageView;
    public NestedScrollView mainScrollView;
    /**
     * Replaced by the "type" extra in onCreate, then compared case-insensitively in initViews
     * against "pdf", "testo", "tests" and "quiz".
     */
    public String type="";
    public Video video;
    /**
     * Passed on to the quiz and test adapters only; PdfAdapter does not receive it.
     */
    public SinglestudyModel singleStudyModel;
    public RecyclerView itemsRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Applied before setContentView, so the layout is inflated after the locale is set;
        // onResume applies it again.
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_dlp_items_pdf);

        Toolbar toolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);

        // Every branch of initViews reads video, so the extras must carry a "video" entry along
        // with "type".
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        video = (Video) bundle.getSerializable("video");
        singleStudyModel = (SinglestudyModel) bundle.getSerializable("singleStudy");
        // Must run after the fields are read, because it dispatches on type and reads video.
        initViews();
    }
    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }
    private void initViews() {
        itemsRecyclerView = findViewById(R.id.recycler_dlp_items_pdf);
        itemsRecyclerView.setNestedScrollingEnabled(false);
        titleTextView = findViewById(R.id.toolbartitleTV);
        noDataTextView = findViewById(R.id.tv_no_data_found);
        mainScrollView = findViewById(R.id.ll_main);
        imageView = findViewById(R.id.imageIV);
        // INVISIBLE rather than GONE, so the image still keeps its space in the layout.
        imageView.setVisibility(View.INVISIBLE);
        // Matching ignores case, so "PDF" takes the first branch. Any other value, such as
        // "video", reaches the final else branch, where showPdfs(null) shows the no-data text.
        if(type.equalsIgnoreCase("pdf")) {
            titleTextView.setText(video.getTitle());
            showPdfs(video.getPdf());
        }else if(type.equalsIgnoreCase("testo")) {
            titleTextView.setText(video.getTest_json().getObjective().getTitle());
            showTests(video.getTest_json().getObjective().getTestList());
        }else if(type.equalsIgnoreCase("tests")) {
            titleTextView.setText(video.getTest_json().getSubjective().getTitle());
            showTests(video.getTest_json().getSubjective().getTestList());
        }else if(type.equalsIgnoreCase("quiz")) {
            titleTextView.setText(video.getTest_json().getQuiz().getTitle());
            showQuizzes(video.getTest_json().getQuiz().getTestList());
        }else{
            titleTextView.setText(video.getTitle());
            showPdfs(null);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only the default back handling runs, which closes the screen, just as the toolbar's up
        // arrow does through finish().
        super.onBackPressed();  // Call the superclass method

    }

    /**
     * Null and empty lists lead to the same no-data state. The cast to Activity holds because
     * onCreate sets context to this activity.
     */
    private void showQuizzes(ArrayList<Quiz_Basic_Info> testList) {
        if (testList != null) {
            if (testList.size() > 0) {
                mainScrollView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                // A new vertical layout manager is created on every call, so calling it again
                // replaces the earlier one.
                itemsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                itemsRecyclerView.setAdapter(new QuizAdapter((Activity) context,singleStudyModel, testList));

            } else {
                mainScrollView.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mainScrollView.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves both objective ("testo") and subjective ("tests") lists, with StudyTestAdapter in
     * place of QuizAdapter.
     */
    private void showTests(ArrayList<Quiz_Basic_Info> testList) {
        if (testList != null) {
            if (testList.size() > 0) {
                mainScrollView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                itemsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                itemsRecyclerView.setAdapter(new StudyTestAdapter((Activity) context,singleStudyModel, testList));
            } else {
                mainScrollView.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mainScrollView.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached for "pdf" with the video's PDF list, and with null for any unknown type.
     */
    private void showPdfs(List<CoursePDF> pdfs) {
        if (pdfs != null) {
            if (pdfs.size() > 0) {
                mainScrollView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                itemsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                itemsRecyclerView.setAdapter(new PdfAdapter(context,pdfs));
            } else {
                mainScrollView.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mainScrollView.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }
}
