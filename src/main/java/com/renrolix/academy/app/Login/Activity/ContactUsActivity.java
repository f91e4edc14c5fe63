/*
 * Shows a contact page whose labels switch between English and Hindi. Taps on phone numbers, email
 * entries, social icons and a WhatsApp button open a list dialog, and the chosen entry starts a
 * dialer, mail, web link or WhatsApp intent. onCreate binds every view, fills the text through
 * updateLanguageContent("1") and then attaches the click listeners. The language toggles call
 * selectEnglish or selectHindi, which recolour the toggles, refill every label and set
 * selectedLanguage. Every listener reads selectedLanguage when it is tapped, not when it is
 * attached, so dialog titles and social links follow the latest toggle. attachBaseContext and
 * onResume apply the locale stored under app_lang.
 */
package com.renrolix.academy.app.Login.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;

import app.anim.AppUtils;
import app.ui.locale.LocaleContext;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import java.util.Arrays;

import java.net.URLEncoder;
import app.anim.DialogUtils;

/**
 * Contact Us Activity for Universal Contact Details !!
 *
 */
public class ContactUsActivity  extends AppCompatActivity {

    /**
     * Language toggles. onCreate passes them to selectEnglish and selectHindi with the Hindi view
     * first and the English view second, so each method can highlight one toggle and dim the
     * other.
     */
    public TextView englishButton,hindiButton;
    /**
     * Static labels whose text updateLanguageContent swaps between an English and a Hindi string
     * resource. None of them gets an OnClickListener; counsellingInfoLink becomes tappable only
     * through the ClickableSpan set on its text.
     */
    public TextView contactHeader,visitHeader,addressText,contactSubHeader,dedicatedContactText,mockInterviewText,pendriveCourseText,otherCoursesText,
                orEmailText,accountInfoText,counsellingInfoText,accountInfoTitle,counsellingInfoLink, connectOnSocialText,
                tollFreeTitleText,genEnquiryOneTitle,genEnquiryTwoTitle,missCallTitle,coursePurchaseTitle,technicalSupportTitle,
                classroomProgramTitle,classroomDelhiTitle,currentAffairsMagTitle,prelimsMainsTitle,distanceLearningTitle,
                currentAffairsCrashTitle,productDispatchInfoText,upscMocksText,uppscMocksText,rasMocksText,onlineCourseText,otherHelpText;

    /**
     * Tappable entries, each given a listener in onCreate that builds a number or address list for
     * showContactChooser. updateLanguageContent does not change their text; it only sets the
     * matching title labels declared above.
     */
    public TextView tollFreeText,genEnquiryOneText,genEnquiryTwoText,missCallText,coursePurchaseText,technicalSupportText,classroomProgramText,
            classroomDelhiText,currentAffairsMagText,prelimsMainsText,distanceLearningText,currentAffairsCrashText,productDispatchText,upscMocksLinkText,
            uppscMocksLinkText,rasMocksLinkText,onlineCourseLinkText,otherHelpLinkText;
    /**
     * Social icon rows. The YouTube listener offers two links and the other four offer three, all
     * with action code 3.
     */
    public LinearLayout youtubeLayout,facebookLayout,telegramLayout,instagramLayout,twitterLayout;
    /**
     * Opens the chooser with action code 4 for the single c_whatsapp_num entry.
     */
    public ImageButton whatsAppButton;
    /**
     * Captions under the social icons, switched between the _en and _hi string resources by
     * updateLanguageContent.
     */
    public TextView youtubeLabel,facebookLabel,telegramLabel,instagramLabel,twitterLabel;

