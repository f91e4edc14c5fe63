/*
 * RecyclerView adapter that shows AndroidVersion entries as card_row rows with name, version and
 * API text, and narrows them with a text query. It holds two lists: mArrayList is the full source,
 * and mFilteredList is what binding and counting read. getFilter returns a Filter whose
 * performFiltering builds the matching list from the full one. publishResults then swaps that list
 * into mFilteredList and redraws, so filtering never changes the full list.
 */
package app.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.SearchThroughApp.AndroidVersion;

import app.anim.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AndroidVersionAdapter extends RecyclerView.Adapter<AndroidVersionAdapter.VersionViewHolder> implements Filterable {
    public ArrayList<AndroidVersion> mArrayList;
    public ArrayList<AndroidVersion> mFilteredList;

    public AndroidVersionAdapter(ArrayList<AndroidVersion> arrayList) {
        this.mArrayList = arrayList;
        // Both fields start as the same list object, so every item shows until a filter publishes,
        // and changes made to the passed list show in both.
        this.mFilteredList = arrayList;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new VersionViewHolder(AppUtils.inflate(parent,R.layout.card_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VersionViewHolder versionViewHolder, int i) {
        // Position i indexes the filtered list, so row positions shift whenever a query narrows
        // the data.
        versionViewHolder.tv_name.setText(this.mFilteredList.get(i).getName());
        versionViewHolder.tv_version.setText(this.mFilteredList.get(i).getVer());
        versionViewHolder.tv_api_level.setText(this.mFilteredList.get(i).getApi());
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so a query with no matches yields zero rows.
        return this.mFilteredList.size();
    }

    public class VersionViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_version;
        public TextView tv_api_level;

        public VersionViewHolder(View view) {
            super(view);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_version = (TextView) view.findViewById(R.id.tv_version);
            this.tv_api_level = (TextView) view.findViewById(R.id.tv_api_level);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString().toLowerCase();
                ArrayList<AndroidVersion> result;
                // An empty query publishes the full list object itself rather than a copy, which
                // puts the two fields back in step.
                if (query.isEmpty()) {
                    AndroidVersionAdapter androidVersionAdapter = AndroidVersionAdapter.this;
                    result = androidVersionAdapter.mArrayList;
                } else {
                    // A fresh list is built for each query, so earlier results are left untouched,
                    // and matches keep their order from the full list.
                    ArrayList arrayList = new ArrayList();
                    Iterator it = AndroidVersionAdapter.this.mArrayList.iterator();
                    while (it.hasNext()) {
                        AndroidVersion androidVersion = (AndroidVersion) it.next();
                        // Matching is a substring test of the lowercased query against the
                        // lowercased api, name and version.
                        if (androidVersion.getApi().toLowerCase().contains(query) || androidVersion.getName().toLowerCase().contains(query) || androidVersion.getVer().toLowerCase().contains(query)) {
                            arrayList.add(androidVersion);
                        }
                    }
                    result = arrayList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                AndroidVersionAdapter androidVersionAdapter = AndroidVersionAdapter.this;
                // The swap must come before notifyDataSetChanged so the redraw reads the new list
                // and count.
                androidVersionAdapter.mFilteredList = (ArrayList) filterResults.values;
                AndroidVersionAdapter.this.notifyDataSetChanged();
            }
        };
    }
}
