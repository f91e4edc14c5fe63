package app.core.common.base.test.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.testModule.activity.TestBaseActivity;
import com.renrolix.academy.app.testModule.modle.QuestionBank;

import java.util.List;

import app.anim.AppUtils;
import app.listener.OnPositionChangedListener;
import app.test.adapter.QuestionNavAdapter;

/**
 * The question pad in the test screen's right-hand drawer: one cell per question, coloured as the
 * number pad colours it (-1 not visited, 0 unanswered, else answered; the review marker for marked
 * ones). Mode "0" shows the numbers in a grid, "1" a list with each question's text. A tap opens
 * that question and closes the drawer.
 */
public class QuestionPadAdapter extends RecyclerView.Adapter<QuestionNavAdapter.QuestionViewHolder> {
    public List<QuestionBank> questions;
    public Activity activity;
    public List<Object> items;
    public int itemLayout;
    public OnPositionChangedListener listener;
    public String mode;
    public int highlighted = -1;

    public QuestionPadAdapter(List<QuestionBank> questions, Activity activity, List<Object> items, int itemLayout, OnPositionChangedListener listener, String mode) {
        this.questions = questions;
        this.activity = activity;
        this.items = items;
        this.itemLayout = itemLayout;
        this.listener = listener;
        this.mode = mode;
    }

    /** Marks the cell of the question on screen. */
    public void highlightPosition(int position) {
        highlighted = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuestionNavAdapter.QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionNavAdapter.QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionNavAdapter.QuestionViewHolder holder, final int position) {
        QuestionBank question = questions.get(position);
        holder.number.setText(String.valueOf(position + 1));
        if (position == highlighted) {
            holder.image.setImageResource(R.drawable.bg_selected_question);
        } else if (question.getAnswerPosttion() == -1) {
            holder.image.setImageResource(R.drawable.circle_skip);
        } else if (question.getAnswerPosttion() == 0) {
            holder.image.setImageResource(R.drawable.circle_unanswered);
        } else {
            holder.image.setImageResource(R.drawable.circle_answered);
        }
        AppUtils.setTextColor(activity, position == highlighted ? R.color.blue : R.color.white, holder.number);
        holder.rlselected.setVisibility(question.isMarkForReview() ? View.VISIBLE : View.GONE);
        if ("1".equals(mode) && question.getQuestion() != null) {
            holder.questionText.setVisibility(View.VISIBLE);
            holder.questionText.setText(Html.fromHtml(question.getQuestion()));
        } else {
            holder.questionText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositionChanged(position);
                if (activity instanceof TestBaseActivity) {
                    TestBaseActivity test = (TestBaseActivity) activity;
                    test.updateNavButtons();
                    test.drawerLayout.closeDrawer(test.llDrawerRight);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
