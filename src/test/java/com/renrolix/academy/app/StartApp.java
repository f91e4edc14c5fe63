package com.renrolix.academy.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the manifest's launcher activity (or the activity named by
 * the environment's START_ACTIVITY, with START_EXTRAS=key=value,...) under Robolectric, lets it run
 * for a few seconds, then takes the steps in START_STEPS (";" between them: "id=text" types into
 * the view with that id name, {sms} in the text standing for the code of the last message that the
 * server sent, "click name" taps the shown view with that id name, text or content
 * description, or the item with that title of an open popup menu or dialog list, "back",
 * "allow" answers the screen's open permission request as a tap on Allow does),
 * following the screens they start and going back to the one before when a screen finishes.
 * A toast and a permission request that a step brings are printed.
 * Prints the text the screen and its open dialogs and popups show, and saves a PNG of them in
 * target/start. The device's gallery holds the pictures of START_GALLERY. Left out of the test
 * run; `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    private final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The system's request for permissions that the shown screen made and that is still open, or null. */
    private Intent permissionRequest;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = env("START_ACTIVITY");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        for (String pair : env("START_EXTRAS").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        gallery();
        open(intent);
        // The steps of the start command's third argument, each on the screen shown at that moment.
        for (String step : env("START_STEPS").isEmpty() ? new String[0] : env("START_STEPS").split(";")) {
            step = step.trim();
            String toast = ShadowToast.getTextOfLatestToast();
            System.out.println("== step " + step);
            if (step.equals("back")) {
                back();
            } else if (step.equals("allow")) {
                if (!allow()) {
                    System.out.println("== no permission request open on this screen; the steps stop here");
                    break;
                }
            } else if (step.startsWith("click ")) {
                if (!tap(step.substring(6).trim())) {
                    System.out.println("== no view " + step.substring(6).trim() + " on this screen; the steps stop here");
                    break;
                }
            } else if (step.contains("=")) {
                View view = find(step.substring(0, step.indexOf('=')).trim());
                if (!(view instanceof TextView)) {
                    System.out.println("== no field " + step.substring(0, step.indexOf('=')).trim() + " on this screen; the steps stop here");
                    break;
                }
                String text = step.substring(step.indexOf('=') + 1);
                if (text.contains("{sms}")) text = text.replace("{sms}", lastCode());
                ((TextView) view).setText(text);
            }
            settle();
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
            }
            follow();
        }
        Activity activity = activity();
        System.out.println("== " + activity.getClass().getName());
        List<View> roots = roots();
        for (View root : roots) {
            if (root != activity.getWindow().getDecorView()) System.out.println("== " + (isPopup(root) ? "popup" : "dialog"));
            printTexts(root);
        }
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            canvas.save();
            if (isPopup(root)) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                canvas.translate(params.x, params.y);
            } else {
                canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File(out, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private static String env(String name) {
        String value = System.getenv(name);
        return value == null ? "" : value.trim();
    }

    /** The code of the last message the server sent ("... to 9876543210: 1234 is ..." in START_OUTBOX), as a phone shows it. */
    private static String lastCode() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(env("START_OUTBOX")));
        String last = lines.isEmpty() ? ": " : lines.get(lines.size() - 1);
        return last.substring(last.indexOf(": ") + 2).split(" ")[0];
    }

    /**
     * The device's pictures: the files of START_GALLERY, copied to its Pictures folder, and its
     * media store, which lists them to whoever asks.
     */
    private static void gallery() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File[] files = env("START_GALLERY").isEmpty() ? null : new File(env("START_GALLERY")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            Files.copy(file.toPath(), new File(pictures, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The device's media store as far as a picker reads it: the paths of the Pictures folder's files, newest first. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            if (files == null) return cursor;
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Answers the shown screen's open permission request as a tap on Allow does: the permissions
     * are granted, and the screen, paused under the system's dialog, gets the answer as the result
     * of that request, and resumes. False when no request is open.
     */
    private boolean allow() {
        if (permissionRequest == null) return false;
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(activity().getApplication()).grantPermissions(names);
        int[] granted = new int[names.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
        Intent request = permissionRequest;
        permissionRequest = null;
        shadowOf(activity()).receiveResult(request, Activity.RESULT_OK, answer);
        screens.peek().resume();
        return true;
    }

    private Activity activity() {
        return screens.peek().get();
    }

    /** Starts the activity an intent names, in front of the shown one, which pauses. */
    private void open(Intent intent) throws Exception {
        if (!screens.isEmpty()) screens.peek().pause();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup().visible());
        settle();
    }

    /**
     * Follows what the last step did: each activity it started is opened in turn, a request for
     * permissions pauses the screen under the system's dialog until it is answered, and a screen
     * that finished gives way to the one before it, which gets its result.
     */
    private void follow() throws Exception {
        while (true) {
            Intent next = shadowOf(activity()).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                System.out.println("== asks for permission " + String.join(", ",
                        next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                if (permissionRequest == null) screens.peek().pause();
                permissionRequest = next;
            } else if (next != null && next.getComponent() != null) {
                System.out.println("== started " + next.getComponent().getClassName() + " " + next.getExtras());
                open(next);
            } else if (activity().isFinishing() && screens.size() > 1) {
                Activity done = screens.pop().get();
                System.out.println("== finished " + done.getClass().getName());
                try {
                    shadowOf(activity()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                screens.peek().resume();
                settle();
            } else {
                return;
            }
        }
    }

    /** Back closes the popup or dialog on top, else goes back on the screen. */
    private void back() {
        View top = roots().get(0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing() && popup.getContentView().getRootView() == top) {
            popup.dismiss();
        } else if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() == top) {
            dialog.onBackPressed();
        } else {
            activity().onBackPressed();
        }
    }

    /**
     * Lets the screen run for a few seconds, with time for the server's answers. Each tenth of a
     * second its windows are drawn, as a display does, which moves what scrolls or slides in a draw.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!screens.isEmpty()) {
                for (View root : roots()) {
                    if (root.getWidth() > 0 && root.getHeight() > 0) {
                        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                    }
                }
            }
            Thread.sleep(100);
        }
    }

    /**
     * The windows of the shown screen, the one on top first: the activity's own, and the dialogs
     * and popups opened over it.
     */
    private List<View> roots() {
        View decor = activity().getWindow().getDecorView();
        Set<IBinder> tokens = new HashSet<>();
        tokens.add(activity().getWindow().getAttributes().token);
        tokens.add(decor.getWindowToken());
        List<View> roots = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            IBinder token = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
            if (root == decor || (token != null && tokens.contains(token) && root.isShown())) {
                roots.add(root);
                tokens.add(root.getWindowToken());
            }
        }
        if (!roots.contains(decor)) roots.add(0, decor);
        Collections.reverse(roots);
        return roots;
    }

    /** A popup is a sub-window, placed where its anchor is; a dialog is centred. */
    private static boolean isPopup(View root) {
        int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /**
     * The view a person would mean by this name on the window on top that shows one: the one with
     * this id name, or with this text or content description. Lists are scrolled down to find it,
     * as a person would.
     */
    private View find(String name) throws InterruptedException {
        int id = activity().getResources().getIdentifier(name, "id", activity().getPackageName());
        for (int scrolls = 0; scrolls < 20; scrolls++) {
            for (View root : roots()) {
                View view = id == 0 ? null : first(root, v -> v.getId() == id);
                if (view == null || !view.isShown()) view = first(root, v -> named(v, name) && v.getLocalVisibleRect(new Rect()));
                if (view == null) view = first(root, v -> named(v, name));
                if (view != null && view.isShown()) return view;
            }
            if (!scrollDown(roots().get(0))) return null;
            settle();
        }
        return null;
    }

    /** What a person sees of this view: an open drawer covers the rest of its layout. */
    private static View seen(View view) {
        for (int i = 0; view instanceof DrawerLayout && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                    && ((DrawerLayout) view).isDrawerOpen(child)) return child;
        }
        return view;
    }

    /** The first shown view that matches, of what a person sees of this view. */
    private static View first(View view, Predicate<View> matches) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (seen(view) != view) return first(seen(view), matches);
        if (matches.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the view has this text or description. */
    private static boolean named(View view, String name) {
        return view instanceof TextView && name.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && name.contentEquals(view.getContentDescription());
    }

    /** Scrolls each shown list or scroll view of this window that can go further down by a page. */
    private static boolean scrollDown(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (seen(view) != view) return scrollDown(seen(view));
        boolean scrolled = false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrolled |= scrollDown(((ViewGroup) view).getChildAt(i));
        }
        if (!scrolled && view.canScrollVertically(1) && view.getHeight() > 0) {
            if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(view.getHeight() * 2 / 3);
            else view.scrollBy(0, view.getHeight() * 2 / 3);
            scrolled = true;
        }
        return scrolled;
    }

    /**
     * Taps the named view at the middle of the part of it that is on screen, as a finger does:
     * the touch goes to whatever the window shows there. A tutorial overlay names its target by its
     * title. False when no such view is shown.
     */
    private boolean tap(String name) throws Exception {
        View overlay = overlay(roots().get(0));
        View view = overlay != null && name.contentEquals((CharSequence) field(overlay, "title")) ? overlay : find(name);
        if (view == null) return false;
        Rect shown = new Rect();
        if (view == overlay) {
            shown.set((Rect) field(overlay, "targetBounds"));
        } else if (!view.getLocalVisibleRect(shown)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle();
            if (!view.getLocalVisibleRect(shown)) return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + shown.exactCenterX() - view.getScrollX(), y = at[1] + shown.exactCenterY() - view.getScrollY();
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        MotionEvent release = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(release);
        press.recycle();
        release.recycle();
        return true;
    }

    /** The tutorial overlay (TapTargetView) shown over this window, or null. */
    private static View overlay(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TapTargetView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = overlay(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static Object field(View view, String name) throws ReflectiveOperationException {
        Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    private static void printTexts(View view) throws ReflectiveOperationException {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TapTargetView) System.out.println(field(view, "title") + ": " + field(view, "description"));
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
