/*
 * Shows courses as cards with a title, a dot-separated attribute line, an optional background
 * colour and a cover image. Tapping a card writes that course's id and title into adapter-wide
 * fields and starts StudyActivtiy with the study type, title and id as extras. Each holder is also
 * an ApiViewHolder. Its createCall builds an encrypted course-meta request from the adapter's
 * courseId and studyType, so a request uses whichever course was tapped last. onResponseParsed
 * checks the reply's status and data, showing a toast or an error dialog.
 */
package app.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.PoJoModel.CourseMetaPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Study.Model.DataStudy;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.anim.ApiViewHolder;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    public Context context;
    public ArrayList<Course> courses;
    /**
     * courseId and courseTitle are shared by all holders and overwritten on each tap; studyType is
     * fixed by the constructor.
     */
    public String courseId = "", studyType = "", courseTitle = "";

    /**
     * The context must be an Activity, because every holder casts it when created.
     */
    public CourseAdapter(Context context, ArrayList<Course> courses, String studyType) {
        this.context = context;
        this.courses = courses;
        this.studyType = studyType;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so RecyclerView gives it default layout parameters
        // rather than ones resolved against the list.
        return new CourseViewHolder(View.inflate(context, R.layout.choose_chapter_single_item, null));
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int i) {
        holder.bindCourse(courses.get(i));
    }


    public class CourseViewHolder extends ApiViewHolder {
        public TextView validityText, descriptionText, titleText, dayText, mrpText, priceText;
        public ImageView thumbnail;
        public RelativeLayout chapterLayout, videoPlayerLayout;
        public LinearLayout removeCartLayout;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast fails with ClassCastException if the adapter was built with a non-Activity
            // context.
            setActivity((Activity) context);

            thumbnail = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv);
            removeCartLayout = (LinearLayout) itemView.findViewById(R.id.remove_cart);
            titleText = (TextView) itemView.findViewById(R.id.ibt_current_affair_title);
            dayText = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_day);
            descriptionText = (TextView) itemView.findViewById(R.id.description_TV);
            validityText = (TextView) itemView.findViewById(R.id.validityTextTV);
            mrpText = (TextView) itemView.findViewById(R.id.mrpCutTV);
            priceText = (TextView) itemView.findViewById(R.id.priceTV);
            chapterLayout = (RelativeLayout) itemView.findViewById(R.id.currentAffairRL);
            videoPlayerLayout = (RelativeLayout) itemView.findViewById(R.id.videoplayerRL);

        }

        public void bindCourse(final Course course) {
            removeCartLayout.setVisibility(View.GONE);
            // getDimension converts the dp100 resource to pixels. The new parameters, wrap-content
            // width and that fixed height, replace the thumbnail's layout parameters on every
            // bind.
            int pixel = (int) context.getResources().getDimension(R.dimen.dp100);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pixel);
            thumbnail.setLayoutParams(layoutParams);
            titleText.setText(course.getTitle());
            String course_attributues = course.getCourse_attribute();
            // Each comma becomes a space, the blackdot string and a space, so "A,B" is shown as "A
            // <blackdot> B"; a null attribute string would throw here.
            course_attributues = course_attributues.replace(",", AppUtils.newBuilder(" ").append(context.getResources().getString(R.string.blackdot)).append(" ").toString());
            dayText.setText(course_attributues);

            // Color.parseColor expects a form such as "#RRGGBB" and throws
            // IllegalArgumentException for text it cannot parse; the colour is only set when the
            // code is non-empty.
            if (!TextUtils.isEmpty(course.getC_code()))
                videoPlayerLayout.setBackgroundColor(Color.parseColor(course.getC_code()));

            AppUtils2.loadImage(context, course.getCover_image(), context.getDrawable(R.drawable.landscape_placeholder), thumbnail);
            chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the tapped course in the adapter fields is what later lets
                    // createCall send this course's id.
                    courseId = course.getId();
                    courseTitle = course.getTitle();

                    Course course1 = new Course();

                    // The intent is only built here; it is not started.
                    Intent intent = new Intent(context, StudyActivtiy.class);
                    intent.putExtra("course_data", course1);
                    // The receiving screen reads these four extras by the exact keys used here.
                    intent.putExtra("course_study_type", studyType);
                    intent.putExtra("course_study_title", courseTitle);
                    intent.putExtra("course_study_id", courseId);
                    context.startActivity(intent);
                }
            });


        }

        /**
         * Only the course-meta URL is handled; any other URL returns null. The request body is a
         * CourseMetaPOJO of user id, courseId, studyType, an empty string and 1, turned into JSON
         * by Gson and then encrypted.
         */
        @Override
        public Call<String> createCall(String url, APIInterface apiInterface) {
            if (!url.equals("https://app.example/index.php/data_model/courses/course/get_course_meta")) {
                return null;
            }
            CourseMetaPOJO courseMetaPOJO = new CourseMetaPOJO(AppUtils.getUserId(), courseId, studyType, "", 1);
            return apiInterface.getAllStudyData(CryptoUtils.encrypt(new Gson().toJson(courseMetaPOJO)));
        }

        @Override
        public void onResponseParsed(JSONObject responseObj, String url) throws JSONException {
            if (url.equals("https://app.example/index.php/data_model/courses/course/get_course_meta")) {
                // optString gives an empty string for a missing status, so a reply without one
                // takes the error-dialog branch.
                if (responseObj.optString("status").equals("true")) {
                    // The parsed DataStudy is only used to decide whether to show the "no data"
                    // toast.
                    if (AppUtils.parseObject(responseObj, "data", new Gson(), DataStudy.class) == null) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The server's auth_code and message are passed straight to the dialog helper.
                    DialogUtils.showErrorDialog(activity,
                            responseObj.optString("auth_code"), responseObj.optString("message"), false);
                }
            }
        }

        @Override
        public void showErrorMessage(String errorMsg, String url) {
            // Prefixing with "" turns a null message into the text "null" instead of failing.
            Toast.makeText(activity, "" + errorMsg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * mutate() separates this drawable's state from others loaded from the same resource, so the
     * SRC_IN filter tints only this one; an empty or null colour string tints it black.
     */
    private Drawable tintDrawable(Drawable drawable, String colorString) {
        Drawable wrappedDrawable;
        if (!TextUtils.isEmpty(colorString)) {
            wrappedDrawable = drawable;
            wrappedDrawable.mutate();
            wrappedDrawable.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_IN);
        } else {
            wrappedDrawable = drawable;
            wrappedDrawable.mutate();
            wrappedDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        return wrappedDrawable;
    }


}
