/*
 * Shows one post passed in through the fragment arguments: headline, HTML body, image, date and
 * tags. It also offers read-aloud, font-size cycling, bookmarking, sharing and adding notes.
 * newInstance stores the post, onCreateView reads it and binds the views, and onViewCreated fills
 * them, creates the speech engine, wires the click handlers and registers a clipboard listener.
 * Bookmark and note actions go through callApi with an endpoint string; createCall and
 * onResponseParsed use that same string to build the Retrofit call and to handle its reply. The
 * post, noteText and the view fields are shared state between these steps.
 */
package app.nordenix.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import com.renrolix.academy.app.Common.leftNavMenuItems.ArticleViewPagerActivity;
import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;
import com.renrolix.academy.app.NordeNix.Activity.ArticleDoseTag;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import app.ui.helpers.ViewUtils;
import app.adapter.TagsAdapter;
import app.callback.NoteTagsCallback;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;

/**
 * Implements NoteTagsCallback so the tag adapter can report taps to onTagSelected.
 */
public class ArticleDetailFragment extends BaseNetworkFragment implements NoteTagsCallback {
	public TextView titleView;
	public TextView descriptionView;
	public ImageView detailImage;
	public ImageView bookmarkImage;
	public ImageView listenImage;
	public ImageView fontImage;
	public TextView dateView;
	public ImageView shareImage;
	public RecyclerView tagsRecycler;
	
	public LinearLayout listenLayout;
	
	public LinearLayout fontLayout;
	
	public LinearLayout bookmarkLayout;
	
	public LinearLayout shareLayout;
	
	public LinearLayout backLayout;
	
	public Activity parentActivity;
	
	public Dialog noteDialog;
	
	/**
	 * Size in sp. The font button cycles it through 13, 15 and 17, and 13 is the starting size.
	 */
	public int fontSize = 13;
	
	public String category = "Articles";
	
	public PostResponse post;
	
	/**
	 * Set by the note dialog's submit handler just before callApi, and read by createCall for the
	 * notes endpoint.
	 */
	public String noteText;
	
	public String postType;
	
	public String postId;
	
	public TextToSpeech textToSpeech;
	
	public ClipboardManager clipboardManager;
	
	/**
	 * Kept in a field so onDestroyView can remove the same listener instance it registered.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
	
	public TagsAdapter tagsAdapter;
	
	public Locale hindiLocale;
	
	/**
	 * Starts empty, so setupTags hides the tag row when the post carries no tag list.
	 */
	public ArrayList<NoteTags> tags = new ArrayList<>();
	
	public ArticleDetailFragment() {
	}
	
	/**
	 * Loads required arguments
	 */
	private void loadArguments() {
		// Requires the "post" argument put there by newInstance; the lines after it dereference
		// the result directly.
		post = (PostResponse) getArguments().getSerializable("post");
		postType = post.getPost_type();
		postId = post.getId();
		AppPreferences.getInstance().getInt("language");
		// A null tag list keeps the empty default instead of replacing it.
		if (post.getPost_data().getTag() != null) {
			tags = post.getPost_data().getTag();
		}
		hindiLocale = new Locale("hi", "IN");
	}
	
