/*
 * Lets the user pick top-level courses of interest during registration. onCreate reads the cached
 * master registration data, keeps the entries whose parent id is "1", and prepares an empty
 * selection list. onViewCreated builds one checkbox per course from that cache or, if it is empty,
 * requests the category list; the response replaces courses and builds the checkboxes. The
 * checkbox listener keeps selectedIds in step with what is ticked. Next joins the selected ids and
 * names into strings, stores them on the User singleton's registration, and pops back to
 * "RegistrationFragment".
 */
package app.feeds;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.Model.Registration;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.Registration.CoursesInterestedResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.ui.helpers.BaseNetworkFragment;

import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.gson.Gson;

public class CoursesInterestedFragment extends BaseNetworkFragment
{
    public LinearLayout coursesContainer;
    public User user;
    public Activity activity;
    public String type;
    public Registration registration;
    public ArrayList<View> courseViews;
    public Button nextButton;
    public EditText otherEdit;
    public ArrayList<CoursesInterestedResponse> courses;
    /**
     * One checkbox per entry in courses, in the same order.
     */
    public ArrayList<CheckBox> checkBoxes;
    /**
     * Ids of the ticked courses. populateCheckBoxes seeds it from the saved registration, the
     * listener adds and removes ids, and the Next handler reads it.
     */
    public ArrayList<String> selectedIds;

