// Stand-in for xUtils 2's RequestParams: the headers, query-string parameters and body parts of one
// request. HttpUtils sends the body as multipart/form-data when a file part is present, otherwise
// as an urlencoded form.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /** A body part: a text value, or a file with its content type. */
    public static class Part {
        public final String name;
        public final String value;
        public final File file;
        public final String mimeType;

        Part(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    private final String charset;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private final List<Part> bodyParams = new ArrayList<Part>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    /** Sets a header, replacing an earlier value of the same name. */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Part(name, value, null, null));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        bodyParams.add(new Part(name, null, file, mimeType));
    }

    public String getCharset() {
        return charset;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    public List<Part> getBodyParams() {
        return bodyParams;
    }

    public boolean hasFiles() {
        for (Part part : bodyParams) {
            if (part.file != null) {
                return true;
            }
        }
        return false;
    }
}
