/*
 * Renders chat messages in one of two row layouts, chosen for the whole list by chatType: "trans"
 * gives a single-sided row, any other value gives a two-sided row where the side depends on who
 * sent the message. getItemViewType picks the type and onCreateViewHolder inflates the matching
 * holder. onBindViewHolder casts the holder back and passes it to bindTransChat or bindUserChat,
 * which read the message at that position from chats. Pictures load through context, which
 * onCreateViewHolder resets to the parent's context, and an empty picture falls back to the grey
 * profile drawable.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.Model.chatPojo;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {
    public ArrayList<chatPojo> chats;
    public String chatType;
    public static final String TAG= "LiveAdapter";
    public Context context;

    /**
     * Leaves chats, chatType and context null. chats and chatType must be assigned before the list
     * is laid out, because getItemCount and getItemViewType dereference them and would throw
     * NullPointerException.
     */
    public LiveChatAdapter() {
    }

    public LiveChatAdapter(Context context,String chatType, ArrayList<chatPojo> chats){
        this.context=context;
        this.chats=chats;
        this.chatType=chatType;
    }



    public static class ChatViewHolder extends RecyclerView.ViewHolder{
        public TextView userNameText;
        public TextView adminNameText;
        public TextView adminTimeText;
        public TextView userTimeText;
        public ImageView userImage;
        public ImageView adminImage;
        public TextView userMessage;
        public TextView adminMessage;
        public LinearLayout userLayout;
        public LinearLayout adminLayout;
        public TextView adminMessageView;

        public ChatViewHolder(View view) {
            super(view);
            userNameText=view.findViewById(R.id.tv_username1);
            adminNameText=view.findViewById(R.id.tv_username);
            adminTimeText=view.findViewById(R.id.tv_time);
            userTimeText=view.findViewById(R.id.tv_time1);
            userImage=view.findViewById(R.id.iv_user);
            adminImage=view.findViewById(R.id.iv_admin);
            userMessage=view.findViewById(R.id.tv_user);
            adminMessage=view.findViewById(R.id.tv_admin);
            userLayout=view.findViewById(R.id.ll_user);
            adminLayout=view.findViewById(R.id.ll_admin);
            adminMessageView=view.findViewById(R.id.messageAdminTextView);
        }
    }
    public static class TransChatViewHolder extends RecyclerView.ViewHolder{
        public TextView usernameView;
        public TextView timeView;
        public ImageView adminIcon;
        public TextView adminText;
        public LinearLayout adminLayout;

        public TransChatViewHolder(View view) {
            super(view);
            usernameView=view.findViewById(R.id.tv_username);
            timeView=view.findViewById(R.id.tv_time);
            adminIcon=view.findViewById(R.id.iv_admin);
            adminText=view.findViewById(R.id.tv_admin);
            adminLayout=view.findViewById(R.id.ll_admin);
        }
    }


    /**
     * Every position gets the same type: 1 only when chatType equals "trans" exactly, letter case
     * included, so "Trans" falls to 0 and the two-sided layout.
     */
    @Override
    public int getItemViewType(int position) {
         if(chatType.equals("trans"))
             return 1;
         else
         return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replacing context here means the bind methods load images with the inflating context,
        // even when the adapter was built without one.
        context=parent.getContext();
        if(viewType==1)
        {
            return new TransChatViewHolder( AppUtils.inflate(parent,R.layout.recycler_trans_chat_layout,parent,false));
        }
        else
        {
            return new ChatViewHolder(AppUtils.inflate(parent,R.layout.recycler_chat_layout,parent,false));
        }

    }

    /**
     * The message's picture must be non-null, because the empty check calls equals on it. A
     * non-empty value is loaded with the grey drawable as placeholder.
     */
    private void bindTransChat(TransChatViewHolder holder,int position){
        if(!chats.get(position).getProfile_picture().equals("")) {
            AppUtils2.loadImage(context, chats.get(position).getProfile_picture(), context.getDrawable(R.drawable.profile_grey), holder.adminIcon);
        }else  holder.adminIcon.setImageResource(R.drawable.profile_grey);

       holder.adminLayout.setVisibility(View.VISIBLE);
       holder.adminText.setText(chats.get(position).getMessage());
       holder.usernameView.setText(chats.get(position).getName());
       holder.timeView.setText(chats.get(position).getDate());
    }

    /**
     * A message goes to the user side only when its id belongs to the current user and its type is
     * not "admin" in any letter case. For example, the current user's own message typed "Admin" is
     * shown on the admin side.
     */
    public void bindUserChat(ChatViewHolder holder, int position){

        if (AppUtils.isCurrentUser(chats.get(position).getId()) && !chats.get(position).getType().equalsIgnoreCase("admin")) {

            // Each branch sets the visibility of both sides because holders are recycled. A holder
            // last bound to the other side would otherwise still show it.
            holder.adminLayout.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.userMessage.setVisibility(View.VISIBLE);
            holder.userMessage.setText(chats.get(position).getMessage().trim());

            holder.userNameText.setText(chats.get(position).getName());
            holder.userTimeText.setText(chats.get(position).getDate());
            // The user side shows the signed-in user's stored picture from AppPreferences, not the
            // picture carried by the message.
            if(!AppPreferences.getInstance().getUser().getProfile_picture().equals(""))
                AppUtils2.loadImage(context,AppPreferences.getInstance().getUser().getProfile_picture(),context.getDrawable(R.drawable.profile_grey),holder.userImage);
            else
                holder.userImage.setImageResource(R.drawable.profile_grey);
        }
        else {
            if(!chats.get(position).getProfile_picture().equals(""))
                AppUtils2.loadImage(context,chats.get(position).getProfile_picture(),context.getDrawable(R.drawable.profile_grey),holder.adminImage);
            else
                holder.adminImage.setImageResource(R.drawable.profile_grey);
            holder.userLayout.setVisibility(View.GONE);
            holder.userMessage.setVisibility(View.GONE);
            holder.adminLayout.setVisibility(View.VISIBLE);


            holder.adminMessageView.setText(chats.get(position).getMessage().trim());
            holder.adminNameText.setText(chats.get(position).getName());

            holder.adminTimeText.setText(chats.get(position).getDate());

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates a TransChatViewHolder for type 1 and a
        // ChatViewHolder otherwise, both decided by the same getItemViewType.
        if(getItemViewType(position)==1){
            bindTransChat((TransChatViewHolder) holder,position);
        }
        else {
            bindUserChat((ChatViewHolder) holder,position);
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }
}
