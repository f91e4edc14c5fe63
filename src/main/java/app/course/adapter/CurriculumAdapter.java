package app.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.CustomViews.NonScrollRecyclerView;
import com.renrolix.academy.app.Model.Courses.Curriculam;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;
import app.course.curriculum.CurriculumFileHolder;

import java.util.ArrayList;

/**
 * The units of a course's curriculum: each unit's title over its files, one CurriculumFileHolder
 * row per file. What a file row offers (open, download, test) depends on the course being
 * purchased or the file being free.
 */
public class CurriculumAdapter extends BaseRowAdapter<CurriculumAdapter.UnitHolder> {

    public SingleCourseData course;
    public Activity activity;
    public ArrayList<Curriculam> curriculum;

    public CurriculumAdapter(SingleCourseData course, Activity activity, ArrayList<Curriculam> curriculum) {
        this.course = course;
        this.activity = activity;
        this.curriculum = curriculum;
    }

    @Override
    public UnitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnitHolder(LayoutInflater.from(activity).inflate(R.layout.single_row_curriculum, parent, false));
    }

    @Override
    public void onBindViewHolder(UnitHolder holder, int position) {
        Curriculam unit = curriculum.get(position);
        holder.title.setText(AppUtils2.fromHtml(unit.getTitle()));
        holder.files.setAdapter(new FileAdapter(position, unit.getFile_meta() == null ? new ArrayList<>() : unit.getFile_meta()));
    }

    @Override
    public int getItemCount() {
        return curriculum.size();
    }

    public class UnitHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public NonScrollRecyclerView files;

        public UnitHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.curriculumTextTV);
            files = itemView.findViewById(R.id.curriculumExpListLL);
            files.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
    }

    /** The files of one unit; the last one ends the unit, and finishing it unlocks the next. */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileRow> {
        public int unitPosition;
        public ArrayList<Curriculam.File_meta> files;

        public FileAdapter(int unitPosition, ArrayList<Curriculam.File_meta> files) {
            this.unitPosition = unitPosition;
            this.files = files;
        }

        @Override
        public FileRow onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileRow(LayoutInflater.from(activity).inflate(R.layout.single_row_currciulum_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FileRow row, int position) {
            boolean last = position == files.size() - 1;
            row.holder.setClickListeners(files.get(position), unitPosition, position, last, last, course.getIs_purchased());
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class FileRow extends RecyclerView.ViewHolder {
            public CurriculumFileHolder holder;

            public FileRow(View itemView) {
                super(itemView);
                holder = new CurriculumFileHolder(activity, CurriculumAdapter.this, course, curriculum);
                holder.bindViews(itemView);
            }
        }
    }
}
