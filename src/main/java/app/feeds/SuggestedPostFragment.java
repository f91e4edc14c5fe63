/*
 * Shows a list of posts given by the caller, without any network requests. newInstance stores the
 * list in the fragment arguments as a Serializable. onCreate reads it back into suggestedPosts,
 * and onViewCreated hands it to a PostAdapter in a vertical RecyclerView. createCall returns null
 * and the other two network callbacks do nothing.
 */
package app.feeds;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.courses.adapter.PostAdapter;
import app.ui.helpers.BaseNetworkFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SuggestedPostFragment extends BaseNetworkFragment {
    public Activity activity;
    public String title;
    public ArrayList<PostResponse> suggestedPosts;
    public RecyclerView suggestedRecyclerView;
    public PostAdapter suggestedAdapter;

    public static SuggestedPostFragment newInstance(String title,ArrayList<PostResponse> suggestedPosts) {
        Bundle args = new Bundle();
        SuggestedPostFragment suggestedPostFragment = new SuggestedPostFragment();
        // Bundle storage serialises the list when the arguments are saved, so the PostResponse
        // items must also be serializable.
        args.putSerializable("suggested_arraylist",suggestedPosts);
        suggestedPostFragment.setArguments(args);
        return suggestedPostFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without the key, suggestedPosts stays null and the adapter is given null.
        if((getArguments()!=null)&&(getArguments().containsKey("suggested_arraylist"))){
            suggestedPosts = (ArrayList<PostResponse>) getArguments().getSerializable("suggested_arraylist");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggested_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        suggestedRecyclerView = view.findViewById(R.id.suggestedPostRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        suggestedRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the list read from the arguments in onCreate. Nothing in this
        // fragment changes that list afterwards.
        suggestedAdapter = new PostAdapter(activity,suggestedPosts);
        suggestedRecyclerView.setAdapter(suggestedAdapter);
    }

    @Override
    public Call<String> createCall(String requestId, String jsonData, APIInterface apiInterface) {
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String requestId, String response, boolean local) throws JSONException {

    }

    @Override
    public void showErrorMessage(String errorMessage, String requestId, String response) {

    }
}
