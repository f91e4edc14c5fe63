/*
 * Shows a list of course search results handed in by the caller, so it makes no request of its
 * own. newInstance packs the list into the arguments, and onViewCreated reads it back and hands it
 * to the list adapter. onCreate registers the fragment as the host's current fragment. The view
 * setup hides the host's own toolbar and shows a search toolbar with a back button. The title is
 * the last saved search query, or a default caption when none is stored.
 */
package app.course.examprep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.course.adapter2.CourseListAdapter2;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Needs a BaseABNavActivity host: onCreate and onViewCreated both cast the base class's activity
 * field to it.
 */
public class CurrentAffairsSearchFragment extends BaseNetworkFragment{

    public ArrayList<Courselist> courseList;
    public CourseListAdapter2 nordeNixAdapter;
    public RecyclerView nordeNixList;
    public ImageView backButton;
    public RelativeLayout searchToolbar;
    public TextView searchTitle;

    /**
     * The list goes into the arguments as a Serializable under "course_data", the same key
     * onViewCreated reads back. Because of this, the results survive fragment re-creation.
     */
    public static CurrentAffairsSearchFragment newInstance(ArrayList<Courselist> courseList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", courseList);
        CurrentAffairsSearchFragment fragment = new CurrentAffairsSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Marks this fragment as the host's current fragment before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseABNavActivity) activity).currentFragment = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchToolbar = view.findViewById(R.id.search_toolbar);
        searchToolbar.setVisibility(View.VISIBLE);
        searchTitle = view.findViewById(R.id.tv_search_title);

        backButton = view.findViewById(R.id.back_search);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        ((BaseABNavActivity) activity).toolbar.setVisibility(View.GONE);
        // Uses the "searched_query" preference for the title when it is present; otherwise it
        // falls back to the generic search-result string.
        if (!AppUtils.isPrefMissing("searched_query"))
            searchTitle.setText(AppPreferences.getInstance().
                    getString("searched_query"));
        else
            searchTitle.setText(getString(R.string.search_result));
        nordeNixList = view.findViewById(R.id.ibt_daily_dose_RV);
        // The results come from the caller, so there is nothing to pull and reload.
        view.findViewById(R.id.swipeRefreshLayout).setEnabled(false);
            // Reads back the list stored by newInstance. The adapter is rebuilt on every view
            // creation, so a recreated view shows the same results.
            courseList = (ArrayList<Courselist>) getArguments().getSerializable("course_data");
            nordeNixAdapter = new CourseListAdapter2(activity, courseList, true,false,"",null,"");
            nordeNixList.setLayoutManager(new LinearLayoutManager(activity));
        nordeNixList.setAdapter(nordeNixAdapter);
        }

    /**
     * The three network hooks below are left empty because this screen sends no request.
     */
    @Override
    public void onResponseParsed(JSONObject response, String message, String authCode, boolean status) throws JSONException {

    }

    @Override
    public void showErrorMessage(String message, String authCode, String errorType) {

    }

    @Override
    public Call<String> createCall(String encodedJson, String authToken, APIInterface apiInterface) {
        return null;
    }
}
