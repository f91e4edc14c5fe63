/*
 * Shows one study course: its price and validity, its subject list, and a buy area whose buttons
 * switch between free enrollment, purchase, cart and installment (EMI) payment. onCreate reads the
 * arguments and clears the is_payment_done preference. onViewCreated binds the views and calls
 * loadBasicCourse, whose success handler fills studyModel and then runs showBasicInfo, the
 * button-state decision, showSubjects and configureEmiOptions, in that order. configureEmiOptions
 * and onClick both read the buy button's text set by that decision, so the order matters. Buy
 * state is also shared through the is_payment_done and single_study preferences and
 * AppConstants.courseType.
 */
package app.course.examprep;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.PoJoModel.BasicThreePOJO;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseOnePOJO;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.course.adapter2.MultiStudyAdapter;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the buy and cart buttons. Every view field is null until
 * onViewCreated binds it.
 */
public class MultiStudyFragment extends BaseNetworkFragment implements View.OnClickListener {

    /**
     * Set from getActivity() in onCreate, which runs before any view is created, so the layout
     * manager and network helpers get the host activity.
     */
    public Activity activity;

    public RecyclerView courseRecycler;
    public LinearLayoutManager layoutManager;
    public TextView validityTV, mrpCutTV, priceTV, buyNowBtn,nextPaymentTxt;
    public RelativeLayout buttonLayout;
    public LinearLayout emiLayout, emiLayoutMain;
    public Button addToCartBtn;
    /**
     * Parsed from the data object of the course response and null until that request succeeds,
     * which onResume checks before re-rendering the price.
     */
    public SinglestudyModel studyModel;
    public MultiStudyAdapter courseAdapter;

    /**
     * Passed unchanged to MultiStudyAdapter. When arguments exist but lack these keys, onCreate
     * overwrites the empty defaults with null, because Bundle.getString returns null for a missing
     * key.
     */
    public String skipUnit = "";
    public String skipChapter = "";
    public boolean subjectsLoaded = false;
    /**
     * Read from the image argument and handed only to the adapter.
     */
    public String imageUrl="";
    public RadioButton fullPaymentRadio, emiRadio;
    public ImageView emiInfoIcon;
    public RadioGroup emiRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multple_study, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        courseRecycler = view.findViewById(R.id.studyCourseRV);
        validityTV = view.findViewById(R.id.validityTextTV);
        mrpCutTV = view.findViewById(R.id.mrpCutTV);
        priceTV = view.findViewById(R.id.priceTV);
        buyNowBtn = view.findViewById(R.id.buyNowBtn);
        addToCartBtn = view.findViewById(R.id.addToCart);
        buttonLayout = view.findViewById(R.id.buttonLow);
        emiLayout = view.findViewById(R.id.emi_ll);
        emiLayoutMain = view.findViewById(R.id.emi_ll_main);
        nextPaymentTxt=view.findViewById(R.id.next_payment_txt);
        emiRadioGroup = view.findViewById(R.id.radioGroupEmi);
        fullPaymentRadio = view.findViewById(R.id.full_payment);
        emiRadio = view.findViewById(R.id.emi_option);
        emiInfoIcon = view.findViewById(R.id.info_emi);

        // Vertical list, not reversed.
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        courseRecycler.setLayoutManager(layoutManager);
        // The request starts only after every view field is bound, because its callback writes to
        // those views.
        loadBasicCourse();

        // Both buttons route to onClick, which tells them apart by view id.
        buyNowBtn.setOnClickListener(MultiStudyFragment.this);
        addToCartBtn.setOnClickListener(MultiStudyFragment.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // The keys read here must match the keys written by newInstance.
        if (getArguments() != null) {
            this.skipUnit = getArguments().getString("skip_unit");
            this.skipChapter = getArguments().getString("skip_chapter");
            this.imageUrl = getArguments().getString("image");
        }
        // Each new fragment starts with is_payment_done false. The course response or a free
        // enrollment sets it true, and onResume hides the buy area when it is true.
        AppPreferences.getInstance().setBoolean("is_payment_done", false);
    }

