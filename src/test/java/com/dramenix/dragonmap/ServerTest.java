/*
 * Checks that HttpUtil requests and OPManager's online params reach the stub server at
 * StringConstants.API_URL. call turns key/value pairs into a parameter map, sends them with the
 * given HTTP method, and pumps the main looper through await until the callback has recorded
 * either the response or the word failure. The online-params test initialises OPManager and waits
 * for its values before reading an object from them.
 */
package com.dramenix.dragonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dramenix.dragonmap.common.abtest.OPManager;
import com.dramenix.dragonmap.model.question.UserQuestion;
import com.dramenix.dragonmap.net.HttpCallback;
import com.dramenix.dragonmap.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's requests reach the server replacement through the build's setting. */
public class ServerTest extends TestSupport {

    /**
     * keyValues alternates key and value, so it needs an even length; an odd count throws
     * ArrayIndexOutOfBoundsException when it reads the value after the last key.
     */
    private String call(String method, String... keyValues) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the anonymous callback hand its result back. null means no
        // answer yet, which is the state await polls on.
        final String[] result = {null};
        HttpUtil.request(StringConstants.API_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onFailure() {
                result[0] = "failure";
            }
        }, method);
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void requestsGetSuccessOrFailureFromTheServer() throws Exception {
        // The request asks for a token with code c1 and gold 7, and the test expects the returned
        // user JSON to carry that gold.
        String user = call("GET", "m", "weixin", "c", "weixin", "a", "getToken", "code", "c1", "gold", "7");
        assertTrue(user, user.contains("\"gold\":7"));
        // An empty code, and a changeVIP call for a uid the server doesn't know, both reach
        // onFailure.
        assertEquals("failure", call("GET", "m", "weixin", "c", "weixin", "a", "getToken", "code", ""));
        assertEquals("failure", call("POST", "m", "appuser", "c", "appuser", "a", "changeVIP", "uid", "nobody", "mode", "1"));
        assertTrue(call("POST", "m", "book", "c", "book", "a", "listDiscuss", "type", "2", "tid", "1", "page", "1", "pageSize", "30")
                .contains("\"statusCode\":0"));
    }

    @Test
    public void onlineParamsLoadFromTheServer() throws Exception {
        OPManager.getInstance().init(RuntimeEnvironment.getApplication());
        // A nonzero getHwAdVersionCode is taken as the sign that the online params have arrived.
        await(() -> OPManager.getInstance().getHwAdVersionCode() != 0);
        // The user_ques param is parsed into a UserQuestion, with null as the fallback if it is
        // missing.
        UserQuestion question = OPManager.getInstance().getParamsObject("user_ques", UserQuestion.class, null);
        assertEquals(1, question.getId());
        assertTrue(question.getUrl().endsWith("/ques/1.html"));
    }
}
