/*
 * Shows the checkout invoice for one or more courses and carries the purchase through a payment
 * gateway to the server. onCreate turns the study list from the arguments into '#'-joined id,
 * quantity, flag, price and code strings and builds the gateway list. initViews then fills the
 * price table, and the coupon and reward-point actions rewrite payableAmount, priceList and
 * paymentTypeCodes in place. The proceed button collects a mobile number or postal address as
 * needed, picks a gateway, and calls initialize_transaction, the EMI form of complete_transaction,
 * or free_transaction. The reply starts the gateway with the returned pre-transaction id; the
 * gateway result, from onActivityResult or the Paytm callback, goes back through
 * complete_transaction, with shared preferences carrying the pre- and post-transaction ids between
 * steps.
 */
package app.course.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Courses.Activity.CCavenueWebViewActivity;
import com.renrolix.academy.app.Courses.Fragment.RazorPayMentActivity;
import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.PaymentGateways;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.MyRewardPoints;
import com.renrolix.academy.app.Model.PoJoModel.ApplyCouponPOJO;
import com.renrolix.academy.app.Model.PoJoModel.CompletePaymentPOJO;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseTwoPOJO;
import com.renrolix.academy.app.Model.PoJoModel.InitEMIPaymentPOJO;
import com.renrolix.academy.app.Model.PoJoModel.InitPaymentPOJO;
import com.renrolix.academy.app.Model.PoJoModel.SendOTPPOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Practice.Modal.UserAddress;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.rilixtech.CountryCodePicker;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.InputFilters;
import app.network.endpoints.ApiRequester;
import app.course.adapter.CourseListAdapter;
import app.payu.checkout.PayUConfig;
import app.payu.checkout.PayuCheckout;
import app.payu.checkout.PaymentResponse;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.DialogUtils;
import payment.paytm.PaytmCallback;
import payment.paytm.PaytmManager;
import payment.paytm.PaytmOrder;
import app.view.ids.PayUFlowBuilder;
import app.view.ids.PaymentCallbacks;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as the click listener for every button it wires and as the ApiRequester callback.
 * createCall builds each request and onResponseParsed handles each reply, and both switch on the
 * same endpoint strings that callApi receives. A URL changed in one of those places has to change
 * in all of them, or createCall falls through to its null return and the reply matches no case.
 */
public class CourseInvoiceFragment extends BaseNetworkFragment implements View.OnClickListener, ApiRequester.ApiCallback {
    public static final String TAG = "CourseInvoice";
    public Activity activity;
    /**
     * emiType decides the price source throughout: when it equals "emi_install" (case ignored),
     * each course is priced at its first instalment whose txn status is not "1"; any other value
     * uses the course selling price. It is read with getString although newInstanceForStudy stores
     * it with putSerializable, which works because the stored object is a String.
     */
    public String fragmentType = "", emiType = "";
    public TextView priceValue,serviceTaxValue,discountValue,grandTotalValue,serviceTaxLabel, priceEmiLabel;
    /**
     * coinRedeemValue also works as state: updateGrandTotal treats empty text as "no coins
     * redeemed", so the un-redeem branch clears it to switch the total back to course prices.
     */
    public TextView coinsTextView, coinRedeemValue, paymentTypeValue, totalValue;
    public TextView priceLabel;
    public TextView priceEmiValue, learnerValue;
    public TableRow emiTable, coinsRedeemRow;
    public TextView ratingText,couponTextView, couponRemoveView, couponStatusView,coinRedeemLabel;
    /**
     * couponCode holds the code typed in the coupon dialog. paymentTypeCodes is a '#'-joined list
     * parallel to courseIds, holding the coupon id on the coupon's course and "0" elsewhere.
     * payableAmount is the amount to charge as text, usually a float string such as "1300.0" but
     * the int string "0" when calculateDiscountedTotal zeroes it. coinsRedeemInfo keeps the
     * "points,rupees" pair so un-redeeming can add the rupees back.
     */
    public String couponCode = "", paymentTypeCodes = "", couponId = "", couponValue = "", couponCourseId = "",
            couponType = "", payableAmount = "", unusedNote = "", coinsRedeemInfo="", redeemedCoins = "0",
            couponDiscount, preTransactionId, orderId;
    public RatingBar ratingBar;
    public Button applyButton, redeemCoinsButton;
    /**
     * Created in initViews and used only when the gateway id is "2"; its startPayment result is
     * handled in onActivityResult under request code 100 with a "payu_response" extra.
     */
    public PayuCheckout payUBizHelper;
    /**
     * Passed to the PayU flow builder in startPayUMoneyFlow; with the default false the builder
     * keeps its exit confirmation.
     */
    public boolean isDisableExitConfirmation = false;
    public RecyclerView courseRecyclerView;
    public CardView mainCard;
    /**
     * Filled in onCreate from the master feed; the gateway picker dialog shows this list and its
     * position indexes straight back into it to read the chosen id.
     */
    public List<PaymentGateways> paymentGateways = new ArrayList<>();
    /**
     * Whole rupees taken off by reward coins, set in calculateRedeemCoins and subtracted from the
     * shown package price by updateGrandTotal; the un-redeem branch resets it to 0.
     */
    public int redeemedCoinsDiscount = 0;
    /**
     * Read only by calculateGstAmount; it comes from the "course_des" argument, which
     * newInstanceFromCourse sets and newInstanceForStudy does not.
     */
    public SingleCourseData courseDetail;
    /**
     * The courses being bought, in the order that every '#'-joined list keeps; several paths read
     * index 0 or loop over it, so it must be non-null once onCreate runs.
     */
    public ArrayList<SinglestudyModel> singleStudy;
    /**
     * leadDescription and leadStatusCode are read by createCall when the generate_activity request
     * is built, so each caller sets both just before calling callApi.
     */
    public String leadDescription = "";
    public User currentUser;
    /**
     * Holds the built and hashed PayU parameters between the build step and the launch of the
     * PayUMoney flow.
     */
    public PaymentCallbacks.PayUPaymentParams mPaymentParams;
    /**
     * Request code for the Razorpay activity; onActivityResult matches it only after the
     * PayUMoney, 100 and 7 branches have been checked.
     */
    public int razorPayRequestCode=101;
    /**
     * Stays null until the reward-points reply arrives; calculateRedeemCoins then returns "0,0",
     * which the redeem button treats as "not enough points".
     */
    public MyRewardPoints rewardPoints;


    public CourseInvoiceFragment() {
    }

