/*
 * Shows a chat screen that loads the current user's messages from Firebase Realtime Database and
 * keeps them updated. onCreate shows a progress bar, gets the root database reference and calls
 * fetchChatMessages. If the device reports a connected network, a value listener is attached to
 * the child node named by the user's id. Each change rebuilds messageMap and arrayListHoldinHash
 * from scratch, calls the onMessagesLoaded hook and hides the progress bar. The listener and its
 * reference are kept in chatRef and chatListener so onDestroy can detach them.
 */
package com.renrolix.academy.app.Profile.ChatSupport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.Profile.ChatSupport.BeanClasses.DataToSend;
import com.renrolix.academy.app.R;

import app.anim.AppPreferences;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MainActivityStartChat extends AppCompatActivity {
    public ProgressBar progress;

    public Intent intentAttachement,chooser;
    public BottomSheetDialog dialogCamAndPic;

    public StorageReference storageReference;
    public FirebaseDatabase firebaseDatabase;
    public DatabaseReference firebaseDbRef;
    public FirebaseStorage firebaseStorage;

    public String strSenderId;
    public HashMap<String, Object> messageMap = new HashMap<>();
    public ArrayList<HashMap<String, String>> arrayListHoldinHash = new ArrayList<>();

    public DataToSend objDataToSend;

    private DatabaseReference chatRef;
    private ValueEventListener chatListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_start_chat);
        progress = findViewById(R.id.progress);

        // Stays visible until onDataChange or onCancelled hides it; the no-network path never
        // hides it.
        progress.setVisibility(View.VISIBLE);

        firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseDbRef = firebaseDatabase.getReference();

        // setupListeners and initViews have empty bodies here, so fetchChatMessages is the only
        // call with an effect.
        setupListeners();
        initViews();
        fetchChatMessages();
    }

    private void initViews() {
    }

    private void setupListeners() {
    }

    private void fetchChatMessages() {
        if (isNetworkAvailable(MainActivityStartChat.this)) {
            DatabaseReference myChatRef = firebaseDbRef.child(AppPreferences.getInstance().getUser().getId());
            // Kept in a field so onDestroy can remove the listener from the same reference it was
            // added to.
            chatRef = myChatRef;
            chatListener = myChatRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A value listener receives the whole node on every change, so both
                    // collections are cleared first; otherwise each update would append duplicates
                    // of earlier messages.
                    messageMap.clear();
                    arrayListHoldinHash.clear();

                    for (DataSnapshot snapshot1 : dataSnapshot.getChildren()) {
                        messageMap.put(snapshot1.getKey(), snapshot1.getValue());
                    }
                    // every child except "Status" is collected as a message entry
                    for (Object key : messageMap.keySet()) {
                        if (!key.equals("Status")) {
                            // Assumes every non-"Status" child is a nested node; Firebase returns
                            // a plain value such as a String or Long for a leaf child, and this
                            // cast would then throw ClassCastException.
                            HashMap<String, String> splittingViaHashMap = (HashMap<String, String>) messageMap.get(key);
                            arrayListHoldinHash.add(splittingViaHashMap);
                        }
                    }
                    for (int i = 0; i < arrayListHoldinHash.size(); i++) {
                        // Field values are read as Strings; a field Firebase stored as a number
                        // comes back as a Long and fails when assigned to String.
                        String senderId = arrayListHoldinHash.get(i).get("SenderId");
                        String message = arrayListHoldinHash.get(i).get("Message");
                        String sTimestamp = arrayListHoldinHash.get(i).get("TimeStamp");
                        // Long.parseLong throws NumberFormatException when TimeStamp is absent
                        // (null) or not a whole number, which ends the callback before
                        // onMessagesLoaded and before the progress bar is hidden.
                        long longTimeStamp = Long.parseLong(sTimestamp);
                        String imageUrl = arrayListHoldinHash.get(i).get("ImageUrl");
                    }
                    // Empty hook, public and non-final, called after every rebuild with
                    // arrayListHoldinHash already filled.
                    onMessagesLoaded();
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Database errors, such as a denied read, end the listener; the user sees a
                    // toast and the spinner is removed.
                    Toast.makeText(MainActivityStartChat.this, "Server Error...Please try later", Toast.LENGTH_LONG).show();
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Both are null when the network check failed, since no listener was ever attached.
        if (chatRef != null && chatListener != null) {
            chatRef.removeEventListener(chatListener);
        }
        super.onDestroy();
    }

    public void onMessagesLoaded() {
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * ConnectivityManager, the array is null or no entry is connected.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager != null) {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cancelable dialog with no buttons; dismissing it leaves the activity open without retrying
     * the fetch.
     */
    private void showNoInternetDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.internet_error_message)
                .setIcon(R.drawable.ic_error_black_24dp)
                .setCancelable(true)
                .create()
                .show();
    }
}
