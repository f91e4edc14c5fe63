/*
 * Shows a two-column grid of progress entries for one category, built locally rather than fetched.
 * The CategoryLeft travels through the fragment arguments from newInstance to onCreate.
 * onViewCreated then binds the views before loadCategory fills five entries and hands them to a
 * CircularProgressAdapter. Clicks go to the host activity, which must implement the nested
 * ProgressItemListener or attaching fails.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.CategoryData;
import com.renrolix.academy.app.Common.model.CategoryLeft;
import com.renrolix.academy.app.Common.model.CategoryProgressData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.BaseNetworkFragment;
import app.navigation.CircularProgressAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PracticeProgressFragment extends BaseNetworkFragment {
    public static final String ARG_CATEGORY = "category";
    public static final String TAG = "LNMPF";

    /**
     * Read back in onCreate. onViewCreated calls getName() on it, so the fragment must be created
     * through newInstance.
     */
    public CategoryLeft category;
    public boolean hasFetched;
    public String categoryName;
    /**
     * The host activity, handed to the adapter together with the entries and cleared again in
     * onDetach.
     */
    public ProgressItemListener mListener;
    public RecyclerView recyclerView;
    public TextView emptyView;

    public PracticeProgressFragment() {
    }

    public static PracticeProgressFragment newInstance(CategoryLeft category) {
        PracticeProgressFragment fragment = new PracticeProgressFragment();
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
        return inflater.inflate(R.layout.fragment_lnmy_progress_practice_child, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive clicks on progress items.
        if (context instanceof ProgressItemListener) {
            mListener = (ProgressItemListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentProgressItemListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews has to run first, since loadCategory sets visibility on recyclerView and
        // emptyView.
        loadCategory(category.getName());
    }

    /**
     * Makes no request, because the entries come from loadCategory; the response and error hooks
     * below are empty.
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
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_child_progress);
        // Two columns, so the five entries fill rows of two, two and one.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
    }

    public void loadCategory(String name) {
        this.categoryName = name;

        // A single summary object is shared by every entry.
        CategoryData categoryData = new CategoryData
                ("Your Progress in Quiz section are as follow", "Total Quiz attempted",
                        "08", "Total Quiz unattempted", "10", "Total Quiz with Best score", "04",
                        "Total Quiz with Average score", "05", "Total Quiz with Poor score", "03");

        ArrayList<CategoryProgressData> list = new ArrayList<>();

        // Each title is the category name plus a section suffix such as " Quiz", and the ids run
        // from "1" to "5".
        list.add(new CategoryProgressData("1", categoryName + " All", "30", categoryData));
        list.add(new CategoryProgressData("2", categoryName + " Quiz", "46", categoryData));
        list.add(new CategoryProgressData("3", categoryName + " Test", "26", categoryData));
        list.add(new CategoryProgressData("4", categoryName + " Video", "79", categoryData));
        list.add(new CategoryProgressData("5", categoryName + " Feeds", "45", categoryData));

        // The empty-state text replaces the grid when there are no entries. Otherwise a fresh
        // adapter is set on every call.
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            CircularProgressAdapter circularProgressAdapter = new CircularProgressAdapter(getActivity(),list, mListener);
            recyclerView.setAdapter(circularProgressAdapter);
        }
    }

    /**
     * The contract the host activity implements to receive the CategoryProgressData of a clicked
     * grid item.
     */
    public interface ProgressItemListener {
        void onProgressItemClicked(CategoryProgressData progress);
    }
}
