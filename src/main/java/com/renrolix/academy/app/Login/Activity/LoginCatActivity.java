package com.renrolix.academy.app.Login.Activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.renrolix.academy.app.Common.BaseABNoNavActivity;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.R;

import org.json.JSONObject;

import app.course.curriculum.LoadingDialog;
import app.login.ui.ChangePasswordFragment;
import app.login.ui.ChooseLanguageFragment;
import app.login.ui.ForgetPasswordFragment;
import app.login.ui.IntroFragment;
import app.login.ui.MobileVerificationFragment;
import app.login.ui.OtpVerificationFragment;
import app.shared.main.core.login.SocialLoginHelper;

/**
 * Hosts the account screens opened by the extra frag_type: the language choice (changelanguage),
 * the intro slides (intro), and the mobile, OTP and password screens (mobileverification,
 * otpverification, forgetpassword, changepassword), whose arguments come as the extras otp, type, reset_pass,
 * is_change_pass, isphone and single_study.
 */
public class LoginCatActivity extends BaseABNoNavActivity implements SocialLoginHelper.Callback {
    public String frag_type = "", otp = "";
    public int type;
    public boolean resetPass, isChangePass, isPhone;
    public SinglestudyModel singleStudy;
    // The social sign-in that IntroFragment starts, and the dialog shown meanwhile
    public LoadingDialog progressDialog;
    public SocialLoginHelper continueButton;

    @Override
    public Fragment createDefaultFragment() {
        switch (frag_type) {
            case "changelanguage":
                return ChooseLanguageFragment.newInstance(0);
            case "intro":
                return IntroFragment.newInstance(0, "");
            case "mobileverification":
                return MobileVerificationFragment.newInstance(type);
            case "otpverification":
                return OtpVerificationFragment.newInstance(otp, type, resetPass, singleStudy, isChangePass, isPhone);
            case "changepassword":
                return ChangePasswordFragment.newInstance(otp, resetPass, isChangePass, isPhone);
            case "forgetpassword":
                return ForgetPasswordFragment.newInstance(resetPass, isChangePass);
            default:
                return null;
        }
    }

    @Override
    public void initContent() {
        if (getIntent().getExtras() != null) {
            frag_type = getIntent().getExtras().getString("frag_type", "");
            otp = getIntent().getExtras().getString("otp", "");
            type = getIntent().getExtras().getInt("type");
            resetPass = getIntent().getExtras().getBoolean("reset_pass");
            isChangePass = getIntent().getExtras().getBoolean("is_change_pass");
            isPhone = getIntent().getExtras().getBoolean("isphone");
            singleStudy = (SinglestudyModel) getIntent().getExtras().getSerializable("single_study");
        }
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);
        continueButton = new SocialLoginHelper(this, this, progressDialog);
        searchView.setVisibility(View.GONE);
        // The language choice and the intro fill the screen without the toolbar.
        if (!isBackNavigationEnabled()) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProfileFetched(JSONObject profile, GraphResponse response) {
        progressDialog.dismiss();
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof IntroFragment) {
            ((IntroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).handleSocialLogin(profile, "1");
        }
    }

    @Override
    public void onLoginFailed(FacebookException exception) {
        progressDialog.dismiss();
    }

    @Override
    public void onLoginCancelled() {
        progressDialog.dismiss();
    }

    @Override
    public boolean isBackNavigationEnabled() {
        return !frag_type.equals("changelanguage") && !frag_type.equals("intro");
    }
}
