/*
 * Lists Solution entries in the questionpaper row layout and turns a tap on a row's download icon
 * into opening that solution as a PDF. The tap builds a PostFile from the solution URL. On Android
 * M and later it first asks PermissionHelper for external storage read and write access through
 * the hosting activity, which must be a Subjectiveviewdetails. When access is missing, the file is
 * parked in shared preferences under "pdf" instead of being opened.
 */
package app.files.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.objectivetestsries.Subjectiveviewdetails;
import com.renrolix.academy.app.objectivetestsries.pojo.Solution;

import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.anim.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class SolutionAdapter extends RecyclerView.Adapter<SolutionAdapter.SolutionViewHolder> {

    public Activity activity;
    public List<Solution> solutions;
    public String title;

    public SolutionAdapter(Activity activity, List<Solution> solutions) {
        this.activity = activity;
        this.solutions = solutions;
    }


    @Override
    public SolutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent,R.layout.questionpaper, parent, false);

        return new SolutionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return solutions.size();
    }

    @Override
    public void onBindViewHolder(SolutionViewHolder holder, final int position) {
        // The click listener below captures this bind's position, so on a tap it reads whichever
        // solution is at that index.
        holder.nameText.setText(solutions.get(position).getTitle());

        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PostFile postFile = new PostFile();
                postFile.setLink(solutions.get(position).getUrl());
                postFile.setFile_type("pdf");

                // The file name is the URL's last slash-separated segment: a URL ending in
                // a/b/sheet.pdf gives sheet.pdf. Because String.split drops trailing empty
                // strings, a URL ending in a/b/ gives b.
                postFile.setFile_info(solutions.get(position).getUrl().split("/")[solutions.get(position).getUrl().split("/").length -1]);

                try {
                    // Below Android M storage permissions are granted at install, so the file is
                    // opened directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        ((Subjectiveviewdetails)activity).permissions = new ArrayList<>();
                        ((Subjectiveviewdetails)activity).permissions.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
                        ((Subjectiveviewdetails)activity).permissions.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);

                        // checkPermissions is given the activity's permission list and request
                        // code; the list is rebuilt on each tap with read and write storage
                        // access.
                        if (PermissionHelper.checkPermissions(((Subjectiveviewdetails)activity), ((Subjectiveviewdetails)activity).permissions, ((Subjectiveviewdetails)activity).permissionRequestCode)) {

                            // The tapped file is downloaded, and a file parked while permissions
                            // were pending is dropped, so it is not opened later in its place.
                            AppUtils2.openPostFile((Subjectiveviewdetails) activity, postFile);
                            AppUtils2.getPrefs(activity).remove("pdf");
                        }else {
                            // Without the permissions the file is only parked under "pdf". The
                            // next tap made with permissions granted opens the tapped file and
                            // drops the parked one.
                            AppUtils2.getPrefs(activity).put("pdf", postFile);
                        }
                    }else {
                        AppUtils2.openPostFile((Subjectiveviewdetails) activity, postFile);
                    }
                }catch (Exception ex){
                    // Any failure inside the try, including the cast to Subjectiveviewdetails when
                    // the activity is another type, is only logged, and the tap does nothing
                    // further.
                    ex.printStackTrace();
                }
            }
        });

    }

    public class SolutionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView downloadIcon;
        public TextView nameText, sizeText;

        public LinearLayout downloadLayout;


        public SolutionViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name);
            downloadLayout = itemView.findViewById(R.id.downloadlay);
            downloadIcon = itemView.findViewById(R.id.download);
            sizeText = itemView.findViewById(R.id.size);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
