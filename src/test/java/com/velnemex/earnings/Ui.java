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

    /** The row at the position, scrolled to and laid out at the list's own size. */
    static View row(RecyclerView recycler, int position) {
        int width = recycler.getWidth() > 0 ? recycler.getWidth() : 720;
        int height = recycler.getHeight() > 0 ? recycler.getHeight() : 720;
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getLeft() + width, recycler.getTop() + height);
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

    /** The message of the latest dialog; null if it has none. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static void dialogButton(int which) {
        click(dialog().getButton(which));
    }

    static void dialogItem(int position) {
        ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }
}
