/*
 * Checks two shared API rules without any screens: how BaseObserver turns a parsed HttpResponse or
 * a failure into onSuccess or onError, and how ParamHelp.doParams adds the signed-in user's id to
 * request parameters. Every observer callback appends to one StringBuilder, which each step
 * compares and then clears.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.api.HttpResponse;
import com.example.eastsound.util.ParamHelp;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * How every request is answered (BaseObserver) and what every request carries (ParamHelp).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    private final StringBuilder seen = new StringBuilder();

    private BaseObserver<String> observer() {
        return new BaseObserver<String>(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(String data) {
                seen.append("ok:").append(data);
            }

            @Override
            public void onError(String message, String code) {
                seen.append("error:").append(message).append(':').append(code);
            }
        };
    }

    private static HttpResponse<String> parse(String json) {
        // The anonymous TypeToken keeps the generic String type that Gson needs to parse the data
        // field.
        return new Gson().fromJson(json, new TypeToken<HttpResponse<String>>() { }.getType());
    }

    @Test
    public void codeZeroIsSuccessOtherCodesAreBusinessErrorsFailuresAreNetworkErrors() {
        observer().onNext(parse("{\"code\":0,\"msg\":\"\",\"data\":\"好\"}"));
        assertEquals("ok:好", seen.toString());
        seen.setLength(0);
        // A nonzero code goes to onError with the server's message and the code as text.
        observer().onNext(parse("{\"code\":20027,\"msg\":\"密码错误\",\"data\":null}"));
        assertEquals("error:密码错误:20027", seen.toString());
        seen.setLength(0);
        // A thrown failure carries no server code, so the observer reports the exception message
        // together with -105.
        observer().onError(new IOException("timeout"));
        assertEquals("error:timeout:-105", seen.toString());
    }

    @Test
    public void paramsGetTheSignedInUserUnlessTheCallerGaveOne() {
        Map<String, String> map = new HashMap<>();
        map.put("start", "1");
        // No user is stored yet, so nothing is added.
        assertFalse(ParamHelp.doParams(map).containsKey("user_id"));

        // Stores a signed-in user as JSON under the user key, which is where doParams reads the id
        // from.
        SharedPreferencesUtil.getInstance().put("user", "{\"user_id\":\"1001\",\"user_name\":\"小明\"}");
        Map<String, String> params = ParamHelp.doParams(map);
        assertEquals("1001", params.get("user_id"));
        assertEquals("1", params.get("start"));
        // The caller's map stays unchanged, because doParams returns a separate map.
        assertFalse(map.containsKey("user_id"));

        map.put("user_id", "1");
        // A user_id given by the caller wins over the stored one.
        assertEquals("1", ParamHelp.doParams(map).get("user_id"));
    }
}
