/*
 * Picks a fragment from the "frag_type" extra and adds it to container_study in the activity_study
 * layout. It handles two values, "study_quiz" and "current_affair"; any other value leaves the
 * container empty. The persistent-state onCreate overload leads to the same setup.
 */
package com.renrolix.academy.app.NordeNix.Activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;

import app.nordenix.article.CurrentAffairFragment;
import app.nordenix.article.QuizFeedFragment;

public class NordeNixActivity extends AppCompatActivity {
    public String frag_type;


    /**
     * Hands off to the one-argument onCreate, so this entry point builds the same screen and
     * ignores persistentState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        if (getIntent().getExtras() != null) {
            frag_type = getIntent().getExtras().getString("frag_type");
        }
        // The chosen fragment is added on every creation, including recreation, since
        // savedInstanceState is not checked.
        if (frag_type.equals("study_quiz")) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_study, QuizFeedFragment.newInstance()).commit();
        } else if (frag_type.equals("current_affair")) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_study, CurrentAffairFragment.newInstance("user_post_type_current_affair")).commit();
        }
    }
}
