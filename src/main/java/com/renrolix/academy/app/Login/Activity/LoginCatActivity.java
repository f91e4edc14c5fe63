package com.renrolix.academy.app.Login.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Host of the language choice, intro and password screens that SplashScreen and the sign-in
 * fragments open by the extra frag_type. Its screens are not written yet.
 */
public class LoginCatActivity extends AppCompatActivity {
}
