/*
 * Shows one study course's units, or its chapters flattened into one list, and sets the purchase
 * controls from the server's course record. onCreate reads the arguments packed by newInstance.
 * onViewCreated binds the views, fills the list and starts the course request. That request's
 * callback stores courseModel, chooses the buy-button text and sets the price, validity and EMI
 * views; onClick and onResume read that result later. The buy-button text is the state that
 * decides what a tap does. Purchase outcomes are also written to the "is_payment_done" and
 * "single_study" preference flags and to the static AppConstants.paymentType.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.PoJoModel.BasicThreePOJO;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseOnePOJO;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.Practice.Modal.Chapter;
import com.renrolix.academy.app.Practice.Modal.TopicData;
import com.renrolix.academy.app.Practice.Modal.UnitData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.courses.adapter.SimpleChapterAdapter;
import app.courses.adapter.TopicUnitAdapter;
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
 * The public view and data fields are assigned at different steps: activity and the arguments in
 * onCreate, views in bindViews, and courseModel in the course callback. Each is null, or holds its
 * default, until its step has run.
 */
public class ExamPrepFragment extends BaseNetworkFragment implements View.OnClickListener {

    public Activity activity;
    public RelativeLayout parentLayout;
    public ListView navList;
    public TextView titleText;
    public TextView validityText, nextPaymentText, mrpText, priceText, buyNowText;
    public RelativeLayout buttonLayout;
    public String mainTitle;
    public String subTitle;
    public SimpleChapterAdapter chapterAdapter;
    public TopicUnitAdapter unitAdapter;
    /**
     * Set only when the course response has status "true"; onResume checks for null, and the
     * buy-button branches in onClick read it directly, so they expect the response to have
     * arrived.
     */
    public SinglestudyModel courseModel;
    public List<TopicData> topicList;
    public RadioGroup emiRadioGroup;
    public RadioButton fullPaymentRadio,emiRadio;
    /**
     * Replaced in onCreate by the "unit_data" argument; it stays an empty list when the fragment
     * has no arguments.
     */
    public ArrayList<UnitData> unitDataList = new ArrayList<>();
    public ArrayList<Chapter> chapterList = new ArrayList<>();
    /**
     * Empty-string defaults let setupAdapter compare skipUnit without arguments and take the unit
     * branch; skipChapter is only stored.
     */
    public String skipUnit = "", skipChapter = "", title;
    public Button addToCartBtn;
    public LinearLayout emiLayout,emiLayoutMain;
    public ImageView emiInfoIcon;
    /**
     * Flattened chapter rows; SimpleChapterAdapter is given this same list instance.
     */
    public ArrayList<Chapter> selectedChapters = new ArrayList<>();

