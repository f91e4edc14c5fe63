/*
 * Builds the navigation drawer's rows from a list of title strings, choosing each row's behaviour
 * and icon by exact title match. The "Specialities" and "Courses" rows each hold a nested
 * RecyclerView, of tags and of course names respectively, which a "+"/"-" control expands and
 * collapses. Two booleans keep that expanded state, and getView re-applies it whenever a row is
 * rebuilt. Picking a tag or a course writes it to AppPreferences and then calls onItemSelected,
 * which is empty here and meant to be overridden. The row view is stored as the tag of its click
 * targets so the handlers can find the row's own children.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Tags;
import com.renrolix.academy.app.R;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.course.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NavigationAdapter extends BaseAdapter {
    /**
     * Sets the row count and drives every title-based branch in getView and onGroupClick.
     */
    public List<String> expandableListTitle;
    public Context context;
    /**
     * Reassigned on each getView call, so it refers to the nested list of the most recently bound
     * row.
     */
    public RecyclerView recyclerView;
    /**
     * Both nested adapters are created in getView, so a row with that title must have been bound
     * before its toggle runs, because the toggles call notifyDataSetChanged on them.
     */
    public TagsAdapter specialityAdapter;
    public SimpleListAdapter courseAdapter;
    public ArrayList<Tags> tags;
    public ArrayList<String> courses;
    /**
     * Specialities start expanded and Courses start collapsed.
     */
    public boolean specialitiesExpanded = true;
    public boolean coursesExpanded = false;

    public NavigationAdapter(Context context, List<String> expandableListTitle, ArrayList<Tags> tags) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.tags = tags;
    }

    /**
     * Handle course section toggle
     */
    public void toggleCourses(View view) {
        // The view passed in is the whole group row, not the tapped control. The method flips the
        // nested list's visibility and the "+"/"-" sign, and refreshes the course adapter when
        // expanding.
        View subList = view.findViewById(R.id.navRV);
        if (coursesExpanded) {
            subList.setVisibility(View.GONE);
            TextView iconAdd = (TextView) view.findViewById(R.id.iconadd);
            iconAdd.setText("+");
            coursesExpanded = false;
        } else {
            subList.setVisibility(View.VISIBLE);
            TextView iconAdd = (TextView) view.findViewById(R.id.iconadd);

            iconAdd.setText("-");
            courseAdapter.notifyDataSetChanged();
            coursesExpanded = true;
        }
    }

    /**
     * Handle Specialities section toggle
     */
    public void toggleSpecialities(View view) {
        // Same flip as toggleCourses, but it uses specialitiesExpanded and the speciality adapter.
        View subList = view.findViewById(R.id.navRV);
        if (specialitiesExpanded) {
            subList.setVisibility(View.GONE);
            TextView iconAdd = (TextView) view.findViewById(R.id.iconadd);
            iconAdd.setText("+");
            specialitiesExpanded = false;
        } else {
            subList.setVisibility(View.VISIBLE);
            TextView iconAdd = (TextView) view.findViewById(R.id.iconadd);
            iconAdd.setText("-");
            specialityAdapter.notifyDataSetChanged();
            specialitiesExpanded = true;
        }
    }

    /**
     * Handle Group click
     */
    public void onGroupClick(View view) {
        // The tapped control's tag holds the row view set in getView, so the lookups below search
        // that row.
        view = (View) view.getTag();
        TextView textView = (TextView) view.findViewById(R.id.listTitle);
        String listTitle = textView.getText().toString();
        // Switches on the displayed title; any other title does nothing.
        switch (listTitle) {
            case "Courses":
                toggleCourses(view);
                break;
            case "Specialities":
                toggleSpecialities(view);
                break;
        }
    }

    /**
     * Handle Item selected
     */
    public void onItemSelected(String selectedItem, int parentItem) {

    }

    @Override
    public int getCount() {
        return expandableListTitle.size();
    }

    @Override
    public Object getItem(int position) {
        return expandableListTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final String listTitle = expandableListTitle.get(position);

        // A reused row skips inflation; a new row is inflated without a parent.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.single_row_list_group, null);
        }

        RelativeLayout mainlayout = (RelativeLayout) view.findViewById(R.id.RL1);
        TextView listTitleTextView = (TextView) view.findViewById(R.id.listTitle);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView iconAddTextView = (TextView) view.findViewById(R.id.iconadd);

        listTitleTextView.setText(listTitle);

        /**
         * Set sub lists
         */
        recyclerView = view.findViewById(R.id.navRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Hidden by default and shown below only if this title's section is expanded, so a reused
        // row never keeps another section's list visible.
        recyclerView.setVisibility(View.GONE);
        if (listTitle.equals("Specialities")) {

            if (tags == null) {
                tags = new ArrayList<>();
            }

            // The adapter receives a new list holding the same Tags objects. A tap serializes the
            // tag to JSON under "subtitle", then reports ("Specialities", 1).
            specialityAdapter = new TagsAdapter(copyTags(tags), context) {
                @Override
                public void onTagClick(Tags tag) {
                    AppPreferences appPreferences = AppPreferences.getInstance();
                    String serializedValue = new Gson().toJson(tag, Tags.class);
                    appPreferences.setString("subtitle", serializedValue);
                    NavigationAdapter.this.onItemSelected("Specialities", 1);

                }
            };
            recyclerView.setNestedScrollingEnabled(false);

            recyclerView.setAdapter(specialityAdapter);
            if (specialitiesExpanded) {
                recyclerView.setVisibility(View.VISIBLE);
                TextView iconAdd = (TextView) view.findViewById(R.id.iconadd);
                iconAdd.setText("-");
            }
        }
        if (listTitle.equals("Courses")) {
            if (courses == null) {
                courses = new ArrayList<>();
            }
            // The course names come from AppUtils2.getCourseList. A tap stores the name under
            // "subtitlecourse" and reports it with parentItem 0.
            courseAdapter = new SimpleListAdapter(AppUtils2.getCourseList(context), context) {
                @Override
                public void onItemClick(String course) {
                    AppPreferences.getInstance().setString("subtitlecourse", course);
                    NavigationAdapter.this.onItemSelected(course, 0);

                }
            };
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(courseAdapter);
            if (coursesExpanded) {
                recyclerView.setVisibility(View.VISIBLE);
                TextView iconAdd = (TextView) view.findViewById(R.id.iconadd);
                iconAdd.setText("-");
            }
        }

        // The row is stored as a tag on both click targets, so each listener below can reach it.
        mainlayout.setTag(view);
        if (listTitle.equals("Courses") || listTitle.equals("Specialities")) {
            iconAddTextView.setTag(view);

            // The "+"/"-" control toggles its section through onGroupClick.
            iconAddTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGroupClick(view);
                }
            });
        }
        // Tapping the row body selects its title. For Specialities, the stored "subtitle" is
        // cleared first, so the whole section is selected rather than a previously chosen tag.
        mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = (View) view.getTag();
                TextView textView = (TextView) v.findViewById(R.id.listTitle);
                if (textView.getText().toString().equalsIgnoreCase("Specialities")) {

                    AppPreferences.getInstance().setString("subtitle", null);
                }

                onItemSelected(textView.getText().toString(), 0);
            }
        });

        // The "+"/"-" control is hidden first and shown again only for the two expandable
        // sections. A title without a case leaves iconView with whatever image it already had.
        iconAddTextView.setVisibility(View.GONE);
        switch (listTitle) {
            case "Specialities":
                iconAddTextView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.mipmap.feed_blue);
                break;
            case "Courses":
                iconAddTextView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.mipmap.courses_icon_active);
                break;
            case "Saved Notes":
                iconView.setImageResource(R.mipmap.saved_notes_blue);
                break;
            case "Feedback":
                iconView.setImageResource(R.mipmap.help_blue);
                break;
            case "Videos":
                iconView.setImageResource(R.mipmap.video_blue);
                break;
            case "Rate Us":
                iconView.setImageResource(R.mipmap.rate_blue);
                break;
            case "App Settings":
                iconView.setImageResource(R.mipmap.settings_blue);
                break;
            case "Reward Points":
                iconView.setImageResource(R.mipmap.refer_earn_blue);
                break;
            case "Logout":
                iconView.setImageResource(R.mipmap.logout_blue);
                break;
            case "Terms And Condition":
                iconView.setImageResource(R.mipmap.terms_condition);
                break;
            case "Privacy Policy":
                iconView.setImageResource(R.mipmap.privacy_policy);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Copies the references into a new list in the same order; an empty input gives an empty list.
     */
    public ArrayList<Tags> copyTags(ArrayList<Tags> tags) {
        ArrayList<Tags> tagsList = new ArrayList<>();
        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                tagsList.add(tags.get(i));
            }
        }
        return tagsList;
    }
}
