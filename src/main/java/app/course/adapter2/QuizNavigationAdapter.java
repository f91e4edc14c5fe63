/*
 * Draws a quiz's question navigator as numbered squares, one per question. The questions come from
 * a QuizModel's question bank or from a plain question list, depending on which constructor was
 * used. A square is green when answered with the user's answer equal to the answer, red when
 * answered otherwise, and highlighted when it is the current question. In the QuizModel case the
 * current index is read from the QuizFragment on every bind. Tapping a square asks the hosting
 * QuizActivity to show that question.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.Model.Courses.quiz.Questions;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.R;

import java.util.ArrayList;

import app.course.invoice.QuizFragment;
import app.anim.AppUtils;
import com.amulyakhare.textdrawable.TextDrawable;

public class QuizNavigationAdapter extends RecyclerView.Adapter<QuizNavigationAdapter.QuizNavViewHolder> {

    public Context context;
    public QuizModel quizModel;
    public ArrayList<Questions> questions;
    /**
     * Set only when the given Fragment is a QuizFragment. Otherwise it stays null and
     * selectedPosition is never taken from it.
     */
    public QuizFragment listener;
    /**
     * Index of the question drawn as current. With the list-based constructor it keeps its default
     * of 0 unless assigned from outside.
     */
    public int selectedPosition;


    public class QuizNavViewHolder extends RecyclerView.ViewHolder {

        public ImageView counterImage;

        public QuizNavViewHolder(final View itemView) {
            super(itemView);

            counterImage = itemView.findViewById(R.id.counterIV);
            // Holders are not recycled, so each row is drawn on a holder that carries no drawable
            // or background from an earlier position.
            setIsRecyclable(false);
        }
    }

    /**
     * Leaves questions null, so counting and binding depend on quizModel being non-null.
     */
    public QuizNavigationAdapter(Activity context, QuizModel quizModel, Fragment listener) {
        this.context = context;
        this.quizModel = quizModel;

        if (listener instanceof QuizFragment)
            this.listener = (QuizFragment) listener;

    }

    /**
     * Leaves quizModel and listener null. This mode uses the questions list and selectedPosition.
     */
    public QuizNavigationAdapter(Activity context, ArrayList<Questions> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public QuizNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.quiz_navigation, parent, false);
        return new QuizNavViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // quizModel takes precedence whenever it is set.
        if (quizModel != null) {
            return quizModel.getQuestion_bank().size();
        } else {
            return questions.size();
        }
    }

    @Override
    public void onBindViewHolder(final QuizNavViewHolder holder, final int position) {
        if (listener != null) {
            // Refreshed on every bind, so after notifyDataSetChanged the highlight follows the
            // fragment's current index.
            selectedPosition = listener.currentIndex;
        }

        // Four drawables are built per bind, all labeled position + 1. They are black on white for
        // unanswered, dark blue on white for current, and the library's default text color on
        // green or red for answered.
        TextDrawable.IShapeBuilder textLetter = TextDrawable.builder().beginConfig()
                .textColor(context.getResources().getColor(R.color.black))
                .endConfig();
        TextDrawable letterAvatar = textLetter.buildRect(String.valueOf(position + 1),
                context.getResources().getColor(R.color.white));

        TextDrawable.IShapeBuilder textLetter1 = TextDrawable.builder().beginConfig()
                .textColor(context.getResources().getColor(R.color.darkestblue))
                .endConfig();
        TextDrawable currentAns = textLetter1.buildRect(String.valueOf(position + 1),
                context.getResources().getColor(R.color.white));

        TextDrawable correctAns = TextDrawable.builder().buildRect(String.valueOf(position + 1),
                context.getResources().getColor(R.color.green));

        TextDrawable wrongAns = TextDrawable.builder().buildRect(String.valueOf(position + 1),
                context.getResources().getColor(R.color.ibt_red));

        if (quizModel != null) {
            // The answered state wins over the current one: an answered current question shows
            // green or red, not the highlight. For example, position 2 answered with user answer
            // "B" and answer "B" shows "3" in green.
            if (quizModel.getQuestion_bank().get(position).isAnswered()) {
                // equals is called on the user answer, so any answered question needs a non-null
                // user answer.
                if (quizModel.getQuestion_bank().get(position).getUser_answer().equals(quizModel.getQuestion_bank().get(position).getAnswer())) {
                    holder.counterImage.setImageDrawable(correctAns);
                } else {
                    holder.counterImage.setImageDrawable(wrongAns);
                }
            } else {
                if (position == selectedPosition) {
                    holder.counterImage.setImageDrawable(currentAns);
                    // Only the QuizModel path sets or clears the outline background. The list path
                    // changes only the image.
                    holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.circle_blue_outline_bg));
                } else {
                    holder.counterImage.setImageDrawable(letterAvatar);
                    holder.itemView.setBackground(null);
                }
            }
        } else {
            if (questions.get(position).isAnswered()) {
                if (questions.get(position).getUser_answer().equals(questions.get(position).getAnswer())) {
                    holder.counterImage.setImageDrawable(correctAns);
                } else {
                    holder.counterImage.setImageDrawable(wrongAns);
                }
            } else {

                if (position == selectedPosition) {
                    holder.counterImage.setImageDrawable(currentAns);
                } else {
                    holder.counterImage.setImageDrawable(letterAvatar);
                }
            }
        }

        // The context must be a QuizActivity. The listener keeps the position that was passed to
        // this bind.
        holder.counterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((QuizActivity) context).showQuestion(position);
            }
        });
    }
}
