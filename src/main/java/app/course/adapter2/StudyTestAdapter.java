/*
 * Binds a list of quiz entries into RecyclerView rows. Each row holds two alternative layouts, and
 * the set type decides which one is shown. For each row, bind first adjusts the quiz's lock flag
 * from the study model, then sets visibility, labels, dates, score text and a progress bar from
 * the quiz's lock flag and state string. The click handlers set up in bind send the user to one of
 * four places: an add-to-cart call when the quiz is locked, a web view for results or resuming, a
 * details screen, or the test start screen. The choice depends on the lock flag, the state and the
 * start time. Adapter fields are shared by all rows, and nowMillis in particular is rewritten on
 * every bind and read later by click handlers.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.Practice.TestStartActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.objectivetestsries.Subjectiveviewdetails;

import app.anim.AppPreferences;
import app.anim.AppUtils;

import app.anim.AppUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter over quizList that keeps the hosting activity so rows can read resources, start screens
 * and show toasts. The list reference is stored as passed, so a caller that changes it must also
 * call a notify method before the RecyclerView shows the change.
 */
public class StudyTestAdapter extends RecyclerView.Adapter<StudyTestAdapter.TestItemHolder> {

    /**
     * Study-level flags used in bind: course_sp and the purchase flag decide whether a quiz's lock
     * is cleared before the row is drawn.
     */
    public SinglestudyModel studyModel;
    public ArrayList<Quiz_Basic_Info> quizList;
    /**
     * Sent as the id extra to the quiz web view. An unset int field is 0, and that is sent as 1
     * instead.
     */
    public int selectedId;
    /**
     * Epoch milliseconds of the most recent bind of any row. Click handlers compare start times
     * against this value rather than reading the clock when the tap happens.
     */
    public Long nowMillis;
    public Activity activity;

    public StudyTestAdapter(Activity activity, SinglestudyModel studyModel, ArrayList<Quiz_Basic_Info> quizList) {
        this.activity = activity;
        this.studyModel = studyModel;
        this.quizList = quizList;
    }

    @Override
    public int getItemCount() {
        // Row count reads quizList directly, so the constructor must be given a non-null list or
        // this call throws.
        return quizList.size();
    }

