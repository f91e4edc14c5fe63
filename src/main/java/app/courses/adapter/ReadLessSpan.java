/*
 * Collapses a row shown in full: a tap resets the message text and rebinds the row through the
 * adapter, which cuts it back to 100 characters with Read More; the label is drawn in a fixed
 * color.
 */
package app.courses.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ReadLessSpan extends ClickableSpan {
    public final ReadMoreSpan readMoreSpan;


    public ReadLessSpan(ReadMoreSpan readMoreSpan) {
        this.readMoreSpan = readMoreSpan;
    }

    @Override
    public void onClick(View widget) {
       // This text is replaced by the rebind, which sets the text again.
       readMoreSpan.holder .description.setText(readMoreSpan.response.getMessages());
        NotificationAdapter.rebindNotification(readMoreSpan.adapter, readMoreSpan.response, readMoreSpan.holder, readMoreSpan.position);


    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#e2aa32"));
    }
}
