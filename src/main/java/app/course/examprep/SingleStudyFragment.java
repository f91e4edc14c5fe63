/*
 * Shows one exam-prep course with its price, validity, purchase buttons, EMI choice and list of
 * content tiles, and reloads all of it from the server each time the screen resumes. onResume
 * requests basic course data. That response fills studyModel, draws the price through setPriceInfo
 * and hands the tiles to openCardTile, which either forwards the first tile to CourseActivity or
 * requests that tile's master data. The master-data response reaches showCourseContent, which on
 * first load sets up the bottom bar, the EMI section and a new ExamPrepTileAdapter, and after a
 * user tile tap only refreshes that adapter. Steps share state through fields and through the
 * AppPreferences keys "id", "tile_type", "tile_id" and "revert_api", which createCall reads when
 * it builds each encrypted request body.
 */
package app.course.examprep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.Cards;
import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.Lists;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.Total;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.SingleStudyPOJO;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.overview.model.overview.Overview;
import com.google.gson.Gson;

import app.course.adapter2.ExamPrepTileAdapter;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Listens for tile taps from the adapter and for clicks on both bottom buttons. The tags given to
 * callApi are the same URL strings that createCall and onResponseParsed switch on, so a new
 * request needs a matching case in both.
 */
public class SingleStudyFragment extends BaseNetworkFragment implements ExamPrepTileAdapter.TileSelectionListener, View.OnClickListener {

    public LinearLayoutManager layoutManager;
    public Activity activity31;
    /**
     * Sent with the basic-data request and handed to the adapter. It stays "" unless onCreate
     * finds arguments.
     */
    public String courseParentId = "";
    /**
     * Set to false on every basic-data load and to true when the user taps a tile.
     * showCourseContent reads it to choose between refreshing the existing adapter and building
     * the whole screen again.
     */
    public boolean cardSelected = false;
    /**
     * True when openCardTile requested master data by itself on load, and false when the request
     * came from a user tap in onTileSelected. The value is only passed on to the adapter.
     */
    public boolean masterDataPending = false;
    public boolean isCombo = false;
    /**
     * Packs the course id, parent id and combo flag under the keys that onCreate reads back, so
     * the values survive fragment re-creation.
     */
    public static SingleStudyFragment newInstance(String courseId, boolean isCombo, String courseParentId) {
        SingleStudyFragment fragment = new SingleStudyFragment();

        Bundle bundle = AppUtils.createBundle("course_id_main", courseId, "course_parent_id", courseParentId);
        bundle.putBoolean("is_combo", isCombo);
        fragment.setArguments(bundle);
        return fragment;

    }
    public RecyclerView courseRecyclerView;
    public ExamPrepTileAdapter adapter;
    /**
     * Set only by a successful basic-data response. The master-data request, showCourseContent and
     * the buy-now click all dereference it, so they depend on that response having arrived.
     */
    public SinglestudyModel studyModel;
    public TextView validityTextView, priceTextView, mrpTextView;
    public Button addToCartButton;
    public TextView buyNowButton;
    public RelativeLayout bottomLayout;
    public String courseIdMain;
    public Overview overview;
    public ArrayList<Courselist> courseList;
    public Courselist selectedCourse;
    public ExamPrepItem examPrepItem;
    public LinearLayout emiLayout,emiLayoutMain;
    public TextView nextPaymentText;
    public RadioGroup emiRadioGroup;
    public RadioButton fullPaymentRadio, emiOptionRadio;
    public ImageView infoEmiIcon;

