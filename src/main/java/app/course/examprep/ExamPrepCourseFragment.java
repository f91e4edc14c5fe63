/*
 * Shows one exam-prep course: its topic list comes in through the arguments, and its price,
 * validity, EMI options and purchase buttons come from a server call. onCreate reads the arguments
 * and onViewCreated builds the views. loadBasicCourse then asks for the course named by the "id"
 * and "subject_id" preferences. On a good answer it stores studyModel, fills the price block with
 * bindBasic and picks the button labels. It then lays out the EMI section with bindEmi. The click
 * handler branches on the label text set there, and onResume rebinds from studyModel. The purchase
 * state is shared with other screens through the "is_payment_done" and "single_study" preferences
 * and AppConstants.paymentRequired.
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
import com.renrolix.academy.app.Model.PoJoModel.BasicOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseOnePOJO;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.Practice.Modal.TopicData;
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
import app.courses.adapter.TopicUnitAdapter;
import app.course.adapter2.ExpandableTopicAdapter;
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
 * Handles its own clicks for the buy-now and add-to-cart views, which onViewCreated registers
 * after the views are bound.
 */
public class ExamPrepCourseFragment extends BaseNetworkFragment implements View.OnClickListener {

    /**
     * Taken from getActivity() in onCreate and used for every toast, dialog, string lookup and
     * request in this class.
     */
    public Activity hostActivity;
    public String title, unitId, chapterId;

    /**
     * Starts as an empty list so the adapter has data even without arguments. onCreate replaces it
     * with the list passed to newInstance.
     */
    public ArrayList<TopicData> topicData = new ArrayList<>();
    public ListView navList;
    public TopicUnitAdapter topicAdapter;

    public RadioButton  emiRadioButton, fullPaymentRadio;
    public LinearLayout emiLayout, emiMainLayout;
    public ImageView emiInfoIcon;



    public ExpandableTopicAdapter courseAdapter;
    public TextView  titleText, validityText, priceText, mrpText, buyNowText, nextPaymentText;
    public RelativeLayout parentLayout, buttonLayout;
    public Button addToCartButton;
    public RadioGroup emiRadioGroup;
    public List<TopicData> topicItems;
    /**
     * Null until the first successful course response. onResume rebinds from it, and the buy-now
     * branch reads its tiles, validity and EMI prices.
     */
    public SinglestudyModel studyModel;
    public String courseId, courseName;

