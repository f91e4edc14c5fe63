/*
 * Lists answer papers in a RecyclerView; each row shows a title and a download icon. Tapping the
 * icon builds a PostFile from that answer's URL, typed "pdf" and named after the URL's last path
 * segment. The file is handed to AppUtils2.openPostFile through the hosting activity, which must
 * be a Subjectiveviewdetails. On Android M and later, the activity's storage permissions are
 * checked first. If they are not granted, the file is parked in prefs under "pdf" instead of being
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
import com.renrolix.academy.app.objectivetestsries.pojo.Answer;

import app.anim.AppUtils;
import app.anim.PermissionHelper;
import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class AnswerPaperAdapter extends RecyclerView.Adapter<AnswerPaperAdapter.AnswerViewHolder> {
    public Activity activity;
    /**
     * Kept as the caller's list, so getItemCount and the click handler read it as it stands at the
     * moment they run.
     */
    public List<Answer> answers;
    public String pendingUrl;

    public AnswerPaperAdapter(Activity activity, List<Answer> answers) {
        this.activity = activity;
        this.answers = answers;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as the question set list, so both adapters look up the same view ids.
        View v = AppUtils.inflate(parent, R.layout.questionpaper, parent, false);
        return new AnswerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, final int position) {
        // Only the title is filled; the holder also finds sizeView and downloadLayout, but they
        // are left as the layout defines them.
        holder.titleView.setText(answers.get(position).getTitle());

        // The listener captures the bound position, so a tap reads whichever answer sits at that
        // index when it happens.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PostFile file = new PostFile();
                file.setLink(answers.get(position).getUrl());
                file.setFile_type("pdf");
                // The display name is the last "/" segment, e.g. ".../papers/set1/answer.pdf"
                // gives "answer.pdf"; split drops trailing empty strings, so "a/b/" gives "b".
                file.setFile_info(answers.get(position).getUrl().split("/")[answers.get(position).getUrl().split("/").length-1]);

                try {
                    // Runtime permission checks apply from M onward; the permission list is
                    // rebuilt on every tap.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        ((Subjectiveviewdetails) activity).permissions = new ArrayList<>();
                        ((Subjectiveviewdetails) activity).permissions.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
                        ((Subjectiveviewdetails) activity).permissions.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
                        // The activity's own permissionRequestCode is passed, so the check is tied
                        // to that activity.
                        if (PermissionHelper.checkPermissions(((Subjectiveviewdetails) activity), ((Subjectiveviewdetails) activity).permissions, ((Subjectiveviewdetails) activity).permissionRequestCode)) {
                            // The tapped file is downloaded, and a file parked while permissions
                            // were pending is dropped, so it is not opened later in its place.
                            AppUtils2.openPostFile((Subjectiveviewdetails) activity, file);
                            // Runs only after a successful open call.
                            AppUtils2.getPrefs(activity).remove("pdf");
                        } else {
                            // The file is kept under the "pdf" key rather than opened, so that it
                            // is still available once the permissions are decided.
                            AppUtils2.getPrefs(activity).put("pdf", file);
                        }
                    } else {
                        // Below M there is no runtime check, so the file is opened straight away.
                        AppUtils2.openPostFile((Subjectiveviewdetails) activity, file);
                    }

                } catch (Exception e) {
                    // Any exception inside the try, including a failed cast of the activity, is
                    // only printed and the tap has no other effect.
                    e.printStackTrace();
                }
            }
        });
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView downloadButton;
        public TextView sizeView;
        public LinearLayout downloadLayout;

        /**
         * Looks up the row's views once per holder; downloadLayout needs an explicit cast, the
         * others are inferred.
         */
        public AnswerViewHolder(View itemView) {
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