    public static CoursesInterestedFragment newInstanceWithType(String type)
    {
        CoursesInterestedFragment fragment = new CoursesInterestedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Inflates one row layout, adds a checkbox for each course into its inner LinearLayout, then
     * adds that whole row to coursesContainer.
     */
    public void populateCheckBoxes()
    {

        checkBoxes = new ArrayList<>();
        coursesContainer.setVisibility(View.VISIBLE);
        courseViews = new ArrayList<>();
        View coursesOption = View.inflate(activity, R.layout.single_row_catcourse, null);
        LinearLayout coursesOptionLL = (LinearLayout) coursesOption.findViewById(R.id.coursesoptionLL);
        for (int i = 0; i < courses.size(); i++)
        {
            CheckBox courseCB = new CheckBox(activity);
            courseCB.setText(courses.get(i).getText_name());
            courseCB.setPadding(8, 8, 8, 8);
            // The course object is stored as the tag so courseCheckListener can read its id back
            // from the button.
            courseCB.setTag(courses.get(i));
            String[] existingCourses=null;
            // The saved choice is a comma-separated id list. For example, "4,7" splits into
            // ["4","7"], so the course with id "7" starts ticked and "7" is added to selectedIds.
            if(registration.getInterested_course()!=null && registration.getInterested_course()!="")
                existingCourses=registration.getInterested_course().split(",");
            if(existingCourses!=null)
            {
                for(String courseId:existingCourses)
                {
                    if(courses.get(i).getId().equals(courseId))
                    {
                        // The box is ticked before the listener is attached, so the listener does
                        // not fire here. That is why the id is added directly. If the saved string
                        // repeats an id, it is added once per repeat.
                        courseCB.setChecked(true);
                        selectedIds.add(courseId);
                    }
                }
            }
            checkBoxes.add(courseCB);
            coursesOptionLL.addView(courseCB);
            // The listener is attached only after the initial ticks, so later toggles are the only
            // changes it records.
            courseCB.setOnCheckedChangeListener(courseCheckListener);


        }
        coursesContainer.addView(coursesOption);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            type = getArguments().getString("type");
        }
        activity = getActivity();
        user = User.getInstance();
        registration = user.getUser_registration_info();
        // Created once per fragment instance, so it survives view recreation and persists across
        // later populateCheckBoxes runs.
        selectedIds=new ArrayList<>();
        courses = new ArrayList<>();
        // Only top-level entries from the cached master registration response are kept. An empty
        // result makes onViewCreated fetch the list from the server instead.
        courses = filterTopLevel(AppPreferences.getInstance().getMasterRegistrationHitResponse().getIntersted_course());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coursesinterested, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("Exams Interested");
        otherEdit = (EditText) view.findViewById(R.id.otherET);
        coursesContainer = (LinearLayout) view.findViewById(R.id.coursesLL);
        nextButton = view.findViewById(R.id.nextBtn);
        // A non-empty cached list is shown at once. Otherwise the category endpoint is called, and
        // onResponseParsed builds the checkboxes when the reply arrives.
        if(courses.size()>0)
            refreshCourses();
        else
            callApi("https://api.coursesapp.example/index.php/data_model/user/registration/get_all_category_db", "", true, false, false);



        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Joins the ids in selection order with commas. For example, ["7","4"] becomes
                // "7,4".
                String selectedStreamText = "";
                for (String category_id : selectedIds)
                {

                    if (selectedStreamText == "")
                    {
                        selectedStreamText = category_id;
                    }
                    else
                    {
                        selectedStreamText = AppUtils.concat(selectedStreamText, ",", category_id);
                    }
                }
                // Builds the display names in the same selectedIds order, joined with ", ". An id
                // that matches no entry in courses adds nothing.
                String mTextToShow = "";

                for(String category_id:selectedIds)
                {
                    for(CoursesInterestedResponse catres : courses)
                    {
                        if(catres.getId().equals(category_id))
                        {
                            if(mTextToShow=="")
                                mTextToShow=catres.getText_name();
                            else
                                mTextToShow=AppUtils.newBuilder(mTextToShow,", ").append(catres.getText_name()).toString();
                        }
                    }
                }

                registration.setInterested_course(selectedStreamText);
                registration.setInterested_course_text(mTextToShow);
                user.setUser_registration_info(registration);
                // Flags 0 pops back to the entry named "RegistrationFragment" and leaves that
                // entry on the stack. The changes already stored on the User singleton are what
                // that screen reads.
                getFragmentManager().popBackStack("RegistrationFragment", 0);
            }
        });
    }
    public void refreshCourses()
    {
        populateCheckBoxes();
    }
    /**
     * Keeps the entries whose parent_id equals "1", ignoring case, in their original order. An
     * empty input gives an empty list.
     */
    public ArrayList<CoursesInterestedResponse> filterTopLevel(ArrayList<CoursesInterestedResponse> courses)
    {
        ArrayList<CoursesInterestedResponse> mFilteredResponse = new ArrayList<>();
        for (CoursesInterestedResponse response : courses) {
            if(response.getParent_id().equalsIgnoreCase("1"))//top level
                mFilteredResponse.add(response);
        }
        return mFilteredResponse;
    }


    @Override
    public Call<String> createCall(String apiToBeCalled, String tag, APIInterface apiInterface) {
        // Only the category endpoint is handled. The request body is an empty MasterRegHitPOJO.
        // Any other name returns null.
        switch (apiToBeCalled) {
            case "https://api.coursesapp.example/index.php/data_model/user/registration/get_all_category_db":
                MasterRegHitPOJO params = new MasterRegHitPOJO("");
                // The request body is params passed through Gson().toJson, then
                // CryptoUtils.encrypt.
                return apiInterface.getMasterRegistrationHit(CryptoUtils.encrypt(new Gson().toJson(params)));
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject parsedResponse, String apiToBeCalled, String mDecryptedResponse, boolean isDecrypted) throws JSONException {
        // A boolean-true status is reported as success (0, 0) before the per-endpoint handling.
        if (parsedResponse.optBoolean("status")) {
            AppUtils2.reportApiStatus(apiToBeCalled, activity, 0, 0);
        }
        switch (apiToBeCalled) {
            case "https://api.coursesapp.example/index.php/data_model/user/registration/get_all_category_db":
                // optString turns a boolean true into "true", so both boolean and string status
                // values pass. On failure, a dialog shows auth_code and message, and courses keeps
                // its current contents.
                if (parsedResponse.optString("status").equals("true"))
                {
                    MasterRegistrationResponse masterRegistrationResponse=AppUtils.parseObject(parsedResponse, "data", new Gson(), MasterRegistrationResponse.class);
                    courses = filterTopLevel(masterRegistrationResponse.getIntersted_course());
                } else {
                    DialogUtils.showErrorDialog(activity, parsedResponse.optString("auth_code"), parsedResponse.optString("message"),false);
                }
                // Runs on success and on failure, so after an error the checkboxes are built from
                // the unchanged, possibly empty, course list.
                refreshCourses();
                break;
        }
    }

    @Override
    public void showErrorMessage(String mMessage, String apiToBeCalled, String mOriginatingTag) {
        // The connectivity message is reported as (1, 1). Any message containing "Something went
        // wrong" is reported as (1, 2). Other messages are not reported, and a message matching
        // both checks is reported twice.
        if (mMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
            AppUtils2.reportApiStatus(apiToBeCalled, activity, 1, 1);
        if(mMessage.contains("Something went wrong"))
            AppUtils2.reportApiStatus(apiToBeCalled,activity,1,2);
    }
    /**
     * Adds the id on tick only if it is absent, and removes it on untick only if it is present, so
     * toggling the boxes never adds duplicates.
     */
    public CompoundButton.OnCheckedChangeListener courseCheckListener=new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean value) {
            CoursesInterestedResponse response=(CoursesInterestedResponse) button.getTag();
            if(value && !selectedIds.contains(response.getId()))
                selectedIds.add(response.getId());
            else if(!value && selectedIds.contains(response.getId()))
                selectedIds.remove(response.getId());
        }
    };
}
