package app.feeds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Picks a person to tag in a comment, from the people the user follows. People passed in
 * "already_tagged_people" are left out. The pick goes to the comment being edited when there is
 * one (PostActivity.isPeopleSelectionMode), else to the new comment of the CommonFragment shown.
 */
public class PeopleTagDialog extends DialogFragment implements ApiRequester.ApiCallback {
    public static final String FOLLOWING_URL = "https://api.example/index.php/data_model/user/user_follow/following_list";

    public ArrayList<People> alreadyTagged;
    public ArrayList<People> people = new ArrayList<>();
    public RecyclerView peopleRecycler;
    public TextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alreadyTagged = getArguments() == null ? null : (ArrayList<People>) getArguments().getSerializable("already_tagged_people");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_people_tag, container, false);
        errorText = view.findViewById(R.id.errorTV);
        peopleRecycler = view.findViewById(R.id.peopleRV);
        peopleRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        peopleRecycler.setAdapter(new PeopleTagAdapter());
        new ApiRequester(this, getActivity()).sendRequest(FOLLOWING_URL, "", true);
        return view;
    }

    @Override
    public Call<String> createCall(String url, String requestModel, APIInterface apiInterface) {
        return apiInterface.getFollowingList(FOLLOWING_URL + "?is_watcher=" + AppUtils.getUserId(), AppUtils.getUserId());
    }

    @Override
    public void onResponseParsed(JSONObject response, String apiUrl, String functionName, boolean shouldHideLoader) throws JSONException {
        if (!response.optString("status").equals("true")) {
            showErrorMessage(response.optString("message"), apiUrl, functionName);
            return;
        }
        JSONArray data = response.getJSONArray("data");
        people.clear();
        for (int i = 0; i < data.length(); i++) {
            People person = new Gson().fromJson(data.getJSONObject(i).toString(), People.class);
            if (!isTagged(person)) {
                people.add(person);
            }
        }
        peopleRecycler.getAdapter().notifyDataSetChanged();
        if (people.isEmpty()) {
            showErrorMessage(getString(R.string.no_people_to_tag), apiUrl, functionName);
        }
    }

    @Override
    public void showErrorMessage(String errorMsg, String apiUrl, String functionName) {
        if (errorText != null) {
            errorText.setText(errorMsg);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTagged(People person) {
        if (alreadyTagged != null) {
            for (People tagged : alreadyTagged) {
                if (tagged.getId() != null && tagged.getId().equals(person.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands the person to the comment being written or edited, and closes. */
    public void pick(People person) {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof CommonFragment) {
            CommonFragment host = (CommonFragment) fragment;
            if (((PostActivity) getActivity()).isPeopleSelectionMode && host.commentAdapter != null && host.commentAdapter.selectedHolder != null) {
                host.commentAdapter.selectedHolder.addTag(person);
            } else {
                host.addTaggedPerson(person);
            }
        }
        dismiss();
    }

    public class PeopleTagAdapter extends RecyclerView.Adapter<PeopleTagAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_tag_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            People person = people.get(position);
            holder.nameView.setText(AppUtils2.formatName(person.getName()));
            holder.profileImage.setVisibility(TextUtils.isEmpty(person.getProfile_picture()) ? View.GONE : View.VISIBLE);
            holder.initialsImage.setVisibility(TextUtils.isEmpty(person.getProfile_picture()) ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(person.getProfile_picture())) {
                holder.initialsImage.setImageDrawable(AppUtils2.createLetterAvatar(person.getName(), getActivity(), person.getId()));
            } else {
                AppUtils2.loadImage(getActivity(), person.getProfile_picture(), getResources().getDrawable(R.mipmap.default_pic), holder.profileImage);
            }
            holder.itemView.setOnClickListener(v -> pick(person));
        }

        @Override
        public int getItemCount() {
            return people.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public AppCompatCheckedTextView nameView;
            public ImageView profileImage, initialsImage;

            public Holder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.nameTV);
                profileImage = itemView.findViewById(R.id.imageIV);
                initialsImage = itemView.findViewById(R.id.imageIVText);
            }
        }
    }
}
