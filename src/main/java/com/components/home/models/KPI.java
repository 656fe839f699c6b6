/*
 * Holds one KPI record as a mutable bean, filled field by field through setters after the
 * no-argument constructor and read back through the matching getters.
 */
package com.components.home.models;

public class KPI {

    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    int id;
    String title;
    int progress;
    int units;
    double salary_total;
    double time_spent;
    double per_min;
    double ct;
    double cpt;


    /**
     * Leaves every field at its Java default: 0 for the ints, 0.0 for the doubles and null for
     * title.
     */
    public KPI() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Setters store values as given, with no range checks, so progress or units may be negative or
     * exceed any limit.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public double getSalary_total() {
        return salary_total;
    }

    public void setSalary_total(double salary_total) {
        this.salary_total = salary_total;
    }

    public double getTime_spent() {
        return time_spent;
    }

    public void setTime_spent(double time_spent) {
        this.time_spent = time_spent;
    }

    public double getPer_min() {
        return per_min;
    }

    public void setPer_min(double per_min) {
        this.per_min = per_min;
    }

    public double getCt() {
        return ct;
    }

    public void setCt(double ct) {
        this.ct = ct;
    }

    public double getCpt() {
        return cpt;
    }

    public void setCpt(double cpt) {
        this.cpt = cpt;
    }
}
