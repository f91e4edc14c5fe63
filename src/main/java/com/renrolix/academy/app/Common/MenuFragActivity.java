/*
 * Reads the launching intent's extras, shows the title in the toolbar and, from the type and
 * typeLink extras, picks a handler that may load a NordeNixFragment for the "id" extra into the
 * fragment_menu_item container. For type "banner", typeLink "2", "3" and "4" go to
 * handleBannerLinkTwo, openStudyFragment and handleDefaultLink. For any other type, "1", "8" and
 * "2" go to handleDefaultLink, openFeedFragment and openStudyFragment. Only openFeedFragment and
 * openStudyFragment commit a fragment, and only for labels "0" and "1".
 */
package com.renrolix.academy.app.Common;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.R;

import app.anim.AppUtils2;
import app.nordenix.article.NordeNixFragment;

public class MenuFragActivity extends AppCompatActivity {

    /**
     * All of these come from the intent extras in onCreate.
     */
    public String title,itemId, typeLink, linkLabel, type, studyTypeId, studyTypeDetailId,feedTypeId;
    public ImageView imageView;
    public TextView titleText;
    public Context context;

    /**
     * The up arrow goes through onBackPressed, so it behaves like system back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_menu_frag);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);

        // The intent must carry extras and a non-null "type"; otherwise getString or
        // equalsIgnoreCase below throws.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        itemId= bundle.getString("id");
        typeLink = bundle.getString("typeLink");
        // The label is read under the key "linkLavel", so senders must use that exact key.
        linkLabel = bundle.getString("linkLavel");
        studyTypeId = bundle.getString("studyTypeId");
        studyTypeDetailId = bundle.getString("studyTypeDetailId");
        feedTypeId = bundle.getString("feedTypeId");
        type = bundle.getString("type");

        imageView = (ImageView) findViewById(R.id.imageIV);
        titleText = (TextView) findViewById(R.id.toolbartitleTV);

        titleText.setText(title);

        // The same typeLink means different things per type: "2" goes to handleBannerLinkTwo for a
        // banner but to openStudyFragment otherwise. Example: type "banner", typeLink "3",
        // linkLavel "1" opens a NordeNixFragment for the id, while a non-banner with typeLink "3"
        // matches no case and loads nothing.
        if(type.equalsIgnoreCase("banner"))
        {
            if(typeLink != null) {
                switch (typeLink) {
                    case "2":
                        handleBannerLinkTwo(linkLabel);
                        break;
                    case "3":
                        openStudyFragment(linkLabel);
                        break;
                    case "4":
                        handleDefaultLink(linkLabel);
                        break;
                        default:
                }
            }
        }
        else
        {
            // A null typeLink skips routing, so no fragment is committed.
            if(typeLink != null) {
                switch (typeLink) {
                    case "1":
                        handleDefaultLink(linkLabel);
                        break;
                    case "8":
                        openFeedFragment(linkLabel);
                        break;
                    case "2":
                        openStudyFragment(linkLabel);
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locale is applied again on every resume, not only at creation.
        AppUtils2.applyLocale(this);
    }


    public void handleDefaultLink(String label) {
        if(label!=null) {
            switch (label) {
                case "0":
                    break;
                case "1":
                    break;
                case "2":
                    break;
                case "3":
                    break;
                default:
            }
        }
    }

    /**
     * Returns whatever fragment the menu container currently holds, or null before one has been
     * committed.
     */
    public Fragment createDefaultFragment(){
        return getSupportFragmentManager().findFragmentById(R.id.fragment_menu_item);
    }


    public void handleBannerLinkTwo(String label) {
        if(label!=null) {
            switch (label) {
                case "0":
                    break;
                case "1":
                    break;
                case "2":
                    break;
                case "3":
                    break;
                default:
            }
        }
    }

    /**
     * Labels "0" and "1" both put a NordeNixFragment for itemId into the menu container. A null
     * label, or any other label, changes nothing.
     */
    public void openFeedFragment(String label) {

        if(label!=null) {
            switch (label) {
                case "0":
                    // replace drops any fragment already in the container, and no back-stack entry
                    // is added, so back leaves the activity.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_menu_item, NordeNixFragment.newInstance(itemId))
                            .commit();
                    break;
                case "1":
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_menu_item, NordeNixFragment.newInstance(itemId))
                            .commit();
                    break;
                case "2":
                    break;
                case "3":
                    break;
                default:
            }
        }

    }
    /**
     * Same routing as openFeedFragment: labels "0" and "1" load a NordeNixFragment for itemId.
     */
    public void openStudyFragment(String label) {
        if(label!=null) {
            switch (label) {
                case "0":
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_menu_item, NordeNixFragment.newInstance(itemId))
                            .commit();
                    break;
                case "1":
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_menu_item, NordeNixFragment.newInstance(itemId))
                            .commit();
                    break;
                case "2":
                    break;
                case "3":
                    break;
                default:
            }
        }
    }
}
