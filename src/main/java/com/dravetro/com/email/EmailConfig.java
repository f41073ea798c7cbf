/*
 * Holds the recipients, subject, HTML body, optional blind copies and inline images of one mail,
 * which EmailHelper reads to build a MIME message.
 */
package com.dravetro.com.email;

import java.io.File;
import java.util.Map;

/**
 * One HTML mail. The inline images are keyed by the content id the HTML refers to as "cid:<id>".
 */
public class EmailConfig {

    private String[] toAddr;
    /**
     * Null until set; EmailHelper then adds no Bcc header.
     */
    private String[] bccAddr;
    private String title;
    private String content;
    /**
     * Null means no inline images; otherwise each file is attached under its key.
     */
    private Map<String, File> inLineImageMap;

    /**
     * Bcc addresses and inline images are not taken here and stay null until their setters are
     * called.
     */
    public EmailConfig(String[] toAddr, String title, String content) {
        this.toAddr = toAddr;
        this.title = title;
        this.content = content;
    }

    public String[] getToAddr() {
        return toAddr;
    }

    public String[] getBccAddr() {
        return bccAddr;
    }

    public void setBccAddr(String[] bccAddr) {
        this.bccAddr = bccAddr;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, File> getInLineImageMap() {
        return inLineImageMap;
    }

    public void setInLineImageMap(Map<String, File> inLineImageMap) {
        this.inLineImageMap = inLineImageMap;
    }
}
