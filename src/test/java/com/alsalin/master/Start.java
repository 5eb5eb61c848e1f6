/*
 * Runs the app under Robolectric as a single test and reads commands from standard input one line
 * at a time, printing what the app shows after each one, until end of input or quit. run() starts
 * the app, splits each line on whitespace, passes the first word and the rest to command(), prints
 * any error and then calls report(). command() acts on whatever dialog is showing at that moment.
 * When the word names no command, it calls a public MainActivity method by reflection. report()
 * keeps counts of the Unity messages and toasts already printed and remembers the last dialog
 * listed, so nothing is printed twice unless the dialog command clears lastDialog.
 */
package com.alsalin.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.sdk.ui.UserProtocolDialog;
import com.alsalin.sdk.ui.view.EditSpinner;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric hosts the app as Android would, and this plays the Unity engine and the
 * person. Each line of standard input is one command:
 *   MethodName args...          calls MainActivity's public method (UnityLogin 1, logout 1, Pay ...)
 *   dialog                      lists the showing dialog's views and texts
 *   type VIEW TEXT / tap VIEW   types into / taps a view of the showing dialog, by its name
 *                               (an alert's buttons: positive, negative)
 *   tap VIEW N                  taps the Nth link (from 1) of that text view
 *   pick N / delete N           picks / deletes row N of the saved-account drop-down
 *   signin google ID TOKEN [EMAIL] / signin facebook ID TOKEN [NAME] / signin cancel
 *                               answers the sign-in screen the app started
 *   birthday ACCOUNT yyyy-MM-dd records the account's birthday on the account server
 *   quit
 * Unity messages and toasts are printed as they come.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Set once in run() before any command is read; every command acts on this activity.
     */
    private MainActivity activity;
    /**
     * Index of the next entry of AppHost.unity() to print; each report prints from here to the end
     * and moves it forward.
     */
    private int unitySeen;
    /**
     * Toast count seen at the last report. Only the latest toast's text is printed, so when
     * several toasts show between two reports the earlier ones are not printed.
     */
    private int toastsSeen;
    /**
     * A dialog is listed only when it differs from this one; null makes the next report list
     * whatever dialog is showing.
     */
    private Dialog lastDialog;

    public static void main(String[] args) {
        // Turns off Robolectric's preinstrumented Android jars; it must be set before runClasses
        // creates the runner.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Start.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The process exits with 0 when the one test passes and 1 otherwise, after printing any
        // failure traces.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        activity = AppHost.start().get();
        System.out.println("ready: SDK inited, account server " + AppHost.server().baseUrl());
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // A blank line trims to "" and splits into a single empty word, which hits the empty case.
        // End of input ends the loop the same way quit does.
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            List<String> words = Arrays.asList(line.trim().split("\\s+"));
            try {
                command(words.get(0), words.subList(1, words.size()));
            } catch (Exception | AssertionError e) {
                System.out.println("error: " + e);
            }
            report();
        }
        System.out.println("bye");
    }

    private void command(String name, List<String> args) throws Exception {
        // Looked up before the switch; it is null when no dialog is showing, and commands that
        // need a dialog then act on null.
        Dialog dialog = showing();
        switch (name) {
            case "":
                return;
            case "dialog":
                // Clearing lastDialog makes the report after this command list the showing dialog
                // again.
                lastDialog = null;
                return;
            case "type":
                // The text is every word after the view name joined by single spaces, so runs of
                // spaces in the input collapse to one.
                AppHost.type(dialog, args.get(0), String.join(" ", args.subList(1, args.size())));
                return;
            case "tap":
                // A second argument means a link inside a text view. Spans are sorted by start
                // offset so that N counts links left to right.
                if (args.size() > 1) {
                    TextView text = AppHost.view(dialog, args.get(0));
                    Spanned spanned = (Spanned) text.getText();
                    ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
                    Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
                    // For example, "tap VIEW 2" clicks links[1], the second link in the text; an N
                    // past the link count throws and is printed as an error.
                    links[Integer.parseInt(args.get(1)) - 1].onClick(text);
                    // the device's web engine: with no network here, the page it opened finishes loading at once
                    WebView page = AppHost.view(AppHost.showing(UserProtocolDialog.class), "upActivityView");
                    shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
                } else if (dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton(args.get(0).equals("positive")
                            ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                } else {
                    // Any other dialog has its view found by resource name and tapped.
                    AppHost.tap(dialog, args.get(0));
                }
                return;
            case "pick":
            case "delete":
                // Both commands act on the showing dialog's saved-account drop-down and reach its
                // ListView through the field named listView. N is used directly as the list
                // position, so 0 is the first row.
                EditSpinner spinner = AppHost.view(dialog, "hq_login_account");
                ListView list = (ListView) AppHost.get(spinner, "listView");
                int row = Integer.parseInt(args.get(0));
                if (name.equals("pick")) {
                    list.performItemClick(null, row, row);
                } else {
                    // For delete, the row's view is built from the adapter and its delete icon is
                    // clicked, the same view a person would tap in that row.
                    View item = list.getAdapter().getView(row, null, list);
                    item.findViewById(activity.getResources().getIdentifier("hq_iv_adapterlayout_delete", "id", activity.getPackageName())).performClick();
                }
                return;
            case "signin":
                signIn(args);
                return;
            case "birthday":
                AppHost.server().setBirthday(args.get(0), args.get(1));
                System.out.println("account server: " + args.get(0) + " was born on " + args.get(1));
                return;
            default:
                call(name, args);
        }
    }

    private void signIn(List<String> args) {
        // getNext removes the started screen from Robolectric's queue, so each signin answers
        // exactly one screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            System.out.println("no sign-in screen is open");
            return;
        }
        Intent data = new Intent();
        // Any first word other than google or facebook answers with RESULT_CANCELED and an empty
        // intent.
        int result = Activity.RESULT_OK;
        if (args.get(0).equals("google")) {
            // Words 2 and 3 become the id and ID token; an optional fourth word adds the email.
            data.putExtra(GoogleSignIn.EXTRA_ID, args.get(1)).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, args.get(2));
            if (args.size() > 3) {
                data.putExtra(GoogleSignIn.EXTRA_EMAIL, args.get(3));
            }
        } else if (args.get(0).equals("facebook")) {
            data.putExtra(LoginManager.EXTRA_USER_ID, args.get(1)).putExtra(LoginManager.EXTRA_TOKEN, args.get(2));
            if (args.size() > 3) {
                data.putExtra(LoginManager.EXTRA_NAME, args.get(3));
            }
        } else {
            result = Activity.RESULT_CANCELED;
        }
        // Delivers the answer to the activity as the result of the screen it started.
        shadowOf(activity).receiveResult(started.intent, result, data);
    }

    private void call(String name, List<String> args) throws Exception {
        // getMethods includes inherited public methods. The first whose name and parameter count
        // match is called, so overloads with the same count are not told apart.
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    // Words are converted by parameter type: int through parseInt, boolean through
                    // parseBoolean (any word but true, in any case, gives false), and every other
                    // type gets the word as a String.
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(args.get(i))
                            : types[i] == boolean.class ? (Object) Boolean.parseBoolean(args.get(i)) : args.get(i);
                }
                Object returned = method.invoke(activity, values);
                if (method.getReturnType() != void.class) {
                    // An int[] result prints element by element, other results print through their
                    // string form, and void methods print nothing.
                    System.out.println(name + " -> " + (returned instanceof int[] ? Arrays.toString((int[]) returned) : returned));
                }
                return;
            }
        }
        System.out.println("no command or MainActivity method " + name + " with " + args.size() + " arguments");
    }

    private Dialog showing() {
        return AppHost.showing(Dialog.class);
    }

    /** Lets the app work a moment, then prints what it showed. */
    private void report() {
        AppHost.settle();
        AppHost.settle();
        List<String> unity = AppHost.unity();
        // Prints only the Unity messages that arrived since the last report.
        for (; unitySeen < unity.size(); unitySeen++) {
            System.out.println(unity.get(unitySeen));
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = showing();
        // The listing happens when the showing dialog changed, including at the first report. When
        // none is showing, nothing is listed and lastDialog becomes null, so the next dialog to
        // appear gets listed.
        if (dialog != lastDialog && dialog != null) {
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ":");
            list(dialog.getWindow().getDecorView(), "  ");
        }
        lastDialog = dialog;
        System.out.flush();
    }

    private void list(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id print no resource name.
        String name = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : null;
        // Shown text is a TextView's text, a WebView's URL, or an ImageView's content description
        // in brackets.
        String text = view instanceof TextView ? ((TextView) view).getText().toString()
                : view instanceof WebView ? ((WebView) view).getUrl()
                : view instanceof ImageView && view.getContentDescription() != null ? "[" + view.getContentDescription() + "]" : "";
        // A view with neither a name nor text is not printed, but its children are still walked at
        // the same indent, so the listing comes out flat.
        if (name != null || !text.isEmpty()) {
            System.out.println(indent + (name == null ? "" : name + " ") + view.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
