package app.ui.helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.course.curriculum.LoadingDialog;
import app.network.endpoints.ApiRequester;

/**
 * A fragment that sends its requests through ApiRequester: callApi(url, ...) asks the subclass's
 * createCall for the call that belongs to the url, and the answer comes back to onResponseParsed
 * or showErrorMessage with the same url.
 */
public abstract class BaseNetworkFragment extends Fragment implements ApiRequester.ApiCallback {

    public Activity activity;
    public LoadingDialog progressDialog;
    public ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);
    }

    /**
     * The last two flags are carried by the callers but ApiRequester has no use for them.
     */
    public void callApi(String url, String tag, boolean showLoader, boolean refresh, boolean fromCache) {
        new ApiRequester(this, activity).sendRequest(url, tag, showLoader);
    }

    public void showDialog() {
        progressDialog.show();
    }

    public void dismissDialog() {
        progressDialog.dismiss();
    }
}
