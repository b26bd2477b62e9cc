package com.hyphenate.helpdesk.httpclient;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the Easemob customer-service SDK's HTTP request (the SDK is not served): a GET that can save the reply to a file. */
public class HttpRequestBuilder {
    private final Uri.Builder url;
    private File file;
    private ProgressListener listener;

    HttpRequestBuilder(String url) {
        this.url = Uri.parse(url).buildUpon();
    }

    public HttpRequestBuilder param(String key, String value) {
        url.appendQueryParameter(key, value);
        return this;
    }

    public HttpRequestBuilder to(File file) {
        return to(file, null);
    }

    public HttpRequestBuilder to(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
        return this;
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code / 100 == 2 && file != null) {
                long length = connection.getContentLengthLong(), done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (listener != null && length > 0)
                            listener.loadProgress(done * 100 / length);
                    }
                }
            }
            return new HttpResponse(code);
        } finally {
            connection.disconnect();
        }
    }
}