    /**
     * Chooses the server call that opens a payable transaction. An EMI course whose first
     * instalment is already paid makes it use complete_transaction tagged "emi"; otherwise it uses
     * initialize_transaction. Both replies land in onResponseParsed, which starts the gateway held
     * in paymentGatewayId.
     */
    private void startPaymentTransaction() {
        boolean hasEmi = false;
        for (SinglestudyModel study : singleStudy) {

            // A course counts when it has an EMI price list, AppUtils reports a positive EMI count
            // for it, and the first instalment's txn status is "1". One such course is enough,
            // because the loop never resets hasEmi.
            if (study.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(study) > 0
                    && study.getBasic().getEmiPrices().get(0).getTxnStatus().equalsIgnoreCase("1")) {
                hasEmi = true;
            }
        }
        if (hasEmi) {
            // The "emi" tag makes createCall send an InitEMIPaymentPOJO, and the reply branch read
            // it as a request to launch a gateway instead of finishing the purchase.
            callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "emi", true, false, false);
        } else {
            callApi("https://api.learnportal.example/index.php/data_model/payment/initialize_transaction", "", true, false, false);

        }
    }

    public int unusedCounter = 0;

    /**
     * Entry point of the proceed button for non-guest users. With no saved mobile number it only
     * collects one and sends an OTP. Otherwise it gathers a postal address when any course needs
     * one, settles the gateway (fixed by the course or picked by the user), and then starts either
     * a paid or a free transaction.
     */
    private void proceedToPayment() {
        // A blank mobile number, after trimming, blocks payment and opens the number dialog;
        // getMobile must not be null here.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().trim())) {
            final BottomSheetDialog mobileNumberDialog = new BottomSheetDialog(activity);
            mobileNumberDialog.setContentView(R.layout.dialog_change_mobile_number);
            final EditText mobileNumberET = mobileNumberDialog.findViewById(R.id.mobileET);
            Button verifyBtn = mobileNumberDialog.findViewById(R.id.verifyBtn);
            Button cancelBtn = mobileNumberDialog.findViewById(R.id.cancelBtn);
            final CountryCodePicker ccp = mobileNumberDialog.findViewById(R.id.ccp);
            verifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only input exactly 10 characters long is sent; the country code picker
                    // supplies the prefix separately.
                    if (!TextUtils.isEmpty(mobileNumberET.getText()) && mobileNumberET.getText().toString().length() == 10) {
                        // countryCode and mobileNumber are fields because createCall reads
                        // mobileNumber for the OTP request, and the OTP reply copies both into
                        // AppConstants before it opens the verification screen.
                        countryCode = ccp.getSelectedCountryCode();
                        mobileNumber = mobileNumberET.getText().toString();
                        callApi("https://api.learnportal.example/index.php/data_model/user/mobile_auth/send_verification_otp","",true,false,false);
                        try {
                            mobileNumberDialog.dismiss();
                        } catch (Exception e) {
                            AppUtils.logError(e, new StringBuilder("makeDialog: "));
                        }
                    } else {
                        AppUtils.showToast(activity, R.string.mobileverification_verificationmessage, activity, 0);
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mobileNumberDialog.dismiss();
                    } catch (Exception e) {
                        AppUtils.logError(e, new StringBuilder("makeDialog: "));
                    }
                }
            });
            try {
                mobileNumberDialog.show();
            } catch (Exception e) {
                AppUtils.logError(e, new StringBuilder("makeDialog: "));
            }
        } else {
            // isDirectCartFlow stays true only when every course has payment_type "0", that is,
            // when no course fixes its own gateway and the user has to choose one.
            boolean isDirectCartFlow = true;
            boolean isAddressRequired = false;
            // One course with is_postal_available equal to "1" is enough to require an address for
            // the whole order.
            for (SinglestudyModel study : singleStudy) {
                if (study.getBasic().getIs_postal_available().equalsIgnoreCase("1")) {
                    isAddressRequired = true;
                }
            }
            if (!isAddressRequired) {
                for (SinglestudyModel study : singleStudy) {
                    // The first course with a payment_type other than "0" decides the gateway for
                    // the whole order and stops the search; later courses are not looked at.
                    if(!study.getBasic().getPayment_type().equalsIgnoreCase("0")){
                        paymentGatewayId = study.getBasic().getPayment_type();
                        isDirectCartFlow = false;
                        break;
                    }
                }
                if (isDirectCartFlow) {

                    // The transaction starts inside the selection callback, so dismissing the
                    // picker without a choice starts nothing.
                    DialogUtils.showListDialog(activity,"Select Payment Gateway", "",
                            paymentGateways, new DialogUtils.OnEmiItemSelectedListener() {
                                @Override
                                public void onEmiItemSelected(int position) {
                                    paymentGatewayId = paymentGateways.get(position).getId();
                                    // An empty addressJson marks an order without postal delivery;
                                    // the initialize and free transaction bodies carry it as-is.
                                    addressJson = "";

                                    // Both "0" and "0.0" count as free, because payableAmount can
                                    // come from String.valueOf of an int (giving "0") or of a
                                    // float (giving "0.0"); any other value, such as "499.0", goes
                                    // through a gateway.
                                    if (!payableAmount.trim().equalsIgnoreCase("0") && !payableAmount.trim().equalsIgnoreCase("0.0")) {
                                        startPaymentTransaction();
                                    } else {
                                        callApi("https://api.learnportal.example/index.php/data_model/payment/free_transaction", "", true, false, false);
                                    }
                                }
                            }, null);


                }else {
                    addressJson = "";
                    if (!payableAmount.trim().equalsIgnoreCase("0") && !payableAmount.trim().equalsIgnoreCase("0.0")) {
                        startPaymentTransaction();
                    } else {
                        callApi("https://api.learnportal.example/index.php/data_model/payment/free_transaction", "", true, false, false);
                    }
                }
            } else {
                // Address dialog for orders with postal items: it opens with the saved address,
                // suggests towns and states from the asset lists, and starts the payment only
                // after the required fields pass validation.
                final Dialog dialog = new Dialog(activity);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.setContentView(R.layout.dialog_add_update_address);

                //Fetch all Views
                final TextInputLayout TILaddressL1 = dialog.findViewById(R.id.TILaddressL1);
                final TextInputLayout TILaddressL2 = dialog.findViewById(R.id.TILaddressL2);
                final TextInputLayout TILtown = dialog.findViewById(R.id.TILtown);
                final TextInputLayout TILpincode = dialog.findViewById(R.id.TILpincode);
                final TextInputLayout TILphone = dialog.findViewById(R.id.TILphone);
                final TextInputLayout TILstate = dialog.findViewById(R.id.TILstate);
                final EditText addressL1 = dialog.findViewById(R.id.addressL1TV);
                // The same InputFilters set is applied to the two address lines, pincode and
                // phone; the town and state fields get none.
                addressL1.setFilters(InputFilters.getFilters());
                final EditText addressL2 = dialog.findViewById(R.id.addressL2TV);
                addressL2.setFilters(InputFilters.getFilters());
                final EditText pincodeET = dialog.findViewById(R.id.pincodeET);
                pincodeET.setFilters(InputFilters.getFilters());
                final EditText phoneET = dialog.findViewById(R.id.phoneET);
                phoneET.setFilters(InputFilters.getFilters());
                final AutoCompleteTextView townET = dialog.findViewById(R.id.townET);
                final AutoCompleteTextView stateET = dialog.findViewById(R.id.stateET);

                Button verifyBtn = dialog.findViewById(R.id.verifyBtn);
                Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
                //Set logged-in user phone and address if exist
                User user = AppPreferences.getInstance().getUser();
                // Prefills from the first saved address only, and only when the user, the address
                // list and its first entry's address object all exist.
                if (user!=null && !(user.getAddress()==null || user.getAddress().size()==0) &&
                        user.getAddress().get(0).getAddress()!=null) {
                    addressL1.setText(user.getAddress().get(0).getAddress().getAddressOne());
                    addressL2.setText(user.getAddress().get(0).getAddress().getAddressTwo());
                    pincodeET.setText(user.getAddress().get(0).getAddress().getPincode());
                    phoneET.setText(TextUtils.isEmpty(user.getAddress().get(0).getAddress().getPhone()) ? "" : user.getAddress().get(0).getAddress().getPhone());
                    townET.setText(user.getAddress().get(0).getAddress().getTown());
                    stateET.setText(user.getAddress().get(0).getAddress().getState());
                }
                // cityNames and stateNames were filled by loadLocationData during initViews; if
                // those assets failed to parse, the lists are empty and no suggestions appear.
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(activity, R.layout.item_view, cityNames);
                townET.setAdapter(cityAdapter);
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(activity, R.layout.item_view, stateNames);
                stateET.setAdapter(stateAdapter);
                townET.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Picking a suggestion toggles the soft keyboard with
                                // SHOW_IMPLICIT so that typing can continue in the dialog.
                                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(imm.SHOW_IMPLICIT,0);
                            }
                        }
                );
                stateET.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(imm.SHOW_IMPLICIT,0);
                            }
                        }
                );
                // Marks five fields as required; the phone field is not marked, and the validation
                // below never checks it either.
                setRequiredHint(TILaddressL1);
                setRequiredHint(TILaddressL2);
                setRequiredHint(TILtown);
                setRequiredHint(TILpincode);
                setRequiredHint(TILstate);
                verifyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String addressOneValue = AppUtils2.getText(addressL1);
                        final String addressTwoValue = AppUtils2.getText(addressL2);
                        final String pincodeValue = AppUtils2.getText(pincodeET);
                        final String phoneValue = AppUtils2.getText(phoneET);
                        final String townValue = AppUtils2.getText(townET);
                        final String stateValue = AppUtils2.getText(stateET);

                        Boolean condition = false;
                        if (TextUtils.isEmpty(addressOneValue)) {
                            condition = AppUtils2.validateField(addressL1);
                        } else if (TextUtils.isEmpty(addressTwoValue)) {
                            condition = AppUtils2.validateField(addressL2);
                        } else if (TextUtils.isEmpty(townValue)) {
                            condition = AppUtils2.validateField(townET);
                        } else if (TextUtils.isEmpty(stateValue)) {
                            condition = AppUtils2.validateField(stateET);
                        } else if (TextUtils.isEmpty(pincodeValue)) {
                            condition = AppUtils2.validateField(pincodeET);
                        } else if (pincodeValue.length() != 6) {
                            condition = AppUtils2.validateField(pincodeET, 5);
                        } else {
                            condition = true;
                        }


                        // The dialog is closed before the gateway choice so the picker or payment
                        // screen is not stacked on top of it.
                        if (condition) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                AppUtils.logError(e, new StringBuilder("makeDialog: "));
                            }
                            // Same rule as isDirectCartFlow above: the picker is shown only when
                            // no course fixes its own payment_type.
                            boolean chooseGateway = true;
                            for (SinglestudyModel study : singleStudy) {
                                if(!study.getBasic().getPayment_type().equalsIgnoreCase("0")){
                                    paymentGatewayId = study.getBasic().getPayment_type();
                                    chooseGateway = false;
                                    break;
                                }
                            }
                            if (chooseGateway) {
                                DialogUtils.showListDialog(activity,"Select Payment Gateway", "",
                                        paymentGateways, new DialogUtils.OnEmiItemSelectedListener() {
                                            @Override
                                            public void onEmiItemSelected(int position) {
                                                paymentGatewayId = paymentGateways.get(position).getId();
                                                // The address is serialised to JSON with Gson only
                                                // after validation, and the phone value may be empty
                                                // because it is optional.
                                                userAddress = new UserAddress(addressOneValue,
                                                        addressTwoValue, townValue, pincodeValue, stateValue, phoneValue);
                                                addressJson = new Gson().toJson(userAddress);

                                                if (!payableAmount.trim().equalsIgnoreCase("0") && !payableAmount.trim().equalsIgnoreCase("0.0")) {
                                                    startPaymentTransaction();
                                                } else {
                                                    callApi("https://api.learnportal.example/index.php/data_model/payment/free_transaction", "", true, false, false);
                                                }
                                                // The lead activity call with status "4" runs only
                                                // for users who have a lead related id, since
                                                // createCall reads that id when it builds the
                                                // request.
                                                if (AppPreferences.getInstance().getUser() != null &&
                                                        AppPreferences.getInstance().getUser().getLeadsquared() != null &&
                                                        !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())) {
                                                    leadDescription = "Click on payment Address verification";
                                                    leadStatusCode = "4";
                                                    callApi("https://api.learnportal.example/index.php/data_model/lead_squared/generate_activity", "", false, false, false);
                                                }
                                            }
                                        }, null);


                            } else {
                                userAddress = new UserAddress(addressOneValue,
                                        addressTwoValue, townValue, pincodeValue, stateValue, phoneValue);
                                addressJson = new Gson().toJson(userAddress);

                                if (!payableAmount.trim().equalsIgnoreCase("0") && !payableAmount.trim().equalsIgnoreCase("0.0")) {
                                    startPaymentTransaction();
                                } else {
                                    callApi("https://api.learnportal.example/index.php/data_model/payment/free_transaction", "", true, false, false);
                                }
                                if (AppPreferences.getInstance().getUser() != null &&
                                        AppPreferences.getInstance().getUser().getLeadsquared() != null &&
                                        !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())) {
                                    leadDescription = "Click on payment Address verification";
                                    leadStatusCode = "4";
                                    callApi("https://api.learnportal.example/index.php/data_model/lead_squared/generate_activity", "", false, false, false);
                                }
                            }

                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            AppUtils.logError(e, new StringBuilder("makeDialog: "));
                        }
                    }
                });

                try {
                    dialog.show();
                } catch (Exception e) {
                    AppUtils.logError(e, new StringBuilder("makeDialog: "));
                }
            }
        }
    }
    public String paymentGatewayId = "3", emiNumber = "", emiTxnId = "", leadStatusCode = "3", transactionStatusCode = "0";
    public void emptyHook() {
    }

    /**
     * Builds the PayUMoney parameters from payableAmount, the sanitised course titles, the saved
     * user and the app-level PayU config, signs them with addPayUHash and opens the PayUMoney
     * screen. preTransactionId must already be set by an initialize or EMI reply, since it becomes
     * the transaction id.
     */
    private void startPayUMoneyFlow() {
        PayUFlowBuilder builder = PayUFlowBuilder.getInstance();
        builder.setScreenTitle("Pay now");
        String headerText = getResources().getString(com.razorpay.R.string.app_name);
        builder.setHeaderText(headerText);
        builder.setDisableExitConfirmation(isDisableExitConfirmation);
        PaymentCallbacks.PayUPaymentParams.PayUPaymentParamsBuilder paymentParamsBuilder = new PaymentCallbacks.PayUPaymentParams.PayUPaymentParamsBuilder();
        // If payableAmount cannot be parsed the amount stays 0 and the flow still starts; the
        // value is sent as String.valueOf(double), for example "1300.0".
        double amount=0;
        try {
            amount = Double.parseDouble(payableAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> courseTitles = new ArrayList<>();
        for (SinglestudyModel study : singleStudy) {
            // Each listed punctuation character becomes a space before the titles are joined with
            // "_"; "Maths: Part-1" turns into "Maths  Part 1".
            courseTitles.add(study.getBasic().getTitle().replaceAll("[-+.^:,)(}{|@]"," "));
        }
        String title = TextUtils.join("_",courseTitles);
        String phone = AppPreferences.getInstance().getUser().getMobile().trim();
        String name = AppPreferences.getInstance().getUser().getName();
        String email = AppPreferences.getInstance().getUser().getEmail();
        // The merchant key, id, success and failure URLs, debug flag and hash salt all come from
        // the application object's PayU config.
        PayUConfig payUConfig = ((MakeMyExam)activity.getApplication()).getPayUConfig();

        paymentParamsBuilder.setAmount(String.valueOf(amount))
                .setTxnId(preTransactionId)
                .setPhone(AppPreferences.getInstance().getUser().getMobile())
                .setProductInfo(title)
                .setFirstName(name)
                .setEmail(email)
                .setSurl(payUConfig.surl())
                .setFurl(payUConfig.furl())
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setOfferKey("")
                .setUserCredentials("")
                .setPaymentMode("")
                .setAdditionalParams("")
                .setCustomField("").setDebug(payUConfig.debug())
                        .setKey(payUConfig.merchant_Key())
                .setMerchantId(payUConfig.merchant_ID());

        // A failure while building, hashing or starting the flow is shown to the user as a long
        // toast with the exception message, and no server call follows it.
        try {
            mPaymentParams=paymentParamsBuilder.build();
            mPaymentParams = addPayUHash(mPaymentParams);
            PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, getActivity(), R.style.AppTheme_Grey, true);

        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Null until proceedToPayment runs; afterwards it is "" for orders without postal items or the
     * Gson JSON of userAddress.
     */
    public String addressJson;
    public String countryCode, mobileNumber;
    public UserAddress userAddress;

    /**
     * Integer arithmetic on the course GST percentage: for "1000" at 18 the result is 1000*18/100
     * + 1000 = "1180", and for "999" it is 17982/100 = 179 plus 999, giving "1178". Decimal input
     * such as "999.5" throws NumberFormatException.
     */
    public String calculateGstAmount(String amount) {
        int amountI = Integer.parseInt(amount);
        return String.valueOf(((amountI * Integer.parseInt(courseDetail.getGst())) / 100) + amountI);
    }

    /**
     * Hands the Razorpay screen the pre-transaction id, the order id (set to the same value by the
     * transaction reply), the amount as String.valueOf(double) and the sanitised titles; its
     * result comes back under razorPayRequestCode.
     */
    private void startRazorPayFlow() {
        List<String> courseTitles = new ArrayList<>();
        for (SinglestudyModel study : singleStudy) {
            courseTitles.add(study.getBasic().getTitle().replaceAll("[-+.^:,)(}{|@]"," "));
        }
        String title = TextUtils.join("_",courseTitles);
        double amount=0;
        try {
            amount = Double.parseDouble(payableAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, RazorPayMentActivity.class);
        intent.putExtra("pre_transaction_id",preTransactionId);
        intent.putExtra("order_id",orderId);
        intent.putExtra("amount",String.valueOf(amount));
        intent.putExtra("course_detail",title);
        startActivityForResult(intent,razorPayRequestCode);
    }

    /** Paytm ("4") starts once the server has signed the order; CCAvenue ("5") answers with request code 7. */
    private void startOtherGateway() {
        // onResponseParsed sends only ids "4" and "5" here, so every id that is not "4" opens the
        // CCAvenue web view with the raw payableAmount text.
        if (paymentGatewayId.equals("4")) {
            callApi("https://api.learnportal.example/Paytm/generateChecksum.php?SERVER=%s", "", true, false, false);
        } else {
            startActivityForResult(new Intent(activity, CCavenueWebViewActivity.class).putExtra("pre_transaction_id", preTransactionId)
                    .putExtra("amount", payableAmount), 7);
        }
    }

    /**
     * Starts the Paytm SDK with an order whose fields repeat the values sent in the checksum
     * request, plus the checksum that reply stored. It depends on two preference values written
     * earlier: pre_transaction_id from the transaction reply and checksumhash from the checksum
     * reply.
     */
    private void startPaytmPayment() {

        PaytmManager paytmObj;

        paytmObj = PaytmManager.getInstance();

        // LinkedHashMap keeps the parameters in insertion order for the PaytmOrder.
        Map<String, String> paramMap = new LinkedHashMap<>();

        paramMap.put("MID", "YOUR_PAYTM_MID");
        // ORDER_ID and the callback URL both read pre_transaction_id from preferences, not from
        // the field, so they match the id the checksum request used.
        paramMap.put("ORDER_ID", AppPreferences.getInstance().getString("pre_transaction_id"));
        paramMap.put("CUST_ID", AppPreferences.getInstance().getUser().getId());
        paramMap.put("INDUSTRY_TYPE_ID", "Retail");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", payableAmount);
        paramMap.put("WEBSITE", "APPSTAGING");
        paramMap.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="+AppPreferences.getInstance().getString("pre_transaction_id"));
        paramMap.put("CHECKSUMHASH", AppPreferences.getInstance().getString("checksumhash"));


        PaytmOrder order = new PaytmOrder(paramMap);

        // The second initialize argument is passed as null.
        paytmObj.initialize(order, null);

        paytmObj.start(activity, true, true,new PaytmCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                String transactionLog = "Payment Transaction : " + bundle;

                // Only TXN_SUCCESS and TXN_FAILURE are handled; any other status value shows
                // nothing and leaves the server transaction open.
                switch (bundle.getString("STATUS")){
                    case "TXN_SUCCESS":
                        // On success the Paytm TXNID becomes post_transaction_id and status "1" is
                        // set before the calls, because createCall reads both when it builds the
                        // complete_transaction body.
                        AppPreferences.getInstance().setString("post_transaction_id", bundle.getString("TXNID"));
                        transactionStatusCode = "1";

                        callApi("https://api.learnportal.example/Paytm/TxnStatus.php?MID=%s&ORDERID=%s&SERVER=%s","", true, false, false);
                        callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction","", true, false, false);

                        break;
                    case "TXN_FAILURE":
                        Toast.makeText(activity,bundle.getString("RESPMSG"),Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void onErrorLoadingPage(int i, String s, String s1) {
                String msg = s+i;
            }

            @Override
            public void clientAuthenticationFailed(String s) {

            }

            @Override
            public void someUIErrorOccurred(String s) {

            }

            // A Paytm cancel only logs and shows a toast; unlike the gateway activity results, it
            // sends no complete_transaction call.
            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                AppUtils.log("Payment Transaction Failed ", s);
                Toast.makeText(activity, "Payment Transaction Failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {

            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultLog = "request code " + requestCode + " resultcode " + resultCode;

        // PayUMoney branch: the SDK returns a TransactionResponse parcel, and its PayU response
        // JSON is parsed into PaymentResponse for the payment id or error message.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction
                    PaymentResponse paymentResponse = new Gson().fromJson(transactionResponse.getPayuResponse(), PaymentResponse.class);
                    // The PayU payment id is stored as post_transaction_id, which createCall reads
                    // from preferences for the complete_transaction body.
                    AppPreferences.getInstance().setString("post_transaction_id", String.valueOf(paymentResponse.getResult().getPaymentId()));
                    leadStatusCode = "5";
                    leadDescription = paymentResponse.getResult().getErrorMessage()+"";
                    transactionStatusCode = "1";
                    callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
                } else {
                    //Failure Transaction
                    PaymentResponse paymentResponse = new Gson().fromJson(transactionResponse.getPayuResponse(), PaymentResponse.class);
                    leadStatusCode = "6";
                    leadDescription = paymentResponse.getResult().getErrorMessage()+"";
                    Toast.makeText(activity, paymentResponse.getResult().getErrorMessage()+"", Toast.LENGTH_SHORT).show();
                    transactionStatusCode = "5";
                    callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
                }

            } else {
                // With no TransactionResponse or no PayU response inside it, the outcome is
                // treated as a failure and its message (or an empty string) is shown.
                leadStatusCode = "6";
                leadDescription = (transactionResponse != null ? transactionResponse.getMessage() : "")+"";
                Toast.makeText(activity, (transactionResponse != null ? transactionResponse.getMessage() : "")+"", Toast.LENGTH_SHORT).show();
                transactionStatusCode = "5";
                callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            String transactionResponse = data.getStringExtra("payu_response");

            try {
                JSONObject jsonObject = new JSONObject(transactionResponse);

                String statusLog = "onActivityResult: resutl" + jsonObject.optString("status");
                if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                    String txnID = jsonObject.optString("txnid");
                    String txnLog = jsonObject.optString("txnid") + " TXNID " + txnID;
                    AppPreferences.getInstance().setString("post_transaction_id", txnID);
                    leadStatusCode = "5";
                    leadDescription = "Payment Success";
                    transactionStatusCode = "1";
                    callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
                } else {
                    leadStatusCode = "6";
                    leadDescription = "Payment Fail";
                    AppUtils2.showToast(activity, getString(R.string.payment_transaction_failed), 2);
                    transactionStatusCode = "5";
                    callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                leadStatusCode = "6";
                leadDescription = "Payment Fail";
                AppUtils2.showToast(activity, getString(R.string.payment_transaction_failed), 2);
                transactionStatusCode = "5";
                callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
            }


        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {

            String txnId = data.getStringExtra("txnID");
            String status = data.getStringExtra("status");
            String statusLog = "onActivityResult: status" + status;
            if (!TextUtils.isEmpty(txnId)) {
                leadStatusCode = "5";
                leadDescription = "" + status;
                transactionStatusCode = "1";
                AppPreferences.getInstance().setString("post_transaction_id", txnId);
                callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
            } else {
                leadStatusCode = "6";
                leadDescription = "" + status;
                AppUtils2.showToast(activity, status, 1);
                transactionStatusCode = "5";
                callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
            }
        }else if (requestCode == razorPayRequestCode && resultCode == Activity.RESULT_OK && data != null) {

            String txnId = data.getStringExtra("txnID");
            String status = data.getStringExtra("status");
            String statusLog = "onActivityResult: status" + status;
            if (!TextUtils.isEmpty(txnId)) {
                leadStatusCode = "5";
                leadDescription = "" + status;
                transactionStatusCode = "1";
                AppPreferences.getInstance().setString("post_transaction_id", txnId);
                callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
            } else {
                leadStatusCode = "6";
                leadDescription = "" + status;
                AppUtils2.showToast(activity, status, 1);
                transactionStatusCode = "5";
                callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
            }
        }  else {
            leadStatusCode = "7";//Payment Cancelled
            leadDescription = "Payment transaction cancel by user";
            transactionStatusCode = "2";
            callApi("https://api.learnportal.example/index.php/data_model/payment/complete_transaction", "", true, false, false);
        }
        // Runs after every branch, so each gateway return logs one lead activity using the
        // leadStatusCode and leadDescription set just above.
        if (AppPreferences.getInstance().getUser() != null &&
                AppPreferences.getInstance().getUser().getLeadsquared() != null &&
                !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())) {
            callApi("https://api.learnportal.example/index.php/data_model/lead_squared/generate_activity", "", false, false, false);
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtCoupon:
                // The applied-coupon label contains "(code)", so a "(" in it means a coupon is
                // active; tapping removes it, puts back the undiscounted price list and codes, and
                // recomputes the total.
                if (couponTextView.getText().toString().contains("(")) {
                    applyCouponToCourses(false,"","","","");
                    couponStatusView.setVisibility(View.VISIBLE);
                    couponCode = "";
                    discountValue.setText("");
                    couponStatusView.setText(getString(R.string.have_a_coupon));
                    updateGrandTotal();
                }
                break;
            case R.id.txtCouponStatus:
                // Exact match on "0": a total of "0.0" from float arithmetic still opens the
                // coupon dialog, while the "0" set by calculateDiscountedTotal blocks it.
                if (!payableAmount.equals("0")) {
                    if (couponStatusView.getVisibility() == View.VISIBLE) {
                        showCouponDialog();
                    } else {
                        couponRemoveView.setVisibility(View.GONE);
                        couponStatusView.setVisibility(View.VISIBLE);
                        couponCode = "";

                    }
                } else {
                    Toast.makeText(activity, "Course have already at the lower Price", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtCoupon_Status:
                if (couponRemoveView.getVisibility() == View.VISIBLE) {
                    couponRemoveView.setVisibility(View.GONE);
                    couponStatusView.setVisibility(View.VISIBLE);
                    couponCode = "";
                    discountValue.setText("");
                    updateGrandTotal();
                }
                break;
            // The cancel button carries its dialog as the plain tag, while submit uses keyed tags;
            // both are set in showCouponDialog.
            case R.id.btn_cancel:
                ((Dialog) view.getTag()).dismiss();
                break;
            case R.id.btn_submit:
                Dialog dialog = (Dialog) view.getTag(R.id.questions);
                View question = (View) view.getTag(R.id.optionsAns);
                // An empty code is refused with a toast; otherwise the code is stored before
                // apply_coupon is called, because createCall reads couponCode when it builds the
                // request.
                if (!TextUtils.isEmpty(((EditText) question.findViewById(R.id.writeCouponET)).getText().toString())) {

                    couponCode = ((EditText) question.findViewById(R.id.writeCouponET)).getText().toString();
                    callApi("https://api.learnportal.example/index.php/data_model/payment/apply_coupon","", true, false, false);

                    dialog.dismiss();
                } else {
                    AppUtils2.showToast(activity, "Enter promo code to get Discount", 1);
                }
                break;
            case R.id.btn_proceed:
                // Guest users get a toast instead of the payment flow.
                if (AppUtils.isGuest("0")) {
                    AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                } else {
                    proceedToPayment();
                }
                break;
            case R.id.reddemCoinsBtn:
                // The button label holds the toggle state: the redeem text means coins are not
                // applied yet, and any other label runs the un-redeem branch.
                if (redeemCoinsButton.getText().toString().equalsIgnoreCase(getString(R.string.redeem))) {
                    if (!payableAmount.equals("0")) {
                        coinsRedeemInfo = calculateRedeemCoins();
                        // The rupee part of "points,rupees" decides the outcome; "0,0" (no reward
                        // data, or not enough points for one rupee) shows the not-enough-points
                        // toast.
                        if (!coinsRedeemInfo.split(",")[1].equals("0")) {
                            if (coinsRedeemInfo.contains(",")) {
                                coinsRedeemRow.setVisibility(View.VISIBLE);
                                coinRedeemLabel.setText(String.format("%s (%s)", getString(R.string.coins_redeemed), coinsRedeemInfo.split(",")[0]));
                                coinRedeemValue.setText(String.format("- %s %s", getString(R.string.rs), coinsRedeemInfo.split(",")[1]));
                                // Whole rupees come off the float total: "100.0" with "90,9" gives
                                // "91.0", and the points used ("90") are kept in redeemedCoins.
                                payableAmount = String.valueOf(Float.parseFloat(payableAmount) - Integer.parseInt(coinsRedeemInfo.split(",")[1]));
                                grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), payableAmount));
                                redeemedCoins = coinsRedeemInfo.split(",")[0];
                                redeemCoinsButton.setText(R.string.unredeem);
                            }
                        } else {
                            coinsRedeemRow.setVisibility(View.GONE);
                            Toast.makeText(activity, getString(R.string.you_do_not_have_enough_point), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.course_have_already_at_low_price), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Un-redeeming restores the full points text and adds back the rupees saved in
                    // coinsRedeemInfo: "91.0" plus 9 gives "100.0".
                    coinsRedeemRow.setVisibility(View.GONE);
                    coinRedeemValue.setText("");
                    redeemedCoinsDiscount = 0;
                    String redeemedCoinPoints = coinsRedeemInfo.split(",")[1];
                    redeemCoinsButton.setText(R.string.redeem);
                    coinsTextView.setText(String.format("You currently have %s points\n(%s points = 1 %s)", rewardPoints.getReward_points(), rewardPoints.getConversion_rate(), getString(R.string.rs)));
                    float price = Float.parseFloat(payableAmount);
                    int redeemedCoins = Integer.parseInt(coinsRedeemInfo.split(",")[1]);

                    payableAmount = String.valueOf( redeemedCoins+ price);
                    grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), payableAmount));

                }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            fragmentType = getArguments().getString("frag_type");
            emiType = getArguments().getString("emi_type");
            courseDetail = (SingleCourseData) getArguments().getSerializable("course_des");
            singleStudy = (ArrayList<SinglestudyModel>) getArguments().getSerializable("single_study");
            List<String> courseId = new ArrayList<>();
            List<String> courseQuantity = new ArrayList<>();
            List<String> courseFlag = new ArrayList<>();
            List<String> coursePrice = new ArrayList<>();
            List<String> payType = new ArrayList<>();
            List<String> payTypeCodes = new ArrayList<>();
            String emiPrice = "";
            // Every course adds quantity "1", flag "1" and code "0"; two courses priced "1000" and
            // "500" give priceList "1000#500" and paymentTypeCodes "0#0".
            for (SinglestudyModel singleStudyModel : singleStudy) {
                courseId.add(singleStudyModel.getBasic().getId());
                courseQuantity.add("1");
                courseFlag.add("1");
                // In EMI mode the price is the first instalment whose txn status is not "1".
                // emiPrice is not reset per course, so a course with no unpaid instalment repeats
                // the previous course's price, or "" for the first course.
                if (emiType.equalsIgnoreCase("emi_install")) {
                    for (EMIInfo emiInfo : singleStudyModel.getBasic().getEmiPrices()) {
                        if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                            emiPrice = emiInfo.getEmiMrp();
                            break;
                        }
                    }
                    coursePrice.add(emiPrice);
                } else {
                    coursePrice.add(singleStudyModel.getBasic().getCourse_sp());
                }

                payType.add(singleStudyModel.getBasic().getPayment_type());
                payTypeCodes.add("0");
            }
            courseIds = TextUtils.join("#", courseId);
            courseQuantities = TextUtils.join("#", courseQuantity);
            selectedFlags = TextUtils.join("#", courseFlag);
            priceList = TextUtils.join("#", coursePrice);
            paymentTypeCodes = TextUtils.join("#", payTypeCodes);
            paymentGateways= new ArrayList<>();
            if (AppPreferences.getInstance().getMasterFeedHitResponse()!=null &&
                    !TextUtils.isEmpty( AppPreferences.getInstance().getMasterFeedHitResponse().getPayment_gateways())) {
                // The master feed lists gateway ids split on commas with optional spaces around
                // them: "1, 3,9" gives PayUMoney, Razor Pay and a second Razor Pay entry for the
                // unknown "9". Duplicates are kept as they are.
                List<String> paymentGatewayTypes = Arrays.asList(AppPreferences.getInstance().getMasterFeedHitResponse().getPayment_gateways().split("\\s*,\\s*"));
                for (String paymentGatewayType : paymentGatewayTypes) {
                    switch (paymentGatewayType) {
                        case "1":
                            paymentGateways.add(new PaymentGateways("1","PayUMoney"));
                            break;
                        case "2":
                            paymentGateways.add(new PaymentGateways("2","PayUBiz"));
                            break;
                        case "3":
                            paymentGateways.add(new PaymentGateways("3","Razor Pay"));
                            break;
                        case "4":
                            paymentGateways.add(new PaymentGateways("4","Paytm"));
                            break;
                        case "5":
                            paymentGateways.add(new PaymentGateways("5","CCAvenue"));
                            break;
                        default:
                            paymentGateways.add(new PaymentGateways("3","Razor Pay"));
                    }
                }
            } else {
                // With no master feed or an empty gateway list, Razor Pay is the only choice
                // offered.
                paymentGateways.add(new PaymentGateways("3","Razor Pay"));
            }
        }

    }

    /**
     * Parallel '#'-joined lists in singleStudy order, first built in onCreate;
     * applyCouponToCourses later rewrites priceList, and createCall sends them all.
     */
    public String selectedFlags = "", priceList = "", courseIds="", courseQuantities="";

    /**
     * Binds the course list and fills the price rows. In EMI mode the charged price is the sum of
     * each course's first unpaid instalment, and the package price is the sum of every instalment;
     * otherwise both are the sum of course selling prices. It also resets payableAmount to that
     * price.
     */
    private void updatePriceDisplay() {
        CourseListAdapter courseListAdapter = new CourseListAdapter(activity, singleStudy);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        courseRecyclerView.setAdapter(courseListAdapter);
        float priceEmi = 0, price = 0;
        if (emiType.equalsIgnoreCase("emi_install")) {
            // emiNumber and emiTxnId keep the values from the last course that has an unpaid
            // instalment; with instalments 500 (paid) and 500 (unpaid), price is 500.0 and the
            // package price is 1000.0.
            for (SinglestudyModel study : singleStudy) {
                for (EMIInfo emiInfo : study.getBasic().getEmiPrices()) {
                    if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                        price += Float.parseFloat(emiInfo.getEmiMrp());
                        emiNumber = emiInfo.getEmiNo();
                        emiTxnId = emiInfo.getTxnId();
                        break;
                    }

                }

            }
        } else {
            for (SinglestudyModel study : singleStudy) {
                price += Float.parseFloat(study.getBasic().getCourse_sp());
            }
        }
        if (emiType.equalsIgnoreCase("emi_install")) {
            for (SinglestudyModel study : singleStudy) {
                for (EMIInfo emiInfo : study.getBasic().getEmiPrices()) {
                    priceEmi += Float.parseFloat(emiInfo.getEmiMrp());
                }
            }
        } else {
            for (SinglestudyModel study : singleStudy) {
                priceEmi += Float.parseFloat(study.getBasic().getCourse_sp());
            }
        }
        if (emiType.equalsIgnoreCase("emi_install")) {
            paymentTypeValue.setText("EMI");
            priceEmiLabel.setText(getResources().getString(R.string.package_price));
            // The label starts with the instalment number plus AppUtils2's ordinal suffix, so
            // emiNumber must parse as an int whenever EMI mode is on.
            priceLabel.setText(emiNumber+AppUtils2.getOrdinalSuffix(Integer.parseInt(emiNumber))+" "+getResources().getString(R.string.package_price_emi));
        } else {
            paymentTypeValue.setText("FULL");
            priceLabel.setText(getResources().getString(R.string.package_price));
        }
        priceEmiValue.setText(String.format("%s %s", getString(R.string.rs), priceEmi));
        priceValue.setText(String.format("%s %s", getString(R.string.rs), price));
        grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), price));
        // payableAmount now holds the float string, for example "1500.0", so later arithmetic and
        // the zero checks start from this value.
        payableAmount = String.valueOf(price);
    }


    /**
     * Recomputes the total after a coupon is removed. With no coins redeemed it sums course prices
     * again as onCreate does, and a course with no unpaid instalment reuses payableStrValue from
     * the previous course. With coins redeemed it subtracts redeemedCoinsDiscount from the shown
     * package price.
     */
    private void updateGrandTotal() {
        if (TextUtils.isEmpty(coinRedeemValue.getText())) {
            String payableStrValue = "";
            float payableValue = 0;
            for (SinglestudyModel study : singleStudy) {
                if (emiType.equalsIgnoreCase("emi_install")) {
                    for (EMIInfo emiInfo : study.getBasic().getEmiPrices()) {
                        if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                            payableStrValue = emiInfo.getEmiMrp();
                            break;
                        }
                    }
                    payableValue += Float.parseFloat(payableStrValue);
                } else {
                    payableValue += Float.parseFloat(study.getBasic().getCourse_sp());
                }
            }
            grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), payableValue));
            payableAmount = String.valueOf(payableValue);
        } else {
            // The rupee prefix is stripped from the price text before parsing: "Rs 100.0" with a
            // discount of 9 gives payableAmount "91.0".
            payableAmount = String.valueOf(Float.parseFloat(priceValue.getText().toString().replace(getString(R.string.rs), "").trim()) - redeemedCoinsDiscount);
            grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), (Float.parseFloat(priceValue.getText().toString().replace(getString(R.string.rs), "").trim()) - redeemedCoinsDiscount)));
        }


    }


    /**
     * Inflates and shows the coupon entry dialog and sends both of its buttons to onClick, which
     * reads the dialog and the inflated view back from the button tags.
     */
    private void showCouponDialog() {
        LayoutInflater inflate = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View question = inflate.inflate(R.layout.dialog_coupon, null, false);
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(question);
        dialog.show();
        EditText writeCouponET = question.findViewById(R.id.writeCouponET);
        writeCouponET.setFilters(InputFilters.getFilters());
        Button submit = question.findViewById(R.id.btn_submit);
        Button cancel = question.findViewById(R.id.btn_cancel);
        writeCouponET.setPadding(10, 0, 0, 30);

        // The submit button keeps two keyed tags, the dialog to dismiss and the inflated view that
        // holds the code field, so onClick can reach both without extra fields.
        submit.setTag(R.id.questions, dialog);
        submit.setTag(R.id.optionsAns, question);
        cancel.setTag(dialog);

        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    // Returns "<points used>,<rupees redeemed>"
    private String calculateRedeemCoins() {
        // Missing reward data means nothing can be redeemed; the pair "0,0" makes the redeem
        // button show the not-enough-points toast.
        if (rewardPoints == null) return "0,0";
        // The conversion rate is points per rupee and must be a non-zero integer string; 0 would
        // make the division below throw ArithmeticException.
        int conversionRate = Integer.parseInt(rewardPoints.getConversion_rate());
        int rewardPoint = rewardPoints!=null ? Integer.parseInt(rewardPoints.getReward_points()) : 0;
        int amount = rewardPoint / conversionRate;
        int resultAmount;
        // Coins are capped at the whole-rupee payable amount. With 250 points at 10 per rupee and
        // "20.0" payable: 25 > 20, so 20 rupees and 200 points are used and the result is
        // "200,20". With 95 points and "100.0" payable it is "90,9".
        if (amount > (int) Float.parseFloat(payableAmount)) {
            amount = (int) Float.parseFloat(payableAmount);
            redeemedCoinsDiscount = amount;
            resultAmount = (int) Float.parseFloat(payableAmount) * conversionRate;
        } else {
            redeemedCoinsDiscount = amount;
            resultAmount = (rewardPoint / conversionRate) * conversionRate;
        }
        // The shown balance drops by the points actually spent, so 250 points less 200 used shows
        // 50.
        coinsTextView.setText(String.format("You currently have %s points\n(%s points = 1 %s)", (rewardPoint - resultAmount), rewardPoints.getConversion_rate(), getString(R.string.rs)));
        return resultAmount + "," + amount;
    }


    public ArrayList<String> cityNames = new ArrayList<>();
    public ArrayList<String> stateNames = new ArrayList<>();
    /**
     * Fills the town and state suggestion lists from bundled assets; the cities array uses the key
     * "name" and the states array uses "state". Clearing first stops repeated calls from adding
     * duplicates, and a JSON error stops the fill while keeping the entries already added.
     */
    public void loadLocationData() {
        cityNames.clear();
        stateNames.clear();
        JSONObject citiesObject = null;
        JSONObject statesObject = null;
        try {
            citiesObject = new JSONObject(loadCitiesJson());
            statesObject = new JSONObject(loadStatesJson());
            JSONArray citiesArray =   citiesObject.getJSONArray("array");
            JSONArray statesArray =   statesObject.getJSONArray("array");
            for (int i = 0; i < citiesArray.length(); i++)
            {
                JSONObject cityObject = citiesArray.getJSONObject(i);
                String cityName = cityObject.getString("name");
                cityNames.add(cityName);
            }
            for (int i = 0; i < statesArray.length(); i++)
            {
                JSONObject stateObject = statesArray.getJSONObject(i);
                String stateName = stateObject.getString("state");
                stateNames.add(stateName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; view lookup and data binding wait for onViewCreated.
        return inflater.inflate(R.layout.fragment_course_invoice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reward-points request goes out before initViews finds coinsTextView; its reply
        // writes to that view and to rewardPoints.
        callApi("https://api.learnportal.example/index.php/data_model/user/user_reward/get_user_rewards","", true, false, false);
        initViews(view);
    }

    /**
     * Puts only "course_des" into the arguments; onCreate still needs "single_study" and
     * "emi_type" for its course loop and EMI check.
     */
    public static CourseInvoiceFragment newInstanceFromCourse(SingleCourseData mainData) {
        CourseInvoiceFragment fragment = new CourseInvoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("course_des", mainData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The factory that supplies the course list and EMI mode onCreate and initViews depend on;
     * emiType "emi_install" turns on instalment pricing.
     */
    public static CourseInvoiceFragment newInstanceForStudy(ArrayList<SinglestudyModel> singleStudy, String emiType) {
        CourseInvoiceFragment fragment = new CourseInvoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("single_study", singleStudy);
        args.putSerializable("emi_type", emiType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finds every view, then loads the location lists and the prices before any listener is
     * attached, so the first click already sees payableAmount and the '#'-joined lists. It ends by
     * sending a "continue to pay" lead activity with status "3" when the user has a related id.
     */
    private void initViews(View view) {
        currentUser = AppPreferences.getInstance().getUser();
        payUBizHelper = new PayuCheckout(activity);
        couponRemoveView = view.findViewById(R.id.txtCoupon_Status);
        couponStatusView = view.findViewById(R.id.txtCouponStatus);
        couponTextView = view.findViewById(R.id.txtCoupon);
        paymentTypeValue = view.findViewById(R.id.pay_type_data);
        priceLabel = view.findViewById(R.id.txtPrice);
        priceValue = view.findViewById(R.id.txtPriceValue);
        emiTable = view.findViewById(R.id.emi_table);
        priceEmiLabel = view.findViewById(R.id.txtPriceEMI);
        priceEmiValue = view.findViewById(R.id.txtPriceValueEMI);
        learnerValue = view.findViewById(R.id.txtLearnerValue);
        totalValue = view.findViewById(R.id.txtTotalValue);
        discountValue = view.findViewById(R.id.txtDiscountValue);
        serviceTaxValue = view.findViewById(R.id.txtServiceTaxValue);
        serviceTaxLabel = view.findViewById(R.id.txtServiceTax);
        grandTotalValue = view.findViewById(R.id.txtGrandTotalValue);
        ratingText = view.findViewById(R.id.ratingTV);
        ratingBar = view.findViewById(R.id.ratingRB);
        applyButton = view.findViewById(R.id.btn_proceed);
        coinsRedeemRow = view.findViewById(R.id.coinsRedeemTB);
        coinsTextView = view.findViewById(R.id.coinsTextTV);
        redeemCoinsButton = view.findViewById(R.id.reddemCoinsBtn);
        coinRedeemValue = view.findViewById(R.id.coinRedeemValue);
        coinRedeemLabel = view.findViewById(R.id.coinRedeemTV);
        mainCard = view.findViewById(R.id.cv_main);
        courseRecyclerView = view.findViewById(R.id.courseRV);

        // The EMI package-price row is visible only in "emi_install" mode.
        if (emiType.equalsIgnoreCase("emi_install")) {
            emiTable.setVisibility(View.VISIBLE);
        } else {
            emiTable.setVisibility(View.GONE);
        }

        loadLocationData();
        updatePriceDisplay();

        couponStatusView.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        couponTextView.setOnClickListener(this);
        redeemCoinsButton.setOnClickListener(this);

        if (AppPreferences.getInstance().getUser() != null &&
                AppPreferences.getInstance().getUser().getLeadsquared() != null &&
                !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())) {
            leadDescription = "Click on continue to pay";
            leadStatusCode = "3";
            callApi("https://api.learnportal.example/index.php/data_model/lead_squared/generate_activity", "", false, false, false);
        }


    }

    /**
     * With apply true, it rebuilds priceList and paymentTypeCodes so that the coupon's course
     * carries the coupon id and its discounted price, while the others keep "0" and their normal
     * price. The label becomes "coupon applied (code)" plus that course's title and price. With
     * apply false, every code goes back to "0", prices go back to normal, and the label is hidden.
     */
    private void applyCouponToCourses(boolean apply, String couponCourseId, String couponId,String couponType, String couponValue) {
        if (apply) {
            SpannableStringBuilder builder;
            ImageSpan imageSpan = null;
            builder = new SpannableStringBuilder();
            String etcText = ""+getString(R.string.coupon_applied);
            String priceStr = "";
            for (SinglestudyModel study : singleStudy) {
                if (emiType.equalsIgnoreCase("emi_install")) {
                    for (EMIInfo emiInfo : study.getBasic().getEmiPrices()) {
                        if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                            priceStr = emiInfo.getEmiMrp();
                            break;
                        }
                    }
                    // Only the course whose id matches couponCourseId (case ignored) is named in
                    // the label; with no match the label stays the plain applied-coupon text.
                    if (study.getBasic().getId().equalsIgnoreCase(couponCourseId)) {
                        etcText = getString(R.string.coupon_applied)+" ("+this.couponCode+")\n"+
                        "" + study.getBasic().getTitle() + " (" + String.format("%s %s", getString(R.string.rs), priceStr) + ")   ";
                    }
                } else {
                    if (study.getBasic().getId().equalsIgnoreCase(couponCourseId)) {
                        etcText = getString(R.string.coupon_applied)+" ("+this.couponCode+")\n"+
                                "" + study.getBasic().getTitle() + " (" + String.format("%s %s", getString(R.string.rs), study.getBasic().getCourse_sp()) + ")   ";
                    }
                }
            }
            // priceStr is cleared before the second pass so the label pass cannot feed it, but
            // within this pass a course with no unpaid instalment still reuses the previous
            // course's value.
            priceStr = "";
            List<String> priceList1 = new ArrayList<>();
            List<String> paymentTypeCodes1 = new ArrayList<>();
            for (SinglestudyModel study : singleStudy) {
                if (emiType.equalsIgnoreCase("emi_install")) {
                    for (EMIInfo emiInfo : study.getBasic().getEmiPrices()) {
                        if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                            priceStr = emiInfo.getEmiMrp();
                            break;
                        }
                    }
                    if (study.getBasic().getId().equalsIgnoreCase(couponCourseId)) {
                        paymentTypeCodes1.add(couponId);
                        // Coupon course 1000 with a flat 200 goes into priceList as "800.0", so
                        // "1000#500" becomes "800.0#500".
                        priceList1.add(calculatePriceAfterDiscount(couponType,priceStr,couponValue));
                    } else {
                        paymentTypeCodes1.add("0");
                        priceList1.add(priceStr);
                    }

                } else {
                    if (study.getBasic().getId().equalsIgnoreCase(couponCourseId)) {
                        paymentTypeCodes1.add(couponId);
                        priceList1.add(calculatePriceAfterDiscount(couponType,study.getBasic().getCourse_sp(),couponValue));
                    } else {
                        paymentTypeCodes1.add("0");
                        priceList1.add(study.getBasic().getCourse_sp());
                    }
                }
            }
            paymentTypeCodes = TextUtils.join("#", paymentTypeCodes1);
            priceList = TextUtils.join("#", priceList1);

            builder.append(etcText, new ForegroundColorSpan(getResources().getColor(R.color.green_new)), 0);

            imageSpan = new ImageSpan(activity, R.drawable.blue_cross, DynamicDrawableSpan.ALIGN_BASELINE);

            // The cross icon covers the last character of the label, one of the trailing spaces
            // when a course matched, and is tapped to remove the coupon.
            builder.setSpan(imageSpan, builder.length()-1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            couponTextView.setText(builder, TextView.BufferType.SPANNABLE);

        } else {
            String priceStr = "";
            List<String> paymentTypeCodes1 = new ArrayList<>();
            List<String> priceList1 = new ArrayList<>();
            for (SinglestudyModel study : singleStudy) {
                if (emiType.equalsIgnoreCase("emi_install")) {
                    for (EMIInfo emiInfo : study.getBasic().getEmiPrices()) {
                        if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                            priceStr = emiInfo.getEmiMrp();
                            break;
                        }
                    }
                    paymentTypeCodes1.add("0");
                    priceList1.add(priceStr);
                } else {
                    paymentTypeCodes1.add("0");
                    priceList1.add(study.getBasic().getCourse_sp());
                }
            }
            paymentTypeCodes = TextUtils.join("#", paymentTypeCodes1);
            priceList = TextUtils.join("#", priceList1);
            // The label is hidden and reset to the plain applied-coupon text, so onClick's "("
            // check fails until a new coupon is applied.
            couponTextView.setVisibility(View.GONE);
            couponTextView.setText(getString(R.string.coupon_applied));

        }
    }

    /**
     * Returns the discounted price of one course as text, or "0" when the discount uses up the
     * price. Type "1" is flat: 1000 with 200 gives "800.0", while 1000 with 1000 or 1200 gives
     * "0". Any other type is a percentage: 1000 at 10 gives "900.0".
     */
    private String calculatePriceAfterDiscount(String couponType,String oldPrice, String couponAmount) {
        float resultAmount=0,couponValue,couponPercentage,coursePrice;
        String returnValues = "0";
        coursePrice = Float.parseFloat(oldPrice);
        if (couponType.equalsIgnoreCase("1")) {
            //flat coupon
            couponValue = Float.parseFloat(couponAmount);
            resultAmount = coursePrice - couponValue;
            if (resultAmount != 0 && !(couponValue > coursePrice)) {
                returnValues = String.valueOf(resultAmount);
            }
        } else {
            //percentage coupon
            couponPercentage = Float.parseFloat(couponAmount);
            // The percentage path computes its value only when price minus percent/100 is
            // positive: 1000 at 10 checks 999.9, while a price of 0 gives a negative check and
            // returns "0".
            resultAmount = coursePrice - couponPercentage/100;
            if (resultAmount != 0 && !(resultAmount < 0)) {
                couponValue = coursePrice * couponPercentage/100;
                returnValues = String.valueOf(coursePrice - couponValue);
            }
        }
        return returnValues;
    }

    /**
     * Computes the order total after a coupon on one course and, as side effects, sets
     * payableAmount and couponDiscount. Other courses add to newTotal at full price, and the
     * coupon course's price goes into price; with no matching course, price stays 0.
     */
    private String calculateDiscountedTotal(boolean flat,String couponAmount, String couponCourseId) {
        float resultAmount=0,couponValue,couponPercentage,newTotal=0,price=0;
        String priceStr = "";
        String returnValues = "0";
        for (SinglestudyModel study : singleStudy) {
            if (emiType.equalsIgnoreCase("emi_install")) {
                for (EMIInfo emiInfo : study.getBasic().getEmiPrices()) {
                    if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                        priceStr = emiInfo.getEmiMrp();
                        break;
                    }
                }
                if(study.getBasic().getId().equalsIgnoreCase(couponCourseId)) {
                    price = Float.parseFloat(priceStr);
                } else {

                    newTotal += Float.parseFloat(priceStr);
                }
            } else {

                if(study.getBasic().getId().equalsIgnoreCase(couponCourseId)) {
                    price = Float.parseFloat(study.getBasic().getCourse_sp());
                } else {
                    newTotal += Float.parseFloat(study.getBasic().getCourse_sp());
                }
            }
        }
        // Flat example: coupon course 1000 and another 500 with 200 off gives 800 + 500, so
        // payable "1300.0" and discount "200.0". A coupon of 1200 fails the check: payable "500.0"
        // and discount "1000.0", the whole course price.
        if (flat) {
            //flat coupon
            couponValue = Float.parseFloat(couponAmount);
            resultAmount = price - couponValue;
            if (resultAmount != 0 && !(couponValue > price)) {
                resultAmount = resultAmount + newTotal;
                payableAmount = String.valueOf((resultAmount <= 0) ? 0 : resultAmount);
                couponDiscount = String.valueOf(couponValue);
                returnValues = String.valueOf((resultAmount <= 0) ? 0 : resultAmount);
            } else {
                payableAmount = newTotal > 0 ? String.valueOf(newTotal) : String.valueOf(0);
                couponDiscount = String.valueOf(price);
                returnValues = payableAmount;
            }
        } else {
            //percentage coupon
            couponPercentage = Float.parseFloat(couponAmount);
            // Percentage example: 1000 at 10% with another 500 gives a discount of 100.0 and a
            // payable of 900 + 500 = "1400.0". When the check fails, payable becomes "0" whatever
            // the other courses cost, and the return value stays "0".
            resultAmount = price - couponPercentage/100;
            if (resultAmount != 0 && !(resultAmount < 0)) {
                couponValue = price * couponPercentage/100;
                resultAmount = price - couponValue;
                resultAmount = resultAmount + newTotal;
                payableAmount = String.valueOf((resultAmount <= 0) ? 0 : resultAmount);
                couponDiscount = String.valueOf(couponValue);
                returnValues = String.valueOf((resultAmount <= 0) ? 0 : resultAmount);
            } else {
                payableAmount = String.valueOf(0);
                couponDiscount = String.valueOf(price*couponPercentage/100);
            }
        }
        return returnValues;
    }
    @Override
    public Call<String> createCall(String url, String apiFlag, APIInterface api) {
        switch (url) {
            case "https://api.learnportal.example/index.php/data_model/payment/initialize_transaction":
                // The initialize body sends the parallel '#' lists, the gateway id, addressJson
                // ("" when no postal item) and emiNumber ("" outside EMI mode).
                InitPaymentPOJO initPaymentPOJO = new InitPaymentPOJO(courseIds, "1",
                        selectedFlags, paymentGatewayId, courseQuantities,
                        priceList, addressJson, paymentTypeCodes, emiNumber);
                return api.initializeCoursePayment(CryptoUtils.encrypt(new Gson().toJson(initPaymentPOJO)));
            case "https://api.learnportal.example/index.php/data_model/user/user_reward/get_user_rewards":
                return api.getRewardPoints(AppPreferences.getInstance().getUser().getId());
            case "https://api.learnportal.example/index.php/data_model/payment/apply_coupon":
                ApplyCouponPOJO applyCouponPOJO = new ApplyCouponPOJO(courseIds, couponCode, emiNumber);
                return api.getApplyCouponCode(CryptoUtils.encrypt(new Gson().toJson(applyCouponPOJO)));
            case "https://api.learnportal.example/index.php/data_model/lead_squared/generate_activity":
                return api.API_GENERATE_ACTIVITY(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId(),
                        leadDescription, leadStatusCode);
            case "https://api.learnportal.example/index.php/data_model/payment/free_transaction":
                FreeCourseTwoPOJO twoPOJO = new FreeCourseTwoPOJO(courseIds, addressJson, paymentTypeCodes);
                return api.makeFreeCourseTransaction(CryptoUtils.encrypt(new Gson().toJson(twoPOJO)));
            case "https://api.learnportal.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                SendOTPPOJO sendOTPPOJO = new SendOTPPOJO(mobileNumber, "","1");
                return api.getOtpVerification(CryptoUtils.encrypt(new Gson().toJson(sendOTPPOJO)));
            case "https://api.learnportal.example/index.php/data_model/payment/complete_transaction":
                // The "emi" tag sends an EMI init body with status "0" and the chosen gateway.
                // Without it the body reports the final transactionStatusCode with both
                // transaction ids, which it reads from preferences rather than from the fields.
                if (apiFlag.equalsIgnoreCase("emi")) {
                    InitEMIPaymentPOJO emiPaymentPOJO = new InitEMIPaymentPOJO(courseIds, "0", "",
                            "", emiNumber, emiTxnId, paymentGatewayId, priceList, paymentTypeCodes);
                    return api.completeCoursePayment(CryptoUtils.encrypt(new Gson().toJson(emiPaymentPOJO)));
                } else {
                    CompletePaymentPOJO pojo = new CompletePaymentPOJO(courseIds, transactionStatusCode,
                            AppPreferences.getInstance().getString("pre_transaction_id"),
                            AppPreferences.getInstance().getString("post_transaction_id"),
                            emiNumber, emiTxnId);
                    return api.completeCoursePayment(CryptoUtils.encrypt(new Gson().toJson(pojo)));
                }
            case "https://api.learnportal.example/Paytm/generateChecksum.php?SERVER=%s":
                // The checksum request carries the same values that startPaytmPayment later puts
                // in the order; its reply stores CHECKSUMHASH and starts the Paytm SDK.
                return api.getChecksumForPayment("YOUR_PAYTM_MID",
                        AppPreferences.getInstance().getString("pre_transaction_id"),
                        "Retail",
                        AppUtils.getUserId(),
                        "WAP",
                        payableAmount,
                        "APPSTAGING",
                        "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=" + AppPreferences.getInstance().getString("pre_transaction_id"));
            case "https://api.learnportal.example/Paytm/TxnStatus.php?MID=%s&ORDERID=%s&SERVER=%s":
                // The status URL is served by the reward points request
                return api.getRewardPoints(AppPreferences.getInstance().getUser().getId());
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String apiFlag, String apiType, boolean isFatchType) throws JSONException {
        // optBoolean also accepts the string "true", so this generic report runs for both forms,
        // and the reward case reports a second time.
        if (jsonObject.optBoolean("status")) {
            AppUtils2.reportApiStatus(apiFlag, activity, 0, 0);
        }
        switch (apiFlag){
            case "https://api.learnportal.example/index.php/data_model/user/user_reward/get_user_rewards":
                if (jsonObject.optBoolean("status")) {
                    AppUtils2.reportApiStatus(apiFlag, activity, 0, 0);
                    rewardPoints = AppUtils.parseObject(jsonObject, "data", new Gson(), MyRewardPoints.class);
                    coinsTextView.setText(String.format("You currently have %s points\n(%s points = 1 %s)", rewardPoints.getReward_points(),
                            rewardPoints.getConversion_rate() , getString(R.string.rs)));
                } else {
                    // If reward data were already loaded, a failed refresh shows 0 points with the
                    // known rate; with none loaded, the server message is passed on instead.
                    if (rewardPoints != null) {
                        coinsTextView.setText(String.format("You currently have %s points\n(%s points = 1 %s)", 0,
                                rewardPoints.getConversion_rate() , getString(R.string.rs)));
                    } else {
                        showErrorMessage(jsonObject.optString("message"), apiFlag,apiType);
                    }
                }
                break;
            case "https://api.learnportal.example/index.php/data_model/payment/apply_coupon":
                // getString turns a JSON boolean true into "true", so the check passes for either
                // form; a missing "status" key throws JSONException.
                if (jsonObject.getString("status").equals("true")) {
                    couponTextView.setVisibility(View.VISIBLE);
                    couponId = jsonObject.getJSONObject("data").getString("id");
                    couponValue = jsonObject.getJSONObject("data").getString("coupon_value");
                    // The coupon's course id sits one level down, in data.course_id.course_id, and
                    // it decides which course applyCouponToCourses and calculateDiscountedTotal
                    // discount.
                    couponCourseId = jsonObject.getJSONObject("data").getJSONObject("course_id").getString("course_id");
                    couponType = jsonObject.getJSONObject("data").getString("coupon_type");
                    applyCouponToCourses(true,couponCourseId,couponId,couponType,couponValue);
                    // Type "1" shows the flat rupee value and any other type shows a percentage;
                    // both then show the total and the couponDiscount that
                    // calculateDiscountedTotal just set.
                    if (jsonObject.getJSONObject("data").getString("coupon_type").equals("1")) {
                        discountValue.setText(String.format("%s %s", getString(R.string.rs), couponValue));
                        grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), calculateDiscountedTotal(true,couponValue,couponCourseId)));
                        couponStatusView.setText(String.format("- %s %s", getString(R.string.rs), couponDiscount));
                    } else {
                        discountValue.setText(couponValue + "%");
                        grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), calculateDiscountedTotal(false,couponValue,couponCourseId)));
                        couponStatusView.setText(String.format("- %s %s", getString(R.string.rs), couponDiscount));
                    }
                } else {
                    showErrorMessage(jsonObject.getString("message"), apiFlag,apiType);
                }
                break;
            case "https://api.learnportal.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                if (jsonObject.optString("status").equals("true")) {
                    User user = AppPreferences.getInstance().getUser();
                    // The number entered in the dialog is saved for the verification screen, which
                    // opens with the first course so the purchase can continue after the OTP step.
                    AppConstants.savedCountryCode = countryCode;
                    AppConstants.savedMobileNumber = mobileNumber;
                    AppUtils2.openScreen(activity, "", 5, "otpverification",
                            false, singleStudy.get(0));
                } else {
                    showErrorMessage(jsonObject.getString("message"),apiFlag,apiType);
                }
                break;

              case "https://api.learnportal.example/index.php/data_model/lead_squared/generate_activity":
                // The lead activity reply is not acted on.
                jsonObject.optString("status").equals("true");
                break;

              case "https://api.learnportal.example/index.php/data_model/payment/free_transaction":
                // A successful free transaction marks is_payment_done, clears the back stack,
                // opens CourseActivity on "My Courses" and finishes the current activity.
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    AppPreferences.getInstance().setBoolean("is_payment_done", true);
                    AppUtils2.clearBackStack(activity);
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("frag_type", "My Courses");
                    startActivity(intent);
                    activity.finish();

                } else {
                    showErrorMessage(jsonObject.optString("message"),apiFlag,apiType);
                }
                break;
            case "https://api.learnportal.example/index.php/data_model/payment/complete_transaction":
                if (jsonObject.optString("status").equals("true")) {
                    // apiType "emi" means this complete_transaction call opened an EMI payment;
                    // its pre_transaction_id starts a gateway just as the initialize reply does.
                    if (apiType.equalsIgnoreCase("emi")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        AppPreferences.getInstance().setString("pre_transaction_id", jsonObject1.optString("pre_transaction_id"));

                        // The pre-transaction id goes to preferences (read by createCall and
                        // Paytm) and to the fields (read by PayU, PayUBiz, Razorpay and CCAvenue),
                        // and it also serves as the order id.
                        preTransactionId = jsonObject1.getString("pre_transaction_id");
                        orderId = jsonObject1.getString("pre_transaction_id");
                        String logMsg = "";
                        // Gateway ids: "1" PayUMoney, "2" PayUBiz via payUBizHelper, "4" or "5"
                        // through startOtherGateway, and any other id, including the default "3",
                        // goes to Razorpay.
                        if (paymentGatewayId.equalsIgnoreCase("1")) {
                            startPayUMoneyFlow();
                            logMsg = "PayUMoney";
                        } else if (paymentGatewayId.equalsIgnoreCase("2")) {
                            List<String> courseTitles = new ArrayList<>();
                            for (SinglestudyModel study : singleStudy) {
                                courseTitles.add(study.getBasic().getTitle().replaceAll("[-+.^:,)(}{|@]"," "));
                            }
                            String title = TextUtils.join("_",courseTitles);
                            payUBizHelper.startPayment(payableAmount, preTransactionId, title);
                            logMsg = "PayUBiz";
                        } else if (paymentGatewayId.equalsIgnoreCase("4") || paymentGatewayId.equalsIgnoreCase("5")) {
                            startOtherGateway();
                        } else {
                            startRazorPayFlow();
                            logMsg = "RazorPay";
                        }
                        AppUtils.log("In Cart : ", logMsg);
                    } else {

                        // Without the "emi" tag this reply closes the purchase, after any gateway
                        // result and whether that result was success or failure, and runs the same
                        // finish steps as a free transaction.
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        AppPreferences.getInstance().setBoolean("is_payment_done", true);
                        AppUtils2.clearBackStack(activity);
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "My Courses");
                        startActivity(intent);
                        activity.finish();
                    }
                } else {
                    showErrorMessage(jsonObject.optString("message"),apiFlag,apiType);

                }
                break;
            case "https://api.learnportal.example/index.php/data_model/payment/initialize_transaction":
                // Same gateway dispatch as the EMI reply above; both are kept in step so each
                // gateway starts the same way from either path.
                if (jsonObject.optString("status").equals("true")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    AppPreferences.getInstance().setString("pre_transaction_id", jsonObject1.optString("pre_transaction_id"));

                    preTransactionId = jsonObject1.getString("pre_transaction_id");
                    orderId = jsonObject1.getString("pre_transaction_id");
                    String logMsg = "";
                    if (paymentGatewayId.equalsIgnoreCase("1")) {
                        startPayUMoneyFlow();
                        logMsg = "PayUMoney";
                    } else if (paymentGatewayId.equalsIgnoreCase("2")) {
                        List<String> courseTitles = new ArrayList<>();
                        for (SinglestudyModel study : singleStudy) {
                            courseTitles.add(study.getBasic().getTitle().replaceAll("[-+.^:,)(}{|@]"," "));
                        }
                        String title = TextUtils.join("_",courseTitles);
                        payUBizHelper.startPayment(payableAmount, preTransactionId, title);
                            logMsg = "PayUBiz";
                    } else if (paymentGatewayId.equalsIgnoreCase("4") || paymentGatewayId.equalsIgnoreCase("5")) {
                        startOtherGateway();
                    } else {
                        startRazorPayFlow();
                        logMsg = "RazorPay";
                    }
                    AppUtils.log("In Cart : ", logMsg);

                } else {
                    showErrorMessage(jsonObject.optString("message"),apiFlag,apiType);
                }
                break;
            case "https://api.learnportal.example/Paytm/generateChecksum.php?SERVER=%s":
                // Only a reply that has a CHECKSUMHASH key starts Paytm, and the hash is stored
                // first because startPaytmPayment reads it from preferences.
                if (jsonObject.has("CHECKSUMHASH")) {
                    AppPreferences.getInstance().setString("checksumhash", jsonObject.getString("CHECKSUMHASH"));
                    startPaytmPayment();
                } else {
                    showErrorMessage(jsonObject.optString("message"), apiFlag,apiType);
                }
                break;
        }
    }



    /**
     * Reads the bundled states.json as UTF-8 text in one read sized by available(), or returns
     * null on IOException; loadLocationData parses the result.
     */
    public String loadStatesJson() {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("states.json");

            // available() on an asset stream is used as the full file size, so the buffer is
            // filled in a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Same loading as loadStatesJson, for cities.json; it returns null when the asset cannot be
     * read.
     */
    public String loadCitiesJson() {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("cities.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    @Override
    public void showErrorMessage(String message, String apiFlag,String apiType) {
        switch (apiFlag){
            case "https://api.learnportal.example/index.php/data_model/payment/complete_transaction":
                AppUtils2.showToast(activity, message, 1);
                break;
            case "https://api.learnportal.example/index.php/data_model/payment/initialize_transaction":
                AppUtils2.showToast(activity, message, 1);
                break;
            case "https://api.learnportal.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                AppUtils2.showToast(activity, message, 1);
                break;
            case "https://api.learnportal.example/index.php/data_model/payment/apply_coupon":
                couponTextView.setVisibility(View.GONE);
                AppUtils2.showToast(activity, message, 1);
                break;
        }

        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(apiFlag, activity, 1, 1);

        }
        if (message.equalsIgnoreCase(getResources().getString(R.string.exception_api_error_message))) {
            AppUtils2.reportApiStatus(apiFlag, activity, 1, 0);
        }
    }

    // PayU hash: key|txnid|amount|productInfo|firstName|email|udf1..udf5|||||| followed by the salt
    private PaymentCallbacks.PayUPaymentParams addPayUHash(PaymentCallbacks.PayUPaymentParams paymentParams) {
        // Reads the values back from the built parameter map, so a missing key puts "null" into
        // the sequence; the salt comes from the application's PayU config, and the same params
        // object is returned with its hash set.
        HashMap<String, String> hashMap = paymentParams.getParams();
        String hashSequence = hashMap.get("key") + "|" +
                hashMap.get("txnid") + "|" +
                hashMap.get("amount") + "|" +
                hashMap.get("productInfo") + "|" +
                hashMap.get("firstName") + "|" +
                hashMap.get("email") + "|" +
                hashMap.get("udf1") + "|" +
                hashMap.get("udf2") + "|" +
                hashMap.get("udf3") + "|" +
                hashMap.get("udf4") + "|" +
                hashMap.get("udf5") + "|" +
                "|" +
                "|" +
                "|" +
                "|" +
                "|" +
                ((MakeMyExam)activity.getApplication()).getPayUConfig().salt();
        // The pipe-joined sequence is hashed with SHA-512 into lowercase hex.
        String hashedString = sha512Hex(hashSequence);

        paymentParams.setHash(hashedString);

        return paymentParams;
    }
    /**
     * Hashes the platform-default bytes of the input with SHA-512 and returns 128 lowercase hex
     * characters (64 bytes, two each). If SHA-512 is unavailable it returns an empty string.
     */
    public static String sha512Hex(String input) {
        byte[] inputBytes = input.getBytes();
        StringBuilder hexBuilder = new StringBuilder();

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            digest.reset();
            digest.update(inputBytes);
            byte[] hashBytes = digest.digest();
            byte[] bytes = hashBytes;
            int length = hashBytes.length;

            for(int index = 0; index < length; ++index) {
                // Masking with 255 treats the byte as unsigned, and a single hex digit gets a
                // leading zero, so 0x0a gives "0a" and 0xff gives "ff".
                String hex = Integer.toHexString(255 & bytes[index]);
                if (hex.length() == 1) {
                    hexBuilder.append("0");
                }

                hexBuilder.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
        }

        return hexBuilder.toString();
    }
    /**
     * General digest to lowercase hex for any MessageDigest algorithm name; an unknown name prints
     * the stack trace and returns an empty string.
     */
    public static String hashWithAlgorithm(String algorithm, String input) {
        StringBuilder hash = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] hashedBytes = digest.digest(input.getBytes());
            for (byte hashedByte : hashedBytes) {
                // Adding 0x100 always gives three hex digits and substring(1) keeps the last two:
                // 0x0a becomes "10a" and then "0a".
                hash.append(Integer.toString((hashedByte & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash.toString();
    }

    /**
     * Scales by the system display density and truncates: 8 dp at density 2.0 gives 16 px, and 3
     * dp at 1.5 gives 4.
     */
    public static int dpToPx( int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Shows position 0 in gray and any other position in black; the null check skips calls that
     * arrive without an item view.
     */
    public final void setSpinnerColorListener(AppCompatSpinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = (TextView) view;
                if (textView != null) {
                    if (i == 0) {
                        textView.setTextColor(Color.GRAY);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Appends a space and the red asterisk string to the current hint; a second call adds a second
     * marker, and a null hint becomes the text "null" followed by the marker.
     */
    public final void setRequiredHint(TextInputLayout til) {
        til.setHint(til.getHint() + " " + getResources().getString(R.string.asteriskred));
    }

}
