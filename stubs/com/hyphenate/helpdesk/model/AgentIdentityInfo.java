package com.hyphenate.helpdesk.model;

/** Stand-in for the Easemob customer-service SDK's agent routing info (the SDK is not served). */
public class AgentIdentityInfo extends Content {
    AgentIdentityInfo() {
        super("agent");
    }

    public AgentIdentityInfo agentName(String agentName) {
        put("agentName", agentName);
        return this;
    }
}
