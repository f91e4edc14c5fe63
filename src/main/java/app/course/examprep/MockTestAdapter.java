/*
 * RecyclerView adapter for mock-test rows. It keeps the context and course given to its
 * constructor and inflates each row from a dedicated item layout into a plain view holder.
 */
package app.course.examprep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.R;

public class MockTestAdapter extends RecyclerView.Adapter<MockTestAdapter.MockTestViewHolder> {
    public Context context;
    public Course course;

    public MockTestAdapter(Context context, Course course) {
        this.context = context;
        this.course = course;
    }
    @NonNull
    @Override
    public MockTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the actual attaching to RecyclerView.
        return new MockTestViewHolder(LayoutInflater.from(context).inflate(R.layout.ibt_single_item_buy_mock_test,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MockTestViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Holds only the inflated row view; no child views are looked up.
     */
    public class MockTestViewHolder extends RecyclerView.ViewHolder {
        public MockTestViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
