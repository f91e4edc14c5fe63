/*
 * Shows a course's overview as a vertical list of exactly five rows: a price and description
 * header, then curriculum, advantages, instructors and FAQ sections. Each position maps to one
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder feeds the
 * holder either the default or the "_2" section of the shared Overview according to the hindi
 * flag. The header's language tabs do not flip that flag in place; they build a new adapter for
 * the chosen language and install it on the same RecyclerView this adapter was given, so every
 * section rebinds. Sections with no data hide their containers.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.overview.model.overview.Advantage;
import com.renrolix.academy.app.overview.model.overview.Curriculum;
import com.renrolix.academy.app.overview.model.overview.DataCurric;
import com.renrolix.academy.app.overview.model.overview.DataFaq;
import com.renrolix.academy.app.overview.model.overview.Description;
import com.renrolix.academy.app.overview.model.overview.Faq;
import com.renrolix.academy.app.overview.model.overview.InstructorInfo;
import com.renrolix.academy.app.overview.model.overview.Overview;

import app.anim.AppUtils;
import app.anim.AppUtils2;

import java.util.List;

public class OverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, resources, toasts and starting the share intent; the header binding also
     * casts it to Activity.
     */
    public Context context;
    public Basic course;
    /**
     * The list this adapter is attached to; the header's tab listeners install a new adapter and
     * layout manager on it, so it must be the RecyclerView that shows this adapter.
     */
    public RecyclerView recyclerView;
    public Overview basicData;
    /**
     * View-type codes that double as row positions, from position 0 for HEADER to position 4 for
     * FAQ. onBindViewHolder switches on the literals 0 to 4, so these values must stay in step
     * with those cases.
     */
    public int HEADER = 0, CURRICULUM = 1,
            ADVANTAGES = 2, INSTRUCTOR = 3,
            FAQ = 4;
    /**
     * Set to the position most recently passed to onBindViewHolder.
     */
    public int position;
    // true shows the "_2" (Hindi) variants of the overview data
    public boolean hindi = false;
    /**
     * Passed to bindHeader to decide whether the two language tabs are shown; false hides both.
     */
    public boolean expanded = false;


    /**
     * The context must be an Activity because the header casts it to one when it binds. isHindi is
     * stored as hindi and visibile as expanded.
     */
    public OverviewAdapter(Context context, Basic course, Overview basicData,
                           RecyclerView recyclerView, boolean isHindi, boolean visibile) {
        this.context = context;
        this.course = course;
        this.basicData = basicData;
        this.recyclerView = recyclerView;
        this.hindi = isHindi;
        this.expanded = visibile;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equals the view type, so position 3 gives INSTRUCTOR; a position past 4 falls
        // back to 0, the header code, though getItemCount never asks for one.
        if (position == 0) {
            return HEADER;
        }else  if (position == 1){
            return CURRICULUM;
        }else  if (position == 2){
            return ADVANTAGES;
        }
        else if (position == 3){
            return INSTRUCTOR;
        }
        else if (position == 4){
            return FAQ;
        }
        return 0;
    }

    /**
     * Static entry point that lets the inner holders reach the private createAdvantageView through
     * an explicit adapter instance; it returns one inflated tile per advantage string.
     */
    public static LinearLayout inflateAdvantage(OverviewAdapter overviewAdapter, String s) {
        return overviewAdapter.createAdvantageView(s);
    }

    /**
     * Holds the top row: language tabs, share button, title, attribute, HTML description and the
     * price block.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView hindiText, englishText, validity, mrpCut, price, attribute,
                title,aboutTitle;
        public WebView description;
        public ImageView shareButton;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            hindiText = itemView.findViewById(R.id.hindiTextView);
            shareButton = itemView.findViewById(R.id.share_app);
            englishText = itemView.findViewById(R.id.engTextView);
            title = itemView.findViewById(R.id.titleTV);
            attribute = itemView.findViewById(R.id.attributeTV);
            description = itemView.findViewById(R.id.description_TV);
            // Gives the WebView the list's background colour so the HTML sits on the same colour
            // as the rest of the screen.
            description.setBackgroundColor(context.getResources()
                    .getColor(R.color.background_all));
            aboutTitle=itemView.findViewById(R.id.aboutTitleTV);
            // The about heading stays hidden in this row.
            aboutTitle.setVisibility(View.GONE);
            validity = itemView.findViewById(R.id.validityTextTV);
            mrpCut = itemView.findViewById(R.id.mrpCutTV);
            price = itemView.findViewById(R.id.priceTV);

        }

        //OnBind of header
        public void bindHeader(Basic course, Overview overview,
                               Description description1, boolean isHindi, boolean visibile) {
            // A null or empty heading becomes "" so the TextView is cleared rather than keeping
            // text from an earlier bind.
            title.setText(TextUtils.isEmpty(description1.getHeading())?"":
                    description1.getHeading());
            title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            attribute.setText(TextUtils.isEmpty(course.getCourse_attribute())?"":
                    course.getCourse_attribute());
            // The cast requires the adapter's context to be an Activity; AppUtils2 formats the
            // description HTML and loads it into the WebView.
            AppUtils2.loadHtml((Activity) context, AppUtils2.formatHtml(description1.getData()),
                    description);


            // A validity of "0" hides the validity line; the price branches below still set its
            // text.
            if (course.getValidity().equalsIgnoreCase("0")) {
                validity.setVisibility(View.GONE);
            }

            // Three price cases, chosen by comparing selling price and MRP as strings. A selling
            // price of "0" shows the free label and hides the struck MRP. Equal values, such as
            // "499" and "499", show one price built from the rupee string and 499, with "/-"
            // passed as suffix. Otherwise, such as "399" against "499", price shows the rupee
            // string, 399 and /-, and MRP shows the rupee string, 499 and /- with a strikethrough.
            if (course.getCourse_sp().equalsIgnoreCase("0")) {
                price.setText(context.getResources().getString(R.string.free));
                // The unit is singular for "0" or "1" and plural otherwise, so "1" reads as
                // validity 1 month and "6" as validity 6 months; the same format repeats in all
                // three branches.
                validity.setText(String.format("%s %s %s", context.getResources()
                                .getString(R.string.validity), course.getValidity(),
                        (course.getValidity().equalsIgnoreCase("0") ||
                                course.getValidity().equalsIgnoreCase("1")) ? context.getString(R.string.month) :
                                context.getString(R.string.months)));
                mrpCut.setVisibility(View.GONE);

            }
            else if (course.getCourse_sp().equalsIgnoreCase(course.getMrp())) {
                // There is no discount here, so no struck-through MRP is shown.
                mrpCut.setVisibility(View.GONE);
                validity.setText(String.format("%s %s %s", context.getResources()
                                .getString(R.string.validity), course.getValidity(),
                        (course.getValidity().equalsIgnoreCase("0") ||
                                course.getValidity().equalsIgnoreCase("1")) ? context.getString(R.string.month) :
                                context.getString(R.string.months)));
                StringBuilder s = new StringBuilder().append(context.getResources().getString(R.string.rs))
                        .append("").append(course.getMrp().trim());


                AppUtils.setTextWithSuffix(s, "/-", price);
            }
            else {

                price.setText(String.format("%s %s %s", context.getResources().getString(R.string.rs),
                        course.getCourse_sp().trim(), "/-"));
                // The SPANNABLE buffer type lets getText be cast to Spannable just below so the
                // strikethrough can be applied.
                mrpCut.setText(String.format("%s %s %s", context.getResources().getString(R.string.rs),
                        course.getMrp().trim(), "/-"), TextView.BufferType.SPANNABLE);

                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpCut.getText();
                mrpCut.setVisibility(View.VISIBLE);

                // AppUtils.applySpan works out the struck range from the MRP text and the offsets
                // passed here.
                AppUtils.applySpan(new String(course.getMrp()), 2, spannable, STRIKE_THROUGH_SPAN, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                validity.setText(String.format("%s %s %s", context.getResources()
                                .getString(R.string.validity), course.getValidity(),
                        (course.getValidity().equalsIgnoreCase("0") ||
                                course.getValidity().equalsIgnoreCase("1")) ? context.getString(R.string.month) :
                                context.getString(R.string.months)));

            }

            // Highlights the tab of the language currently bound; visibile decides whether the
            // tabs appear at all.
            if (isHindi) {
                highlightFirstTab(hindiText, englishText, visibile);
            } else {
                highlightSecondTab(hindiText, englishText, visibile);
            }

            hindiText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tabs stay visible unless the overview's visibility field is "1" or "2", in
                    // which case the new adapter starts with both tabs hidden.
                    boolean visi = true;
                    if (overview.getVisibility().equalsIgnoreCase("1") ||
                            overview.getVisibility().equalsIgnoreCase("2")) {
                        visi = false;
                    }
                    highlightFirstTab(hindiText, englishText, visi);

                    // Instead of toggling hindi, a new adapter with isHindi true replaces this
                    // one, so all five rows rebind from the "_2" data; the layout manager is reset
                    // to vertical as well.
                    OverviewAdapter overviewAdapter = new OverviewAdapter(context, course,
                            overview,
                            recyclerView, true, visi);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context,
                            RecyclerView.VERTICAL, false));
                    recyclerView.setAdapter(overviewAdapter);
                }
            });

            englishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean visi = true;
                    if (overview.getVisibility().equalsIgnoreCase("1") ||
                            overview.getVisibility().equalsIgnoreCase("2")) {
                        visi = false;
                    }
                    highlightSecondTab(hindiText, englishText, visi);

                    // Same swap as the Hindi tab, with isHindi false so the rows rebind from the
                    // default data.
                    OverviewAdapter overviewAdapter = new OverviewAdapter(context, course, overview,
                            recyclerView, false, visi);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context,
                            RecyclerView.VERTICAL, false));
                    recyclerView.setAdapter(overviewAdapter);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests get only a toast; other users get a plain-text ACTION_SEND intent
                    // whose text is the share string filled with the course title and a link.
                    if (AppUtils.isGuest("0")) {

                        Toast.makeText(context,
                                context.getResources().getString(R.string.guest_login_toast),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        context.getPackageName();
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                                context.getString(R.string.share_course_on_renrolix, course.getTitle(),
                                        "https://bit.ly/example-course"));
                        sharingIntent.setType("text/plain");
                        context.startActivity(sharingIntent);
                    }

                }
            });

        }
    }

    /**
     * Curriculum row; shows the heading and a horizontal list of curriculum items, or hides the
     * section when there are none.
     */
    public class CurriculumViewHolder extends RecyclerView.ViewHolder {
        public TextView title,subtitle;

        public RecyclerView list;

        public LinearLayout linearContainer;
        public RelativeLayout relativeContainer;

        public CurriculumViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.titleTV);
            list = itemView.findViewById(R.id.expertRv);

            linearContainer = itemView.findViewById(R.id.ibt_single_item_LL);
            relativeContainer = itemView.findViewById(R.id.ibt_single_item_RL);
        }



        public void bindCurriculum(Curriculum curriculum) {
            List<DataCurric> dataCurrics=curriculum.getData();
            // Null or empty data hides both containers of the shared item layout, so the row takes
            // no space.
            if (dataCurrics != null && dataCurrics.size()>0) {
                title.setText(curriculum.getHeading());

                CurriculumAdapter curriculumAdapter =
                        new CurriculumAdapter(context, dataCurrics);

                list.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));

                list.setAdapter(curriculumAdapter);

            } else {
                linearContainer.setVisibility(View.GONE);
                relativeContainer.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Advantages row; each non-empty string becomes its own inflated tile inside coursePanel.
     */
    public class AdvantagesViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout coursePanel;


        public LinearLayout linearContainer;
        public RelativeLayout relativeContainer;

        public AdvantagesViewHolder(@NonNull View itemView) {
            super(itemView);

            title=itemView.findViewById(R.id.titleTV);
            coursePanel = itemView.findViewById(R.id.coursePanelLL);


            linearContainer = itemView.findViewById(R.id.ibt_single_item_LL);
            relativeContainer = itemView.findViewById(R.id.ibt_single_item_RL);
        }


        public void bindAdvantages(Advantage advantages) {
            List<String> dataAdvantages=advantages.getData();
            if (dataAdvantages != null && dataAdvantages.size()>0) {
                title.setText(advantages.getHeading());

                // Only the first entry decides whether the section shows: ["", "Notes"] hides the
                // whole section, while ["Notes", "", "Tests"] shows two tiles and skips the blank
                // one.
                if (!TextUtils.isEmpty(dataAdvantages.get(0))) {
                    // Clears tiles from an earlier bind so rebinding the same holder does not
                    // stack duplicate tiles.
                    coursePanel.removeAllViews();
                    for (int v = 0; v < dataAdvantages.size(); v++) {
                        if(!TextUtils.isEmpty(dataAdvantages.get(v))) {
                            coursePanel.addView(inflateAdvantage(OverviewAdapter.this,
                                    dataAdvantages.get(v)));
                        }
                     }
                } else {
                    linearContainer.setVisibility(View.GONE);
                    relativeContainer.setVisibility(View.GONE);
                }
            } else {
                linearContainer.setVisibility(View.GONE);
                relativeContainer.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Instructors row; works like the curriculum row but passes People entries to ExpertAdapter in
     * a horizontal list.
     */
    public class InstructorViewHolder extends RecyclerView.ViewHolder {
        public TextView title,subtitle;

        public RecyclerView list;

        public LinearLayout linearContainer;
        public RelativeLayout relativeContainer;

        public InstructorViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.titleTV);
            list = itemView.findViewById(R.id.expertRv);

            linearContainer = itemView.findViewById(R.id.ibt_single_item_LL);
            relativeContainer = itemView.findViewById(R.id.ibt_single_item_RL);
        }



        public void bindInstructors(InstructorInfo instructorInfo) {
            List<People> mDataInstructor=instructorInfo.getData();
            if (mDataInstructor != null && mDataInstructor.size()>0) {
                title.setText(instructorInfo.getHeading());

                ExpertAdapter expertAdapter = new ExpertAdapter(context, mDataInstructor);

                list.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));

                list.setAdapter(expertAdapter);

            } else {
                linearContainer.setVisibility(View.GONE);
                relativeContainer.setVisibility(View.GONE);
            }
        }

    }


        /**
         * FAQ row; same shared layout, but FaqAdapter runs in a vertical list instead of a
         * horizontal one.
         */
        public class FaqViewHolder extends RecyclerView.ViewHolder {
        public TextView title,subtitle;

        public RecyclerView list;

        public LinearLayout linearContainer;
            public RelativeLayout relativeContainer;

        public FaqViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.titleTV);
            list = itemView.findViewById(R.id.expertRv);

            linearContainer = itemView.findViewById(R.id.ibt_single_item_LL);
            relativeContainer = itemView.findViewById(R.id.ibt_single_item_RL);
        }



        public void bindFaq(Faq faq) {
            List<DataFaq> dataFaq=faq.getData();
            if (dataFaq != null && dataFaq.size()>0) {
                title.setText(faq.getHeading());

                FaqAdapter faqAdapter =
                        new FaqAdapter(context, dataFaq);

                list.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));

                list.setAdapter(faqAdapter);

            } else {
               linearContainer.setVisibility(View.GONE);
                relativeContainer.setVisibility(View.GONE);
            }
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The four section types all inflate item_overview_layout and differ only in which holder
        // reads it; the header alone has its own layout.
        if (viewType == HEADER) {

            final View headerItem = LayoutInflater.from(context)
                    .inflate(R.layout.overview_header_layout, parent, false);

            return new HeaderViewHolder(headerItem);
        }
        else if (viewType == CURRICULUM) {

            final View curriculumView = LayoutInflater.from(context)
                    .inflate(R.layout.item_overview_layout, parent, false);
            return new CurriculumViewHolder(curriculumView);

        }  else if (viewType == ADVANTAGES) {

            final View advantagesView = LayoutInflater.from(context)
                    .inflate(R.layout.item_overview_layout, parent, false);
            return new AdvantagesViewHolder(advantagesView);

        }  else if (viewType == INSTRUCTOR) {
            final View instructorView = LayoutInflater.from(context)
                    .inflate(R.layout.item_overview_layout, parent, false);
            return new InstructorViewHolder(instructorView);

        }
        else if (viewType == FAQ) {
            final View faqView = LayoutInflater.from(context)
                    .inflate(R.layout.item_overview_layout, parent, false);
            return new FaqViewHolder(faqView);

        }else {

            // Any other view type gets an empty placeholder holder around a bare View.
            return new RecyclerView.ViewHolder(new View(context)) {};
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        this.position = position;
        // The case labels are the literal type codes. Each case picks the default or "_2" section
        // by the hindi flag and casts the holder that onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {


            case 0:
                HeaderViewHolder h = (HeaderViewHolder) holder;
                h.bindHeader(course, basicData, !hindi?
                                basicData.getDescription():basicData.getDescription_2(), hindi,expanded);
                break;

            case 1:
                CurriculumViewHolder c = (CurriculumViewHolder) holder;
                c.bindCurriculum(!hindi?basicData.getCurriculum():basicData.getCurriculum_2());
                break;

            case 2:
                AdvantagesViewHolder a = (AdvantagesViewHolder) holder;
                a.bindAdvantages(!hindi?basicData.getAdvantage():basicData.getAdvantage_2());
                break;

            case 3:
                InstructorViewHolder i = (InstructorViewHolder) holder;
                i.bindInstructors(!hindi?basicData.getInstructorInfo():
                        basicData.getInstructorInfo_2());
                break;

            case 4:
                FaqViewHolder f = (FaqViewHolder) holder;
                f.bindFaq(!hindi?basicData.getFaq():basicData.getFaq_2());
                break;

        }
    }

    @Override
    public int getItemCount() {
        // Fixed at five because each row is one section, whether or not its data is present; empty
        // sections hide themselves instead of being removed from the count.
        return 5;
    }


    /**
     * Marks the Hindi tab as selected with dark text on the round black background and dims the
     * English tab; show then makes both tabs visible or gone together.
     */
    public void highlightFirstTab(TextView hindiText, TextView englishText, boolean show) {

        hindiText.setTextColor(context.getResources()
                .getColor(R.color.blackApp));
        hindiText.setBackground(context.getResources()
                .getDrawable(R.drawable.round_black_bg));

        englishText.setTextColor(context.getResources()
                .getColor(R.color.black_overlay));
        englishText.setBackground(context.getResources()
                .getDrawable(R.drawable.round_white_bg));

        if (show) {
            hindiText.setVisibility(View.VISIBLE);
            englishText.setVisibility(View.VISIBLE);
        } else {
            hindiText.setVisibility(View.GONE);
            englishText.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of highlightFirstTab, with the English tab marked as selected.
     */
    public void highlightSecondTab(TextView hindiText, TextView englishText, boolean show) {

        englishText.setTextColor(context.getResources()
                .getColor(R.color.blackApp));
        englishText.setBackground(context.getResources()
                .getDrawable(R.drawable.round_black_bg));

        hindiText.setTextColor(context.getResources()
                .getColor(R.color.black_overlay));
        hindiText.setBackground(context.getResources()
                .getDrawable(R.drawable.round_white_bg));

        if (show) {
            englishText.setVisibility(View.VISIBLE);
            hindiText.setVisibility(View.VISIBLE);

        } else {
            englishText.setVisibility(View.GONE);
            hindiText.setVisibility(View.GONE);

        }
    }

    /**
     * Builds one advantage tile: inflates item_advantages with no parent, puts the string into its
     * tilesTextTv and returns the root layout for the caller to add to coursePanel.
     */
    private LinearLayout createAdvantageView(String title) {

        final LinearLayout linearLayout = (LinearLayout)
                View.inflate(context, R.layout.item_advantages, null);

        TextView tv = linearLayout.findViewById(R.id.tilesTextTv);
        LinearLayout.LayoutParams paramsLayout = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        paramsLayout.setMargins(0, 0, 0, 0);
        tv.setText(title);
        return linearLayout;
    }
}
