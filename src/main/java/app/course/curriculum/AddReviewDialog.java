package app.course.curriculum;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renrolix.academy.app.R;

import app.course.invoice.CourseReviewsFragment;

/**
 * Asks for the star rating of a review whose text is already written; Submit hands the rating to
 * the reviews screen, which posts the review.
 */
public class AddReviewDialog {

    public AlertDialog dialog;

    public AddReviewDialog(Activity activity, final CourseReviewsFragment fragment) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setId(R.id.ratingBar);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_course)
                .setView(ratingBar)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.submit, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (ratingBar.getRating() == 0) {
                Toast.makeText(activity, R.string.rate_course, Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                fragment.setRating(ratingBar.getRating());
            }
        }));
    }

    public void show() {
        dialog.show();
    }
}
