/*
 * Collects string and file parameters in insertion order and turns them into a request body or a
 * GET query string. getEntity chooses the body form from what was put, and files take precedence
 * over the JSON flag. getParamString uses only the string parameters.
 */
package com.renmelin.toothin.net.asynchttpclient;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数（同 android-async-http 的 RequestParams）。请求体：
 * 打开 JSON 流且没有文件时是所有值都为字符串的 JSON 对象；有文件时是 multipart/form-data；
 * 否则是 application/x-www-form-urlencoded
 */
public class RequestParams {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * LinkedHashMap keeps the put order in the body and the query string. Putting the same key
     * again replaces its earlier value but keeps its first position.
     */
    protected final Map<String, String> urlParams = new LinkedHashMap<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();
    protected boolean useJsonStreamer;

    /** key 或 value 为 null 时不放入 */
    public void put(String key, String value) {
        if (key != null && value != null) urlParams.put(key, value);
    }

    public void put(String key, int value) {
        // Stored as text, so put("age", 3) is sent as "3", also in the JSON body.
        if (key != null) urlParams.put(key, String.valueOf(value));
    }

    /** 文件为 null 或不存在时抛出 FileNotFoundException */
    public void put(String key, File file) throws FileNotFoundException {
        // The file is checked before the key, so a missing file throws even with a null key. A
        // null key with an existing file is dropped without error.
        if (file == null || !file.exists()) throw new FileNotFoundException();
        if (key != null) fileParams.put(key, file);
    }

    public void setUseJsonStreamer(boolean useJsonStreamer) {
        this.useJsonStreamer = useJsonStreamer;
    }

    /** 请求体 */
    public HttpEntity getEntity() {
        // When any file is present, useJsonStreamer is ignored and the string values go into the
        // multipart body as UTF-8 text parts.
        if (!fileParams.isEmpty()) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
            ContentType text = ContentType.create("text/plain", UTF_8);
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                builder.addTextBody(entry.getKey(), entry.getValue(), text);
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                // Each file is sent as application/octet-stream, with its own file name as the
                // part's filename.
                builder.addBinaryBody(entry.getKey(), entry.getValue(),
                        ContentType.APPLICATION_OCTET_STREAM, entry.getValue().getName());
            }
            return builder.build();
        }
        if (useJsonStreamer) {
            // JSONObject is built from the string map, so every value appears as a JSON string,
            // e.g. {"age":"3"}.
            return new StringEntity(new JSONObject(urlParams).toString(), ContentType.APPLICATION_JSON);
        }
        return new UrlEncodedFormEntity(getParamsList(), UTF_8);
    }

    /** 用于 GET 的查询串 */
    public String getParamString() {
        // Files and the JSON flag have no effect here; only string parameters are URL-encoded in
        // UTF-8.
        return URLEncodedUtils.format(getParamsList(), UTF_8);
    }

    private List<NameValuePair> getParamsList() {
        List<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    @Override
    public String toString() {
        // Values are not encoded, and files appear as key=FILE, e.g. "a=1&b=x&pic=FILE".
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (result.length() > 0) result.append("&");
            result.append(entry.getKey()).append("=").append(entry.getValue());
        }
        for (String key : fileParams.keySet()) {
            if (result.length() > 0) result.append("&");
            result.append(key).append("=FILE");
        }
        return result.toString();
    }
}
