package app.ui.helpers;

import android.widget.ImageView;

/**
 * App-wide settings and the state that screens hand to each other. The settings are fixed for
 * this build; the rest is set and read at run time.
 */
public class AppConstants {

    // Settings of this build.

    /** True: the splash goes straight to sign-in; false: to the language choice first. */
    public static boolean signInEnabled = false;
    /** The splash's emulator, root and device checks run. */
    public static boolean environmentCheckEnabled = true;
    /** A Hindi choice is stored as English. */
    public static boolean isMultiLanguage = false;
    /** The profile hides its language-dependent content. */
    public static boolean isSingleLanguage = false;
    public static boolean hideFacebookLogin = false;
    /** Sign-up hides age, gender and the other optional fields. */
    public static boolean hideExtraFields = false;
    public static boolean hideBadges = false;
    /** The notification bell shows the static image instead of a count. */
    public static boolean useStaticBell = false;
    public static boolean bellAnimateStatic = false;
    /** Tablets keep the layouts' own bottom padding. */
    public static boolean isTablet = false;
    /** Lists keep their own bottom padding (no bottom navigation under them). */
    public static boolean noBottomPadding = false;
    /** The notification list is titled as announcements. */
    public static boolean isAnnouncementMode = false;
    public static boolean showPublicProfile = false;
    public static boolean isOffline = false;
    /** "1": locks show on test series rows; the screens that show them are reached only signed in. */
    public static String isLoggedIn = "1";

    // Run-time state.

    public static boolean isNotificationListOpen = false;
    public static boolean isMobileUpdate = false;
    public static boolean isFrontIdClick = false;
    public static boolean isBackIdClick = false;
    public static boolean isFrontIdUploaded = false;
    public static boolean isBackIdUploaded = false;
    public static String frontIdImage = "";
    public static String backIdImage = "";
    public static ImageView frontIdPreview;
    public static ImageView backIdPreview;
    public static String mobile = "";
    public static String cCode = "";
    public static String savedCountryCode = "";
    public static String savedMobileNumber = "";
    public static String verificationMobile = "";
    public static String verificationCountryCode = "";
    public static String lastMessage = "";
    public static String lastClip = "";
    public static String lastClipText = "";
    public static String lastSearch = "";
    public static String searchQuery = "";
    public static String expertProfilePicture = "";
    public static String refreshFeed = "false";
    public static String refreshFeeds = "false";
    public static String feedVisibleFlag = "false";
    public static String feedsRefreshFlag = "false";
    public static String reloadFlag = "false";
    public static String profilePicChanged = "false";
    public static String quizOpened = "false";
    public static String testStarted = "false";
    public static String testFlag = "false";
    /** "1" when the course in view must be paid for, "0" otherwise (and the same for the rest). */
    public static String purchaseStatus = "0";
    public static String purchaseFlag = "0";
    public static String paymentRequired = "0";
    public static String paymentType = "0";
    public static String courseMode = "0";
    public static String courseType = "0";
}
