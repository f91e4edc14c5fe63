/*
 * Hosts the category-choosing fragments for a new post, using the stream to sub-stream map that
 * the settings screen cached under "category". If the map has more than one stream, the first
 * screen is CourseSelectionFragment. Otherwise it goes straight to ExamSubCategoryFragment for the
 * only stream. Back handling finishes with RESULT_CANCELED from whichever fragment came first.
 */
package com.renrolix.academy.app.Feeds.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;

import app.anim.AppUtils2;
import app.feeds.CourseSelectionFragment;
import app.feeds.ExamSubCategoryFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChooseCatToPost extends AppCompatActivity {

    public int selectedIndex = 0;
    public String searchText = "";
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap;
    public LinkedHashMap<StreamResponse, LinkedHashMap<SubStreamResponse, Boolean>> selectedSubStreams;

    public Course_subject_master masterCourse;
    public StreamResponse selectedStream = new StreamResponse();
    public SubStreamResponse selectedSubStream = new SubStreamResponse();
    public ArrayList<StreamResponse> streamList;
    public ArrayList<SubStreamResponse> subStreamList;

    public String selectedCategoryIds;


    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        if (fragment instanceof CourseSelectionFragment) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (fragment instanceof ExamSubCategoryFragment && categoryMap.keySet().size() == 1) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container_activity);


        // The map is read back from the same key AppSettingsActivity writes. Its insertion order
        // follows the master category order.
        categoryMap = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getPrefs(this).getObject("category");

        selectedSubStreams = new LinkedHashMap<>();
        streamList = new ArrayList<>();

        //bring the right fragment

        if (categoryMap.keySet().size() > 1) {
            // A recreated activity already has its fragments restored, so they are added only on a
            // fresh start.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fragment_FL, CourseSelectionFragment.newInstance()).commit();
        } else {
            collectStreams();

            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment_FL, ExamSubCategoryFragment.newInstanceWithList(streamList.get(0),streamList.get(0).getText_name(), categoryMap.get(streamList.get(0))))
                    .addToBackStack("sub_cat").commit();

        }
    }

    /**
     * Copies the streams in map order, so index 0 is the first and, on this path, only stream.
     */
    private void collectStreams() {
        for (StreamResponse streamResponse : categoryMap.keySet()) {
            streamList.add(streamResponse);
        }
    }
}
