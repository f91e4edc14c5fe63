/*
 * Shows a list of UpiApp entries as icon-and-label rows inside a package-picker dialog. Tapping a
 * row closes the dialog and passes that app's package name to the listener. The Context given to
 * the constructor also serves as that listener.
 */
package app.upi.intent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.custombrowser.PackageListDialogFragment;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.upi.sdk.PaymentCallbacks.PackageSelectListener;

import java.util.List;

public class UpiAppAdapter extends RecyclerView.Adapter<UpiAppAdapter.AppViewHolder> {

    public List<UpiApp> apps;
    public Context context;
    public PackageSelectListener listener;
    public PackageListDialogFragment dialog;

    public UpiAppAdapter(List<UpiApp> apps, Context ctx, PackageListDialogFragment dialog){
        this.apps = apps;
        this.context = ctx;
        // The context must implement PackageSelectListener, or this cast throws ClassCastException
        // when the adapter is built.
        this.listener = (PackageSelectListener)ctx;
        this.dialog = dialog;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public ImageView iconView;
        public TextView labelView;

        public AppViewHolder(View v){
            super(v);
            // The row layout's root view must be a LinearLayout for this cast to hold.
            root= (LinearLayout)v;
            iconView = (ImageView)v.findViewById(ViewIds.image);
            labelView = (TextView)v.findViewById(ViewIds.text);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return inflateItem(parent, viewType);
    }

    public AppViewHolder inflateItem(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(LayoutIds.cb_layout_package_list,
                parent, false);
        return new AppViewHolder(v);

    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int pos){
        bindItem(holder, pos);
    }

    public void bindItem(AppViewHolder holder, int pos) {
        // Takes the entry at the holder's current adapter position, not the pos argument.
        final UpiApp app = apps.get(holder.getAdapterPosition());
        holder.labelView.setText(app.getLabel());
        holder.iconView.setImageDrawable(app.getIcon());
        // Each bind replaces the row's listener, so a recycled row reports the app it now shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onPackageSelected(app.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount(){
        // The count reads the live list, so changes to it show only after a notify call on the
        // adapter.
        return apps.size();
    }

}
