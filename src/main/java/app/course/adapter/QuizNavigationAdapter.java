/*
 * Draws a numbered circle for each quiz question, filled with the primary colour once the question
 * is answered and grey otherwise. Questions come from a QuizModel's question bank or from a plain
 * Questions list, depending on the constructor. Whenever quizModel is non-null it takes precedence
 * in both counting and binding. A tap passes the position to the hosting QuizActivity through
 * onQuestionClick.
 */
package app.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.Model.Courses.quiz.Questions;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;
import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

public class QuizNavigationAdapter extends RecyclerView.Adapter<QuizNavigationAdapter.NavViewHolder> {
    public QuizModel quizModel;
    public Context context;
    /**
     * Read only when quizModel is null. The QuizModel constructor leaves it null.
     */
    public ArrayList<Questions> questions;

    public QuizNavigationAdapter(Activity context, QuizModel quizModel) {
        this.context = context;
        this.quizModel = quizModel;
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = AppUtils.inflate(viewGroup, R.layout.quiz_navigation, viewGroup, false);
        return new NavViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // The count comes from the same source that onBindViewHolder reads, so positions always
        // fall within that list.
        if (quizModel != null)
            return this.quizModel.getQuestion_bank().size();
        else
            return this.questions.size();
    }



    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {
        // Both drawables are rebuilt on each bind and labelled with the one-based number, so
        // position 4 shows "5". Only the drawable that matches the answered state is used.
        TextDrawable mGrayCircleDrawable = TextDrawable.builder().buildRound(
                String.valueOf(position + 1), context.getResources().getColor(R.color.greayrefcode_dark)
        );
        TextDrawable mDrawableAttemted = TextDrawable.builder().buildRound(
                String.valueOf(position + 1), context.getResources().getColor(R.color.colorPrimary)
        );

        if (quizModel != null) {
            if (this.quizModel.getQuestion_bank().get(position).isAnswered()) {
                holder.counterView.setImageDrawable(mDrawableAttemted);
            } else {
                holder.counterView.setImageDrawable(mGrayCircleDrawable);
            }
        } else {
            if (this.questions.get(position).isAnswered()) {
                holder.counterView.setImageDrawable(mDrawableAttemted);
            } else {
                holder.counterView.setImageDrawable(mGrayCircleDrawable);
            }
        }
        // The constructors accept any Activity, but this cast needs the host to be a QuizActivity,
        // or a tap throws ClassCastException. The position is the one captured at bind time.
        holder.counterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuizActivity) context).onQuestionClick(position);
            }
        });
    }

    public class NavViewHolder extends RecyclerView.ViewHolder {
        public ImageView counterView;

        public NavViewHolder(View itemView) {
            super(itemView);
            counterView = (ImageView) itemView.findViewById(R.id.counterIV);
        }
    }

    /**
     * List mode: quizModel stays null, so the questions list drives the count and the circles.
     */
    public QuizNavigationAdapter(Activity context, ArrayList<Questions> questionses) {
        this.context = context;
        this.questions = questionses;
    }
}
