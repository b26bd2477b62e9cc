package com.hyphenate.helpdesk.model;

/** Stand-in for the Easemob customer-service SDK's queue routing info (the SDK is not served). */
public class QueueIdentityInfo extends Content {
    QueueIdentityInfo() {
        super("queue");
    }

    public QueueIdentityInfo queueName(String queueName) {
        put("queueName", queueName);
        return this;
    }
}
