package app.course.invoice;

import app.feeds.Member;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.payuui.Activity.PayUBaseActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyCheckout;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.razorpay.Razorpay;
import com.renrolix.academy.app.Courses.Activity.CCavenueWebViewActivity;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Courses.Fragment.RazorPayMentActivity;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.anim.SignIn;
import payment.paytm.PaytmManager;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static app.course.examprep.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseInvoiceFragmentTest {

    /** The invoice that the cart's Buy Now opens for a cart of these courses. */
    public static CourseActivity invoiceFromCart(String... courseIds) throws Exception {
        AppUtils2.getPrefs(RuntimeEnvironment.getApplication()).remove("cart");
        CourseActivity cart = CourseListFragmentTest.open(CourseListFragmentTest.list("My Cart"));
        for (String id : courseIds) {
            AppUtils2.addToCart(cart, new CartItems(AppUtils.getUserId(), id), true, false, null);
        }
        cart.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onResume();
        RecyclerView rows = CourseListFragmentTest.shown(cart);
        Member.waitFor(() -> rows.getAdapter().getItemCount() == courseIds.length);
        cart.findViewById(R.id.buyNowBtn).performClick();
        return CourseListFragmentTest.open(shadowOf(cart).getNextStartedActivity());
    }

    static String total(CourseActivity invoice) {
        return ((TextView) invoice.findViewById(R.id.txtGrandTotalValue)).getText().toString();
    }

    static void coupon(CourseActivity invoice, String code) {
        invoice.findViewById(R.id.txtCouponStatus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.writeCouponET)).setText(code);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** Proceeds, picks the gateway offered at this position and lets its checkout answer. */
    static void pay(CourseActivity invoice, int gateway, Class<? extends Activity> checkout) throws Exception {
        invoice.findViewById(R.id.btn_proceed).performClick();
        answerPayment(invoice, gateway, checkout);
    }

    /** Picks the gateway offered at this position and lets its checkout answer. */
    public static void answerPayment(CourseActivity invoice, int gateway, Class<? extends Activity> checkout) throws Exception {
        IntentForResult started = gateway(invoice, gateway, checkout);
        Activity screen = Robolectric.buildActivity(checkout, started.intent).setup().get();
        assertTrue(screen.isFinishing());
        shadowOf(invoice).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks the gateway offered at this position and waits for its checkout to start. */
    static IntentForResult gateway(CourseActivity invoice, int gateway, Class<? extends Activity> checkout) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(gateway);
        IntentForResult[] started = new IntentForResult[1];
        Member.waitFor(() -> {
            for (IntentForResult next; started[0] == null && (next = shadowOf(invoice).getNextStartedActivityForResult()) != null; ) {
                started[0] = checkout.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Proceeds to CCAvenue and plays the browser: posts the app's order form, then hands the page it returns to the app's script. */
    static void ccavenue(CourseActivity invoice) throws Exception {
        invoice.findViewById(R.id.btn_proceed).performClick();
        IntentForResult started = gateway(invoice, 1, CCavenueWebViewActivity.class);
        CCavenueWebViewActivity screen = Robolectric.buildActivity(CCavenueWebViewActivity.class, started.intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        Member.waitFor(() -> shadowOf(web).getJavascriptInterface("HTMLOUT") != null);
        String status = "https://application.coachingapp.example/index.php/data_model/payment_request/process_status";
        HttpURLConnection post = (HttpURLConnection) new URL(status).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("order_id=" + screen.preTransactionId + "&enc_val=" + URLEncoder.encode(screen.encRequest, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String page = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        shadowOf(web).getWebViewClient().onPageFinished(web, status);
        Object script = shadowOf(web).getJavascriptInterface("HTMLOUT");
        Method processHtml = script.getClass().getMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        processHtml.invoke(script, "<head>" + page + "</head>");
        shadowOf(invoice).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void couponAndCoinsThenAFailedPaymentThenAPaidOne() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        CourseActivity coins = invoiceFromCart("501");
        coupon(coins, "ANATOMY20");
        Member.waitFor(() -> total(coins).equals(coins.getString(R.string.rs) + " 3199.2"));
        TextView points = coins.findViewById(R.id.coinsTextTV);
        Member.waitFor(() -> points.getText().toString().startsWith("You currently have 500 points"));
        coins.findViewById(R.id.reddemCoinsBtn).performClick();
        assertEquals(coins.getString(R.string.rs) + " 3194.2", total(coins));
        coins.findViewById(R.id.reddemCoinsBtn).performClick();
        assertEquals(coins.getString(R.string.rs) + " 3199.2", total(coins));
        assertEquals(android.view.View.GONE, coins.findViewById(R.id.coinsRedeemTB).getVisibility());
        assertEquals(android.view.View.VISIBLE, ((android.view.View) coins.findViewById(R.id.reddemCoinsBtn).getParent()).getVisibility());

        Learner.signUp();
        CourseActivity invoice = invoiceFromCart("501");
        assertEquals(invoice.getString(R.string.rs) + " 4499.0", total(invoice));

        coupon(invoice, "PHYSICS500");
        Member.waitFor(() -> "The coupon PHYSICS500 is not valid for these courses.".equals(ShadowToast.getTextOfLatestToast()));
        coupon(invoice, "ANATOMY20");
        Member.waitFor(() -> total(invoice).equals(invoice.getString(R.string.rs) + " 3599.2"));

        pay(invoice, 0, RazorPayMentActivity.class);
        Member.waitFor(() -> "The payment failed. No money was taken.".equals(ShadowToast.getTextOfLatestToast()));

        Razorpay.payNext("pay_test_1");
        pay(invoice, 0, RazorPayMentActivity.class);
        Member.waitFor(invoice::isFinishing);
        assertEquals("My Courses", shadowOf(invoice).getNextStartedActivity().getStringExtra("frag_type"));
        RecyclerView mine = CourseListFragmentTest.shown(CourseListFragmentTest.open(CourseListFragmentTest.list("My Courses")));
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("NEET PG Complete Anatomy", CourseListFragmentTest.text(mine, 0, R.id.ibt_current_affair_title));
    }

    @Test
    public void paysTheNextEmiInstalmentFromMyCourses() throws Exception {
        Learner.signUp();
        String pre = Member.post("data_model/payment/initialize_transaction", "course_id=504&course_price=1000&coupon_applied=0&emi_no=1&pay_via=3")
                .getJSONObject("data").getString("pre_transaction_id");
        Member.post("data_model/payment/complete_transaction", "transaction_status=1&post_transaction_id=pay_emi_1&pre_transaction_id=" + pre);

        CourseActivity mine = CourseListFragmentTest.open(CourseListFragmentTest.list("My Courses"));
        RecyclerView rows = CourseListFragmentTest.shown(mine);
        assertTrue(CourseListFragmentTest.text(rows, 0, R.id.next_payment_txt).startsWith("Next Payment " + mine.getString(R.string.rs) + " 999/- Due on"));
        tap(rows.getChildAt(0), "Pay now");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        CourseActivity invoice = CourseListFragmentTest.open(shadowOf(mine).getNextStartedActivity());
        assertEquals(invoice.getString(R.string.rs) + " 999.0", total(invoice));
        Razorpay.payNext("pay_emi_2");
        pay(invoice, 0, RazorPayMentActivity.class);
        Member.waitFor(invoice::isFinishing);
        RecyclerView paid = CourseListFragmentTest.shown(CourseListFragmentTest.open(CourseListFragmentTest.list("My Courses")));
        assertEquals(android.view.View.VISIBLE, paid.getChildAt(0).findViewById(R.id.payCompleteLL).getVisibility());
    }

    @Test
    public void payuGatewaysAnswerUnpaidUnlessPaid() throws Exception {
        Learner.signUp();
        MasterFeedsHitResponse master = new MasterFeedsHitResponse();
        master.payment_gateways = "1,2,3";
        AppPreferences.getInstance().setMasterFeedHitResponse(master);
        CourseActivity invoice = invoiceFromCart("504");

        pay(invoice, 1, PayUBaseActivity.class);
        Member.waitFor(() -> "The payment failed. No money was taken.".equals(ShadowToast.getTextOfLatestToast()));
        pay(invoice, 0, PayUmoneyCheckout.class);
        Member.waitFor(() -> "The payment was cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        PayUmoneyFlowManager.payNext("pum_1");
        pay(invoice, 0, PayUmoneyCheckout.class);
        Member.waitFor(invoice::isFinishing);
    }

    @Test
    public void paytmAndCcavenueAnswerUnpaidUnlessPaid() throws Exception {
        Learner.signUp();
        MasterFeedsHitResponse master = new MasterFeedsHitResponse();
        master.payment_gateways = "4,5";
        AppPreferences.getInstance().setMasterFeedHitResponse(master);
        CourseActivity invoice = invoiceFromCart("504");

        invoice.findViewById(R.id.btn_proceed).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Member.waitFor(() -> "Payment Transaction Failed".equals(ShadowToast.getTextOfLatestToast()));
        ccavenue(invoice);
        Member.waitFor(() -> "The payment failed. No money was taken.".equals(ShadowToast.getTextOfLatestToast()));
        Member.post("ccavenue/pay_next", "tracking_id=cc_1");
        ccavenue(invoice);
        Member.waitFor(invoice::isFinishing);

        CourseActivity second = invoiceFromCart("501");
        PaytmManager.payNext("paytm_1");
        second.findViewById(R.id.btn_proceed).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Member.waitFor(second::isFinishing);
        RecyclerView mine = CourseListFragmentTest.shown(CourseListFragmentTest.open(CourseListFragmentTest.list("My Courses")));
        assertEquals(2, mine.getAdapter().getItemCount());
    }

    @Test
    public void noPointsToRedeemAndAMobileNumberToVerifyFirst() throws Exception {
        User learner = Learner.signUp();
        learner.setMobile("");
        AppPreferences.getInstance().setUser(learner);
        CourseActivity invoice = invoiceFromCart("501");
        TextView coins = invoice.findViewById(R.id.coinsTextTV);
        Member.waitFor(() -> coins.getText().toString().startsWith("You currently have 0 points"));
        invoice.findViewById(R.id.reddemCoinsBtn).performClick();
        assertEquals("You do not have enough points", ShadowToast.getTextOfLatestToast());

        invoice.findViewById(R.id.btn_proceed).performClick();
        Dialog mobile = ShadowDialog.getLatestDialog();
        ((EditText) mobile.findViewById(R.id.mobileET)).setText("98765");
        mobile.findViewById(R.id.verifyBtn).performClick();
        assertEquals("Please verify your mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) mobile.findViewById(R.id.mobileET)).setText(String.format("6%09d", System.nanoTime() % 1_000_000_000L));
        mobile.findViewById(R.id.verifyBtn).performClick();
        Member.waitFor(() -> shadowOf(invoice).peekNextStartedActivity() != null);
        assertEquals("otpverification", shadowOf(invoice).getNextStartedActivity().getStringExtra("frag_type"));
    }
}
