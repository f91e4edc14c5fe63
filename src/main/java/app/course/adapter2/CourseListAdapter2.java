/*
 * Binds course data into RecyclerView rows in three layouts and routes taps on those rows to other
 * screens. The first constructor fills the compact list from Course objects, which is the mode
 * used when viewAllMode is false. The other two constructors fill the view-all lists from
 * Courselist objects, as wide cards (CourseHolder) or as vertical cards (CourseCardHolder). On a
 * tap, a card logs the click through logCourseClick and then opens a course screen, a study
 * screen, a URL, a PDF or a message. The adapter also implements the ApiRequester callback, and
 * uses two fields to carry the click message from logCourseClick to createCall.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;
import app.courses.listener.CourseSelectListener;
import app.ui.helpers.ViewUtils;
import app.callback.CourseListCallback;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Course_Data;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import com.bumptech.glide.Glide;

/**
 * Implements ApiRequester.ApiCallback so that logCourseClick can pass this adapter to
 * ApiRequester, with createCall supplying the Retrofit call for the click-logging URL.
 */
public class CourseListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback {

    /**
     * Read only when viewAllMode is false, and assigned only by the two-argument constructor; the
     * other constructors leave it null.
     */
    public ArrayList<Course> courses;
    public  Context context;
    public  Activity activity;
    /**
     * Both flags are read again on every create and bind call, with no getItemViewType override,
     * so a holder is only cast correctly if the flags do not change after rows have been created.
     */
    public boolean viewAllMode,verticalLayout;
    /**
     * Compared by exact, case-sensitive equals against "My Cart" and "My Courses" in CourseHolder,
     * so it must be non-null whenever that holder binds.
     */
    public String screenType;
    /**
     * Read only when the item at list position 15 is tapped in CourseCardHolder, and set only by
     * the third constructor.
     */
    public Course_Data categoryData;

/**
 * TextUtils.isEmpty treats null and "" alike: either value sends taps through the CourseActivity
 * routing, while any other value sends them to StudyActivtiy, or to the URL or PDF handlers.
 */
public String studyType;
/**
 * Set only by the second constructor and read through getListener when a cart row's remove area is
 * tapped; the click handler skips the call while this is null.
 */
public CourseListCallback mListener;
/**
 * Set only by the third constructor; the position-15 tap in CourseCardHolder calls it without a
 * null check.
 */
public CourseSelectListener onItemClickListener;


    /**
     * Used for the compact list: it sets context and courses, leaves viewAllMode false, and leaves
     * activity null, so only TestSeriesHolder is created.
     */
    public CourseListAdapter2(Context context, ArrayList<Course> courses) {
        this.context = context;
        this.courses = courses;
    }


    /**
     * Used for the view-all list with a cart or course listener: it sets activity and courseList
     * but leaves context and courses null, so viewALl is expected to be true, since the other path
     * reads those two fields.
     */
    public CourseListAdapter2(Activity activity,
                              ArrayList<Courselist> courselistArrayList,
                              boolean viewALl,
                              boolean vertical,
                              String screenType,
                              CourseListCallback listener,
                              String studyType){
        this.activity=activity;
        this.courseList=courselistArrayList;
        this.viewAllMode=viewALl;
        this.verticalLayout=vertical;
        this.screenType=screenType;
        this.mListener=listener;
        this.studyType=studyType;
    }

    /**
     * Like the previous constructor, but it supplies categoryData and onItemClickListener, which
     * the vertical card's position-15 tap needs, and it leaves mListener null.
     */
    public CourseListAdapter2(Activity activity,
                              Course_Data categoryModel,
                              ArrayList<Courselist> courselistArrayList,
                              boolean viewALl,
                              boolean vertical,
                              String screenType,
                              CourseSelectListener onItemClickListener,
                              String studyType){
        this.activity=activity;
        this.courseList=courselistArrayList;
        this.viewAllMode=viewALl;
        this.verticalLayout=vertical;
        this.screenType=screenType;
        this.categoryData=categoryModel;
        this.onItemClickListener=onItemClickListener;
        this.studyType=studyType;

    }


