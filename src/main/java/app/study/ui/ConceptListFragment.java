/*
 * Lists the concepts of one course. The course id, type and title travel through arguments into
 * fields in onCreateView, and onViewCreated sets the host title and the back button. Each onResume
 * requests the course meta through callApi; the base class builds the encrypted request with
 * createCall and passes the reply to onResponseParsed, which fills the recycler with a new
 * ConceptsAdapter. The host must be a StudyActivtiy, because the code casts the context to it.
 */
package app.study.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.PoJoModel.CourseMetaPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Study.Model.ConceptStudy;
import com.renrolix.academy.app.Study.Model.DataStudy;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.ui.helpers.BaseNetworkFragment;
import app.study.adapter.ConceptsAdapter;
import app.anim.CryptoUtils;
import app.anim.AppUtils;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ConceptListFragment extends BaseNetworkFragment {

    public ConceptsAdapter conceptAdapter;
    public RecyclerView conceptsRecycler;
    public TextView learnersText;
    public ImageView backButton;
    public Context context;
    public ArrayList<Integer> pageIndexes;
    public String courseId;
    public String courseType;
    public String courseTitle;

    public static ConceptListFragment newInstance(String courseId, String courseType, String courseTitle) {
        // createBundle takes the first two keys, and the title is added after; initArguments reads
        // all three back.
        Bundle arg = AppUtils.createBundle("caursesId", courseId, "caursesType", courseType);
        arg.putString("caursesTitle", courseTitle);
        ConceptListFragment frag = new ConceptListFragment();
        frag.setArguments(arg);
        return frag;
    }

    private void bindViews(View v) {
        conceptsRecycler = v.findViewById(R.id.conceptsRV);
        learnersText = v.findViewById(R.id.leaneresTV);
        backButton = v.findViewById(R.id.backIV);
    }

    private void initArguments() {
        pageIndexes = new ArrayList<>();
        pageIndexes.add(0, 1);
        courseId = getArguments().getString("caursesId");
        courseType = getArguments().getString("caursesType");
        courseTitle = getArguments().getString("caursesTitle");
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Stored for resources, the adapter and the host casts.
        this.context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ibt_fragment_study_concept, null);
        initArguments();
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the list.
        callApi("https://application.learning.example/index.php/data_model/courses/course/get_course_meta", "", true,
                false, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Then the host title shows courseTitle, or the articles string when it is null or empty.
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy) activity).titleView.setText(
                TextUtils.isEmpty(courseTitle) ? context.getResources().getString(R.string.articles) : courseTitle);
        learnersText.setText("");
        // Back finishes the whole host activity instead of popping this fragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudyActivtiy)context).finish();
            }
        });
    }

    @Override
    public Call<String> createCall(String url, String force_update, APIInterface apiInterface) {
        switch (url) {
            case "https://application.learning.example/index.php/data_model/courses/course/get_course_meta":
                // The request body is this POJO built from the user id, course id, type, an empty
                // string and 1, turned into JSON by Gson and encrypted with CryptoUtils.
                CourseMetaPOJO courseMetaPOJO = new CourseMetaPOJO(AppUtils.getUserId(), courseId, courseType, "", 1);
                return apiInterface.getAllStudyData(CryptoUtils.encrypt(new Gson().toJson(courseMetaPOJO)));
            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String action, boolean fromCache) throws JSONException {
        switch (url) {
            case "https://application.learning.example/index.php/data_model/courses/course/get_course_meta":
                // status is compared as the string "true"; optString yields an empty string when
                // it is missing, so a missing status falls into the error dialog.
                if(response.optString("status").equals("true")) {
                    DataStudy data = AppUtils.parseObject(response, "data", new Gson(), DataStudy.class);
                    if (data != null) {
                        new ArrayList<>();
                        ArrayList<ConceptStudy> conceptStudyList = data.getConcept();
                        // The layout manager and adapter are replaced on each response, so every
                        // reload rebuilds the list from scratch.
                        conceptsRecycler.setLayoutManager(new LinearLayoutManager(context));
                        conceptAdapter = new ConceptsAdapter((StudyActivtiy) context, conceptStudyList);
                        conceptsRecycler.setAdapter(conceptAdapter);
                    } else {
                        // A null data object yields a toast, and the previous list stays in place.
                        Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Shows the server's auth_code and message in the shared error dialog.
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String cancelButton, String url) {
        // The empty-string prefix turns a null message into the text "null" instead of a null
        // argument.
        Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