	/**
	 * Binds resources to views.
	 */
	private void bindPost() {
		titleView.setText(post.getPost_headline());
		// API 24 and newer take the explicit legacy mode flag; older releases only have the
		// single-argument overload.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			descriptionView.setText(Html.fromHtml(post.getPost_data().getText().trim(), Html.FROM_HTML_MODE_LEGACY));
		} else {
			descriptionView.setText(Html.fromHtml(post.getPost_data().getText().trim()));
		}
		// Makes links inside the parsed HTML tappable; the next line gives them the blue link
		// colour.
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		descriptionView.setLinkTextColor(parentActivity.getResources().getColor(R.color.blue));
		AppUtils2.loadImage(parentActivity, post.getDisplay_picture(), parentActivity.getDrawable(R.mipmap.thumbnail_placeholder), detailImage);
		// The creation time arrives as a string and must parse as a long, or parseLong throws
		// NumberFormatException.
		String date = ViewUtils.formatDefaultDate(Long.parseLong(post.getCreation_time()));
		// Only non-guests get the icon set from is_bookmarked; for guests the icon stays as the
		// layout defines it.
		if (!AppUtils.isGuest("0")) {
			if (post.is_bookmarked()) {
				bookmarkImage.setImageResource(R.mipmap.yellowbookmarked);
			} else {
				bookmarkImage.setImageResource(R.drawable.ibt_bookmark);
			}
		}
		dateView.setText(getResources().getString(R.string.postedon) + " " + date);
	}
	
	/**
	 * Creates a new instance of the fragment
	 *
	 * @param post -> PostResponse object containing requires resources
	 *
	 * @return -> ArticleDetailFragment
	 */
	public static ArticleDetailFragment newInstance(PostResponse post) {
		// The post is serialized into the arguments so the fragment can read it back in
		// onCreateView.
		Bundle args = new Bundle();
		args.putSerializable("post", post);
		ArticleDetailFragment fragment = new ArticleDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Binds views
	 */
	private void bindViews(View root) {
		titleView = root.findViewById(R.id.ibt_dd_detail_title);
		descriptionView = root.findViewById(R.id.ibt_dd_detail_desc);
		detailImage = root.findViewById(R.id.ibt_dd_detail_iv);
		bookmarkImage = root.findViewById(R.id.article_bookmark);
		listenImage = root.findViewById(R.id.listen_iv);
		fontImage = root.findViewById(R.id.font_iv);
		dateView = root.findViewById(R.id.ibt_dd_detail_date);
		shareImage = root.findViewById(R.id.article_share_iv);
		tagsRecycler = root.findViewById(R.id.rv_tagging);
		// Tags scroll horizontally in normal (not reversed) order.
		tagsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		listenLayout = root.findViewById(R.id.listenClickLL);
		fontLayout = root.findViewById(R.id.fontClickLL);
		bookmarkLayout = root.findViewById(R.id.bookmarkClickLL);
		shareLayout = root.findViewById(R.id.shareClickLL);
		backLayout = root.findViewById(R.id.backClickLL);
		// Relies on loadArguments having filled tags already, which onCreateView guarantees by
		// calling it first.
		setupTags(tags);
	}
	
	/**
	 * Dismisses notes dialog if it is visible.
	 */
	public void dismissNoteDialog() {
		// The null check lets onDestroy and onDetach call this even when no dialog was ever
		// opened.
		if (noteDialog != null && noteDialog.isShowing())
			noteDialog.dismiss();
	}
	
	/**
	 * Changes font size of the description text
	 *
	 * @param fontSize -> size to be set in sp
	 */
	public void changeFontSize(TextView textView, int fontSize) {
		// The plain font icon marks the default size 13; any other size shows the changed icon.
		if (fontSize == 13) {
			fontImage.setImageResource(R.drawable.ic_action_font);
		} else {
			fontImage.setImageResource(R.drawable.ic_action_font_change);
		}
		textView.setTextSize(fontSize);
	}
	
	/**
	 * Overriding this method to make API call.
	 *
	 * @return -> Call object
	 */
	@Override
	public Call<String> createCall(String apiUrl, String postData, APIInterface retrofit) {
		// Builds the Retrofit call for the endpoint string passed to callApi. An unrecognised
		// endpoint returns null.
		switch (apiUrl) {
			case "https://app.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
				return retrofit.addBookmark(AppUtils.getUserId(), post.getId(), String.valueOf(1));
				
			case "https://app.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
				return retrofit.removeBookmark(AppUtils.getUserId(), post.getId(), String.valueOf(1));
			
			case "https://app.example/index.php/data_model/notes/notes/notes":
				// Sends the trimmed note text together with the post type and id that
				// loadArguments stored.
				return retrofit.addMyNotesData(AppUtils.getUserId(), noteText, postType, postId);
			
		}
		return null;
	}
	
	/**
	 * Setups view for tags
	 *
	 * @param noteTags -> ArrayList containing tags
	 */
	private void setupTags(ArrayList<NoteTags> noteTags) {
		// A null or empty list hides the recycler. Otherwise the adapter gets this fragment as its
		// tap callback.
		if (noteTags != null && noteTags.size() > 0) {
			tagsRecycler.setVisibility(View.VISIBLE);
			tagsAdapter = new TagsAdapter(activity, noteTags, this);
			tagsRecycler.setAdapter(tagsAdapter);
		} else {
			tagsRecycler.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Overriding this method to handle API response
	 *
	 * @param response -> JSONObject containing response
	 * @param apiUrl   -> URL of the API
	 * @param postData -> Data sent in the POST request
	 *
	 * @throws JSONException -> May contain JSON related error.
	 */
	@Override
	public void onResponseParsed(JSONObject response, String apiUrl, String postData, boolean isEncoded) throws JSONException {
		// Success means the status field equals the string "true". optString returns an empty
		// string when the field is missing, so a missing status counts as failure.
		switch (apiUrl) {
			case "https://app.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
				if (response.optString("status").equals("true")) {
					// Setting the flag to true makes the next bookmark tap call the remove
					// endpoint.
					updateBookmarkIcon(1);
					AppUtils.showMessage(response, "message", parentActivity, Toast.LENGTH_SHORT);
				}
				break;
			
			case "https://app.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
				if (response.optString("status").equals("true")) {
					post.setIs_bookmarked(false);
					PostResponse post = AppUtils.parseObject(response, "data", new Gson(), PostResponse.class);
					// Swaps the icon back and clears the flag, so the next tap adds the bookmark
					// again.
					updateBookmarkIcon(0);
					AppUtils.showMessage(response, "message", parentActivity, Toast.LENGTH_SHORT);
				} else {
					// getString throws JSONException if the failed reply has no message field.
					showErrorMessage(response.getString("message"), apiUrl, postData);
				}
				break;
			
			case "https://app.example/index.php/data_model/notes/notes/notes":
				if (response.optString("status").equals("true")) {
					// The server's message is shown whether the note was saved or not.
					AppUtils.showMessage(response, "message", parentActivity, Toast.LENGTH_SHORT);
				} else {
					AppUtils.showMessage(response, "message", parentActivity, Toast.LENGTH_SHORT);
				}
				break;
			
			
		}
	}
	
	/**
	 * Starts speaking the description text
	 */
	public void startSpeaking() {
		// Reads the displayed text, i.e. the HTML already converted to plain text. QUEUE_FLUSH
		// drops any speech still queued.
		setListenIcon(true);
		String data = descriptionView.getText().toString();
		textToSpeech.speak(data, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	/**
	 * Stops speaking
	 */
	public void stopSpeaking() {
		setListenIcon(false);
		// The null check lets this run even before onViewCreated has created the engine.
		if (textToSpeech != null) {
			textToSpeech.stop();
		}
	}
	
	/**
	 * Stops speaking; the argument is not used.
	 */
	public void onSpeechStopped(int id) {
		stopSpeaking();
	}
	
	/**
	 * Update Bookmark Icon based on status
	 *
	 * @param status -> 1 for bookmarked, 0 for not bookmarked
	 */
	public void updateBookmarkIcon(int status) {
		// Only 1 means bookmarked; any other value, e.g. 2, takes the not-bookmarked branch.
		if (status == 1) {
			bookmarkImage.setImageResource(R.mipmap.yellowbookmarked);
			post.setIs_bookmarked(true);
		} else {
			bookmarkImage.setImageResource(R.drawable.ibt_bookmark);
			post.setIs_bookmarked(false);
		}
	}
	
	/**
	 * Sets listen icon based on type
	 *
	 * @param speaking -> whether speaking text
	 */
	public void setListenIcon(boolean speaking) {
		if (speaking) {
			listenImage.setImageResource(R.drawable.ic_action_listen_play);
		} else {
			listenImage.setImageResource(R.drawable.ic_action_listen);
		}
	}
	
	/**
	 * Shows a dialog to add a note
	 */
	public void showNoteDialog(String copiedText) {
		// Each call builds a fresh dialog and replaces the field. Because it is not cancelable,
		// back presses and outside taps do not close it; only Cancel or Submit do.
		noteDialog = new Dialog(parentActivity);
		noteDialog.setCancelable(false);
		noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own shape show.
		noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		noteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
		noteDialog.setContentView(R.layout.add_notes_dialog);
		TextView title = noteDialog.findViewById(com.razorpay.R.id.title);
		TextView message = noteDialog.findViewById(R.id.TV1);
		final EditText text = noteDialog.findViewById(R.id.noteTV);
		Button cancel = noteDialog.findViewById(R.id.cancelBtn);
		Button submit = noteDialog.findViewById(R.id.submitBtn);
		title.setText(getResources().getString(R.string.add_notes));
		message.setText(getResources().getString(R.string.add_note_message));
		// Pre-filled with copied clipboard text, or left empty when opened from the note button.
		text.setText(copiedText);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dismissNoteDialog();
				} catch (Exception e) {
					AppUtils.logError(e, AppUtils.newBuilder("Dismiss: "));
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-blank note always passes. A blank one is submitted only if
				// AppUtils2.validateField returns true.
				if (!TextUtils.isEmpty(text.getText().toString().trim()) ? true : AppUtils2.validateField(text)) {
					// Stored before callApi so that createCall can read it. The dialog then closes
					// without waiting for the reply, whose message is shown later by
					// onResponseParsed.
					noteText = text.getText().toString().trim();
					callApi("https://app.example/index.php/data_model/notes/notes/notes", "", true, false, false);
					try {
						dismissNoteDialog();
					} catch (Exception e) {
						AppUtils.logError(e, AppUtils.newBuilder("Dismiss: "));
					}
				}
			}
		});
		// The dialog is not shown while the host activity is finishing.
		if (!parentActivity.isFinishing()) {
			noteDialog.show();
			
		}
		
	}
	
	
	/**
	 * Stores the host activity.
	 *
	 * @param context -> Context object
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast means the host must be an ArticleViewPagerActivity; any other host throws
		// ClassCastException here.
		parentActivity = (ArticleViewPagerActivity) context;
	}
	
	/**
	 * Called on creating the fragment
	 *
	 * @param savedInstanceState -> Bundle object
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Overriding to create view.
	 *
	 * @param inflater           -> LayoutInflater to be used
	 * @param container          -> A container used to modify the layout
	 * @param savedInstanceState -> Bundle Object
	 *
	 * @return -> A View object to be drawn
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// loadArguments must run before bindViews, because bindViews passes the loaded tags to
		// setupTags.
		View view = inflater.inflate(R.layout.ibt_fragment_article_daily_dose_detail, null);
		loadArguments();
		bindViews(view);
		return view;
	}
	
	/**
	 * Called when the fragment is destroyed
	 */
	@Override
	public void onDestroy() {
		// The note dialog is dismissed here and again in onDetach; dismissNoteDialog's checks make
		// the second call harmless.
		dismissNoteDialog();
		super.onDestroy();
	}
	
	/**
	 * Called when activity is paused
	 */
	@Override
	public void onPause() {
		// Stops speech and resets the icon, the same steps as stopSpeaking, so reading does not
		// continue off screen.
		setListenIcon(false);
		if (textToSpeech != null) {
			textToSpeech.stop();
		}
		super.onPause();
	}
	
	
	/**
	 * Called when fragment is detached from activity
	 */
	@Override
	public void onDetach() {
		dismissNoteDialog();
		super.onDetach();
	}
	
	/**
	 * Called when the fragment view is destroyed
	 */
	@Override
	public void onDestroyView() {
		// Unregisters the clipboard listener so copies made after the view is gone open no dialog.
		// It also shuts down the speech engine; onViewCreated creates a new one.
		if (clipboardManager != null && clipChangedListener != null) {
			clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
			clipChangedListener = null;
		}
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
		super.onDestroyView();
	}
	
	/**
	 * Overriding to bind views and manage clicks.
	 *
	 * @param view  -> View object
	 * @param bundle -> Bundle object
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle bundle) {
		super.onViewCreated(view, bundle);
		bindPost();
		// The engine starts asynchronously. onInit applies the Hindi locale only when
		// initialisation reports SUCCESS.
		textToSpeech = new TextToSpeech(parentActivity, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int i) {
				if (i == TextToSpeech.SUCCESS) {
					int result = textToSpeech.setLanguage(hindiLocale);
					if (result != TextToSpeech.LANG_MISSING_DATA) {
						// nothing is done with the result
					}
				}
				
				
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Non-guests get an empty note dialog; guests get a login toast.
				if (AppUtils.isGuest("0")) {
					Toast.makeText(parentActivity, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
				} else {
					showNoteDialog("");
				}
			}
		});
		listenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textToSpeech != null) {
					// isSpeaking decides the toggle: a tap during speech stops it, otherwise
					// reading starts.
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
			public void onClick(View v) {
				// Cycles 13 to 15 to 17 and back to 13; any other value is left unchanged.
				if (fontSize == 13) {
					fontSize = 15;
				} else if (fontSize == 15) {
					fontSize = 17;
				} else if (fontSize == 17) {
					fontSize = 13;
				}
				changeFontSize(descriptionView, fontSize);
			}
		});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isGuest("0")) {
					Toast.makeText(parentActivity, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
				} else {
					// Sharing goes through AppUtils2.sharePost with the post id.
					AppUtils2.sharePost(post.getId(), parentActivity);
				}
			}
		});
		bookmarkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isGuest("0")) {
					Toast.makeText(parentActivity, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
				} else {
					// The endpoint is picked from the current is_bookmarked flag. The flag and
					// icon change only when a successful reply arrives.
					if (post.is_bookmarked()) {
						callApi("https://app.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks", "", false, false, false);
					} else {
						callApi("https://app.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks", "", false, false, false);
					}
				}
			}
		});
		try {
			// While the view exists, each change to the clipboard can open the note dialog
			// pre-filled with the copied text.
			clipboardManager = (ClipboardManager) parentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
				public void onPrimaryClipChanged() {
					if (AppUtils.isGuest("0")) {
						Toast.makeText(parentActivity, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
					} else {
						final String pasteData;
						if (clipboardManager.hasPrimaryClip()) {
							ClipData clip = clipboardManager.getPrimaryClip();
							// Only the first clip item is used. Plain text is read directly; other
							// content goes through coerceToText.
							ClipData.Item itemData = clip.getItemAt(0);
							ClipDescription description = clip.getDescription();
							if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
								pasteData = itemData.getText().toString();
							} else {
								pasteData = itemData.coerceToText(parentActivity).toString();
							}
						} else {
							pasteData = "";
						}
						// Empty text shows a retry toast. Text equal to AppConstants.lastClip,
						// ignoring case, is skipped, so copying the same text again does not
						// reopen the dialog. lastClip is read through the class name, so its value
						// is shared across fragment instances.
						if (TextUtils.isEmpty(pasteData))
							Toast.makeText(parentActivity, getResources().getString(R.string.no_data_copy_try_again), Toast.LENGTH_SHORT).show();
						else if (AppConstants.lastClip.equalsIgnoreCase(pasteData)) {
							// same text as the last handled clip: ignore
						}
						else {
							AppConstants.lastClip = pasteData;
							showNoteDialog(pasteData);
						}
					}
				}
			};
			// Registered last, after clipboardManager and the listener are both assigned, since
			// the listener reads clipboardManager.
			clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Called to show Error message.
	 *
	 * @param message -> Error message to be shown
	 */
	@Override
	public void showErrorMessage(String message, String apiUrl, String postData) {
		// Shows the message as a short toast; the endpoint and post data are ignored.
		Toast.makeText(parentActivity, message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onTagSelected(NoteTags noteTag) {
		// Opens ArticleDoseTag for the tapped tag, marking the source as an article.
		Intent intent = new Intent(parentActivity, ArticleDoseTag.class);
		intent.putExtra("frag_type", "user_post_type_article");
		intent.putExtra("noteTags", noteTag);
		startActivity(intent);
	}
	
	public void shareLink(String postId, Activity activity) {
		// Builds a short dynamic link carrying postId in its query. On success it shares an HTML
		// and a plain-text message through AppUtils2.shareText; on failure it shows a toast.
		FirebaseDynamicLinks.getInstance().createDynamicLink()
				.setLink(Uri.parse("https://www.share.example/?postId=" + postId))
				.setDynamicLinkDomain("links.example")
				.setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
				.buildShortDynamicLink()
				.addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
					@Override
					public void onComplete(Task<ShortDynamicLink> task) {
						if (task.isSuccessful()) {
							Uri shortLink = task.getResult().getShortLink();
							// The two %s slots take the owner's name and then the short link. The
							// name comes from this fragment's post, not from the postId argument.
							String msg = "<p>Let's refer the post by %s on Scholar Exam App.<a href=\"%s\">Click Here</a>!</p>";
							String content = String.format(msg, post.getPost_owner_info().getName(), shortLink.toString());
							
							String unTextContent = "Let's refer the post by " + post.getPost_owner_info().getName() + " on Scholar App. Click on Link : " + shortLink.toString();
							String subject = "Scholar Post Reference";
							AppUtils2.shareText(activity, subject, unTextContent, content);
						} else {
							Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
}
