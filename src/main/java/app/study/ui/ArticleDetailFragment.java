/*
 * Shows one study concept as a readable article. The arguments packed by newInstance are read into
 * fields in onCreateView, then the views are bound, and onViewCreated renders the title, the HTML
 * description and the posting date before wiring the action rows. A TextToSpeech engine created
 * for each view reads the rendered description aloud, and the listen icon tracks whether it is
 * playing; the font row cycles the description size. A clipboard listener turns newly copied text
 * into a note dialog, whose submit keeps the draft and calls the inherited callApi. The engine and
 * the listener are released in onDestroyView, and the dialog is dismissed in onDestroy and
 * onDetach.
 */
package app.study.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;
import com.renrolix.academy.app.NordeNix.Activity.ArticleDoseTag;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Model.ConceptStudy;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.BaseNetworkFragment;
import app.ui.helpers.AppConstants;
import app.ui.helpers.ViewUtils;
import app.adapter.TagsAdapter;
import app.callback.NoteTagsCallback;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements NoteTagsCallback so that the TagsAdapter built in setupTags can report tag taps back
 * through onTagSelected.
 */
public class ArticleDetailFragment extends BaseNetworkFragment implements NoteTagsCallback {

    public TextView titleText;
    public TextView descriptionText;
    public TextView dateText;
    public ImageView detailImage;
    public ImageView shareIcon;
    public ImageView bookmarkIcon;
    public ImageView listenIcon;
    public ImageView fontIcon;
    /**
     * Set in onAttach and used as the Context for dialogs, intents, toasts and the speech engine.
     */
    public Activity activity33;
    public RecyclerView tagsRecycler;
    public LinearLayout listenLayout, fontLayout, bookmarkLayout, shareLayout, backLayout;
    public String searchText;
    public String courseId;
    public String courseType;
    public String courseTitle;
    public ConceptStudy concept;
    public TextToSpeech textToSpeech;
    public Locale hindiLocale;
    /**
     * Holds only 13, 15 or 17 once the font row has been tapped; 13 is the default and the only
     * size that applyFontSize shows with the plain font icon.
     */
    public int fontSize = 13;
    public String sectionTitle = "Articles";
    public ArrayList<NoteTags> tags = new ArrayList<>();
    public TagsAdapter tagsAdapter;
    public String conceptId;
    /**
     * Trimmed text from the last note submit that passed validation, set just before callApi runs.
     */
    public String noteDraft;
    public ClipboardManager clipboardManager;
    public Dialog noteDialog;
    /**
     * Kept as a field so that onDestroyView can unregister the same listener instance it added.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * Keys must match the ones newInstance wrote, spelling included. A "post" argument is required
     * because concept.getId() is dereferenced; when the concept has no tags, the empty default
     * list stays in place and setupTags hides the row.
     */
    private void loadArguments() {
        concept = (ConceptStudy) getArguments().getSerializable("post");
        courseId = getArguments().getString("caursesId");
        courseType = getArguments().getString("caursesType");
        courseTitle = getArguments().getString("caursesTitle");
        searchText = "";
        conceptId = concept.getId();
        AppPreferences.getInstance().getInt("language");
        if (concept.getTags() != null) {
            tags = concept.getTags();
        }
        // Passed to setLanguage once the speech engine reports a successful init.
        hindiLocale = new Locale("hi", "IN");
    }

    public ArticleDetailFragment() {

    }

    /**
     * true shows the playing drawable while speech runs, and false restores the idle drawable;
     * every start, stop and pause path goes through here.
     */
    public void setListenIcon(boolean played) {
        if (played) {
            listenIcon.setImageResource(R.drawable.ic_action_listen_play);
        } else {
            listenIcon.setImageResource(R.drawable.ic_action_listen);
        }
    }

