/*
 * Mutable bean for a session period tied to a licenseId, with a start and an optional end;
 * toString renders the period as text.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Session {
	private Integer sessionId;

    private Integer licenseId;

    private Date sessionStart;

    private Date sessionEnd;

    public Integer getSessionId() {
		return sessionId;
	}

	public void setSessionId(Integer sessionId) {
		this.sessionId = sessionId;
	}

	public Integer getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(Integer licenseId) {
		this.licenseId = licenseId;
	}

	public Date getSessionStart() {
		return sessionStart;
	}

	public void setSessionStart(Date sessionStart) {
		this.sessionStart = sessionStart;
	}

	public Date getSessionEnd() {
		return sessionEnd;
	}

	public void setSessionEnd(Date sessionEnd) {
		this.sessionEnd = sessionEnd;
	}

	/**
	 * Uses a fixed year/month/day 24-hour pattern when the JVM default locale equals Locale.CHINA,
	 * otherwise that locale's SHORT date and time style; sessionStart must be set because it is
	 * always formatted.
	 */
	@Override
	public String toString() {
        String toReturn = "";
        // A new formatter is built on each call, so no DateFormat instance is shared between calls
        // or threads.
        DateFormat df;
        if (Locale.getDefault().equals(Locale.CHINA)) {
           df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        } else {
           df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        }
        
        toReturn += df.format(getSessionStart()) + " - ";
        // An open session with no end yet finishes the text with "Now" in place of a second
        // timestamp.
        if (getSessionEnd() != null)
           toReturn += df.format(getSessionEnd());
        else
           toReturn += "Now";

        return toReturn;
     }
}
