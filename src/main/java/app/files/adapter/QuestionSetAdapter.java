/*
 * Lists question sets in a RecyclerView, each row showing a title and a download icon, using the
 * same row layout as the answer paper list. A tap turns the set's URL into a PostFile of type
 * "pdf", named after the URL's final segment. It then opens the file through a
 * Subjectiveviewdetails host. From Android M onward, read and write storage permissions are
 * checked first. When they are not held, the file is saved in prefs under "pdf" instead of being
 * opened.
 */
package app.files.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.objectivetestsries.Subjectiveviewdetails;
import com.renrolix.academy.app.objectivetestsries.pojo.QuestionSet;

import app.anim.AppUtils;
import app.anim.PermissionHelper;
import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class QuestionSetAdapter extends RecyclerView.Adapter<QuestionSetAdapter.QuestionSetViewHolder> {
    public Activity activity;
    /**
     * Read directly at bind, count and click time, so it is never copied.
     */
    public List<QuestionSet> questionSets;

    public QuestionSetAdapter(Activity activity, List<QuestionSet> questionSets) {
        this.activity = activity;
        this.questionSets = questionSets;
    }

    @Override
    public QuestionSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppUtils.inflate(parent, R.layout.questionpaper, parent, false);
        return new QuestionSetViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return questionSets.size();
    }

    @Override
    public void onBindViewHolder(QuestionSetViewHolder holder, final int position) {
        // Only the title is set; the size text and download layout found by the holder stay as
        // inflated.
        holder.titleView.setText(questionSets.get(position).getTitle());

        // The captured position is resolved against questionSets when the icon is tapped, not when
        // the row is bound.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PostFile file = new PostFile();
                file.setLink(questionSets.get(position).getUrl());
                file.setFile_type("pdf");
                // The name comes from the last "/" segment: ".../sets/week2.pdf" gives
                // "week2.pdf". A trailing slash is ignored because split discards trailing empty
                // strings.
                file.setFile_info(questionSets.get(position).getUrl().split("/")[questionSets.get(position).getUrl().split("/").length-1]);

                try {
                    // Permissions are requested at runtime only from M upward, and the list on the
                    // activity is replaced on each tap.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        ((Subjectiveviewdetails) activity).permissions = new ArrayList<>();
                        ((Subjectiveviewdetails) activity).permissions.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
                        ((Subjectiveviewdetails) activity).permissions.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
                        // Uses the activity's permissionRequestCode.
                        if (PermissionHelper.checkPermissions(((Subjectiveviewdetails) activity), ((Subjectiveviewdetails) activity).permissions, ((Subjectiveviewdetails) activity).permissionRequestCode)) {
                            // The tapped file is downloaded, and a file parked while permissions
                            // were pending is dropped, so it is not opened later in its place.
                            AppUtils2.openPostFile((Subjectiveviewdetails) activity, file);
                            AppUtils2.getPrefs(activity).remove("pdf");
                        } else {
                            // The file waits under the "pdf" key instead of opening while
                            // permissions are not held.
                            AppUtils2.getPrefs(activity).put("pdf", file);
                        }
                    } else {
                        // Older versions skip the check and open at once.
                        AppUtils2.openPostFile((Subjectiveviewdetails) activity, file);
                    }

                } catch (Exception e) {
                    // Failures inside the try, such as a host that is not a Subjectiveviewdetails,
                    // are only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    public class QuestionSetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView downloadButton;
        public TextView sizeView;
        public LinearLayout downloadLayout;

        public QuestionSetViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.name);
            downloadLayout = (LinearLayout) itemView.findViewById(R.id.downloadlay);
            downloadButton = itemView.findViewById(R.id.download);
            sizeView = itemView.findViewById(R.id.size);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
