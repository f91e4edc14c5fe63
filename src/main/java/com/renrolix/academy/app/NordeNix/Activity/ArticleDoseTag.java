/*
 * Hosts the article feed or the articles list in the activity_daily_dose layout, chosen by the
 * "frag_type" extra. onCreate reads the intent extras, sets the toolbar title and puts one
 * fragment in container_study. The incoming note tags go to whichever fragment is chosen. The
 * toolbar back button and the system back press both end in goBack, which finishes the activity.
 */
package com.renrolix.academy.app.NordeNix.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;
import com.renrolix.academy.app.R;

import app.nordenix.article.PostFeedFragment;
import app.study.ui.ArticlesFragment;

public class ArticleDoseTag extends AppCompatActivity {

    public ImageView backButton, arrowIcon, calendarIcon;
    public TextView titleView, subtitleView;
    public String fragType, title, courseType, courseTitle, courseId;
    public RelativeLayout toolbar, titleContainer;
    public NoteTags noteTags;


    /**
     * The back press finishes the activity instead of popping the back stack, so the entry pushed
     * for the articles list is never popped from here.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_dose);
        toolbar = findViewById(R.id.activity_daily_dose_toolbar);
        titleView = toolbar.findViewById(R.id.title);
        subtitleView = toolbar.findViewById(R.id.toolbarsubtitleTV);
        arrowIcon = toolbar.findViewById(R.id.downarrowIV);
        titleContainer = toolbar.findViewById(R.id.titleRL);
        calendarIcon = toolbar.findViewById(R.id.imageCalIV);
        // The date picker is never offered on this screen, so the icon stays hidden for both
        // fragment types.
        calendarIcon.setVisibility(View.GONE);
        backButton = toolbar.findViewById(R.id.ibt_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // The intent must carry "frag_type", because it is compared below with no default. The
        // other extras stay null when absent and are passed on as they are.
        if (getIntent().getExtras() != null) {
            fragType = getIntent().getExtras().getString("frag_type");
            noteTags = (NoteTags) getIntent().getSerializableExtra("noteTags");
            // The sender must use these exact key spellings, or the course fields stay null.
            courseType = getIntent().getStringExtra("caursesType");
            courseTitle = getIntent().getStringExtra("caursesTitle");
            courseId = getIntent().getStringExtra("caursesId");
        }

        if (fragType.equals("user_post_type_article")) {
            title = getResources().getString(R.string.daily_news);
            titleView.setText(title);
            // The fragment is added only on a fresh start; after recreation the fragment manager
            // restores the existing one, so adding again would stack a second copy.
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, PostFeedFragment.newInstance("user_post_type_article", noteTags)).commit();
        } else {
            title = getResources().getString(R.string.articles);
            titleView.setText(title);
            // This branch runs on every creation, including after recreation, and replaces
            // whatever the container holds.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_study, ArticlesFragment.newInstance(courseId, courseType, courseTitle, noteTags)).addToBackStack("study_concepts").commit();
        }
    }


    /**
     * Ends the activity and plays the shared-element return transition if one was set up.
     */
    public void goBack() {
        supportFinishAfterTransition();
    }
}
