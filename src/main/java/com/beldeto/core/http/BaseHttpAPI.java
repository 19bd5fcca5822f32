/*
 * post and postUploadFile both get their connection from open, which sets the timeouts and
 * attaches the stored session cookie, then write a body and hand the connection to read. read
 * rejects any status but 200 with HttpApiException, saves a new session id from the Set-Cookie
 * headers, and returns the body as UTF-8 text. Any IOException on the way becomes
 * NetworkUnavailableException, and each connection is disconnected in finally.
 */
package com.beldeto.core.http;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Form-encoded requests to the app's server. The session id the server sets at login is kept in
 * the preferences under AppConfig.getAppCookieKey() and sent back with every later request.
 */
public class BaseHttpAPI {

    private static final String SESSION_COOKIE = "JSESSIONID";
    /**
     * Connect and read timeouts in milliseconds, 15 seconds each.
     */
    private static final int TIMEOUT = 15000;

    protected final String baseUrl;

    public BaseHttpAPI(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** POSTs the parameters to baseUrl + action and returns the answer's body. */
    protected String post(String action, Map<String, String> params)
            throws NetworkUnavailableException, HttpApiException {
        // action is appended to baseUrl with no separator added.
        HttpURLConnection conn = open(baseUrl + action);
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Example: the map {name: "a b", tag: null} becomes name=a+b&tag=, in the map's
            // iteration order.
            byte[] body = encode(params).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return read(conn);
        } catch (IOException e) {
            // Covers failures in connecting, writing or reading; a non-200 status is not an
            // IOException and passes up as HttpApiException.
            throw new NetworkUnavailableException("no connection to " + baseUrl, e);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * POSTs the parameters and files to url as multipart/form-data and returns the answer's body.
     * Each map in files holds entries of part name to file (e.g. ".jpg" to the picture); the file's
     * own name is sent as its filename.
     */
    public static String postUploadFile(String url, Map<String, String> params, List<Map<String, File>> files)
            throws NetworkUnavailableException, HttpApiException {
        // Made unique per request with the current time in milliseconds; each part starts with --
        // plus this boundary.
        String boundary = "----zouyizou" + System.currentTimeMillis();
        HttpURLConnection conn = open(url);
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = conn.getOutputStream()) {
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Example: the entry id=7 writes the boundary line, a Content-Disposition
                        // line naming id, a blank line, then 7; a null value is sent as empty.
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                    }
                }
                if (files != null) {
                    for (Map<String, File> part : files) {
                        for (Map.Entry<String, File> e : part.entrySet()) {
                            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                    + "\"; filename=\"" + e.getValue().getName()
                                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                            // Each file is read whole into memory before it is written.
                            out.write(Files.readAllBytes(e.getValue().toPath()));
                            write(out, "\r\n");
                        }
                    }
                }
                // The closing boundary carries a trailing --, which ends the multipart body.
                write(out, "--" + boundary + "--\r\n");
            }
            return read(conn);
        } catch (IOException e) {
            throw new NetworkUnavailableException("no connection to " + url, e);
        } finally {
            conn.disconnect();
        }
    }

    /** Forgets the session id. */
    public void clearCookies() {
        // Overwrites the stored id with an empty string; a later answer's Set-Cookie stores a new
        // one through read.
        SharedPreferenceUtil.setString(AppConfig.getAppCookieKey(), "");
    }

    /**
     * Used by both request methods; a malformed URL or a failure to open becomes
     * NetworkUnavailableException.
     */
    private static HttpURLConnection open(String url) throws NetworkUnavailableException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            String session = SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), "");
            // Sent as JSESSIONID=<id> only when StringUtil.isEmpty rejects the stored value.
            if (!StringUtil.isEmpty(session)) {
                conn.setRequestProperty("Cookie", SESSION_COOKIE + "=" + session);
            }
            return conn;
        } catch (IOException e) {
            throw new NetworkUnavailableException("bad address " + url, e);
        }
    }

    private static String read(HttpURLConnection conn) throws IOException, HttpApiException {
        // Checked first, so an error answer neither changes the stored session nor has its body
        // read.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new HttpApiException("server answered " + code);
        }
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            // Header names compare case-insensitively; the status line's null key fails this check
            // and is skipped.
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String cookie : header.getValue()) {
                // Keeps the part before the first semicolon: for "JSESSIONID=abc; Path=/" the pair
                // is JSESSIONID=abc, and abc is stored.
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
            // Collects the body in 8 KB chunks until the stream ends.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns spaces into + and escapes &, = and non-ASCII bytes, so no value can
            // split the pairs.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
