/*
 * Holds the parts of a postal address for report templates and can join them into one line for
 * display.
 */
package com.dravetro.pos.jasper.entity;

import org.apache.commons.lang3.StringUtils;

public class AddressReportEntity {

    private String line1;
    private String line2;
    private String state;
    private String postCode;
    private String country;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The address on one line: the parts that are not blank, joined by ", ".
     */
    public String getString() {
        StringBuilder sb = new StringBuilder();
        // Parts are taken in a fixed order: line1, line2, state, postCode, country.
        for (String part : new String[] { line1, line2, state, postCode, country }) {
            // Null, empty and whitespace-only parts are skipped, e.g. line1 "1 High St", blank
            // line2, null state, postCode "2000" and country "AU" give "1 High St, 2000, AU".
            if (StringUtils.isNotBlank(part)) {
                // The separator goes only between kept parts, never before the first.
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                // Kept parts are appended untrimmed, so their own spaces remain.
                sb.append(part);
            }
        }
        // All parts blank gives an empty string, not null.
        return sb.toString();
    }
}
