package com.hyphenate.helpdesk.model;

/** Stand-in for the Easemob customer-service SDK's robot menu (the SDK is not served): its items. */
public class RobotMenuInfo {
    public static class Item {
        private final String name;

        public Item(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
