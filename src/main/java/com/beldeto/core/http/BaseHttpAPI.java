package com.beldeto.core.http;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Form-encoded requests to the app's server. The session id the server sets at login is kept in
 * the preferences under AppConfig.getAppCookieKey() and sent back with every later request.
 */
public class BaseHttpAPI {

    private static final String SESSION_COOKIE = "JSESSIONID";
    private static final int TIMEOUT = 15000;

    protected final String baseUrl;

    public BaseHttpAPI(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** POSTs the parameters to baseUrl + action and returns the answer's body. */
    protected String post(String action, Map<String, String> params)
            throws NetworkUnavailableException, HttpApiException {
        HttpURLConnection conn = open(baseUrl + action);
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = encode(params).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return read(conn);
        } catch (IOException e) {
            throw new NetworkUnavailableException("no connection to " + baseUrl, e);
        } finally {
            conn.disconnect();
        }
    }

    /** Forgets the session id. */
    public void clearCookies() {
        SharedPreferenceUtil.setString(AppConfig.getAppCookieKey(), "");
    }

    private static HttpURLConnection open(String url) throws NetworkUnavailableException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            String session = SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), "");
            if (!StringUtil.isEmpty(session)) {
                conn.setRequestProperty("Cookie", SESSION_COOKIE + "=" + session);
            }
            return conn;
        } catch (IOException e) {
            throw new NetworkUnavailableException("bad address " + url, e);
        }
    }

    private static String read(HttpURLConnection conn) throws IOException, HttpApiException {
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new HttpApiException("server answered " + code);
        }
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String cookie : header.getValue()) {
                String pair = cookie.split(";", 2)[0].trim();
                if (pair.startsWith(SESSION_COOKIE + "=")) {
                    SharedPreferenceUtil.setString(AppConfig.getAppCookieKey(),
                            pair.substring(SESSION_COOKIE.length() + 1));
                }
            }
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
