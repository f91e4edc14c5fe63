/*
 * Expands a cut notification row: a tap shows the full message followed by a Read Less label and
 * passes a ReadLessSpan built from this span to applyLinkSpan. It keeps the adapter, holder,
 * response and position so that ReadLessSpan can rebind the same row.
 */
package app.courses.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.NotificationResponse;

import app.anim.AppUtils;

public class ReadMoreSpan extends ClickableSpan {
    public final NotificationAdapter.NotificationViewHolder holder;
    public final NotificationResponse response;
    public final int position;
    public final NotificationAdapter adapter;


    public ReadMoreSpan(NotificationAdapter adapter, NotificationAdapter.NotificationViewHolder holder, NotificationResponse response, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.response = response;
        this.position = position;

    }

    @Override
    public void onClick(View widget) {
        holder.description.setText(response.getMessages());
        String data;
        String messages = response.getMessages();
        data = AppUtils.newBuilder( messages).append(Html.fromHtml("<font color='black'> <u>Read Less</u></font>")).toString();
        // This replaces the text set above; applyLinkSpan needs the Read Less label already in the
        // view to find where the span goes.
        holder.description.setText(data);
        holder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.activity.getResources().getDimension(R.dimen.small_text_size));
        ReadLessSpan clickableSpan = new ReadLessSpan(ReadMoreSpan.this);
        adapter.applyLinkSpan(holder.description, "Read Less", clickableSpan,position);
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        super.updateDrawState(ds);
        // Both spans draw their label in this same fixed color over the default link paint.
        ds.setColor(Color.parseColor("#e2aa32"));
    }
}
