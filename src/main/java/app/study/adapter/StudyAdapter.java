/*
 * RecyclerView adapter that groups ConceptStudy items by a date label and shows one row per group,
 * each row holding a nested list of that day's items. Groups live in an insertion-ordered
 * LinkedHashMap keyed by the label from ViewUtils.formatDefaultDate, so row positions follow the
 * order in which labels first appeared. studies keeps the flat list of everything added. A "load"
 * key added last turns the final row into a loading footer, which shows a spinner or, after
 * showError, an error with a retry that calls mCallback.onReload. Each bound day row gets a fresh
 * ConceptAdapter over its group and the flat list.
 */
package app.study.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ReloadListener;
import app.ui.helpers.ViewUtils;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Model.ConceptStudy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class StudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM = 0;
    public static final int LOADING = 1;
    public boolean isLoadingAdded = false;
    public boolean retryPageLoad = false;
    public ArrayList<ConceptStudy> studies;
    public LinkedHashMap<String, ArrayList<ConceptStudy>> mapDailyQuizModel = new LinkedHashMap<>();
    public ReloadListener mCallback;
    public String errorMsg;
    public String courseId;
    public String subjectId;
    public String categoryId;

    public Activity activity;

    public StudyAdapter(Activity activity, String courseId, String subjectId, String categoryId) {
        this.activity = activity;
        mapDailyQuizModel = new LinkedHashMap<>();
        studies = new ArrayList<>();
        this.courseId = courseId;
        this.categoryId = categoryId;
        this.subjectId = subjectId;
    }


    public void addToDateGroup(ConceptStudy study) {
        // created holds seconds as a numeric string and is scaled to milliseconds for the
        // formatter, so "90" becomes 90000; a non-numeric value throws NumberFormatException.
        String date = ViewUtils.formatDefaultDate(Long.parseLong(study.getCreated()) * 1000);

        if (mapDailyQuizModel.containsKey(date)) {
            ArrayList<ConceptStudy> l = mapDailyQuizModel.get(date);
            l.add(study);
            // The group's row index is found by copying the keys and searching them, so each add
            // costs time in proportion to the number of groups.
            notifyItemChanged(new ArrayList<>(mapDailyQuizModel.keySet()).indexOf(date));
        } else {
            ArrayList<ConceptStudy> l = new ArrayList<>();
            l.add(study);
            mapDailyQuizModel.put(date, l);
            // A new key goes to the end of the map, so its row is the last position.
            notifyItemInserted(mapDailyQuizModel.size() - 1);
        }
    }

    public void addStudy(ConceptStudy study) {

        studies.add(study);

    }

    public void addStudies(List<ConceptStudy> studies) {
        // Each study goes into the flat list and then into its date group. A footer added earlier
        // stays the last map entry only while no new group is added after it.
        for (ConceptStudy s : studies) {
            addStudy(s);
            addToDateGroup(s);
        }
    }

    public ConceptStudy getStudy(int position) {
        return studies.get(position);
    }

    public LinkedHashMap<String, ArrayList<ConceptStudy>> getGroupedStudies() {
        // Returns the live map, not a copy; the null branch only matters if the field is cleared.
        if (mapDailyQuizModel == null)
            return new LinkedHashMap<>();
        return mapDailyQuizModel;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Removing "load" and rebinding all rows drops the footer, and resetting the flag stops
        // getItemViewType from treating the new last row as a footer.
        mapDailyQuizModel.remove("load");
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer's key maps to an empty list, which is never bound as a day row while
        // isLoadingAdded is true and the key is last.
        mapDailyQuizModel.put("load", new ArrayList<>());
        notifyItemInserted(mapDailyQuizModel.size() - 1);
    }

    public void showError(boolean show, String strMessage) {
        retryPageLoad = show;
        // The last row is refreshed, and it is the footer only while one is added; a null message
        // keeps the previous errorMsg.
        notifyItemChanged(mapDailyQuizModel.size() - 1);

        if (strMessage != null)
            errorMsg = strMessage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.daily_quiz_day_wise_single_item, parent, false);
                viewHolder = new DayHeaderViewHolder(viewItem);
                break;
            case LOADING:
                View view = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(view);
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                DayHeaderViewHolder dayHeaderVH = (DayHeaderViewHolder) holder;
                dayHeaderVH.bindDay(position,mapDailyQuizModel);
                break;
            case LOADING:
                LoadMoreViewHolder loadingViewHolder = (LoadMoreViewHolder) holder;
                if (retryPageLoad) {
                    loadingViewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingViewHolder.mProgressBar.setVisibility(View.GONE);
                    // Without a stored message the generic unknown-error string is shown.
                    loadingViewHolder.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    activity.getString(R.string.error_msg_unknown));

                } else {
                    loadingViewHolder.mErrorLayout.setVisibility(View.GONE);
                    loadingViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mapDailyQuizModel ==null?0: mapDailyQuizModel.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position, while the footer flag is set, is a footer; every other position
        // is a day row.
        return (position == mapDailyQuizModel.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public class DayHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDay;
        public RecyclerView quizRecycler;

        public DayHeaderViewHolder(View view) {
            super(view);
            tvDay =  view.findViewById(R.id.quiz_day_tv);
            quizRecycler =  view.findViewById(R.id.quizRV);
            // Each day row's nested list gets its own vertical layout manager once, when the
            // holder is created.
            quizRecycler.setLayoutManager(new LinearLayoutManager(activity));
        }

        public void bindDay(int position, LinkedHashMap<String, ArrayList<ConceptStudy>> mapDailyQuizModel) {

            int temp = 0;
            // The map has no index lookup, so keys are walked with a counter until it reaches
            // position; position 2 binds the third label.
            for (String key : mapDailyQuizModel.keySet()) {

                if (temp == position) {
                    ArrayList<ConceptStudy> quizList = mapDailyQuizModel.get(key);
                    Calendar calendar;
                    calendar = Calendar.getInstance();
                    calendar.get(Calendar.DAY_OF_MONTH);
                    // formatDefaultDate gives the day ("Today", "Yesterday", ...), shown as it is;
                    // text of hours, minutes or "Just Now" would show as "Today".
                    if (ViewUtils.formatDefaultDate(Long.parseLong(mapDailyQuizModel.get(key).get(0).getCreated()) * 1000).toString().contains("hours") ||
                            ViewUtils.formatDefaultDate(Long.parseLong(mapDailyQuizModel.get(key).get(0).getCreated()) * 1000).toString().contains("minutes") ||
                            ViewUtils.formatDefaultDate(Long.parseLong(mapDailyQuizModel.get(key).get(0).getCreated()) * 1000).toString().contains("Just Now")
                    ) {
                        tvDay.setText("Today");
                    } else {
                        tvDay.setText(ViewUtils.formatDefaultDate(Long.parseLong(mapDailyQuizModel.get(key).get(0).getCreated()) * 1000));
                    }
                    // A new nested adapter is set on every bind, so the day's list is read afresh
                    // each time.
                    setDayAdapter(quizList, quizRecycler);
                }
                ++temp;
            }
        }
    }

    private void setDayAdapter(ArrayList<ConceptStudy> adapter, RecyclerView quizRecycler) {
        quizRecycler.setAdapter(new ConceptAdapter(activity, adapter, studies, courseId,subjectId,categoryId));
    }


    public class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ProgressBar mProgressBar;
        public ImageButton mRetryBtn;
        public TextView mErrorTxt;
        public LinearLayout mErrorLayout;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageButton) itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView) itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout) itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // The retry flag is cleared first so the footer returns to its spinner;
                    // mCallback must be assigned beforehand, because the tap calls it directly.
                    showError(false, null);
                    mCallback.onReload();
                    break;
            }
        }
    }
}
