// Stand-in for the MultiType-FilePicker library's document picker (com.vincent.filepicker.activity),
// which no registry serves: lists the device's files (from the media store) whose extension is one
// of the "Suffix" extras, lets the user tick up to "MaxNumber" of them, and returns them as
// NormalFile entries under "ResultPickFILE".
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.ArrayList;
import java.util.Locale;

public class NormalFilePickActivity extends Activity {

    private ListView listView;
    private ArrayAdapter<NormalFile> adapter;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra("MaxNumber", 1);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
                findFiles(getIntent().getStringArrayExtra("Suffix")));
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > maxNumber) {
                listView.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithPicked());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done);
        setContentView(root);
    }

    /** Paths in the media store ending in one of the suffixes (any case, with or without a dot). */
    private ArrayList<NormalFile> findFiles(String[] suffixes) {
        ArrayList<NormalFile> files = new ArrayList<>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && matches(path, suffixes)) {
                    files.add(new NormalFile(path));
                }
            }
        }
        return files;
    }

    private static boolean matches(String path, String[] suffixes) {
        if (suffixes == null) {
            return true;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            String s = suffix.toLowerCase(Locale.ROOT);
            if (lower.endsWith(s.startsWith(".") ? s : "." + s)) {
                return true;
            }
        }
        return false;
    }

    private void finishWithPicked() {
        ArrayList<NormalFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checked.get(i)) {
                picked.add(adapter.getItem(i));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
        finish();
    }
}