    @Override
    public int getItemCount() {
       // Counts the list that onBindViewHolder indexes in the same mode, so a position is always
       // within the list being bound.
       if (viewAllMode) {
            return courseList.size();
        } else {
            return courses.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast chosen here has to match the holder class that onCreateViewHolder built under
        // the same flags; if the two disagree, the cast throws ClassCastException.
        if (viewAllMode){
            if (verticalLayout){
                ((CourseCardHolder)holder).bind(courseList.get(position),position);
            }else {
                ((CourseHolder)holder).bind(courseList.get(position),position);
            }
        }else {
            ((TestSeriesHolder)holder).bind(courses.get(position));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view-all layouts are inflated with activity and the compact layout with context,
        // matching the field that each constructor sets.
        if (viewAllMode){
            if (verticalLayout){
                return new CourseCardHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_exam_prep_viewall_verticale, parent, false));
            }else {
                return new CourseHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_exam_prep_viewall, parent, false));
            }
        }else {
            return new TestSeriesHolder(LayoutInflater.from(context).inflate(R.layout.ibt_single_item_test_series1, parent, false));
        }
    }


    /**
     * Compact row showing a cover image, a title and a price label; a tap opens CourseActivity for
     * the bound course.
     */
    public class TestSeriesHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView titleText, dayText, likesText;
        public RelativeLayout seriesLayout;

        public TestSeriesHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.ibt_single_vd_iv);
            titleText = itemView.findViewById(R.id.ibt_single_vd_tv_title);
            dayText = itemView.findViewById(R.id.ibt_single_vd_tv_day);
            likesText = itemView.findViewById(R.id.ibt_single_vd_tv_likes);
            seriesLayout = itemView.findViewById(R.id.ibt_single_test_series_RL);
        }

        /**
         * The price label is chosen by comparing price strings. An MRP of "0" shows the free
         * string. Otherwise the user's getDams_tokken value decides whether getFor_dams or
         * getNon_dams is the price compared with the MRP.
         */
        public void bind(Course course) {

            AppUtils2.loadImage(context, course.getCover_image(), context.getDrawable(R.drawable.landscape_placeholder), coverImage);
            titleText.setText(course.getTitle());
            // This test comes first, so a zero MRP shows free even if the other price fields hold
            // other values.
            if(course.getMrp().equalsIgnoreCase("0")) {
                likesText.setText(context.getResources().getString(R.string.free));
            }else if(!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())){
                if(course.getFor_dams().equalsIgnoreCase(course.getMrp())){
                    likesText.setText(context.getResources().getString(R.string.rs) + " "+course.getMrp());
                }else{
                    // A lower price of "0" is shown as the free string instead of a number, next
                    // to the full MRP.
                    String not_dams_price = course.getFor_dams().equalsIgnoreCase("0") ? context.getResources().getString(R.string.free) : course.getFor_dams() ;
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    likesText.setText(AppUtils.concat(
                            new StringBuilder().append(context.getResources().getString(R.string.rs)).append(" ").append(course.getMrp()), " ",
                            not_dams_price
                    ), TextView.BufferType.SPANNABLE);
                    // The cast is valid because BufferType.SPANNABLE makes TextView.getText return
                    // a Spannable; AppUtils.applySpan then receives the MRP string together with
                    // this text and the StrikethroughSpan.
                    final Spannable spannable = (Spannable) likesText.getText();
                    final String strike_str   = new String(course.getMrp());
                    AppUtils.applySpan(strike_str, 2,  spannable ,  strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                }

            }else{
                // Same layout as the branch above, but using getNon_dams. For example, MRP "5000"
                // with non-dams "3000" gives the currency string, "5000", a space and "3000",
                // while equal values give only the currency string and "5000".
                if(course.getNon_dams().equalsIgnoreCase(course.getMrp())){
                    likesText.setText(context.getResources().getString(R.string.rs) +" "+course.getMrp() );
                }else{
                    String not_dams_price = course.getNon_dams().equalsIgnoreCase("0") ? context.getResources().getString(R.string.free) : course.getNon_dams() ;
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    likesText.setText(AppUtils.concat(
                            new StringBuilder().append(context.getResources().getString(R.string.rs)).append(" ").append(course.getMrp()), " ",
                            not_dams_price
                    ), TextView.BufferType.SPANNABLE);
                    final Spannable spannable = (Spannable) likesText.getText();
                    final String strike_str   = new String(course.getMrp());
                    AppUtils.applySpan(strike_str, 2,  spannable ,  strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                }
            }

            // A new listener is attached on each bind, replacing the previous one, so a recycled
            // row always opens the course it is currently showing.
            seriesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("frag_type", "singel_course");
                    // This Intent.putExtra overload needs Course to be Parcelable or Serializable.
                    intent.putExtra("Courses", course);
                    context.startActivity(intent);

                }
            });
        }
    }

    /**
     * Wide view-all card. Depending on screenType it also shows a remove-from-cart control, an
     * expiry line and the state of the next EMI payment.
     */
    public class CourseHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public LinearLayout removeCartLayout,
                payCompleteLayout,
                payNowButton,
                payNowLayout;
        public TextView titleText;
        public TextView attributeText, descriptionText, validityText, mrpText, expiryText,nextPaymentText;
        public TextView priceText;
        public RelativeLayout currentAffairLayout, videoLayout;

        public CourseHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.ibt_single_vd_iv);

            removeCartLayout = itemView.findViewById(R.id.remove_cart);
            titleText = itemView.findViewById(R.id.ibt_current_affair_title);
            attributeText = itemView.findViewById(R.id.ibt_single_vd_tv_day);
            descriptionText = itemView.findViewById(R.id.description_TV);
            validityText = itemView.findViewById(R.id.validityTextTV);
            mrpText = itemView.findViewById(R.id.mrpCutTV);
            expiryText=itemView.findViewById(R.id.expire_date);
            priceText = itemView.findViewById(R.id.priceTV);
            currentAffairLayout = itemView.findViewById(R.id.currentAffairRL);
            videoLayout = itemView.findViewById(R.id.videoplayerRL);
            payCompleteLayout=itemView.findViewById(R.id.payCompleteLL);
            payNowLayout=itemView.findViewById(R.id.payNowLL);
            nextPaymentText=itemView.findViewById(R.id.next_payment_txt);
            payNowButton=itemView.findViewById(R.id.payNowBtn);
        }

        /**
         * Every visibility that depends on the row's data is set in both branches. RecyclerView
         * reuses holders, so a card bound for one course does not keep controls that were shown
         * for another.
         */
        public void bind(Courselist course, int listPosition) {
            // The remove control appears only on the cart screen; the tap handler further down
            // does nothing there, so the remove control is a cart row's only action.
            if ( screenType.equals("My Cart")){
                removeCartLayout.setVisibility(View.VISIBLE);
            }else {
                removeCartLayout.setVisibility(View.GONE);
            }

            // Both holder-type branches give the cover the same size, a height from R.dimen.dp100
            // and a wrapped width, centered in its RelativeLayout parent.
            if (course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("1")){

                int height = (int) activity.getResources().getDimension(R.dimen.dp100);
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                coverImage.setLayoutParams(layoutParams);

            } else {
                int height = (int) activity.getResources().getDimension(R.dimen.dp100);
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                coverImage.setLayoutParams(layoutParams);
            }

            // Each comma in the attribute list becomes the blackdot string with a space on each
            // side, so "A,B" becomes "A", space, blackdot, space, "B". getCourseAttribute must not
            // return null.
            String courseAttribute= course.getCourseAttribute().replace(",", AppUtils.newBuilder(" ").
                    append(activity.getResources().getString(R.string.blackdot)).
                    append(" ").toString());
            attributeText.setText(courseAttribute);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // non-empty color code must be in a format Android accepts.
            if (!TextUtils.isEmpty(course.getColorCode())) {
                videoLayout.setBackgroundColor(Color.parseColor(course.getColorCode()));
            }
            AppUtils2.loadImage(activity, course.getCoverImage(), activity.getDrawable(R.mipmap.thumbnail_placeholder), coverImage);
            titleText.setText(course.getTitle());
            String currentDate;
            // Only the "My Courses" screen shows the expiry date and the EMI status; other screens
            // hide these views in the final else branch.
            if (screenType.equals("My Courses")){
                expiryText.setVisibility(View.VISIBLE);
                 // getExpiry_date must be a decimal string: it is parsed as a long and multiplied
                 // by 1000 before formatting, so "1700000000" is passed as 1700000000000. A
                 // non-numeric value throws NumberFormatException.
                 currentDate= ViewUtils.formatDefaultDate((Long.parseLong(course.getExpiry_date())*1000l));
                String text = activity.getResources().getString(R.string.expire_on)+" "+"<font color='red'>"+currentDate+"</font>";
                expiryText.setText(Html.fromHtml(text));
                boolean isDue = false;
                boolean isPayed=false;
                String date="";
                List<EMIInfo> emiInfos=new ArrayList<>();
                // The Courselist is wrapped in a SinglestudyModel because AppUtils.getEmiCount and
                // AppUtils2.openEmiPayment take that type.
                final SinglestudyModel singleModel = buildModel(course);
                // The first instalment that has a status and is not yet paid is the one due
                if (singleModel.getBasic().getEmiPrices()!=null
                        && AppUtils.getEmiCount(singleModel)>0){
                    // Collects only the first instalment, in list order, whose status is non-null
                    // and not "1", then stops. Entries with a null status are skipped by both
                    // loops.
                    for (EMIInfo emiInfo: singleModel.getBasic().getEmiPrices()
                    ) {
                        if (emiInfo.getTxnStatus()!=null &&
                                !emiInfo.getTxnStatus().equalsIgnoreCase("1")){
                            emiInfos.add(emiInfo);
                            isDue=true;
                            break;
                        }
                    }
                }

                // Walks every instalment with status "1" and keeps overwriting date, so date ends
                // as getValidTo of the last paid entry in list order.
                if (singleModel.getBasic().getEmiPrices()!=null
                        && AppUtils.getEmiCount(singleModel)>0){
                    for (EMIInfo emiInfo: singleModel.getBasic().getEmiPrices()
                    ) {
                        if (emiInfo.getTxnStatus()!=null &&
                                emiInfo.getTxnStatus().equalsIgnoreCase("1")){
                           emiInfo.getEmiNo();
                           isPayed=true;
                           date=emiInfo.getValidTo();
                        }
                    }
                }
                // Example: statuses "1","1","0","0" put the third instalment in emiInfos (isDue)
                // and the second instalment's valid-to value in date (isPayed). If that date has
                // passed, the red overdue text is shown; otherwise the due text is shown.
                if (isDue){
                    // The overdue branch is used only when some instalment has been paid and
                    // AppUtils2.isDatePassed reports that the last paid instalment's valid-to time
                    // has passed.
                    if (isPayed && AppUtils2.isDatePassed(activity,date) ){
                        AppUtils.setTextColor(activity,R.color.red_met,nextPaymentText);
                        payNowButton.setBackground(activity.getResources().
                                getDrawable(R.drawable.round_corner_border_mycourse_immde_btn));
                        String remainDate= ViewUtils.formatDefaultDate((Long.parseLong(date)*1000l));
                        nextPaymentText.setText(AppUtils.newBuilder("Over Due Payment ").
                                append(activity.getResources().getString(R.string.rs)).
                                append(" ").
                        append(emiInfos.get(0).getEmiMrp()).
                                append("/- Since ").
                                append(remainDate).toString());
                    }else {
                        // Reached when no instalment has been paid yet or the last paid period has
                        // not passed. The due date shown here comes from the unpaid instalment's
                        // getValidFrom and not from date.
                        AppUtils.setTextColor(activity,R.color.app_bg,nextPaymentText);
                        payNowButton.setBackground(activity.getResources().
                                getDrawable(R.drawable.round_corner_border_mycourse_btn));
                        // Uses the same seconds-times-1000 conversion as the expiry date;
                        // getValidFrom must be numeric or parseLong throws.
                        String remainDate= ViewUtils.formatDefaultDate((Long.parseLong(emiInfos.get(0).getValidFrom())*1000l));
                        nextPaymentText.setText(AppUtils.newBuilder("Next Payment ").
                                append(activity.getResources().getString(R.string.rs)).
                                append(" ").
                                append(emiInfos.get(0).getEmiMrp()).
                                append("/- Due on ").
                                append(remainDate).toString());
                    }
                    payCompleteLayout.setVisibility(View.GONE);
                    payNowLayout.setVisibility(View.VISIBLE);
                    // emiInfos is never reassigned after it is created, so the anonymous listener
                    // can capture it and reads the single due instalment collected above.
                    payNowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (emiInfos!=null && emiInfos.size()>0){
                                DialogUtils.showListDialog(activity,"Next EMI Details",
                                        "", emiInfos, new DialogUtils.OnEmiItemSelectedListener() {
                                            @Override
                                            public void onEmiItemSelected(int position) {
                                                // Picking an item and cancelling the dialog both
                                                // start the EMI payment for this course and then
                                                // finish the host activity.
                                                AppUtils2.openEmiPayment(activity,singleModel);
                                                activity.finish();
                                            }
                                        }, new DialogUtils.CancelCallback() {
                                            @Override
                                            public void onCancel() {
                                                AppUtils2.openEmiPayment(activity,singleModel);
                                                activity.finish();
                                            }
                                        });
                            }else {
                                Toast.makeText(activity,"No EMI Found!",Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }else {
                    // With no unpaid instalment that has a status, the card shows the
                    // completed-payment view and hides the pay button.
                    payCompleteLayout.setVisibility(View.VISIBLE);
                    payNowLayout.setVisibility(View.GONE);
                }

            }else {
                // Non-"My Courses" screens hide all three views, because a recycled holder may
                // have shown them for an earlier row.
                expiryText.setVisibility(View.GONE);
                payCompleteLayout.setVisibility(View.GONE);
                payNowLayout.setVisibility(View.GONE);
            }
            // The static getListener reads mListener from the enclosing adapter, so this works
            // only for adapters made with the second constructor.
            removeCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener(CourseListAdapter2.this)!=null){
                        getListener(CourseListAdapter2.this).onCourseClicked(course);
                    }
                }
            });
            currentAffairLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cart rows ignore taps on the card body: there is no click log and no
                    // navigation.
                    if (screenType.equals("My Cart")){
                        return;
                    }
                    // The click is logged before any navigation starts, and only for course ids in
                    // logCourseClick's list.
                    logCourseClick(course.getId(),course.getTitle());
                    // With no study type, getViewType "1" takes precedence, then a non-empty
                    // maintenance text, then holder type "2" (URL), "3" (PDF) or anything else
                    // (CourseActivity single study).
                    if (TextUtils.isEmpty(studyType)){
                        if (course.getViewType()!=null && course.getViewType().equalsIgnoreCase("1")) {
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "multiple_study");
                            intent.putExtra("skip_unit", course.getSkipUnit());
                            intent.putExtra("skip_chapter", course.getSkipChapter());
                            intent.putExtra("image", course.getCoverImage());
                            // The course id is written to preferences under the key "id" before
                            // startActivity, so it is stored by the time the new activity starts.
                            AppPreferences.getInstance().setString("id", course.getId());
                            activity.startActivity(intent);
                        }else {
                            // When the course has a non-empty maintenance text, that text is shown
                            // instead of opening the course. This check runs only when getViewType
                            // is not "1".
                            if(TextUtils.isEmpty(course.getMaintenanceText())) {
                                if(course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("2")){

                                    AppUtils2.openUrl(activity, course.getTitle(),course.getUrl());

                                }else if(course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("3")){

                                    AppUtils2.openPdf(activity,course.getTitle(),course.getUrl(),false);

                                }else {

                                    Intent intent = new Intent(activity, CourseActivity.class);
                                    intent.putExtra("frag_type", "single_study");
                                    intent.putExtra("course_id_main", course.getId());
                                    intent.putExtra("course_parent_id", "");
                                    intent.putExtra("is_combo", false);
                                    AppPreferences.getInstance().setString("id", course.getId());
                                    activity.startActivity(intent);
                                }

                            }else {

                                AppUtils2.showMessage(activity, "", course.getMaintenanceText());
                            }
                        }

                    }else {
                        if(course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("2")){

                            AppUtils2.openUrl(activity, course.getTitle(),course.getUrl());

                        }else if(course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("3")){

                            AppUtils2.openPdf(activity,course.getTitle(),course.getUrl(),false);

                        }else {
                            // With a study type set, getViewType and the maintenance text are
                            // ignored; StudyActivtiy receives an empty Course together with the
                            // type, title and id.
                            Intent intent = new Intent(activity, StudyActivtiy.class);
                            intent.putExtra("course_data", new Course());
                            intent.putExtra("course_study_type", studyType);
                            intent.putExtra("course_study_title", course.getTitle());
                            intent.putExtra("course_study_id", course.getId());
                            activity.startActivity(intent);
                        }
                    }

                }
            });

            if (course.getValidity().equalsIgnoreCase("0")) {
                validityText.setVisibility(View.GONE);
            }else {
                validityText.setVisibility(View.GONE);
            }

            // Prices are compared as strings, so "0" means free and equality with the MRP is
            // textual; "500" and "500.00" would count as different and show a struck-out MRP.
            if (course.getCourseSp().equalsIgnoreCase("0")) {
                AppUtils.setText(activity,R.string.free,priceText);
                validityText.setText(String.format(
                        "%s %s %s",
                        activity.getResources().getString(R.string.validity),
                        course.getValidity(),
                        course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ? activity.getString(R.string.month) : activity.getString(R.string.months)
                ));
                mrpText.setVisibility(View.GONE);
            } else  {
                // When the selling price equals the MRP, only one price is shown: the currency
                // string and the MRP, with the "/-" suffix added by AppUtils.setTextWithSuffix.
                if (course.getCourseSp().equalsIgnoreCase(course.getMrp())){
                    mrpText.setVisibility(View.GONE);
                    validityText.setText(String.format(
                            "%s %s %s",
                            activity.getResources().getString(R.string.validity),
                            course.getValidity(),
                            course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ? activity.getString(R.string.month) : activity.getString(R.string.months)
                    ));
                    AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.rs)).append("").append(course.getMrp()),"/-",priceText);
                }else {
                    // Discount case. Selling price "2999" with MRP "4999" sets the price text to
                    // the currency string, " 2999 /-", and the MRP text to the currency string, "
                    // 4999 /-", which is made visible and passed to applySpan.
                    priceText.setText(String.format(
                            "%s %s %s",
                            activity.getResources().getString(R.string.rs),
                            course.getCourseSp(),
                            "/-"
                    ));

                    mrpText.setText(String.format(
                            "%s %s %s",
                            activity.getResources().getString(R.string.rs),
                            course.getMrp(),
                            "/-"
                    ), TextView.BufferType.SPANNABLE);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    // As in TestSeriesHolder, the cast depends on the SPANNABLE buffer type used
                    // in the setText call just above.
                    final Spannable spannable = (Spannable) mrpText.getText();
                    mrpText.setVisibility(View.VISIBLE);
                    final String strike_str = new String(course.getMrp());
                    AppUtils.applySpan(strike_str, 2, spannable, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The unit is chosen by string match: "0" and "1" take R.string.month and any
                    // other value, including "01" or "12", takes R.string.months.
                    validityText.setText(String.format(
                            "%s %s %s",
                            activity.getResources().getString(R.string.validity),
                            course.getValidity(),
                            course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ?
                                    activity.getString(R.string.month) : activity.getString(R.string.months)
                    ));

                }
            }

            // Must stay after the price block: on "My Courses" it replaces whatever price text was
            // set with the purchased string and hides the MRP.
            if (screenType.equals("My Courses")){
                AppUtils.setText(activity,R.string.purchased,priceText);
                mrpText.setVisibility(View.GONE);
            }


        }

        /**
         * Copies the Courselist fields into a Basic (the course attribute is passed twice and
         * several slots get ""), then wraps that Basic in a SinglestudyModel. The EMI list passed
         * is the one returned by getEmi_prices.
         */
        public SinglestudyModel buildModel(Courselist courselist) {
            Basic basic = new Basic(courselist.getCoverImage(), courselist.getId(), courselist.getTitle(),
                    courselist.getCourseSp(), courselist.getDescHeaderImage(), courselist.getCourseAttribute(),
                    courselist.getValidity(), courselist.getPayment_type(), courselist.getColorCode(), "", courselist.getMrp(),
                    courselist.getCourseAttribute(), "", "", courselist.getIs_postal_available(), courselist.getHolderType(), "", courselist.getEmi_prices());
            return new SinglestudyModel(basic);

        }
    }


    /**
     * Vertical view-all card. Its size depends on holder type, it has an optional live badge, and
     * the item at list position 15 gets a fixed image and its own tap action.
     */
    public class CourseCardHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView titleText;
        public TextView dayText, descriptionText, validityText, mrpText;
        public TextView priceText;
        public RelativeLayout currentAffairLayout, videoLayout;
        public LinearLayout titleLayout;
        public CardView cardView;
        public GifImageView liveImage;

        public CourseCardHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.ibt_single_vd_iv);
            titleText = itemView.findViewById(R.id.ibt_current_affair_title);
            dayText = itemView.findViewById(R.id.ibt_single_vd_tv_day);
            descriptionText = itemView.findViewById(R.id.description_TV);
            validityText = itemView.findViewById(R.id.validityTextTV);
            mrpText = itemView.findViewById(R.id.mrpCutTV);
            priceText = itemView.findViewById(R.id.priceTV);
            cardView = itemView.findViewById(R.id.card_CV);
            currentAffairLayout = itemView.findViewById(R.id.currentAffairRL);
            titleLayout = itemView.findViewById(R.id.title_ll);
            videoLayout = itemView.findViewById(R.id.videoplayerRL);
            liveImage = itemView.findViewById(R.id.liveIV);
        }

        /**
         * Holder type "1" gets a cover sized from R.dimen.dp140 by R.dimen.dp180, a visible title,
         * and a card with no corner radius; any other holder type gets R.dimen.dp180 by
         * R.dimen.dp120 with the title hidden. Both set the maximum card elevation to 0.
         */
        public void bind(Courselist course, int listPosition) {
            if (course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("1")){
                int width = (int) activity.getResources().getDimension(R.dimen.dp140);
                int height = (int) activity.getResources().getDimension(R.dimen.dp180);
                titleLayout.setVisibility(View.VISIBLE);
                cardView.setRadius(0f);
                cardView.setMaxCardElevation(0f);
                RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(width,height);
                coverImage.setLayoutParams(layoutParams);

                // The cover's real size is only known after layout, so a one-shot global layout
                // listener copies it onto videoLayout. The listener unregisters itself on its
                // first call, and each bind adds a fresh one.
                coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Remove the listener to prevent multiple calls
                        coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int coverImageWidth = coverImage.getWidth();
                        int coverImageHeight = coverImage.getHeight();
                        // LinearLayout.LayoutParams fits only when videoLayout's parent is a
                        // LinearLayout; a different parent would fail to cast these params during
                        // layout.
                        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(coverImageWidth,coverImageHeight);
                        videoLayout.setLayoutParams(layoutParams);
                    }
                });

                // Position 15 shows a bundled drawable in place of the course cover and hides the
                // title; the tap handler below also treats this position specially.
                if (listPosition == 15) {
                    titleLayout.setVisibility(View.GONE);
                    coverImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.view_all_books));
                } else {
                    AppUtils2.loadImage(activity, course.getCoverImage(), activity.getDrawable(R.mipmap.book_placeholder), coverImage);
                }
            }else {

                // Non-"1" holder types always hide the title block, so a recycled holder that
                // earlier showed a type-"1" row does not keep its title visible.
                int width = (int) activity.getResources().getDimension(R.dimen.dp180);
                int height = (int) activity.getResources().getDimension(R.dimen.dp120);
                titleLayout.setVisibility(View.GONE);
                cardView.setMaxCardElevation(0f);
                RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(width,height);
                coverImage.setLayoutParams(layoutParams);
                coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Remove the listener to prevent multiple calls
                        coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int coverImageWidth = coverImage.getWidth();
                        int coverImageHeight = coverImage.getHeight();
                        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(coverImageWidth,coverImageHeight);
                        videoLayout.setLayoutParams(layoutParams);
                    }
                });



                if (listPosition == 15) {
                    coverImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.view_all_course));
                } else {
                    AppUtils2.loadImage(activity, course.getCoverImage(), activity.getDrawable(R.mipmap.course_placeholder), coverImage);
                }
            }
            // The live drawable is loaded into the GIF view on every bind, and isLive then decides
            // whether the view is shown.
            Glide.with(activity)
                    .load(Integer.valueOf(R.mipmap.live))
                    .into(liveImage);
            // Only the exact string "1" shows the badge; null and every other value hide it.
            if (course.getIsLive()!=null) {

                if (course.getIsLive().equals("1")){
                    liveImage.setVisibility(View.VISIBLE);
                }else {
                    liveImage.setVisibility(View.GONE);
                }
            }else {
                liveImage.setVisibility(View.GONE);
            }
            titleText.setText(course.getTitle()+"\n");
            String courseAttribute= course.getCourseAttribute().replace(",", AppUtils.newBuilder(" ").
                    append(activity.getResources().getString(R.string.blackdot)).
                    append(" ").toString());
            // The attribute string built just above is never assigned to a view, because dayText
            // is hidden on every card.
            dayText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(course.getColorCode())) {
                videoLayout.setBackgroundColor(Color.parseColor(course.getColorCode()));
            }

            // The tap handler is bound to the current position and course, so a recycled holder
            // routes to the row it now shows.
            currentAffairLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logCourseClick(course.getId(),course.getTitle());
                    // Position 15 hands the category id, the category data and the study type to
                    // onItemClickListener. This needs the third constructor: a null listener or
                    // null categoryData throws here, right after the click has been logged.
                    if (listPosition==15){
                        onItemClickListener.onCourseSelected(categoryData.getCategory_info().getId(),categoryData,studyType);
                    }else {

                        // For other positions the routing matches CourseHolder's tap handler,
                        // including the preference write and the StudyActivtiy launch.
                        if (TextUtils.isEmpty(studyType)){
                            if (course.getViewType()!=null && course.getViewType().equalsIgnoreCase("1")) {
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("frag_type", "multiple_study");
                                intent.putExtra("skip_unit", course.getSkipUnit());
                                intent.putExtra("skip_chapter", course.getSkipChapter());
                                intent.putExtra("image", course.getCoverImage());
                                AppPreferences.getInstance().setString("id", course.getId());
                                activity.startActivity(intent);
                            }else {
                                if(TextUtils.isEmpty(course.getMaintenanceText())) {
                                    if(course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("2")){

                                        AppUtils2.openUrl(activity, course.getTitle(),course.getUrl());

                                    }else if(course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("3")){

                                        AppUtils2.openPdf(activity,course.getTitle(),course.getUrl(),false);

                                    }else {

                                        Intent intent = new Intent(activity, CourseActivity.class);
                                        intent.putExtra("frag_type", "single_study");
                                        intent.putExtra("course_id_main", course.getId());
                                        intent.putExtra("course_parent_id", "");
                                        intent.putExtra("is_combo", false);
                                        AppPreferences.getInstance().setString("id", course.getId());
                                        activity.startActivity(intent);
                                    }

                                }else {

                                    AppUtils2.showMessage(activity, "", course.getMaintenanceText());
                                }
                            }

                        }else {
                            if(course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("2")){

                                AppUtils2.openUrl(activity, course.getTitle(),course.getUrl());

                            }else if(course.getHolderType() != null && course.getHolderType().equalsIgnoreCase("3")){

                                AppUtils2.openPdf(activity,course.getTitle(),course.getUrl(),false);

                            }else {
                                Intent intent = new Intent(activity, StudyActivtiy.class);
                                intent.putExtra("course_data", new Course());
                                intent.putExtra("course_study_type", studyType);
                                intent.putExtra("course_study_title", course.getTitle());
                                intent.putExtra("course_study_id", course.getId());
                                activity.startActivity(intent);
                            }
                        }

                    }

                }
            });

            if (course.getValidity().equalsIgnoreCase("0")) {
                validityText.setVisibility(View.GONE);
            }else {
                validityText.setVisibility(View.GONE);
            }

            // Same price rules as CourseHolder, but there is no "My Courses" override afterwards,
            // so the price stays visible on this card.
            if (course.getCourseSp().equalsIgnoreCase("0")) {
                AppUtils.setText(activity,R.string.free,priceText);
                validityText.setText(String.format(
                        "%s %s %s",
                        activity.getResources().getString(R.string.validity),
                        course.getValidity(),
                        course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ? activity.getString(R.string.month) : activity.getString(R.string.months)
                ));
                mrpText.setVisibility(View.GONE);
            } else  {
                if (course.getCourseSp().equalsIgnoreCase(course.getMrp())){
                    mrpText.setVisibility(View.GONE);
                    validityText.setText(String.format(
                            "%s %s %s",
                            activity.getResources().getString(R.string.validity),
                            course.getValidity(),
                            course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ? activity.getString(R.string.month) : activity.getString(R.string.months)
                    ));
                    AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.rs)).append("").append(course.getMrp()),"/-",priceText);
                }else {
                    priceText.setText(String.format(
                            "%s %s %s",
                            activity.getResources().getString(R.string.rs),
                            course.getCourseSp(),
                            "/-"
                    ));

                    mrpText.setText(String.format(
                            "%s %s %s",
                            activity.getResources().getString(R.string.rs),
                            course.getMrp(),
                            "/-"
                    ), TextView.BufferType.SPANNABLE);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    final Spannable spannable = (Spannable) mrpText.getText();
                    mrpText.setVisibility(View.VISIBLE);
                    final String strike_str = new String(course.getMrp());
                    AppUtils.applySpan(strike_str, 2, spannable, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    validityText.setText(String.format(
                            "%s %s %s",
                            activity.getResources().getString(R.string.validity),
                            course.getValidity(),
                            course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ?
                                    activity.getString(R.string.month) : activity.getString(R.string.months)
                    ));

                }
            }
        }
    }

    /**
     * Static accessor for mListener, used by CourseHolder's remove control; it returns null for
     * adapters made without the second constructor.
     */
    public static CourseListCallback getListener(CourseListAdapter2 courseListAdapter) {
        return courseListAdapter.mListener;
    }

    /**
     * leadSource and clickMessage are adapter-level state: logCourseClick writes them just before
     * sending, and createCall reads them when it builds the request.
     */
    public String leadSource="2";
    public String clickMessage="";
    /**
     * Rows for both view-all holders; assigned by the second and third constructors and indexed by
     * getItemCount and onBindViewHolder when viewAllMode is true.
     */
    public ArrayList<Courselist> courseList;

    /**
     * Static accessor for onItemClickListener, returning null unless the third constructor
     * supplied a listener.
     */
    public static CourseSelectListener getItemClickListener(CourseListAdapter2 courseListAdapter) {
        return courseListAdapter.onItemClickListener;
    }

    // Clicks on these course ids are reported as a lead activity
    public void logCourseClick(String course_id,String title){
        // Ids are compared as strings with equalsIgnoreCase, so a numeric id must match an entry
        // character for character; for example "085" does not match "85".
        String[] courses={"993","913","916","658","628","627","626","802",
                "800","835","834","664","663","662","661","660","659",
                "952","953","850","851","852","853","854","855","856","857","858",
                "421","422","423","424","425","426","427","428","429","430","85","86","87","88","89","90","91",
                "92","93","94","95","96"};
        for (String id : courses) {
            // course_id must be non-null, because equalsIgnoreCase is called on it. The loop
            // continues after a match, so an id that appears more than once in the list would send
            // more than one request.
            if (course_id.equalsIgnoreCase(id)) {
                // Nothing is sent unless there is a user, that user has a lead object, and its
                // related id is non-empty; createCall later reads the same chain without checks.
                if (AppPreferences.getInstance().getUser() != null
                        && AppPreferences.getInstance().getUser().getLeadsquared() != null &&
                        !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())) {
                    // The message reads "Click on course ", then the title, " id ", then the id,
                    // so the course titled "X" with id "85" gives "Click on course X id 85". It is
                    // stored before sendRequest so that createCall sees it.
                    clickMessage = AppUtils.concat("Click on course ",title," id ",course_id);
                    leadSource = "2";
                    new ApiRequester(this, activity)
                            .sendRequest("https://api.coaching-portal.example/index.php/data_model/lead_squared/generate_activity", "", false);
                }
            }
        }
    }



    @Override
    public Call<String> createCall(String serviceUrl, String url, APIInterface apiInterface) {
        // The URL string must match the one passed to sendRequest in logCourseClick exactly, or no
        // call is built.
        switch (serviceUrl) {

            case "https://api.coaching-portal.example/index.php/data_model/lead_squared/generate_activity":

                Call<String> call = apiInterface.API_GENERATE_ACTIVITY(
                        AppPreferences.getInstance()
                                .getUser()
                                .getLeadsquared()
                                .getRelatedId(),
                        clickMessage,
                        leadSource
                );
                return call;
        }
        // Any other service URL gets null, meaning this adapter provides no request for it.
        return null;
    }
    @Override
    public void onResponseParsed(JSONObject jsonObject, String serviceUrl, String url, boolean isLoadMoreRequest) throws
            JSONException {

        // Only the click-logging URL is matched; the response is checked only for a "status"
        // field, and no other state in the adapter changes.
        switch (serviceUrl) {

            case "https://api.coaching-portal.example/index.php/data_model/lead_squared/generate_activity":
                if (jsonObject
                        .optString("status")
                        .equals("true")) {

                }
                break;
        }

    }

    @Override
    public void showErrorMessage(String serviceUrl, String url, String message) {

    }



}
