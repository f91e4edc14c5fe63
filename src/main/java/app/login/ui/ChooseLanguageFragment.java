/*
 * Lets the user pick English or Hindi before signing in. Tapping a language row highlights that
 * row, resets the other row to white and records a language code. The continue button then reads
 * that code: with no code it shows a snackbar prompt, otherwise it saves the language to
 * preferences, updates the locale and swaps the host activity for the sign-in screen. The host
 * activity is captured in onViewCreated, and navigateToSignIn depends on that having run.
 */
package app.login.ui;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.R;

import app.ui.locale.LocaleContext;
import app.ui.helpers.AppConstants;
import app.anim.AppPreferences;
import app.anim.AppUtils2;

public class ChooseLanguageFragment extends Fragment implements View.OnClickListener {

    public TextView label1, label2,label3,label4,label5;
    public RelativeLayout englishLayout,hindiLayout;
    public Button continueButton;

    /**
     * Holds the "type" argument as text. For example, newInstance(2) stores the int 2, which
     * onCreate turns into "2"; it stays "" when the fragment has no arguments.
     */
    public String type="";
    public Activity activity;
    /**
     * Stays empty until a language row is tapped, so pressing continue before that reaches the
     * snackbar branch.
     */
    public String languageCode = "";

    public ChooseLanguageFragment() {
        // Required empty public constructor
    }

    /**
     * The value goes into the fragment arguments rather than a field, so it is restored when the
     * system recreates the fragment through the empty constructor.
     */
    public static ChooseLanguageFragment newInstance(int param1) {
        ChooseLanguageFragment fragment = new ChooseLanguageFragment();
        Bundle args = new Bundle();
        args.putInt("type", param1);
        fragment.setArguments(args);
        return fragment;
    }


    private void bindViews(View view)
    {
        label1=(TextView)view.findViewById(R.id.tv_1);
        label2=(TextView)view.findViewById(R.id.tv_2);
        label3=(TextView)view.findViewById(R.id.tv_3);
        label4=(TextView)view.findViewById(R.id.tv_4);
        label5=(TextView)view.findViewById(R.id.tv_5);
        englishLayout=(RelativeLayout)view.findViewById(R.id.englishRL);
        hindiLayout=(RelativeLayout)view.findViewById(R.id.hindiRL);
        continueButton = (Button)view.findViewById(R.id.continue_btn);

        englishLayout.setOnClickListener(this);
        hindiLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click on a row fully redraws both rows, so only the last choice stays highlighted
        // and languageCode always matches it.
        switch (v.getId()) {
            case R.id.englishRL:
                englishLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_orange));
                hindiLayout.setBackgroundColor(getResources().getColor(R.color.white));
                languageCode="en";
                break;
            case R.id.hindiRL:
                hindiLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_blue));
                englishLayout.setBackgroundColor(getResources().getColor(R.color.white));
                languageCode="hi";
                break;
            case R.id.continue_btn:
                if (languageCode.equalsIgnoreCase("hi")) {
                    if (AppConstants.isMultiLanguage)
                        navigateToSignIn(1,"en");
                    else
                    navigateToSignIn(2,"hi");
                } else if (languageCode.equalsIgnoreCase("en")) {
                    navigateToSignIn(1,"en");
                } else {
                    AppUtils2.showSnackbar(getView(),"Please choose a language");
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The value is read as a plain Object and converted with String.valueOf; if the bundle
            // lacks the key, type becomes null instead of keeping "".
            Object typeArg = getArguments().get("type");
            type = typeArg != null ? String.valueOf(typeArg) : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_choose_language, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        AppUtils2.getAnalytics(activity).trackEvent("category");

    }

    /**
     * The numeric option and the code are saved together. The code must be saved before the
     * applyLanguage call, which reads "app_lang" back from preferences rather than using lang
     * directly.
     */
    private void navigateToSignIn(int option,String lang) {
        AppPreferences.getInstance().setInt("language", option);
        AppPreferences.getInstance().setString("app_lang", lang);
        LocaleContext.setLocale(activity,lang);
        AppUtils2.applyLanguage(AppPreferences.getInstance().getString("app_lang"), activity);
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("type", "signin");
        intent.putExtra("openwith", "user");
        intent.putExtra("social_type", "2");
        // Finishing the chooser removes it from the back stack, so pressing back on the sign-in
        // screen does not return here.
        activity.finish();
        startActivity(intent);
        // The transition is applied after startActivity so that it affects this particular
        // activity switch.
        AppUtils2.applyTransition(activity);
    }
}
