package app.test.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnPositionChangedListener;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.testModule.activity.TestBaseActivity;
import com.renrolix.academy.app.testModule.activity.ViewSolutionActivity;
import com.renrolix.academy.app.testModule.modle.QuestionBank;
import com.renrolix.academy.app.testModule.modle.QuestionDump;
import com.renrolix.academy.app.testModule.modle.ViewSolutionResult;

import java.util.ArrayList;
import java.util.List;

import app.anim.AppUtils;

/**
 * Number pad of question cells. It has two modes, chosen by the activity type: a TestBaseActivity
 * uses the questions list, and any other activity uses solutionResults.
 */
public class QuestionNavAdapter extends RecyclerView.Adapter<QuestionNavAdapter.QuestionViewHolder> {
    public List<QuestionBank> questions;
    // a.p.p_2 in the first commit, an obfuscated androidx.lifecycle class; nothing fills or reads the list
    public List<Object> items;
    public int selectedPosition;
    public Activity activity;
    public OnPositionChangedListener numberPadOnClick;
    public int itemLayout;
    public ArrayList<ViewSolutionResult> solutionResults;
    public List<QuestionDump> questionDumps;
    public String label;

    /**
     * Test mode. Pass a TestBaseActivity here, since solutionResults stays null.
     */
    public QuestionNavAdapter(List<QuestionDump> questionDump, List<QuestionBank> questions, Activity activity, List<Object> items, int itemLayout, OnPositionChangedListener numberPadOnClick) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.activity = activity;
        this.numberPadOnClick = numberPadOnClick;
        this.questions = questions;
        this.questionDumps = questionDump;
    }

    /**
     * Solution mode. Pass a ViewSolutionActivity here, since questions stays null and clicks cast
     * the activity to that type.
     */
    public QuestionNavAdapter(ArrayList<ViewSolutionResult> solutionResults, Activity activity, int itemLayout, OnPositionChangedListener numberPadOnClick) {
        this.itemLayout = itemLayout;
        this.activity = activity;
        this.numberPadOnClick = numberPadOnClick;
        this.solutionResults = solutionResults;
    }

    /**
     * Rebinds every cell, because both the old and the new selected cell change their look.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView number;
        public RelativeLayout rlselected;
        public TextView questionText;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageIVText);
            number = itemView.findViewById(R.id.myImageViewText);
            rlselected = itemView.findViewById(R.id.rl_selected);
            questionText = itemView.findViewById(R.id.questionTV);
        }

        public static RelativeLayout getSelectedLayout(QuestionViewHolder holder) {
            return holder.rlselected;
        }
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final QuestionViewHolder holder, final int position) {
        // Cells are recycled, so visibility, image and colour are set again on every bind.
        holder.image.setVisibility(View.VISIBLE);
        // Labels are 1-based: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));

        if (activity instanceof TestBaseActivity) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener uses the position this cell was bound with.
                    numberPadOnClick.onPositionChanged(position);
                    ((TestBaseActivity) activity).updateNavButtons();

                }
            });
            // The selected look takes precedence over answer state. An answer position of -1 shows
            // as skipped, 0 as unanswered, and any other value as answered.
            if (selectedPosition == position) {
                holder.image.setImageResource(R.drawable.bg_selected_question);
                AppUtils.setTextColor(activity, R.color.blue, holder.number);

            } else if ((questions.get(position).getAnswerPosttion()) == -1) {
                holder.image.setImageResource(R.drawable.circle_skip);
                AppUtils.setTextColor(activity, R.color.white, holder.number);
            } else if ((questions.get(position).getAnswerPosttion()) == 0) {
                holder.image.setImageResource(R.drawable.circle_unanswered);
                AppUtils.setTextColor(activity, R.color.white, holder.number);
            } else if ((questions.get(position).getAnswerPosttion()) != -1 && (questions.get(position).getAnswerPosttion()) != 0) {
                holder.image.setImageResource(R.drawable.circle_answered);
                AppUtils.setTextColor(activity, R.color.white, holder.number);
            }

            // Both branches are needed so a recycled cell does not keep the review marker of an
            // earlier question.
            if ((questions.get(position).isMarkForReview())) {
                QuestionViewHolder.getSelectedLayout(holder).setVisibility(View.VISIBLE);
            } else {
                QuestionViewHolder.getSelectedLayout(holder).setVisibility(View.GONE);
            }

        } else {

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    numberPadOnClick.onPositionChanged(position);
                    ((ViewSolutionActivity) activity).updateNavigationButtons();
                }
            });


            // In solution mode the selected cell uses the unanswered circle and all other cells
            // use the answered circle.
            if (selectedPosition == position) {
                holder.image.setImageResource(R.drawable.circle_unanswered);
                AppUtils.setTextColor(activity, R.color.white, holder.number);
            } else {
                holder.image.setImageResource(R.drawable.circle_answered);
                AppUtils.setTextColor(activity, R.color.white, holder.number);
            }

        }


    }

    public static Activity getActivity(QuestionNavAdapter questionNavAdapter) {
        return questionNavAdapter.activity;
    }

    public static OnPositionChangedListener getNumberPadOnClick(QuestionNavAdapter questionNavAdapter) {
        return questionNavAdapter.numberPadOnClick;
    }

    @Override
    public int getItemCount() {
        // The activity must match the constructor used, or the list read here is null.
        if (activity instanceof TestBaseActivity) {
            return questions.size();
        } else {
            return solutionResults.size();
        }
    }
}
