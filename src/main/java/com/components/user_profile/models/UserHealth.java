/*
 * Holds one health reading as an int type, a unit and a boxed value. The empty constructor leaves
 * type 0 and unit and value null, so callers must allow a null value.
 */
package com.components.user_profile.models;

public class UserHealth {
    private int type;
    private String unit;
    private Double value;

    public UserHealth() {
    }

    public UserHealth(String unit, Double value, int type) {
        this.unit = unit;
        this.value = value;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public Double getValue() {
        return value;
    }
}
