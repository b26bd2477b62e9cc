package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Easemob customer-service SDK's message content (the SDK is not served): a named JSON object a message carries. */
public abstract class Content {
    public final String name;
    public final JSONObject content = new JSONObject();

    Content(String name) {
        this.name = name;
    }

    void put(String key, String value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
        }
    }
}
