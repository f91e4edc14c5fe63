/*
 * Shows one curriculum topic of a course: counts of its concept, video, test and pdf files, the
 * course logo and header colour, and the user's practice progress. newInstance stores the
 * curriculum and course as arguments, and onCreateView reads them back and binds views. That must
 * come before onViewCreated, because the four file lists are created in initViews. onViewCreated
 * sorts the topic's files into those lists, reveals a layout for each non-empty kind and sends a
 * complete_element request. Each onResume sends a practice-status request, whose reply fills the
 * progress bar, the attempt text and the practice button label.
 */
package app.study.ui;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.Courses.Curriculam;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StudyDetailFragment extends BaseNetworkFragment implements View.OnClickListener {

    public Curriculam curriculam;
    public Course course;
    public String attempt;
    public TextView titleText,coveredText,subTitleText,progressText,conceptsText,videosText,quizText,
            questionsText,lessonName;
    public ImageView detailImage;
    public Button practiceButton;
    public ProgressBar progressBar3;
    public LinearLayout conceptsLayout,videosLayout,quizLayout,questionsLayout,upperLayout;
    public CircleImageView logoImage;
    /**
     * Created empty in initViews and filled only in onViewCreated; each holds the topic's file
     * entries of one kind.
     */
    public ArrayList<Curriculam.File_meta> videoFiles,conceptFiles,pdfFiles,quizFiles;
    public String totalQuestions;
    public int percentage;

    public static StudyDetailFragment newInstance(Curriculam curriculam, Course courses){
        Bundle bundle=new Bundle();
        bundle.putSerializable("curriculum",curriculam);
        bundle.putSerializable("course_data",courses);
        StudyDetailFragment studyDetailFragment = new StudyDetailFragment();
        studyDetailFragment.setArguments(bundle);
        return studyDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.ibt_fragment_study_detail,container,false);
        readArguments();
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The practice status is fetched again each time the fragment resumes. The host is cast to
        // StudyActivtiy without a check, so this fragment assumes that host.
        callApi("https://application.study-app.example/index.php/data_model/courses/Test_series/get_practice_status","",false,false,false);
        ((StudyActivtiy)activity).titleView.setText("");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionsLayout.setOnClickListener(this);
        quizLayout.setOnClickListener(this);
        videosLayout.setOnClickListener(this);
        conceptsLayout.setOnClickListener(this);
        practiceButton.setOnClickListener(this);
        // Grouping, the logo and the count labels are only set when the topic has file entries;
        // otherwise those views keep their inflated state.
        if (curriculam.getFile_meta()!=null && curriculam.getFile_meta().size()>0){
            ArrayList<Curriculam.File_meta> lst = curriculam.getFile_meta();
            for (int i=0;i<lst.size();i++){
                // Kinds match case-insensitively on "video", "concept", "pdf" and "test", and any
                // other kind is ignored. For example, two video entries and one pdf entry leave
                // videoFiles at 2 and pdfFiles at 1.
                if (lst.get(i).getFile().equalsIgnoreCase("video"))
                    videoFiles.add(lst.get(i));
                else if (lst.get(i).getFile().equalsIgnoreCase("concept"))
                    conceptFiles.add(lst.get(i));
                else if (lst.get(i).getFile().equalsIgnoreCase("pdf"))
                    pdfFiles.add(lst.get(i));
                else if (lst.get(i).getFile().equalsIgnoreCase("test"))
                    quizFiles.add(lst.get(i));
            }
            // An empty or null cover image shows the placeholder drawable instead of loading a
            // URL.
            if (!TextUtils.isEmpty(course.getCover_image()))
                AppUtils2.loadImage(activity,course.getCover_image(),activity.getDrawable(R.drawable.landscape_placeholder),logoImage);
            else
                logoImage.setImageResource(R.drawable.landscape_placeholder);

            // Each non-empty kind shows its layout with a label such as the concepts string
            // followed by " [3]" for three files; a kind with no files leaves its layout's
            // visibility as inflated.
            if (conceptFiles.size()>0) {
                conceptsLayout.setVisibility(View.VISIBLE);
                conceptsText.setText(activity.getResources().getString(R.string.concepts)
                        +" ["+String.valueOf(conceptFiles.size())+"]");
            }
            if (videoFiles.size()>0) {
                videosLayout.setVisibility(View.VISIBLE);
                videosText.setText(activity.getResources().getString(R.string.videos)
                        +" ["+String.valueOf(videoFiles.size())+"]");
            }
            if (quizFiles.size()>0) {
                quizLayout.setVisibility(View.VISIBLE);
                quizText.setText(activity.getResources().getString(R.string.quizes)
                        +" ["+String.valueOf(quizFiles.size())+"]");
            }
            // pdf files drive the questions layout and its prev_years label.
            if (pdfFiles.size()>0) {
                questionsLayout.setVisibility(View.VISIBLE);
                questionsText.setText(activity.getResources().getString(R.string.prev_years)
                        +" ["+String.valueOf(pdfFiles.size())+"]");
            }
        }
        // A non-empty colour code goes through Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse; an empty one uses colorPrimary.
        upperLayout.setBackgroundColor(!TextUtils.isEmpty(course.getC_code())?Color.parseColor(course.getC_code()):activity.
                getResources().getColor(R.color.colorPrimary));
        subTitleText.setText(curriculam.getTitle());
        if (course!=null && curriculam!=null){
            // Sent once per view creation when both course and curriculum are present;
            // onResponseParsed has no case for its reply.
            callApi("https://application.study-app.example/index.php/data_model/courses/course/complete_element","",false,false,false);
        }
        // The bar's range is 0 to 100, matching the percentage taken from the practice-status
        // reply.
        progressBar3.setMax(100);
    }

    private void initViews(View view) {
        titleText=(TextView)view.findViewById(R.id.study_detail_titleTV);
        coveredText=(TextView)view.findViewById(R.id.coveredTV);
        subTitleText=(TextView)view.findViewById(R.id.subTitleTV);
        detailImage=(ImageView) view.findViewById(R.id.study_detail_IV);
        practiceButton=(Button)view.findViewById(R.id.study_detail_start_practiceBTN);
        progressText=(TextView)view.findViewById(R.id.study_detail_progressTV);
        progressBar3=(ProgressBar)view.findViewById(R.id.study_detail_progressSB);
        conceptsText=(TextView)view.findViewById(R.id.study_detail_conceptsTV);
        videosText=(TextView)view.findViewById(R.id.study_detail_videosTV);
        lessonName=(TextView)view.findViewById(R.id.lesson_name);
        logoImage=(CircleImageView)view.findViewById(R.id.lessson_logo);
        quizText=(TextView)view.findViewById(R.id.study_detail_quizTV);
        questionsText=(TextView)view.findViewById(R.id.study_detail_questionsTV);
        conceptsLayout=(LinearLayout)view.findViewById(R.id.frag_study_concept_LL);
        upperLayout=(LinearLayout)view.findViewById(R.id.upperBGLL);
        videosLayout=(LinearLayout)view.findViewById(R.id.frag_study_videos_LL);
        quizLayout=(LinearLayout)view.findViewById(R.id.frag_study_quiz_LL);
        questionsLayout=(LinearLayout)view.findViewById(R.id.frag_study_question_LL);
        videoFiles = new ArrayList<>();
        conceptFiles = new ArrayList<>();
        pdfFiles = new ArrayList<>();
        quizFiles = new ArrayList<>();
    }

    /**
     * A missing argument leaves its field null.
     */
    private void readArguments() {
        if (getArguments().getSerializable("curriculum")!=null)
           curriculam = (Curriculam) getArguments().getSerializable("curriculum");
        if (getArguments().getSerializable("course_data")!=null)
            course = (Course) getArguments().getSerializable("course_data");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Call<String> createCall(String url, String type, APIInterface apiInterface) {
        // complete_element sends a fixed "1" with the course id and topic id. Practice status
        // sends the user id with the course's practice id. Any other URL produces no call.
        if (url.equals("https://application.study-app.example/index.php/data_model/courses/course/complete_element"))
            return apiInterface.makeLearner("1",course.getId(),curriculam.getTopic_id());
        else if (url.equals("https://application.study-app.example/index.php/data_model/courses/Test_series/get_practice_status"))
            return apiInterface.getPracticeStatus(AppUtils.getUserId(),course.getPractice_id());
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject o, String url, String type, boolean isSilent) throws JSONException {
        switch (url){
            case "https://application.study-app.example/index.php/data_model/courses/Test_series/get_practice_status":
                // Only a status of "true" counts as success; anything else shows the auth code and
                // message in an error dialog.
                if (o.optString("status").equals("true")){
                    JSONObject data = o.optJSONObject("data");
                    // Parsed as a double and truncated, so "72.9" becomes 72; a non-numeric value
                    // makes Double.parseDouble throw NumberFormatException.
                    percentage = (int) Double.parseDouble(data.optString("percentage"));
                    attempt = data.optString("attempt");
                    totalQuestions = data.optString("total_questions");
                    // Shows attempted over total, e.g. "4/10" followed by the questions string.
                    titleText.setText(String.format("%s/%s %s",data.optString("attempt"),data.optString("total_questions"),
                            getString(R.string.questions)));
                    // setProgress sets the value directly, then the animator drives the progress
                    // property from 0 up to the same value over 2.5 seconds.
                    progressBar3.setProgress(percentage);
                    ObjectAnimator a = ObjectAnimator.ofInt(progressBar3,"progress",0,percentage);
                    a.setDuration(2500);
                    a.start();

                    // The doubled percent sign prints a literal %, so 72 shows as "72%".
                    progressText.setText(String.format("%s%%",percentage));
                    // Label by attempts versus total: 10 of 10 gives view, 4 of 10 gives resume, 0
                    // of 10 gives start. Both strings must parse as integers.
                    if (Integer.parseInt(attempt) == Integer.parseInt(totalQuestions))
                        practiceButton.setText(activity.getString(R.string.view_practice));
                    else if (Integer.parseInt(attempt) > 0)
                        practiceButton.setText(activity.getString(R.string.resume_practice));
                    else
                        practiceButton.setText(activity.getString(R.string.start_practice));

                }else{
                    DialogUtils.showErrorDialog(activity,o.optString("auth_code"),o.optString("message"),false);
                }
        }
    }

    @Override
    public void showErrorMessage(String message, String fromWhere, String title) {
        // Shows the message as a short toast; fromWhere and title are not used.
        Toast.makeText(activity,""+message,Toast.LENGTH_SHORT).show();
    }
}
