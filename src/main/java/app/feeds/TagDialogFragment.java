package app.feeds;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;

import app.anim.AppPreferences;

import java.util.ArrayList;

/**
 * Picks the post's tag, one of the subjects in the cached master feed, for the NewPostFragment
 * shown under it.
 */
public class TagDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MasterFeedsHitResponse master = AppPreferences.getInstance().getMasterFeedHitResponse();
        final ArrayList<Course_subject_master> subjects = master == null || master.getCourse_subject_master() == null
                ? new ArrayList<>() : master.getCourse_subject_master();
        String[] names = new String[subjects.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = subjects.get(i).getName();
        }
        return new AlertDialog.Builder(requireActivity()).setTitle(R.string.select_tag)
                .setItems(names, (dialog, which) -> {
                    Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (fragment instanceof NewPostFragment) {
                        ((NewPostFragment) fragment).postTagId = subjects.get(which).getId();
                        ((NewPostFragment) fragment).postTagView.setText(subjects.get(which).getName());
                        ((NewPostFragment) fragment).postTagView.setVisibility(View.VISIBLE);
                    }
                }).create();
    }
}
