/*
 * Shows a two-level FAQ screen. The outer list has one row per faqArray entry; tapping row 0–4
 * expands an inner list of that section's questions, and tapping a question shows or hides its
 * answer. The app language stored in AppPreferences is applied in attachBaseContext on newer API
 * levels and through AppUtils2.applyLocale in onCreate and onResume. All texts come from
 * string-array resources, read again on each count or bind, so question and answer arrays of a
 * section must line up by index.
 */
package com.renrolix.academy.app.Feeds.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;

import app.anim.AppUtils;
import app.ui.locale.LocaleContext;
import app.anim.AppPreferences;
import app.anim.AppUtils2;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout toolbar;
    public RecyclerView faqRecyclerView;
    public TextView titleText;
    public ImageView backButton;
    public LinearLayout spareLayoutA, spareLayoutB, spareLayoutC, spareLayoutD, spareLayoutE, spareLayoutF;

    @Override
    public void attachBaseContext(Context newBase) {
        // Reads the language saved under "app_lang". The locale-wrapped context is used only above
        // API 25 (N_MR1); older versions get the base context unchanged and rely on the
        // applyLocale calls.
        String lang = AppPreferences.getInstance().getString("app_lang");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(newBase, lang));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout and getString calls use the chosen
        // language.
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_help2);

        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        titleText = (TextView) toolbar.findViewById(R.id.title);

        titleText.setText(getString(R.string.faq_title));

        backButton = (ImageView) toolbar.findViewById(R.id.ibt_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        faqRecyclerView = (RecyclerView) findViewById(R.id.faqRecyclerView);
        // Vertical and not reversed, so the first group is at the top.
        faqRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        FaqGroupAdapter adapter = new FaqGroupAdapter();
        faqRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(HelpActivity.this);
    }

    /**
     * Lists the questions of one FAQ section. sectionType 0 to 4 selects a pair of arrays:
     * accounting, post creation, coins, billing or rules, each with a matching "Ans" array.
     */
    public class FaqChildAdapter extends RecyclerView.Adapter<FaqChildAdapter.FaqChildViewHolder> {
        public int sectionType;

        public FaqChildAdapter(int sectionType) {
            this.sectionType = sectionType;
        }

        @Override
        public FaqChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppUtils.inflate(parent, R.layout.single_row_faq, parent, false);
            return new FaqChildViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Row count comes from the question array only; an unknown sectionType gives 0 rows,
            // so onBindViewHolder never runs for it.
            switch (sectionType) {
                case 0:
                    return getResources().getStringArray(R.array.accountingFaq).length;
                case 1:
                    return getResources().getStringArray(R.array.postcreationFaq).length;
                case 2:
                    return getResources().getStringArray(R.array.coinsFaq).length;
                case 3:
                    return getResources().getStringArray(R.array.billingFaq).length;
                case 4:
                    return getResources().getStringArray(R.array.rulesFaq).length;
                default:
                    return 0;
            }
        }

        @Override
        public void onBindViewHolder(FaqChildViewHolder holder, int position) {
            // Question and answer are read at the same position, so each answer array needs at
            // least as many entries as its question array. Example: if coinsFaq has 5 questions,
            // coinsFaqAns must hold at least 5 answers, or position 4 throws
            // ArrayIndexOutOfBoundsException.
            switch (sectionType) {
                case 0:
                    holder.bindItem(getResources().getStringArray(R.array.accountingFaq)[position], position,getResources().getStringArray(R.array.accountingFaqAns)[position]);
                    break;
                case 1:
                    holder.bindItem(getResources().getStringArray(R.array.postcreationFaq)[position], position,getResources().getStringArray(R.array.postcreationFaqAns)[position]);
                    break;
                case 2:
                    holder.bindItem(getResources().getStringArray(R.array.coinsFaq)[position], position,getResources().getStringArray(R.array.coinsFaqAns)[position]);
                    break;
                case 3:
                    holder.bindItem(getResources().getStringArray(R.array.billingFaq)[position], position,getResources().getStringArray(R.array.billingFaqAns)[position]);
                    break;
                case 4:
                    holder.bindItem(getResources().getStringArray(R.array.rulesFaq)[position], position,getResources().getStringArray(R.array.rulesFaqAns)[position]);
                    break;

            }
        }


        /**
         * Holds one question row: the question text, a collapsible answer area (mainLL), a divider
         * and an up/down arrow.
         */
        public class FaqChildViewHolder extends RecyclerView.ViewHolder {
            public TextView questiontextTV,questionTV,answertextTV,answerTV;
            public LinearLayout mainLL,parentLL;
            public View dividerId;
            public ImageView dropDownIV;

            public FaqChildViewHolder(View itemView) {
                super(itemView);
                questiontextTV=(TextView)itemView.findViewById(R.id.questiontextTV);
                questionTV=(TextView)itemView.findViewById(R.id.questionTV);

                dropDownIV=(ImageView)itemView.findViewById(R.id.dropDownIV);
                answertextTV=(TextView)itemView.findViewById(R.id.answertextTV);
                answerTV=(TextView)itemView.findViewById(R.id.answerTV);
                mainLL=(LinearLayout)itemView.findViewById(R.id.lowerViewItem);
                parentLL=(LinearLayout)itemView.findViewById(R.id.parentLL);
                dividerId=itemView.findViewById(R.id.dividerV);

                // These two views stay hidden; the question and answer texts go into
                // questiontextTV and answertextTV.
                questionTV.setVisibility(View.GONE);
                answerTV.setVisibility(View.GONE);
            }

            /**
             * These static accessors read from whichever holder is passed; the click listener
             * passes its own holder.
             */
            public static LinearLayout getMainLayout(FaqChildViewHolder holder){
                return holder.mainLL;
            }

            public static View getDividerView(FaqChildViewHolder holder){
                return holder.dividerId;
            }

            public static ImageView getDropDownIcon(FaqChildViewHolder holder){
                return holder.dropDownIV;
            }


            public  void bindItem(String item, final int position,final String answer){
                // A new listener replaces the old one on each bind. It reads the answer area's
                // visibility and flips the area and divider together, showing the up arrow when
                // opening and the down arrow when closing. The open or closed state lives only in
                // those views.
                parentLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getMainLayout(FaqChildViewHolder.this).getVisibility() == View.GONE) {
                            getMainLayout(FaqChildViewHolder.this).setVisibility(View.VISIBLE);
                            getDividerView(FaqChildViewHolder.this).setVisibility(View.VISIBLE);
                            getDropDownIcon(FaqChildViewHolder.this).setImageResource(R.mipmap.up_black);
                        } else {
                            getMainLayout(FaqChildViewHolder.this).setVisibility(View.GONE);
                            getDividerView(FaqChildViewHolder.this).setVisibility(View.GONE);
                            getDropDownIcon(FaqChildViewHolder.this).setImageResource(R.mipmap.down_black);
                        }
                    }
                });

                // Only the texts are set on bind; the expanded state of a recycled row is not
                // reset here.
                questiontextTV.setText(item);
                answertextTV.setText(answer);


            }

        }

    }

    public class FaqGroupAdapter extends RecyclerView.Adapter<FaqGroupAdapter.FaqGroupViewHolder> {

        /**
         * Holds the child adapter made by the latest expansion on any group row; each expansion
         * overwrites it.
         */
        public FaqChildAdapter nestedAdapter;
        public boolean expanded;

        @Override
        public FaqGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the row's own layout_ parameters
            // from XML are kept; RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_row_faq_group, parent, false);
            return new FaqGroupViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // One group row per faqArray entry; the row position doubles as the section index, so
            // only the first five entries can expand.
            return getResources().getStringArray(R.array.faqArray).length;
        }

        @Override
        public void onBindViewHolder(final FaqGroupViewHolder holder, int position) {

            holder.titleText.setText(getResources().getStringArray(R.array.faqArray)[position]);
            // Tags are set on every bind, so a recycled holder reports the position it now shows
            // when clicked.
            holder.toggleText.setTag(position);
            holder.faqContainer.setTag(position);

            holder.faqContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int section = (int) holder.faqContainer.getTag();
                    // Only the five known FAQ sections react to clicks
                    if (section < 0 || section > 4) {
                        return;
                    }
                    // Collapsing only hides the inner list and shows "+"; the attached adapter
                    // stays until the next expansion replaces it.
                    if(holder.nestedList.getVisibility()==View.VISIBLE)
                    {
                        holder.nestedList.setVisibility(View.GONE);
                        holder.toggleText.setText("+");
                    }
                    else
                    {
                    // Each expansion builds a new FaqChildAdapter for the section and a new layout
                    // manager, shows the list and sets "-". Example: tapping row 1 lists the
                    // postcreationFaq questions.
                    switch (section) {
                        case 0:
                                nestedAdapter = new FaqChildAdapter(0);
                                holder.nestedList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                                holder.nestedList.setVisibility(View.VISIBLE);
                                holder.toggleText.setText("-");
                                holder.nestedList.setAdapter(nestedAdapter);
                            break;
                        case 1:
                            nestedAdapter = new FaqChildAdapter(1);
                            holder.nestedList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                            holder.nestedList.setVisibility(View.VISIBLE);
                            holder.toggleText.setText("-");
                            holder.nestedList.setAdapter(nestedAdapter);
                            break;
                        case 2:
                            nestedAdapter = new FaqChildAdapter(2);
                            holder.nestedList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                            holder.nestedList.setVisibility(View.VISIBLE);
                            holder.toggleText.setText("-");
                            holder.nestedList.setAdapter(nestedAdapter);
                            break;
                        case 3:
                            nestedAdapter = new FaqChildAdapter(3);
                            holder.nestedList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                            holder.nestedList.setVisibility(View.VISIBLE);
                            holder.toggleText.setText("-");
                            holder.nestedList.setAdapter(nestedAdapter);
                            break;
                        case 4:
                            nestedAdapter = new FaqChildAdapter(4);
                            holder.nestedList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                            holder.nestedList.setVisibility(View.VISIBLE);
                            holder.toggleText.setText("-");
                            holder.nestedList.setAdapter(nestedAdapter);
                    }
                    }
                }
            });
        }


        /**
         * Holds one group row: the title, the "+"/"-" toggle text and the nested RecyclerView that
         * shows the section's questions.
         */
        public class FaqGroupViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout faqContainer;
            public TextView titleText, toggleText;
            public ImageView iconImage;
            public RecyclerView nestedList;
            public RelativeLayout rowLayout;


            public FaqGroupViewHolder(View itemView) {
                super(itemView);

                faqContainer = (RelativeLayout) itemView.findViewById(R.id.RL_faq);
                rowLayout = (RelativeLayout) itemView.findViewById(R.id.RL1);
                // The inner list stays empty until its row is first expanded, because the adapter
                // is only set in the click handler.
                nestedList = (RecyclerView) itemView.findViewById(R.id.navRV);
                titleText = (TextView) itemView.findViewById(R.id.listTitle);
                iconImage = (ImageView) itemView.findViewById(R.id.icon);
                toggleText = (TextView) itemView.findViewById(R.id.iconadd);
            }
        }

    }


}
