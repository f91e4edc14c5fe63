package app.login.adapter;

/**
 * The type of IntroFragment's loginAdapter field, which nothing in the app builds or reads.
 */
public class LoginAdapter {
}
