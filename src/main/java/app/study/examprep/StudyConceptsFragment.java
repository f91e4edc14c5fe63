package app.study.examprep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Model.FileMeta;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

import java.util.ArrayList;

/**
 * The concepts of a study tile, one under another: each title with its text.
 */
public class StudyConceptsFragment extends Fragment {

    public static StudyConceptsFragment newInstance(ArrayList<FileMeta> concepts) {
        StudyConceptsFragment fragment = new StudyConceptsFragment();
        Bundle args = new Bundle();
        args.putSerializable("study_concept", concepts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        ArrayList<FileMeta> concepts = getArguments() == null ? null : (ArrayList<FileMeta>) getArguments().getSerializable("study_concept");
        if (concepts != null) {
            for (FileMeta concept : concepts) {
                View row = inflater.inflate(R.layout.single_row_list_text, list, false);
                ((TextView) row.findViewById(R.id.titleTV)).setText(AppUtils2.fromHtml(concept.getTitle()));
                ((TextView) row.findViewById(R.id.descriptionTV)).setText(AppUtils2.fromHtml(concept.getDescription()));
                list.addView(row);
            }
        }
        return scroll;
    }
}
