/*
 * Shows a vertical list of progress entries for one category, built locally rather than fetched.
 * newInstance packs the CategoryLeft into the arguments, onCreate reads it back, and onViewCreated
 * binds the views and then calls loadCategory with the category's name. loadCategory fills sixteen
 * CategoryProgressData entries and hands them to a ProfileImageAdapter, together with the host
 * activity as the CategoryProgressCallback. The host must implement that callback or attaching
 * fails, and the network hooks overridden here build no request and do nothing.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.CategoryData;
import com.renrolix.academy.app.Common.model.CategoryLeft;
import com.renrolix.academy.app.Common.model.CategoryProgressData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.BaseNetworkFragment;
import app.callback.CategoryProgressCallback;
import app.navigation.ProfileImageAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class DownloadChildFragment extends BaseNetworkFragment {
    public static final String ARG_CATEGORY = "category";
    public static final String TAG = "LNMPF";

    /**
     * Restored from the arguments in onCreate. It is null when the fragment was built without
     * newInstance, and then onViewCreated fails on getName().
     */
    public CategoryLeft category;
    public boolean hasFetched;
    /**
     * Set by loadCategory and used as the prefix of every entry title; for example, "Maths" gives
     * "Maths One".
     */
    public String categoryName;
    /**
     * The attached activity, passed to the adapter so that clicks on an entry reach it; cleared in
     * onDetach.
     */
    public CategoryProgressCallback mListener;
    public RecyclerView recyclerView;
    public TextView emptyView;

    public DownloadChildFragment() {
    }

    /**
     * Use this rather than the empty constructor, so that onCreate can read the category back
     * after the system recreates the fragment.
     */
    public static DownloadChildFragment newInstance(CategoryLeft category) {
        DownloadChildFragment fragment = new DownloadChildFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = (CategoryLeft) getArguments().getSerializable(ARG_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_download_child, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement CategoryProgressCallback throws, so the
        // requirement shows up at attach time rather than on the first click.
        if (context instanceof CategoryProgressCallback) {
            mListener = (CategoryProgressCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnMyDeleteItemListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so that the detached fragment does not keep holding it.
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The views must be bound first, because loadCategory sets visibility on recyclerView and
        // emptyView.
        loadCategory(category.getName());
    }

    /**
     * No request is built here. This fragment's data comes from loadCategory, and the two response
     * hooks below do nothing.
     */
    @Override
    public Call<String> createCall(String url, String callTag, APIInterface apiService) {
        return null;
    }

    @Override
    public void showErrorMessage(String errorMessage, String tag, String type) {

    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String tag, boolean isNotification) throws JSONException {

    }

    private void initViews(View view) {
        emptyView = (TextView) view.findViewById((R.id.tv_no_data_found));
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_child_download);
        // One entry per row, from top to bottom; activity is a field inherited from the base
        // fragment.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
    }

    public void loadCategory(String name) {
        this.categoryName = name;

        // One summary object is shared by every entry, so all entries refer to the same quiz
        // figures.
        CategoryData categoryData = new CategoryData
                ("Your Progress in Quiz section are as follow", "Total Quiz attempted",
                        "08", "Total Quiz unattempted", "10", "Total Quiz with Best score", "04",
                        "Total Quiz with Average score", "05", "Total Quiz with Poor score", "03");

        ArrayList<CategoryProgressData> list = new ArrayList<>();

        // The ids run from "1" to "16", and the third argument is a numeric string that differs
        // per entry.
        list.add(new CategoryProgressData("1", categoryName + " One", "30", categoryData));
        list.add(new CategoryProgressData("2", categoryName + " Two", "46", categoryData));
        list.add(new CategoryProgressData("3", categoryName + " Three", "26", categoryData));
        list.add(new CategoryProgressData("4", categoryName + " Four", "79", categoryData));
        list.add(new CategoryProgressData("5", categoryName + " Five", "45", categoryData));
        list.add(new CategoryProgressData("6", categoryName + " Six", "89", categoryData));
        list.add(new CategoryProgressData("7", categoryName + " Seven", "47", categoryData));
        list.add(new CategoryProgressData("8", categoryName + " Eight", "70", categoryData));
        list.add(new CategoryProgressData("9", categoryName + " Nine", "65", categoryData));
        list.add(new CategoryProgressData("10", categoryName + " Ten", "84", categoryData));
        list.add(new CategoryProgressData("11", categoryName + " Eleven", "30", categoryData));
        list.add(new CategoryProgressData("12", categoryName + " Twelve", "57", categoryData));
        list.add(new CategoryProgressData("13", categoryName + " Thirteen", "25", categoryData));
        list.add(new CategoryProgressData("14", categoryName + " Fourteen", "30", categoryData));
        list.add(new CategoryProgressData("15", categoryName + " Fifteen", "67", categoryData));
        list.add(new CategoryProgressData("16", categoryName + " Sixteen", "89", categoryData));

        // Shows the empty-state text in place of the list when there are no entries. Otherwise the
        // list becomes visible and gets a new adapter on every call.
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            ProfileImageAdapter circularProgressAdapter = new ProfileImageAdapter(getActivity(),list, mListener);
            recyclerView.setAdapter(circularProgressAdapter);
        }
    }
}