    @Override
    public TestItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflates the single row layout, which contains both the regular layout and the
        // subjective sub-layout; bind decides which of the two is visible.
        view = AppUtils.inflate(parent, R.layout.test_layerthird_single_item_new, parent, false);
        return new TestItemHolder(view);
    }

    @Override
    public void onBindViewHolder(TestItemHolder holder, int position) {
        // All per-row work, including listener setup, runs in the holder so each listener captures
        // the quiz model of the current binding.
        holder.bind(quizList.get(position), position);
    }

    /**
     * Passes the whole quiz object under the quiz extra, so Quiz_Basic_Info must be storable in an
     * Intent as a Parcelable or Serializable.
     */
    private void openTestStart(Quiz_Basic_Info quizModel) {
        Intent intent = new Intent(activity, TestStartActivity.class);
        intent.putExtra("quiz", quizModel);
        activity.startActivity(intent);
    }

    /**
     * Caches the views of one row. bind fills them from a quiz and replaces every click listener
     * it sets, so a recycled row never keeps a listener pointing at the quiz it showed before.
     */
    public class TestItemHolder extends RecyclerView.ViewHolder {


        public ImageView imgdown;
        public TextView titleTV;
        public TextView countAttemmptTV;
        public TextView maxMr;
        public TextView scoreTv;
        public TextView reportTest;
        public TextView tvstartingdate;
        public TextView tvstartingdate1;
        public LinearLayout markTimeLinearLayout;
        public LinearLayout scoreLinearLayout;
        public LinearLayout reattemptViewLayout;
        public LinearLayout viewResultLayout;
        public LinearLayout reattemptLayout;
        public ProgressBar progressBar;
        public LinearLayout itemSubLayout;
        public CircleImageView circleImageView;
        public TextView attempted;
        public TextView unattempted;
        public TextView viewAllTV;
        public LinearLayout dateLayout;
        public TextView totalmarks;
        public TextView subjectiveendtime;
        public TextView totalquestion;
        public TextView subjectivestartdate;
        public TextView subjectivetitle;

        public ImageView lockView, forwordIV;
        public LinearLayout attemptLatout;
        public LinearLayout itemLayout;
        public TextView locked, txtNameTV, countTV;
        public ImageView logoIV;

        public TestItemHolder(View itemView) {
            super(itemView);
            imgdown = itemView.findViewById(R.id.imgdown);
            titleTV = itemView.findViewById(R.id.study_item_titleTV);
            countAttemmptTV = itemView.findViewById(R.id.countAttamptTV);
            maxMr = itemView.findViewById(R.id.maxMraks);
            scoreTv = itemView.findViewById(R.id.scoreMraks);
            reportTest = itemView.findViewById(R.id.reportTest);
            tvstartingdate = itemView.findViewById(R.id.tvstartingdate);
            tvstartingdate1 = itemView.findViewById(R.id.tvstartingdate1);
            forwordIV = itemView.findViewById(R.id.forwardIV);

            // The forward arrow is hidden once when the holder is created, and bind never changes
            // it, so it stays hidden for recycled rows as well.
            forwordIV.setVisibility(View.GONE);
            lockView = itemView.findViewById(R.id.locIV);
            markTimeLinearLayout = itemView.findViewById(R.id.markTimeLL);
            scoreLinearLayout = itemView.findViewById(R.id.scoreLL);
            reattemptViewLayout = itemView.findViewById(R.id.viewReattemptLL);
            viewResultLayout = itemView.findViewById(R.id.viewResulttLL);
            reattemptLayout = itemView.findViewById(R.id.reattemptLL);
            attemptLatout = itemView.findViewById(R.id.attemptLL);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);
            progressBar = itemView.findViewById(R.id.pBar);
            itemSubLayout = itemView.findViewById(R.id.study_single_itemLL_sub);
            circleImageView = itemView.findViewById(R.id.cirle_imageview);
            attempted = itemView.findViewById(R.id.attempted);
            unattempted = itemView.findViewById(R.id.unattempted);
            locked = itemView.findViewById(R.id.locked);
            viewAllTV = itemView.findViewById(R.id.viewAll);
            dateLayout = itemView.findViewById(R.id.datelayout);
            totalmarks = itemView.findViewById(R.id.totalmarks);
            subjectiveendtime = itemView.findViewById(R.id.subjectiveendtime);
            totalquestion = itemView.findViewById(R.id.totalquestion);
            subjectivestartdate = itemView.findViewById(R.id.subjectivestartdate);
            subjectivetitle = itemView.findViewById(R.id.subjectivetitle);
            logoIV = itemView.findViewById(R.id.study_item_logoIV);
            // This uses the same id as titleTV, so both fields point to the same TextView, and
            // txtNameTV.setText rewrites the text set just above it.
            txtNameTV = itemView.findViewById(R.id.study_item_titleTV);
            countTV = itemView.findViewById(R.id.countTextTV);


        }

        /**
         * Fills the row for one quiz. The lock flag is adjusted first because every later
         * visibility choice and click handler reads getIs_locked from the same model object. Lock,
         * state and set type are compared with string methods, so those getters and the study
         * flags must not return null.
         */
        public void bind(Quiz_Basic_Info quizModel, int position) {

            // When course_sp is "0" both branches store "0", so every quiz of such a course ends
            // up unlocked. Otherwise a purchased study unlocks the quiz, and an unpurchased one
            // keeps the lock value it arrived with. The model inside quizList is changed in place,
            // so the cleared flag stays for later binds and for the object put into intents.
            if (studyModel.getBasic().getCourse_sp().equalsIgnoreCase("0")) {
                if (quizModel.getIs_locked().equalsIgnoreCase("0")) {
                    quizModel.setIs_locked("0");
                } else {
                    quizModel.setIs_locked("0");
                }
            } else {
                if (studyModel.getIs_purchased().equalsIgnoreCase("1")) {
                    quizModel.setIs_locked("0");
                }
            }




            // Set type "3" shows the sub-layout with title, question count, marks and dates, and
            // hides the regular layout; any other value does the reverse. Both layouts are still
            // filled below, whichever one is visible.
            if (quizModel.getSet_type().equalsIgnoreCase("3")) {
                itemLayout.setVisibility(View.GONE);
                itemSubLayout.setVisibility(View.VISIBLE);
            } else {
                itemLayout.setVisibility(View.VISIBLE);
                itemSubLayout.setVisibility(View.GONE);
            }

            // A locked quiz shows only the locked label in the sub-layout's status area. When
            // unlocked, an empty state is treated as unattempted and shows the date row and the
            // unattempted label. Any non-empty state shows the attempted label, and the view link
            // shows in both unlocked cases.
            if (quizModel.getIs_locked().equalsIgnoreCase("1")) {
                dateLayout.setVisibility(View.GONE);
                unattempted.setVisibility(View.GONE);
                attempted.setVisibility(View.GONE);
                viewAllTV.setVisibility(View.GONE);
                locked.setVisibility(View.VISIBLE);

            } else {
                if (quizModel.getState().equalsIgnoreCase("")) {
                    dateLayout.setVisibility(View.VISIBLE);
                    unattempted.setVisibility(View.VISIBLE);
                    attempted.setVisibility(View.GONE);
                    locked.setVisibility(View.GONE);
                    viewAllTV.setVisibility(View.VISIBLE);

                } else {
                    dateLayout.setVisibility(View.GONE);
                    unattempted.setVisibility(View.GONE);
                    attempted.setVisibility(View.VISIBLE);
                    locked.setVisibility(View.GONE);
                    viewAllTV.setVisibility(View.VISIBLE);


                }
            }

            // State "2" turns the link into a result link with the score in brackets. For example,
            // marks "7" and total "10" give the view_result text followed by " (7/10)". Other
            // states use the view_details text.
            if (quizModel.getState().equalsIgnoreCase("2")) {

                viewAllTV.setText(activity.getResources().getString(R.string.view_result) + " (" + quizModel.getMarks() + "/" + quizModel.getTotal_marks() + ")");
            } else {

                AppUtils.setText(activity, R.string.view_details, viewAllTV);
            }


            // State "2" opens the web view for the quiz's report, and any other state opens the
            // details screen. In either state a locked quiz only triggers the add-to-cart call.
            viewAllTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (quizModel.getState().equalsIgnoreCase("2")) {
                        if (quizModel.getIs_locked().equals("1")) {
                            // The cart item is built from the current user id and the id string
                            // saved in AppPreferences, not from any field of this quiz.
                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, cartItems, true, true, null);
                        } else {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            // The report id travels under the subjectiveid key.
                            intent.putExtra("subjectiveid",quizModel.getReport_id());
                            activity.startActivity(intent);
                        }
                    } else {
                        if (quizModel.getIs_locked().equals("1")) {
                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, cartItems, true, true, null);
                        } else {
                            Intent intent = new Intent(activity, Subjectiveviewdetails.class);
                            intent.putExtra("data", quizModel);
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            try {
                // Any exception thrown while starting the image load falls back to the square
                // placeholder thumbnail.
                Glide.with(activity)
                        .load(quizModel.getImage())
                        .into(circleImageView);
            } catch (Exception ex) {
                circleImageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder_square));
            }



            // A missing or non-numeric start or end date is swallowed here. The two subjective
            // date views then show "N/A".
            try {
                // Start and end dates are epoch seconds held as strings, and multiplying by 1000
                // gives milliseconds, so "90" becomes 90000. If either parse fails, both views
                // fall to the catch block.
                long star = Long.parseLong(quizModel.getStart_date()) * 1000L;
                long end = Long.parseLong(quizModel.getEnd_date()) * 1000L;

                Calendar startcal = Calendar.getInstance(Locale.ENGLISH);
                Calendar endcal = Calendar.getInstance(Locale.ENGLISH);


                startcal.setTimeInMillis(star);
                endcal.setTimeInMillis(end);

                Date startDate = startcal.getTime();
                Date endDate = endcal.getTime();

                // Formatted with the default date-time style in the device's default locale and
                // time zone. The English locale given to the calendars does not change this text.
                String formattedstar = DateFormat.getDateTimeInstance().format(startDate);
                String formattedend = DateFormat.getDateTimeInstance().format(endDate);

                subjectivestartdate.setText(formattedstar);
                subjectiveendtime.setText(formattedend);
            } catch (Exception ignored) {
                subjectivestartdate.setText("N/A");
                subjectiveendtime.setText("N/A");
            }



            subjectivetitle.setText(quizModel.getTest_series_name());
            // Both lines build plain strings with English prefixes rather than string resources,
            // so they are not translated with the rest of the row.
            totalquestion.setText(AppUtils.newBuilder("Question: ").append(quizModel.getTotal_questions()).toString());
            totalmarks.setText(AppUtils.newBuilder("Marks: ").append(quizModel.getTotal_marks()).toString());


            // Tapping the subjective sub-layout opens the details screen with the whole quiz, or
            // calls add-to-cart when the quiz is locked. No guest or state check is made on this
            // path.
            itemSubLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (quizModel.getIs_locked().equals("1")) {



                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, null);
                    } else {
                        Intent intent = new Intent(activity, Subjectiveviewdetails.class);
                        intent.putExtra("data", quizModel);
                        activity.startActivity(intent);
                    }
                }
            });

            titleTV.setText(quizModel.getTest_series_name());
            txtNameTV.setText(quizModel.getTest_series_name());
            // countAttemmptTV is filled with the test code.
            countAttemmptTV.setText(quizModel.getTest_code());

            // Attempts are the sum of the correct and incorrect counts, so "3" and "2" give 5,
            // followed by the attempts, correct and incorrect strings. Both counts must be integer
            // strings, because parseInt is not guarded here and an empty or null count throws
            // during binding.
            int userAttempt = Integer.parseInt(quizModel.getCorrectCount()) + Integer.parseInt(quizModel.getIncorrectCount());
            reportTest.setText(userAttempt
                    + " " + activity.getResources().getString(R.string.attempts)
                    + " " + activity.getResources().getString(R.string.dot_test)
                    + " " + quizModel.getCorrectCount()
                    + " " + activity.getResources().getString(R.string.correct)
                    + " " + activity.getResources().getString(R.string.dot_test)
                    + " " + quizModel.getIncorrectCount()
                    + " " + activity.getResources().getString(R.string.incorrect));

            // An empty start date shows "N/A" on both start views. Otherwise the seconds value
            // becomes milliseconds and is formatted as a 12-hour time with an AM/PM marker, then
            // day, short month and year, in the default locale. A non-numeric value throws here,
            // because this parse has no catch.
            if (!TextUtils.isEmpty(quizModel.getStart_date())) {
                Date startDate = new Date();
                startDate.setTime(Long.parseLong(quizModel.getStart_date()) * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa | dd MMM,yyyy");
                String dateAsString = sdf.format(startDate);
                tvstartingdate.setText(activity.getResources().getString(R.string.start) + "- " + dateAsString);
                tvstartingdate1.setText(activity.getResources().getString(R.string.start) + "- " + dateAsString);
            } else {
                tvstartingdate.setText("N/A");
                tvstartingdate1.setText("N/A");
            }

            // Marks are parsed as floats and truncated to int because the bar takes whole numbers.
            // An empty total gives a maximum of 100, and marks "37.5" against total "50" give
            // progress 37 of 50. An empty score counts as 0 on both the bar and the score text.
            progressBar.setMax((int) Float.parseFloat(TextUtils.isEmpty(quizModel.getTotal_marks()) ? "100" : quizModel.getTotal_marks()));
            progressBar.setProgress((int) Float.parseFloat(TextUtils.isEmpty(quizModel.getMarks()) ? "0" : quizModel.getMarks()));
            // The max-marks and score texts use the raw total string, so an empty total shows
            // nothing after the label even though the bar uses 100.
            maxMr.setText(activity.getResources().getString(R.string.max_marks) + " " + quizModel.getTotal_marks());
            scoreTv.setText(activity.getResources().getString(R.string.score) + " " + (TextUtils.isEmpty(quizModel.getMarks()) ? "0" : quizModel.getMarks()) + "/" + quizModel.getTotal_marks());

            // Only state "1" shows the score row; every other state, "2" included, shows the marks
            // and time row instead.
            if (quizModel.getState().equals("1")) {
                scoreLinearLayout.setVisibility(View.VISIBLE);
                markTimeLinearLayout.setVisibility(View.GONE);
            } else {
                scoreLinearLayout.setVisibility(View.GONE);
                markTimeLinearLayout.setVisibility(View.VISIBLE);
            }


            // Written to the shared field rather than a local, so the listeners created below read
            // whatever time the most recent bind of any row stored.
            nowMillis = System.currentTimeMillis();
            // Locked
            if (quizModel.getIs_locked().equals("1")) {
                lockView.setVisibility(View.VISIBLE);
                // The first child of attemptLatout must be a TextView, or this cast throws. Every
                // branch below relies on the same layout structure.
                TextView textView = (TextView) attemptLatout.getChildAt(0);
                AppUtils.setText(activity, R.string.unlock, textView);
                textView = (TextView) attemptLatout.getChildAt(0);
                AppUtils.setTextColor(activity, R.color.test_grey, textView);
                // Locked rows get grey text and the lock border, the same look as an upcoming
                // test.
                attemptLatout.setBackground(activity.getResources().getDrawable(R.drawable.border_test_lock));
            } else {
                lockView.setVisibility(View.GONE);

                // From here, state "1" sets the label text, the text color and the background.
                if (quizModel.getState().equals("1")) {
                    TextView textView = (TextView) attemptLatout.getChildAt(0);
                    AppUtils.setText(activity, R.string.view_results, textView);
                    AppUtils.setTextColor(activity, R.color.blackApp, textView);
                    attemptLatout.setBackground(activity.getResources().getDrawable(R.drawable.border_test_attampt));

                } else if (quizModel.getState().equals("0")) { // Resume
                    TextView textView = (TextView) attemptLatout.getChildAt(0);
                    AppUtils.setText(activity, R.string.resume, textView);
                    textView = (TextView) attemptLatout.getChildAt(0);
                    AppUtils.setTextColor(activity, R.color.blackApp, textView);
                    attemptLatout.setBackground(activity.getResources().getDrawable(R.drawable.border_test_attampt));
                } else { // Attempt
                    // Any state other than "1" or "0" reaches this branch. If a start date is
                    // present, a start time in milliseconds later than nowMillis marks the test
                    // upcoming, and otherwise it shows attempt now. An empty start date is also
                    // shown as upcoming.
                    if (!TextUtils.isEmpty(quizModel.getStart_date())) {
                        if (Long.parseLong(quizModel.getStart_date()) * 1000L > nowMillis) { // Upcoming
                            TextView textView = (TextView) attemptLatout.getChildAt(0);
                            AppUtils.setText(activity, R.string.upcoming, textView);
                            textView = (TextView) attemptLatout.getChildAt(0);
                            AppUtils.setTextColor(activity, R.color.test_grey, textView);
                            attemptLatout.setBackground(activity.getResources().getDrawable(R.drawable.border_test_lock));
                        } else {
                            TextView textView = (TextView) attemptLatout.getChildAt(0);
                            AppUtils.setText(activity, R.string.attempt_now, textView);
                            textView = (TextView) attemptLatout.getChildAt(0);
                            AppUtils.setTextColor(activity, R.color.blackApp, textView);
                            attemptLatout.setBackground(activity.getResources().getDrawable(R.drawable.border_test_attampt));
                        }
                    } else {
                        TextView textView = (TextView) attemptLatout.getChildAt(0);
                        AppUtils.setText(activity, R.string.upcoming, textView);
                        textView = (TextView) attemptLatout.getChildAt(0);
                        AppUtils.setTextColor(activity, R.color.test_grey, textView);
                        attemptLatout.setBackground(activity.getResources().getDrawable(R.drawable.border_test_lock));
                    }
                }
            }


            // View Re-Attempt
            reattemptLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guests only get a toast, and no other action runs for them in this listener.
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    } else {
                        // Unlocked rows in state "1" or "0" open the quiz web view with
                        // is_reattempt true, the quiz id under quiz_status, the state, and the
                        // selected id. Other states go through the start-time check, and locked
                        // rows only call add-to-cart.
                        if (!quizModel.getIs_locked().equals("1")) {
                            if (quizModel.getState().equals("1") || quizModel.getState().equals("0")) {
                                Intent intent = new Intent(activity, QuizWebView.class);
                                intent.putExtra("quiz_status", quizModel.getId());
                                intent.putExtra("test_state", quizModel.getState());
                                intent.putExtra("status", false);
                                intent.putExtra("is_reattempt", true);
                                // A selectedId of 0 is sent as 1; any other value is sent
                                // unchanged.
                                intent.putExtra("id", selectedId != 0 ? selectedId : 1);

                                activity.startActivity(intent);

                            } else {
                                if (!TextUtils.isEmpty(quizModel.getStart_date())) {
                                    // The comparison uses nowMillis from the latest bind. A test
                                    // whose start time passes while the list stays on screen keeps
                                    // this branch until some row is bound again.
                                    if (Long.parseLong(quizModel.getStart_date()) * 1000L > nowMillis) { // Upcoming
                                        Toast.makeText(activity, AppUtils.newBuilder("You can attempt the test after").append(DateUtils.getRelativeTimeSpanString(Long.parseLong(quizModel.getStart_date()) * 1000L)).toString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The start time has passed, so the test start screen
                                        // opens with the whole quiz.
                                        openTestStart(quizModel);
                                    }
                                } else {
                                    // An empty start date is refused with a fixed message, which
                                    // matches the upcoming label such a row shows.
                                    Toast.makeText(activity, "Test not started yet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // A locked quiz in any state reaches only the add-to-cart call, with
                            // the same cart item used by the other listeners.
                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, cartItems, true, true, null);
                        }
                    }
                }
            });

            // View Result
            viewResultLayout.setOnClickListener(new View.OnClickListener() {
                // Same decision path as the re-attempt listener, except that is_reattempt is sent
                // as false when the web view opens for state "1" or "0".
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    } else {
                        if (!quizModel.getIs_locked().equals("1")) {
                            if (quizModel.getState().equals("1") || quizModel.getState().equals("0")) {
                                Intent intent = new Intent(activity, QuizWebView.class);
                                intent.putExtra("quiz_status", quizModel.getId());
                                intent.putExtra("test_state", quizModel.getState());
                                intent.putExtra("status", false);
                                intent.putExtra("is_reattempt", false);
                                // Same id rule as the re-attempt path: 0 is sent as 1.
                                intent.putExtra("id", selectedId != 0 ? selectedId : 1);

                                activity.startActivity(intent);

                            } else {
                                if (!TextUtils.isEmpty(quizModel.getStart_date())) {
                                    // Uses the shared nowMillis from the latest bind, not the
                                    // clock at tap time.
                                    if (Long.parseLong(quizModel.getStart_date()) * 1000L > nowMillis) { // Upcoming
                                        Toast.makeText(activity, AppUtils.newBuilder("You can attempt the test after").append(DateUtils.getRelativeTimeSpanString(Long.parseLong(quizModel.getStart_date()) * 1000L)).toString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        openTestStart(quizModel);
                                    }
                                } else {
                                    Toast.makeText(activity, "Test not started yet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, cartItems, true, true, null);
                        }
                    }
                }
            });

            // item click
            itemLayout.setOnClickListener(new View.OnClickListener() {
                // Tapping the regular row follows the same path as the view-result listener, with
                // is_reattempt false. The three listeners are separate copies, so a change to one
                // path has to be repeated in the other two.
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    } else {
                        if (!quizModel.getIs_locked().equals("1")) {
                            if (quizModel.getState().equals("1") || quizModel.getState().equals("0")) {
                                Intent intent = new Intent(activity, QuizWebView.class);
                                intent.putExtra("quiz_status", quizModel.getId());
                                intent.putExtra("test_state", quizModel.getState());
                                intent.putExtra("status", false);
                                intent.putExtra("is_reattempt", false);
                                // Same id rule: an unset selectedId of 0 is sent as 1.
                                intent.putExtra("id", selectedId != 0 ? selectedId : 1);

                                activity.startActivity(intent);

                            } else {
                                if (!TextUtils.isEmpty(quizModel.getStart_date())) {
                                    // The start time in seconds is converted to milliseconds again
                                    // here and compared with the shared nowMillis, as in the other
                                    // two listeners.
                                    if (Long.parseLong(quizModel.getStart_date()) * 1000L > nowMillis) { // Upcoming
                                        Toast.makeText(activity, AppUtils.newBuilder("You can attempt the test after").append(DateUtils.getRelativeTimeSpanString(Long.parseLong(quizModel.getStart_date()) * 1000L)).toString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        openTestStart(quizModel);
                                    }
                                } else {
                                    // Same fixed message as the other listeners for a quiz with no
                                    // start date.
                                    Toast.makeText(activity, "Test not started yet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // A locked quiz goes to the add-to-cart call whatever its state, like
                            // the other entry points of this row.
                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, cartItems, true, true, null);
                        }
                    }
                }
            });

        }
    }




}
