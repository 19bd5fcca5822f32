package com.beldeto.zouyizou.httpapi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.model.UserInfo;
import com.zenronor.zouyizou.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's calls to its server: each posts a form to an action of the base URL (the string
 * resource api_base_url) and reads the BaseResult envelope; a is "0" on success, d the payload.
 */
public class HttpApi extends BaseHttpAPI {

    public HttpApi(SharedPreferenceUtil sharedPrefsUtil, Context context, BaseApplication application) {
        super(context.getString(R.string.api_base_url));
    }

    /** The envelope of action; a failing status comes back as it is for the caller to read. */
    private BaseResult call(String action, String... keyValues)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        String body = post(action + ".do", params);
        try {
            BaseResult result = JSON.parseObject(body, BaseResult.class);
            if (result == null || result.getA() == null) {
                throw new HttpParseException("no envelope in the answer of " + action);
            }
            return result;
        } catch (RuntimeException e) {
            throw new HttpParseException("bad answer of " + action, e);
        }
    }

    /** The payload of a successful answer parsed as clazz, or null when the server refused. */
    private <E> E object(BaseResult result, Class<E> clazz) throws HttpParseException {
        if (!"0".equals(result.getA())) {
            return null;
        }
        try {
            return JSON.parseObject(result.getD(), clazz);
        } catch (RuntimeException e) {
            throw new HttpParseException("bad payload", e);
        }
    }

    /** The user for mobile and password, or null when they don't match. */
    public UserInfo login(String mobile, String password)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("login", "mobile", mobile, "password", password), UserInfo.class);
    }
}
