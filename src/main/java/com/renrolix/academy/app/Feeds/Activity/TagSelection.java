/*
 * Lets the user pick people to tag from three paged lists and returns the picks to the caller.
 * onCreate reads earlier picks from the intent, builds the views and loads the first expert page.
 * Changing the radio switches the shown category and loads its first page when that list is empty,
 * and the scroll listener fetches later pages. ApiRequester asks createCall for each Retrofit call
 * and passes the JSON to onResponseParsed or showErrorMessage, which rebuild or extend the
 * category's list, drop people already tagged and show it in a TagAdapter. Row taps feed
 * updateTaggedPeople, and Done returns taggedPeople with RESULT_OK.
 */
package com.renrolix.academy.app.Feeds.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.video.decoration.GridSpacingItemDecoration;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TagSelection extends AppCompatActivity implements
        ApiRequester.ApiCallback, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Selected list: 1 for experts, 2 for mentors, 3 for the following radio, whose request asks
     * for "normal" users. createCall uses it to pick the role parameter, and onResponseParsed uses
     * it to pick which list a page goes into.
     */
    public int category = 0;
    public TextView titleView;
    public TextView nextText;
    public ImageView backButton;
    public RecyclerView userListRecycler;
    public RadioGroup categoryGroup;
    public AppCompatRadioButton mmeExpertRadio;
    public AppCompatRadioButton mentorRadio;
    public AppCompatRadioButton followingRadio;
    public ApiRequester presenter;
    public TextView errorText;
    public ArrayList<People> followingList;
    public ArrayList<People> expertList;
    public ArrayList<People> mentorList;
    public TagAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * True while a page is taken to be pending. The scroll listener clears it only once the item
     * count grows past previousTotal, so no new page is asked for until the last one has added
     * items; if a page adds nothing it stays true.
     */
    public boolean loading = true;
    /**
     * How close, in items, the end of the list must come to the visible range before the next page
     * is requested; see the check in onScrolled.
     */
    public int visibleThreshold = 2;
    /**
     * Item count recorded when the last page showed up in the list; loadFirstUsers resets it to 0.
     */
    public int previousTotal;
    /**
     * 0 when no users_list request is in flight, 1 after the scroll listener sends one. Both
     * onResponseParsed and showErrorMessage set it back to 0 for that endpoint.
     */
    public int requestStatus = 0;
    /**
     * Id of the last person loaded, sent as the paging cursor. Empty means a first page, which
     * also makes onResponseParsed replace the category's list instead of appending to it.
     */
    public String lastPeopleId = "";
    /**
     * People picked so far, seeded from the "already_tagged_people" extra. It is returned to the
     * caller on Done and used by getCategoryPeople to hide those entries.
     */
    public ArrayList<People> taggedPeople;

    /**
     * Filled in onScrolled: firstVisibleItem holds the attached child count, lastVisibleItem the
     * adapter's item count, and totalItemCount the first visible position.
     */
    public int firstVisibleItem, lastVisibleItem, totalItemCount;

    /**
     * Always names the users_list endpoint with empty data; createCall builds the real call from
     * the current category and lastPeopleId. Callers pass true for addProgress on first pages and
     * false for scroll-triggered pages.
     */
    private void loadUsers(boolean addProgress) {
        String url = "https://api.example/index.php/data_model/user/User_follow/users_list";

        presenter.sendRequest(url, "", addProgress);
    }

    // A category's list starts again from its first page.
    private void loadFirstUsers() {
        // Clearing the cursor makes the response replace the list, and resetting previousTotal and
        // loading restarts the paging count for the new list.
        lastPeopleId = "";
        previousTotal = 0;
        loading = true;
        loadUsers(true);
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        errorText = findViewById(R.id.errorTV);
        nextText = findViewById(R.id.ibt_toolbar_next);
        mmeExpertRadio = findViewById(R.id.mmeExpertRB);
        mentorRadio = findViewById(R.id.mentorRB);
        followingRadio = findViewById(R.id.followingRB);
        categoryGroup = findViewById(R.id.usersCategoryRG);
        userListRecycler = findViewById(R.id.usersListRV);
        backButton = findViewById(R.id.ibt_toolbar_back);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        userListRecycler.setLayoutManager(layoutManager);
        userListRecycler.addItemDecoration(new GridSpacingItemDecoration(1, 2, false));

        titleView.setText(getString(R.string.tag_your_friends));

        // The expert radio is checked before the listener is attached at the end of this method,
        // so this check does not fire onCheckedChanged; onCreate loads the first expert page
        // itself.
        mmeExpertRadio.setChecked(true);

        // Matches the checked expert radio, so the first users_list request asks for experts.
        category = 1;

        categoryGroup.setOnCheckedChangeListener(this);
        nextText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Also sets the label to the Done string every time, before changing visibility.
     */
    public void showNextButton(boolean isShow) {
        nextText.setText(getString(R.string.done));
        nextText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the toolbar back handler, so it cancels without
        // returning any picks.
        backButton.performClick();
    }

    /**
     * Each branch sets the category, loads the first page only when that list is still empty, and
     * shows the list object it holds now. On a reload the response replaces that object and
     * installs its own adapter, because lastPeopleId is then empty. A list that is already filled
     * is shown again without a request, and the error text is hidden on every switch.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radio) {
        if (radio == R.id.mmeExpertRB) {
            category = 1;
            if (expertList != null && expertList.size() == 0) {
                loadFirstUsers();
            }
            adapter = new TagAdapter(this, expertList, 1);
            if (errorText.getVisibility() == View.VISIBLE) {
                errorText.setVisibility(View.GONE);
            }
            userListRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (radio == R.id.mentorRB) {
            category = 2;
            if (mentorList != null && mentorList.size() == 0) {
                loadFirstUsers();
            }
            adapter = new TagAdapter(this, mentorList, 1);
            if (errorText.getVisibility() == View.VISIBLE) {
                errorText.setVisibility(View.GONE);
            }
            userListRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (radio == R.id.followingRB) {
            category = 3;
            if (followingList != null && followingList.size() == 0) {
                loadFirstUsers();
            }
            adapter = new TagAdapter(this, followingList, 1);
            if (errorText.getVisibility() == View.VISIBLE) {
                errorText.setVisibility(View.GONE);
            }
            userListRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Back always cancels. Done returns taggedPeople under "already_tagged_people" with RESULT_OK
     * only when it holds at least one person, and otherwise cancels as well.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_toolbar_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ibt_toolbar_next:
                if (taggedPeople != null && taggedPeople.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("already_tagged_people", taggedPeople);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }

    public interface PeopleSelectionListener {
        void onPeopleSelected(People people);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_selection);

        followingList = new ArrayList<>();
        expertList = new ArrayList<>();
        mentorList = new ArrayList<>();

        presenter = new ApiRequester(this, this);

        // The result in onClick uses the same key, so a list returned earlier can be handed back
        // here to keep those people tagged; without the extra an empty list is used.
        if (getIntent() != null && getIntent().hasExtra("already_tagged_people")) {
            taggedPeople = (ArrayList<People>) getIntent().getExtras().getSerializable("already_tagged_people");
        } else {
            taggedPeople = new ArrayList<>();
        }
        initViews();
        // initViews has set category to 1 and the cursor is empty, so this fetches the first
        // expert page.
        loadUsers(true);

        // Requests the next page of users once the list is scrolled far enough
        userListRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisibleItem = layoutManager.getChildCount();
                lastVisibleItem = layoutManager.getItemCount();
                totalItemCount = layoutManager.findFirstVisibleItemPosition();

                // Paging starts only once more than 10 items are loaded.
                if (lastVisibleItem > 10) {
                    // The first scroll after a page has grown the list clears loading and records
                    // the new count as previousTotal.
                    if (loading) {
                        if (lastVisibleItem > previousTotal) {
                            loading = false;
                            previousTotal = lastVisibleItem;
                        }
                    }

                    // Example: 20 items, 8 attached children and first visible position 10 give 20
                    // - 8 = 12, which is not above 10 + 2, so the next page is due and item 19 of
                    // the current category's list becomes the cursor.
                    if (!loading && lastVisibleItem - firstVisibleItem <= totalItemCount + visibleThreshold) {
                        if (category == 1) {
                            lastPeopleId = expertList.get(lastVisibleItem - 1).getId();
                        } else if (category == 2) {
                            lastPeopleId = mentorList.get(lastVisibleItem - 1).getId();
                        } else if (category == 3) {
                            lastPeopleId = followingList.get(lastVisibleItem - 1).getId();
                        }

                        // requestStatus blocks a second request while one is in flight; the cursor
                        // is still updated on every scroll that passes the check.
                        if (requestStatus == 0) {
                            loadUsers(false);
                            loading = true;
                            requestStatus = 1;
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps the URL key from ApiRequester to a Retrofit call, adding the logged-in user's id both
     * as the is_watcher query value and as an argument. For users_list the role argument comes
     * from category: the expert or mentor string resource for 1 or 2, and "normal" for 3, with
     * lastPeopleId as the cursor.
     */
    @Override
    public Call<String> createCall(String url, String data, APIInterface apiInterface) {
        switch (url) {
            case "https://api.example/index.php/data_model/user/user_follow/following_list":
                return apiInterface.getFollowingList(new StringBuilder("https://api.example/index.php/data_model/user/user_follow/following_list?is_watcher=").append(AppPreferences.getInstance().getUser().getId()).toString(), AppPreferences.getInstance().getUser().getId());
            case "https://api.example/index.php/data_model/user/user_follow/mme_mentor_list":
                return apiInterface.getMentorList(new StringBuilder("https://api.example/index.php/data_model/user/user_follow/mme_mentor_list?is_watcher=").append(AppPreferences.getInstance().getUser().getId()).toString(), AppPreferences.getInstance().getUser().getId());
            case "https://api.example/index.php/data_model/user/user_follow/mme_expert_list":
                return apiInterface.getMmeExpertList(new StringBuilder("https://api.example/index.php/data_model/user/user_follow/mme_expert_list?is_watcher=").append(AppPreferences.getInstance().getUser().getId()).toString(), AppPreferences.getInstance().getUser().getId());
            case "https://api.example/index.php/data_model/user/User_follow/users_list":
                if (category == 1)
                    return apiInterface.getUserListBasedCategory("https://api.example/index.php/data_model/user/User_follow/users_list?allow_tag=0", AppPreferences.getInstance().getUser().getId(), getString(R.string.expert), lastPeopleId);
                else if (category == 2)
                    return apiInterface.getUserListBasedCategory("https://api.example/index.php/data_model/user/User_follow/users_list?allow_tag=0", AppPreferences.getInstance().getUser().getId(), getString(R.string.mentor), lastPeopleId);
                else if (category == 3)
                    return apiInterface.getUserListBasedCategory("https://api.example/index.php/data_model/user/User_follow/users_list?allow_tag=0", AppPreferences.getInstance().getUser().getId(), "normal", lastPeopleId);
            // A users_list request with a category outside 1 to 3 falls through to here and gets
            // null, as does any other URL.
            default:
                return null;
        }
    }

    /**
     * Each branch counts a response as successful only when optString("status") is "true", which
     * covers a JSON boolean true as well as the string. Anything else, including a missing status,
     * goes to showErrorMessage.
     */
    @Override
    public void onResponseParsed(JSONObject response, String url, String data, boolean b) throws JSONException {
        Gson gson = new Gson();
        response.toString();
        switch (url) {
            // Rebuilds the whole list from "data", sets each entry's category to the current one,
            // publishes the list to a static field of PostActivity and shows a new adapter. An
            // empty array leaves the adapter as it was.
            case "https://api.example/index.php/data_model/user/user_follow/following_list":
                if (response.optString("status").equals("true")) {
                    followingList = new ArrayList<>();
                    JSONArray array = response.getJSONArray("data");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            People people = gson.fromJson(array.getJSONObject(i).toString(), People.class);
                            people.setCategory(category);
                            followingList.add(people);
                        }
                        PostActivity.selectedPeople = followingList;
                        adapter = new TagAdapter(this, followingList, 3);
                        userListRecycler.setAdapter(adapter);
                    }
                } else
                    showErrorMessage(response.optString("message", getString(R.string.exception_api_error_message)), url, data);
                break;
            case "https://api.example/index.php/data_model/user/user_follow/mme_mentor_list":
                if (response.optString("status").equals("true")) {
                    mentorList = new ArrayList<>();
                    JSONArray array = response.getJSONArray("data");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            People people = gson.fromJson(array.getJSONObject(i).toString(), People.class);
                            people.setCategory(category);
                            mentorList.add(people);
                        }
                        PostActivity.taggedPeople = mentorList;
                        adapter = new TagAdapter(this, followingList, 2);
                        userListRecycler.setAdapter(adapter);
                    }
                } else
                    showErrorMessage(response.optString("message", getString(R.string.exception_api_error_message)), url, data);
                break;
            case "https://api.example/index.php/data_model/user/user_follow/mme_expert_list":
                if (response.optString("status").equals("true")) {
                    expertList = new ArrayList<>();
                    JSONArray array = response.getJSONArray("data");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            People people = gson.fromJson(array.getJSONObject(i).toString(), People.class);
                            people.setCategory(category);
                            expertList.add(people);
                        }
                        PostActivity.followingPeople = expertList;
                        adapter = new TagAdapter(this, followingList, 1);
                        userListRecycler.setAdapter(adapter);
                    }
                } else
                    showErrorMessage(response.optString("message", getString(R.string.exception_api_error_message)), url, data);
                break;
            case "https://api.example/index.php/data_model/user/User_follow/users_list":
                // Cleared before anything else so paging can send another request, whatever the
                // outcome.
                requestStatus = 0;
                if (response.optString("status").equals("true")) {
                    JSONArray array = response.getJSONArray("data");
                    if (errorText.getVisibility() == View.VISIBLE) {
                        errorText.setVisibility(View.GONE);
                    }
                    // An empty cursor means a first page, so the category's list is replaced;
                    // otherwise the new people are appended to it.
                    if (TextUtils.isEmpty(lastPeopleId)) {
                        if (category == 1) {
                            expertList = new ArrayList<>();
                        } else if (category == 2) {
                            mentorList = new ArrayList<>();
                        } else if (category == 3) {
                            followingList = new ArrayList<>();
                        }
                    }
                    // With no entries, the adapter is not touched.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            People people = gson.fromJson(array.getJSONObject(i).toString(), People.class);
                            people.setCategory(category);
                            if (category == 1) {
                                expertList.add(people);
                            } else if (category == 2) {
                                mentorList.add(people);
                            } else if (category == 3) {
                                followingList.add(people);
                            }
                        }
                        // getCategoryPeople filters out people already tagged and stores the
                        // filtered copy back in the field, so the static PostActivity field set
                        // just before keeps the unfiltered list object when taggedPeople is not
                        // null.
                        if (category == 1) {
                            PostActivity.followingPeople = expertList;
                            adapter = new TagAdapter(this, getCategoryPeople(1), 1);
                        } else if (category == 2) {
                            PostActivity.taggedPeople = mentorList;
                            adapter = new TagAdapter(this, getCategoryPeople(2), 1);
                        } else if (category == 3) {
                            PostActivity.selectedPeople = followingList;
                            adapter = new TagAdapter(this, getCategoryPeople(3), 1);
                        }
                        // A first page, or a list that has no adapter yet, gets the new adapter.
                        // Later pages move the new list into the adapter already shown and notify
                        // it, and the field then points to that shown adapter again.
                        if (TextUtils.isEmpty(lastPeopleId) || userListRecycler.getAdapter() == null) {
                            userListRecycler.setAdapter(adapter);
                        } else {
                            TagAdapter shown = (TagAdapter) userListRecycler.getAdapter();
                            shown.people = adapter.people;
                            shown.notifyDataSetChanged();
                            adapter = shown;
                        }
                    }
                } else
                    showErrorMessage(response.optString("message", getString(R.string.exception_api_error_message)), url, data);
                break;
        }
    }

    // Drops the people who are already tagged from the list of the given category
    public ArrayList<People> getCategoryPeople(int category){
        // Copies the category's list, removes every entry whose id matches a tagged person's id,
        // stores the copy back in the field and returns it. Example: ids [a, b, c] with b tagged
        // give [a, c]. With taggedPeople null the field is returned unfiltered, and a category
        // outside 1 to 3 yields null.
        ArrayList<People> list = new ArrayList<>();

        if (category == 2) {
            if(taggedPeople == null)
                return mentorList;
            list.addAll(mentorList);

            // The inner loop walks the original list while removals happen on the copy, so
            // removing does not disturb the iteration.
            for (People earlierTaggedItem : taggedPeople) {
                for (People currentListItem : mentorList) {
                    if (earlierTaggedItem.getId().equals(currentListItem.getId()))
                        list.remove(currentListItem);
                }
            }
            mentorList = list;
            return mentorList;
        } else if (category == 1) {
            if(taggedPeople == null)
                return expertList;
            list.addAll(expertList);
            for (People earlierTaggedItem : taggedPeople) {
                for (People currentListItem : expertList) {
                    if (earlierTaggedItem.getId().equals(currentListItem.getId()))
                        list.remove(currentListItem);
                }
            }
            expertList = list;
            return expertList;
        } else if (category == 3) {
            if(taggedPeople == null)
                return followingList;
            list.addAll(followingList);
            for (People earlierTaggedItem : taggedPeople) {
                for (People currentListItem : followingList) {
                    if (earlierTaggedItem.getId().equals(currentListItem.getId()))
                        list.remove(currentListItem);
                }
            }
            followingList = list;
            return followingList;
        }
        return null;
    }

    /**
     * Every URL gets a toast; only users_list also frees requestStatus for the next page and shows
     * the message in the error text.
     */
    @Override
    public void showErrorMessage(String message, String url, String data) {
        switch (url) {
            case "https://api.example/index.php/data_model/user/User_follow/users_list":
                requestStatus = 0;
                errorText.setText(message);
                errorText.setVisibility(View.VISIBLE);
                break;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds a People list to rows and reads the list at bind time, so setting people and calling
     * notifyDataSetChanged, as onResponseParsed does, swaps the data in place. activity must be a
     * TagSelection, because row taps cast it to call updateTaggedPeople.
     */
    public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

        public ArrayList<People> people;
        public Activity activity;
        public int category;

        public TagAdapter(Activity activity, ArrayList<People> people, int category) {
            this.activity = activity;
            this.people = people;
            this.category = category;
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_tag_list, viewGroup, false);
            return new TagViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return people.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder viewHolder, int position) {
            viewHolder.bind(people.get(position));
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {

            public People person;
            public AppCompatCheckedTextView nameView;
            public ImageView profileImage;
            public ImageView initialsImage;

            public TagViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.nameTV);
                profileImage = itemView.findViewById(R.id.imageIV);
                initialsImage = itemView.findViewById(R.id.imageIVText);

                // Each tap flips isTagged on the People at the current adapter position, reports
                // the new state to the activity and swaps the check mark at once without rebinding
                // the row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!people.get(getAdapterPosition()).isTagged()) {
                            people.get(getAdapterPosition()).setTagged(true);
                            ((TagSelection) activity).updateTaggedPeople(people.get(getAdapterPosition()), people.get(getAdapterPosition()).isTagged());
                            nameView.setCheckMarkDrawable(R.drawable.check_on);
                        } else {
                            people.get(getAdapterPosition()).setTagged(false);
                            ((TagSelection) activity).updateTaggedPeople(people.get(getAdapterPosition()), people.get(getAdapterPosition()).isTagged());
                            nameView.setCheckMarkDrawable(R.drawable.check_off);
                        }
                    }
                });
            }

            /**
             * Stores the row's person and writes the formatted name back into the People object.
             * It shows the picture, passing the default_pic drawable to loadImage, or a letter
             * avatar built from name and id when there is no picture URL. The check mark follows
             * isTagged, so a recycled row shows its own person's state.
             */
            public void bind(final People profile) {
                this.person = profile;
                profile.setName(AppUtils2.formatName(profile.getName()));
                nameView.setText(profile.getName());
                if (!TextUtils.isEmpty(profile.getProfile_picture())) {
                    profileImage.setVisibility(View.VISIBLE);
                    initialsImage.setVisibility(View.GONE);
                    AppUtils2.loadImage(profileImage.getContext(), profile.getProfile_picture(),
                            getResources().getDrawable(R.mipmap.default_pic), profileImage);
                } else {
                    profileImage.setVisibility(View.GONE);
                    initialsImage.setVisibility(View.VISIBLE);
                    initialsImage.setImageDrawable(AppUtils2.createLetterAvatar(profile.getName(), TagSelection.this, profile.getId()));
                }

                if (profile.isTagged())
                    nameView.setCheckMarkDrawable(R.drawable.check_on);
                else
                    nameView.setCheckMarkDrawable(R.drawable.check_off);

            }
        }
    }

    /**
     * Creates the list if it is null, then adds the person when not already present by equals, or
     * removes it. The Done button is shown only while at least one person is tagged.
     */
    public void updateTaggedPeople(People people, boolean isTagged) {
        if (taggedPeople == null) {
            taggedPeople = new ArrayList<>();
        }
        if (isTagged) {
            if (!taggedPeople.contains(people)) {
                taggedPeople.add(people);
            }
        } else {
            taggedPeople.remove(people);
        }
        if (taggedPeople.size() >= 1)
            showNextButton(true);
        else
            showNextButton(false);
    }
}
