/*
 * Shows course reviews in a RecyclerView, binding each review's author name, a relative time from
 * its creation timestamp, its star rating and its text. It holds the CourseReviewsFragment, and
 * its click listener passes a review taken from the clicked view's tag to that fragment's
 * setReviewText.
 */
package app.course.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Reviews;
import com.renrolix.academy.app.R;

import app.course.invoice.CourseReviewsFragment;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {



    public ArrayList<Reviews> reviews;
    public Context context;
    /**
     * Receives the review chosen through clickListener.
     */
    public CourseReviewsFragment listener;

    public ReviewAdapter(Context context, ArrayList<Reviews> reviews, CourseReviewsFragment listener) {
        this.context = context;
        this.reviews = reviews;
        this.listener = listener;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_review, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        holder.name.setText(reviews.get(position).getName());
        // creation_time must be a decimal string of epoch milliseconds. A non-numeric value throws
        // NumberFormatException, and seconds would render as a 1970 date.
        holder.time.setText(DateUtils.getRelativeDateTimeString(context, Long.parseLong(reviews.get(position).getCreation_time()),
                0L, 1L, DateUtils.FORMAT_SHOW_TIME));
        // The rating string must parse as a float, or binding throws NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(reviews.get(position).getRating()));
        holder.description.setText(reviews.get(position).getText());
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, time;
        public RatingBar ratingBar;
        public ImageButton editButton;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameTV);
            ratingBar = itemView.findViewById(R.id.ratingRB);
            description = itemView.findViewById(R.id.descriptionTV);
            time = itemView.findViewById(R.id.timeTV);
            // The cast names ImageButton explicitly, so the layout view with this id must be an
            // ImageButton.
            editButton = (ImageButton) itemView.findViewById(R.id.editReviewIBtn);

        }
    }
    /**
     * Expects the clicked view's tag to hold a Reviews; a missing tag passes null to
     * setReviewText, and any other type throws ClassCastException.
     */
    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Reviews review = (Reviews) v.getTag();
            listener.setReviewText(review);
        }
    };
}
