package com.velnemex.mall.UI;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.velnemex.base.tools.Tools;
import com.velnemex.test.BackendRule;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the mall tests share: starting a screen by class name as the app does, rows of its lists,
 * texts, and the screen it started.
 */
final class Screens {

    /** A goods detail reply: two pictures, two services, two spec groups and two of their SKUs. */
    static final String GOODS = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"goods\":{"
            + "\"dbgd_id\":\"7\",\"dbgd_name\":\" Green Tea \",\"dbgd_tbimage\":\"\","
            + "\"dbgd_price\":\"19.90 \",\"dbgd_old_price\":\"29.90\",\"dbgd_num\":\"3\","
            + "\"sold_num\":\" 12 \",\"comment_num\":\"5\",\"is_follow\":0,\"ft_name\":\"包邮\","
            + "\"share_url\":\"http://shop.example/g/7\",\"dbgd_content\":\"http://shop.example/c/7\","
            + "\"dbgd_images\":[\"http://127.0.0.1:9/a.png\",\"http://127.0.0.1:9/b.png\"],"
            + "\"server\":[{\"title\":\"七天退换\",\"remark\":\"签收七天内可退\"},"
            + "{\"title\":\"正品保障\",\"remark\":\"假一赔十\"}],"
            + "\"spec_text\":[{\"spec_id\":\"1\",\"spec_name\":\"颜色\",\"values\":["
            + "{\"spec_val_id\":\"11\",\"spec_val_text\":\"红\"},{\"spec_val_id\":\"12\",\"spec_val_text\":\"蓝\"}]},"
            + "{\"spec_id\":\"2\",\"spec_name\":\"尺码\",\"values\":["
            + "{\"spec_val_id\":\"1\",\"spec_val_text\":\"S\"},{\"spec_val_id\":\"21\",\"spec_val_text\":\"M\"}]}],"
            + "\"sku\":[{\"sku_id\":\"101\",\"price\":\"19.90\",\"key_val\":\";1:11;2:21;\"},"
            + "{\"sku_id\":\"102\",\"price\":\"19.90\",\"key_val\":\";1:11;2:1;\"},"
            + "{\"sku_id\":\"103\",\"price\":\"21.90\",\"key_val\":\";1:12;2:1;\"}]},"
            + "\"company\":{\"company_province\":\" Zhejiang \",\"company_phone\":\"\",\"company_qq\":\"\"},"
            + "\"comment_list\":[]}}";

    private Screens() {
    }

    /** The intent the app builds for a mall screen: its class name inside the app's id. */
    static Intent intent(String className) {
        return new Intent().setClassName(Tools.getApplicationId(), "com.velnemex.mall.UI." + className);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lays the list out and gives the row at that position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static int count(final RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The screen the activity started last, taken off the queue. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void await(String what, Callable<Boolean> condition) {
        BackendRule.await(what, condition);
    }

    /** Waits until the list holds `rows` rows and its footer says there is no more. */
    static void awaitEnd(final RecyclerView list, final int rows) {
        await(rows + " rows and no more", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole list is laid out, as if scrolled to its end, so the footer asks on.
                View footer = count(list) > 0 ? row(list, count(list) - 1) : null;
                if (count(list) != rows + 1) return false;
                return footer != null && "没有更多了".equals(((TextView) footer).getText().toString());
            }
        });
    }

    /** The last request line the server logged for that path. */
    static String lastRequest(BackendRule backend, String path) {
        String found = null;
        for (String line : backend.requests().split("\n")) {
            if (line.contains(" /Api/" + path)) found = line;
        }
        return found;
    }

    /**
     * Once the server has taken `times` requests containing `part` (a reply file is read as its
     * request comes in), writes the reply for the next request of that path; the main looper is
     * left alone, so the screen has not yet asked for more.
     */
    static void nextReply(BackendRule backend, String part, int times, String path, String json) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (backend.requests().split(java.util.regex.Pattern.quote(part), -1).length <= times) {
                if (System.currentTimeMillis() > end) throw new AssertionError("no request " + part);
                Thread.sleep(10);
            }
            Thread.sleep(300);
            // The replies already asked for are read before the reply changes (a late one would
            // reload the list after the next page).
            while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        backend.reply(path, json);
    }

    /** The dialog shown last, answered with its positive button. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the server to have logged a request line containing the given text. */
    static void awaitRequest(final BackendRule backend, final String part) {
        await(part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.requests().contains(part);
            }
        });
    }
}
