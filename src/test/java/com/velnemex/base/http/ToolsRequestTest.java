package com.velnemex.base.http;

import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Forms get the app id and the token from ToolsHttpMap (the screens' tests show both); uploads,
 * which send no form, get them in the query from ToolsRequest.getBaseString.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsRequestTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void loggedOut() {
        ToolsUser.clear();
    }

    @Test
    public void uploadsCarryTheAppIdAndTokenInTheQuery() {
        ToolsUser.saveUserToken("T5");
        ToolsHttp.postImage(RuntimeEnvironment.getApplication(), "https://oem.shop.example/Api/file/upload",
                new byte[]{1, 2, 3}, new HttpCallbackNull() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                    }
                });
        Ui.awaitLog(backend, "POST /Api/file/upload?appid=juhuitong&token=T5 body(3 bytes)\n");
    }
}
