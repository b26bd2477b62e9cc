package com.hyphenate.helpdesk.model;

/** Stand-in for the Easemob customer-service SDK's visitor info (the SDK is not served). */
public class VisitorInfo extends Content {
    VisitorInfo() {
        super("visitor");
    }

    public VisitorInfo nickName(String nickName) {
        put("nickName", nickName);
        return this;
    }

    public VisitorInfo name(String name) {
        put("name", name);
        return this;
    }

    public VisitorInfo email(String email) {
        put("email", email);
        return this;
    }

    public VisitorInfo phone(String phone) {
        put("phone", phone);
        return this;
    }
}
