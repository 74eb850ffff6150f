package com.example.a14409.overtimerecord.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.JalbedorRoutes;
import stubserver.StubServer;

/**
 * The start command (scripts/start.sh): the Android host under Robolectric. Starts the stand-in server,
 * launches the manifest's launcher activity and plays the system's part: starts the activities the app
 * starts and returns to the one below when the top one finishes. Each time the main looper settles it
 * prints the foreground screen (activity, visible texts of its views, the URL of a web view, and of its
 * dialogs and popup), and meanwhile a new toast, an SMS code the stand-in server sent and the app moving
 * itself to the back; each line of standard input is the text or id name of a view to tap, "id=text" types
 * into that field, ":back" presses the back key, ":home" leaves for the home screen and comes back, ":sim"
 * puts in a SIM card with mobile data, ":js name.method(args)" calls what the page's script would; end of
 * input ends the run.
 */
public class StartRunner {
    /**
     * Session goes through JUnitCore so that the Robolectric runner builds the Android sandbox
     * around it.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // the framework's foreground poll thread is not a daemon
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The phone's clock: a sleep off the main thread (the framework's foreground poll) waits in real time.
     * Robolectric's would move the main looper's clock on by the sleep at once, so the poll ran it days ahead.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class PhoneClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // Sleeps on the main thread still just move the paused clock on, as Robolectric does.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so the sleeping thread can still see that it was
                // interrupted.
                Thread.currentThread().interrupt();
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @Config(shadows = PhoneClock.class)
    public static class Session {
        /**
         * This is the back stack; the last entry is the screen on top.
         */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /**
         * The last code printed for each number, so a code is printed once, and again only when it
         * changes.
         */
        private final Map<String, String> sms = new HashMap<>();
        private Application app;
        /**
         * The number of toasts already printed.
         */
        private int toasts;
        /**
         * The activity whose move to the back was already reported, so the line prints once per
         * activity.
         */
        private Activity movedBack;

        @Test
        public void run() throws Exception {
            StubServer.start();
            app = RuntimeEnvironment.getApplication();
            // the device's user has granted the permissions the app asks for
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            // This is null when the manifest requests no permissions.
            if (permissions != null) {
                shadowOf(app).grantPermissions(permissions);
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String shown = settle();
            System.out.println(shown);
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Blank lines are neither echoed nor acted on.
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                if (!act(line)) {
                    System.out.println("(nothing to tap: " + line + ")");
                }
                String now = settle();
                System.out.println(now);
            }
        }

