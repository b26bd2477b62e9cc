package com.hyphenate.helpdesk.util;

/** Stand-in for the Easemob customer-service SDK's HTML helper (the SDK is not served): decodes &lt; &gt; &amp;, leaving quotes. */
public class HtmlUtil {
    public static String htmlspecialchars_decode_END_NOQUOTES(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