    /**
     * Needs the views from bindViews. The description is trimmed before HTML parsing, API 24 and
     * later use the flags overload, and LinkMovementMethod makes the parsed links clickable.
     */
    private void showConcept() {
        titleText.setText(concept.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionText.setText(Html.fromHtml(concept.getDescription().trim(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionText.setText(Html.fromHtml(concept.getDescription().trim()));
        }
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionText.setLinkTextColor(activity33.getResources().getColor(R.color.blue));
        // The created time is stored in seconds
        Long date = Long.parseLong(concept.getCreated())*1000;
        // date is now in milliseconds, e.g. a created value of "60" gives 60000; a created string
        // that is not a plain integer makes the parse above throw NumberFormatException.
        String notesDate = ViewUtils.formatDefaultDate(date);
        dateText.setText(getResources().getString(R.string.postedon)+" "+notesDate);
    }

    /**
     * Packs the values into fragment arguments so they survive recreation; the same key names are
     * read in loadArguments and reused as extras in onTagSelected.
     */
    public static ArticleDetailFragment newInstance(ConceptStudy post, String courseId, String courseTitle, String courseType) {
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        args.putString("caursesId", courseId);
        args.putString("caursesType", courseType);
        args.putString("caursesTitle", courseTitle);
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also hides the image, bookmark, share and back rows. The layout manager uses the base class
     * activity field, so that field must already be set when this runs.
     */
    private void bindViews(View v) {
        titleText = v.findViewById(R.id.ibt_dd_detail_title);
        descriptionText = v.findViewById(R.id.ibt_dd_detail_desc);
        detailImage = v.findViewById(R.id.ibt_dd_detail_iv);
        detailImage.setVisibility(View.GONE);
        bookmarkIcon = v.findViewById(R.id.article_bookmark);
        listenIcon = v.findViewById(R.id.listen_iv);
        fontIcon = v.findViewById(R.id.font_iv);
        dateText = v.findViewById(R.id.ibt_dd_detail_date);
        shareIcon = v.findViewById(R.id.article_share_iv);
        tagsRecycler = v.findViewById(R.id.rv_tagging);
        // Horizontal, so tag chips scroll sideways in a single row.
        tagsRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        listenLayout = v.findViewById(R.id.listenClickLL);
        fontLayout = v.findViewById(R.id.fontClickLL);
        bookmarkLayout = v.findViewById(R.id.bookmarkClickLL);
        bookmarkLayout.setVisibility(View.GONE);
        shareLayout = v.findViewById(R.id.shareClickLL);
        shareLayout.setVisibility(View.GONE);
        backLayout=v.findViewById(R.id.backClickLL);
        backLayout.setVisibility(View.GONE);


        // tags was already filled by loadArguments, which is why onCreateView calls that first.
        setupTags(tags);
    }

    /**
     * A null or empty list hides the recycler; otherwise a new adapter is attached, with this
     * fragment as its tap callback.
     */
    private void setupTags(ArrayList<NoteTags> hashtags) {
        if (hashtags != null && hashtags.size() > 0) {
            tagsRecycler.setVisibility(View.VISIBLE);
            tagsAdapter = new TagsAdapter(activity, hashtags, this);
            tagsRecycler.setAdapter(tagsAdapter);
        } else {
            tagsRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTagSelected(NoteTags noteTags) {
        // Forwards the tapped tag with the course fields under the same keys as the arguments,
        // plus a frag_type value that marks the article study type.
        Intent intent = new Intent(activity33, ArticleDoseTag.class);
        intent.putExtra("frag_type", "study_type_article");
        intent.putExtra("noteTags", noteTags);
        intent.putExtra("caursesId", courseId);
        intent.putExtra("caursesTitle", courseTitle);
        intent.putExtra("caursesType", courseType);
        startActivity(intent);
    }

    /**
     * Speaks the displayed text, so HTML markup is already stripped; QUEUE_FLUSH drops anything
     * still queued. It is only reached from the listen row after a null check.
     */
    public void startSpeaking() {
        setListenIcon(true);
        String string = descriptionText.getText().toString();
        textToSpeech.speak(string, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void stopSpeaking() {
        // The icon is reset even when the engine is null, which is the case after onDestroyView.
        setListenIcon(false);
        if (textToSpeech != null) {
            textToSpeech.stop();
        }

    }

    /**
     * Treats the end of speech like a manual stop; the int argument is not read.
     */
    public void onSpeechCompleted(int i) {
        stopSpeaking();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host Context is an Activity, otherwise the cast throws ClassCastException.
        this.activity33 = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View MainView = inflater.inflate(R.layout.study_fragment_article_detail, null);
        // Arguments must be loaded before bindViews, because setupTags reads tags.
        loadArguments();
        bindViews(MainView);
        return MainView;
    }

    @Override
    public void onDestroyView() {
        // shutdown releases the engine, and nulling it makes later stop calls and listen taps
        // no-ops. Removing the listener stops clipboard events from reaching a fragment that no
        // longer has views.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
            clipChangedListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // dismissDialog2 checks isShowing, so calling it again from onDetach does no harm.
        dismissDialog2();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        dismissDialog2();
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops speech and resets the icon, so the icon never shows playing for
        // a paused screen.
        setListenIcon(false);
        if (textToSpeech != null) textToSpeech.stop();
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showConcept relies on the views bound in onCreateView.
        showConcept();

        // Initialisation is asynchronous; onInit applies hindiLocale only after the engine reports
        // SUCCESS.
        textToSpeech = new TextToSpeech(activity33, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                if (i == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(hindiLocale);
                    if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {

                    }
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a toast instead of the empty note dialog.
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity33, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                showNoteDialog("");
            }
        });
        listenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textToSpeech != null) {
                    // Toggles on the engine's own speaking state rather than on the icon.
                    if (textToSpeech.isSpeaking()) {
                        stopSpeaking();
                    } else {
                        startSpeaking();
                    }
                }
            }
        });

        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles through the three text sizes
                if (fontSize == 13) {
                    fontSize = 15;
                } else if (fontSize == 15) {
                    fontSize = 17;
                } else if (fontSize == 17) {
                    fontSize = 13;
                }
                // Worked cycle: 13 to 15, 15 to 17, 17 back to 13; any other value would stay
                // unchanged and still be applied.
                applyFontSize(descriptionText, fontSize);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity33, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shares by the concept id, not by the article text.
                AppUtils2.sharePost(concept.getId(), activity33);
            }
        });

        // Any exception while getting the clipboard or registering the listener is swallowed, so
        // the rest of the screen keeps working without clipboard notes.
        try {
            clipboardManager = (ClipboardManager)
                    activity33.getSystemService(Context.CLIPBOARD_SERVICE);

            // Offers newly copied text as a note
            clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // Guests get this toast on every clip change while the view exists.
                    if (AppUtils.isGuest("0")) {
                        Toast.makeText(activity33, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String pasteData = "";
                    // Only the first clip item is read: plain text directly, and any other type
                    // coerced to text.
                    if (clipboardManager.hasPrimaryClip()) {
                        ClipData clipData = clipboardManager.getPrimaryClip();
                        ClipData.Item item = clipData.getItemAt(0);
                        if (clipData.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            pasteData = item.getText().toString();
                        } else {
                            pasteData = item.coerceToText(activity33).toString();
                        }
                    }

                    // Covers both an absent clip and one whose text is empty.
                    if (TextUtils.isEmpty(pasteData)) {
                        Toast.makeText(activity33, getResources().getString(R.string.no_data_copy_try_again), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // lastClipText is static and shared, so repeating the same text, ignoring
                    // case, does not reopen the dialog; copying "Cell" and then "cell" opens it
                    // once.
                    if (AppConstants.lastClipText.equalsIgnoreCase(pasteData)) {
                        return;
                    }
                    AppConstants.lastClipText = pasteData;
                    showNoteDialog(pasteData);

                }
            };
            clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        } catch (Exception exception) {
        }
    }

    /**
     * Builds a fresh dialog on each call and replaces the noteDialog reference. It is not
     * cancelable, so Cancel and Submit are the only ways out; copiedData prefills the note, and an
     * empty string leaves it blank.
     */
    public void showNoteDialog(String copiedData) {
        noteDialog = new Dialog(activity33);
        noteDialog.setCancelable(false);
        noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        noteDialog.setContentView(R.layout.add_notes_dialog);

        // The title view is looked up with an id from another package's R class.
        TextView titleTV = noteDialog.findViewById(com.razorpay.R.id.title);
        TextView titleTV2 = noteDialog.findViewById(R.id.TV1);
        EditText noteTV = noteDialog.findViewById(R.id.noteTV);
        Button cancelBtn = noteDialog.findViewById(R.id.cancelBtn);
        Button submitBtn = noteDialog.findViewById(R.id.submitBtn);

        titleTV.setText(getResources().getString(R.string.add_notes));
        titleTV2.setText(getResources().getString(R.string.add_note_message));
        noteTV.setText(copiedData);


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismissDialog2();
                } catch (Exception ex) {
                    AppUtils.logError(ex, AppUtils.newBuilder("Dismiss: "));
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = true;
                // validateField runs only for blank text, and its result decides; non-blank text
                // is always valid.
                if (TextUtils.isEmpty(noteTV.getText().toString().trim())) {
                    isValid = AppUtils2.validateField(noteTV);
                }
                if (isValid) {
                    // The draft must be stored before callApi so that it is set when the request
                    // is built.
                    noteDraft = noteTV.getText().toString().trim();
                    callApi("https://application.learning.example/index.php/data_model/notes/notes/notes", "", true,
                            false, false);
                    try {
                        // The dialog closes once the request has been started, whatever the
                        // request's outcome.
                        dismissDialog2();
                    } catch (Exception ex) {
                        AppUtils.logError(ex, AppUtils.newBuilder("Dismiss: "));
                    }
                }
            }
        });
        // Showing a dialog on a finishing activity can throw, so it is skipped then.
        if (!activity33.isFinishing()) {
            noteDialog.show();
        }
    }

    /**
     * Safe with no dialog created yet, and it only dismisses one that is showing.
     */
    public void dismissDialog2() {
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.dismiss();
        }
    }

    /**
     * The icon is plain only at 13; setTextSize with one argument treats the value as sp.
     */
    public void applyFontSize(TextView article, int yourSize) {

        if (yourSize == 13)
            fontIcon.setImageResource(R.drawable.ic_action_font);
        else
            fontIcon.setImageResource(R.drawable.ic_action_font_change);
        article.setTextSize(yourSize);
    }

    @Override
    public Call<String> createCall(String url, String id, APIInterface apiManager) {
        // This screen builds no requests of its own
        switch (url) {
            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String action, boolean fromCache) throws JSONException {
        // No response is handled here
        switch (url) {
        }
    }

    /**
     * Errors reported by the base class network flow appear as a short toast.
     */
    @Override
    public void showErrorMessage(String errorMessage, String cancelButton, String url) {
        Toast.makeText(activity33, errorMessage, Toast.LENGTH_SHORT).show();
    }

}
