/*
 * Builds a list of subjects from the cached master feed response, one row per subject with its
 * name, image and an optional coloured background. Tapping a row stores that subject on the
 * ChooseCatToPost host, returns it with the host's selectedSubStream as an OK result, and finishes
 * the host. Skip returns an empty subject the same way, and back defers to the host's back
 * handling. The network hooks are empty.
 */
package app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renrolix.academy.app.Feeds.Activity.ChooseCatToPost;
import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.ui.helpers.BaseNetworkFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Lists the subjects from the cached master feed response. Tapping a subject or "skip" returns a
 * result to the host and finishes it. The click handlers cast activity to ChooseCatToPost, so
 * that is the only host this fragment can run in.
 */
public class SubExamSelectionFragment extends BaseNetworkFragment
{
    /**
     * Filled from the "SubStream" argument in onViewCreated.
     */
    public SubStreamResponse subStream;
    public LinearLayout examsContainer;
    public TextView skipText;
    /**
     * doneButton is hidden in bindViews and gets no listener here.
     */
    public Button actionButton,doneButton;
    public ImageView backButton;
    public TextView titleView;
    public SubExamSelectionFragment()
    {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given sub stream and title.
     */
    public static SubExamSelectionFragment newInstance(SubStreamResponse param1, String title)
    {
        // The title is stored under "Title" with putSerializable, which works because String is
        // Serializable. The header text set in onViewCreated comes from R.string.selectsub
        // instead.
        Bundle args=new Bundle();
        SubExamSelectionFragment fragment = new SubExamSelectionFragment();
        args.putSerializable("SubStream",param1);
        args.putSerializable("Title",title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView, so every view field is set before onViewCreated adds listeners.
     * The skip text is shown and the done button is hidden.
     */
    private void bindViews(View view)
    {
        examsContainer=view.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        skipText=view.findViewById(R.id.select_all_exams);
        doneButton=view.findViewById(R.id.btn_done);
        titleView=view.findViewById(R.id.title);
        skipText.setText(getString(R.string.skip));
        skipText.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
        backButton=view.findViewById(R.id.back);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.ibt_fragment_choose_sub_exam, null);
        bindViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        subStream=(SubStreamResponse)getArguments().getSerializable("SubStream");

        titleView.setText(getString(R.string.selectsub));
        // With no cached master feed, no rows are added; only skip and back do anything.
        if(AppPreferences.getInstance().getMasterFeedHitResponse()!=null)
        {
            for (final Course_subject_master subject : AppPreferences.getInstance().getMasterFeedHitResponse().getCourse_subject_master())
            {
                // Each row is inflated without a parent and tagged with its subject before
                // examsContainer receives it.
                View subView=View.inflate(activity,R.layout.ibt_course_selection_single_item,null);
                subView.setTag(subject);
                CircleImageView profileImageView=subView.findViewById(R.id.profileImage);
                CircleImageView profileImageBGView=subView.findViewById(R.id.profileImageBG);
                TextView courseTitle=subView.findViewById(R.id.examsCategoryTitleTV);
                LinearLayout courseMainView=subView.findViewById(R.id.examsCategoryMainLL);
                courseTitle.setText(subject.getName());
                // A non-empty image URL is loaded with the placeholder shown meanwhile. An empty
                // or null one gets the placeholder directly.
                if(!TextUtils.isEmpty(subject.getImage()))
                    AppUtils2.loadImage(activity,subject.getImage(),activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder),profileImageView);
                else
                    profileImageView.setImageResource(R.mipmap.thumbnail_placeholder);
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". A string it
                // cannot read throws IllegalArgumentException. An empty colour leaves the
                // background as the layout defines it.
                if(!TextUtils.isEmpty(subject.getColor())) {
                    ColorDrawable colorDrawable=new ColorDrawable(Color.parseColor(subject.getColor()));
                    profileImageBGView.setImageDrawable(colorDrawable);
                }
                // The listener is on the row's inner main layout, not on the inflated root view.
                courseMainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        ((ChooseCatToPost)activity).masterCourse=subject;
                        // masterCourse is set first because the "subject" extra is read back from
                        // the host, not from the loop variable.
                        Intent result = new Intent();
                        result.putExtra("subCatsPrefs",((ChooseCatToPost)activity).selectedSubStream);
                        result.putExtra("subject",((ChooseCatToPost)activity).masterCourse);
                        // The caller receives RESULT_OK with "subCatsPrefs" and "subject" extras
                        // when the host finishes.
                        activity.setResult(Activity.RESULT_OK, result);
                        activity.finish();

                    }
                });
                examsContainer.addView(subView);

            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ((ChooseCatToPost)activity).masterCourse=new Course_subject_master();
                // Skip also returns RESULT_OK. The subject is a newly built Course_subject_master,
                // so the caller gets an empty subject rather than a cancel.
                Intent result = new Intent();
                result.putExtra("subCatsPrefs",((ChooseCatToPost)activity).selectedSubStream);
                result.putExtra("subject",((ChooseCatToPost)activity).masterCourse);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        });
    }

    @Override
    public Call<String> createCall(String apiToBeCalled, String tag, APIInterface apiInterface) {
        return null;
    }

    @Override
    public void showErrorMessage(String message, String apiToBeCalled, String tag) {

    }

    @Override
    public void onResponseParsed(JSONObject parsedResponse, String apiToBeCalled, String mDecryptedResponse, boolean isDecrypted) throws JSONException {

    }
}
