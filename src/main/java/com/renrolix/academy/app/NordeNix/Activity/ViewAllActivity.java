/*
 * Shows a full list of NordeNixMenu items in a three-column grid, titled with the "name" extra.
 * The menu list and the "main_cat" value come from the intent and go straight to
 * NordeNixMenuAdapter in MODE_FULL. The back button closes the screen.
 */
package com.renrolix.academy.app.NordeNix.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.NordeNixMenu;
import com.renrolix.academy.app.R;

import app.nordenix.adapter.NordeNixMenuAdapter;

import java.util.ArrayList;

public class ViewAllActivity extends AppCompatActivity {
    public TextView titleView;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public ArrayList<NordeNixMenu> nordeNixMenus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.ibt_toolbar_back);
        // This is an unchecked cast: the sender must put an ArrayList<NordeNixMenu> under this
        // key. If the key is absent, null is passed to the adapter as is.
        nordeNixMenus = (ArrayList<NordeNixMenu>) getIntent().getSerializableExtra("nordeNixMenuArrayList");
        // This is null when the extra is absent, and is passed to the adapter unchanged.
        String mainCat = getIntent().getStringExtra("main_cat");
        String name = getIntent().getStringExtra("name");
        titleView.setText(name);
        recyclerView = findViewById(R.id.recyclerView);
        // The grid always has three columns, whatever the screen width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new NordeNixMenuAdapter(this, nordeNixMenus, mainCat, NordeNixMenuAdapter.MODE_FULL));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses a plain finish, unlike the toolbar back in the other activities. The
                // system back press is not overridden here, so its default behavior applies.
                finish();
            }
        });

    }
}
