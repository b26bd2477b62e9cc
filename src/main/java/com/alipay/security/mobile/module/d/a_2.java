/*
 * Holds seven strings for one log record and renders them as a comma-separated line, prefixed by
 * the current local time.
 */
package com.alipay.security.mobile.module.d;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class a_2 {
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;

    public a_2(String category, String event, String sessionId, String deviceId, String detailOne, String detailTwo, String detailThree) {
        this.a = category;
        this.b = event;
        this.c = sessionId;
        this.d = deviceId;
        this.e = detailOne;
        this.f = detailTwo;
        this.g = detailThree;
    }

    @Override
    public final String toString() {
        // The 17-digit timestamp runs down to milliseconds and is taken when toString runs, not
        // when the record was built.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(Calendar.getInstance().getTime());
        StringBuffer buffer = new StringBuffer(time).append("," + this.a).append("," + this.b).append("," + this.c).append("," + this.d);
        // Each of the last three fields is cut to its first 20 characters when it passes the a_2.d
        // check and is at least 20 long. For example, a 25-character detail keeps characters 0 to
        // 19, while a 19-character one is appended whole.
        if (!com.alipay.security.mobile.module.a.a_2.d(this.e) && this.e.length() >= 20) {
            String trimmed = this.e.substring(0, 20);
            buffer.append("," + trimmed);
        } else {
            buffer.append("," + this.e);
        }

        if (!com.alipay.security.mobile.module.a.a_2.d(this.f) && this.f.length() >= 20) {
            String trimmed = this.f.substring(0, 20);
            buffer.append("," + trimmed);
        } else {
            buffer.append("," + this.f);
        }

        if (!com.alipay.security.mobile.module.a.a_2.d(this.g) && this.g.length() >= 20) {
            String trimmed = this.g.substring(0, 20);
            buffer.append("," + trimmed);
        } else {
            buffer.append("," + this.g);
        }

        return buffer.toString();
    }
}
