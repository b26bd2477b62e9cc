/*
 * Uploads one finished daily log from a directory and prunes older ones. b starts a c_2 thread
 * that calls d. d sorts the entry names, skips today's file, sends the newest remaining entry
 * wrapped in JSON through the uploader, then deletes entries from the oldest end. Because d is
 * synchronized, two started threads never prune at once.
 */
package com.alipay.security.mobile.module.d;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
    private File a = null;
    private com.alipay.security.mobile.module.http.v2.a_2 b = null;

    public final void b() {
        new Thread(new c_2(this)).start();
    }

    public b_2(String logPath, com.alipay.security.mobile.module.http.v2.a_2 uploader) {
        this.a = new File(logPath);
        this.b = uploader;
    }

    final synchronized void d() throws JSONException {
        int loop;
        if (this.a != null && this.a.exists() && this.a.isDirectory() && this.a.list().length != 0) {
            List<String> dirs = new ArrayList<>();
            for (String name : this.a.list()) {
                dirs.add(name);
            }
            // With yyyyMMdd.log names, name order is date order, so the last entry is the newest.
            Collections.sort(dirs);
            String lastest = dirs.get(dirs.size() - 1);
            int max = dirs.size();
            Date today = Calendar.getInstance().getTime();
            // today's log is still being written, so the previous one is uploaded instead
            if (lastest.equals(new SimpleDateFormat("yyyyMMdd").format(today) + ".log")) {
                if (dirs.size() < 2) {
                    return;
                } else {
                    lastest = dirs.get(dirs.size() - 2);
                    max--;
                }
            }
            String logPath = this.a.getAbsolutePath();
            String json = a(com.alipay.security.mobile.module.a.b_2.a(logPath, lastest));
            // max counts the entries deleted from index 0 upward; a false uploader result lowers
            // it by one so the chosen file survives. Example: with three entries and today's last,
            // max becomes 2. Success then deletes indices 0 and 1; failure deletes only index 0.
            if (!this.b.a(json)) {
                max--;
            }
            int i = 0;
            while (true) {
                loop = i;
                if (loop >= max) {
                    return;
                }
                String rm = dirs.get(loop);
                File file = new File(this.a, rm);
                file.delete();
                i = loop + 1;
            }
        }
    }

    /**
     * Wraps the text as {"type":"id","error":...} and returns an empty string if building the JSON
     * throws.
     */
    private static String a(String stackTrace) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "id");
            jsonObject.put("error", stackTrace);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