    /**
     * Android recreates fragments through a public no-argument constructor, so data travels in the
     * argument bundle built by newInstance rather than through constructor parameters.
     */
    public ExamPrepFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_multi_exam_prep_layer1, container, false);
    }

    /**
     * Runs on each return to this screen. When "is_payment_done" is set, the purchase buttons are
     * hidden and "single_study" is raised. When a course is already loaded, setupPrices runs
     * again, which also refreshes the cart button. super.onResume is called last.
     */
    @Override
    public void onResume() {
        // onViewCreated runs before onResume in the fragment lifecycle, so buttonLayout is bound
        // by the time this is read.
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            buttonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().setBoolean("single_study", true);
        }
        if (courseModel != null && courseModel.getBasic() != null)
            setupPrices(courseModel.getBasic());
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must come first: the toolbar title, the request's callback and the click
        // listeners all use the views it assigns, and it also fills the list.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        /**
         * set the title on toolbar
         */
        if(!TextUtils.isEmpty(title))
        ((CourseActivity) activity).setToolbarTitle(title);
        // Starts the asynchronous course request; the button texts set by its response decide what
        // later taps do.
        loadCourseDetails();
        buyNowText.setOnClickListener(this);
        addToCartBtn.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached so the network callbacks and dialogs can use it.
        activity = getActivity();
        // The keys read here match the ones newInstance writes.
        if (getArguments() != null) {
            skipUnit = getArguments().getString("skip_unit");
            skipChapter = getArguments().getString("skip_chapter");
            title = getArguments().getString("title");
            // The cast holds because newInstance stores an ArrayList of UnitData under this key.
            unitDataList = (ArrayList<UnitData>) getArguments().getSerializable("unit_data");
        }
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.titleExamPrep);
        parentLayout = view.findViewById(R.id.parentLL);
        navList = view.findViewById(R.id.navLV);
        validityText = view.findViewById(R.id.validityTextTV);
        mrpText = view.findViewById(R.id.mrpCutTV);
        priceText = view.findViewById(R.id.priceTV);
        buttonLayout = view.findViewById(R.id.buttonLow);
        buyNowText = view.findViewById(R.id.buyNowBtn);
        addToCartBtn = view.findViewById(R.id.addToCart);
        emiLayout = (LinearLayout) view.findViewById(R.id.emi_ll);
        emiLayoutMain = view.findViewById(R.id.emi_ll_main);
        nextPaymentText = view.findViewById(R.id.next_payment_txt);
        emiRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroupEmi);
        fullPaymentRadio = view.findViewById(R.id.full_payment);
        emiRadio = view.findViewById(R.id.emi_option);
        emiInfoIcon = (ImageView) view.findViewById(R.id.info_emi);
        // Called last, since it sets the adapter on navList, which is bound just above.
        setupAdapter();

    }

    /**
     * When skipUnit is "1", the chapters of every unit are flattened, in order, into one chapter
     * list. Each copy keeps only id, name and image. For example, units with 3 and 2 chapters give
     * 5 rows. The chapter list is emptied first, so a rebuilt view lists each chapter once.
     * Otherwise the units themselves are listed.
     */
    public void setupAdapter(){
        // Only the value "1", in any letter case, selects the flattened chapter list.
        if (skipUnit.equalsIgnoreCase("1")) {
            selectedChapters.clear();
            for (int i = 0; i < unitDataList.size(); i++) {
                for (int j = 0; j < unitDataList.get(i).getChapter().size(); j++) {
                    selectedChapters.add(new Chapter(unitDataList.get(i).getChapter().get(j).getId(), unitDataList.get(i).getChapter().get(j).getName(), unitDataList.get(i).getChapter().get(j).getImage()));
                }
            }
            /**
             * simple chapter adapter where isSkipUnit true
             */
            chapterAdapter = new SimpleChapterAdapter(getActivity(), selectedChapters) {
                @Override
                public void onMessage(String topic, int type) {
                }
            };
            navList.setAdapter(chapterAdapter);

        } else {
            /**
             * unit adapter where isSkipUnit false
             */
            unitAdapter = new TopicUnitAdapter(activity, unitDataList) {
                @Override
                public void onTitleClicked(String title, int position) {
                }

            };
            navList.setAdapter(unitAdapter);
        }
    }

    /**
     * Packs the arguments under the keys onCreate reads. mainTitle travels as "title" and becomes
     * the toolbar title. Because they are fragment arguments, the framework restores them when it
     * recreates the fragment.
     */
    public static ExamPrepFragment newInstance(ArrayList<UnitData> objects, String mainTitle, String skipUnit, String skipChapter) {
        ExamPrepFragment examPrepFragment = new ExamPrepFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("unit_data", objects);
        bundle.putString("title", mainTitle);
        bundle.putString("skip_unit", skipUnit);
        bundle.putString("skip_chapter", skipChapter);
        examPrepFragment.setArguments(bundle);
        return examPrepFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyNowBtn:
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(activity);
                } else {
                    // loadCourseDetails sets this text to purchased, add_my_courses or buy_now,
                    // and the branches below follow it.
                    if (buyNowText.getText().equals(getString(R.string.purchased))) {
                    }
                    else {
                        if (buyNowText.getText().equals(getString(R.string.add_my_courses))) {
                            // A validity of "0" blocks free enrolment with a toast. The same "0"
                            // makes setupPrices hide the validity line.
                            if (courseModel.getBasic().getValidity().equalsIgnoreCase("0")) {
                                Toast.makeText(activity, "course validity expired!", Toast.LENGTH_SHORT).show();
                            } else {
                                enrollFreeCourse();
                            }
                        } else {
                            // With no tiles, a buy tap has no effect.
                            if (courseModel.getTiles() == null || courseModel.getTiles().size() == 0) {

                            } else {
                                // getCheckedRadioButtonId returns -1 when no option is checked;
                                // that case takes the same cart call as full payment.
                                int selectedtId = emiRadioGroup.getCheckedRadioButtonId();
                                if (selectedtId == -1) {
                                    // Every cart call in this class builds CartItems from the user
                                    // id and the "id" preference.
                                    CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                    AppUtils2.addToCart(activity, cartItems, true, true, addToCartBtn);
                                } else {
                                    if (selectedtId == R.id.emi_option) {
                                        // EMI was chosen but there are no EMI entries, so it falls
                                        // back to the full-payment cart call.
                                        if (courseModel.getBasic().getEmiPrices() == null || AppUtils.getEmiCount(courseModel) <= 0 ){
                                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                            AppUtils2.addToCart(activity, cartItems, true, true, addToCartBtn);
                                        }else {
                                            // The dialog lists the EMI prices. Selecting an item
                                            // does nothing, and the cancel callback is the path
                                            // that opens the EMI payment for courseModel.
                                            DialogUtils.showListDialog(activity, "EMI Details",
                                                    "", courseModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
                                                        @Override
                                                        public void onEmiItemSelected(int position) {
                                                        }
                                                    }, new DialogUtils.CancelCallback() {
                                                        @Override
                                                        public void onCancel() {
                                                            AppUtils2.openEmiPayment(activity, courseModel);
                                                        }
                                                    });
                                        }
                                    } else {
                                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                        AppUtils2.addToCart(activity, cartItems, true, true, addToCartBtn);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.addToCart:
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(activity);
                } else {
                    // The text is set by AppUtils2.setupCartButton in setupPrices. add_to_cart
                    // passes the flags true, false; any other text passes true, true, as the buy
                    // flow does.
                    if (addToCartBtn.getText().equals(getString(R.string.add_to_cart))) {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, false, addToCartBtn);
                    } else {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, addToCartBtn);
                    }
                }
                break;
        }
    }

    /**
     * Without a network connection, only a toast is shown. Otherwise, the request object (the "id"
     * preference and "1") is turned into JSON with Gson, encrypted, and sent asynchronously.
     */
    private void loadCourseDetails() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface webInterface = MakeMyExam.getRetrofit().create(WebInterface.class);
            BasicThreePOJO basicThreePOJO = new BasicThreePOJO(AppPreferences.getInstance().getString("id"), "1");
            Call<String> call = webInterface.API_GET_BASIC_COURSE2(CryptoUtils.encrypt(new Gson().toJson(basicThreePOJO)));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null body, or an answer after the learner has left the screen, returns
                    // silently. The buttons keep their layout defaults and the prices are never set.
                    if (response.body() == null || !isAdded()) {
                        return;
                    }
                    String json = null;
                    // If decryption throws, the raw body is parsed as plain JSON instead.
                    try {
                        json = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                    } catch (Exception e) {
                        json = response.body();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Gson gson = new Gson();
                        jsonObject.toString();
                        // org.json's optString returns an empty string when the key is absent, so
                        // a missing status goes to the error dialog.
                        if (jsonObject.optString("status").equals("true")) {
                            // optString on a nested object returns its JSON text, which Gson then
                            // maps onto SinglestudyModel.
                            courseModel = gson.fromJson(jsonObject.optString("data"), SinglestudyModel.class);

                            // Prices are set before the button states below; setupPrices also
                            // refreshes the cart button.
                            setupPrices(courseModel.getBasic());
                            // Decision table. Free and not purchased: add_my_courses, cart hidden.
                            // Free and purchased: purchased, paymentType "0", both flags true.
                            // Paid and not purchased: buy_now, cart shown, paymentType "1", both
                            // flags false. Paid and purchased: purchased, unless postal is
                            // available.
                            if (courseModel.getBasic().getCourse_sp().equals("0")) {
                                if (courseModel.getIs_purchased().equals("0")) {
                                    buttonLayout.setVisibility(View.VISIBLE);
                                    buyNowText.setText(getString(R.string.add_my_courses));
                                    addToCartBtn.setVisibility(View.GONE);
                                    AppPreferences.getInstance().setBoolean("is_payment_done", false);
                                } else {
                                    AppConstants.paymentType = "0";
                                    buttonLayout.setVisibility(View.VISIBLE);
                                    buyNowText.setText(getString(R.string.purchased));
                                    addToCartBtn.setVisibility(View.GONE);
                                    AppPreferences.getInstance().setBoolean("single_study", true);
                                    AppPreferences.getInstance().setBoolean("is_payment_done", true);
                                }
                            } else {
                                if (courseModel.getIs_purchased().equals("0")) {
                                    AppConstants.paymentType = "1";
                                    buttonLayout.setVisibility(View.VISIBLE);
                                    buyNowText.setText(getString(R.string.buy_now));
                                    addToCartBtn.setVisibility(View.VISIBLE);
                                    AppPreferences.getInstance().setBoolean("single_study", false);
                                    AppPreferences.getInstance().setBoolean("is_payment_done", false);

                                } else {
                                    // A purchased paid course with postal flag "1" shows buy_now
                                    // and the cart again, as if not yet bought. Null is checked
                                    // first, so a missing flag counts as not available.
                                    if (courseModel.getBasic().getIs_postal_available() != null && courseModel.getBasic().getIs_postal_available().equalsIgnoreCase("1")) {

                                        AppConstants.paymentType = "1";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.buy_now));
                                        addToCartBtn.setVisibility(View.VISIBLE);
                                        AppPreferences.getInstance().setBoolean("single_study", false);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", false);
                                    } else {
                                        AppConstants.paymentType = "0";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.purchased));
                                        addToCartBtn.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("single_study", true);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", true);

                                    }
                                }
                            }
                            // Must run after the button states, because setupEmiOptions reads
                            // buttonLayout's visibility and buyNowText's text.
                            setupEmiOptions(courseModel);
                        } else {
                            // A status other than "true" shows the server's auth_code and message
                            // in an error dialog.
                            DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                        }
                    } catch (JSONException jsoe) {
                        // Malformed JSON is only logged, and the screen keeps its current state.
                        jsoe.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Transport failures, such as no response at all, are reported through
                    // AppUtils.showError.
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Enrols the user in a free course. It shows a progress dialog, sends the encrypted "id"
     * request, and on status "true" hides the buttons, marks payment done and opens CourseActivity
     * on its "My Courses" page.
     */
    private void enrollFreeCourse() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showDialog();
            WebInterface webInterface = MakeMyExam.getRetrofit().create(WebInterface.class);
            FreeCourseOnePOJO freeCourseOnePOJO = new FreeCourseOnePOJO(AppPreferences.getInstance().getString("id"));
            Call<String> call = webInterface.API_MAKE_FREE_COURSE_TRANSACTION(CryptoUtils.encrypt(new Gson().toJson(freeCourseOnePOJO)));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Dismissed first so the progress dialog closes on every path, including the
                    // early return below.
                    dismissDialog();
                    // Nothing is parsed once the learner has left the screen.
                    if (response.body() == null || !isAdded()) {
                        return;
                    }
                    String json = null;
                    try {
                        json = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                    } catch (Exception e) {
                        json = response.body();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optString("status").equals("true")) {
                            buttonLayout.setVisibility(View.GONE);
                            // This flag lets onResume hide the buttons if the user comes back to
                            // this screen.
                            AppPreferences.getInstance().setBoolean("is_payment_done", true);
                            Intent i = new Intent(activity, CourseActivity.class);
                            i.putExtra("frag_type", "My Courses");
                            startActivity(i);
                        } else {
                            DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                        }
                    } catch (JSONException jsoe) {
                        jsoe.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissDialog();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            dismissDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * This fragment sends its requests itself, in loadCourseDetails and enrollFreeCourse. These
     * base-class hooks return null or do nothing.
     */
    @Override
    public Call<String> createCall(String paymentMethod, String paymentCardNo, APIInterface apiInterface) {
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String message, String reason, boolean flag) throws JSONException {

    }

    @Override
    public void showErrorMessage(String s, String m, String s1) {

    }

    /**
     * Fills the price and validity lines in one of three ways, chosen by course_sp. Example:
     * course_sp "0" shows free, hides the MRP and shows validity "3" with the plural month word.
     * Equal prices, "499" and "499", show one price with "/-". Otherwise "399" against "499" shows
     * the sale price and a struck-through MRP. The singular month word is used only for validity
     * "0" or "1".
     */
    private void setupPrices(Basic basic) {
        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
        AppUtils2.setupCartButton(activity, addToCartBtn, cartItems);
        // The validity text is still set below, but it stays hidden for "0".
        if (basic.getValidity().equalsIgnoreCase("0")) {
            validityText.setVisibility(View.GONE);
        }
        if (basic.getCourse_sp().equalsIgnoreCase("0")) {
            AppUtils.setText(activity, R.string.free, priceText);
            validityText.setText(String.format(
                    "%s %s %s", activity.getResources().getString(R.string.validity),
                    basic.getValidity(), (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ? activity.getString(R.string.month) : activity.getString(R.string.months)));
            mrpText.setVisibility(View.GONE);
        } else if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {
            mrpText.setVisibility(View.GONE);
            validityText.setText(String.format(
                    "%s %s %s", activity.getResources().getString(R.string.validity),
                    basic.getValidity(), (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ? activity.getString(R.string.month) : activity.getString(R.string.months)));
            AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.rs)).append("").append(basic.getMrp().trim()), "/-", priceText);
        } else {
            priceText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs), basic.getCourse_sp().trim(), "/-"));
            // BufferType.SPANNABLE makes getText return a Spannable, so the cast on the following
            // line works.
            mrpText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs), basic.getMrp().trim(), "/-"), TextView.BufferType.SPANNABLE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            Spannable s1 = (Spannable) mrpText.getText();
            mrpText.setVisibility(View.VISIBLE);
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the span is not
            // struck through.
            AppUtils.applySpan(new String(basic.getMrp()), 2, s1, strikethroughSpan, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), basic.getValidity(),
                    (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ?
                            activity.getString(R.string.month) : activity.getString(R.string.months)));
        }
    }
    /**
     * Decides whether an EMI plan is already under way. status becomes 1 only when EMI prices
     * exist and the entry at index 0 has txnStatus "1". Only then are the entries not marked "1"
     * collected; if any remain, EMI is treated as allowed.
     */
    private void setupEmiOptions(SinglestudyModel courseModel) {
        boolean isEmiAllowed = false;
        List<EMIInfo> list = new ArrayList<>();
        int status = 0;
        if (courseModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(courseModel) > 0){
            status = 0;
            for (int i = 0; i < AppUtils.getEmiCount(courseModel); i++) {
                if (courseModel.getBasic().getEmiPrices().get(0).getTxnStatus().equalsIgnoreCase("1")){
                    status = 1;
                }
            }
        }
        if (status != 0) {
            if (courseModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(courseModel) > 0) {
                for (EMIInfo info : courseModel.getBasic().getEmiPrices()) {
                    // Example: statuses "1", "0", "0" leave the second and third entries in the
                    // list, so EMI is allowed and the next-payment line describes the second
                    // entry.
                    if (info.getTxnStatus().equalsIgnoreCase("1")) {
                        // do nothing
                    } else {
                        list.add(info);
                    }
                }
            }
            if (list.size() > 0){
                isEmiAllowed = true;
            }else {
                isEmiAllowed = false;
            }
        }
        // When EMI is allowed, the EMI radio is preselected, the text is buy_now, the choice row
        // is hidden and the next unpaid instalment is shown.
        if (isEmiAllowed) {
            fullPaymentRadio.setChecked(false);
            emiRadio.setChecked(true);
                buyNowText.setText(getString(R.string.buy_now));
            emiLayoutMain.setVisibility(View.VISIBLE);
            emiLayout.setVisibility(View.GONE);
            nextPaymentText.setVisibility(View.VISIBLE);
            // emiNo must be a numeric string because it goes through Integer.parseInt. The line
            // reads emiNo, its ordinal suffix, " Installment, Rs.", the price, "/ ", and the
            // validity followed by "Days".
            nextPaymentText.setText(list.get(0).getEmiNo() + AppUtils2.getOrdinalSuffix(Integer.parseInt(list.get(0).getEmiNo())) + " Installment, Rs." + list.get(0).getEmiMrp() + "/ " + list.get(0).getEmiValidity() + "Days");
        } else {
            // The EMI choice row is shown only when EMI entries exist and the buttons are showing
            // buy_now; purchased and free states hide it.
            if (courseModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(courseModel) > 0) {
                if (buttonLayout.getVisibility() == View.VISIBLE && buyNowText.getText().equals(getString(R.string.buy_now))) {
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
            // Full payment is preselected. The listener is attached after this, so on the first
            // call the preset does not trigger it. These listeners are set only when EMI is not
            // already allowed.
            fullPaymentRadio.setChecked(true);
            emiRadio.setChecked(false);
            emiRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // -1 means the selection was cleared.
                    if (checkedId == -1) {
                        Toast.makeText(activity, "Nothing selected", Toast.LENGTH_SHORT).show();
                    } else if (checkedId == R.id.full_payment) {
                            // Returning to full payment shows the cart button again, but only
                            // while the buy_now state is visible.
                            if (buttonLayout.getVisibility() == View.VISIBLE && buyNowText.getText().equals(getString(R.string.buy_now))) {
                                addToCartBtn.setVisibility(View.VISIBLE);
                            } else {
                                addToCartBtn.setVisibility(View.GONE);
                            }
                    } else if (checkedId == R.id.emi_option) {
                        addToCartBtn.setVisibility(View.GONE);
                    }
                }
            });
            // The info icon shows the EMI list with no cancel callback, so closing it opens no
            // payment, unlike the buy flow in onClick. Without entries, a toast is shown instead.
            emiInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(courseModel) > 0) {

                        DialogUtils.showListDialog(activity, "EMI Details",
                                "", courseModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
                                    @Override
                                    public void onEmiItemSelected(int position) {

                                    }
                                }, null);
                    } else {
                        Toast.makeText(activity, "No EMI found!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