    public SingleStudyFragment() {
    }
    @Override
    public void onClick(View v) {
        // The actions depend on the current button labels. showCourseContent and setupEmiSection
        // set those labels, so the label text acts as the purchase state here.
        switch (v.getId()) {
            case R.id.addToCart:
                // A guest user gets only the login prompt, and no cart or payment call is made.
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(activity31);
                } else {

                    // The fourth argument to addToCart is false only while the label still reads
                    // add_to_cart. Any other label passes true.
                    if (addToCartButton.getText().equals(getString(R.string.add_to_cart))) {

                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity31, cartItems, true, false, addToCartButton);
                    } else {


                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity31, cartItems, true, true, addToCartButton);

                    }

                }
                break;

            case R.id.buyNowBtn:
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(activity31);
                } else {
                    // A course already marked purchased does nothing on tap.
                    if (buyNowButton.getText().equals(getString(R.string.purchased))) {

                    } else {
                        // This label appears only for a free course that has not been taken yet,
                        // as set in showCourseContent.
                        if (buyNowButton.getText().equals(getString(R.string.add_my_courses))) {
                            // A validity of "0" counts as expired here, so the free enrolment
                            // request is not sent.
                            if (studyModel.getBasic().getValidity().equalsIgnoreCase("0")) {
                                Toast.makeText(activity31, "course validity expired!", Toast.LENGTH_SHORT).show();

                            } else {

                                // Sends the course id from the "id" preference. Success is handled
                                // in the free_transaction case of onResponseParsed.
                                callApi("https://courses-api.example/index.php/data_model/payment/free_transaction", "", true, false, false);
                            }
                        } else {
                            // The paid flow runs only when the course has tiles. With null or
                            // empty tiles the tap does nothing.
                            if (studyModel.getTiles() != null && studyModel.getTiles().size() != 0) {
                                // getCheckedRadioButtonId returns -1 when neither option is
                                // checked. That case takes the same cart path as full payment.
                                int selectedId = emiRadioGroup.getCheckedRadioButtonId();
                                if (selectedId == -1) {
                                    CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                    AppUtils2.addToCart(activity31, cartItems, true, true, addToCartButton);
                                } else if (selectedId == R.id.emi_option) {

                                    // The EMI choice needs installment data. openEmiPayment runs
                                    // from the dialog's cancel callback, so closing the EMI
                                    // details dialog is what continues to payment.
                                    if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
                                        DialogUtils.showListDialog(activity31, "EMI Details", "", studyModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
                                            @Override
                                            public void onEmiItemSelected(int emipos) {

                                            }
                                        }, new DialogUtils.CancelCallback() {
                                            @Override
                                            public void onCancel() {
                                                AppUtils2.openEmiPayment(activity31, studyModel);

                                            }
                                        });
                                    } else {
                                        // EMI was chosen but no installment data exists, so this
                                        // falls back to the same cart call as full payment.
                                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                        AppUtils2.addToCart(activity31, cartItems, true, true, addToCartButton);
                                    }
                                } else {
                                    CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                    AppUtils2.addToCart(activity31, cartItems, true, true, addToCartButton);
                                }
                            }

                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept in this field, and every toast, dialog, intent and cast in the
        // class uses it.
        activity31 = getActivity();
        if (getArguments() != null) {
            isCombo = getArguments().getBoolean("is_combo");
            courseParentId = getArguments().getString("course_parent_id");
            courseIdMain = getArguments().getString("course_id_main");
            // The course id is also written to the shared "id" preference, because createCall
            // reads the id from there and not from courseIdMain.
            AppPreferences.getInstance().setString("id", courseIdMain);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_study, container, false);
    }

    @Override
    public void onResume() {
        // Writes "id" again before each request, so the request is for this fragment's course even
        // if another screen changed the shared preference while this one was paused.
        if (!TextUtils.isEmpty(courseIdMain)) {
            AppPreferences.getInstance().setString("id", courseIdMain);
        }
        // Runs on every resume, so the screen gets the price, purchase state and tiles again after
        // returning from payment or from a tile screen.
        callApi("https://courses-api.example/index.php/data_model/courses/exam/get_basic_data", "", true, false, false);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only looks up views and wires listeners here. The content appears later, when the
        // basic-data response arrives.
        courseRecyclerView = view.findViewById(R.id.studyCourseRV);
        validityTextView = view.findViewById(R.id.validityTextTV);
        mrpTextView = view.findViewById(R.id.mrpCutTV);
        priceTextView = view.findViewById(R.id.priceTV);

        buyNowButton = view.findViewById(R.id.buyNowBtn);
        addToCartButton = view.findViewById(R.id.addToCart);

        bottomLayout = view.findViewById(R.id.buttonLow);

        emiLayout = view.findViewById(R.id.emi_ll);
        emiLayoutMain = view.findViewById(R.id.emi_ll_main);
        nextPaymentText =  view.findViewById(R.id.next_payment_txt);
        emiRadioGroup = view.findViewById(R.id.radioGroupEmi);
        fullPaymentRadio = view.findViewById(R.id.full_payment);
        emiOptionRadio = view.findViewById(R.id.emi_option);
        infoEmiIcon = view.findViewById(R.id.info_emi);

        layoutManager = new LinearLayoutManager(activity31, LinearLayoutManager.VERTICAL, false);
        courseRecyclerView.setLayoutManager(layoutManager);
        // Clears the flag, and showCourseContent sets it again for a purchased or buyable
        // non-combo course. A combo course or a free course that has not been taken leaves it
        // absent.
        AppPreferences.getInstance().remove("single_study");
        buyNowButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
    }

    @Override
    public Call<String> createCall(String tag, String extra, APIInterface apiInterface) {
        switch (tag) {
            case "https://courses-api.example/index.php/data_model/courses/exam/get_basic_data": {
                // The id comes from the "id" preference that onCreate and onResume write, and it
                // is paired with the parent id from the arguments.
                SingleStudyPOJO singleTestPojo = new SingleStudyPOJO(AppPreferences.getInstance().getString("id"), courseParentId);
                String json = CryptoUtils.encrypt(new Gson().toJson(singleTestPojo));
                // request summary is built but not used
                new StringBuilder("API_GET_BASIC_COURSE:https://courses-api.example/index.php/data_model/courses/exam/get_basic_data::UserId:")
                        .append(AppPreferences.getInstance().getUser().getId()).append(":id:").append(AppPreferences.getInstance().getString("id")).toString();
                return apiInterface.getBasicCourse(json);
            }
            case "https://courses-api.example/index.php/data_model/courses/exam/get_master_data": {
                // Despite its name, imageUrl carries the combo course ids, or "" when they are
                // null. This dereferences studyModel, so master data can only be requested after
                // basic data has loaded.
                String imageUrl = studyModel.getBasic().getCombo_course_ids() != null ? studyModel.getBasic().getCombo_course_ids() : "";
                // Tile type, tile id and revert_api come from whichever of openCardTile or
                // onTileSelected ran last.
                MasterOnePOJO masterOnePOJO = new MasterOnePOJO(AppPreferences.getInstance().getString("id"), "1", AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api"), imageUrl);
                String json = CryptoUtils.encrypt(new Gson().toJson(masterOnePOJO));
                // request summary is built but not used
                new StringBuilder("API_GET_MASTER_DATA:https://courses-api.example/index.php/data_model/courses/exam/get_master_dataConst.USER_ID:")
                        .append(AppPreferences.getInstance().getUser().getId()).append("Const.ID:").append(AppPreferences.getInstance().getString("id")).append("Const.LAYER:")
                        .append("layer").append("1").toString();
                return apiInterface.getMasterDataFirst(json);
            }
            case "https://courses-api.example/index.php/data_model/payment/free_transaction":
                // Free enrolment sends only the course id.
                FreeCourseOnePOJO freeCourseOnePOJO = new FreeCourseOnePOJO(AppPreferences.getInstance().getString("id"));
                String json = CryptoUtils.encrypt(new Gson().toJson(freeCourseOnePOJO));
                return apiInterface.makeFreeCourseTransaction(json);
        }
        // An unrecognised tag produces no call.
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String tag, String extra, boolean fromHistory) throws JSONException {
        Gson gson = new Gson();
        switch (tag) {
            case "https://courses-api.example/index.php/data_model/courses/exam/get_basic_data":
                if (jsonObject.optString("status").equals("true")) {
                    studyModel = gson.fromJson(jsonObject.optString("data"), SinglestudyModel.class);
                    // Resets the flag so that showCourseContent rebuilds the adapter and bottom
                    // bar for the new data instead of only refreshing them.
                    cardSelected = false;
                    // Prices are drawn before the tiles are handled, because openCardTile may
                    // start another activity and finish this one.
                    setPriceInfo(studyModel.getBasic());
                    openCardTile(studyModel.getTiles());
                } else {
                    DialogUtils.showErrorDialog(activity31, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;
            case "https://courses-api.example/index.php/data_model/courses/exam/get_master_data":
                if (jsonObject.optString("status").equals("true")) {

                    // extra is the tile type plus id given to callApi, and tile_id is that tile's
                    // id. For example, type "overview" with id "12" gives extra "overview12",
                    // which matches here, and type "course_combo" with id "12" matches the next
                    // branch.
                    if (extra.equalsIgnoreCase("overview" + AppPreferences.getInstance().getString("tile_id"))) {

                        // Each branch fills one content kind and passes new empty objects for the
                        // other two, so the adapter always gets non-null arguments.
                        overview = gson.fromJson(jsonObject.optString("data"), Overview.class);
                        examPrepItem = new ExamPrepItem();
                        courseList = new ArrayList<>();
                        showCourseContent(studyModel, examPrepItem, overview, courseList, extra);

                    } else if (extra.equalsIgnoreCase("course_combo" + AppPreferences.getInstance().getString("tile_id"))) {

                        // For course_combo tiles "data" must be a JSON array, and each element is
                        // converted back to a string and parsed as a Courselist.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        courseList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object object = jsonArray.opt(i);
                            Courselist modelCourse = gson.fromJson(object.toString(), Courselist.class);
                            courseList.add(modelCourse);
                        }
                        examPrepItem = new ExamPrepItem();
                        overview = new Overview();
                        showCourseContent(studyModel, examPrepItem, overview, courseList, extra);

                    } else {
                        // Any other tile type parses "data" as a single ExamPrepItem.
                        examPrepItem = gson.fromJson(jsonObject.optString("data"), ExamPrepItem.class);
                        overview = new Overview();
                        courseList = new ArrayList<>();
                        showCourseContent(studyModel, examPrepItem, overview, courseList, extra);
                    }

                } else {
                    DialogUtils.showErrorDialog(activity31, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;
            case "https://courses-api.example/index.php/data_model/payment/free_transaction":
                if (jsonObject.optString("status").equals("true")) {
                    // After free enrolment succeeds, the bottom bar is hidden, the payment flag is
                    // set and My Courses opens in CourseActivity.
                    bottomLayout.setVisibility(View.GONE);
                    AppPreferences.getInstance().setBoolean("is_payment_done", true);
                    Intent intent = new Intent(activity31, CourseActivity.class);
                    intent.putExtra("frag_type", "My Courses");
                    startActivity(intent);

                } else {
                    DialogUtils.showErrorDialog(activity31, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String message, String tag, String extra) {
        // The switch has no effect. The two checks below select the report code passed to
        // reportApiStatus: 1 for the internet error string and 2 for messages containing
        // "Something went wrong".
        switch (tag) {
            case "https://courses-api.example/index.php/data_model/courses/course/get_single_course_info_raw":

                break;
        }
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {

            AppUtils2.reportApiStatus(tag, activity31, 1, 1);

        }

        if (message.contains("Something went wrong")) {
            AppUtils2.reportApiStatus(tag, activity31, 1, 2);
        }
    }

    /**
     * Shows one of three price layouts: free, a single price when selling price equals MRP, or
     * selling price with the MRP struck through. Values are compared as strings, so "0" means free
     * and "500" only equals "500", not "500.0".
     */
    private void setPriceInfo(Basic course) {
        // Lets setupCartButton set the cart button's label for this user and course before any
        // price logic. onClick later branches on that label.
        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
        AppUtils2.setupCartButton(activity31, addToCartButton, cartItems);
        // Validity "0" hides the validity line, though the branches below still set its text.
        if (course.getValidity().equalsIgnoreCase("0")) {
            validityTextView.setVisibility(View.GONE);
        }
        if (course.getCourse_sp().equalsIgnoreCase("0")) {
            AppUtils.setText(activity31, R.string.free, priceTextView);
            // The unit is singular only for "0" and "1". Validity "6" gives the validity label,
            // "6" and the plural month string.
            validityTextView.setText(String.format("%s %s %s", activity31.getResources().getString(R.string.validity), course.getValidity(),
                    (course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ? activity31.getString(R.string.month) : activity31.getString(R.string.months))));
            mrpTextView.setVisibility(View.GONE);
        } else {
            // When there is no discount the MRP is hidden and the price line shows the MRP with a
            // "/-" suffix.
            if (course.getCourse_sp().equalsIgnoreCase(course.getMrp())) {
                mrpTextView.setVisibility(View.GONE);
                validityTextView.setText(String.format("%s %s %s", activity31.getResources().getString(R.string.validity), course.getValidity(),
                        (course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ? activity31.getString(R.string.month) : activity31.getString(R.string.months))));

                AppUtils.setTextWithSuffix(new StringBuilder().append(activity31.getResources().getString(R.string.rs)).append("").append(course.getMrp().trim()), "/-", priceTextView);
            } else {
                priceTextView.setText(String.format("%s %s %s", activity31.getResources().getString(R.string.rs), course.getCourse_sp().trim(), "/-"));

                // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the
                // next lines needs in order to attach the strikethrough.
                mrpTextView.setText(String.format("%s %s %s", activity31.getResources().getString(R.string.rs), course.getMrp().trim(), "/-"), TextView.BufferType.SPANNABLE);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                Spannable txt = (Spannable) mrpTextView.getText();
                mrpTextView.setVisibility(View.VISIBLE);
                AppUtils.applySpan(new String(course.getMrp()), 2, txt, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                validityTextView.setText(String.format("%s %s %s", activity31.getResources().getString(R.string.validity), course.getValidity(),
                        (course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ? activity31.getString(R.string.month) : activity31.getString(R.string.months))));

            }
        }
    }

    /**
     * Draws the tile content. When cardSelected is true it only pushes new data into the existing
     * adapter. Otherwise it sets the toolbar, bottom bar, EMI section and a new adapter. Any
     * exception, including the cast when the host is not a CourseActivity, is caught and logged,
     * and the screen stays as it was.
     */
    private void showCourseContent(SinglestudyModel studyModel, ExamPrepItem examPrepItem, Overview overview, ArrayList<Courselist> list, String type) {
        try {
            if (cardSelected) {
                // This path needs an adapter from an earlier full build. It runs after a user taps
                // a tile, which can only happen once the adapter exists.
                adapter.updateData(examPrepItem, overview, list, type, studyModel, courseParentId, isCombo, masterDataPending);
                adapter.contentType = type;
                adapter.notifyDataSetChanged();
            } else {
                cardSelected = false;
                CourseActivity courseActivity = (CourseActivity) activity31;
                String toolbarTitle = "Course";
                if (studyModel.getBasic() != null)
                    toolbarTitle = studyModel.getBasic().getTitle();
                courseActivity.setToolbarTitle(toolbarTitle);

                // Non-combo courses get one of three states. A free course not yet taken shows
                // add_my_courses. A paid course not bought shows buy_now with the cart button. A
                // bought course shows purchased, unless postal delivery is "1", in which case it
                // shows buy_now again.
                if (!isCombo) {
                    if (studyModel.getBasic().getCourse_sp().equals("0")) {
                        if (studyModel.getIs_purchased().equals("0")) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            buyNowButton.setText(getString(R.string.add_my_courses));
                            addToCartButton.setVisibility(View.GONE);
                            AppPreferences.getInstance().setBoolean("is_payment_done", false);
                        } else {
                            // purchaseStatus is "0" wherever the purchased label is shown and "1"
                            // wherever buy_now is shown. The free, not-taken state leaves it
                            // unchanged.
                            AppConstants.purchaseStatus = "0";
                            bottomLayout.setVisibility(View.VISIBLE);
                            buyNowButton.setText(getString(R.string.purchased));
                            addToCartButton.setVisibility(View.GONE);
                            AppPreferences.getInstance().setBoolean("single_study", true);
                            AppPreferences.getInstance().setBoolean("is_payment_done", true);
                        }
                    } else {
                        if (studyModel.getIs_purchased().equals("0")) {
                            AppConstants.purchaseStatus = "1";
                            bottomLayout.setVisibility(View.VISIBLE);
                            buyNowButton.setText(getString(R.string.buy_now));
                            addToCartButton.setVisibility(View.VISIBLE);
                            AppPreferences.getInstance().setBoolean("single_study", false);
                            AppPreferences.getInstance().setBoolean("is_payment_done", false);
                        } else {
                            // A bought course with postal delivery "1" can be bought again, so it
                            // keeps the buyable state.
                            if (studyModel.getBasic().getIs_postal_available() != null && studyModel.getBasic().getIs_postal_available().equalsIgnoreCase("1")) {
                                AppConstants.purchaseStatus = "1";
                                bottomLayout.setVisibility(View.VISIBLE);
                                buyNowButton.setText(getString(R.string.buy_now));
                                addToCartButton.setVisibility(View.VISIBLE);
                                AppPreferences.getInstance().setBoolean("single_study", false);
                                AppPreferences.getInstance().setBoolean("is_payment_done", false);
                            } else {
                                AppConstants.purchaseStatus = "0";
                                bottomLayout.setVisibility(View.VISIBLE);
                                buyNowButton.setText(getString(R.string.purchased));
                                addToCartButton.setVisibility(View.GONE);
                                AppPreferences.getInstance().setBoolean("single_study", true);
                                AppPreferences.getInstance().setBoolean("is_payment_done", true);
                            }
                        }
                    }
                } else {

                    // Combo courses show no purchase bar at all.
                    bottomLayout.setVisibility(View.GONE);
                }
                //////EMI section

                setupEmiSection(studyModel);

                // The adapter is built after the bottom bar and the EMI section. It gets this
                // fragment as its tile listener, so its taps arrive in onTileSelected.
                adapter = new ExamPrepTileAdapter(activity31, studyModel, examPrepItem, overview, list, this, courseParentId, isCombo, masterDataPending);
                adapter.contentType = type;
                courseRecyclerView.setAdapter(adapter);
            }

        } catch (Exception e) {
            AppUtils.logError(e, new StringBuilder("InitTestAdapter: "));
        }
    }

    /**
     * Must run after the bottom bar state is set, because it reads bottomLayout visibility and the
     * buy button label. It either shows the next unpaid installment with EMI pre-selected, or
     * shows the full-payment and EMI choice and wires its listeners.
     */
    private void setupEmiSection(SinglestudyModel studyModel) {
        boolean isEmiShow;
        // pendingTxn stays "0" unless installment data exists and the entry read in the loop has
        // txnStatus "1".
        String pendingTxn = "0";
        final List<EMIInfo> emiInfoList = new ArrayList<>();
        isEmiShow = studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0;
        if (isEmiShow) {
            // Each pass of this loop reads the first entry of getEmiPrices().
            for (int i = 0; i < AppUtils.getEmiCount(studyModel); ++i) {
                EMIInfo emiInfo = studyModel.getBasic().getEmiPrices().get(0);
                if(emiInfo.getTxnStatus().equalsIgnoreCase("1")){
                    pendingTxn = "1";
                }

            }

        }
        // An EMI plan already under way takes this path and shows the next installment due.
        if(pendingTxn.equalsIgnoreCase("1")){
            boolean isEmi = studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0;

            if (isEmi) {
                // Finds the first entry whose txnStatus is not "1", which is the next installment
                // to pay. When every entry is "1", the list stays empty.
                for (EMIInfo emiInfo : studyModel.getBasic().getEmiPrices()) {
                    if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                        emiInfoList.add(emiInfo);
                        // only the first unpaid installment is needed
                        break;
                    }
                }
            }
            boolean isEmiEnable = false;
            if(emiInfoList.size()>0){
                isEmiEnable = true;
            }

            if (isEmiEnable) {

                // With EMI pre-checked, a buy-now tap in onClick goes to the emi_option path. The
                // option row is hidden, so only the next-payment line shows.
                fullPaymentRadio.setChecked(false);
                emiOptionRadio.setChecked(true);
                buyNowButton.setText(getString(R.string.buy_now));
                emiLayoutMain.setVisibility(View.VISIBLE);

                emiLayout.setVisibility(View.GONE);
                nextPaymentText.setVisibility(View.VISIBLE);
                // emiNo must be an integer string. For emiNo "2", emiMrp "500" and emiValidity
                // "30" the line reads "2", then the suffix from getOrdinalSuffix(2), then "
                // Installment, Rs.500/ 30Days".
                nextPaymentText.setText(emiInfoList.get(0).getEmiNo()+ AppUtils2.getOrdinalSuffix(Integer.parseInt(emiInfoList.get(0).getEmiNo()))+" Installment, Rs."+ emiInfoList.get(0).getEmiMrp() + "/ "+emiInfoList.get(0).getEmiValidity()+"Days");
            }
            else{

                // The plan is under way but every installment is marked done, so the screen falls
                // back to the plain full-payment and EMI choice.
                boolean emiAvailable = studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0;
                if(emiAvailable) {

                    // The EMI choice appears only when the course can be bought, that is when the
                    // bar is visible and the label is buy_now.
                    if (bottomLayout.getVisibility() == View.VISIBLE && buyNowButton.getText().equals(getString(R.string.buy_now))){
                        emiLayoutMain.setVisibility(View.VISIBLE);
                        emiLayout.setVisibility(View.VISIBLE);
                        nextPaymentText.setVisibility(View.GONE);
                    }
                    else{
                        emiLayoutMain.setVisibility(View.GONE);
                        emiLayout.setVisibility(View.GONE);
                        nextPaymentText.setVisibility(View.GONE);
                    }
                }else{
                    emiLayoutMain.setVisibility(View.GONE);
                    emiLayout.setVisibility(View.GONE);
                    nextPaymentText.setVisibility(View.GONE);
                }
                // Full payment is the default. It is checked before the listener is attached on
                // the next lines.
                fullPaymentRadio.setChecked(true);
                emiOptionRadio.setChecked(false);

                emiRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId -1 occurs when the group's selection is cleared.
                        if (checkedId == -1) {
                            Toast.makeText(activity31, "Nothing selected", Toast.LENGTH_SHORT).show();
                        } else {
                            switch (checkedId) {
                                // Full payment brings back the cart button only when the course is
                                // buyable. EMI always hides it, because EMI purchases go through
                                // the payment dialog instead of the cart.
                                case R.id.full_payment:
                                    // Pbhi button visible hai jab to addtocart dikhau
                                    if (bottomLayout.getVisibility() == View.VISIBLE && buyNowButton.getText().equals(getString(R.string.buy_now))) {
                                        addToCartButton.setVisibility(View.VISIBLE);

                                    } else {
                                        addToCartButton.setVisibility(View.GONE);

                                    }
                                    break;

                                case R.id.emi_option:
                                    addToCartButton.setVisibility(View.GONE);
                                    break;
                            }

                        }
                    }
                });

                // The info icon shows the installment list as read-only details: the selection
                // callback is empty and no cancel callback is passed.
                infoEmiIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {

                            DialogUtils.showListDialog(activity31, "EMI Details", "", studyModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
                                @Override
                                public void onEmiItemSelected(int emipos) {

                                }
                            }, null);
                        } else {
                            Toast.makeText(activity31, "No EMI found!",
                                    Toast.LENGTH_SHORT).show();

                        }

                    }
                });
            }
        }else {
            // With no EMI plan under way, the full-payment and EMI choice appears only when
            // installment data exists and the course is buyable.
            boolean emiAvailable = studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0;
            if (emiAvailable) {

                if (bottomLayout.getVisibility() == View.VISIBLE && buyNowButton.getText().equals(getString(R.string.buy_now))) {
                    emiLayoutMain.setVisibility(View.VISIBLE);
                    emiLayout.setVisibility(View.VISIBLE);
                    nextPaymentText.setVisibility(View.GONE);
                } else {
                    emiLayoutMain.setVisibility(View.GONE);
                    emiLayout.setVisibility(View.GONE);
                    nextPaymentText.setVisibility(View.GONE);
                }
            } else {
                emiLayoutMain.setVisibility(View.GONE);
                emiLayout.setVisibility(View.GONE);
                nextPaymentText.setVisibility(View.GONE);
            }
            // Full payment is selected by default, as in the branch above.
            fullPaymentRadio.setChecked(true);
            emiOptionRadio.setChecked(false);

            // Uses the same cart-visibility rules as the listener in the branch above.
            emiRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == -1) {
                        Toast.makeText(activity31, "Nothing selected", Toast.LENGTH_SHORT).show();
                    } else {
                        switch (checkedId) {
                            case R.id.full_payment:
                                // Pbhi button visible hai jab to addtocart dikhau
                                if (bottomLayout.getVisibility() == View.VISIBLE && buyNowButton.getText().equals(getString(R.string.buy_now))) {
                                    addToCartButton.setVisibility(View.VISIBLE);

                                } else {
                                    addToCartButton.setVisibility(View.GONE);

                                }
                                break;

                            case R.id.emi_option:
                                addToCartButton.setVisibility(View.GONE);
                                break;
                        }

                    }
                }
            });

            // Shows the installment list when there is data, and otherwise a "No EMI found!"
            // toast.
            infoEmiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {

                        DialogUtils.showListDialog(activity31, "EMI Details", "", studyModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
                            @Override
                            public void onEmiItemSelected(int emipos) {

                            }
                        }, null);
                    } else {
                        Toast.makeText(activity31, "No EMI found!",
                                Toast.LENGTH_SHORT).show();

                    }

                }
            });
        }
    }

    @Override
    public void onTileSelected(Cards card, ArrayList<Cards> cards) {
        // Set first, so that the master-data response refreshes the existing adapter instead of
        // rebuilding the screen.
        cardSelected = true;
        // The tile's fields are written to the preferences that createCall reads when it builds
        // the master-data request.
        AppPreferences.getInstance().setString("tile_type", card.getType());
        AppPreferences.getInstance().setString("tile_id", card.getId());
        AppPreferences.getInstance().setString("revert_api", card.getRevert_api());
        String key = "";
        // revert_api must have at least three '#'-separated fields, and the third one chooses the
        // route. For example, "a#b#3" gives the key "3".
        key = AppPreferences.getInstance().getString("revert_api").split("\\#")[2];
        examPrepItem = new ExamPrepItem();
        // Key "1" opens the "examprep" screen. The content type passed on is the tile type
        // followed by the tile id.
        if (key.equalsIgnoreCase("1")) {
            Intent intent = new Intent(activity31, CourseActivity.class);
            intent.putExtra("study_data", studyModel);
            intent.putExtra("examprep", examPrepItem);
            intent.putExtra("frag_type", "examprep");
            intent.putExtra("is_combo", isCombo);
            intent.putExtra("content_type", AppPreferences.getInstance().getString("tile_type") + AppPreferences.getInstance().getString("tile_id"));
            intent.putExtra("title",card.getTile_name());
            intent.putExtra("list", new Lists());
            activity31.startActivity(intent);
        } else if (key.equalsIgnoreCase("3")) {
            Intent intent = new Intent(activity31, CourseActivity.class);
            intent.putExtra("study_data", studyModel);
            intent.putExtra("examprep", examPrepItem);
            intent.putExtra("frag_type", "exampreplast");
            intent.putExtra("is_combo", isCombo);
            intent.putExtra("title",card.getTile_name());
            intent.putExtra("content_type", AppPreferences.getInstance().getString("tile_type") + AppPreferences.getInstance().getString("tile_id"));
            intent.putExtra("test_type", new Total());
            intent.putExtra("list", new Lists());
            AppPreferences.getInstance().setString("main_id", "0");
            activity31.startActivity(intent);
        } else {
            // Marks this as a user-requested load. extra is the tile type plus id, which
            // onResponseParsed matches against "overview" and "course_combo".
            masterDataPending = false;
            callApi("https://courses-api.example/index.php/data_model/courses/exam/get_master_data", card.getType() + card.getId(), true, false, false);
        }
    }

    /**
     * Applies the first tile automatically after basic data loads. With null or empty cards
     * nothing happens, so no adapter is set and the list stays empty.
     */
    public void openCardTile(ArrayList<Cards> cards) {
        String key = "";
        if (cards != null) {
            if (cards.size() >= 1) {
                AppPreferences.getInstance().setString("tile_type", cards.get(0).getType());
                AppPreferences.getInstance().setString("tile_id", cards.get(0).getId());
                AppPreferences.getInstance().setString("revert_api", cards.get(0).getRevert_api());
                // Uses the same third-field key as onTileSelected, so the first tile's revert_api
                // also needs at least three '#'-separated fields.
                key = AppPreferences.getInstance().getString("revert_api").split("\\#")[2];
                examPrepItem = new ExamPrepItem();
                if (key.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(activity31, CourseActivity.class);
                    intent.putExtra("study_data", studyModel);
                    intent.putExtra("examprep", examPrepItem);
                    intent.putExtra("frag_type", "examprep");
                    intent.putExtra("is_combo", isCombo);
                    intent.putExtra("content_type", AppPreferences.getInstance().getString("tile_type") + AppPreferences.getInstance().getString("tile_id"));
                    intent.putExtra("title", TextUtils.isEmpty(cards.get(0).getTile_name()) ? AppPreferences.getInstance().getString("tile_type") : cards.get(0).getTile_name());
                    intent.putExtra("list", new Lists());
                    activity31.startActivity(intent);
                    // Finishing the host after the new screen starts replaces this course screen
                    // with the tile's screen, so Back does not return here.
                    activity31.finish();
                } else if (key.equalsIgnoreCase("3")) {
                    Intent intent = new Intent(activity31, CourseActivity.class);
                    intent.putExtra("study_data", studyModel);
                    intent.putExtra("examprep", examPrepItem);
                    intent.putExtra("frag_type", "exampreplast");
                    intent.putExtra("is_combo", isCombo);
                    intent.putExtra("title", TextUtils.isEmpty(cards.get(0).getTile_name()) ? AppPreferences.getInstance().getString("tile_type") : cards.get(0).getTile_name());
                    intent.putExtra("content_type", AppPreferences.getInstance().getString("tile_type") + AppPreferences.getInstance().getString("tile_id"));
                    intent.putExtra("test_type", new Total());
                    intent.putExtra("list", new Lists());
                    // Unlike the tap path, which writes "0", main_id is set to "" here.
                    AppPreferences.getInstance().setString("main_id", "");
                    activity31.startActivity(intent);
                    activity31.finish();
                } else {
                    // Marks the request as an automatic first load. When it returns, cardSelected
                    // is still false, so showCourseContent builds the full screen.
                    masterDataPending = true;
                    callApi("https://courses-api.example/index.php/data_model/courses/exam/get_master_data", cards.get(0).getType() + cards.get(0).getId(), true, false, false);
                }
            }
        }
    }
}