    /**
     * Stores the topic list as a Serializable plus three strings. onCreate reads them back under
     * the same keys, so these keys must match there.
     */
    public static ExamPrepCourseFragment newInstance(ArrayList<TopicData> topicData,String unitId,String chapterId,String title) {
        ExamPrepCourseFragment fragment = new ExamPrepCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_data", topicData);
        bundle.putString("title",title);
        bundle.putString("unit_id",unitId);
        bundle.putString("chapter_id",chapterId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments here rather than in onViewCreated, so initViews and setupAdapter can
        // use the ids and topic list.
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        if (getArguments() != null)
        {
            title = getArguments().getString("title");
            unitId = getArguments().getString("unit_id");
            chapterId = getArguments().getString("chapter_id");
            topicData = (ArrayList<TopicData>) getArguments().getSerializable("topic_data");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_exam_prep_layer1, container, false);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume(). If another screen has set "is_payment_done" meanwhile, the
        // purchase buttons are hidden and the "single_study" flag is raised.
        if (AppPreferences.getInstance().getBoolean("is_payment_done"))
        {
            buttonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().setBoolean("single_study",true);
        }
        // Refreshes price and cart-button state on return, but only once a course response has
        // been stored; the first resume comes before the answer arrives.
        if (studyModel != null && studyModel.getBasic() != null)
        {
            bindBasic(studyModel.getBasic());

        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because loadBasicCourse's callback and the click listeners
        // below write to them.
        initViews(view);
        if (!TextUtils.isEmpty(title))
            ((CourseActivity) hostActivity).setToolbarTitle(title);
        loadBasicCourse();
        buyNowText.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
    }

    /**
     * Binds every view the response handlers touch and then attaches the topic adapter. It must
     * run before loadBasicCourse so the callback never meets an unbound view.
     */
    private void initViews(View view) {
        titleText = view.findViewById(R.id.titleExamPrep);
        parentLayout = view.findViewById(R.id.parentLL);
        navList = view.findViewById(R.id.navLV);
        validityText = view.findViewById(R.id.validityTextTV);
        mrpText = view.findViewById(R.id.mrpCutTV);
        priceText = view.findViewById(R.id.priceTV);
        buttonLayout = view.findViewById(R.id.buttonLow);
        buyNowText = view.findViewById(R.id.buyNowBtn);
        addToCartButton = view.findViewById(R.id.addToCart);
        emiLayout = view.findViewById(R.id.emi_ll);
        emiMainLayout = view.findViewById(R.id.emi_ll_main);
        nextPaymentText = view.findViewById(R.id.next_payment_txt);
        emiRadioGroup = view.findViewById(R.id.radioGroupEmi);
        fullPaymentRadio = view.findViewById(R.id.full_payment);
        emiRadioButton = view.findViewById(R.id.emi_option);
        emiInfoIcon = view.findViewById(R.id.info_emi);
        setupAdapter();
    }

    public void setupAdapter(){
        // Builds the topic list with the unit and chapter ids from the arguments. Title clicks are
        // overridden to do nothing on this screen.
        topicAdapter = new TopicUnitAdapter(hostActivity,unitId,chapterId, topicData,true) {
            @Override
            public void onTitleClicked(String id, int type) {
            }
        };

        navList.setAdapter(topicAdapter);
    }



    @Override
    public void onResponseParsed(JSONObject response, String message, String authCode, boolean status) throws JSONException {

    }

    @Override
    public void showErrorMessage(String message, String authCode, String errorType) {

    }

    @Override
    public Call<String> createCall(String encodedJson, String authToken, APIInterface apiInterface) {
        return null;
    }

    private void loadBasicCourse() {
        // With no network, nothing is sent and only a retry toast is shown. The price block and
        // buttons keep their layout defaults.
        if (AppUtils2.isNetworkAvailable(hostActivity)) {
            WebInterface apiInterface = MakeMyExam.getRetrofit().create(WebInterface.class);
            // The request body is JSON of the course "id" and "subject_id" preferences plus the
            // literal "1". It is encrypted before it is passed to the call.
            BasicOnePOJO basicOnePOJO = new BasicOnePOJO(AppPreferences.getInstance().
                    getString("id"), AppPreferences.getInstance().
                    getString("subject_id"), "1");
            Call<String> call = apiInterface.API_GET_BASIC_COURSE(CryptoUtils.encrypt(new Gson().toJson(basicOnePOJO)));

            AppUtils.newBuilder("MultiExamPrepLayer2-1-API_GET_BASIC_COURSE:").append(AppPreferences.getInstance().getUser().getId())
                    .append("id:").append(AppPreferences.getInstance().getString("id"))
                    .append("subject_id:").append(AppPreferences.getInstance().getString("subject_id"))
                    .append("unit_id:").append(AppPreferences.getInstance().getString("unit_id"))
                    .append("chapter_id:").append(AppPreferences.getInstance().getString("chapter_id"))
                    .append("topic_id:").append(AppPreferences.getInstance().getString("topic_id"))
                    .append("sub_topic_id").append(AppPreferences.getInstance().getString("sub_topic_id"))
                    .append("data_required:1").toString();

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Retrofit gives a null body for unsuccessful responses, so those leave the
                    // screen unchanged, as does any answer after the learner has left the screen.
                    if (response.body() != null && isAdded()) {
                        String encryptedResponseData = "";

                        try {
                            // If decryption throws, the raw body is parsed as plain JSON instead.
                            // This lets the same code handle both encrypted and unencrypted
                            // answers.
                            encryptedResponseData = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception e) {
                            encryptedResponseData = response.body();
                        }
                        try {
                            JSONObject jsonResponse = new JSONObject(encryptedResponseData);
                            Gson parser = new Gson();
                            // The server's status is compared as the string "true". Any other
                            // value, or a missing one, goes to the error dialog with the server's
                            // auth code and message.
                            if (jsonResponse.optString("status").equals("true")) {
                                studyModel = parser.fromJson(jsonResponse.optString("data"), SinglestudyModel.class);
                                bindBasic(studyModel.getBasic());
                                // A selling price of "0" marks a free course, and together with
                                // is_purchased this gives four outcomes. Free and not owned shows
                                // the "add to my courses" label with no cart button. Free and
                                // owned, or paid and owned without a postal option, shows the
                                // "purchased" label and sets both flags true. Paid and not owned,
                                // or owned with is_postal_available equal to "1", shows buy now
                                // with the cart button and sets both flags false. onClick later
                                // branches on these exact labels.
                                if (studyModel.getBasic().getCourse_sp().equals("0")) { //free course
                                    if (studyModel.getIs_purchased().equals("0")) {
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.add_my_courses));
                                        addToCartButton.setVisibility(View.GONE);
                                        // The free, not-owned branch is the only one that leaves
                                        // AppConstants.paymentRequired untouched; every other
                                        // branch writes it.
                                        AppPreferences.getInstance().setBoolean("is_payment_done", false);

                                    } else {
                                        AppConstants.paymentRequired = "0";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.purchased));
                                        addToCartButton.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("single_study", true);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", true);

                                    }
                                } else {   //paid course
                                    if (studyModel.getIs_purchased().equals("0")) {
                                        AppConstants.paymentRequired = "1";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.buy_now));
                                        addToCartButton.setVisibility(View.VISIBLE);
                                        AppPreferences.getInstance().setBoolean("single_study", false);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", false);
                                    } else if (studyModel.getBasic().getIs_postal_available() != null && studyModel.getBasic().getIs_postal_available().equalsIgnoreCase("1")) {
                                        AppConstants.paymentRequired = "1";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.buy_now));
                                        addToCartButton.setVisibility(View.VISIBLE);
                                        AppPreferences.getInstance().setBoolean("single_study", false);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", false);
                                    } else {
                                        AppConstants.paymentRequired = "0";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.purchased));
                                        addToCartButton.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("single_study", true);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", true);
                                    }
                                }
                                // Runs after the labels above are set, because bindEmi reads the
                                // button row's visibility and the buy-now text to decide whether
                                // to show the EMI choice.
                                bindEmi(studyModel);



                            } else {
                                DialogUtils.showErrorDialog(hostActivity, jsonResponse.optString("auth_code"), jsonResponse.optString("message"), false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure only shows a short error. studyModel stays null and the
                    // price block keeps whatever it showed before.
                    AppUtils.showError(t, hostActivity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            Toast.makeText(hostActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    //bind basic model data
    private void bindBasic(Basic basic) {
        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
        AppUtils2.setupCartButton(hostActivity,addToCartButton,cartItems);
        // A validity of "0" hides the validity line. Its text is still set below, so the branches
        // need no separate case for it.
        if (basic.getValidity().equalsIgnoreCase("0")) {
            validityText.setVisibility(View.GONE);
        }
        // Three price cases. A selling price of "0" shows the free string and hides the MRP. A
        // price equal to the MRP, such as "999" and "999", shows the rupee string with "999" and a
        // "/-" suffix and hides the MRP. Otherwise, for example "799" and "999", the price reads
        // rupee string, "799", "/-", and the MRP line shows the same form with "999" struck
        // through. The comparison is on strings, so "999" and "999.00" count as different.
        if (basic.getCourse_sp().equalsIgnoreCase("0")) {
            AppUtils.setText(hostActivity, R.string.free, priceText);
            // The unit is chosen from the validity string: "3" takes the months string, while "0"
            // and "1" take the singular month string.
            validityText.setText(String.format("%s %s %s", hostActivity.getResources().getString(R.string.validity), basic.getValidity(),
                    (!basic.getValidity().equalsIgnoreCase("0") && !basic.getValidity().equalsIgnoreCase("1")) ? hostActivity.getString(R.string.months) : hostActivity.getString(R.string.month)));
            mrpText.setVisibility(View.GONE);
        } else if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {
            mrpText.setVisibility(View.GONE);
            validityText.setText(String.format("%s %s %s", hostActivity.getResources().getString(R.string.validity), basic.getValidity(),
                    (!basic.getValidity().equalsIgnoreCase("0") && !basic.getValidity().equalsIgnoreCase("1")) ? hostActivity.getString(R.string.months) : hostActivity.getString(R.string.month)));
            AppUtils.setTextWithSuffix(new StringBuilder().append(hostActivity.getResources().getString(R.string.rs)).append("").append(basic.getMrp().trim()), "/-", priceText);
        } else {
            priceText.setText(String.format("%s %s %s", hostActivity.getResources().getString(R.string.rs),
                    basic.getCourse_sp().trim(), "/-"));
            mrpText.setText(String.format("%s %s %s", hostActivity.getResources().getString(R.string.rs),
                    basic.getMrp().trim(), "/-"), TextView.BufferType.SPANNABLE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            Spannable spannable = (Spannable) mrpText.getText();
            mrpText.setVisibility(View.VISIBLE);
            AppUtils.applySpan(new String(basic.getMrp()), 2, spannable, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            validityText.setText(String.format("%s %s %s", hostActivity.getResources().getString(R.string.validity), basic.getValidity(),
                    (!basic.getValidity().equalsIgnoreCase("0") && !basic.getValidity().equalsIgnoreCase("1")) ? hostActivity.getString(R.string.months) : hostActivity.getString(R.string.month)));

        }
    }

    /**
     * Lays out the EMI section from the course's EMI price list and, when no installment flow is
     * in progress, attaches the payment-choice and EMI-info listeners.
     */
    private void bindEmi(SinglestudyModel basic) {
        List<EMIInfo> emi_list = new ArrayList<>();

        boolean paidEmi = false;
        if (basic.getBasic().getEmiPrices() != null && (AppUtils.getEmiCount(basic) > 0)) {
            for (int i = 0; i < AppUtils.getEmiCount(basic); i++) {
                if (basic.getBasic().getEmiPrices().get(0).getTxnStatus().equalsIgnoreCase("1")) {
                    paidEmi = true;
                }
            }
        }
        // Becomes true only when paidEmi is set and at least one installment has a status other
        // than "1". In that case the EMI option is forced and the first unpaid installment in list
        // order is shown as the next payment.
        boolean emipaymentDone = false;
        if (paidEmi) {

            // collect the installments that are still unpaid
            if (basic.getBasic().getEmiPrices() != null && (AppUtils.getEmiCount(basic) > 0)) {
                for (EMIInfo emiInfo : basic.getBasic().getEmiPrices()) {
                    if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                        emi_list.add(emiInfo);
                    }
                }

            }
            if (emi_list.size() > 0) {
                emipaymentDone = true;
            }
        }
        if (emipaymentDone) {
            fullPaymentRadio.setChecked(false);
            emiRadioButton.setChecked(true);
            buyNowText.setText(getString(R.string.buy_now));
            emiMainLayout.setVisibility(View.VISIBLE);
            emiLayout.setVisibility(View.GONE);
            nextPaymentText.setVisibility(View.VISIBLE);
            // For example, an EMI number "2", amount "500" and validity "30" give "2", the ordinal
            // suffix from AppUtils2, then " Installment, Rs.500/ 30Days". The EMI number must
            // parse as an integer here.
            nextPaymentText.setText(emi_list.get(0).getEmiNo() + AppUtils2.getOrdinalSuffix(Integer.parseInt(emi_list.get(0).getEmiNo())) + " Installment, Rs." + emi_list.get(0).getEmiMrp() + "/ " + emi_list.get(0).getEmiValidity() + "Days");

        } else {


            // With EMI prices present, the EMI choice is shown only while the button row is
            // visible and reads buy now. An owned or free course therefore never offers it.
            if (basic.getBasic().getEmiPrices() != null && (AppUtils.getEmiCount(basic) > 0)) {
                if (buttonLayout.getVisibility() == View.VISIBLE && buyNowText.getText().equals(getString(R.string.buy_now))) {
                    emiMainLayout.setVisibility(View.VISIBLE);
                    emiLayout.setVisibility(View.VISIBLE);
                    nextPaymentText.setVisibility(View.GONE);
                } else {
                    emiMainLayout.setVisibility(View.GONE);
                    emiLayout.setVisibility(View.GONE);
                    nextPaymentText.setVisibility(View.GONE);
                }
            } else {
                emiMainLayout.setVisibility(View.GONE);
                emiLayout.setVisibility(View.GONE);
                nextPaymentText.setVisibility(View.GONE);
            }
            // Full payment is preselected each time this branch runs. onClick's buy-now path reads
            // this choice through the group's checked id.
            fullPaymentRadio.setChecked(true);
            emiRadioButton.setChecked(false);
            emiRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // -1 is the RadioGroup value for a cleared selection.
                    if (checkedId == -1)
                        Toast.makeText(hostActivity, "Nothing selected", Toast.LENGTH_SHORT).show();
                    else {
                        switch (checkedId) {
                            case R.id.emi_option:
                                addToCartButton.setVisibility(View.GONE);
                                break;

                            case R.id.full_payment:
                                // Mirrors the buy-now condition in bindEmi, so switching back to
                                // full payment restores the cart button only for an unowned paid
                                // course.
                                if (buttonLayout.getVisibility() == View.VISIBLE && buyNowText.getText().equals(getString(R.string.buy_now))) {
                                    addToCartButton.setVisibility(View.VISIBLE);
                                } else {
                                    addToCartButton.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }
            });


            emiInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the model captured at bind time, not the studyModel field, so the
                    // dialog lists the EMI prices that were bound.
                    if (basic.getBasic().getEmiPrices() != null && (AppUtils.getEmiCount(basic) > 0)) {
                        DialogUtils.showListDialog(hostActivity, "EMI Details", "",
                                basic.getBasic().getEmiPrices(), item -> {

                                }, null);
                    } else {
                        Toast.makeText(hostActivity, "No EMI found!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }



    /**
     * Enrolls the user in a free course, using only the course "id" preference, and shows a
     * progress dialog for the whole call. Every path out, including no network, dismisses the
     * dialog.
     */
    private void enrollFreeCourse() {
        if (AppUtils2.isNetworkAvailable(hostActivity)) {
            showDialog();
            WebInterface apiInterface = MakeMyExam.getRetrofit().create(WebInterface.class);
            FreeCourseOnePOJO FreeCOurse = new FreeCourseOnePOJO(AppPreferences.getInstance().
                    getString("id"));
            Call<String> call = apiInterface.API_MAKE_FREE_COURSE_TRANSACTION(CryptoUtils.encrypt(new Gson().toJson(FreeCOurse)));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dismissDialog();
                    String encryptedData = "";
                    // A null body, or an answer after the learner has left the screen, only
                    // dismisses the dialog and leaves the buttons unchanged.
                    if (response.body() != null && isAdded()) {
                        try {
                            encryptedData = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception e) {
                            encryptedData = response.body();
                        }
                        try {
                            JSONObject jsonResponse = new JSONObject(encryptedData);
                            // On success the purchase buttons are hidden and "is_payment_done" is
                            // set, which onResume also honours. Then CourseActivity is opened with
                            // "My Courses" as the fragment type.
                            if (jsonResponse.optString("status").equals("true")) {
                                buttonLayout.setVisibility(View.GONE);
                                AppPreferences.getInstance().setBoolean("is_payment_done", true);
                                Intent intent = new Intent(hostActivity, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                startActivity(intent);

                            } else {
                                DialogUtils.showErrorDialog(hostActivity, jsonResponse.optString("auth_code"), jsonResponse.optString("message"), false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissDialog();
                    AppUtils.showError(t, hostActivity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            dismissDialog();
            Toast.makeText(hostActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyNowBtn:
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(hostActivity);
                } else {
                    // The branch follows the label set by the course response. "Purchased" does
                    // nothing, and "add to my courses" enrolls unless the validity is "0". Any
                    // other label, meaning buy now, goes to the cart or EMI payment.
                    if (buyNowText.getText().equals(getString(R.string.purchased))) {
                    } else if (buyNowText.getText().equals(getString(R.string.add_my_courses))) {
                        if (studyModel.getBasic().getValidity().equalsIgnoreCase("0")) {
                            Toast.makeText(hostActivity,"course validity expired!",Toast.LENGTH_SHORT).show();

                        } else {
                            enrollFreeCourse();
                        }
                    } else {
                        // A course with no tiles is left without any action on buy now.
                        if (studyModel.getTiles() == null || studyModel.getTiles().size() == 0) {
                        } else {
                            // -1 means no payment option is checked; that case adds the course to
                            // the cart, like full payment.
                            int selectedRadioButton = emiRadioGroup.getCheckedRadioButtonId();
                            if (selectedRadioButton == -1) {
                                CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                AppUtils2.addToCart(hostActivity, cartItems, true, true, addToCartButton);
                            } else {
                                switch (selectedRadioButton) {
                                    case R.id.emi_option:
                                        // With the EMI option chosen and EMI prices present, the
                                        // price list is shown and the second callback opens the
                                        // EMI payment for the stored model. Without EMI prices, it
                                        // falls back to the cart.
                                        if (studyModel.getBasic().getEmiPrices() != null && (AppUtils.getEmiCount(studyModel) > 0)) {
                                            DialogUtils.showListDialog(hostActivity, "EMI Details", "",
                                                    studyModel.getBasic().getEmiPrices(), item -> {

                                                    }, () -> {
                                                         AppUtils2.openEmiPayment(hostActivity, studyModel);
                                                    });
                                        } else {
                                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                            AppUtils2.addToCart(hostActivity, cartItems, true, true, addToCartButton);
                                        }
                                        break;

                                    default:
                                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                                        AppUtils2.addToCart(hostActivity, cartItems, true, true, addToCartButton);
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.addToCart:
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(hostActivity);
                } else {
                    // The only difference between the two calls is the fourth argument: false
                    // while the button still reads "add to cart", true once it shows any other
                    // label.
                    if (addToCartButton.getText().equals(getString(R.string.add_to_cart))) {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(hostActivity, cartItems, true, false, addToCartButton);
                    } else {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(hostActivity, cartItems, true, true, addToCartButton);
                    }
                }
                break;
        }
    }
}
