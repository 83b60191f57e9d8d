/*
 * Robolectric tests of the message categories, the paged message list, taps on rows whose data has
 * changed, the empty-category hint, the logged-out dialog and a fragment's unread mark. Each
 * screen asks the local server for data when it is created, so replies are queued before the
 * screen is built and rows are awaited afterwards. Token T7 is saved before each test and cleared
 * after it, and it shows up in the posted forms.
 */
package com.velnemex.base.user.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.base.BaseFragment;
import com.velnemex.base.R;
import com.velnemex.base.info.InfoMessage;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooMessageActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void loggedIn() {
        ToolsUser.saveUserToken("T7");
    }

    @After
    public void loggedOut() {
        ToolsUser.clear();
    }

    /**
     * This is the id of each message row's main text; the expected row strings also carry
     * bracketed footer and hint texts.
     */
    private static final int TEXT = R.id.wannoo_list_message_list_text0;

    /** A page of messages numbered from..to, each with one link. */
    private static String items(int from, int to) {
        // Builds a reply with one message for each number from "from" to "to", inclusive; for
        // example items(1, 2) holds "消息1" and "消息2".
        StringBuilder sb = new StringBuilder();
        for (int i = from; i <= to; i++) {
            // A comma goes before every item except the first. The link is a string that holds a
            // JSON array with one URL, so its quotes are escaped once for JSON and once more for
            // Java.
            sb.append(i > from ? "," : "").append("{\"content\":\"消息").append(i)
                    .append("\",\"link\":\"[\\\"http://a.example/").append(i).append("\\\"]\"}");
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + sb + "]}";
    }

    @Test
    public void categoriesOpenTheirPagedList() {
        backend.reply("MsgManage/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"type\":\"2\",\"mt_name\":\"系统消息\",\"num\":\"3\","
                + "\"last_content\":\"欢迎\"},{\"type\":\"5\",\"mt_name\":\"收益消息\",\"num\":\"0\"}]}");
        WannooMessageActivity activity = Robolectric.buildActivity(WannooMessageActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.wannoo_message_recycler);
        // Each expected row joins the texts of the given ids with "|" and ends in a newline; the
        // second category has a count of "0" and no last_content, and it shows "还没有任何消息".
        Ui.awaitRows(categories, "系统消息|欢迎|\n收益消息|还没有任何消息|\n", R.id.wannoo_list_message_name, R.id.wannoo_list_message_message);
        // The unread hint is visible for a count of "3" and invisible for "0".
        assertEquals(View.VISIBLE, categories.getChildAt(0).findViewById(R.id.wannoo_list_message_hint).getVisibility());
        assertEquals(View.INVISIBLE, categories.getChildAt(1).findViewById(R.id.wannoo_list_message_hint).getVisibility());
        assertTrue(backend.requests().contains("POST /Api/MsgManage/index form{appid=juhuitong,token=T7}"));

        // The click only records the intent, and the list is built from it after its page-1 reply
        // is queued, because the list asks for that page when it is created.
        categories.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        backend.reply("MsgManage/msg_list", items(1, 10));
        WannooMessageListActivity list = Robolectric.buildActivity(WannooMessageListActivity.class, open).setup().get();
        assertEquals("系统消息", Ui.text(list, R.id.wannoo_title_text));
        RecyclerView recycler = list.findViewById(R.id.wannoo_message_list_recycler);
        // The second id shows each message's link URL.
        Ui.awaitRows(recycler, "消息1|http://a.example/1\n|\n消息2|", TEXT, R.id.wannoo_list_message_list_text2);
        // A full page of ten does not fetch page 2 until the list is scrolled.
        assertFalse(backend.requests().contains("page=2"));

        // Scrolling to the end asks for page 2; a short page ends the list.
        backend.reply("MsgManage/msg_list", items(11, 13));
        recycler.scrollBy(0, 100000);
        // The count of 14 is the ten messages from page 1, the three from page 2 and one more row,
        // which becomes the footer read below.
        BackendRule.await("page 2", () -> recycler.getAdapter().getItemCount() == 14);
        // A second scroll brings that last row into view so that its text can be read.
        recycler.scrollBy(0, 100000);
        // The three-message page is shorter than ten, so the list ends with the no-more footer.
        assertTrue(Ui.rows(recycler, TEXT).endsWith("消息13|\n[只有这么多数据…]\n"));
        String log = backend.requests();
        assertTrue(log, log.contains("POST /Api/MsgManage/msg_list form{appid=juhuitong,token=T7,type=2,page=1}"));
        assertTrue(log, log.contains("POST /Api/MsgManage/msg_list form{appid=juhuitong,token=T7,type=2,page=2}"));
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainOnTheNextScroll() {
        // The category is passed straight in as the "wannooData" extra with only its type set, so
        // the categories screen is skipped.
        InfoMessage info = new InfoMessage();
        info.setType("2");
        backend.reply("MsgManage/msg_list", items(1, 10));
        WannooMessageListActivity list = Robolectric.buildActivity(WannooMessageListActivity.class,
                new Intent().putExtra("wannooData", info)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.wannoo_message_list_recycler);
        Ui.awaitRows(recycler, "消息1|", TEXT);

        // An error code on page 2 turns the last row into the load-failed footer.
        backend.reply("MsgManage/msg_list", "{\"code\":500,\"msg\":\"网络不通\"}");
        recycler.scrollBy(0, 100000);
        Ui.awaitRows(recycler, "[加载失败！]", TEXT);

        // Scrolling back up and down to the end asks for page 2 again.
        backend.reply("MsgManage/msg_list", items(11, 13));
        // The wait repeats its lambda, and each pass scrolls up and then back to the end until the
        // second try at page 2 has added its three rows and the footer.
        BackendRule.await("page 2 again", () -> {
            recycler.scrollBy(0, -300);
            recycler.scrollBy(0, 100000);
            return recycler.getAdapter().getItemCount() == 14;
        });
    }

    @Test
    public void aRowTappedBeforeTheListIsLaidOutAgainIsIgnored() {
        backend.reply("MsgManage/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"type\":\"2\",\"mt_name\":\"系统消息\"}]}");
        WannooMessageActivity activity = Robolectric.buildActivity(WannooMessageActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.wannoo_message_recycler);
        Ui.awaitRows(categories, "系统消息|\n", R.id.wannoo_list_message_name);
        InfoMessage again = new InfoMessage();
        again.setType("2");
        again.setMt_name("系统消息");
        ((com.velnemex.base.adapter.AdapterMessage) categories.getAdapter()).setData(java.util.Collections.singletonList(again));
        categories.getChildAt(0).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Once the rows have been laid out again, the same tap opens the list.
        Ui.awaitRows(categories, "系统消息|\n", R.id.wannoo_list_message_name);
        categories.getChildAt(0).performClick();

        backend.reply("MsgManage/msg_list", items(1, 3));
        WannooMessageListActivity list = Robolectric.buildActivity(WannooMessageListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView recycler = list.findViewById(R.id.wannoo_message_list_recycler);
        Ui.awaitRows(recycler, "消息1|", TEXT);
        ((com.velnemex.base.adapter.AdapterMessageList) recycler.getAdapter()).setData(null);
        recycler.getChildAt(0).performClick();
    }

    @Test
    public void emptyCategoryShowsItsHint() {
        backend.reply("MsgManage/msg_list", "{\"code\":0,\"msg\":\"ok\",\"data\":[]}");
        InfoMessage info = new InfoMessage();
        info.setType("9");
        WannooMessageListActivity list = Robolectric.buildActivity(WannooMessageListActivity.class,
                new Intent().putExtra("wannooData", info)).setup().get();
        // An empty page for the category shows only the hint row.
        Ui.awaitRows(list.findViewById(R.id.wannoo_message_list_recycler), "[当前分类暂无消息]");
    }

    @Test
    public void loggedOutAsksForLoginAndSendsNothing() {
        // This removes the token saved before the test, so the screen asks for login instead of
        // loading.
        ToolsUser.clear();
        WannooMessageActivity activity = Robolectric.buildActivity(WannooMessageActivity.class).setup().get();
        // The negative button closes the screen, and the empty log shows that no request was sent.
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals("", backend.requests());
    }

    /** A tab with the message button and its unread mark, as the app's fragments lay them out. */
    public static class TabFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.wannoo_list_more;
        }

        @Override
        protected void init() {
            // The views are added to the inflated root with the ids that the next test clicks and
            // watches; the hint starts out invisible, so only the unread reply can make it
            // visible.
            View button = new View(context);
            button.setId(R.id.wannoo_fragment_message);
            View hint = new View(context);
            hint.setId(R.id.wannoo_fragment_message_hint);
            hint.setVisibility(View.INVISIBLE);
            ((ViewGroup) inflate).addView(button);
            ((ViewGroup) inflate).addView(hint);
        }
    }

    @Test
    public void fragmentMarksUnreadMessagesUntilOpened() {
        // The path starts with a lowercase m, as in the form that is checked below.
        backend.reply("msgManage/unread", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"unread\":\"4\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabFragment tab = new TabFragment();
        // commitNow creates the fragment's view at once, so it can be searched on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View hint = tab.getView().findViewById(R.id.wannoo_fragment_message_hint);
        BackendRule.await("unread mark", () -> hint.getVisibility() == View.VISIBLE);
        assertTrue(backend.requests().contains("POST /Api/msgManage/unread form{appid=juhuitong,token=T7}"));

        // Opening the messages hides the unread mark and starts the message screen.
        tab.getView().findViewById(R.id.wannoo_fragment_message).performClick();
        assertEquals(View.INVISIBLE, hint.getVisibility());
        assertEquals(WannooMessageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
