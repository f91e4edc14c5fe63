/*
 * Lists every practice item of one category in the host BaseABNavActivity. newInstance arguments
 * name the requester, category, sub-category, Course_Data and study type. Once the view exists
 * they are read back, the host toolbar becomes a back-arrow header titled with the category name,
 * and an encrypted request built from the four strings is posted. Items from the response's "data"
 * array are parsed into Courselist objects and shown through CourseListAdapter2. When the fragment
 * is destroyed the host toolbar is hidden again.
 */
package app.course.examprep;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Model.Course_Data;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.Model.PoJoModel.AllCatDataExamPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.anim.CryptoUtils;
import app.anim.AppUtils;
import app.course.adapter2.CourseListAdapter2;
import app.ui.helpers.BaseNetworkFragment;

import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ViewAllPracticeFragment extends BaseNetworkFragment {
    public CourseListAdapter2 courseListAdapter;
    public ArrayList<Courselist> courseDataArrayList;
    public Course_Data courseData;
    public String positionTag,category,subCategory, studyType;
    /**
     * All values go in with putSerializable. The string values are read back with getString, which
     * works because String is Serializable. The "course_data" key is written even when data is
     * null.
     */
    public static ViewAllPracticeFragment newInstance(String position,  String category, String subCategory, Course_Data data, String studyType) {
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putSerializable("position", position);
        args.putSerializable("sub_cat", subCategory);
        args.putSerializable("course_data", data);
        args.putSerializable("studyType", studyType);

        ViewAllPracticeFragment fragment = new ViewAllPracticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RecyclerView courseListRecycler;

    /**
     * courseData stays unset without "course_data", yet onViewCreated reads its category name, so
     * callers must pass a non-null Course_Data.
     */
    private void readArguments(@NonNull Bundle args) {

        category = args.getString("category");
        subCategory = args.getString("sub_cat");
        positionTag = args.getString("position");
        studyType = args.getString("studyType");
        if (args.containsKey("course_data")) {

            courseData = (Course_Data) args.getSerializable("course_data");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach( context );
        // activity is the base class field. Any other host throws ClassCastException here, and
        // every later cast in this class relies on this one.
        activity = (BaseABNavActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.ibt_fragment_view_all_practice_test, null);
    }

    @Override
    public void onDestroy() {
        // Hides the host toolbar whenever this screen is destroyed, not only when the back arrow
        // is used.
        super.onDestroy();
        ((BaseABNavActivity)activity).toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseABNavActivity)activity).downArrow.setVisibility(View.GONE);
        ((BaseABNavActivity)activity).subtitleText.setVisibility(View.GONE);
        ((BaseABNavActivity)activity).searchLayout.setVisibility(View.GONE);
        ((BaseABNavActivity)activity).viewAllText.setVisibility(View.VISIBLE);
        ((BaseABNavActivity)activity).refreshIcon.setVisibility(View.GONE);
        ((BaseABNavActivity)activity).filterCircle.setVisibility(View.GONE);
        ((BaseABNavActivity)activity).iconBarLayout.setVisibility(View.GONE);

        ((BaseABNavActivity)activity).toolbar.setNavigationIcon( R.drawable.arrow_back_black );
        ((BaseABNavActivity)activity).toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                (( BaseABNavActivity )activity).toolbar.setNavigationIcon( R.drawable.arrow_back_black );
                // onBackPressed goes through the fragment back stack, so the entry
                // PracticeChildFragment added under "study_detail" is popped.
                activity.onBackPressed();
            }
        } );
        (( BaseABNavActivity )activity).setHomeUpEnabled();

        // Recreated on every onViewCreated, so coming back to this screen does not keep items from
        // an earlier response.
        courseDataArrayList = new ArrayList<>();
        courseListRecycler = view.findViewById(R.id.courseListRV);
        courseListRecycler.setLayoutManager( new LinearLayoutManager( activity ) );
        // Arguments are read before the title and the request, because both use them.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        ((BaseABNavActivity)activity).toolbarTitle.setVisibility(View.GONE);
        ((BaseABNavActivity)activity).toolbarTitle.setText(courseData.getCategory_info().getName());
        ((BaseABNavActivity)activity).toolbar.setTitle("");
        ((BaseABNavActivity)activity).viewAllText.setText(courseData.getCategory_info().getName());
        callApi("https://api.coachingapp.example/index.php/data_model/courses/course/get_all_category_data_exam", "", true, false, false);

    }

    @Override
    public Call<String> createCall(String urlTag, String subTag, APIInterface api) {
        switch (urlTag) {
            case "https://api.coachingapp.example/index.php/data_model/courses/course/get_all_category_data_exam":
                // Worked example: when opened from PracticeChildFragment, positionTag is the
                // people id, category is the selected category id and subCategory is the picked
                // category id. These go into AllCatDataExamPOJO together with studyType.
                AllCatDataExamPOJO requestBody =
                        new AllCatDataExamPOJO(positionTag, category,
                                subCategory, studyType);
                // Gson turns the POJO into JSON, which is encrypted before it becomes the request
                // argument. Unmatched tags yield null.
                return api.getAllCategoryDataExam( CryptoUtils.encrypt(new Gson().toJson(requestBody)));
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject Response, String urlTag, String subTag, boolean loadFromCache) throws JSONException {
        Gson parser = new Gson();
        switch (urlTag) {
            case "https://api.coachingapp.example/index.php/data_model/courses/course/get_all_category_data_exam":
                if (Response.optString( "status" ).equals( "true" )) {
                    JSONArray practiceTypeJsonArray = Response.optJSONArray("data");

                    // Items are appended to the list created in onViewCreated, and then a new
                    // adapter replaces any earlier one.
                    for (int i = 0; i < practiceTypeJsonArray.length(); i++) {
                        Courselist practiceType = AppUtils.parseArrayItem(practiceTypeJsonArray, i, parser, Courselist.class );
                        courseDataArrayList.add(practiceType);
                    }
                    courseListAdapter = new CourseListAdapter2(activity, courseDataArrayList, true, false, "", null, studyType);
                    courseListRecycler.setAdapter( courseListAdapter );



                } else {
                    // optString supplies empty strings when "auth_code" or "message" is absent.
                    DialogUtils.showErrorDialog(activity,Response.optString("auth_code"), Response.optString("message"),false);
                }
                break;
        }

    }

    @Override
    public void showErrorMessage(String errorMessage, String url, String callBackURL) {
        // Concatenating with "" turns a null message into the text "null".
        Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_SHORT).show();

    }
}
