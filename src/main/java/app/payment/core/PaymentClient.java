/*
 * Exposes a payment SDK through one shared client. initialize builds the static instance, stores
 * the context and payment parameters, then sets up SdkHelper, SdkInitializer and SdkConfigurator
 * in that order. Status and stored-data queries go to SdkHelper.getInstance with the saved
 * context. Each start or fetch method builds a task object for one payment method or step, passing
 * it the caller's listener, the saved context and the given codes or amounts, and keeps no
 * reference to it. Instance methods depend on initialize having run first, since initialize is the
 * only place in this class that assigns context.
 */
package app.payment.core;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.payumoney.core.listener.OnPaymentOptionReceivedListener;

import app.model2.PaymentOption;
import app.callback3.ListCallback;
import app.callback3.MapListener;
import app.callback3.OrderListener;
import app.callback3.PaymentListener;
import app.callback3.ProductListener;
import app.payment.core.listener.ProgressListener;
import app.callback3.StatusListener;
import app.callback3.StepListener;
import app.callback3.ToggleListener;
import app.callback3.WarningListener;
import app.payment.core.task.BankTransferTask;
import app.payment.core.task.CardPaymentTask;
import app.payment.core.task.CardlessTask;
import app.payment.core.task.CustomPaymentTask;
import app.payment.core.task.EmiTask;
import app.payment.core.task.NetBankingTask;
import app.payment.core.task.OrderTask;
import app.payment.core.task.PaymentOptionsTask;
import app.payment.core.task.SavedCardTask;
import app.payment.core.task.UpiTask;
import app.payment.core.task.VerificationTask;
import app.pair.StringPair;
import app.pair.UpiPaymentListener;
import app.payment.core.setup.SdkConfigurator;
import app.payment.core.setup.SdkInitializer;

import java.util.ArrayList;
import java.util.List;

public class PaymentClient {

    /**
     * Null until initialize or setInstance runs, and getInstance returns it as is, so callers
     * before then get null.
     */
    public static PaymentClient instance;
    public Context context;
    /**
     * These are the payment parameters given to initialize. fetchPaymentOptions hands them to its
     * task, and startSavedCardPayment reads email and phone from them.
     */
    public PaymentConfig.PaymentParams paymentListener;

    public static PaymentClient getInstance() {
        return instance;
    }

    public boolean isReady(){
        return SdkHelper.getInstance(context).isReady();
    }

    public boolean isDebugMode(){
        return SdkHelper.getInstance(context).isDebugMode();
    }

    public boolean isVerified(){
        return SdkHelper.getInstance(context).isVerified();
    }

    public boolean isCached(){
        return SdkHelper.getInstance(context).isCached();
    }

    /**
     * Each call replaces the shared instance with a fresh one, so earlier references keep their
     * old context and parameters. The client is stored before SDK setup runs. SdkHelper is set up
     * before SdkInitializer and the configurator, and the configurator receives the same context
     * and parameters.
     */
    public static PaymentClient initialize(Context context, PaymentConfig.PaymentParams listener) {
        instance = new PaymentClient();
        instance.setContext(context);
        instance.setPaymentListener(listener);
        SdkHelper.init(context);
        SdkInitializer.init();
        SdkConfigurator configurator = new SdkConfigurator();
        configurator.configure(context, listener);
        return instance;
    }

    /**
     * Marks the session by storing the string "1" under SESSION_KEY.
     */
    public void refreshSession() {
        SdkHelper.getInstance(context).putValue(SdkHelper.SESSION_KEY, "1");
    }

    /**
     * It is static and takes its own context, so it can clear SdkHelper state without a client
     * instance.
     */
    public static void reset(Context context) {
        SdkHelper.reset(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public PaymentConfig.PaymentParams getPaymentListener() {
        return paymentListener;
    }

    public void setPaymentListener(PaymentConfig.PaymentParams paymentListener) {
        this.paymentListener = paymentListener;
    }

    public void startCardPayment(StepListener listener, StringPair pair, String flowType) {
        new CardPaymentTask(listener, context, pair, flowType);
    }


    public void startOrder(OrderListener listener, String flowType) {
        new OrderTask(listener, context, flowType);
    }


    public void fetchPaymentOptions(OnPaymentOptionReceivedListener listener, String flowType) {
        new PaymentOptionsTask(listener, context, paymentListener, flowType);
    }

    public void startNetBanking(ToggleListener listener, String flowType, String bankCode) {
        new NetBankingTask(listener, context, flowType, bankCode);
    }

    public void startEmiPayment(ListCallback listener, String flowType, double amount, List<PaymentOption> options, String bankCode) {
        new EmiTask(listener, context, flowType, amount, options, bankCode);
    }

    /**
     * This is the only start method that does not pass the saved context. The task works from the
     * given activity, with isQr and the upi string chosen by the caller.
     */
    public void startUpiPayment(ProgressListener listener, UpiPaymentListener listener1, boolean isQr, Activity activity, String upi) {
        new UpiTask(listener, listener1, isQr, activity, upi);
    }

    /**
     * Reads email and phone from the stored parameters map and casts them to String. A null map or
     * a non-string value throws here before any task is built, while an absent key passes null.
     */
    public void startSavedCardPayment(StatusListener listener, String flowType, String cvv) {
        new SavedCardTask(listener, context, flowType, (String) paymentListener.getParams().get("email"), (String) paymentListener.getParams().get("phone"), cvv);
    }

    public String getUserToken() {
        return SdkHelper.getInstance(context).getUserToken();
    }

    public boolean hasSavedCards() {
        return SdkHelper.getInstance(context).hasSavedCards();
    }

    /**
     * Asks SdkHelper to sync with the fixed mode string "force".
     */
    public void forceSync() {
        SdkHelper.getInstance(context).sync("force");
    }

    /**
     * Usable before initialize, since it checks SdkHelper with the caller's context rather than
     * through the instance.
     */
    public static boolean isSdkInitialized(Context context) {
        return SdkHelper.isInitialized(context);
    }

    public void startVerification(WarningListener listener, String from, String amount) {
        new VerificationTask(listener, context, from, amount);
    }

    public void startCustomPayment(String flowType, String sdkType, StepListener listener, String bankName) {
        new CustomPaymentTask(context, flowType, sdkType, listener, bankName);
    }

    /**
     * Uses the one-argument CardPaymentTask constructor, then shows the task in the given fragment
     * container. startPayout builds the same kind of task the same way but requests a payout with
     * the account number and IFSC.
     */
    public void startCardPaymentWithFragment(StepListener listener, FragmentManager manager, int fragmentId, String flowType) {
        new CardPaymentTask(context).showInFragment(listener, manager, fragmentId, flowType);
    }

    public void startPayout(ProductListener listener, String accountNo, String ifsc) {
        new CardPaymentTask(context).requestPayout(listener, accountNo, ifsc);
    }

    /**
     * Swaps the shared client directly and skips all the SDK setup that initialize performs.
     */
    public static void setInstance(PaymentClient instance) {
        PaymentClient.instance = instance;
    }

    public void startBankTransfer(PaymentListener listener, String flowType, String bankCode) {
        new BankTransferTask(listener, context, flowType, bankCode);
    }

    public void startCardlessPayment(MapListener listener, ArrayList<String> pricingRules,String flowType) {
        new CardlessTask(listener, context, pricingRules,flowType);
    }

}
