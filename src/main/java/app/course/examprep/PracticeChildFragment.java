/*
 * Shows one tab of exam-practice content inside PracticeFragment, which getParentFragment() is
 * cast to, and needs a host that is a BaseABNavActivity. After the view is created it copies the
 * parent's selected category id into selectedSort and posts an encrypted landing-page request
 * built from people, selectedSort and studyType. It parses the returned "data" array into
 * Course_Data items, which are kept both in coursesDataArrayList and in the host's courseDataList.
 * Those items feed a horizontal category strip and a vertical course list. Choosing a category
 * hides the host's chrome and replaces fragment_container with ViewAllPracticeFragment under the
 * "study_detail" back stack entry.
 */
package app.course.examprep;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Model.Course_Data;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PoJoModel.LandingPagePOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.course.adapter2.IbtPracticeAdapter;
import app.course.adapter2.PracticeCategoryAdapter;
import app.courses.listener.CourseSelectListener;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;

import app.anim.AppUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PracticeChildFragment extends BaseNetworkFragment implements CourseSelectListener {
    /**
     * Shared instance that getInstance creates lazily without an arguments bundle; it is separate
     * from fragments made by newInstance.
     */
    public static PracticeChildFragment instance;
    public IbtPracticeAdapter filterAdapter;
    public ArrayList<People> peopleList;
    public People people;
    public PracticeCategoryAdapter adapter1;
    /**
     * False until the first loadLandingPage call; it decides whether the loader is shown.
     */
    public boolean hasLoaded = false;
    public Activity activity26;
    /**
     * Holds a category id rather than a sort key. It is taken from the parent's selectedCategoryId
     * and sent as the second field of LandingPagePOJO.
     */
    public String selectedSort;
    public String courseId;
    public int position;
    public TextView noDataText;
    public RecyclerView courseTypeRecycler;
    public StreamResponse streamResponse;
    /**
     * Replaced, not appended to, on every successful landing-page response.
     */
    public ArrayList<Course_Data> coursesDataArrayList = new ArrayList<>();
    public RecyclerView filterRecycler, courseRecycler;
    public BottomSheetDialog filterBottomSheet;
    public ProgressBar loader;
    public String studyType;
    public CardView filterCard;
    public RelativeLayout mainLayout;
    public static final String TAG = "IbtPracticeChildFragmen";
    public boolean canUpdateList = true;
    public String selectedFilter;
    /**
     * With no arguments bundle, position stays 0 and people and studyType stay null. people must
     * be set before a landing-page request, because createCall reads its id.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            people = (People) bundle.getSerializable("people");
            studyType =  getArguments().getString("studyType");

        }
    }

    /**
     * Lists the host's courseDataList, so a landing-page response has to fill that list first.
     */
    private void showFilterSheet() {
        filterBottomSheet = new BottomSheetDialog(activity26);
        filterBottomSheet.setContentView(R.layout.filter_bottom_sheet);
        filterRecycler = filterBottomSheet.findViewById(R.id.video_filter_recycler);
        filterRecycler.setLayoutManager(new LinearLayoutManager(activity26));
        filterAdapter = new IbtPracticeAdapter(activity26, ((BaseABNavActivity) activity26 ).courseDataList, this, this, people, studyType);
        filterRecycler.setAdapter(filterAdapter);
        courseRecycler.setAdapter(filterAdapter);
        filterBottomSheet.show();
    }

    public static PracticeChildFragment newInstance(int position, People model, String studyType) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("people", model);
        args.putString("studyType", studyType);
        PracticeChildFragment fragment = new PracticeChildFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Needs activity26 already assigned, which onCreateView does before calling this, for the dp
     * conversion and the layout managers.
     */
    private void bindViews(View view) {
        noDataText = view.findViewById(R.id.tv_no_data_found);
        courseTypeRecycler = view.findViewById( R.id.fragment_practice_child_RV1 );
        courseRecycler = view.findViewById(R.id.fragment_practice_child_RV2);
        loader = view.findViewById(R.id.loaderCourse);
        // Phones get 68dp of extra bottom padding on the course list; tablets keep the layout's
        // own padding.
        if(!AppConstants.isTablet)
        {
            courseRecycler.setPadding( 0, 0, 0, AppUtils2.dpToPx( activity26, 68 ) );
        }
        mainLayout  = view.findViewById(R.id.mainParentLL);

        courseRecycler.setLayoutManager(new LinearLayoutManager( this.activity26,RecyclerView.VERTICAL,false));
        courseTypeRecycler.setLayoutManager(new LinearLayoutManager( this.activity26,RecyclerView.HORIZONTAL,false));

    }

    /**
     * Called only with a non-empty list. mainLayout is made visible again only if showErrorMessage
     * had hidden it. The category adapter must exist before applyFilter, which notifies it.
     */
    private void showCourses() {
        if(mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
        adapter1 = new PracticeCategoryAdapter(activity26, coursesDataArrayList, this, studyType);
        courseTypeRecycler.setAdapter( adapter1 );
        applyFilter(selectedSort);
    }

    /**
     * position indexes the host's courseDataList. That list holds the same items in the same order
     * as coursesDataArrayList, so a strip position maps to the same category. Categories with an
     * empty course list are ignored.
     */
    public void openCategory(int position) {
        if (!((BaseABNavActivity) activity26).courseDataList.get(position).getCourse_list().isEmpty()) {
            onCourseSelected(((BaseABNavActivity) activity26 ).courseDataList.get(position).getCategory_info().getId(), ((BaseABNavActivity) activity26 ).courseDataList.get(position), studyType);
        }

    }

    /**
     * Stores s as the selected category, refreshes the strip and gives courseRecycler a new
     * IbtPracticeAdapter over the current coursesDataArrayList.
     */
    public void applyFilter(String s) {
          selectedSort = s;
          adapter1.notifyDataSetChanged();
         filterAdapter = new IbtPracticeAdapter(activity26,  coursesDataArrayList, this, this, people, studyType);
         courseRecycler.setAdapter(filterAdapter);
         filterAdapter.notifyDataSetChanged();
    }

    public void searchCourses(String search) {
        callApi( "https://api.coachingapp.example/index.php/data_model/courses/course/search_course", "", true, false, false);
    }

    /**
     * Worked example: the first call finds hasLoaded false and hides the loader. Every later call
     * finds it true and shows the loader until the response hides it.
     */
    public void loadLandingPage(String s, String courseId) {
        selectedSort = s;
        this.courseId = courseId;
        AppUtils.log("HitAPI: ",courseId);
        if ( hasLoaded ) {
           loader.setVisibility(View.VISIBLE);
        } else
            loader.setVisibility(View.GONE);

        hasLoaded = true;
        // createCall builds the body later from people, selectedSort and studyType; courseId is
        // not part of this request body.
        callApi( "https://api.coachingapp.example/index.php/data_model/courses/course/get_landing_page_data_exam", "", false, false, true );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casts the host, so attaching to any activity that is not a BaseABNavActivity throws
        // ClassCastException.
        activity26 = (BaseABNavActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_practice_child, null);
        activity26 = getActivity();
        readArguments();
        bindViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        selectedSort = ((PracticeFragment)getParentFragment()).selectedCategoryId;
        // Only the courseTypes lookup sits in the try. If position is out of range, or the lookup
        // fails in any other way, courseId becomes an empty string.
        try {
                courseId = ((PracticeFragment)getParentFragment()).courseTypes.get(position).getId();
        } catch (Exception e) {
                courseId = "";
        }

        AppUtils.newBuilder("onViewCreated: ").append(courseId).toString();
        loadLandingPage( selectedSort,courseId );

    }

    public static PracticeChildFragment getInstance() {
        if(instance == null) {
            instance = new PracticeChildFragment();
        }
        return instance;
    }

    @Override
    public Call<String> createCall(String urlTag, String subTag, APIInterface apiInterface) {
        switch (urlTag) {
            case "https://api.coachingapp.example/index.php/data_model/courses/course/get_landing_page_data_exam":
                // Worked example: people id "12", selectedSort "5" and studyType "exam" become one
                // LandingPagePOJO. Gson turns it into JSON, and CryptoUtils.encrypt turns that
                // into the string argument.
                LandingPagePOJO landingPagePOJO = new LandingPagePOJO(people.getId(), selectedSort, studyType);
                return apiInterface.getLandingPageDataExam( CryptoUtils.encrypt(new Gson().toJson(landingPagePOJO)));
            // Reads the user id from AppPreferences rather than from people.
            case "https://api.coachingapp.example/index.php/data_model/slider/get_slider":
                return apiInterface.getStudySliderImages( AppPreferences.getInstance().getUser().getId(), "1");
        }
        // Unmatched tags yield null.
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject Response, String urlTag, String subTag, boolean loadFromCache) throws JSONException {
        Gson parser = new Gson();
        switch (urlTag) {

            case "https://api.coachingapp.example/index.php/data_model/courses/course/get_landing_page_data_exam":
                if (Response.optString( "status" ).equals( "true" )) {
                    loader.setVisibility(View.GONE);
                    // getJSONArray throws JSONException if "data" is absent or not an array. The
                    // exception leaves this method, which declares it.
                    JSONArray courseDataListJsonArray = Response.getJSONArray( "data" );
                    Course_Data data;
                    // Both lists start empty each time, so a refresh drops old items. They receive
                    // the same objects in the same order, which openCategory relies on.
                    coursesDataArrayList = new ArrayList<>();
                    ((BaseABNavActivity) activity26).courseDataList = new ArrayList<>();
                    for (int i = 0; i < courseDataListJsonArray.length(); i++) {
                        data = AppUtils.parseArrayItem(courseDataListJsonArray, i, parser, Course_Data.class );
                        coursesDataArrayList.add(data);
                        ((BaseABNavActivity) activity26).courseDataList.add(data);
                    }

                    // An empty "data" array is handled like a failed status and shows the no-data
                    // text.
                    if (coursesDataArrayList.size() > 0) {
                        showCourses();
                    } else {
                        showErrorMessage(Response.getString("message"), "https://api.coachingapp.example/index.php/data_model/courses/course/get_landing_page_data_exam", subTag);
                    }
                } else {
                    loader.setVisibility(View.GONE);
                    showErrorMessage(Response.getString("message"), "https://api.coachingapp.example/index.php/data_model/courses/course/get_landing_page_data_exam", subTag);
                }
                break;

        }

    }

    /**
     * Swaps the content for the no-data text whatever the message. Any exception here, such as
     * from views that are not yet bound, is caught and logged.
     */
    @Override
    public void showErrorMessage(String errorMessage, String url, String callBackURL) {
        try {
            loader.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.no_data_found));
        } catch (Exception ignored) {
            AppUtils.logError( ignored, AppUtils.newBuilder( "ErrorCallBack: " ) );
        }
    }

    /**
     * Category id of the most recent selection, forwarded as the sub-category argument.
     */
    public String subCategory;

    @Override
    public void onCourseSelected(final String cat, Course_Data course_data, String studyType) {
        subCategory = cat;
        // Each piece of host chrome is hidden only if it is currently visible, except that both
        // badge counts are hidden without checking when hideBadges is set.
        if (((BaseABNavActivity) activity26 ).searchView.getVisibility() ==View.VISIBLE) {
            ((BaseABNavActivity) activity26 ).searchView.setIconified(true);
            ((BaseABNavActivity) activity26 ).searchView.onActionViewCollapsed();
            ((BaseABNavActivity) activity26 ).searchView.setVisibility(View.GONE);
        }

        if (((BaseABNavActivity) activity26 ).notificationBell.getVisibility() ==View.VISIBLE) {
            ((BaseABNavActivity) activity26 ).notificationBell.setVisibility(View.GONE);
        }
        if(AppConstants.hideBadges) {
            ((BaseABNavActivity) activity26 ).notifyCountText.setVisibility(View.GONE);
            ((BaseABNavActivity) activity26 ).cartCountText.setVisibility(View.GONE);
        } else {
            if (((BaseABNavActivity) activity26 ).notifyCountText.getVisibility() == View.VISIBLE) {
                ((BaseABNavActivity) activity26 ).notifyCountText.setVisibility(View.GONE);
            }

            if (((BaseABNavActivity) activity26 ).cartCountText.getVisibility()==View.VISIBLE) {

                ((BaseABNavActivity) activity26 ).cartCountText.setVisibility(View.GONE);
            }
        }

        if (((BaseABNavActivity) activity26 ).headerLayout.getVisibility() ==View.VISIBLE){
            ((BaseABNavActivity) activity26 ).headerLayout.setVisibility(View.GONE);

        }


        if (((BaseABNavActivity) activity26 ).bottomNavLayout.getVisibility() ==View.VISIBLE){
            ((BaseABNavActivity) activity26 ).bottomNavLayout.setVisibility(View.GONE);

        }

        AppUtils.newBuilder("subcat:", cat, "coursesData:").append(new Gson().toJson(course_data)).toString();

        peopleList = new ArrayList<>();
        peopleList = AppPreferences.getInstance().getMasterFeedHitResponse().getCourse_type_master();
        // The transaction passes people's id as the position argument of
        // ViewAllPracticeFragment.newInstance, selectedSort as category and cat as sub-category.
        // The replace is added under "study_detail" so Back returns here.
        AppUtils.newBuilder("onItemClick: ").append(people.getId()).append("  ").append(selectedSort).append("  ").append(subCategory).toString();
        ((BaseABNavActivity) activity26 ).getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack("study_detail")
                .replace( R.id.fragment_container, ViewAllPracticeFragment.newInstance(people.getId(),selectedSort, subCategory, course_data, studyType))
                .commit();
    }


}