        private void start(Intent intent) throws Exception {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // An explicit component wins; otherwise the resolved activity is used. If neither
            // exists, the name is null.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info != null && info.activityInfo != null ? info.activityInfo.name : null;
            Class<?> cls = null;
            try {
                cls = name == null ? null : Class.forName(name);
            } catch (ClassNotFoundException e) {
                cls = null;
            }
            // An intent that names no activity class of the app (a browser, a dialer) is only
            // printed.
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                System.out.println("(opened outside the app: " + intent + ")");
                return;
            }
            if (!stack.isEmpty()) {
                // The screen below is paused and stopped before the new one is created, in the
                // order the system uses.
                top().pause().stop();
            }
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
            stack.add(controller);
            controller.setup();
        }

        private ActivityController<? extends Activity> top() {
            return stack.get(stack.size() - 1);
        }

        /**
         * Runs the looper and real time together, 100 ms a turn, until the screen stays the same for 2 s, at most
         * 20 s; prints the last look of a screen that another activity replaced meanwhile (a splash ad's countdown).
         */
        private String settle() throws Exception {
            String last = null;
            Activity lastTop = null;
            int same = 0;
            // At most 200 turns × 100 ms = 20 s. Twenty unchanged turns in a row (2 s) end the
            // wait early.
            for (int turn = 0; turn < 200 && same < 20; turn++) {
                pass();
                host();
                news();
                String now = describe();
                Activity shown = stack.isEmpty() ? null : top().get();
                // When the top activity changed during this turn, the last look of the replaced
                // screen is printed so it is not lost. The first turn has nothing to print.
                if (last != null && shown != lastTop) {
                    System.out.println(last);
                }
                // Any change resets the count, so the 2 s must be unbroken.
                same = now.equals(last) ? same + 1 : 0;
                last = now;
                lastTop = shown;
            }
            return last;
        }

        /** 100 ms, of real time and of the main looper's clock. */
        private void pass() throws InterruptedException {
            // The real sleep lets network threads answer. Idling for 100 ms moves the looper's
            // clock, so delayed posts such as countdowns fire.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        /** Prints what shows besides the screen: a new toast, an SMS code sent, the app moving itself to the back. */
        private void news() {
            // Only the latest toast is printed, so if two toasts show within one turn, only the
            // second is reported.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                Toast toast = ShadowToast.getLatestToast();
                StringBuilder text = new StringBuilder();
                if (toast.getView() != null) {
                    texts(toast.getView(), text);
                } else {
                    text.append(ShadowToast.getTextOfLatestToast());
                }
                // This removes the line breaks and "[id] " prefixes that texts() adds, so a toast
                // prints as one line.
                System.out.println("(toast) " + text.toString().replaceAll("\n  (\\[\\w+\\] )?", " ").trim());
            }
            for (Map.Entry<String, String> code : JalbedorRoutes.CODES.entrySet()) {
                // put returns the previous code, so a code is printed only when it is new or
                // changed for that number.
                if (!code.getValue().equals(sms.put(code.getKey(), code.getValue()))) {
                    System.out.println("(SMS to " + code.getKey() + ") " + code.getValue());
                }
            }
            if (!stack.isEmpty() && shadowOf(top().get()).isTaskMovedToBack() && movedBack != top().get()) {
                movedBack = top().get();
                System.out.println("(the app moved itself to the back)");
            }
        }

        /** The system's part: start what was started, drop what finished. */
        private void host() throws Exception {
            Intent next;
            // Each started activity is built and the looper is run before the next start, so its
            // first posts run in order.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Finished screens are popped until a live one is on top, and that one is restarted
            // and resumed. An empty stack means the app has closed.
            while (!stack.isEmpty() && top().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    top().restart().resume();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        /** The top activity's window, then its own shown dialogs and popup, the topmost last. */
        private List<View> windows() {
            List<View> roots = new ArrayList<>();
            if (stack.isEmpty()) {
                return roots;
            }
            Activity activity = top().get();
            roots.add(activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only this activity's dialogs are listed: those owned by it, or whose context
                // unwraps to it. Dialogs of screens below are left out.
                if (dialog.isShowing() && (dialog.getOwnerActivity() == activity || owner(dialog.getContext()) == activity)) {
                    roots.add(dialog.getWindow().getDecorView());
                }
            }
            // Only the most recently created popup is considered.
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && popup.getContentView() != null
                    && owner(popup.getContentView().getContext()) == activity) {
                roots.add(popup.getContentView().getRootView());
            }
            return roots;
        }

        /** The activity a window's context belongs to, or null. */
        private static Activity owner(Context context) {
            // Wrappers such as a dialog's themed context are unwrapped. An Activity is itself a
            // ContextWrapper, so the loop must stop there.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? (Activity) context : null;
        }

        private String describe() {
            if (stack.isEmpty()) {
                return "== (no activity: the app has closed)";
            }
            StringBuilder out = new StringBuilder("== " + top().get().getClass().getName());
            List<View> roots = windows();
            for (int i = 0; i < roots.size(); i++) {
                if (i > 0) {
                    // Every root after the activity's window is headed "-- dialog", and that
                    // includes a popup.
                    out.append("\n-- dialog");
                }
                texts(roots.get(i), out);
            }
            return out.toString();
        }

        private void texts(View view, StringBuilder out) {
            // A hidden view's whole subtree is skipped, including its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = idName(view);
            // A TextView with empty text falls through to the clickable check, so an empty button
            // still lists its id.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append("\n  ").append(id == null ? "" : "[" + id + "] ").append(((TextView) view).getText());
            } else if (view instanceof WebView) {
                out.append("\n  ").append(id == null ? "" : "[" + id + "] ").append("web page ").append(((WebView) view).getUrl());
            } else if (id != null && view.isClickable()) {
                out.append("\n  [").append(id).append("]");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts(group.getChildAt(i), out);
                }
            }
        }

        private String idName(View view) {
            // Views without an id, and ids with no resource name (generated ones), give null.
            if (view.getId() == View.NO_ID) {
                return null;
            }
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Does what the line says: a command, typing "id=text" into that field of the top screen, or a tap on the
         * last-drawn view (dialogs over the activity) whose text or id name is the line.
         */
        private boolean act(String line) throws Exception {
            if (stack.isEmpty()) {
                return false;
            }
            List<View> roots = windows();
            if (":back".equals(line)) {
                // the topmost window takes the key: the popup, the last dialog, or the activity
                View window = roots.get(roots.size() - 1);
                // Both down and up are sent, as a real key press would, so a handler acting on
                // either one sees it.
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return true;
            }
            if (":home".equals(line)) {
                // the home screen for 3 s (the framework polls each second whether the app is in the foreground), then back
                foreground(false);
                top().pause().stop();
                // 30 passes × 100 ms = 3 s on the home screen.
                for (int i = 0; i < 30; i++) {
                    pass();
                }
                // The process reads as foreground again before the screen resumes.
                foreground(true);
                top().restart().resume();
                return true;
            }
            if (":sim".equals(line)) {
                // what MyFragment.userLogin asks: a SIM card in, mobile data on
                TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
                shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
                shadowOf(phone).setDataEnabled(true);
                return true;
            }
            if (line.startsWith(":js ")) {
                return script(line.substring(4).trim());
            }
            // The part before "=" must be non-empty, and when no visible EditText has that id
            // name, the line is tried as a tap. This way, a text that contains "=" can still be
            // tapped.
            int equals = line.indexOf('=');
            EditText field = equals > 0 ? find(roots, EditText.class, line.substring(0, equals)) : null;
            if (field != null) {
                // as the keyboard types: the field takes the focus, the text goes in, the cursor at its end
                field.requestFocus();
                field.setText(line.substring(equals + 1));
                field.setSelection(field.length());
                return true;
            }
            // The topmost window is tried first, so a dialog's button wins over a view with the
            // same text underneath.
            for (int i = roots.size() - 1; i >= 0; i--) {
                if (tap(roots.get(i), line)) {
                    return true;
                }
            }
            return false;
        }

        private boolean tap(View view, String line) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Children go last to first, because later children are drawn on top. Children are
                // tried before their parent, so the innermost match is tapped.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    if (tap(group.getChildAt(i), line)) {
                        return true;
                    }
                }
            }
            if (line.equals(idName(view))) {
                return click(view);
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (line.contentEquals(text)) {
                    return click(view);
                }
                // A link inside a text is tapped when the line equals exactly the link's text.
                if (text instanceof Spanned) {
                    Spanned spanned = (Spanned) text;
                    for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                        if (line.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                            span.onClick(view);
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /** A tap: the view's click, or the first clickable view around it; a tap that reached a view is done. */
        private boolean click(View view) {
            // This walks up the parents. The first one with a click listener, or a clickable
            // CompoundButton, takes the click; a clickable view without a listener is passed over.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners() || v.isClickable()) {
                    if (v instanceof android.widget.CompoundButton || v.hasOnClickListeners()) {
                        v.performClick();
                        return true;
                    }
                }
            }
            // When no ancestor qualifies, the view's own click runs anyway, so a match always
            // counts as a tap.
            view.performClick();
            return true;
        }

        /** The topmost visible view of that type and id name (any id when null) in the windows. */
        private <T extends View> T find(List<View> roots, Class<T> type, String name) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                T found = find(roots.get(i), type, name);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        private <T extends View> T find(View view, Class<T> type, String name) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (type.isInstance(view) && (name == null || name.equals(idName(view)))) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    T found = find(group.getChildAt(i), type, name);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** The app's process in the foreground or not, as the framework's poll reads it. */
        private void foreground(boolean yes) {
            // The poll is given a single process, this app's, with the chosen importance.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
            process.importance = yes ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(manager).setProcesses(Collections.singletonList(process));
        }

        /**
         * "name.method(literals)" as the page's script would call it: the @JavascriptInterface method of the
         * object the top screen's web view was given under that name, on the main thread.
         */
        private boolean script(String call) throws Exception {
            // The whole input must have the form name.method(args).
            Matcher matcher = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call);
            WebView web = find(windows(), WebView.class, null);
            // The object is looked up under the name the page's bridge was registered with. When
            // there is no web view or no match, the result is null.
            Object object = web == null || !matcher.matches() ? null : shadowOf(web).getJavascriptInterface(matcher.group(1));
            if (object == null) {
                return false;
            }
            List<String> literals = new ArrayList<>();
            // Quoted arguments may contain commas; unquoted ones run up to the next comma and are
            // trimmed. For example, 'a,b', 3 gives the two literals 'a,b' and 3. Empty parentheses
            // give none.
            Matcher literal = Pattern.compile("\\s*(\"[^\"]*\"|'[^']*'|[^,]+?)\\s*(,|$)").matcher(matcher.group(3));
            while (literal.find()) {
                literals.add(literal.group(1));
            }
            for (Method method : object.getClass().getMethods()) {
                // The first public method with this name, the bridge annotation and this argument
                // count is called.
                if (method.getName().equals(matcher.group(2)) && method.isAnnotationPresent(JavascriptInterface.class)
                        && method.getParameterCount() == literals.size()) {
                    Object[] values = new Object[literals.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = value(literals.get(i), method.getParameterTypes()[i]);
                    }
                    method.invoke(object, values);
                    return true;
                }
            }
            return false;
        }

        /** A script literal as the bridge hands it to Java: a quoted string, true or false, a number. */
        private static Object value(String literal, Class<?> type) {
            // Quotes are stripped whatever the parameter type.
            if (literal.matches("([\"']).*\\1")) {
                return literal.substring(1, literal.length() - 1);
            }
            if (type == String.class) {
                return literal;
            }
            if (type == boolean.class) {
                // Any literal other than "true", in any case, gives false.
                return Boolean.valueOf(literal);
            }
            // Anything else is parsed as a double and narrowed, so "3.7" passed to an int gives 3.
            // A non-number throws NumberFormatException.
            double number = Double.parseDouble(literal);
            return type == int.class ? (Object) (int) number : type == long.class ? (Object) (long) number
                    : type == float.class ? (Object) (float) number : (Object) number;
        }
    }
}
