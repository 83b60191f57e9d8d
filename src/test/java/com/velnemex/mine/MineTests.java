package com.velnemex.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.base.info.InfoLogin;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.test.BackendRule;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * What the mine tests share: a login stored as the login screen stores it, and the texts a screen
 * shows.
 */
public class MineTests {

    /** Stores the login data (the public/login reply's data) and its approve state. */
    public static void login(String loginJson) {
        InfoLogin info = new Gson().fromJson(loginJson, InfoLogin.class);
        ToolsUser.saveLoginInfo(info);
        ToolsUser.saveUserAuth(info);
    }

    /** Every shown text under root, each followed by "|". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** The first shown view under root whose text (or hint, while empty) is text. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            TextView t = (TextView) root;
            // An empty field shows its hint.
            if (text.contentEquals(t.getText().length() > 0 ? t.getText() : "" + t.getHint())) return t;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest view with a click listener that holds the shown text. */
    public static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("\"" + text + "\" not shown in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The message of the dialog shown last; null when it has none. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Types digits on the withdraw password keypad of the dialog shown last. */
    public static void typePassword(String digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (char c : digits.toCharArray()) {
            int id = dialog.getContext().getResources().getIdentifier("wannoo_password_input" + c, "id",
                    dialog.getContext().getPackageName());
            dialog.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The text of the toast shown last (ToolsToast posts its toasts to the main looper). */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until root shows text. */
    public static void awaitText(final View root, final String text) {
        BackendRule.await("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(root, text) != null;
            }
        });
    }

    /** Fails unless the stand-in logged a request containing part. */
    public static void assertRequested(BackendRule backend, String part) {
        if (!backend.requests().contains(part)) {
            throw new AssertionError("no request with " + part + " in:\n" + backend.requests());
        }
    }

    /** Waits until the stand-in logged a request containing what. */
    public static void awaitRequest(final BackendRule backend, final String what) {
        BackendRule.await("request " + what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.requests().contains(what);
            }
        });
    }
}
