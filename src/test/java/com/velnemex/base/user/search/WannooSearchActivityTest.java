/*
 * Robolectric tests of the search screen as the branch picker opens it: its hint and button text,
 * a typed word handed back and posted as the branch keyword, the word shown again and cleared, an
 * unchanged word that brings nothing new, and a web address that opens a page. search takes the
 * picker's pending request, runs one step on a fresh search screen, checks that it finished and
 * passes its result back to the picker.
 */
package com.velnemex.base.user.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.extra.ExtraBranch;
import com.velnemex.base.user.WannooBranchActivity;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooSearchActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Runs the search the branch picker opens; the picker gets what it hands back. */
    private static WannooSearchActivity search(WannooBranchActivity branch, SearchStep step) {
        // Each call uses up the picker's next for-result request, so the title search button is
        // tapped before each later call.
        ShadowActivity.IntentForResult asked = shadowOf(branch).getNextStartedActivityForResult();
        WannooSearchActivity search = Robolectric.buildActivity(WannooSearchActivity.class, asked.intent).setup().get();
        step.run(search, (EditText) search.findViewById(R.id.wannoo_search_edit),
                (TextView) search.findViewById(R.id.wannoo_search__right));
        assertTrue(search.isFinishing());
        // Handing the result back is what makes the picker act on the word, for example by posting
        // the keyword search.
        shadowOf(branch).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return search;
    }

    interface SearchStep {
        void run(WannooSearchActivity search, EditText edit, TextView button);
    }

    @Test
    public void typedWordIsHandedBackKeptShownAgainAndCleared() {
        backend.reply("bank/get_branch", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"bank_number\":\"1\",\"mech_fullname\":\"厦门分行\"}]}");
        ExtraBranch where = new ExtraBranch();
        where.setBankId("3");
        where.setCityId("350200");
        WannooBranchActivity branch = Robolectric.buildActivity(WannooBranchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WannooBranchActivity.class).putExtra("wannooData", where)).setup().get();

        search(branch, (search, edit, button) -> {
            assertEquals("搜索支行名称（如：厦门）", edit.getHint().toString());
            // The button reads "取消" while the field is empty and "搜索" once text is typed.
            assertEquals("取消", button.getText().toString());
            edit.setText("厦门");
            assertEquals("搜索", button.getText().toString());
            assertEquals(View.VISIBLE, search.findViewById(R.id.wannoo_search_clear).getVisibility());
            // The keyboard's search action submits the word just as the button does.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
        // The search request is asynchronous, so the test polls the log for the keyword.
        BackendRule.await("the branch search", () -> backend.requests().contains("keyword=厦门"));

        // The picker keeps the word and shows it again; the same word brings nothing new.
        branch.findViewById(R.id.wannoo_title_search).performClick();
        search(branch, (search, edit, button) -> {
            assertEquals("厦门", edit.getText().toString());
            search.findViewById(R.id.wannoo_search_clear).performClick();
            assertEquals("", edit.getText().toString());
            assertEquals("取消", button.getText().toString());
            // "厦门 " trims to the word the picker already has, so the result code is 0 and the
            // picker posts nothing new.
            edit.setText("厦门 ");
            button.performClick();
            assertEquals(0, shadowOf(search).getResultCode());
        });
        assertFalse(branch.isFinishing());

        // A web address opens the page instead of coming back.
        branch.findViewById(R.id.wannoo_title_search).performClick();
        WannooSearchActivity web = search(branch, (search, edit, button) -> {
            edit.setText("http://wap.shop.example/help");
            button.performClick();
        });
        assertEquals("com.velnemex.base.user.web.WebActivity", shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // Splitting with -1 keeps a trailing empty piece, so the number of pieces minus one counts
        // the branch requests: exactly one in the whole test.
        assertEquals(1, backend.requests().split("get_branch", -1).length - 1);
    }
}
