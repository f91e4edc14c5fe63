/*
 * Lets the user pick sub-categories of one exam category inside the ChooseCatToPost activity, in
 * one of two modes set by the factory used. With a map of sub-categories to flags it shows
 * checkboxes, and their clicks write into the host's selectedSubStreams for this category. In that
 * mode the done button appends the checked ids to the host's searchText. With a plain list it
 * shows image cards, and a tapped card stores its item as the host's selected sub stream and opens
 * SubExamSelectionFragment. onViewCreated reads the arguments and binds the views before
 * populating, because populating needs both.
 */
package app.feeds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Feeds.Activity.ChooseCatToPost;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;

import app.anim.AppUtils;
import app.anim.AppUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ExamSubCategoryFragment extends Fragment {


    public LinkedHashMap<SubStreamResponse, Boolean> subCategoryMap;
    public StreamResponse examCategory;
    public ArrayList<SubStreamResponse> subCategoryList;
    public Button doneButton;
    public LinearLayout examsContainer;
    public ImageView backButton;
    public TextView titleText, selectAllText;
    public Context context;
    public String examCatName;

    /**
     * Checkbox mode: the map's values give each row's initial checked state, and its insertion
     * order sets the row order.
     */
    public static ExamSubCategoryFragment newInstanceWithMap(StreamResponse examCategory, String examCatName, LinkedHashMap<SubStreamResponse, Boolean> subCat) {
        Bundle args = new Bundle();
        args.putSerializable("examcategory", examCategory);
        args.putString("exam_cat_name", examCatName);
        args.putSerializable("sub_cat", subCat);
        ExamSubCategoryFragment fragment = new ExamSubCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Card mode: each list item becomes a tappable card, and the done button is hidden.
     */
    public static ExamSubCategoryFragment newInstanceWithList(StreamResponse examCategory, String examCatName, ArrayList<SubStreamResponse> subCat) {
        Bundle args = new Bundle();
        args.putSerializable("examcategory", examCategory);
        args.putString("exam_cat_name", examCatName);
        args.putSerializable("sub_cat_list", subCat);
        ExamSubCategoryFragment fragment = new ExamSubCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the casts to ChooseCatToPost, so the host activity must be of that type.
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_choose_sub_exam, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupTitle, which builds the rows from the fields read here into the
        // views bound next.
        readArguments();
        bindViews(view);
        setupTitle();
        setupListeners();

    }

    private void bindViews(View view) {
        doneButton = view.findViewById(R.id.btn_done);
        examsContainer = view.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        backButton = view.findViewById(R.id.back);
        titleText = view.findViewById(R.id.title);
        selectAllText = view.findViewById(R.id.select_all_exams);
        // The select-all label is hidden in both modes.
        selectAllText.setVisibility(View.GONE);
    }

    private void readArguments() {
        Bundle args = getArguments();
        examCategory = (StreamResponse) args.getSerializable("examcategory");
        examCatName = args.getString("exam_cat_name");
        // If both keys are present the map wins; with neither, both fields stay null and no rows
        // are added.
        if (args.containsKey("sub_cat"))
            subCategoryMap = (LinkedHashMap<SubStreamResponse, Boolean>) args.getSerializable("sub_cat");
        else if (args.containsKey("sub_cat_list"))
            subCategoryList = (ArrayList<SubStreamResponse>) args.getSerializable("sub_cat_list");
    }

    private void setupTitle() {
        titleText.setText(getString(R.string.selectexam));
        LayoutInflater inflater = getLayoutInflater();
        populateSubCategories(inflater);
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the host's map for this category rather than subCategoryMap, because
                // checkbox clicks write there; the host must already hold an entry for
                // examCategory.
                Iterator<SubStreamResponse> iterator = ((ChooseCatToPost) context).selectedSubStreams.get(examCategory).keySet().iterator();
                while (iterator.hasNext()) {
                    SubStreamResponse subStreamResponse = iterator.next();
                    // Checked ids are concatenated with no separator: starting from an empty
                    // searchText with ids 4 and 9 checked, it becomes "49".
                    if (((ChooseCatToPost) context).selectedSubStreams.get(examCategory).get(subStreamResponse)) {
                        ((ChooseCatToPost) context).searchText = ((ChooseCatToPost) context).searchText + subStreamResponse.getId();
                    }
                }
                // Leaves the fragment the same way as the back arrow.
                getActivity().onBackPressed();
            }
        });
    }

    private void populateSubCategories(LayoutInflater inflater) {
        if (subCategoryMap != null && subCategoryMap.size() > 0) {
            doneButton.setVisibility(View.VISIBLE);
            Iterator<SubStreamResponse> iterator = subCategoryMap.keySet().iterator();
            while (iterator.hasNext()) {
                SubStreamResponse subStreamResponse = iterator.next();
                View layout = inflater.inflate(R.layout.ibt_sub_cat_with_check_box, null);
                layout.setTag(subStreamResponse);
                final CheckBox checkBox = layout.findViewById(R.id.sub_cat_cb);
                checkBox.setText(subStreamResponse.getText_name());
                checkBox.setTag(subStreamResponse);
                // Unboxes the map's flag, so every key needs a non-null value.
                if (subCategoryMap.get(subStreamResponse)) {
                    checkBox.setChecked(true);
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the new state into the host's map for this category and leaves
                        // the local subCategoryMap unchanged; the done button later reads the
                        // host's map.
                        if (checkBox.isChecked())
                            ((ChooseCatToPost) context).selectedSubStreams.get(examCategory).put((SubStreamResponse) checkBox.getTag(), true);
                        else
                            ((ChooseCatToPost) context).selectedSubStreams.get(examCategory).put((SubStreamResponse) checkBox.getTag(), false);

                    }
                });
                examsContainer.addView(layout);
            }
        } else if (subCategoryList != null && subCategoryList.size() > 0) {
            doneButton.setVisibility(View.GONE);
            for (final SubStreamResponse response : subCategoryList) {
                View view = inflater.inflate(R.layout.ibt_course_selection_single_item, null);
                view.setTag(response);
                CircleImageView examsCategoryImageCIV = view.findViewById(R.id.profileImage);
                CircleImageView examsCategoryImageBGCIV = view.findViewById(R.id.profileImageBG);
                TextView examsCategoryTitleTV = view.findViewById(R.id.examsCategoryTitleTV);
                LinearLayout examsCategoryMainLL = view.findViewById(R.id.examsCategoryMainLL);

                examsCategoryTitleTV.setText(response.getText_name());
                // A missing image falls back to the placeholder, and a missing color leaves the
                // background as laid out.
                if (!TextUtils.isEmpty(response.getImage())) {
                    AppUtils2.loadImage(context,
                            response.getImage(), context.getResources().getDrawable(R.mipmap.thumbnail_placeholder), examsCategoryImageCIV);
                } else {
                    examsCategoryImageCIV.setImageResource(R.mipmap.thumbnail_placeholder);
                }
                if (!TextUtils.isEmpty(response.getColor())) {

                    // Color.parseColor needs a form such as #RRGGBB and throws
                    // IllegalArgumentException otherwise.
                    examsCategoryImageBGCIV.setImageDrawable(new ColorDrawable(Color.parseColor(response.getColor())));
                }
                // The tapped item is stored on the host before the next fragment replaces this
                // one; the "subject" back-stack entry lets back return here.
                examsCategoryMainLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ChooseCatToPost) context).selectedSubStream = response;

                        AppUtils.newBuilder("onClick: ").append(response.getId()).toString();
                        ((ChooseCatToPost) context).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container_fragment_FL, SubExamSelectionFragment.newInstance(response,response.getText_name()
                                ))
                                .addToBackStack("subject").commit();


                    }


                });
                examsContainer.addView(view);
            }
        }

    }
}
