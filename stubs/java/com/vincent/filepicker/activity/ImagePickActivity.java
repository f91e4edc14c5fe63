// Stand-in for the MultiType-FilePicker library's image picker (com.vincent.filepicker.activity),
// which no registry serves: lists the device's pictures (from the media store), newest first, lets
// the user tick up to "MaxNumber" of them, and returns them in the order ticked as ImageFile
// entries under "ResultPickImage".
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

public class ImagePickActivity extends Activity {

    private final ArrayList<ImageFile> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        ArrayAdapter<ImageFile> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, findImages());
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ImageFile image = adapter.getItem(position);
            if (!listView.isItemChecked(position)) {
                picked.remove(image);
            } else if (picked.size() < maxNumber) {
                picked.add(image);
            } else {
                listView.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", picked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done);
        setContentView(root);
    }

    private ArrayList<ImageFile> findImages() {
        ArrayList<ImageFile> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    images.add(new ImageFile(cursor.getString(0)));
                }
            }
        }
        return images;
    }
}
