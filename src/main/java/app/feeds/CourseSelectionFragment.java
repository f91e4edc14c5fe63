/*
 * Lists course streams for the host ChooseCatToPost screen and lets the user filter them by name.
 * The stream list and the stream-to-substream map both live on the host activity. loadStreams
 * fills the list from the map's keys, and a StreamAdapter renders the list with the map. A search
 * action builds a filtered list and map and swaps in a new adapter, while the close button swaps
 * back an adapter over the full shared list. The next button returns the host's searchText as the
 * result extra subCatsPrefs and finishes the activity, or warns when that text is empty.
 */
package app.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.AppUtils2;
import app.courses.adapter.StreamAdapter;

import com.renrolix.academy.app.Feeds.Activity.ChooseCatToPost;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CourseSelectionFragment extends Fragment {

    public MasterRegistrationResponse masterRegistrationResponse;
    public Context context;
    /**
     * Same object as context, cast in onAttach; its streamList and categoryMap are the data that
     * every adapter here shows.
     */
    public ChooseCatToPost activity;
    public RecyclerView courseRecyclerView;
    public StreamAdapter adapter;
    public Button nextButton;
    public RelativeLayout searchLayout, helloLayout;
    public EditText searchEditText;
    public ImageView closeSearchButton,backButton;


    public CourseSelectionFragment() {
        masterRegistrationResponse = new MasterRegistrationResponse();
    }

    public static CourseSelectionFragment newInstance() {
        Bundle args = new Bundle();
        CourseSelectionFragment fragment = new CourseSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a ChooseCatToPost; any other activity makes this cast throw
        // ClassCastException when the fragment attaches.
        activity = (ChooseCatToPost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not applied; initViews
        // fills the view fields that onViewCreated then uses.
        View rootView = inflater.inflate(R.layout.ibt_fragment_course_selection_, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, picking up changes made to the shared list or map while paused;
        // adapter is still null before onViewCreated runs.
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    private void initViews(View rootView) {

        courseRecyclerView = rootView.findViewById(R.id.ibt_course_selection_rv);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        nextButton = rootView.findViewById(R.id.course_selection_btn_next);
        backButton = rootView.findViewById(R.id.back);
        helloLayout = rootView.findViewById(R.id.helloRL);
        searchLayout = rootView.findViewById(R.id.searchRL);
        searchEditText = rootView.findViewById(R.id.ibt_course_selection_et);
        closeSearchButton = rootView.findViewById(R.id.close_search);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        nextButton.setVisibility(View.GONE);
        // The list lives on the activity, so clearing first stops loadStreams from appending a
        // second copy of every stream when the view is recreated.
        activity.streamList.clear();
        loadStreams();


        adapter = new StreamAdapter(activity, activity.streamList, activity.categoryMap);
        courseRecyclerView.setAdapter(adapter);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty((((ChooseCatToPost) context).searchText))) {
                    Intent date = new Intent();
                    date.putExtra("subCatsPrefs", ((ChooseCatToPost) context).searchText);
                    activity.setResult(Activity.RESULT_OK, date);
                    activity.finish();
                } else {
                    Snackbar.make(view, getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
                }

            }
        });

        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.hideKeyboard(activity);
                searchEditText.getText().clear();
                // activity.streamList is the full list filled by loadStreams, so rebuilding the
                // adapter over it and the full map undoes any search filter.
                if (activity.streamList != null) {
                    adapter = new StreamAdapter(activity, activity.streamList, activity.categoryMap);
                    courseRecyclerView.setAdapter(adapter);

                } else {
                    loadStreams();
                    adapter = new StreamAdapter(activity, activity.streamList, activity.categoryMap);
                    courseRecyclerView.setAdapter(adapter);
                }


            }


        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions are consumed without filtering, so only the search key runs
                // the query.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }

                ArrayList<StreamResponse> query_streamList = new ArrayList<>();
                ArrayList<SubStreamResponse> sub_streamList = new ArrayList<>();
                LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> query_categoryMap = new LinkedHashMap<>();

                // Matches a case-insensitive substring of the stream name; for example, the query
                // "sci" keeps a stream named "Science".
                for (StreamResponse streamResponse : activity.streamList)

                    if (streamResponse.getText_name().toLowerCase().contains(v.getText().toString().toLowerCase())
                            || streamResponse.getText_name().equalsIgnoreCase(v.getText().toString())) {

                        query_streamList.add(streamResponse);

                        // Streams come from the map's keys via loadStreams, so this lookup finds
                        // the stream's entry; only substreams whose parent_id equals the stream's
                        // id are kept.
                        ArrayList<SubStreamResponse> subStreamResponse = activity.categoryMap.get(streamResponse);
                        for (SubStreamResponse subStreamResponse1 : subStreamResponse) {
                            if (subStreamResponse1.getParent_id().equals(streamResponse.getId())) {
                                sub_streamList.add(subStreamResponse1);
                            }
                        }

                        query_categoryMap.put(streamResponse, sub_streamList);
                        // A fresh list per stream keeps each map value separate; reusing one list
                        // would merge the substreams of every matched stream.
                        sub_streamList = new ArrayList<>();

                    }


                // With no match, the current list and the open keyboard stay as they are.
                if (!query_streamList.isEmpty()) {
                    adapter = new StreamAdapter(activity, query_streamList, query_categoryMap);
                    courseRecyclerView.setAdapter(adapter);
                    AppUtils2.hideKeyboard(activity);
                }


                return true;
            }
        });


    }

    /**
     * Appends in the map's key order without clearing, so callers clear streamList first to avoid
     * duplicates.
     */
    private void loadStreams() {
        for (StreamResponse streamResponse : activity.categoryMap.keySet()) {
            activity.streamList.add(streamResponse);

        }
    }


}
