/*
 * Holds the period a till reading covers, which is either a chosen session or a from/to date
 * range, along with the site, the till and an action-required-orders flag. The selected session is
 * kept in an observable property so that UI code can listen for changes, while the dates and ids
 * are plain fields. The constructor pulls dependencies from the application injection context.
 * toString turns the period into a label, and clone copies every value into a fresh model.
 */
package co.lorvelin.pos.ui.till.reading;

import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.utils.DateUtil;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class SessionDateSelectionModel {
	/**
	 * Each model gets its own property object, so a listener bound here never sees changes made to
	 * a clone.
	 */
	private SimpleObjectProperty<Session> selectedSession = new SimpleObjectProperty<Session>();
	private Date selectedFromDate;
	private Date selectedToDate;
	private int siteId;
	private int tillId;

	public SimpleObjectProperty<Session> selectedSessionProperty() {
		return selectedSession;
	}

	public Session getSelectedSession() {
		return this.selectedSession.get();
	}

	public void setSelectedSession(Session selectedSession) {
		this.selectedSession.set(selectedSession);
	}

	public Date getSelectedFromDate() {
		return selectedFromDate;
	}

	public void setSelectedFromDate(Date selectedFromDate) {
		this.selectedFromDate = selectedFromDate;
	}

	public Date getSelectedToDate() {
		return selectedToDate;
	}

	public void setSelectedToDate(Date selectedToDate) {
		this.selectedToDate = selectedToDate;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getTillId() {
		return tillId;
	}

	public void setTillId(int tillId) {
		this.tillId = tillId;
	}

	/**
	 * Injection needs AbstractApplication.context to be set before any model is built; i18NService
	 * is only used by toString.
	 */
	public SessionDateSelectionModel() {
		AbstractApplication.context.injectMembers(this);
	}

	@Inject
	I18NService i18NService;

	/**
	 * A session takes priority over the date fields. An open end, meaning no session end or no
	 * to-date, reads as the localized "Now", giving labels such as "start - Now".
	 */
	@Override
	public String toString() {
		String toreturn = "";
		if (getSelectedSession() != null) {
			toreturn = toreturn + DateUtil.formatDateTimeWithoutYear(getSelectedSession().getSessionStart()) + " - ";
			if (getSelectedSession().getSessionEnd() != null) {
				toreturn = toreturn + DateUtil.formatDateTimeWithoutYear(getSelectedSession().getSessionEnd());
			} else {
				toreturn = toreturn + i18NService.getMessageForPos("Now");
			}
		} else {
			toreturn = toreturn + DateUtil.formatDateTimeWithoutYear(selectedFromDate) + " - ";
			if (selectedToDate != null) {
				toreturn = toreturn + DateUtil.formatDateTimeWithoutYear(selectedToDate);
			} else {
				toreturn = toreturn + i18NService.getMessageForPos("Now");
			}
		}
		return toreturn;
	}

	private boolean isNeedActionOrders = false;

	public boolean isNeedActionOrders() {
		return isNeedActionOrders;
	}

	public void setNeedActionOrders(boolean isNeedActionOrders) {
		this.isNeedActionOrders = isNeedActionOrders;
	}

	/**
	 * Builds the copy through the constructor, so it is injected again. The Session object and the
	 * Date objects are shared with the original, not duplicated.
	 */
	@Override
	public SessionDateSelectionModel clone() {
		SessionDateSelectionModel newModel = new SessionDateSelectionModel();
		newModel.setSelectedSession(selectedSession.get());
		newModel.setSelectedFromDate(selectedFromDate);
		newModel.setSelectedToDate(selectedToDate);
		newModel.setSiteId(siteId);
		newModel.setTillId(tillId);
		newModel.setNeedActionOrders(isNeedActionOrders);
		return newModel;
	}

}