    /**
     * Default Language 1- English , 2- Hindi
     */
    public String selectedLanguage ="1";
    /**
     * OnContact Item Selected to show Call/Whatsapp Dialog for Contact Options
     * @param title             - For Dialog Title
     * @param contactsAlias     - Alias text for display representative name
     * @param contactNumbers    - Contact Numbers to be used for either Call/ Message / email  etc.
     * @param code              - How to handle the selection: 1 call, 2 email, 3 web link, 4 WhatsApp
     * @param language          - To provide Internationalization
     */
    public void showContactChooser(final String title, final String[] contactsAlias, final String[] contactNumbers, final int code, String language){
        // Displays a Dialog with Title and a List of Strings as Entry
        DialogUtils.showListDialog(this, title, "", Arrays.asList(contactsAlias),
                new DialogUtils.OnEmiItemSelectedListener() {
            // Runs with the index of the tapped entry. code picks the action and the index is
            // applied to contactNumbers or contactsAlias; every caller in this class builds both
            // arrays with the same length, so the index is valid in either. A code outside 1 to 4
            // matches no branch and the tap does nothing.
            @Override
            public void onEmiItemSelected(int position) {
                // On Item in a list is clicked//
                    // code 1: call Facility through the application
                    // code 2: email

                if(code == 1){
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed. The resource string is used as
                    // the entire data URI, with nothing added in front of it.
                    String toStringE = contactNumbers[position];
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse(""+toStringE));
                    startActivity(phoneIntent);
                }
                else if(code == 2){
                    // Email reads the address from contactsAlias, the list that was shown. The
                    // callers pass identical arrays, so this is the same text as contactNumbers.
                    // The address is appended to mailto: without encoding, and ACTION_SENDTO
                    // routes it to apps that handle mailto: links.
                    String toStringE = contactsAlias[position];
                    Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"+toStringE));
                    startActivity(intent);
                }
                else if(code == 4){
                    // The package check comes first, so a device without the app gets a short
                    // toast instead of an intent that has nothing to launch.
                    if(AppUtils2.isAppInstalled(ContactUsActivity.this,"com.whatsapp")) {
                        String toStringE = contactNumbers[position];
                        PackageManager packageManager = getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            // The chosen string forms the start of the URL, and a text parameter
                            // run through URLEncoder is appended to it. The try block is there
                            // because encode declares UnsupportedEncodingException. Any exception
                            // in this block is only printed, and the user sees nothing.
                            String url = "" + toStringE + "&text=" + URLEncoder.encode("", "UTF-8");
                            // setPackage limits the intent to WhatsApp. The resolveActivity check
                            // then skips startActivity when that package cannot handle the URL,
                            // which avoids ActivityNotFoundException but gives the user no
                            // message.
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            if (i.resolveActivity(packageManager) != null) {
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(ContactUsActivity.this	, "WhatsApp is not currently installed on your phone",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                else if(code == 3){
                    // Web link
                    String url = contactNumbers[position];

                    // Code 3 hands the dialog title and the string at the chosen index of
                    // contactNumbers to AppUtils2.openUrl.
                    AppUtils2.openUrl(ContactUsActivity.this,title, url);
                }


            }
        },null);
    }
    /**
     * Reads the app_lang preference before the activity has any resources of its own. On API 26
     * and later (SDK_INT above N_MR1, which is 25), LocaleContext wraps the base context with that
     * language. On 25 and below the base is attached unchanged. Each path calls
     * super.attachBaseContext exactly once, as the framework requires.
     */
    @Override
    public void attachBaseContext(Context base) {
        AppPreferences prefs= AppPreferences.getInstance();
        String pLang= prefs.getString("app_lang");

        if(Build.VERSION.SDK_INT >Build.VERSION_CODES.N_MR1){
            // Add Lang
            Context newContext= LocaleContext.setLocale(base,pLang);
            super.attachBaseContext(newContext);
        }
        else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // applyLocale runs before setContentView, so the layout is inflated only after whatever it
        // changes.
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_contact_us);
        // Language toggle buttons
        hindiButton=findViewById(R.id.hindiTextView);
        englishButton=findViewById(R.id.engTextView);
        /*
            Text Fields
         */
        contactHeader = findViewById(R.id.contact_header);
        visitHeader = findViewById(R.id.visit_header);
        addressText = findViewById(R.id.contact_header_address);
        contactSubHeader =findViewById(R.id.contact_sub_header);
        dedicatedContactText=findViewById(R.id.c_dedicated_contact);
        pendriveCourseText = findViewById(R.id.c_online_pendrive_course);
        otherCoursesText = findViewById(R.id.c_other_courses);
        mockInterviewText = findViewById(R.id.c_mock_interview_program);
        orEmailText=findViewById(R.id.c_or_email);
        accountInfoText=findViewById(R.id.c_account_info);
        counsellingInfoText=findViewById(R.id.c_counselling_info);
        accountInfoTitle = findViewById(R.id.c_account_info_t);
        counsellingInfoLink = findViewById(R.id.c_counselling_info_t);
        connectOnSocialText = findViewById(R.id.c_connect_on_social);
        tollFreeTitleText = findViewById(R.id.c_tollfree_t);
        genEnquiryOneTitle = findViewById(R.id.c_for_gen_enq_one_t);
        genEnquiryTwoTitle = findViewById(R.id.c_for_gen_enq_two_t);
        missCallTitle = findViewById(R.id.c_for_miss_call_t);
        coursePurchaseTitle = findViewById(R.id.c_course_details_purchase_t);
        technicalSupportTitle = findViewById(R.id.c_technical_support_t);
        classroomProgramTitle = findViewById(R.id.c_classroom_program_t);
        classroomDelhiTitle = findViewById(R.id.c_classroom_program_delhi_t);
        currentAffairsMagTitle = findViewById(R.id.c_renrolix_current_affairs_mag_t);
        prelimsMainsTitle = findViewById(R.id.c_prelims_mains_test_series_t);
        distanceLearningTitle = findViewById(R.id.c_distance_learning_programme_t);
        currentAffairsCrashTitle = findViewById(R.id.c_current_affairs_crash_course_t);
        productDispatchInfoText = findViewById(R.id.c_product_dispatch_related_info_t);
        upscMocksText = findViewById(R.id.c_upsc_mocks_t);
        uppscMocksText = findViewById(R.id.c_uppsc_mocks_t);
        rasMocksText = findViewById(R.id.c_ras_mocks_t);
        onlineCourseText = findViewById(R.id.c_for_online_course_t);
        otherHelpText = findViewById(R.id.c_for_other_help_t);
        /*
            Clickable Horizontal Text Group
         */
        tollFreeText = findViewById(R.id.c_tollfree);
        genEnquiryOneText = findViewById(R.id.c_for_gen_enq_one);
        genEnquiryTwoText = findViewById(R.id.c_for_gen_enq_two);
        missCallText = findViewById(R.id.c_for_miss_call);
        coursePurchaseText = findViewById(R.id.c_course_details_purchase);
        technicalSupportText = findViewById(R.id.c_technical_support);
        classroomProgramText = findViewById(R.id.c_classroom_program);
        classroomDelhiText = findViewById(R.id.c_classroom_program_delhi);
        currentAffairsMagText = findViewById(R.id.c_renrolix_current_affairs_mag);
        prelimsMainsText = findViewById(R.id.c_prelims_mains_test_series);
        distanceLearningText = findViewById(R.id.c_distance_learning_programme);
        currentAffairsCrashText = findViewById(R.id.c_current_affairs_crash_course);
        productDispatchText = findViewById(R.id.c_product_dispatch_related_info);
        upscMocksLinkText = findViewById(R.id.c_upsc_mocks);
        uppscMocksLinkText = findViewById(R.id.c_uppsc_mocks);
        rasMocksLinkText = findViewById(R.id.c_ras_mocks);
        onlineCourseLinkText = findViewById(R.id.c_for_online_course);
        otherHelpLinkText = findViewById(R.id.c_for_other_help);
        /* social layout*/
        youtubeLayout = findViewById(R.id.social_yt);
        facebookLayout = findViewById(R.id.social_fb);
        telegramLayout = findViewById(R.id.social_tg);
        instagramLayout = findViewById(R.id.social_ig);
        twitterLayout = findViewById(R.id.social_tw);
        whatsAppButton = findViewById(R.id.social_wa);
        youtubeLabel = findViewById(R.id.youtube_c_en);
        facebookLabel = findViewById(R.id.facebook_c_en);
        telegramLabel = findViewById(R.id.telegram_c_en);
        instagramLabel = findViewById(R.id.instagram_c_en);
        // Every lookup must finish before the updateLanguageContent call below. That call writes
        // to every label, and a view that is not yet bound or is missing from activity_contact_us
        // would throw NullPointerException. The page always starts in English here: the field
        // default and this call both use "1", and app_lang is not consulted.
        twitterLabel = findViewById(R.id.twitter_c_en);


        /*
         * All fields that show both English + Hindi content
         * language code - english = 1, hindi = 2
         */
        updateLanguageContent("1");


        // The toggle listeners pass the views in the same order to both methods, Hindi first,
        // matching the parameter order of selectEnglish and selectHindi.
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEnglish(hindiButton,englishButton);
            }
        });
        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHindi(hindiButton,englishButton);
            }
        });

        /*
         * BUSINESS CONTACT PURPOSE
         */
        // Toll free number
        tollFreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrays hold the same number. The first becomes the visible list entry and
                // the second is what code 1 dials, so the user sees exactly the string that will
                // be dialled. The resource is looked up on each tap rather than once in onCreate.
                String [] tollFreeArray = new String[]{getResources().getString(R.string.c_tollfree_num)};
                String []  tollFreeArrayW = new String[]{getResources().getString(R.string.c_tollfree_num)};
                int code = 1 ;
                showContactChooser(getResources().getString(R.string.c_tollfree),tollFreeArray,tollFreeArrayW,code,selectedLanguage);
            }
        });
        // general enquiry 1
        genEnquiryOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-entry, code 1 pattern as the toll-free item, using the first general
                // enquiry number.
                String [] genEnqOneNumberArray = new String[]{getResources().getString(R.string.c_for_gen_enq_num_one_a)};
                String []  genEnqOneNumberArrayW = new String[]{getResources().getString(R.string.c_for_gen_enq_num_one_a)};
                int code = 1 ;
                showContactChooser(getResources().getString(R.string.c_for_gen_enq_one),genEnqOneNumberArray,genEnqOneNumberArrayW,code,selectedLanguage);
            }
        });
        // general enquiry 2
        genEnquiryTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for the second general enquiry number.
                String [] genEnqTwoNumberArray = new String[]{getResources().getString(R.string.c_for_gen_enq_num_two_b)};
                String []  genEnqTwoNumberArrayW = new String[]{getResources().getString(R.string.c_for_gen_enq_num_two_b)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_for_gen_enq_two),genEnqTwoNumberArray,genEnqTwoNumberArrayW,code,selectedLanguage);
            }
        });
        // miss called
        missCallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for the missed-call number.
                String [] misscallNumberArray = new String[]{getResources().getString(R.string.c_for_miss_call_num)};
                String []  misscallNumberArrayW = new String[]{getResources().getString(R.string.c_for_miss_call_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_for_miss_call),misscallNumberArray,misscallNumberArrayW,code,selectedLanguage);
            }
        });

        /*
             For Course Purchase(TWO NUMBERS providing)
         */
        coursePurchaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two numbers give a two-entry dialog. The tapped index, 0 or 1, selects the same
                // position in the second array, so tapping the second entry dials
                // c_course_details_purchase_num_two.
                String [] coursePurchaseArray = new String[]{getResources().getString(R.string.c_course_details_purchase_num_one),
                                                        getResources().getString(R.string.c_course_details_purchase_num_two)};
                String []  coursePurchaseArrayW = new String[]{getResources().getString(R.string.c_course_details_purchase_num_one),
                                                            getResources().getString(R.string.c_course_details_purchase_num_two)};
                                                            int code = 1;
                showContactChooser(getResources().getString(R.string.c_course_details_purchase),coursePurchaseArray,coursePurchaseArrayW,code,selectedLanguage);
            }
        });

        // General Technical  Support
        technicalSupportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for technical support.
                String [] techSupportArray = new String[]{getResources().getString(R.string.c_technical_support_num)};
                String []  techSupportArrayW = new String[]{getResources().getString(R.string.c_technical_support_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_technical_support),techSupportArray,techSupportArrayW,code,selectedLanguage);
            }
        });

        // Classroom Program
        classroomProgramText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for the classroom program number.
                String [] classroomProgramArray = new String[]{getResources().getString(R.string.c_classroom_program_num)};
                String []  classroomProgramArrayW = new String[]{getResources().getString(R.string.c_classroom_program_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_classroom_program),classroomProgramArray,classroomProgramArrayW,code,selectedLanguage);
            }
        });

        // Classroom Program Delhi Number provided
        classroomDelhiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for the Delhi classroom number.
                String [] classroomProgramDEArray = new String[]{getResources().getString(R.string.c_classroom_program_delhi_num)};
                String []  classroomProgramDEArrayW = new String[]{getResources().getString(R.string.c_classroom_program_delhi_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_classroom_program_delhi),classroomProgramDEArray,classroomProgramDEArrayW,code,selectedLanguage);
            }
        });

        // Current Affairs Magazine Enquiry
        currentAffairsMagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for the current affairs magazine number.
                String [] currentAffMagEnqArray = new String[]{getResources().getString(R.string.c_renrolix_current_affairs_mag_num)};
                String []  currentAffMagEnqArrayW = new String[]{getResources().getString(R.string.c_renrolix_current_affairs_mag_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_renrolix_current_affairs_mag),currentAffMagEnqArray,currentAffMagEnqArrayW,code,selectedLanguage);
            }
        });

        // Prelims Mains Test series
        prelimsMainsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local names repeat the missed-call ones, but the arrays hold the test series
                // number.
                String [] misscallNumberArray = new String[]{getResources().getString(R.string.c_prelims_mains_test_series_num)};
                String []  misscallNumberArrayW = new String[]{getResources().getString(R.string.c_prelims_mains_test_series_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_prelims_mains_test_series),misscallNumberArray,misscallNumberArrayW,code,selectedLanguage);
            }
        });

        // Distance Learning Programme Enquiry
        distanceLearningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for the distance learning number.
                String [] distanceLearningArray = new String[]{getResources().getString(R.string.c_distance_learning_programme_num)};
                String []  distanceLearningArrayW = new String[]{getResources().getString(R.string.c_distance_learning_programme_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_distance_learning_programme),distanceLearningArray,distanceLearningArrayW,code,selectedLanguage);
            }
        });

        //Current Affairs Crash Course
        currentAffairsCrashText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for the crash course number.
                String [] currentAffCrashCourseArray = new String[]{getResources().getString(R.string.c_current_affairs_crash_course_num)};
                String []  currentAffCrashCourseArrayW = new String[]{getResources().getString(R.string.c_current_affairs_crash_course_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_current_affairs_crash_course),currentAffCrashCourseArray,currentAffCrashCourseArrayW,code,selectedLanguage);
            }
        });

        // Product Dispatch - Related Info
        productDispatchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list for product dispatch queries.
                String [] productDispatchEnqArray = new String[]{getResources().getString(R.string.c_product_dispatch_related_info_num)};
                String []  productDispatchEnqArrayW = new String[]{getResources().getString(R.string.c_product_dispatch_related_info_num)};
                int code = 1;
                    showContactChooser(getResources().getString(R.string.c_product_dispatch_related_info),productDispatchEnqArray,productDispatchEnqArrayW,code,selectedLanguage);
            }
        });

        upscMocksLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list built from c_upsc_mocks_num.
                String [] misscallNumberArray = new String[]{getResources().getString(R.string.c_upsc_mocks_num)};
                String []  misscallNumberArrayW = new String[]{getResources().getString(R.string.c_upsc_mocks_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_upsc_mocks),misscallNumberArray,misscallNumberArrayW,code,selectedLanguage);

            }
        });

        uppscMocksLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list built from c_uppsc_mocks_num.
                String [] uppscMocksArray = new String[]{getResources().getString(R.string.c_uppsc_mocks_num)};
                String []  uppscMocksArrayW = new String[]{getResources().getString(R.string.c_uppsc_mocks_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_uppsc_mocks),uppscMocksArray,uppscMocksArrayW,code,selectedLanguage);
            }
        });

        rasMocksLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry dial list built from c_ras_mocks_num.
                String [] rasMocksEnqArray = new String[]{getResources().getString(R.string.c_ras_mocks_num)};
                String []  rasMocksEnqArrayW = new String[]{getResources().getString(R.string.c_ras_mocks_num)};
                int code = 1;
                showContactChooser(getResources().getString(R.string.c_ras_mocks),rasMocksEnqArray,rasMocksEnqArrayW,code,selectedLanguage);
            }
        });

        // Online course queries, code 2 sends an email
        onlineCourseLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 turns the chosen entry into a mailto: recipient, so the text of
                // c_for_online_course_num becomes the email address.
                String [] misscallNumberArray = new String[]{getResources().getString(R.string.c_for_online_course_num)};
                String []  misscallNumberArrayW = new String[]{getResources().getString(R.string.c_for_online_course_num)};
                int code = 2;
                showContactChooser(getResources().getString(R.string.c_for_online_course),misscallNumberArray,misscallNumberArrayW,code,selectedLanguage);
            }
        });

        // Other help, code 2 sends an email
        otherHelpLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also code 2: the text of c_for_other_help_num becomes the mailto: recipient.
                String [] missCallArray = new String[]{getResources().getString(R.string.c_for_other_help_num)};
                String []  missCallArrayW = new String[]{getResources().getString(R.string.c_for_other_help_num)};
                int code = 2;
                showContactChooser(getResources().getString(R.string.c_for_other_help),missCallArray,missCallArrayW,code,selectedLanguage);
            }
        });

        /*
         * Social Media Images for Channels/links etc
         */
        youtubeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two entries. Index 0 takes c_social_english in English mode or
                // c_social_english_hindi otherwise, and index 1 takes c_social_hindi or
                // c_social_hindi_hindi. Any selectedLanguage other than "1" counts as Hindi.
                String [] url_youtubeChannel = new String[2];
                // English Channel
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_youtubeChannel[0] = getResources().getString(R.string.c_social_english);
                }
                else {
                    url_youtubeChannel[0] =  getResources().getString(R.string.c_social_english_hindi);
                }
                // hindi Channel
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_youtubeChannel[1] =getResources().getString(R.string.c_social_hindi);

                }else {
                    url_youtubeChannel[1] = getResources().getString(R.string.c_social_hindi_hindi);
                }
                // The second array matches the shown list in length, so the chosen index stays in
                // range in the code 3 branch.
                String  url_youtubeChannelW[] = new String[]{"",""};
                int code = 3;
                // In Hindi mode the dialog title is an empty string.
                showContactChooser((selectedLanguage.equalsIgnoreCase("1") ? "Youtube": ""),url_youtubeChannel,url_youtubeChannelW,code,selectedLanguage);
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three entries in the order hindi, english, youtube. Each is taken from the plain
                // resource when selectedLanguage is "1" and from the _hindi resource otherwise.
                String [] url_facebookPage = new String[3];
                // hindi link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_facebookPage[0] =getResources().getString(R.string.c_social_hindi);

                }else {
                    url_facebookPage[0] = getResources().getString(R.string.c_social_hindi_hindi);
                }
                // English Link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_facebookPage[1] = getResources().getString(R.string.c_social_english);
                }
                else {
                    url_facebookPage[1] =  getResources().getString(R.string.c_social_english_hindi);
                }

                // Youtube link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_facebookPage[2] = getResources().getString(R.string.c_social_youtube);
                }
                else {
                    url_facebookPage[2] =  getResources().getString(R.string.c_social_youtube_hindi);
                }
                // Three entries, matching the three links above, so indexes 0 to 2 are valid in
                // the chooser.
                String  url_facebookPageW[] = new String[]{"","",""};
                int code = 3;
                showContactChooser((selectedLanguage.equalsIgnoreCase("1") ? "Facebook" :""),url_facebookPage,url_facebookPageW,code,selectedLanguage);
            }
        });

        telegramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three links, in the same order and with the same language test, as the
                // Facebook list.
                String [] url_telegramPage = new String[3];
                // hindi public link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_telegramPage[0] = getResources().getString(R.string.c_social_hindi);
                }else {
                    url_telegramPage[0] = getResources().getString(R.string.c_social_hindi_hindi);
                }
                // English public link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_telegramPage[1] = getResources().getString(R.string.c_social_english);
                }
                else {
                    url_telegramPage[1] =  getResources().getString(R.string.c_social_english_hindi); }
                // Youtube link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_telegramPage[2] = getResources().getString(R.string.c_social_youtube);
                }
                else {
                    url_telegramPage[2] =  getResources().getString(R.string.c_social_youtube_hindi);
                }
                String  url_telegramPageW[] = new String[]{"","",""};
                int code = 3;
                showContactChooser((selectedLanguage.equalsIgnoreCase("1") ? "Telegram" : ""),url_telegramPage,url_telegramPageW,code,selectedLanguage);
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-link list again: hindi, english, youtube.
                String [] url_instagramPage = new String[3];
                // Hindi link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_instagramPage[0] = getResources().getString(R.string.c_social_hindi);
                }else {
                    url_instagramPage[0] = getResources().getString(R.string.c_social_hindi_hindi);
                }
                // English link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_instagramPage[1] = getResources().getString(R.string.c_social_english);
                }
                else {
                    url_instagramPage[1] = getResources().getString(R.string.c_social_english_hindi);
                }
                // Youtube link
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_instagramPage[2] = getResources().getString(R.string.c_social_youtube);
                }
                else {
                    url_instagramPage[2] =  getResources().getString(R.string.c_social_youtube_hindi);
                }
                String  url_instagramPageW[] = new String[]{"","",""};
                int code = 3;
                showContactChooser((selectedLanguage.equalsIgnoreCase("1") ? "Instagram" : ""),url_instagramPage,url_instagramPageW,code,selectedLanguage);
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-link list; the second array below reuses the Instagram local name but
                // is its own three-entry array.
                String [] url_twitterPage = new String[3];
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_twitterPage[0] = getResources().getString(R.string.c_social_hindi);
                }else {
                    url_twitterPage[0] =  getResources().getString(R.string.c_social_hindi_hindi);
                }
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_twitterPage[1] =  getResources().getString(R.string.c_social_english);
                }
                else {
                    url_twitterPage[1] =  getResources().getString(R.string.c_social_english_hindi); }
                if(selectedLanguage.equalsIgnoreCase("1")){
                    url_twitterPage[2] = getResources().getString(R.string.c_social_youtube);
                }
                else {
                    url_twitterPage[2] =  getResources().getString(R.string.c_social_youtube_hindi);
                }
                String  url_instagramPageW[] = new String[]{"","",""};
                int code = 3;
                showContactChooser((selectedLanguage.equalsIgnoreCase("1") ? "Twitter" : ""),url_twitterPage,url_instagramPageW,code,selectedLanguage);
            }
        });


        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One number is passed as both the list and the target, and code 4 opens it in
                // WhatsApp. The title is c_whatsapp or c_whatsapp_hindi, depending on
                // selectedLanguage.
                String [] whatsAppArray = new String[]{getResources().getString(R.string.c_whatsapp_num)};
                int code = 4;
                showContactChooser(selectedLanguage.equalsIgnoreCase("1") ? (getResources().getString(R.string.c_whatsapp)): getResources().getString(R.string.c_whatsapp_hindi),whatsAppArray,whatsAppArray,code,selectedLanguage);
            }
        });

    }

    @Override
    public void onResume() {
        // applyLocale also runs on every return to the foreground, in addition to the call in
        // onCreate.
        super.onResume();
        // Resume
        AppUtils2.applyLocale(this);
    }

    /**
     * Shows a Call / WhatsApp choice for a single contact number
     * @param title      - For Dialog Title
     * @param extras     - Contact number, the first entry is used
     * @param extraText  - Option labels shown in the dialog
     * @param language   - To provide Internationalization
     */
    public void showContactOptions(String title, String [] extras, String [] extraText, String language){
        // Displays a Dialog with Title and a List of Strings as Entry
        DialogUtils.showListDialog(this, title, "", Arrays.asList(extraText),
                new DialogUtils.OnEmiItemSelectedListener() {
                    // Whatever entry is tapped, the number is always extras[0]; the position only
                    // picks the action. Position 0 dials, 1 opens WhatsApp, and any other position
                    // shows error_msg_unknown.
                    @Override
                    public void onEmiItemSelected(int position) {
                        // Here position 0 means Call and position = 1 is for Whatsapp
                        if(position == 0){
                            // Call Option
                            String toStringE = extras[0];
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                            // As in code 1 of showContactChooser, the number string alone becomes
                            // the dial URI.
                            phoneIntent.setData(Uri.parse(""+toStringE));
                            startActivity(phoneIntent);
                        }
                        else if(position == 1){
                            // WhatsApp Option
                            if(AppUtils2.isAppInstalled(ContactUsActivity.this,"com.whatsapp")) {
                                String toStringE = extras[0];
                                PackageManager packageManager = getPackageManager();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                try {
                                    // Built the same way as code 4 in showContactChooser: the
                                    // number string followed by an encoded text parameter, limited
                                    // to the WhatsApp package and started only if it resolves.
                                    String url = "" + toStringE + "&text=" + URLEncoder.encode("", "UTF-8");
                                    i.setPackage("com.whatsapp");
                                    i.setData(Uri.parse(url));
                                    if (i.resolveActivity(packageManager) != null) {
                                        startActivity(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                Toast.makeText(ContactUsActivity.this	, "WhatsApp is not currently installed on your phone",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            // The message comes from a string resource, so unlike the hard-coded
                            // WhatsApp toast it follows the resource configuration.
                            Toast.makeText(ContactUsActivity.this,getResources().getString(R.string.error_msg_unknown),Toast.LENGTH_SHORT).show();
                        }
                    }
                },null);
    }

    /**
     * Update Language Content Fields
     * @param language - "1" English, otherwise Hindi
     */
    public void updateLanguageContent(String language){
        // Only "1", compared ignoring case, selects English; "2" and every other value take the
        // Hindi branch. A null language throws NullPointerException here.
        if(language.equalsIgnoreCase("1")){
            // English
            contactHeader.setText(getResources().getString(R.string.c_contact_us_renrolix_content));

            // The three centre addresses get bold headings and \n separators. With addresses A, B
            // and C the built text is <b>Delhi Center</b>\nA\n\n<b>Prayagraj
            // Center</b>\nB\n\n<b>Jaipur Center</b>\nC. After the replace, every \n, including any
            // inside A, B or C, becomes <br>, leaving a blank line between centres.
            String addressPre = getResources().getString(R.string.c_address_delhi);
            String addressSemi =getResources().getString(R.string.c_address_prayag);
            String addressSemiWO =getResources().getString(R.string.c_address_jaipur);
            StringBuilder finalStringEN = new StringBuilder();
            finalStringEN.append("<b>Delhi Center</b>\n");
            finalStringEN.append(addressPre);
            finalStringEN.append("\n\n<b>Prayagraj Center</b>\n");
            finalStringEN.append(addressSemi);
            finalStringEN.append("\n\n<b>Jaipur Center</b>\n");
            finalStringEN.append(addressSemiWO);

            // Newlines become HTML line breaks, as HTML rendering would fold them into spaces
            addressText.setText(Html.fromHtml(finalStringEN.toString().replace("\n","<br>")));
            // AppUtils.setText takes the activity, a string resource id and the target view. Most
            // labels below go through it, while contactHeader and accountInfoTitle are set
            // directly from getResources().
            AppUtils.setText(this,R.string.c_contact_us_renrolix,contactSubHeader);

            AppUtils.setText(this,R.string.c_visit_header, visitHeader);
            AppUtils.setText(this,R.string.c_dedicated_contact, dedicatedContactText);
            AppUtils.setText(this,R.string.c_online_pendrive_course, pendriveCourseText);
            AppUtils.setText(this,R.string.c_other_courses, otherCoursesText);
            AppUtils.setText(this,R.string.c_mock_interview_program, mockInterviewText);
            AppUtils.setText(this,R.string.c_or_email, orEmailText);
            AppUtils.setText(this,R.string.c_account_info, accountInfoText);
            AppUtils.setText(this,R.string.c_counselling_info, counsellingInfoText);
            accountInfoTitle.setText(getResources().getString(R.string.c_account_info_t));

            // counselling Support Handle Link
            // clickable range covers characters 166 to 176
            SpannableString spanString = new SpannableString(getResources().getString(R.string.c_counselling_info_t));

            // The span's handler reads selectedLanguage when tapped, not the language argument.
            // selectEnglish and selectHindi assign the field right after this method returns, so
            // it already matches by the time a user taps. The handler offers Call or WhatsApp for
            // c_whatsapp_counselling_num through showContactOptions.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {

                    String [] whatsAppNumber = new String[]{getResources().getString(R.string.c_whatsapp_counselling_num)};
                    String [] option = new String[]{selectedLanguage.equalsIgnoreCase("1") ? getResources().getString(R.string.c_call):getResources().getString(R.string.c_call_hindi),
                            selectedLanguage.equalsIgnoreCase("1") ? getResources().getString(R.string.c_whatsapp):getResources().getString(R.string.c_whatsapp_hindi)};
                    // The English title is Make with 'number'. The Hindi title puts the quoted
                    // number first, followed by Hindi text.
                    String title = selectedLanguage.equalsIgnoreCase("1") ?"Make with '"+whatsAppNumber[0]+"'": "'"+whatsAppNumber[0]+"' के साथ बनाओ" ;
                    showContactOptions(title,whatsAppNumber,option,selectedLanguage);
                }
                // Overriding without calling super keeps ClickableSpan's default link colour and
                // underline from being applied. Only blue_met is set, so the link text is coloured
                // but not underlined.
                @Override
                public void updateDrawState(TextPaint ds) {
                    // use this to change the link color
                    ds.setColor(getResources().getColor(R.color.blue_met));
                }
            };

            // The end offset is exclusive, so ten characters, 166 through 175, are tappable.
            // c_counselling_info_t must be at least 176 characters long or setSpan throws
            // IndexOutOfBoundsException. Any change to that wording that moves the link text needs
            // new offsets.
            spanString.setSpan(clickableSpan, 166, 176, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each call builds a fresh SpannableString, so switching language replaces the other
            // branch's span instead of adding a second one. LinkMovementMethod is what delivers
            // taps on the span to its onClick.
            counsellingInfoLink.setText(spanString);
            // make the text clickable
            counsellingInfoLink.setMovementMethod(LinkMovementMethod.getInstance());
            // The section headings and title labels follow, each taken from its English resource.
            AppUtils.setText(this,R.string.c_connect_on_social, connectOnSocialText);
            AppUtils.setText(this,R.string.c_tollfree, tollFreeTitleText);
            AppUtils.setText(this,R.string.c_for_gen_enq_one, genEnquiryOneTitle);
            AppUtils.setText(this,R.string.c_for_gen_enq_two, genEnquiryTwoTitle);
            AppUtils.setText(this,R.string.c_for_miss_call, missCallTitle);
            AppUtils.setText(this,R.string.c_course_details_purchase, coursePurchaseTitle);
            AppUtils.setText(this,R.string.c_technical_support, technicalSupportTitle);
            AppUtils.setText(this,R.string.c_classroom_program, classroomProgramTitle);
            AppUtils.setText(this,R.string.c_classroom_program_delhi, classroomDelhiTitle);
            AppUtils.setText(this,R.string.c_renrolix_current_affairs_mag, currentAffairsMagTitle);
            AppUtils.setText(this,R.string.c_prelims_mains_test_series, prelimsMainsTitle);
            AppUtils.setText(this,R.string.c_distance_learning_programme, distanceLearningTitle);
            AppUtils.setText(this,R.string.c_current_affairs_crash_course, currentAffairsCrashTitle);
            AppUtils.setText(this,R.string.c_product_dispatch_related_info, productDispatchInfoText);
            AppUtils.setText(this,R.string.c_upsc_mocks, upscMocksText);
            AppUtils.setText(this,R.string.c_uppsc_mocks, uppscMocksText);
            AppUtils.setText(this,R.string.c_ras_mocks, rasMocksText);
            AppUtils.setText(this,R.string.c_for_online_course, onlineCourseText);
            AppUtils.setText(this,R.string.c_for_other_help, otherHelpText);

            // The social captions use the _en resources in this branch and the _hi resources in
            // the other.
            AppUtils.setText(this,R.string.youtube_c_en,youtubeLabel);
            AppUtils.setText(this,R.string.facebook_c_en,facebookLabel);
            AppUtils.setText(this,R.string.telegram_c_en,telegramLabel);
            AppUtils.setText(this,R.string.instagram_c_en,instagramLabel);
            AppUtils.setText(this,R.string.twitter_c_en,twitterLabel);

        }
        else {
            // Hindi
            contactHeader.setText(getResources().getString(R.string.c_contact_us_renrolix_content_hindi));

            // Unlike the English branch, no headings or separators are added, so the three Hindi
            // addresses are joined directly. Any headings or line breaks between them must already
            // be in the string resources, where each \n is still turned into <br> below.
            String addressPre = getResources().getString(R.string.c_address_delhi_hindi);
            String addressSemi =getResources().getString(R.string.c_address_prayag_hindi);
            String addressSemiWO =getResources().getString(R.string.c_address_jaipur_hindi);
            StringBuilder finalStringEN = new StringBuilder();
            finalStringEN.append("");
            finalStringEN.append(addressPre);
            finalStringEN.append("");
            finalStringEN.append(addressSemi);
            finalStringEN.append("");
            finalStringEN.append(addressSemiWO);


            // Newlines become HTML line breaks, as HTML rendering would fold them into spaces
            addressText.setText(Html.fromHtml(finalStringEN.toString().replace("\n","<br>")));
            // For Add Content to Hindi Fields
            AppUtils.setText(this,R.string.c_contact_us_renrolix_hindi,contactSubHeader);

            // For Hindi Content
            AppUtils.setText(this,R.string.c_visit_header_hindi, visitHeader);
            // From here the Hindi branch mirrors the English one label for label, using the _hindi
            // resources.
            AppUtils.setText(this,R.string.c_dedicated_contact_hindi, dedicatedContactText);
            AppUtils.setText(this,R.string.c_online_pendrive_course_hindi, pendriveCourseText);
            AppUtils.setText(this,R.string.c_other_courses_hindi, otherCoursesText);
            AppUtils.setText(this,R.string.c_mock_interview_program_hindi, mockInterviewText);
            AppUtils.setText(this,R.string.c_or_email_hindi, orEmailText);
            AppUtils.setText(this,R.string.c_account_info_hindi, accountInfoText);
            AppUtils.setText(this,R.string.c_counselling_info_hindi, counsellingInfoText);
            // Set directly rather than through AppUtils.setText, as in the English branch.
            accountInfoTitle.setText(getResources().getString(R.string.c_account_info_t_hindi));

            // counselling Support Handle Link
            SpannableString spanString = new SpannableString(getResources().getString(R.string.c_counselling_info_t_hindi));

            // Same handler as the English branch, and it also reads selectedLanguage at tap time.
            // A tap here therefore gets the Hindi options and title, since selectHindi sets the
            // field to "2".
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {

                    String [] whatsAppNumber = new String[]{getResources().getString(R.string.c_whatsapp_counselling_num)};
                    String [] option = new String[]{selectedLanguage.equalsIgnoreCase("1") ? getResources().getString(R.string.c_call):getResources().getString(R.string.c_call_hindi),
                            selectedLanguage.equalsIgnoreCase("1") ? getResources().getString(R.string.c_whatsapp):getResources().getString(R.string.c_whatsapp_hindi)};
                    String title = selectedLanguage.equalsIgnoreCase("1") ?"Make with '"+whatsAppNumber[0]+"'": "'"+whatsAppNumber[0]+"' के साथ बनाओ" ;

                    showContactOptions(title,whatsAppNumber,option,selectedLanguage);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    // use this to change the link color
                    ds.setColor(getResources().getColor(R.color.blue_met));
                }
            };

            // Same rule as the English offsets: ten characters, 117 through 126.
            // c_counselling_info_t_hindi needs at least 127 characters, and the offsets must move
            // with the text.
            spanString.setSpan(clickableSpan, 117, 127, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            counsellingInfoLink.setText(spanString);
            // make the text clickable
            counsellingInfoLink.setMovementMethod(LinkMovementMethod.getInstance());

            // Hindi section headings and title labels, paired one to one with the English
            // assignments above.
            AppUtils.setText(this,R.string.c_connect_on_social_hindi, connectOnSocialText);
            AppUtils.setText(this,R.string.c_tollfree_hindi, tollFreeTitleText);
            AppUtils.setText(this,R.string.c_for_gen_enq_one_hindi, genEnquiryOneTitle);
            AppUtils.setText(this,R.string.c_for_gen_enq_two_hindi, genEnquiryTwoTitle);
            AppUtils.setText(this,R.string.c_for_miss_call_hindi, missCallTitle);
            AppUtils.setText(this,R.string.c_course_details_purchase_hindi, coursePurchaseTitle);
            AppUtils.setText(this,R.string.c_technical_support_hindi, technicalSupportTitle);
            AppUtils.setText(this,R.string.c_classroom_program_hindi, classroomProgramTitle);
            AppUtils.setText(this,R.string.c_classroom_program_delhi_hindi, classroomDelhiTitle);
            AppUtils.setText(this,R.string.c_renrolix_current_affairs_mag_hindi, currentAffairsMagTitle);
            AppUtils.setText(this,R.string.c_prelims_mains_test_series_hindi, prelimsMainsTitle);
            AppUtils.setText(this,R.string.c_distance_learning_programme_hindi, distanceLearningTitle);
            AppUtils.setText(this,R.string.c_current_affairs_crash_course_hindi, currentAffairsCrashTitle);
            AppUtils.setText(this,R.string.c_product_dispatch_related_info_hindi, productDispatchInfoText);
            AppUtils.setText(this,R.string.c_upsc_mocks_hindi, upscMocksText);
            AppUtils.setText(this,R.string.c_uppsc_mocks_hindi, uppscMocksText);
            AppUtils.setText(this,R.string.c_ras_mocks_hindi, rasMocksText);
            AppUtils.setText(this,R.string.c_for_online_course_hindi, onlineCourseText);
            AppUtils.setText(this,R.string.c_for_other_help_hindi, otherHelpText);

            // The social captions switch to the _hi resources.
            AppUtils.setText(this,R.string.youtube_c_hi,youtubeLabel);
            AppUtils.setText(this,R.string.facebook_c_hi,facebookLabel);
            AppUtils.setText(this,R.string.telegram_c_hi,telegramLabel);
            AppUtils.setText(this,R.string.instagram_c_hi,instagramLabel);
            AppUtils.setText(this,R.string.twitter_c_hi,twitterLabel);
        }
    }

      /**
       * Highlights the English toggle with blackApp text on round_black_bg and dims the Hindi
       * toggle with black_overlay text on round_white_bg, then refills every label.
       * selectedLanguage is set last. That order works because updateLanguageContent gets the
       * language as a parameter, and the listeners and span handlers read the field only when
       * tapped.
       */
      public void selectEnglish(TextView hindiButton,TextView englishSelected)
    {
        String language="1";
        englishSelected.setTextColor(getResources().getColor(R.color.blackApp));
        englishSelected.setBackground(getResources().getDrawable(R.drawable.round_black_bg));
        hindiButton.setTextColor(getResources().getColor(R.color.black_overlay));
        hindiButton.setBackground(getResources().getDrawable(R.drawable.round_white_bg));
        // Update by Supplying Code
        updateLanguageContent(language);
        selectedLanguage = "1";

    }
    /**
     * Mirror of selectEnglish: the Hindi toggle gets the highlighted style, the English one the
     * dimmed style, the labels are refilled in Hindi and the field becomes "2". There is no check
     * for the current state, so tapping an already selected toggle repeats the same work.
     */
    public void selectHindi(TextView hindi_selected, TextView engTextview){
        String language = "2";
        hindi_selected.setTextColor(getResources().getColor(R.color.blackApp));
        hindi_selected.setBackground(getResources().getDrawable(R.drawable.round_black_bg));
        engTextview.setTextColor(getResources().getColor(R.color.black_overlay));
        engTextview.setBackground(getResources().getDrawable(R.drawable.round_white_bg));
        // Update by Supplying Code
        updateLanguageContent(language);
        selectedLanguage = "2";
    }

}
