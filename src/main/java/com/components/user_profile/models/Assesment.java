/*
 * Holds an assessment's name, icon and result text; with no setters, the private fields can only
 * be filled reflectively.
 */
package com.components.user_profile.models;

public class Assesment {
    private String name;
    private String icon;
    private String result;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getResult() {
        return result;
    }
}
