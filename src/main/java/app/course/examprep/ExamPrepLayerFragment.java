/*
 * Shows one exam-prep course layer: a list of items plus a pricing and purchase bar with an
 * optional installment (EMI) choice. onCreate reads the arguments built by newInstance,
 * onViewCreated calls bindViews, and bindViews sets the bar from studyModel, wires the buttons,
 * then either shows the item passed in or requests it through callApi. createCall and
 * onResponseParsed are keyed by the same string that callApi receives, and they build the
 * encrypted request and handle its reply. State is shared through the AppPreferences keys
 * "is_payment_done" and "single_study" and the static AppConstants.purchaseFlag.
 */
package app.course.examprep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.Lists;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterFourPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterTwoPOJO;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.course.adapter2.ConceptAdapter;
import app.course.adapter2.ExamPrepAdapter;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ExamPrepLayerFragment extends BaseNetworkFragment {


    /**
     * Set by showLayer, while examPrepAdapter is set by showExamPrep; each call replaces whatever
     * adapter the recycler held before.
     */
    public ConceptAdapter layerAdapter;
    public ExamPrepAdapter examPrepAdapter;
    public RecyclerView examPrepRecycler;
    /**
     * examPrepItem arrives in the arguments and can be shown without a request; fetchedItem holds
     * the item parsed from the master-data reply.
     */
    public ExamPrepItem examPrepItem, fetchedItem;
    /**
     * Captured in onCreate and used as the Context for every dialog, toast and request; it is also
     * cast to CourseActivity, so the host must be that activity.
     */
    public Activity activity24;
    /**
     * When true, bindViews hides the whole purchase bar, and the flag is passed on to both
     * adapters.
     */
    public boolean isCombo = false;
    public String contentType, title;
    public String info;
    public RelativeLayout parentLayout, buttonLayout;
    public TextView titleText, validityText, mrpText, priceText, buyNowBtn, nextPaymentText;
    public Lists listItem;
  public LinearLayout emiLayout , emiLayoutMain;
  public RadioGroup emiRadioGroup;
  public RadioButton fullPaymentRadio, emiOptionRadio;
  public ImageView emiInfoIcon;
    public Button addToCartBtn;

    public SinglestudyModel studyModel;

    /**
     * The bundle keys written here are read back in onCreate, so both places must use the same
     * spelling.
     */
    public static ExamPrepLayerFragment newInstance(ExamPrepItem examPrepItem, Lists listItem, String contentType, String title, SinglestudyModel study, boolean isCombo) {
        ExamPrepLayerFragment fragment = new ExamPrepLayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("study_data", study);
        args.putSerializable("examprep", examPrepItem);
        args.putSerializable("list", listItem);
        args.putString("title", title);
        args.putString("content_type", contentType);
        args.putBoolean("is_combo", isCombo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views first, then sets the bar state, then updateEmiState, then the listeners,
     * then the content; updateEmiState reads the button text and bar visibility chosen here, so
     * that order matters.
     */
    private void bindViews(View view) {
        titleText = view.findViewById(R.id.titleExamPrep);
        parentLayout = view.findViewById(R.id.parentLL);
        examPrepRecycler = view.findViewById(R.id.examPrepLayerRV);
        validityText = view.findViewById(R.id.validityTextTV);
        mrpText = view.findViewById(R.id.mrpCutTV);
        priceText = view.findViewById(R.id.priceTV);
        buyNowBtn = view.findViewById(R.id.buyNowBtn);
        addToCartBtn = view.findViewById(R.id.addToCart);
        buttonLayout = view.findViewById(R.id.buttonLow);
        emiLayout = view.findViewById(R.id.emi_ll);
        emiLayoutMain = view.findViewById(R.id.emi_ll_main);
        nextPaymentText = view.findViewById(R.id.next_payment_txt);
        emiRadioGroup = view.findViewById(R.id.radioGroupEmi);
        fullPaymentRadio =  view.findViewById(R.id.full_payment);
        emiOptionRadio =  view.findViewById(R.id.emi_option);
        emiInfoIcon =  view.findViewById(R.id.info_emi);


        // A completed free enrollment (set in onResponseParsed) wins over every other state: the
        // bar is hidden and the course is marked as owned.
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            AppConstants.purchaseFlag ="0";
            buttonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().setBoolean("single_study",true);
        } else if (studyModel != null && studyModel.getBasic() != null) {
            showPricing(studyModel.getBasic());

            if (!isCombo ) {



                // A selling price of "0" marks a free course: unowned users get the "add to my
                // courses" label, and owners see "purchased" with no cart button.
                if (studyModel.getBasic().getCourse_sp().equals("0")) {
                    // The button label chosen here later picks the branch taken in the buy-now
                    // click handler, which compares against these same strings.
                    if (studyModel.getIs_purchased().equals("0")) {buttonLayout.setVisibility(View.VISIBLE);
                        buyNowBtn.setText(getString(R.string.add_my_courses));
                        addToCartBtn.setVisibility(View.GONE);
                    }
                    else  {
                        AppConstants.purchaseFlag ="0";
                        buttonLayout.setVisibility(View.VISIBLE);
                        buyNowBtn.setText(getString(R.string.purchased));
                        addToCartBtn.setVisibility(View.GONE);
                        AppPreferences.getInstance().setBoolean("single_study",true);
                    }

                } else {
                    // For a paid course that is not yet owned, the bar offers buy-now and
                    // add-to-cart, and purchaseFlag becomes "1".
                    if (studyModel.getIs_purchased().equals("0")) {
                        AppConstants.purchaseFlag ="1";
                        buttonLayout.setVisibility(View.VISIBLE);
                        buyNowBtn.setText(getString(R.string.buy_now));
                        addToCartBtn.setVisibility(View.VISIBLE);
                        AppPreferences.getInstance().setBoolean("single_study",false);} else {
                        // An owned course whose postal option is "1" stays purchasable, presumably
                        // for the postal item; otherwise it shows as purchased.
                        if (studyModel.getBasic().getIs_postal_available() != null && studyModel.getBasic().getIs_postal_available().equalsIgnoreCase("1")) {
                            AppConstants.purchaseFlag ="1";
                            buttonLayout.setVisibility(View.VISIBLE);
                            buyNowBtn.setText(getString(R.string.buy_now));
                            addToCartBtn.setVisibility(View.VISIBLE);
                            AppPreferences.getInstance().setBoolean("single_study",false);
                        } else {
                            AppConstants.purchaseFlag ="0";
                            buttonLayout.setVisibility(View.VISIBLE);
                            buyNowBtn.setText(getString(R.string.purchased));
                            addToCartBtn.setVisibility(View.GONE);
                            AppPreferences.getInstance().setBoolean("single_study",true);
                        }
                    }
                }
            } else {
                // Combo content never shows a purchase bar for a single course.
                buttonLayout.setVisibility(View.GONE);
            }
            // Runs after the label is set, because its EMI visibility rules check for the buy-now
            // label and a visible bar.
            updateEmiState(studyModel);
        } else {
            // Without basic course data there is nothing to price, so the host activity is closed.
            activity24.finish();
        }

        // Keeps 40dp of bottom padding on the list while the bar is visible and removes it when
        // the bar is gone.
        if (buttonLayout.getVisibility() == View.VISIBLE) {
            examPrepRecycler.setPadding(0, 0, 0, AppUtils2.dpToPx(activity24, 40));
        } else {
            examPrepRecycler.setPadding(0, 0, 0, 0);
        }
        buyNowBtn.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View view) {

                // Guests get the login prompt before any purchase path runs.
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(activity24);
                    return;
                }
                // A course that is already purchased makes the button a no-op.
                if (buyNowBtn.getText().equals(getString(R.string.purchased))) {
                    return;
                }

                // A free course with validity "0" is refused with a toast; otherwise the
                // free-transaction request is sent, and its reply is handled in onResponseParsed.
                if (buyNowBtn.getText().equals(getString(R.string.add_my_courses))) {
                    if (studyModel.getBasic().getValidity().equalsIgnoreCase("0")) {
                        Toast.makeText(activity24, "course validity expired!", Toast.LENGTH_SHORT).show();
                    } else {
                        callApi("https://portal.example/index.php/data_model/payment/free_transaction", "", true, false, false);
                    }
                } else {
                    // With no tiles in the model, nothing is bought.
                    if (studyModel.getTiles() == null || studyModel.getTiles().size() == 0) {
                        return;
                    }

                    // -1 means neither radio button is checked, for example when the EMI group was
                    // never shown. That case falls back to the normal cart flow.
                    int  selectedOption = emiRadioGroup.getCheckedRadioButtonId();


                    if (selectedOption == -1) {
                        CartItems cati = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity24, cati, true, true,addToCartBtn );

                    } else if(selectedOption == R.id.emi_option){

                        // The EMI radio with no installment list behaves like a full payment.
                        if(studyModel.getBasic().getEmiPrices() == null || AppUtils.getEmiCount(studyModel) <= 0) {

                            CartItems cati = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity24, cati, true, true,addToCartBtn );
                        }else {

                            // Shows the installment list; only the cancel callback acts, by
                            // opening EMI payment for this course.
                            DialogUtils.showListDialog(activity24, "EMI Details", "", studyModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
                                @Override
                                public void onEmiItemSelected(int position) {

                                }
                            }, new DialogUtils.CancelCallback() {
                                @Override
                                public void onCancel() {

                                        AppUtils2.openEmiPayment(activity24, studyModel);


                                }
                            });
                        }


                    } else {
                        // The full-payment radio adds the course to the cart with the same flags
                        // as buy-now.
                        CartItems cati = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity24, cati, true, true,addToCartBtn );
                    }
                }
            }
        });

        addToCartBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(activity24);
                    return;
                }
                // The fourth addToCart argument is false only while the button still reads "add to
                // cart"; any other label passes true.
                if(addToCartBtn.getText().equals(getString(R.string.add_to_cart)))
                {
                    CartItems cati = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                    AppUtils2.addToCart(activity24, cati, true, false,addToCartBtn);
                }else {
                    CartItems cati = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                    AppUtils2.addToCart(activity24,cati,true,true, addToCartBtn);
                }

            }
        });

        examPrepRecycler.setLayoutManager(new LinearLayoutManager(activity24, RecyclerView.VERTICAL, false));
        String tile_type = contentType;
        // The passed item is shown directly only when it exists, the host's isTestThird flag is
        // set and contentType matches the "test" tile; otherwise it is fetched.
        if (examPrepItem != null && ((CourseActivity) activity24).isTestThird && AppUtils.isTileMatch("tile_id", AppUtils.newBuilder("test"), tile_type)) {
            showLayer(examPrepItem);
        } else {
            loadMasterData();
        }

    }


    /**
     * The reply arrives in onResponseParsed under the same key and ends in showExamPrep.
     */
    private void loadMasterData() {
        callApi("https://portal.example/index.php/data_model/courses/exam/get_master_data", contentType, true, false, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity24 = getActivity();
        // Arguments are read here, before any view exists, so that bindViews can use them.
        if (getArguments() != null) {

            isCombo = getArguments().getBoolean("is_combo");
            listItem = (Lists) getArguments().getSerializable("list");
            contentType = getArguments().getString("content_type");
            title = getArguments().getString("title");
            examPrepItem = (ExamPrepItem) getArguments().getSerializable("examprep");
            studyModel = (SinglestudyModel) getArguments().getSerializable("study_data");
            // A missing model is replaced by an empty one; if its basic data is null, bindViews
            // takes the branch that finishes the activity.
            if (studyModel == null) {
                studyModel = new SinglestudyModel();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_prep_layer1, container, false);
    }

    @Override
    public void onResume() {
        // Runs again on every resume, so a free enrollment that finished while the user was on
        // another screen hides the bar on return.
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            buttonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().setBoolean("single_study",true);
        }
        if (studyModel != null && studyModel.getBasic() != null) {
            showPricing(studyModel.getBasic());
        }
        super.onResume();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews needs the inflated view, so it runs here rather than in onCreate.
        bindViews(view);
        if (!TextUtils.isEmpty(title)) {
            ((CourseActivity) activity24).setToolbarTitle(title);
        }

    }

    /**
     * Sets up the cart button and fills the price, struck MRP and validity texts from the basic
     * course data. It is called from both bindViews and onResume.
     */
    private void showPricing(final Basic basic) {
        CartItems cati = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));


        AppUtils2.setupCartButton(activity24,addToCartBtn, cati);

        // A validity of "0" hides the validity text, but the text is still filled in below.
        if (basic.getValidity().equalsIgnoreCase("0")) validityText.setVisibility(View.GONE);
        if (basic.getCourse_sp().equalsIgnoreCase("0")) {
            AppUtils.setText(activity24, R.string.free, priceText);
            // Produces the validity label, the number and a unit: validity "1" gives the singular
            // month string and "6" gives the plural.
            validityText.setText(String.format("%s %s %s", activity24.getResources().getString(R.string.validity), basic.getValidity(), (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ? activity24.getString(R.string.month) : activity24.getString(R.string.months)));
            mrpText.setVisibility(View.GONE);
        } else {
            // When the selling price equals the MRP there is no discount to show, so only one
            // price appears, with "/-" as a suffix.
            if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {
                mrpText.setVisibility(View.GONE);
                validityText.setText(String.format("%s %s %s", activity24.getResources().getString(R.string.validity), basic.getValidity(), (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ? activity24.getString(R.string.month) : activity24.getString(R.string.months)));
                AppUtils.setTextWithSuffix(new StringBuilder().append(activity24.getResources().getString(R.string.rs)).append("").append(basic.getMrp().trim()), "/-", priceText);
            } else {
                priceText.setText(String.format("%s %s %s", activity24.getResources().getString(R.string.rs), basic.getCourse_sp().trim(), "/-"));
                // The SPANNABLE buffer type makes getText return a Spannable, which the cast on
                // the next lines relies on. Example: price 499 and MRP 999 show "Rs 499 /-" beside
                // a struck-through "Rs 999 /-".
                mrpText.setText(String.format("%s %s %s", activity24.getResources().getString(R.string.rs), basic.getMrp().trim(), "/-"), TextView.BufferType.SPANNABLE);
                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpText.getText();
                mrpText.setVisibility(View.VISIBLE);
                // The strikethrough is applied through AppUtils.applySpan with the MRP string and
                // offsets of 2.
                AppUtils.applySpan(new String(basic.getMrp()), 2, spannable, STRIKE_THROUGH_SPAN, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                validityText.setText(String.format("%s %s %s", activity24.getResources().getString(R.string.validity), basic.getValidity(), (basic.getValidity().equalsIgnoreCase("0") || basic.getValidity().equalsIgnoreCase("1")) ? activity24.getString(R.string.month) : activity24.getString(R.string.months)));
            }
        }
    }


    @Override
    public Call<String> createCall(String st, String data, APIInterface apii) {
        // Builds the Retrofit call for the key passed to callApi; each body is a POJO serialized
        // by Gson and then encrypted by CryptoUtils.
        switch (st) {
            case "https://portal.example/index.php/data_model/courses/exam/get_master_data": {
                String tile_type = contentType;
                // A contentType equal to the "test" builder string followed by the stored tile_id
                // uses the test endpoint; every other type uses the video endpoint.
                if (tile_type.equalsIgnoreCase(AppUtils.newBuilder("test") + AppPreferences.getInstance().getString("tile_id"))) {
                    return apii.getTestDataFirst(CryptoUtils.encrypt(new Gson().toJson(new MasterTwoPOJO(
                            AppPreferences.getInstance().getString("id"),
                            "2",
                            listItem.getId() != null ? listItem.getId() : "0",
                            AppPreferences.getInstance().getString("tile_type"),
                            AppPreferences.getInstance().getString("tile_id"),
                            AppPreferences.getInstance().getString("revert_api")
                    ))));
                }
                // Sends the same six values as the test branch, wrapped in MasterFourPOJO.
                return apii.getVideoDataFirst(CryptoUtils.encrypt(new Gson().toJson(new MasterFourPOJO(
                        AppPreferences.getInstance().getString("id"),
                        "2",
                        listItem.getId() != null ? listItem.getId() : "0",
                        AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"),
                        AppPreferences.getInstance().getString("revert_api")
                ))));
            }
            case "https://portal.example/index.php/data_model/payment/free_transaction": {
                // Only the stored "id" preference is sent for a free enrollment.
                return apii.makeFreeCourseTransaction(CryptoUtils.encrypt(new Gson().toJson(new FreeCourseOnePOJO(
                        AppPreferences.getInstance().getString("id")
                ))));
            }
        }
        // A key that matches neither case yields no call.
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String apitype, String data, boolean resultvalue) throws JSONException {
        Gson jsonParser = new Gson();

        switch (apitype) {

            case "https://portal.example/index.php/data_model/courses/exam/get_master_data": {
                // Only the string status "true" counts as success; other replies show the server's
                // auth_code and message in an error dialog.
                if (jsonObject.optString("status").equals("true")) {
                    fetchedItem = jsonParser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);
                    showExamPrep(fetchedItem);
                } else {
                    DialogUtils.showErrorDialog(activity24, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;
            }
            case "https://portal.example/index.php/data_model/payment/free_transaction": {
                if (jsonObject.optString("status").equals("true")) {
                    // Saves the enrollment so that bindViews and onResume hide the bar, then opens
                    // CourseActivity on the "My Courses" fragment.
                    AppPreferences.getInstance().setBoolean("is_payment_done", true);
                    Intent intent = new Intent(activity24, CourseActivity.class);
                    intent.putExtra("frag_type", "My Courses");
                    startActivity(intent);
                } else {
                    DialogUtils.showErrorDialog(activity24, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
            }
        }
    }

    @Override
    public void showErrorMessage(String apitype, String data, String msg) {

    }

    /**
     * Displays a passed-in item with ConceptAdapter and sets the toolbar title.
     */
    private void showLayer(ExamPrepItem resultItem) {
        if (parentLayout.getVisibility() == View.GONE)
            parentLayout.setVisibility(View.VISIBLE);
        ((CourseActivity) activity24).setToolbarTitle(title);
        // Reads the host activity's contentType, not this fragment's, to decide where the heading
        // comes from.
        String tile_type = ((CourseActivity) activity24).contentType;
        if (AppUtils.isTileMatch("tile_id", AppUtils.newBuilder("concept"), tile_type)) {

            // Concept tiles take the heading from listItem; other tiles use the title of the
            // item's first list entry, when a list exists.
            titleText.setText(listItem.getTitle());
        } else if (resultItem.getList() != null) {
            titleText.setText(resultItem.getList().get(0).getTitle());
        }
        layerAdapter = new ConceptAdapter(activity24, resultItem, this, studyModel, isCombo);
        examPrepRecycler.setAdapter(layerAdapter);
    }


     /**
      * Displays a fetched item with ExamPrepAdapter; the heading falls back to the argument title
      * when listItem's title is empty.
      */
     public void showExamPrep(ExamPrepItem resultItem) {
        if (parentLayout.getVisibility() == View.GONE)
            parentLayout.setVisibility(View.VISIBLE);
        titleText.setText(TextUtils.isEmpty(listItem.getTitle()) ? title : listItem.getTitle());
        examPrepAdapter = new ExamPrepAdapter(activity24, resultItem, this, studyModel, isCombo);
        examPrepRecycler.setAdapter(examPrepAdapter);

    }

    /**
     * Decides whether the EMI section is shown and which radio button starts checked. A course
     * with a paid first installment and a later unpaid one goes straight to the EMI option.
     */
    private void updateEmiState(SinglestudyModel singleStudy) {
        List<EMIInfo> payementPending = new ArrayList<>();
        boolean isPaidWith = false;


            // isPaidWith becomes true when the first installment's txnStatus is "1".
            if (singleStudy.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(singleStudy) > 0) {
                for (int i = 0; i < AppUtils.getEmiCount(singleStudy); i++) {
                    if (singleStudy.getBasic().getEmiPrices().get(0).getTxnStatus().equalsIgnoreCase("1")) {
                        isPaidWith = true;
                    }
                }
            }
            boolean hasNextEmi = false;
            if (isPaidWith && singleStudy.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(singleStudy) > 0) {

                // Only the first installment whose status is not "1" is kept, so payementPending
                // holds at most one entry.
                for (EMIInfo emiInfo : singleStudy.getBasic().getEmiPrices()) {
                    if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                        payementPending.add(emiInfo);
                        break;
                    }
                }
                if (payementPending.size() > 0) {
                    hasNextEmi = true;
                }
            }

            // Example statuses "1","0","0": the second installment is pending, so the EMI radio is
            // checked and only the next-payment line is shown, without the option rows.
            if (hasNextEmi) {
                fullPaymentRadio.setChecked(false);
                emiOptionRadio.setChecked(true);
                buyNowBtn.setText(getString(R.string.buy_now));
                emiLayoutMain.setVisibility(View.VISIBLE);
                emiLayout.setVisibility(View.GONE);
                nextPaymentText.setVisibility(View.VISIBLE);

                // Builds the installment number, its ordinal suffix from AppUtils2, the amount and
                // the validity in days; getEmiNo must parse as an integer.
                nextPaymentText.setText(payementPending.get(0).getEmiNo() + AppUtils2.getOrdinalSuffix(Integer.parseInt(payementPending.get(0).getEmiNo())) + " Installment, Rs." + payementPending.get(0).getEmiMrp() + "/ " + payementPending.get(0).getEmiValidity() + "Days");
            } else {


                // The EMI choices appear only when installments exist and the bar is offering
                // buy-now; free or purchased states hide them.
                if (singleStudy.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(singleStudy)>0) {
                    if (buttonLayout.getVisibility() == View.VISIBLE && buyNowBtn.getText().equals(getString(R.string.buy_now))) {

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

                // Without a pending installment, full payment is the default choice.
                fullPaymentRadio.setChecked(true);
                emiOptionRadio.setChecked(false);

                // Registered only on this branch, so with a pending installment the cart button is
                // not toggled by the radios.
                emiRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {

                        switch (i) {
                            case R.id.full_payment:
                                // Full payment shows the cart button again only while buy-now is
                                // offered; the EMI option always hides it.
                                if (buttonLayout.getVisibility() == View.VISIBLE && buyNowBtn.getText().equals(getString(R.string.buy_now))) {
                                    addToCartBtn.setVisibility(View.VISIBLE);

                                } else
                                    addToCartBtn.setVisibility(View.GONE);
                                break;
                            case R.id.emi_option:

                                addToCartBtn.setVisibility(View.GONE);
                                break;
                            default: {
                                // -1 is the id passed when the selection is cleared.
                                if (i == -1) {
                                    Toast.makeText(activity24, "Nothing selected", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                });
                // Shows the installment list for reference only; this dialog has no cancel action.
                emiInfoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (singleStudy.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(singleStudy) > 0) {

                            DialogUtils.showListDialog(activity24, "EMI Details", "", singleStudy.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
                                @Override
                                public void onEmiItemSelected(int position) {

                                }
                            }, null);

                        } else {
                            Toast.makeText(activity24, "No EMI found!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }

    }


}
