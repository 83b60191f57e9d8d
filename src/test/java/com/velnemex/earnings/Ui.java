package com.velnemex.earnings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the earnings tests read from and do on a screen: texts, clicks, list rows, the latest
 * dialog and the next started screen.
 */
final class Ui {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The row at the position, laid out. */
    static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView recycler, int position, int id) {
        return ((TextView) row(recycler, position).findViewById(id)).getText().toString();
    }

    /** The form fields of the last request to /Api/path, as "k=v" items; null if none came. */
    static java.util.List<String> sent(com.velnemex.test.BackendRule backend, String path) {
        java.util.List<String> fields = null;
        for (String line : backend.requests().split("\n")) {
            if (line.startsWith("POST /Api/" + path + " ") || line.equals("POST /Api/" + path)) {
                int form = line.indexOf(" form{");
                fields = form < 0 ? new java.util.ArrayList<String>()
                        : java.util.Arrays.asList(line.substring(form + 6, line.length() - 1).split(","));
            }
        }
        return fields;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        TextView message = (TextView) dialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    static void dialogButton(int which) {
        click(dialog().getButton(which));
    }

    static void dialogItem(int position) {
        ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** A text shown anywhere in the dialog, e.g. on a button or a list item. */
    static boolean dialogShows(Dialog dialog, String text) {
        return shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
