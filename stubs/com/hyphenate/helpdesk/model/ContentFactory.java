package com.hyphenate.helpdesk.model;

/** Stand-in for the Easemob customer-service SDK's content factory (the SDK is not served). */
public class ContentFactory {
    public static VisitorInfo createVisitorInfo(String json) {
        return new VisitorInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(String json) {
        return new QueueIdentityInfo();
    }

    public static AgentIdentityInfo createAgentIdentityInfo(String json) {
        return new AgentIdentityInfo();
    }
}
