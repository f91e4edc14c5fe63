/*
 * Shows the user's saved notes in a paged list and lets the user open, edit or delete each one
 * through the MyNotesCallback methods. All server traffic goes through one ApiRequester.
 * loadNotes, the delete confirmation and the edit dialog each pass a request URL as the request
 * type. createCall turns that URL into a Retrofit call built from the fields last_post_id, noteId
 * and editedNote, and onResponseParsed switches on the same URL to handle the reply. Those fields
 * must be set before sendRequest is called, because createCall reads them rather than taking
 * arguments. Paging uses a cursor: last_post_id is the id of the last note received, and isReload
 * decides whether a reply is appended or replaces the list.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MyNotesResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;
import app.ui.helpers.AppConstants;
import app.adapter.NotesAdapter;
import app.callback.MyNotesCallback;
import com.google.gson.Gson;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MyNotesActivity extends AppCompatActivity implements ApiRequester.ApiCallback, MyNotesCallback {

    public Context context;
    public RecyclerView notesRecyclerView;
    public TextView noDataText;
    public NestedScrollView contentScrollView;
    public NotesAdapter notesAdapter;
    /**
     * last_post_id is the paging cursor: null asks for the first page, otherwise it holds the id
     * of the last note parsed. noteId and editedNote carry the target and new text of the next
     * delete or edit request into createCall.
     */
    public String last_post_id, noteId, editedNote;
    public ApiRequester notesLoader;
    public ArrayList<MyNotesResponse> myNotesResponses = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Set only by a drag gesture and cleared as soon as a page load starts, so each further page
     * needs a fresh drag.
     */
    public boolean userScrolled = false;
    public int page_number = 1;
    /**
     * True means the next get_notes reply is appended to myNotesResponses; false means the list is
     * cleared before the reply is added.
     */
    public boolean isReload = false;
    public ImageView emptyImageView;
    public Dialog dialog;
    public int visibleThreshold = 5, visibleItemCount, lastVisibleItem, firstVisibleItem, errorCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_notes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        // This activity implements ApiRequester.ApiCallback, so request building and replies come
        // back to createCall, onResponseParsed and showErrorMessage below.
        notesLoader = new ApiRequester(this, this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        notesRecyclerView = (RecyclerView) findViewById(R.id.recycler_notes);
        // Nested scrolling is turned off on the list so that the enclosing NestedScrollView
        // handles the scroll.
        notesRecyclerView.setNestedScrollingEnabled(false);
        noDataText = (TextView) findViewById(R.id.tv_no_data_found);
        contentScrollView = (NestedScrollView) findViewById(R.id.ll_main);
        emptyImageView = (ImageView) findViewById(R.id.imageIV);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        notesRecyclerView.setLayoutManager(layoutManager);

        notesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    userScrolled = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked for reaching the end.
                if (dy > 0) {
                    // The sum tested below is the attached child count plus the first visible
                    // position, compared with the adapter's item count. For example, with 20
                    // items, 6 attached children and the first visible at position 14, 6 + 14 = 20
                    // and the next page is requested.
                    firstVisibleItem = layoutManager.getChildCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.getItemCount();
                    // load the next page once the user has scrolled to the end of the list
                    if (userScrolled && (firstVisibleItem + visibleItemCount == lastVisibleItem)) {
                        page_number++;
                        userScrolled = false;
                        refreshNotes();
                    }
                }
            }
        });
    }

    /**
     * Marks the next reply as an appended page and loads it without a progress indicator.
     */
    private void refreshNotes() {
        isReload = true;
        loadNotes(false);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onDestroy() {
        // Closes an open edit dialog so it is not left attached to the destroyed activity's
        // window.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        last_post_id = null;
        isReload = false;
        loadNotes(true);
    }

    @Override
    public void onNotesFetched(MyNotesResponse response) {
        ArrayList articleDataList = new ArrayList<>();
        articleDataList.add(response.getArticleData());
        Bundle bundle = new Bundle();
        bundle.putInt("pos", 0);
        bundle.putSerializable("articlePos", response.getArticleData());
        bundle.putSerializable("articleList", articleDataList);
        startActivity(new Intent(context, ArticleViewPagerActivity.class).putExtras(bundle));
    }

    @Override
    public void onNotesUpdated(MyNotesResponse response) {
        showEditDialog(response.getNoteData(), response);

    }

    @Override
    public void onNotesFailed(final MyNotesResponse response) {


        DialogUtils.showConfirmDialog(context, getResources().getString(R.string.delete_note),
                getResources().getString(R.string.are_you_sure_delete_note),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel), true, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        noteId = response.getId();
                        notesLoader.sendRequest("https://api.learning.example/index.php/data_model/notes/notes/delete_my_notes", "", true);

                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * progress is passed straight to ApiRequester. Callers set last_post_id and isReload before
     * calling, because the reply handling depends on them.
     */
    public void loadNotes(boolean progress) {
        notesLoader.sendRequest("https://api.learning.example/index.php/data_model/notes/notes/get_notes_my_notes", "", progress);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow and the back button both leave through goBack.
        goBack();
        return true;
    }

    public void showEditDialog(String noteText, final MyNotesResponse note) {
        dialog = new Dialog(context);
        // Back presses and outside touches do not close the dialog; only Cancel or a Submit that
        // passes the check closes it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setContentView(R.layout.add_notes_dialog);
        TextView dialogTitle = dialog.findViewById(R.id.title);
        TextView dialogTV1 = dialog.findViewById(R.id.TV1);
        final EditText notesTV = dialog.findViewById(R.id.noteTV);
        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
        Button submitBtn = dialog.findViewById(R.id.submitBtn);
        dialogTitle.setText(getResources().getString(R.string.edit_notes));
        dialogTV1.setText(getResources().getString(R.string.edit_note_message));
        notesTV.setText(noteText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismissDialog();
                } catch (Exception e) {
                    AppUtils.logError(e, AppUtils.newBuilder("Dismiss: "));
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty text always proceeds. For blank text the decision is left to
                // AppUtils2.validateField.
                boolean proceed = true;
                if (TextUtils.isEmpty(notesTV.getText().toString().trim())) {
                    proceed = AppUtils2.validateField(notesTV);
                }
                if (proceed) {
                    // Both fields are set before sendRequest because createCall reads them when it
                    // builds the edit call.
                    noteId = note.getId();
                    editedNote = notesTV.getText().toString().trim();
                    notesLoader.sendRequest("https://api.learning.example/index.php/data_model/notes/notes/edit_my_notes", "", true);
                    try {
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the reply; the outcome appears later as a toast from onResponseParsed.
                        dismissDialog();
                    } catch (Exception e) {
                        AppUtils.logError(e, AppUtils.newBuilder("Dismiss: "));
                    }

                }
            }
        });
        // Showing a dialog on a finishing activity can throw a window-token error, so it is
        // skipped in that case.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        // The null and isShowing checks make calls with no dialog, or with one already closed, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public Call<String> createCall(String requestType, String serviceTag, APIInterface apiInterface) {
        // The user id is read from AppUtils on each call. The first page sends a null
        // last_post_id. A delete with no noteId sends an empty string. Any unknown request type
        // yields null.
        switch (requestType) {
            case "https://api.learning.example/index.php/data_model/notes/notes/get_notes_my_notes":
                return apiInterface.getMyNotesData(AppUtils.getUserId(), last_post_id);
            case "https://api.learning.example/index.php/data_model/notes/notes/delete_my_notes":
                return apiInterface.deleteMyNotesData(AppUtils.getUserId(), noteId != null ? noteId : "");
            case "https://api.learning.example/index.php/data_model/notes/notes/edit_my_notes":
                return apiInterface.editMyNotesData(AppUtils.getUserId(), editedNote, noteId);
            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject response, String requestType, String serviceTag, boolean fromCache) throws JSONException {
        switch (requestType) {
            case "https://api.learning.example/index.php/data_model/notes/notes/delete_my_notes":
                JSONObject jsonObject = response;
                // The status goes through optString, so either boolean true or the string "true"
                // passes. A missing status becomes an empty string and takes the error branch.
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    // After a successful delete the list is reloaded from the first page and
                    // replaced, with no progress indicator.
                    last_post_id = null;
                    isReload = false;
                    loadNotes(false);
                } else {
                    // getString throws JSONException when "message" is absent, and this method
                    // passes it on to its caller.
                    showErrorMessage(response.getString("message"), requestType, serviceTag);
                }
                break;
            case "https://api.learning.example/index.php/data_model/notes/notes/edit_my_notes":
                jsonObject = response;
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                    last_post_id = null;
                    isReload = false;
                    loadNotes(false);
                } else {
                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
                break;
            case "https://api.learning.example/index.php/data_model/notes/notes/get_notes_my_notes":
                JSONArray jsonArray;
                jsonObject = response;
                // optBoolean accepts true or "true"; a missing or other value counts as failure.
                if (jsonObject.optBoolean("status")) {
                    jsonArray = jsonObject.getJSONArray("data");
                    AppConstants.lastMessage = "";
                    if (jsonArray.length() > 0) {
                        errorCount = 0;
                        // The first page, or a reload after resume, edit or delete, replaces the
                        // list; a scroll-triggered page is appended.
                        if (!isReload) {
                            myNotesResponses.clear();
                        }
                        visibleThreshold = jsonArray.length() - (9 + 1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.get(i) != null) {
                                // Each element is parsed with Gson, and last_post_id moves to each
                                // parsed id, so after the loop it holds the final note's id. For
                                // example, ids 31, 30, 29 leave 29 as the cursor for the next
                                // page.
                                MyNotesResponse liveArticlesClass =
                                        AppUtils.parseArrayItem(jsonArray, i, new Gson(), MyNotesResponse.class);
                                myNotesResponses.add(liveArticlesClass);
                                last_post_id = liveArticlesClass.getId();
                            }
                        }

                        // A new adapter is built over the whole accumulated list each time a page
                        // arrives.
                        showNotes(myNotesResponses);
                    } else {
                        // An empty first page shows the no-data view. An empty later page, where
                        // the cursor is already set, leaves the shown list unchanged, so paging
                        // simply stops.
                        if (last_post_id == null) {
                            showNotes(null);
                        }
                    }
                } else {
                    // On a failed fetch, the no-data view and the toast both appear only when the
                    // cursor is null, that is on the first page.
                    showErrorMessage(jsonObject.optString("message"), requestType, serviceTag);
                    if (last_post_id == null)
                        Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String requestType, String serviceTag) {
        // Edit and delete failures show the message as a toast. A failed fetch only changes the
        // view when no page has loaded yet.
        switch (requestType) {
            case "https://api.learning.example/index.php/data_model/notes/notes/edit_my_notes":
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            case "https://api.learning.example/index.php/data_model/notes/notes/delete_my_notes":
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            case "https://api.learning.example/index.php/data_model/notes/notes/get_notes_my_notes":
                if (last_post_id == null)
                    showNotes(null);
                break;

        }
    }

    public void goBack() {
        // Runs any shared-element return transition before the activity finishes.
        supportFinishAfterTransition();


    }

    private void showNotes(ArrayList<MyNotesResponse> myNotesResponses) {
        // A null list and an empty list both hide the content and show the no-data text.
        if (myNotesResponses != null) {
            if (myNotesResponses.size() > 0) {
                contentScrollView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                notesAdapter = new NotesAdapter(context, myNotesResponses);
                notesRecyclerView.setAdapter(notesAdapter);
            } else {
                contentScrollView.setVisibility(View.GONE);
                noDataText.setText(getResources().getString(R.string.no_data_found));
                noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            contentScrollView.setVisibility(View.GONE);
            noDataText.setText(getResources().getString(R.string.no_data_found));
            noDataText.setVisibility(View.VISIBLE);
        }
    }
}