    /**
     * Builds the argument bundle that onCreate reads back: skip_unit and skip_chapter go in
     * through AppUtils.createBundle, and image is added directly.
     */
    public static MultiStudyFragment newInstance(String unit, String chapter, String imageUrl) {
        MultiStudyFragment fragment = new MultiStudyFragment();
        Bundle bundle = AppUtils.createBundle("skip_unit", unit, "skip_chapter", chapter);
        bundle.putString("image", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadBasicCourse() {

        // Without a network the request is skipped and only a toast is shown, so the list and
        // price stay empty.
        if (AppUtils2.isNetworkAvailable(activity)) {

            AppUtils.newBuilder("1:API_GET_BASIC_COURSE:USER_ID:")
                    .append(AppPreferences.getInstance().getUser().getId())
                    .append(",id:").append(AppPreferences.getInstance().getString("id"))
                    .append(",data_required:1").toString();

            // This showDialog pairs with the dismissDialog call at the start of both callbacks.
            showDialog();
            WebInterface webInterface = MakeMyExam.getRetrofit().create(WebInterface.class);
            // The request body is the course id from preferences plus the flag "1". Gson
            // serializes it to JSON and CryptoUtils encrypts it before sending.
            BasicThreePOJO wrapper = new BasicThreePOJO(
                    AppPreferences.getInstance().getString("id"), "1");
            String Wrapper = new Gson().toJson(wrapper);
            Wrapper = CryptoUtils.encrypt(Wrapper);
            webInterface.API_GET_BASIC_COURSE2(Wrapper).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    AppUtils.newBuilder("API_GET_BASIC_COURSE:")
                            .append(String.valueOf(response.body()))
                            .toString();

                    dismissDialog();

                    // A null body is ignored once the dialog has been dismissed. Retrofit returns
                    // a null body for unsuccessful HTTP responses.
                    if (response.body() != null) {

                        String body;
                        JSONObject jsonObject = null;
                        try {
                            // If decryption throws, the raw body is parsed instead, so both
                            // encrypted and plain JSON replies are accepted. A body that is
                            // neither ends in the JSONException handler, which only prints a stack
                            // trace.
                            try {
                                body = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                            } catch (Exception e) {
                                body = response.body();
                            }
                            jsonObject = new JSONObject(body);

                            Gson jsonParser = new Gson();
                            jsonObject.toString();
                            // Only the exact string "true" counts as success. Any other value,
                            // including a missing status, shows the server's auth_code and message
                            // in an error dialog.
                            if (jsonObject.optString("status").equals("true")) {
                                // Gson maps the whole data object to SinglestudyModel. Later steps
                                // read basic, subjects, tiles and is_purchased from it.
                                studyModel = jsonParser.fromJson(jsonObject.optString("data"), SinglestudyModel.class);

                                String core_type = "0";
                                if((jsonObject.optJSONObject("data").optJSONObject("basic").optString("id")).equalsIgnoreCase("0")){

                                }else{
                                    core_type=jsonObject.optJSONObject("data").optJSONObject("basic").optString("core_type");
                                    if(core_type.equalsIgnoreCase("0")){

                                    }else{

                                    }
                                }

                                // Price and validity are drawn first. The branch below then sets
                                // the buy button's text, which configureEmiOptions and onClick
                                // compare against string resources.
                                passBasicInfo(MultiStudyFragment.this, studyModel.getBasic());

                                // Free course (course_sp "0"): shows add_my_courses if not
                                // purchased, purchased otherwise. Paid course not purchased: shows
                                // buy_now and sets courseType "1". Paid and purchased: shows
                                // purchased unless is_postal_available is "1", in which case it
                                // shows buy_now again. Example: course_sp "499", is_purchased "1",
                                // is_postal_available "1" gives buy_now and is_payment_done false.
                                if (studyModel.getBasic().getCourse_sp().equals("0")) {

                                    if (studyModel.getIs_purchased().equals("0")) {
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowBtn.setText(getString(R.string.add_my_courses));
                                        // Every branch hides the cart button. Within this class,
                                        // only the full-payment radio listener shows it again.
                                        addToCartBtn.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", false);
                                    } else {
                                        AppConstants.courseType = "0";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowBtn.setText(getString(R.string.purchased));
                                        addToCartBtn.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("single_study", true);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", true);
                                    }
                                } else {
                                    if (studyModel.getIs_purchased().equals("0")) {
                                        AppConstants.courseType = "1";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowBtn.setText(getString(R.string.buy_now));
                                        addToCartBtn.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("single_study", false);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", false);
                                    } else {
                                        // A null postal flag is treated like any value other than
                                        // "1", so the course counts as purchased. The null check
                                        // keeps equalsIgnoreCase from being called on null.
                                        if(studyModel.getBasic().getIs_postal_available()==null){

                                            AppConstants.courseType = "0";
                                            buttonLayout.setVisibility(View.VISIBLE);
                                            buyNowBtn.setText(getString(R.string.purchased));
                                            addToCartBtn.setVisibility(View.GONE);
                                            AppPreferences.getInstance().setBoolean("single_study", true);
                                            AppPreferences.getInstance().setBoolean("is_payment_done", true);

                                        }else{
                                            if(studyModel.getBasic().getIs_postal_available().equalsIgnoreCase("1")){

                                                AppConstants.courseType = "1";
                                                buttonLayout.setVisibility(View.VISIBLE);
                                                buyNowBtn.setText(getString(R.string.buy_now));
                                                addToCartBtn.setVisibility(View.GONE);
                                                AppPreferences.getInstance().setBoolean("single_study", false);
                                                AppPreferences.getInstance().setBoolean("is_payment_done", false);

                                            }else{

                                                AppConstants.courseType = "0";
                                                buttonLayout.setVisibility(View.VISIBLE);
                                                buyNowBtn.setText(getString(R.string.purchased));
                                                addToCartBtn.setVisibility(View.GONE);
                                                AppPreferences.getInstance().setBoolean("single_study", true);
                                                AppPreferences.getInstance().setBoolean("is_payment_done", true);

                                            }
                                        }

                                    }
                                }

                                // Subjects are optional. Without them the list stays empty, but
                                // the EMI options are still configured.
                                if (studyModel.getSubjects() != null) {
                                    ArrayList<Course_subject_master> subjectNames = studyModel.getSubjects();
                                    subjectsLoaded = true;
                                    passSubjects(MultiStudyFragment.this, subjectNames, skipUnit, skipChapter, studyModel);
                                }
                                // Runs last because it reads the buttonLayout visibility and
                                // buyNowBtn text set above.
                                passStudyModel(MultiStudyFragment.this, studyModel);

                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On a transport failure, the throwable's message is shown as a short toast.
                    dismissDialog();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static forwarder that takes the fragment explicitly and only calls its private
     * configureEmiOptions.
     */
    public static void passStudyModel(MultiStudyFragment multiStudyFragment, SinglestudyModel studyModel) {
        multiStudyFragment.configureEmiOptions(studyModel);
    }

    /**
     * Static forwarder to the private showSubjects, passing every argument through unchanged.
     */
    public static void passSubjects(MultiStudyFragment multiStudyFragment, ArrayList<Course_subject_master> subjectNames, String skipUnit, String skipChapter, SinglestudyModel studyModel) {

        multiStudyFragment.showSubjects(subjectNames, skipUnit, skipChapter, studyModel);
    }

    /**
     * Static forwarder to the private showBasicInfo.
     */
    public static void passBasicInfo(MultiStudyFragment multiStudyFragment, Basic basic) {
        multiStudyFragment.showBasicInfo(basic);
    }

    /**
     * Puts the EMI area into one of two states. If the first installment is paid and a later one
     * is still unpaid, the EMI radio is forced on and the next due installment is shown. Otherwise
     * the EMI block appears only when EMI prices exist and the button reads buy_now, full payment
     * is preselected, and the radio and info-icon listeners are attached. Those listeners are not
     * attached in the pending state.
     */
    private void configureEmiOptions(SinglestudyModel studyModel) {
        boolean firstEmiPaid = false;
        List<EMIInfo> emisPaid = new ArrayList<>();
        // firstEmiPaid turns true only when the first entry of getEmiPrices has txnStatus "1". An
        // absent list, or an EMI count of zero, leaves it false.
        if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
            for (int i = 0; i < AppUtils.getEmiCount(studyModel); i++) {
                if (studyModel.getBasic().getEmiPrices().get(0).getTxnStatus().equalsIgnoreCase("1")) {
                    firstEmiPaid = true;
                }
            }
        }

        boolean nextEmiPending = false;
        if (firstEmiPaid) {
            if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
                // emisPaid holds at most one entry: the first EMI whose txnStatus is not "1".
                // Example: statuses "1","1","0" give the third entry and nextEmiPending true,
                // while "1","1" give an empty list and false.
                for (EMIInfo emiInfo : studyModel.getBasic().getEmiPrices()) {
                    if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                        emisPaid.add(emiInfo); // Keep the first EMI that is not paid yet
                        break; // Exit loop after finding the first pending EMI
                    }
                }
            }
            // Set nextEmiPending based on the size of emisPaid
            nextEmiPending = emisPaid.size() > 0;
        }

        if (nextEmiPending) {
            fullPaymentRadio.setChecked(false);
            emiRadio.setChecked(true);
            buyNowBtn.setText(getString(R.string.buy_now));
            emiLayoutMain.setVisibility(View.VISIBLE);
            emiLayout.setVisibility(View.GONE);
            nextPaymentTxt.setVisibility(View.VISIBLE);
            // The label is built from the pending entry. Example: emiNo "2", mrp "500", validity
            // "30" give "2", then the suffix from getOrdinalSuffix(2), then " Installment, Rs.500/
            // 30Days". Integer.parseInt throws NumberFormatException if emiNo is not a plain
            // integer.
            nextPaymentTxt.setText(emisPaid.get(0).getEmiNo() + AppUtils2.getOrdinalSuffix(Integer.parseInt(emisPaid.get(0).getEmiNo())) + " Installment, Rs." + emisPaid.get(0).getEmiMrp() + "/ " + emisPaid.get(0).getEmiValidity() + "Days");
        } else {
            if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
                // The text is compared against the resource string, so the EMI block appears only
                // in the buy_now state chosen in loadBasicCourse, not for purchased or
                // add_my_courses.
                if (buttonLayout.getVisibility() == View.VISIBLE && buyNowBtn.getText().equals(getString(R.string.buy_now))) {
                    emiLayoutMain.setVisibility(View.VISIBLE);
                    emiLayout.setVisibility(View.VISIBLE);
                    nextPaymentTxt.setVisibility(View.GONE);
                } else {
                    emiLayoutMain.setVisibility(View.GONE);
                    emiLayout.setVisibility(View.GONE);
                    nextPaymentTxt.setVisibility(View.GONE);
                }
            } else {
                emiLayoutMain.setVisibility(View.GONE);
                emiLayout.setVisibility(View.GONE);
                nextPaymentTxt.setVisibility(View.GONE);
            }
            // These setChecked calls run before the listener below is registered, so this initial
            // selection does not trigger it.
            fullPaymentRadio.setChecked(true);
            emiRadio.setChecked(false);

            emiRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // A checked id of -1 means the group was cleared.
                    if (checkedId == -1) {
                        Toast.makeText(activity, "Nothing selected", Toast.LENGTH_SHORT).show();
                    } else if (checkedId == R.id.emi_option) {
                        addToCartBtn.setVisibility(View.GONE);
                    } else if (checkedId == R.id.full_payment) {
                        // The cart button returns only while the buy area shows buy_now, the same
                        // condition used for the EMI block.
                        if (buttonLayout.getVisibility() == View.VISIBLE && buyNowBtn.getText().equals(getString(R.string.buy_now))) {
                            addToCartBtn.setVisibility(View.VISIBLE);
                        } else {
                            addToCartBtn.setVisibility(View.GONE);
                        }
                    }
                }
            });

            emiInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This dialog gets an empty selection handler and no cancel callback, unlike
                    // the buy path in onClick, which opens EMI payment on cancel.
                    if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
                        DialogUtils.showListDialog(activity, "EMI Details", "", studyModel.getBasic().getEmiPrices(),  new DialogUtils.OnEmiItemSelectedListener() {
                            @Override
                            public void onEmiItemSelected(int position) {

                            }
                        },null);

                    } else {
                        Toast.makeText(activity, "No EMI found!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Sets the host's toolbar title to the course title. The activity must be a CourseActivity or
     * the cast throws ClassCastException. Each call replaces the adapter with a new one.
     */
    private void showSubjects(ArrayList<Course_subject_master> subjectNames, String skipUnit,
                              String skipChapter, SinglestudyModel studyModel) {
        ((CourseActivity) activity).setToolbarTitle(studyModel.getBasic().getTitle());

        courseAdapter = new MultiStudyAdapter(activity, subjectNames, skipUnit, skipChapter, studyModel, imageUrl,studyModel.getBasic().getTitle());
        courseRecycler.setAdapter(courseAdapter);
    }

    /**
     * Called from the response handler and again from every onResume once studyModel is loaded.
     * Each call re-runs the cart button setup and rewrites the price, MRP and validity texts.
     */
    private void showBasicInfo(Basic basic) {
        CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
        AppUtils2.setupCartButton(activity, addToCartBtn, items);

        // Validity "0" hides the line. The text is still formatted below but stays invisible.
        if (basic.getValidity().equalsIgnoreCase("0")) {
            validityTV.setVisibility(View.GONE);
        }

        // Three price layouts, chosen by string comparison of course_sp and mrp. "0" shows the
        // free label with no MRP; equal strings show only the MRP with a "/-" suffix; otherwise
        // the selling price is shown beside a struck-through MRP. "499" and "499.00" count as
        // different.
        if (basic.getCourse_sp().equalsIgnoreCase("0")) {
            AppUtils.setText(activity, R.string.free, priceTV);
            mrpCutTV.setVisibility(View.GONE);
            // Validity "0" or "1" uses R.string.month, and any other value such as "6" uses
            // R.string.months. The three parts are joined with single spaces.
            validityTV.setText(String.format("%s %s %s",
                    activity.getResources().getString(R.string.validity),
                    basic.getValidity(), (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ? activity.getString(R.string.month) : activity.getString(R.string.months)));
        } else {
            if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {

                mrpCutTV.setVisibility(View.GONE);

                validityTV.setText(String.format("%s %s %s",
                        activity.getResources().getString(R.string.validity),
                        basic.getValidity(), (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ? activity.getString(R.string.month) : activity.getString(R.string.months)));

                StringBuilder priceSB = new StringBuilder();
                priceSB.append(activity.getResources().getString(R.string.rs));
                priceSB.append("").append(basic.getMrp().trim());

                AppUtils.setTextWithSuffix(priceSB, "/-", priceTV);

            } else {
                // Example: course_sp " 499 " is trimmed, giving the rupee string, then " 499 /-".
                String formattedText = String.format("%s %s %s", activity.getResources().getString(R.string.rs), basic.getCourse_sp().trim(), "/-");
                priceTV.setText(formattedText);
                String mrpText = String.format("%s %s %s", activity.getResources().getString(R.string.rs), basic.getMrp().trim(), "/-");
                // BufferType.SPANNABLE makes getText() return a Spannable, which the cast two
                // lines down relies on to attach the strikethrough.
                mrpCutTV.setText(mrpText, TextView.BufferType.SPANNABLE);
                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpCutTV.getText();
                mrpCutTV.setVisibility(View.VISIBLE);
                AppUtils.applySpan(new String(basic.getMrp()), 2, spannable, STRIKE_THROUGH_SPAN, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                validityTV.setText(String.format("%s %s %s",
                        activity.getResources().getString(R.string.validity),
                        basic.getValidity(), (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ? activity.getString(R.string.month) : activity.getString(R.string.months)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The path taken depends on the visible button text, which loadBasicCourse set, rather
        // than on a stored state field.
        int id = v.getId();
        if (id == R.id.addToCart) {
            // Users that AppUtils.isGuest reports as guests get the login prompt instead of the
            // cart.
            if (AppUtils.isGuest("0")) {
                AppUtils2.showLoginPrompt(activity);
            } else {
                // The fourth argument to addToCart is false only while the button still reads
                // add_to_cart. Any other text passes true.
                if (addToCartBtn.getText().equals(getString(R.string.add_to_cart))) {
                    CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                    AppUtils2.addToCart(activity, items, true, false, addToCartBtn);
                } else {
                    CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                    AppUtils2.addToCart(activity, items, true, true, addToCartBtn);
                }
            }
        } else if (id == R.id.buyNowBtn) {
            if (AppUtils.isGuest("0")) {
                AppUtils2.showLoginPrompt(activity);
            } else {
                // purchased does nothing. add_my_courses enrolls in the free course unless
                // validity is "0". Any other text goes through the payment choice below.
                if (buyNowBtn.getText().equals(getString(R.string.purchased))) {
                    return;
                } else if (buyNowBtn.getText().equals(getString(R.string.add_my_courses))) {
                    if (studyModel.getBasic().getValidity().equalsIgnoreCase("0")) {
                        Toast.makeText(activity, "course validity expired!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    makeFreeCourseTransaction();
                } else {
                    // With null or empty tiles, tapping buy does nothing.
                    if (studyModel.getTiles() != null && studyModel.getTiles().size() != 0) {
                        int selectedId = emiRadioGroup.getCheckedRadioButtonId();
                        // No radio checked and full payment checked both add to cart with the same
                        // flags. Only the EMI radio together with an EMI price list opens the EMI
                        // dialog.
                        if (selectedId == -1) {
                            CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, items, true, true, addToCartBtn);

                        } else if (selectedId == R.id.emi_option) {
                            if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
                                DialogUtils.showListDialog(activity, "EMI Details", "", studyModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
                                    @Override
                                    public void onEmiItemSelected(int position) {

                                    }
                                },new DialogUtils.CancelCallback() {
                                    // Payment starts from the dialog's cancel callback, so
                                    // AppUtils2.openEmiPayment runs when the EMI details dialog
                                    // reports a cancel.
                                    @Override
                                    public void onCancel() {
                                        AppUtils2.openEmiPayment(activity, studyModel);
                                    }
                                });
                            } else {
                                CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                AppUtils2.addToCart(activity, items, true, true, addToCartBtn);
                            }
                        } else {
                            CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, items, true, true, addToCartBtn);
                        }
                    }

                }
            }
        }
    }

    /**
     * Enrolls the user in the free course whose id is stored under the id preference. It uses the
     * same pattern as loadBasicCourse: encrypted request, then a reply decrypted if possible and
     * parsed raw otherwise.
     */
    private void makeFreeCourseTransaction() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showDialog();

            WebInterface webInterface = MakeMyExam.getRetrofit().create(WebInterface.class);

            FreeCourseOnePOJO wrapper = new FreeCourseOnePOJO(
                    AppPreferences.getInstance().getString("id"));
            String jsonWrapper = CryptoUtils.encrypt(new Gson().toJson(wrapper));

            Call<String> call = webInterface.API_MAKE_FREE_COURSE_TRANSACTION(jsonWrapper);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    dismissDialog();

                    if (response.body() != null) {

                        String body;
                        JSONObject jsonObject = null;
                        try {
                            try {
                                body = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                            } catch (Exception e) {
                                body = response.body();
                            }
                            jsonObject = new JSONObject(body);
                            // On success the buy area is hidden, is_payment_done is set, and
                            // CourseActivity opens with frag_type "My Courses".
                            if (jsonObject.optString("status").equals("true")) {

                                buttonLayout.setVisibility(View.GONE);
                                AppPreferences.getInstance().setBoolean("is_payment_done", true);
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                startActivity(intent);

                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissDialog();
                    // AppUtils.showError shows the failure.
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            dismissDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Call<String> createCall(String methodName, String apiKey, APIInterface apiService) {
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String methodName, String authKey, boolean status) throws JSONException {

    }

    @Override
    public void showErrorMessage(String methodName, String message, String authKey) {

    }

    @Override
    public void onResume() {

        // Runs before super.onResume. Once is_payment_done has been set, the buy area is hidden
        // and single_study is set true.
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            buttonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().setBoolean("single_study", true);
        }

        // The price is re-rendered only after the course response has filled studyModel with a
        // basic section.
        if (studyModel!=null && studyModel.getBasic()!=null){
            showBasicInfo(studyModel.getBasic());
        }
        super.onResume();
    }

    /**
     * Posts the user id, roll number and course id as plain parameters through
     * MakeMyExam.createService, without the encryption the other requests use. Success shows the
     * server message as a toast.
     */
    private void sendRollNo(String courseId, String rollNo) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showDialog();
            WebInterface webInterface = MakeMyExam.createService(WebInterface.class);
            String userId = AppPreferences.getInstance().getUser().getId();
            Call<JsonObject> call;
            call = webInterface.API_SEND_ROLL_NO_POST(userId, rollNo, courseId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissDialog();
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();

                        JSONObject jsonObject = null;
                        try {
                            // The Gson reply is converted to an org.json JSONObject through
                            // toString, so the usual status, message and auth_code handling
                            // applies.
                            jsonObject = new JSONObject(jsonResponse.toString());

                            if (jsonObject.optString("status").equals("true")) {
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissDialog();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses the coupon dialog layout to ask for a roll number. The hint and title are replaced
     * with roll-number strings, and a non-empty entry is sent through callSendRollNo with
     * courseId.
     */
    private void showCouponDialog(boolean cancelable, String courseId) {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_coupon, null, false);
        final Dialog dialog = new Dialog(getActivity());
        // The transparent background and the missing title leave only the inflated layout visible.
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // When cancelable is true, touches outside do not close the dialog, and releasing Back
        // calls the activity's onBackPressed. Returning false leaves the key to the dialog's own
        // handling as well.
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        activity.onBackPressed();
                    }
                    return false;
                }
            });
        }
        dialog.show();

        // couponInput and editText are the same view looked up twice, so the padding and the hint
        // both apply to one field.
        final EditText couponInput = view.findViewById(R.id.writeCouponET);
        Button submitBtn = view.findViewById(R.id.btn_submit);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        couponInput.setPadding(10, 0, 0, 30);
        EditText editText = view.findViewById(R.id.writeCouponET);
        TextView textView = view.findViewById(R.id.profileName);
        editText.setHint(getString(R.string.enter_roll_no));
        textView.setText(getString(R.string.update_roll_no_));

        // The dialog and its root view are stored on the submit button under the questions and
        // optionsAns ids, and the cancel button stores the dialog as its plain tag. The handlers
        // below use the captured dialog directly.
        submitBtn.setTag(R.id.questions, dialog);
        submitBtn.setTag(R.id.optionsAns, view);

        cancelBtn.setTag(dialog);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the dialog open and shows a toast. Otherwise the dialog closes
                // before the request starts.
                if (!TextUtils.isEmpty(couponInput.getText().toString())) {
                    dialog.dismiss();
                    callSendRollNo(MultiStudyFragment.this, courseId, couponInput.getText().toString());
                } else {
                    AppUtils2.showToast(getActivity(), "Enter roll no.", Toast.LENGTH_LONG);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Static entry point that forwards to the private sendRollNo.
     */
    public static void callSendRollNo(MultiStudyFragment multiStudyFragment, String courseId, String rollNo) {
        multiStudyFragment.sendRollNo(courseId, rollNo);
    }
}
