package app.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.testModule.modle.Part;

import java.util.ArrayList;

/**
 * Spinner-style adapter that shows each part's name.
 */
public class PartAdapter extends ArrayAdapter<Part> {

    public ArrayList<Part> parts;

    public PartAdapter(Context context, ArrayList<Part> users) {
        // The resource id 0 is never inflated, because getView inflates item_part itself.
        super(context, 0, users);
        this.parts = users;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Part user = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_part, parent, false);
        }

        TextView mTV = convertView.findViewById(R.id.tvName);
        // Reads from parts, which is the same list handed to super, so positions line up with
        // getItem.
        mTV.setText(parts.get(position).getPartName());

        return convertView;

    }
}
