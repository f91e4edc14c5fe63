/*
 * Lists videos from a list owned by the host activity, so the data outlives this fragment.
 * onViewCreated either binds that list at once or starts a request through the base class's
 * callApi. The base class then uses createCall to build the Retrofit call for the URL key and
 * hands the JSON reply to onResponseParsed. That method rebuilds the host's list and sets a new
 * adapter. Pull-to-refresh repeats the same request, and onTrackChanged writes adapter callbacks
 * back into the shared list.
 */
package app.nordenix.article;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.nordenix.adapter.VideoAdapter;
import app.ui.helpers.BaseNetworkFragment;
import d.i.a.a.v.listener.TrackChangeListener;
import app.anim.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Shows the videos held on the NordeNix host activity. They are fetched when that list is empty
 * or the user pulls to refresh, and reused otherwise.
 */
public class NordeNixVideoFragment extends BaseNetworkFragment implements TrackChangeListener {
    /**
     * Set in onAttach, which runs before onCreateView, so setupRecyclerView and the adapters can
     * use it.
     */
    public Context context;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public NordeNix nordeNix;

    public NordeNixVideoFragment() {
        // Required empty public constructor
    }
    /**
     * The bundle is empty and nothing in this class reads arguments.
     */
    public static NordeNixVideoFragment newInstance() {
        Bundle args = new Bundle();

        NordeNixVideoFragment fragment = new NordeNixVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.ibt_daily_dose_RV);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the reply arrives.
                swipeRefresh.setRefreshing(false);
                // The URL string is also the key that createCall and onResponseParsed switch on,
                // so all three copies must match exactly.
                callApi("https://api.learningportal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list","",true,false,false);
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a NordeNix. The video list lives there, so a new instance of this
        // fragment sees videos already loaded.
        nordeNix = (NordeNix) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair,null);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here only when the host already holds videos; otherwise it is first
        // built in onResponseParsed.
        if(!nordeNix.videos.isEmpty()) {
            adapter =new VideoAdapter(nordeNix, nordeNix.videos, context, this);
            recyclerView.setAdapter(adapter);
        }else {
            String url = "https://api.learningportal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list";
            String tag_id ="";
            callApi(url,tag_id,true,false,false);
        }
    }




    @Override
    public Call<String> createCall(String name, String params, APIInterface mService) {
        // Any name other than the video URL yields a null call.
        switch (name){
            case "https://api.learningportal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                return mService.getSingleCalVideoData(AppUtils.getUserId(),"0","","","","");
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String name, String params, boolean reloading) throws JSONException {
        switch (name){
            case "https://api.learningportal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // A false or missing status leaves the list and the current adapter unchanged.
                if(response.optBoolean("status")){
                    // A successful reply without a "data" array throws JSONException, which this
                    // method declares.
                    JSONArray array = response.getJSONArray("data");
                    Gson gson = new Gson();
                    // A refresh replaces the list, so earlier items are not repeated.
                    nordeNix.videos.clear();
                    for (int i=0;i<array.length();i++){
                        JSONObject temp = array.getJSONObject(i);
                        // Each element is turned back into a string so Gson can map it onto Video.
                        Video data = gson.fromJson(temp.toString(),Video.class);
                        nordeNix.videos.add(data);
                    }
                        // A new adapter is set on each successful reply rather than notifying the
                        // old one.
                        adapter =new VideoAdapter(nordeNix, nordeNix.videos, context, this);
                        recyclerView.setAdapter(adapter);

                }
                break;
        }

    }

    /**
     * Errors are ignored, so the screen keeps whatever list it last showed.
     */
    @Override
    public void showErrorMessage(String name, String params, String message) {

    }

    @Override
    public void onTrackChanged(int position, String id) {
        // position indexes nordeNix.videos, the same list the adapter shows. id is stored as the
        // new favourite value and every row is redrawn.
        nordeNix.videos.get(position).setIs_favourite(id);
        adapter.notifyDataSetChanged();
    }
}
