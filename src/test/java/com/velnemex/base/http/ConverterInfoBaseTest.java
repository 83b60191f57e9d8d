/*
 * Checks how replies in a code/msg/data envelope are routed to HttpCallback methods when posted
 * through ToolsHttp to the test backend. Code 0 calls onSuccess with data parsed to the callback's
 * type, or null when there is no data. Four codes go to their own need-login, refresh, approve and
 * withdraw-password callbacks. Other codes and unparsable replies go to onError. A Recorder logs
 * each event as text and sets a flag in onFinish; post() waits on that flag, so every assertion
 * sees the whole callback sequence.
 */
package com.velnemex.base.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBank;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The envelope rules of ConverterInfoBase, through ToolsHttp and the OkGo replacement against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConverterInfoBaseTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * ToolsHttp.post needs a context, and the application one serves all tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void reply(String path, String json) {
        backend.reply(path, json);
    }

    /** Records every callback event as text; finished once onFinish ran. */
    private static class Recorder<T> extends HttpCallback<T> {
        /**
         * Holds the events in call order; onFinish is not recorded, so the list shows only the
         * routing outcome, e.g. [success 0 ok].
         */
        final List<String> events = new ArrayList<>();
        /**
         * Passed in because a Recorder made with new Recorder<...> has no type argument to read at
         * run time, unlike the anonymous subclass in the first test.
         */
        final Type type;
        T data;
        boolean finished;

        Recorder(Type type) {
            this.type = type;
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public void onSuccess(int code, String msg, T data) {
            this.data = data;
            events.add("success " + code + " " + msg);
        }

        @Override
        public void onError(int code, String msg, Throwable e) {
            events.add("error " + code + " " + msg);
        }

        @Override
        public void onErrorNeedLogin(int code, String msg) {
            events.add("login " + code + " " + msg);
        }

        @Override
        public void onErrorNeedRefresh(int code, String msg) {
            events.add("refresh " + code + " " + msg);
        }

        @Override
        public void onErrorNeedApprove(int code, String msg) {
            events.add("approve " + code + " " + msg);
        }

        @Override
        public void onErrorNeedWithdrawPassword(int code, String msg) {
            events.add("withdraw " + code + " " + msg);
        }

        @Override
        public void onFinish() {
            // post() waits on this flag, so each test reads events only after the callback
            // sequence has ended.
            finished = true;
        }
    }

    private <T> Recorder<T> post(String path, final Recorder<T> recorder) {
        ToolsHttp.post(context, "https://oem.shop.example/Api/" + path, null, recorder, false);
        // Blocks until onFinish, and the path names the wait if it times out.
        BackendRule.await(path, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recorder.finished;
            }
        });
        return recorder;
    }

    /**
     * The full generic type of a bank list, captured by a TypeToken subclass, used both to compare
     * with getType and to parse into.
     */
    private static final Type BANKS = new TypeToken<List<InfoBank>>() {
    }.getType();

    @Test
    public void codeZeroDeliversTypedDataOrNullWithoutData() {
        // The data type comes from the callback's own type argument.
        assertEquals(BANKS, new HttpCallback<List<InfoBank>>() {
            @Override
            public void onSuccess(int code, String msg, List<InfoBank> data) {
            }
        }.getType());

        reply("bank/bank_list", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"bank_id\":\"7\",\"bank_name\":\"工商银行\"}]}");
        Recorder<List<InfoBank>> banks = post("bank/bank_list", new Recorder<List<InfoBank>>(BANKS));
        assertEquals("[success 0 ok]", banks.events.toString());
        assertEquals("7", banks.data.get(0).getBank_id());
        assertEquals("工商银行", banks.data.get(0).getBank_name());

        reply("public/logout", "{\"code\":0,\"msg\":\"bye\"}");
        // Code 0 without a data field still succeeds, with null data.
        Recorder<String> none = post("public/logout", new Recorder<String>(String.class));
        assertEquals("[success 0 bye]", none.events.toString());
        assertNull(none.data);

        // A String callback gets data as raw text.
        reply("public/text", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"a\":1}}");
        // A one-slot array, because the anonymous subclass can capture only final locals.
        final String[] text = new String[1];
        post("public/text", new Recorder<String>(String.class) {
            @Override
            public void onSuccess(int code, String msg, String data) {
                text[0] = data;
                super.onSuccess(code, msg, data);
            }
        });
        assertEquals("{\"a\":1}", text[0]);

        // Data counts without msg, and an extra field is no data.
        reply("bank/no_msg", "{\"code\":0,\"data\":[{\"bank_id\":\"8\"}]}");
        // The data is parsed even when there is no msg.
        assertEquals("8", post("bank/no_msg", new Recorder<List<InfoBank>>(BANKS)).data.get(0).getBank_id());
        reply("public/extra", "{\"code\":0,\"msg\":\"ok\",\"time\":1}");
        // An unknown top-level field such as time is ignored and not taken as data.
        Recorder<String> extra = post("public/extra", new Recorder<String>(String.class));
        assertEquals("[success 0 ok]", extra.events.toString());
        assertNull(extra.data);

        // The request carried the appid that every ToolsHttpMap starts with.
        String log = backend.requests();
        assertTrue(log, log.contains("POST /Api/bank/bank_list") && log.contains("appid=" + ToolsRequest.VALUE.APPID));
    }

    @Test
    public void specialCodesGoToTheirOwnCallbacks() {
        // Each pair is a code and the event prefix it must produce, e.g. 101001 must give [login
        // 101001 m101001].
        String[][] cases = {{"101001", "login"}, {"101002", "refresh"}, {"402001", "approve"}, {"404001", "withdraw"}};
        for (String[] c : cases) {
            reply("code/" + c[0], "{\"code\":" + c[0] + ",\"msg\":\"m" + c[0] + "\"}");
            Recorder<String> recorder = post("code/" + c[0], new Recorder<String>(String.class));
            // Exactly one event, carrying the server's code and msg unchanged.
            assertEquals("[" + c[1] + " " + c[0] + " m" + c[0] + "]", recorder.events.toString());
        }
    }

    @Test
    public void otherCodesAndBadRepliesGoToOnErrorWithTheirMessage() {
        reply("order/pay", "{\"code\":500100,\"msg\":\"余额不足\"}");
        // Any other non-zero code reaches onError with its code and msg as sent.
        assertEquals("[error 500100 余额不足]", post("order/pay", new Recorder<String>(String.class)).events.toString());

        // A missing reply file: the stand-in answers a non-zero code naming the path.
        List<String> missing = post("order/none", new Recorder<String>(String.class)).events;
        assertEquals(1, missing.size());
        // Only the 404404 prefix and the path are checked; the rest of the message is not fixed
        // here.
        assertTrue(missing.get(0), missing.get(0).startsWith("error 404404 ") && missing.get(0).contains("order/none"));

        // A reply that is not the envelope, or data that does not fit the type, is code 123456.
        reply("bad/json", "not json");
        // Text that is not the envelope becomes code 123456 with a fixed parse-error message, not
        // the raw reply.
        assertEquals("[error 123456 解析服务端返回的数据出错啦！]", post("bad/json", new Recorder<String>(String.class)).events.toString());
        reply("bad/type", "{\"code\":0,\"msg\":\"ok\",\"data\":\"x\"}");
        // Code 0 is not enough: a string where a list is expected fails the same way, and
        // onSuccess is not called.
        assertEquals("[error 123456 解析服务端返回的数据出错啦！]", post("bad/type", new Recorder<List<InfoBank>>(BANKS)).events.toString());
    }
}
