package com.selderix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start driver: runs the app under Robolectric, playing the host's part (starting activities, the back stack,
 * activity results, the permission dialog, the clock, the end of the process) and the user's hands and eyes (typing,
 * tapping, waiting, reading a code sent by SMS).
 *
 * <p>Run: {@code mvn -q test -Dtest=AppRun -Dsteps="type merchantId 699000001; click btnLogin; wait 2; shot find.png"}.
 * Without a leading {@code open} step the manifest's MAIN/LAUNCHER activity is started first. Steps are
 * separated by {@code ;} (not inside double quotes). {@code <id>} is a name in {@code com.iwomi.mosa.R.id}
 * ({@code android:NAME} for a platform id). A text with spaces is written in double quotes.
 * <ul>
 * <li>{@code open <Activity> [key=value ...]}: starts a screen as the host would by intent. The activity is a
 *     simple class name (looked up in the manifest), an FQN, or an FQN less the leading {@code com.selderix.}.
 *     Extras rule: a value is a String unless it has a type prefix: {@code i:} int, {@code l:} long,
 *     {@code b:} boolean, {@code d:} double, {@code s:} String (to keep a value like {@code s:i:5} a string);
 *     e.g. {@code open PayActivity amount=i:5000 phone=677000000 label="two words"}.</li>
 * <li>{@code type <id> <text>}: sets the text of an EditText/TextView (the rest of the step, quotes optional).
 *     The user reads a message first: {@code {NAME}} in the text stands for the last value printed as
 *     {@code NAME| value}, e.g. {@code type edtCode {FIREBASE-SMS}} (the sign-in code), and
 *     {@code {MOSA-SMS 237699000001}} the temporary password printed as {@code MOSA-SMS| 237699000001 value}.</li>
 * <li>{@code click <id>} or {@code click "<text>"}: taps a view; by text, the first shown view whose text (or
 *     content description) equals the text ignoring case, else contains it. Like a finger, the tap goes to the
 *     nearest clickable view upwards, or to the list/grid item that holds the view.</li>
 * <li>{@code item <id> <position>}: ListView/GridView item click, Spinner selection, RecyclerView item click.</li>
 * <li>{@code dialog "<text>"}: taps the button (or list item) with that text in the open dialog. The host's
 *     permission dialog (the app's requestPermissions) is answered with {@code dialog "Allow"} or
 *     {@code dialog "Deny"} (or {@code back}); permissions already granted are answered without it.</li>
 * <li>{@code menu <id>} or {@code menu "<title>"}: selects an item of the top activity's options menu.</li>
 * <li>{@code back}: presses the Back key (down and up) on the open dialog, else on the top activity.</li>
 * <li>{@code wait <seconds>}: lets background threads, the network and the main looper run for that many
 *     seconds of real time, moving the looper clock along with it (postDelayed, CountDownTimer).</li>
 * <li>{@code shot <file.png>}: renders the top activity's window, with the open dialog over it, to a PNG.</li>
 * </ul>
 * An open dialog is modal: {@code type}, {@code click} and {@code item} look in it only. After each step a block
 * is printed: the step, the back stack (top last), the shown texts as {@code id=text} (list items prefixed
 * {@code list#position}, clickable views without text as {@code [id]}), the open dialog's texts, the latest toast,
 * the driver's notes ({@code !!}) and whatever the app threw, here or on a background thread. App exceptions
 * never fail the run; a malformed step fails it before anything runs. If the app calls System.exit the run stops
 * there. App logging goes to standard output with {@code -Drobolectric.logging=stdout}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private static final String TAG = AppRun.class.getSimpleName();
    /** Length of one slice of {@code wait}, in milliseconds. */
    private static final int SLICE_MS = 50;
    /** Lifecycle states of an activity on the stack. */
    private static final int STOPPED = 0, PAUSED = 1, RESUMED = 2;
    /** The host's permission request intent and its extras (PackageManager's hidden constants). */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS",
            NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
            RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** The status the app passed to System.exit, once it has. */
    private static volatile Integer exitStatus;

    /** One activity on the back stack: its controller, state, and the intent and request code it came with. */
    private static final class Entry {
        ActivityController<? extends Activity> ctl;
        Intent intent;
        int requestCode;
        Entry parent;
        int state = RESUMED;

        Activity a() {
            return ctl.get();
        }
    }

    /** A step that cannot be understood: the only thing that fails the run. */
    private static final class BadStep extends AssertionError {
        BadStep(String msg) {
            super("malformed step: " + msg);
        }
    }

    /** App code run by a step; it may throw anything. */
    private interface Action {
        void run() throws Exception;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<String> background = Collections.synchronizedList(new ArrayList<>());
    private final List<String> notes = new ArrayList<>();
    private Application app;
    private int toastsSeen;
    /** A permission request the host's permission dialog is showing, with the activity that asked. */
    private Intent permissionAsk;
    private Entry permissionAsker;
    /** Everything printed to standard output in this JVM since the first AppRun, and this one's start in it. */
    private static StringBuffer printed;
    private final int printedFrom = tee();
    /** Whether each step's block is printed (the driver) or only kept (tests). */
    private boolean verbose;
    private String lastBlock = "";

    /** Reads {@code -Dsteps}, starts the app and plays each step, printing the screen after each. */
    @Test
    public void run() {
        verbose = true;
        play(System.getProperty("steps", ""));
    }

    /**
     * Plays the steps (the launcher first, on the first call, unless they begin with {@code open}); a later call
     * goes on from the screen the last one left. Tests read the result through {@link #topActivity()} and
     * {@link #screen()}.
     */
    public AppRun play(String text) {
        boolean first = app == null;
        if (first) {
            app = RuntimeEnvironment.getApplication();
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> background.add(t.getName() + ": " + describe(e)));
        }
        List<List<String>> steps = new ArrayList<>();
        for (String s : split(text, ';')) {
            steps.add(check(split(s, ' ')));
        }
        catchExit(true);
        try {
            if (first && (steps.isEmpty() || !steps.get(0).get(0).equals("open"))) {
                String err = guarded(() -> start(launcherIntent(), -1));
                report("(launch)", join(err, guarded(this::settle)));
            }
            for (List<String> w : steps) {
                if (exitStatus != null) {
                    System.out.println("== the app ended its process (System.exit(" + exitStatus + ")): no more steps");
                    break;
                }
                String err = guarded(() -> perform(w));
                report(String.join(" ", w), join(err, exitStatus != null ? null : guarded(this::settle)));
            }
        } finally {
            catchExit(false);
        }
        return this;
    }

    /** What the app and the stand-ins printed to standard output since this AppRun was made. */
    public String printed() {
        return printed.substring(printedFrom);
    }

    /**
     * The last value printed after {@code "NAME| "} (and after {@code "NAME| WORDS "} when given), e.g. the code the
     * sign-in stand-in sent by SMS, {@code FIREBASE-SMS| 123456}; null when none was.
     */
    public String lastPrinted(String name, String words) {
        Matcher m = Pattern.compile(Pattern.quote(name + "| " + (words == null ? "" : words + " ")) + "(\\S+)")
                .matcher(printed());
        String value = null;
        while (m.find()) {
            value = m.group(1);
        }
        return value;
    }

    /**
     * The user reading a message before typing it: each {@code {NAME}} or {@code {NAME WORDS}} in the text becomes
     * {@link #lastPrinted}, e.g. {@code type edtCode {FIREBASE-SMS}}.
     */
    private String read(String text) {
        Matcher m = Pattern.compile("\\{([A-Z-]+)(?: ([^}]*))?}").matcher(text);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String value = lastPrinted(m.group(1), m.group(2));
            if (value == null) {
                say("!! nothing was printed as " + m.group());
            }
            m.appendReplacement(b, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(b).toString();
    }

    /** Copies standard output into {@link #printed}, once per JVM; returns where this AppRun's part begins. */
    private static synchronized int tee() {
        if (printed == null) {
            printed = new StringBuffer();
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    printed.append((char) b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    printed.append(new String(b, off, len, java.nio.charset.StandardCharsets.UTF_8));
                }
            }, true));
        }
        return printed.length();
    }

    /** The activity on top, null when none is left. */
    public Activity topActivity() {
        return top() == null ? null : top().a();
    }

    /** The block printed after the last step: the screen's texts, the dialog and the latest toast. */
    public String screen() {
        return lastBlock;
    }

    // ---- steps ----

    /** Checks a step's verb, arguments, ids and activity before anything runs; returns it. */
    private List<String> check(List<String> w) {
        String v = w.get(0);
        int n = w.size() - 1;
        boolean ok = v.matches("open|type") ? n >= 1 : v.matches("click|dialog|menu|shot") ? n == 1
                : v.equals("item") ? n == 2 && w.get(2).matches("\\d+") : v.equals("back") ? n == 0
                : v.equals("wait") && n == 1 && w.get(1).matches("\\d+(\\.\\d+)?");
        if (!ok) {
            throw new BadStep("unknown step or wrong arguments: " + String.join(" ", w));
        }
        if (v.equals("type") && n > 2) {
            w = new ArrayList<>(Arrays.asList(v, w.get(1), String.join(" ", w.subList(2, w.size()))));
        }
        if (v.equals("open")) {
            extras(w.subList(2, w.size())).setClass(app, activityClass(w.get(1)));
        } else if (v.matches("type|item") || v.matches("click|menu") && !quoted(w.get(1))) {
            id(w.get(1));
        }
        return w;
    }

    /** Plays one checked step. */
    private void perform(List<String> w) throws Exception {
        String verb = w.get(0);
        String arg = w.size() > 1 ? w.get(1) : null;
        if (top() == null && !verb.matches("open|wait")) {
            say("!! no activity is showing");
        } else if (verb.equals("open")) {
            Intent i = extras(w.subList(2, w.size())).setClass(app, activityClass(arg));
            start(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        } else if (verb.equals("type")) {
            View v = target(arg);
            if (v instanceof TextView) {
                v.requestFocus();
                ((TextView) v).setError(null); // a key press hides the field's error, as on a device
                ((TextView) v).setText(w.size() > 2 ? read(unquote(w.get(2))) : "");
            } else if (v != null) {
                say("!! " + arg + " is a " + v.getClass().getSimpleName() + ", not a text field");
            }
        } else if (permissionAsk != null && verb.matches("dialog|back")) {
            answerPermissions(verb.equals("dialog") && unquote(arg).toLowerCase().startsWith("allow"));
        } else if (permissionAsk != null && verb.matches("type|click|item|menu")) {
            say("!! the permission dialog is showing: answer it with dialog \"Allow\", dialog \"Deny\" or back");
        } else if (verb.equals("click") || verb.equals("dialog") && dialog() != null) {
            View v = target(verb.equals("dialog") && !quoted(arg) ? '"' + arg + '"' : arg);
            if (v != null) {
                tap(v);
            }
        } else if (verb.equals("dialog")) {
            say("!! no dialog is showing");
        } else if (verb.equals("item")) {
            item(target(arg), Integer.parseInt(w.get(2)));
        } else if (verb.equals("menu")) {
            menu(arg);
        } else if (verb.equals("back")) {
            Window.Callback to = dialog() != null ? dialog() : top().a();
            to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (verb.equals("wait")) {
            for (long t = 0; t < Double.parseDouble(arg) * 1000 && exitStatus == null; t += SLICE_MS) {
                Thread.sleep(SLICE_MS);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SLICE_MS));
                settle();
            }
        } else {
            shot(new File(unquote(arg)));
        }
    }

    /** The shown view a step names, by id or "text", in the open dialog else the top activity; else null. */
    private View target(String arg) {
        int id = quoted(arg) ? 0 : id(arg);
        String want = unquote(arg).trim().toLowerCase();
        View v = !quoted(arg) ? search(window(), x -> x.getId() == id, x -> true)
                : search(window(), x -> !textOf(x).isEmpty() && textOf(x).contains(want),
                        x -> textOf(x).equals(want));
        if (v == null || !v.isShown()) {
            String where = dialog() != null ? " in the dialog" : "";
            say("!! " + (v == null ? "no view " + arg : arg + " is not shown") + where);
            return null;
        }
        return v;
    }

    /** Taps a view as a finger would: the nearest clickable view upwards, else the list item holding it. */
    private void tap(View v) {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if ((x.isClickable() || x.hasOnClickListeners()) && !x.isEnabled()) {
                say("!! " + name(x) + " is disabled: the tap does nothing");
                return;
            } else if (x.isClickable() || x.hasOnClickListeners()) {
                x.performClick();
                return;
            } else if (x.getParent() instanceof AdapterView && !(x.getParent() instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int pos = list.getPositionForView(x);
                list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performClick();
    }

    /** {@code item}: selects a spinner item, or clicks the item of a list, grid or recycler view (scrolled to). */
    private void item(View v, int pos) {
        if (v instanceof AbsSpinner) {
            ((AbsSpinner) v).setSelection(pos);
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getCount() > pos) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
                list.setSelection(pos);
                layout();
            }
            View child = list.getChildAt(pos - list.getFirstVisiblePosition());
            list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.findViewHolderForAdapterPosition(pos) == null) {
                rv.scrollToPosition(pos);
                layout();
            }
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            if (h != null) {
                tap(h.itemView);
            } else {
                say("!! " + name(v) + " has no item " + pos);
            }
        } else if (v != null) {
            say("!! " + name(v) + (v instanceof AdapterView ? " has no item " + pos : " is not a list"));
        }
    }

    /** {@code menu}: builds the top activity's options menu and selects the item with that id or title. */
    private void menu(String arg) {
        Activity a = top().a();
        Menu m = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
        a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
        MenuItem it = quoted(arg) ? null : m.findItem(id(arg));
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < m.size(); i++) {
            MenuItem x = m.getItem(i);
            all.append(' ').append(name(x.getItemId())).append('=').append(x.getTitle());
            it = it == null && quoted(arg) && unquote(arg).equalsIgnoreCase(String.valueOf(x.getTitle())) ? x : it;
        }
        if (it == null || !it.isVisible() || !it.isEnabled()) {
            say("!! no usable menu item " + arg + "; the menu has:" + all);
        } else {
            a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it);
        }
    }

    /** {@code shot}: renders the top activity's window, with the open dialog dimmed over it, to a PNG. */
    private void shot(File f) throws Exception {
        View root = top().a().getWindow().getDecorView();
        int w = root.getWidth();
        int h = root.getHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        if (dialog() != null) {
            View dv = window();
            c.drawColor(Color.argb(110, 0, 0, 0));
            c.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        if (f.getAbsoluteFile().getParentFile() != null) {
            f.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        say("shot: " + f.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    // ---- the host: activities, back stack, looper, process ----

    /** The MAIN/LAUNCHER intent of the app's manifest. */
    private Intent launcherIntent() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(i, 0);
        if (r.isEmpty()) {
            throw new BadStep("the manifest has no MAIN/LAUNCHER activity; begin with 'open <Activity>'");
        }
        return i.setClassName(app, r.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Answers the host's permission dialog: grants the permissions if allowed, and hands the app the result. */
    private void answerPermissions(boolean allow) {
        Intent ask = permissionAsk;
        permissionAsk = null;
        String[] names = ask.getStringArrayExtra(NAMES);
        if (allow) {
            shadowOf(app).grantPermissions(names);
        }
        int[] results = Arrays.stream(names).mapToInt(app::checkSelfPermission).toArray();
        if (stack.contains(permissionAsker)) {
            Intent data = new Intent().putExtra(NAMES, names).putExtra(RESULTS, results);
            shadowOf(permissionAsker.a()).receiveResult(ask, Activity.RESULT_OK, data);
        }
    }

    /**
     * Brings up the activity an intent names on top of the stack, honouring CLEAR_TASK and CLEAR_TOP. One that
     * crashes while starting is noted and dropped, and the one below comes back.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        if (PERMISSIONS.equals(intent.getAction())) {
            permissionAsk = intent;
            permissionAsker = top();
            if (Arrays.stream(intent.getStringArrayExtra(NAMES))
                    .allMatch(p -> app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED)) {
                answerPermissions(true);
            }
            return;
        }
        ResolveInfo r = intent.getComponent() != null ? null
                : app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (intent.getComponent() == null && r == null) {
            say("host: no activity handles " + intent);
            return;
        } else if (r != null) {
            intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        String cls = intent.getComponent().getClassName();
        int fl = intent.getFlags();
        boolean clearTask = (fl & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (fl & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        int from = stack.size();
        for (int k = 0; k < stack.size(); k++) {
            boolean same = stack.get(k).a().getClass().getName().equals(cls);
            from = clearTask ? 0 : same && (fl & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ? k : from;
        }
        for (int k = from; k < stack.size(); k++) {
            stack.get(k).a().finish();
        }
        Entry e = new Entry();
        e.parent = top();
        e.intent = intent;
        e.requestCode = requestCode;
        e.ctl = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), delivered(intent));
        if (e.parent != null) {
            moveTo(e.parent, PAUSED);
        }
        stack.add(e);
        String err = guarded(e.ctl::setup);
        if (err != null) {
            stack.remove(e);
            say("!! " + cls + " crashed while starting: " + err.replace("\n", "\n      "));
        } else if (e.parent != null) {
            moveTo(e.parent, STOPPED);
        }
    }

    /**
     * Runs the due main-looper tasks, brings up the activities the app started and closes the finished ones
     * (handing a result to the one that asked for it, resuming the new top) until nothing changes.
     */
    private void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; changed = true) {
                shadowOf(app).getNextStartedActivity();
                start(r.intent, r.requestCode);
            }
            Entry gone = top();
            for (Entry e : new ArrayList<>(stack)) {
                if (e.a().isFinishing() || e.a().isDestroyed()) {
                    stack.remove(e);
                    end(e);
                    changed = true;
                }
            }
            permissionAsk = stack.contains(permissionAsker) ? permissionAsk : null;
            Entry t = top();
            if (t != null && t.state != RESUMED) {
                moveTo(t, PAUSED);
                if (gone != null && gone != t && gone.parent == t && gone.requestCode >= 0) {
                    shadowOf(t.a()).receiveResult(gone.intent, shadowOf(gone.a()).getResultCode(),
                            delivered(shadowOf(gone.a()).getResultIntent()));
                }
                moveTo(t, RESUMED);
            }
        }
    }

    /** The copy of an intent that the host delivers, as Android marshals it: written to a Parcel and read back. */
    private Intent delivered(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    /** Moves an activity along its lifecycle to STOPPED, PAUSED (started) or RESUMED. */
    private static void moveTo(Entry e, int state) {
        if (e.state == RESUMED && state < RESUMED) {
            e.ctl.pause();
        }
        if (e.state >= PAUSED && state == STOPPED) {
            e.ctl.stop();
        }
        if (e.state == STOPPED && state > STOPPED) {
            e.ctl.restart();
        }
        if (e.state < RESUMED && state == RESUMED) {
            e.ctl.resume();
        }
        e.state = state;
    }

    /** Takes a finished activity through stop and destroy; what its code throws is noted. */
    private void end(Entry e) {
        String err = e.a().isDestroyed() ? null : guarded(() -> {
            moveTo(e, STOPPED);
            e.ctl.destroy();
        });
        if (err != null) {
            say("!! while closing " + e.a().getClass().getSimpleName() + ": " + err);
        }
    }

    /** Runs the looper and lays the top window out again at its size (after a scroll). */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        View r = window();
        r.measure(View.MeasureSpec.makeMeasureSpec(r.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(r.getHeight(), View.MeasureSpec.EXACTLY));
        r.layout(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
    }

    /** The top activity's stack entry, null when none is left. */
    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The decor view of the open dialog, else of the top activity. */
    private View window() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().a().getWindow().getDecorView();
    }

    /** The latest dialog that is showing and belongs to the top activity (or to no activity), else null. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Context c = shown.get(k).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(k).isShowing() && (!(c instanceof Activity) || top() != null && c == top().a())) {
                return shown.get(k);
            }
        }
        return null;
    }

    /**
     * While on, turns the app's System.exit into an exception: the host's process ends, but this JVM must live
     * on to report. Where the JVM allows no SecurityManager (JDK 18+ by default), System.exit ends the run.
     */
    @SuppressWarnings("removal")
    private static void catchExit(boolean on) {
        try {
            System.setSecurityManager(!on ? null : new SecurityManager() {
                @Override public void checkPermission(Permission p) { }

                @Override public void checkPermission(Permission p, Object context) { }

                @Override public void checkExit(int status) {
                    exitStatus = status;
                    throw new SecurityException("the app called System.exit(" + status + ")");
                }
            });
        } catch (UnsupportedOperationException e) {
            // the JVM forbids it
        }
    }

    // ---- views ----

    /** The first view under root that {@code test} accepts: shown ones first, among them {@code best} ones. */
    private static View search(View root, Predicate<View> test, Predicate<View> best) {
        View[] hit = new View[4];
        walk(root, v -> {
            int k = (v.isShown() ? 0 : 2) + (best.test(v) ? 0 : 1);
            hit[k] = hit[k] == null && test.test(v) ? v : hit[k];
        });
        return Arrays.stream(hit).filter(v -> v != null).findFirst().orElse(null);
    }

    /** A view's text (or content description), trimmed and in lower case. */
    private static String textOf(View v) {
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        return t == null ? "" : t.toString().trim().toLowerCase();
    }

    /** Visits a view and all its descendants in drawing order. */
    private static void walk(View v, Consumer<View> f) {
        f.accept(v);
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            walk(((ViewGroup) v).getChildAt(k), f);
        }
    }

    /** Appends the shown texts under a view, one {@code id=text} a line; list items get {@code list#pos}. */
    private void texts(View v, String prefix, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().replace('\n', ' ');
            if (!s.isEmpty() || v instanceof EditText) {
                out.append("\n   ").append(prefix).append(name(v)).append('=').append(s.isEmpty() ? "\"\"" : s);
                out.append(s.isEmpty() && !TextUtils.isEmpty(t.getHint()) ? "  (hint: " + t.getHint() + ")" : "");
                out.append(t.getError() != null ? "  (error: " + t.getError() + ")" : "");
            }
        } else if (v.getId() != View.NO_ID && (v.hasOnClickListeners() || v instanceof AdapterView
                || v instanceof RecyclerView)) {
            out.append("\n   ").append(prefix).append('[').append(name(v)).append(']');
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View c = ((ViewGroup) v).getChildAt(k);
            int pos = v instanceof AdapterView ? ((AdapterView<?>) v).getPositionForView(c)
                    : v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(c) : -2;
            texts(c, pos == -2 ? prefix : prefix + name(v) + "#" + pos + " ", out);
        }
    }

    // ---- output ----

    /** Prints the block after a step: notes, errors, the stack, the texts, the dialog and the latest toast. */
    private void report(String step, String err) {
        StringBuilder b = new StringBuilder("== ").append(step);
        notes.forEach(s -> b.append("\n   ").append(s));
        notes.clear();
        if (err != null) {
            b.append("\n   !! ").append(err.replace("\n", "\n      "));
        }
        synchronized (background) {
            background.forEach(s -> b.append("\n   !! thread ").append(s.replace("\n", "\n      ")));
            background.clear();
        }
        StringBuilder names = new StringBuilder();
        stack.forEach(e -> names.append(names.length() > 0 ? " > " : "").append(e.a().getClass().getSimpleName()));
        b.append("\n   top: ").append(top() == null ? "(none)" : top().a().getClass().getName())
                .append("   stack: ").append(names);
        try {
            if (top() != null) {
                texts(top().a().getWindow().getDecorView(), "", b);
            }
            if (dialog() != null) {
                b.append("\n   dialog ").append(dialog().getClass().getSimpleName()).append(':');
                texts(window(), "  ", b);
            }
        } catch (RuntimeException e) {
            b.append("\n   !! while reading the screen: ").append(describe(e));
        }
        if (permissionAsk != null) {
            b.append("\n   permission dialog: ").append(String.join(", ", permissionAsk.getStringArrayExtra(NAMES)))
                    .append("  (dialog \"Allow\" / dialog \"Deny\")");
        }
        int n = ShadowToast.shownToastCount();
        if (n > 0) {
            b.append("\n   toast").append(n > toastsSeen ? " (new): " : " (earlier): ")
                    .append(ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = n;
        lastBlock = b.toString();
        if (verbose) {
            System.out.println(b);
            System.out.flush();
        }
    }

    /** Notes a line of the driver's own for the step's block. */
    private void say(String s) {
        notes.add(s);
    }

    /** Runs app code; returns null, or what it threw. A malformed step is thrown on. */
    private static String guarded(Action a) {
        try {
            a.run();
            return null;
        } catch (BadStep e) {
            throw e;
        } catch (Throwable e) {
            return describe(e);
        }
    }

    /** Joins two error descriptions, either of which may be null. */
    private static String join(String a, String b) {
        return a == null ? b : b == null ? a : a + "\n" + b;
    }

    /** An exception with its causes, each with its first frames. */
    private static String describe(Throwable e) {
        StringBuilder b = new StringBuilder();
        for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
            b.append(t == e ? "" : "\ncaused by ").append(t);
            Arrays.stream(t.getStackTrace()).limit(6).forEach(f -> b.append("\n  at ").append(f));
        }
        return b.toString();
    }

    // ---- names and parsing ----

    /** The id of an R.id name ({@code android:NAME} for a platform id); a malformed step if there is none. */
    private int id(String name) {
        boolean sys = name.startsWith("android:");
        int id = app.getResources().getIdentifier(sys ? name.substring(8) : name, "id",
                sys ? "android" : app.getPackageName());
        if (id == 0) {
            throw new BadStep("no id named " + name);
        }
        return id;
    }

    /** The id name of a view, {@code -} if it has none. */
    private String name(View v) {
        return v.getId() == View.NO_ID ? "-" : name(v.getId());
    }

    /** The name of a resource id, {@code android:NAME} for a platform id. */
    private String name(int id) {
        try {
            String pkg = app.getResources().getResourcePackageName(id);
            return (pkg.equals("android") ? "android:" : "") + app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(id);
        }
    }

    /** An activity class by simple name (from the manifest), FQN, or FQN less {@code com.selderix.}. */
    private Class<?> activityClass(String name) {
        List<String> tries = new ArrayList<>();
        try {
            ActivityInfo[] all = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo ai : all == null ? new ActivityInfo[0] : all) {
                if (ai.name.endsWith("." + name)) {
                    tries.add(ai.name);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no manifest entry: the class path alone
        }
        tries.addAll(Arrays.asList(name, "com.selderix." + name));
        for (String n : tries) {
            try {
                Class<?> c = Class.forName(n);
                if (Activity.class.isAssignableFrom(c)) {
                    return c;
                }
            } catch (ClassNotFoundException ignored) {
                // next form
            }
        }
        throw new BadStep("no activity " + name);
    }

    /** Parses {@code key=value} extras into an intent (type prefixes in the class comment). */
    private static Intent extras(List<String> kvs) {
        Intent i = new Intent();
        for (String kv : kvs) {
            int eq = kv.indexOf('=');
            String k = kv.substring(0, Math.max(eq, 0));
            String v = unquote(kv.substring(eq + 1));
            String x = v.length() > 1 && v.charAt(1) == ':' ? v.substring(2) : v;
            try {
                switch (eq <= 0 ? "?" : x == v ? "" : v.substring(0, 2)) {
                    case "?": throw new BadStep("extra is not key=value: " + kv);
                    case "i:": i.putExtra(k, Integer.parseInt(x)); break;
                    case "l:": i.putExtra(k, Long.parseLong(x)); break;
                    case "d:": i.putExtra(k, Double.parseDouble(x)); break;
                    case "b:": i.putExtra(k, Boolean.parseBoolean(x)); break;
                    case "s:": i.putExtra(k, x); break;
                    default: i.putExtra(k, v);
                }
            } catch (NumberFormatException e) {
                throw new BadStep("bad number in extra " + kv);
            }
        }
        return i;
    }

    /** Splits on a separator outside double quotes (quotes kept), trimming and dropping empty pieces. */
    private static List<String> split(String s, char sep) {
        if (s.chars().filter(c -> c == '"').count() % 2 != 0) {
            throw new BadStep("unbalanced quote in: " + s);
        }
        List<String> out = new ArrayList<>();
        for (String p : s.split(sep + "(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    /** Whether a word is written in double quotes. */
    private static boolean quoted(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"");
    }

    /** A word without its double quotes. */
    private static String unquote(String s) {
        return quoted(s) ? s.substring(1, s.length() - 1) : s;
    }
}
