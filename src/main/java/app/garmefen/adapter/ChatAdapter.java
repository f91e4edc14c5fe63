/*
 * Renders chat messages with one of two row layouts. Items whose type is "2" use the sender
 * layout; every other item uses the receiver layout. getItemViewType turns each item into SENDER
 * or RECIEVER, onCreateViewHolder inflates the matching holder, and onBindViewHolder calls that
 * holder's bindMessage, which reads the list by position. Both holders show the message text and a
 * create time converted from seconds. They show "N/A" when the time is empty or cannot be parsed.
 */
package app.garmefen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.garmeFen.model.ChatQuery;

import app.anim.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    /**
     * Set from the parent on each onCreateViewHolder call; it is null until the first row is
     * created.
     */
    public Context context;

    /**
     * Returned as view types, so the two values must stay distinct.
     */
    public int SENDER = 1;
    public int RECIEVER = 2;

    public ArrayList<ChatQuery> chatList;

    public ChatAdapter(ArrayList<ChatQuery> chatList) {
        this.chatList = chatList;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        // Any view type other than SENDER gets the receiver layout.
        if (viewType == SENDER) {
            return new SenderViewHolder(AppUtils.inflate(parent, R.layout.chat_sender, parent, false));
        } else {
            return new ReceiverViewHolder(AppUtils.inflate(parent, R.layout.chat_reciever, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type "2" maps to SENDER, whose own value is 1, so the two numberings differ.
        // getType must be non-null.
        if (chatList.get(position).getType().equalsIgnoreCase("2")) {
            return SENDER;
        } else {
            return RECIEVER;
        }
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {

        holder.bindMessage(position);

    }


    /**
     * A shared base lets onBindViewHolder call bindMessage without knowing which layout was
     * inflated.
     */
    public abstract class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindMessage(int position);
    }

    public class ReceiverViewHolder extends ChatViewHolder {

        public TextView messageText;
        public TextView timeText;
        public ReceiverViewHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.reciever_chat);
            timeText = itemView.findViewById(R.id.reciever_chat_time);
        }

        @Override
        public void bindMessage(int position) {

            messageText.setText(chatList.get(position).getText());
            // TextUtils.isEmpty treats both null and "" as missing.
            if (TextUtils.isEmpty(chatList.get(position).getCreateDate())) {
                timeText.setText("N/A");
            } else {
                try {
                    // create date is in seconds
                    long time = Long.parseLong(chatList.get(position).getCreateDate()) * 1000L;
                    // A value of "90" becomes 90000 ms. The calendar uses the default time zone;
                    // the locale passed here does not affect the text shown.
                    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                    calendar.setTimeInMillis(time);
                    Date timeis = calendar.getTime();

                    // Formats in the device's default locale and style.
                    DateFormat format = DateFormat.getDateTimeInstance();
                    String date = format.format(timeis);
                    timeText.setText(date);
                } catch(Exception e) {
                    // A non-numeric create date throws while parsing and lands here.
                    timeText.setText("N/A");
                }

            }

        }
    }

    /**
     * Same binding as the receiver holder, but against the sender layout's view ids.
     */
    public class SenderViewHolder extends ChatViewHolder {

        public TextView messageText;
        public TextView timeText;
        public SenderViewHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.sender_chat);
            timeText = itemView.findViewById(R.id.sender_chat_time);
        }

        @Override
        public void bindMessage(int position) {

            messageText.setText(chatList.get(position).getText());
            if (TextUtils.isEmpty(chatList.get(position).getCreateDate())) {
                timeText.setText("N/A");
            } else {
                try {
                    // create date is in seconds
                    long time = Long.parseLong(chatList.get(position).getCreateDate()) * 1000L;
                    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                    calendar.setTimeInMillis(time);
                    Date timeis = calendar.getTime();

                    DateFormat format = DateFormat.getDateTimeInstance();
                    String date = format.format(timeis);
                    timeText.setText(date);
                } catch(Exception e) {
                    timeText.setText("N/A");
                }
            }
        }
    }
}
