package com.renrolix.academy.app.Common.leftNavMenuItems;

import app.feeds.Member;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.Razorpay;
import com.renrolix.academy.app.Common.Gartabex.TimelineTest;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Courses.Fragment.RazorPayMentActivity;
import com.renrolix.academy.app.Practice.pdf_viwer.PDF_DetailScreen;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.adapter.TransactionsAdapter;
import app.course.invoice.CourseInvoiceFragmentTest;
import app.course.invoice.Learner;

import static app.course.examprep.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void ordersOfAPostedCourseAndAFreeOneWithTheShipment() throws Exception {
        Learner.signUp();
        CourseActivity invoice = CourseInvoiceFragmentTest.invoiceFromCart("503");
        invoice.findViewById(R.id.btn_proceed).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        type(address, R.id.addressL1TV, "12 Park Street");
        type(address, R.id.addressL2TV, "Near the library");
        type(address, R.id.townET, "Pune");
        type(address, R.id.stateET, "Maharashtra");
        type(address, R.id.pincodeET, "41100");
        address.findViewById(R.id.verifyBtn).performClick();
        assertTrue("a pincode of five digits is refused", address.isShowing());
        type(address, R.id.pincodeET, "411001");
        Razorpay.payNext("pay_post_1");
        address.findViewById(R.id.verifyBtn).performClick();
        CourseInvoiceFragmentTest.answerPayment(invoice, 0, RazorPayMentActivity.class);
        Member.waitFor(invoice::isFinishing);

        CourseActivity free = CourseInvoiceFragmentTest.invoiceFromCart("502");
        free.findViewById(R.id.btn_proceed).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Member.waitFor(free::isFinishing);

        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(R.id.study_quizRV);
        Member.waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        Learner.layout(rows);
        assertEquals("Physiology Rapid Revision", ((TextView) rows.getChildAt(0).findViewById(R.id.my_order_tv_title)).getText().toString());
        assertEquals("GATE CSE Algorithms", ((TextView) rows.getChildAt(1).findViewById(R.id.my_order_tv_title)).getText().toString());

        rows.getChildAt(0).performClick();
        MOrdersDetailActivity freeOrder = Robolectric.buildActivity(MOrdersDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("Free", ((TextView) freeOrder.findViewById(R.id.text_paymntmode_data)).getText().toString());
        tap(freeOrder.getWindow().getDecorView(), "Track delivery");
        assertEquals("No Data Found!", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(1).performClick();
        MOrdersDetailActivity posted = Robolectric.buildActivity(MOrdersDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("Success", ((TextView) posted.findViewById(R.id.text_pamentstatus_data)).getText().toString());
        tap(posted.getWindow().getDecorView(), "Track delivery");
        Intent timeline = shadowOf(posted).getNextStartedActivity();
        TimelineTest shipment = Robolectric.buildActivity(TimelineTest.class, timeline).setup().get();
        assertEquals("Pune, Maharashtra 411001", ((TextView) shipment.findViewById(R.id.tv_to_data)).getText().toString());
        assertEquals(1, ((RecyclerView) shipment.findViewById(R.id.recycler)).getAdapter().getItemCount());

        tap(posted.getWindow().getDecorView(), "Invoice");
        PDF_DetailScreen pdf = Robolectric.buildActivity(PDF_DetailScreen.class, shadowOf(posted).getNextStartedActivity()).setup().get();
        Member.waitFor(() -> pdf.adapter != null);
        String id = ((TextView) posted.findViewById(R.id.text_trans_id_data)).getText().toString();
        String pdfText = new String(Files.readAllBytes(new File(pdf.getCacheDir(), id + "-503.pdf").toPath()));
        assertTrue(pdfText, pdfText.contains("(Course: GATE CSE Algorithms) Tj") && pdfText.contains("(Transaction id: " + id + ") Tj"));
    }

    @Test
    public void ordersComeAPageAtATime() throws Exception {
        Learner.signUp();
        for (int i = 0; i < 11; i++) {
            String pre = Member.post("data_model/payment/initialize_transaction", "course_id=501&course_price=4499&coupon_applied=0&pay_via=3")
                    .getJSONObject("data").getString("pre_transaction_id");
            Member.post("data_model/payment/complete_transaction", "transaction_status=2&pre_transaction_id=" + pre);
        }
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(R.id.study_quizRV);
        Member.waitFor(() -> rows.getAdapter().getItemCount() >= 11);
        Learner.layout(rows);
        rows.scrollBy(0, 10000);
        Member.waitFor(() -> rows.getAdapter().getItemCount() == 12);

        // a cancelled order has no invoice
        rows.getChildAt(0).performClick();
        MOrdersDetailActivity cancelled = Robolectric.buildActivity(MOrdersDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        tap(cancelled.getWindow().getDecorView(), "Invoice");
        assertEquals("No Invoice Found!", ShadowToast.getTextOfLatestToast());

        // the first page given again to the list that shows the orders takes their place
        TransactionsAdapter adapter = (TransactionsAdapter) rows.getAdapter();
        adapter.addTransactions(new ArrayList<>(adapter.transactions.subList(0, 10)), "first");
        Learner.layout(rows);
        assertEquals(adapter.getItem(9).getTitle(), ((TextView) rows.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.my_order_tv_title)).getText().toString());

        // a row that showed an order without a status shows the status of the next order bound to it
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        String status = adapter.getItem(0).transactionStatus;
        adapter.getItem(0).transactionStatus = "";
        adapter.onBindViewHolder(row, 0);
        adapter.getItem(0).transactionStatus = status;
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.my_order_tv_by).getVisibility());
    }
}
