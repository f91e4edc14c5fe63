/*
 * Shows the worked solutions of a test one question per page. It reads the test id, title and a
 * custom flag from the launching Intent, then makes a single Retrofit request and parses its
 * "data" object into a ViewSolutionData. When that arrives, setupAdapters builds one
 * ViewSolutionFragment per result entry for the ViewPager and a horizontal number pad of the same
 * entries. The pager, the number pad, the next/previous buttons and the "Question n/total" label
 * are kept in step through the page-change listener and onPositionChanged. The pending call and
 * the loading dialog are stored in fields so onDestroy can cancel and dismiss them.
 */
package com.renrolix.academy.app.testModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.LinearLayoutManagerWithSmoothScroller;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.TestSeriesApiInterface;
import com.renrolix.academy.app.testModule.modle.ViewSolutionData;

import app.course.curriculum.LoadingDialog;
import app.anim.AppPreferences;
import app.test.adapter.QuestionNavAdapter;
import app.test.adapter.TabPagerAdapter;
import app.test.solution.ViewSolutionFragment;
import app.listener.OnPositionChangedListener;
import app.anim.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewSolutionActivity extends AppCompatActivity implements OnPositionChangedListener, View.OnClickListener {

    public ViewPager viewPagerSolution;
    public ViewSolutionData viewSolutionData;
    public String testSegmentId = "", name = "";
    public boolean isCustom = false;
    public RecyclerView rvNumberpad;
    public TextView questionNumber, testSeriesName;
    public ImageView imgBack;
    public TabPagerAdapter solutionAdapter;
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public FrameLayout btnNext, btnPrev;
    public ConstraintLayout rootConstraint;
    public DrawerLayout drawerLayout;
    public QuestionNavAdapter rvNumberPadAdapter;
    /**
     * Last page index reported by onPageSelected, zero-based.
     */
    public int currentPosition;
    public LoadingDialog progressDialog;
    /**
     * Held only so onDestroy can cancel a request that is still in flight.
     */
    private Call<JsonObject> solutionCall;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report onFailure with a cancelled call, which the callback
        // ignores, so no toast is shown after the screen is gone.
        if (solutionCall != null) {
            solutionCall.cancel();
        }
        // Dismissing here stops the dialog's window from outliving the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // FLAG_SECURE keeps the solution screens out of screenshots and off non-secure displays;
        // it is set before setContentView so it is in place before the first frame.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_view_solution);
        bindViews();
    }

    private void bindViews() {

        rvNumberpad = findViewById(R.id.rvnumberpad);
        viewPagerSolution = findViewById(R.id.view_pager_test);
        questionNumber = findViewById(R.id.tv_questionnumber);
        imgBack = findViewById(R.id.img_testback);
        testSeriesName = findViewById(R.id.testSeriesName);
        btnNext = findViewById(R.id.btn_next);
        btnPrev = findViewById(R.id.btn_prev);
        rootConstraint = findViewById(R.id.rootConstraint);
        drawerLayout = findViewById(R.id.drawerLayout);
        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // Created here but attached to the number pad only in setupAdapters, after the data has
        // arrived.
        layoutManager = new LinearLayoutManagerWithSmoothScroller(this, LinearLayoutManager.HORIZONTAL, false);
        // Must run before fetchSolutionData, which picks the endpoint from isCustom and sends
        // testSegmentId.
        loadIntentExtras();
        fetchSolutionData();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        testSegmentId = intent.getStringExtra("test_segment_id");
        name = intent.getStringExtra("name");
        // Passing the field's initial false as the default means a missing "CUSTOM" extra selects
        // the regular endpoint.
        isCustom = intent.getBooleanExtra("CUSTOM", isCustom);

        if (name != null && !name.equals("")) {
            testSeriesName.setText(name);
        } else {
            testSeriesName.setText("Solution");
        }
    }

    private void fetchSolutionData() {
        progressDialog = new LoadingDialog(ViewSolutionActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<JsonObject> solution;
        TestSeriesApiInterface testSeriesApiInterface = MakeMyExam.createService(TestSeriesApiInterface.class);

        // The custom endpoint is keyed only by the stored user's id; the regular one also needs
        // the test segment id.
        if (isCustom) {
            solution = testSeriesApiInterface.getCustomViewSolutionData(AppPreferences.getInstance().getUser().getId());
        } else {
            solution = testSeriesApiInterface.getViewSolutionData(AppUtils.getUserId(), testSegmentId);
        }
        solutionCall = solution;
        solution.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObject = null;
                if (response.body() != null) {
                    JsonObject jsonRespRecords = response.body();
                    Gson gson = new Gson();
                    try {
                        jsonObject = new JSONObject(jsonRespRecords.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A missing "status" counts as false and goes to the else branch, which shows
                    // the server's "message".
                    if (jsonObject.optBoolean("status")) {
                        progressDialog.dismiss();
                        viewSolutionData = AppUtils.parseObject(jsonObject, "data", gson, ViewSolutionData.class);
                        if (viewSolutionData != null) {
                            // The label starts at the first question, e.g. 25 results give
                            // "Question 1/25"; later pages are labelled by onPageSelected.
                            questionNumber.setText(AppUtils.newBuilder("Question 1/").append(viewSolutionData.getResult().size()).toString());
                            onDataLoaded(ViewSolutionActivity.this);
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ViewSolutionActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An error status has no body.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A cancelled call means the activity is being destroyed, so the dialog has
                // already been handled.
                if (call.isCanceled()) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(ViewSolutionActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Pages exist only after setupAdapters, so these callbacks run once both adapters are set.
        viewPagerSolution.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame, so button backgrounds follow swipes as well as
                // button presses.
                updateNavigationButtons();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The jump brings the pad close to the selected number, and the smooth scroll then
                // settles it into view.
                getNumberPad(ViewSolutionActivity.this).scrollToPosition(currentPosition);
                getNumberPad(ViewSolutionActivity.this).getLayoutManager().smoothScrollToPosition(getNumberPad(ViewSolutionActivity.this), new RecyclerView.State(), currentPosition);
                getNumberPadAdapter(ViewSolutionActivity.this).setSelectedPosition(position);
                if (viewSolutionData != null) {
                    // Position is zero-based, so page 4 of 25 shows "Question 5/25".
                    questionNumber.setText(AppUtils.newBuilder("Question ").append(position + 1).append("/").append(viewSolutionData.getResult().size()).toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void onDataLoaded(ViewSolutionActivity activity) {
        activity.setupAdapters();
    }

    private void setupAdapters() {
        // One fragment per result entry, so the fragment list length matches the count given to
        // TabPagerAdapter.
        for (int i = 0; i < viewSolutionData.getResult().size(); i++) {
            addFragment(i, viewSolutionData);
        }
        // The drawer stays hidden until there is data to show.
        drawerLayout.setVisibility(View.VISIBLE);
        solutionAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, mFragmentList, viewSolutionData.getResult().size());
        viewPagerSolution.setAdapter(solutionAdapter);
        // The activity is passed as the listener, so tapping a number reaches onPositionChanged
        // and moves the pager.
        rvNumberPadAdapter = new QuestionNavAdapter(viewSolutionData.getResult(), this, R.layout.single_row_testpad_no, this);
        rvNumberpad.setAdapter(rvNumberPadAdapter);
        rvNumberpad.setLayoutManager(layoutManager);
    }

    @Override
    public void onPositionChanged(int position) {
        // Setting the item fires onPageSelected, which updates the pad selection and the label.
        viewPagerSolution.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // ViewPager clamps the index to its page range, so pressing next on the last page
                // or previous on the first leaves the page unchanged.
                viewPagerSolution.setCurrentItem(viewPagerSolution.getCurrentItem() + 1, true);
                updateNavigationButtons();
                break;
            case R.id.btn_prev:
                viewPagerSolution.setCurrentItem(viewPagerSolution.getCurrentItem() - 1, true);
                updateNavigationButtons();
                break;
            case R.id.img_testback:
                onBackPressed();
                break;
        }
    }

    public void updateNavigationButtons() {
        if (viewSolutionData != null) {
            // Converted to one-based so it can be compared directly with the result count.
            int currentPostion = viewPagerSolution.getCurrentItem() + 1;
            // On the last question the next button gets the background_bg_prev drawable; e.g. with
            // 10 results this happens at pager item 9.
            if (currentPostion == viewSolutionData.getResult().size()) {
                btnNext.setBackground(getResources().getDrawable(R.drawable.background_bg_prev));
            } else {
                btnNext.setBackground(getResources().getDrawable(R.drawable.background_bg_next));
            }
            // On the first question the previous button gets the same drawable; a single-result
            // test gives both buttons that background.
            if (currentPostion == 1) {
                btnPrev.setBackground(getResources().getDrawable(R.drawable.background_bg_prev));
            } else {
                btnPrev.setBackground(getResources().getDrawable(R.drawable.background_bg_next));
            }
        }
    }

    private void addFragment(int position, ViewSolutionData user) {
        mFragmentList.add(ViewSolutionFragment.newInstance(position, user));
    }

    /**
     * Returns the pad of the given activity; the page listener uses it to scroll the pad with the
     * pager.
     */
    public static RecyclerView getNumberPad(ViewSolutionActivity activity) {
        return activity.rvNumberpad;
    }

    public static QuestionNavAdapter getNumberPadAdapter(ViewSolutionActivity activity) {
        return activity.rvNumberPadAdapter;
    }
}
