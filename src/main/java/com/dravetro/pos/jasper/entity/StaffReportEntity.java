/*
 * Holds the staff member's name shown on a transaction document.
 */
package com.dravetro.pos.jasper.entity;

public class StaffReportEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
