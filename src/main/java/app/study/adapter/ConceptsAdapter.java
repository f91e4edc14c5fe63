/*
 * RecyclerView adapter for a list of study concepts, with a header row at position 0. It works in
 * one of two modes chosen by the constructor: a list of FileMeta or a list of ConceptStudy.
 * Wherever fileMetas is non-null the FileMeta mode wins, and the item row at adapter position i
 * reads list index i - 1. A bookmark tap records the item id, its position and its holder in
 * shared fields, then sends an add or remove request through ApiRequester. On the ApiCallback
 * side, createCall and onResponseParsed answer for the same path strings and use those fields to
 * build the call and to update the icon and model.
 */
package app.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.network.endpoints.ApiRequester;

import com.renrolix.academy.app.Model.FileMeta;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Study.Model.ConceptStudy;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ConceptsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback {


    public static final String TAG = "ConceptsAdapter";
    /**
     * Header rows use type 0 and item rows type 2; onCreateViewHolder returns null for any other
     * type, which getItemViewType never produces.
     */
    public int VIEW_TYPE_ITEM = 2;
    public int VIEW_TYPE_FIRST_ITEM = 0;
    public Context context;
    public Activity activity;
    public ArrayList<FileMeta> fileMetas;
    public ArrayList<ConceptStudy> concepts;
    public ApiRequester bookmarkHelper;
    public ConceptViewHolder clickedHolder;
    public String clickedId;
    public int clickedPosition;

    public ConceptsAdapter(Context context,ArrayList<ConceptStudy> concepts) {
        this.context = context;
        this.concepts = concepts;
        this.activity = (Activity) context;
        this.bookmarkHelper = new ApiRequester(this, context);

    }

    /**
     * Both paths send the user id and clickedId, so clickedId must be set by a tap before the
     * request is built; any other path gives null.
     */
    @Override
    public Call<String> createCall(String callPath, String param, APIInterface apiInterface) {
        switch (callPath) {
            case "https://app.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                return apiInterface.addBookmark(AppUtils.getUserId(), clickedId, String.valueOf(2));
            case "https://app.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                return apiInterface.removeBookmark(AppUtils.getUserId(), clickedId, String.valueOf(2));
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;

        AppUtils.log("onCreateViewHolder: ", i);

        if (i == VIEW_TYPE_FIRST_ITEM) {
            View view = AppUtils.inflate(viewGroup,R.layout.item_conceptupper, viewGroup, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (i == VIEW_TYPE_ITEM) {
            View vittem;
            // The FileMeta constructor never sets context, so that mode must inflate from
            // activity.
            if (fileMetas != null)
                vittem = View.inflate(activity, R.layout.ibt_single_item_study_concept, null);
            else
                vittem = View.inflate(context, R.layout.ibt_single_item_study_concept, null);
            viewHolder = new ConceptViewHolder(vittem);

        } else {
            viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ConceptViewHolder) {
            final ConceptViewHolder holderVD = (ConceptViewHolder) viewHolder;

            if (fileMetas != null) {
                holderVD.tvHeading.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The description is trimmed and parsed as HTML, using the mode-flag form of
                    // fromHtml on Android N and later and the single-argument form below it.
                    holderVD.tvDescription.setText(Html.fromHtml(fileMetas.get(i - 1).getDescription().trim(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holderVD.tvDescription.setText(Html.fromHtml(fileMetas.get(i - 1).getDescription().trim()));
                }
                // LinkMovementMethod makes links in the parsed HTML respond to taps.
                holderVD.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
                holderVD.tvDescription.setLinkTextColor(activity.getResources().getColor(R.color.blue));
                holderVD.tvTitle.setText(fileMetas.get(i - 1).getTitle());
                // The header takes position 0, so the adapter position doubles as the 1-based item
                // number: the first file, at position 1, shows "1".
                holderVD.tvNumber.setText(String.valueOf(i));

                // The holder is stored as the icon's tag so the click handler can get it back from
                // the tapped view.
                holderVD.ivBookmark.setTag(holderVD);

                // Only "1", in any case, counts as bookmarked; any other value shows the empty
                // icon.
                if (fileMetas.get(i - 1).getIs_bookmarked().equalsIgnoreCase("1")) {

                    holderVD.ivBookmark.setImageResource(R.mipmap.yellowbookmarked);
                } else {
                    holderVD.ivBookmark.setImageResource(R.drawable.ibt_bookmark);

                }

                holderVD.ivBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        clickedId = fileMetas.get(i - 1).getId();
                        // Here clickedPosition is already the list index (i - 1), unlike the
                        // ConceptStudy path, which stores the adapter position.
                        clickedPosition = i - 1;
                        AppUtils.newBuilder("onClick: ").append(clickedId).append("     ").append(clickedPosition).toString();
                        clickedHolder = (ConceptViewHolder) view.getTag();

                        // The current model flag picks the request: bookmarked items are removed
                        // and others are added.
                        if (fileMetas.get(i - 1).getIs_bookmarked().equalsIgnoreCase("1")) {
                            bookmarkHelper.sendRequest("https://app.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks", "", false);

                        } else {
                            bookmarkHelper.sendRequest("https://app.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks", "", false);
                        }
                    }
                });

            } else {
                // The list index is passed, and bindConcept adds 1 back for the displayed number.
                holderVD.bindConcept(concepts.get(i - 1), i - 1);
                holderVD.ivBookmark.setTag(holderVD);
            }

        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            // A back tap requires the hosting activity to be a StudyActivtiy, because the cast
            // fails otherwise.
            headerViewHolder.ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((StudyActivtiy) activity).onBackPressed();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        int temp = 0;
        // fileMetas is checked first, so in ConceptStudy mode concepts must be non-null.
        if (fileMetas != null) {
            temp = fileMetas.size();
        }else{
            temp=concepts.size();
        }
        // one extra row for the header
        return temp+1 ;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0)
            return VIEW_TYPE_FIRST_ITEM;

        return VIEW_TYPE_ITEM;
    }


    /**
     * This constructor leaves context and concepts null, so FileMeta-mode code uses activity for
     * inflating and resources.
     */
    public ConceptsAdapter(Activity context, ArrayList<FileMeta> fileMetas) {
        activity = context;
        this.fileMetas = fileMetas;
        this.bookmarkHelper = new ApiRequester(this, activity);
    }


    @Override
    public void showErrorMessage(String responseMsg, String callPath, String response) {
        // Only responseMsg is shown; the path and response are not used.
        Toast.makeText(activity, responseMsg, Toast.LENGTH_SHORT).show();
    }

    public class ConceptViewHolder extends RecyclerView.ViewHolder {

        public TextView tvHeading;

        public TextView tvDescription;
        public ImageView ivBookmark;
        public TextView tvTitle;
        public LinearLayout upperLayout;
        public TextView tvNumber;


        public ConceptViewHolder(View view) {
            super(view);
            tvHeading = (TextView) view.findViewById(R.id.concept_heading_TV);
            tvDescription = (TextView) view.findViewById(R.id.concept_single_item_TV);
            ivBookmark = (ImageView) view.findViewById(R.id.ibt_single_vd_iv_bookmark);
            // The bookmark icon starts hidden in every row; binding sets its image and listener
            // but not its visibility.
            ivBookmark.setVisibility(View.GONE);
            tvTitle = (TextView) view.findViewById(R.id.titleTV);
            upperLayout = (LinearLayout) view.findViewById(R.id.upperLL);
            tvNumber = (TextView) view.findViewById(R.id.numTV);
        }

        public void bindConcept(final ConceptStudy study, int pos) {

            tvTitle.setText(study.getTitle());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDescription.setText(Html.fromHtml(study.getDescription().trim(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvDescription.setText(Html.fromHtml(study.getDescription().trim()));
            }
            tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
            tvDescription.setLinkTextColor(activity.getResources().getColor(R.color.blue));
            tvHeading.setVisibility(View.GONE);


            tvNumber.setText(String.valueOf(pos + 1));

            // In this mode the flag must equal "1" exactly, case included.
            if (study.getIsBookmarked().equals("1")) {
                ivBookmark.setImageResource(R.mipmap.yellowbookmarked);
            } else {
                ivBookmark.setImageResource(R.drawable.ibt_bookmark);
            }

            ivBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickedId = study.getId();
                    // getAdapterPosition counts the header, so updateBookmark subtracts 1 in this
                    // mode: a tap on adapter position 3 updates concepts index 2.
                    clickedPosition = getAdapterPosition();
                    clickedHolder = (ConceptViewHolder) view.getTag();

                    if (study.getIsBookmarked().equals("1")) {
                        bookmarkHelper.sendRequest("https://app.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks", "", false);

                    } else {
                        bookmarkHelper.sendRequest("https://app.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks", "", false);
                    }
                }
            });
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBack;

        public HeaderViewHolder(View view) {
            super(view);
            ivBack = (ImageView) view.findViewById(R.id.backIV);
            ivBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any value other than 1 means not bookmarked. It writes to clickedHolder and to the list
     * entry picked from clickedPosition, so it needs a prior tap. For a tap at position 3,
     * FileMeta mode stored index 2, while ConceptStudy mode stored 3 and the - 1 brings it to 2.
     */
    public void updateBookmark(int bookmarked) {

        if (bookmarked == 1) {
            clickedHolder.ivBookmark.setImageResource(R.mipmap.yellowbookmarked);
            if (fileMetas != null)
                fileMetas.get(clickedPosition).setIs_bookmarked("1");
            else
                concepts.get(clickedPosition - 1).setIsBookmarked("1");

        } else {
            clickedHolder.ivBookmark.setImageResource(R.drawable.ibt_bookmark);
            if (fileMetas != null)
                fileMetas.get(clickedPosition).setIs_bookmarked("0");
            else
                concepts.get(clickedPosition - 1).setIsBookmarked("0");

        }
    }

    @Override
    public void onResponseParsed(JSONObject json, String callPath, String param, boolean showSuccessMsg) throws JSONException {
        switch (callPath) {
            case "https://app.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                // Success needs the status field to be the string "true"; optString gives an empty
                // string when the field is missing, which counts as failure.
                if (json.optString("status").equals("true")) {
                    updateBookmark(1);
                    AppUtils.showMessage(json, "message", activity, Toast.LENGTH_SHORT);
                } else {
                    // A failed add falls back to showing the item as not bookmarked and sets its
                    // model flag to "0".
                    updateBookmark(0);
                }
                break;
            case "https://app.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                if (json.optString("status").equals("true")) {
                    updateBookmark(0);
                    AppUtils.showMessage(json, "message", activity, Toast.LENGTH_SHORT);
                } else {
                    // A failed remove leaves the icon and model as they were and toasts the server
                    // message; getString throws JSONException if the message is missing.
                    showErrorMessage(json.getString("message"), callPath, param);
                }
                break;
        }
    }
}
