/*
 * Shows a purchase screen for one course that arrives as a serialized argument. Once the view
 * exists it fills the cover image and title, then requests that course's single-course info; the
 * same endpoint URL string is passed to callApi and matched by createCall and onResponseParsed.
 * The parsed result lands in singleCourseData. Tapping the buy button opens a dialog whose buy-now
 * action starts CourseActivity with the same course. onAttach must run before onViewCreated,
 * because the stored context feeds the image load, the dialog and the Intent.
 */
package app.course.examprep;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.anim.AppUtils;
import app.ui.helpers.BaseNetworkFragment;

import app.anim.AppUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class BuyMockTestFragment extends BaseNetworkFragment implements View.OnClickListener {


    public ImageView coverImage;
    public TextView titleText,testNameText,viewAllText,getButton,buyButton;
    public RecyclerView testRecycler;
    public Context context;
    public MockTestAdapter mockTestAdapter;
    /**
     * Set only by readCourseArgs. createCall reads its id, so the course request can only be made
     * after this is assigned.
     */
    public Course course;
    /**
     * Filled from the response's "data" object when "status" is the string "true"; it stays null
     * until then.
     */
    public SingleCourseData singleCourseData;
    /**
     * Stores the course under "course_data", the only key readCourseArgs looks for.
     */
    public static BuyMockTestFragment newInstance(Course course) {
        Bundle args = new Bundle();
        args.putSerializable("course_data", course);
        BuyMockTestFragment fragment = new BuyMockTestFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Runs from onViewCreated after the views are bound, since it writes into coverImage and
     * titleText. Without the "course_data" key nothing is loaded and no request is made.
     */
    private void readCourseArgs(Bundle args) {
        if (args.containsKey("course_data")) {
            course = (Course)args.getSerializable("course_data");
            AppUtils2.loadImage(context, course.getCover_image(), context.getDrawable(R.mipmap.thumbnail_placeholder), coverImage);
            titleText.setText(course.getTitle());
            // Issued only after course is set, because createCall dereferences course.getId() for
            // this URL tag.
            callApi("https://api.coachingapp.example/index.php/data_model/courses/course/get_single_course_info_raw", "", true, false, false);

        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.ibt_fragment_buy_mock_test,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coverImage = view.findViewById(R.id.mock_test_IV);
        titleText = view.findViewById(R.id.mock_test_TV_name);
        testNameText = view.findViewById(R.id.mock_test_TV_test_name);
        testRecycler = view.findViewById(R.id.ibt_fragment_mock_test_RV);
        viewAllText = view.findViewById(R.id.mock_test_TV_view_all);
        getButton = view.findViewById(R.id.mock_test_BTN_get);
        buyButton = view.findViewById(R.id.mock_test_BTN_buy);
        testRecycler = view.findViewById(R.id.ibt_fragment_mock_test_RV);
        if(getArguments() != null) {
            readCourseArgs(getArguments());
        }
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Matches by identity, so only the buyButton instance opens the dialog. Every tap builds
        // and shows a new Dialog.
        if(view == buyButton) {
            View dialog = getLayoutInflater().inflate(R.layout.ibt_buy_now_dialog,null);
            Dialog dialog1 = new Dialog(context);
            new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog1.setContentView(dialog);
            TextView buyNowButton = dialog.findViewById(R.id.ibt_buy_dialog_tv_buy_now);
            buyNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens CourseActivity with the selected course under the "Courses" extra
                    Intent intent = new Intent(context, CourseActivity.class);
                    // Keys and values are sent exactly as written, so a reader of this Intent has
                    // to use the same strings.
                    intent.putExtra("frag_type", "singel_course");
                    intent.putExtra("Courses", course);

                    context.startActivity(intent);

                }
            });
            dialog1.show();
        }
    }

    @Override
    public Call<String> createCall(String urlTag, String subTag, APIInterface apiInterface) {
        // Any tag other than the single-course-info URL yields null.
        switch (urlTag){
            case "https://api.coachingapp.example/index.php/data_model/courses/course/get_single_course_info_raw":
                return apiInterface.singleCourseInfoRaw( course.getId() );
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject Response, String urlTag, String subTag, boolean loadFromCache) throws JSONException {
        Gson parser = new Gson();
        switch (urlTag){
            case "https://api.coachingapp.example/index.php/data_model/courses/course/get_single_course_info_raw":
                // optString returns an empty string when "status" is absent, so a missing status
                // takes the error branch, as does any value other than "true".
                if (Response.optString( "status" ).equals( "true" )) {
                      singleCourseData = AppUtils.parseObject( Response, "data", parser, SingleCourseData.class );

                } else {
                    showErrorMessage( Response.optString( "message" ), urlTag, subTag );
                }
                break;
        }

    }

    @Override
    public void showErrorMessage(String errorMessage, String url, String callBackURL) {

    }
}
