package co.lorvelin.pos.ui.bo.customer;

import co.lorvelin.pos.persistence.dao.bean.RfmCriteria;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.time.LocalDate;

import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;

import javax.inject.Inject;

/**
 * The RFM filter pane (RfmFilter.fxml): the site, the sales period, and the ranges of the number
 * of orders and of the average order value. A range field left blank or not a number keeps the
 * criteria's default bound.
 */
public class RfmFilterController {

	@Inject
	CombboxFillService combboxFillService;

	@FXML
	ComboBox<Site> siteComboBox;

	@FXML
	DatePicker fromDatePicker;

	@FXML
	DatePicker toDatePicker;

	@FXML
	TextField minNumOfOrderTextField;

	@FXML
	TextField maxNumOfOrderTextField;

	@FXML
	TextField minAverageOrderValueTextField;

	@FXML
	TextField maxAverageOrderValueTextField;

	public RfmFilterController() {
		AbstractApplication.context.injectMembers(this);
	}

	/**
	 * Starts on the POS site and the year up to today.
	 */
	@FXML
	private void initialize() {
		combboxFillService.populateSiteCombobox(siteComboBox);
		toDatePicker.setValue(LocalDate.now());
		fromDatePicker.setValue(LocalDate.now().minusYears(1));
	}

	/**
	 * The site id is -1 when no site is selected.
	 */
	public RfmCriteria getCriteria() {
		RfmCriteria criteria = new RfmCriteria();
		Site site = siteComboBox.getValue();
		criteria.setSiteId(site == null || site.getSiteId() == null ? -1 : site.getSiteId());
		criteria.setFrom(DateUtil.getDate(fromDatePicker.getValue()));
		criteria.setTo(DateUtil.getDate(toDatePicker.getValue()));
		criteria.setMinNumOfOrder(NumberUtil.getInteger(minNumOfOrderTextField.getText()));
		criteria.setMaxNumOfOrder(NumberUtil.getInteger(maxNumOfOrderTextField.getText()));
		criteria.setMinAverageOrderValue(NumberUtil.getBigDecimal(minAverageOrderValueTextField.getText()));
		criteria.setMaxAverageOrderValue(NumberUtil.getBigDecimal(maxAverageOrderValueTextField.getText()));
		return criteria;
	}
}
