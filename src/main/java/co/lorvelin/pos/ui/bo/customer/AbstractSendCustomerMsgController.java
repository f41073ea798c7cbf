package co.lorvelin.pos.ui.bo.customer;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The common part of the screens that send a message to a list of customers: the recipients
 * table (a tick box, code, name, mobile and email per customer) under the screen's own controls,
 * and the send button. Members are injected on construction, before the FXML is loaded.
 */
public abstract class AbstractSendCustomerMsgController {

	protected static final Logger LOGGER = LogManager.getLogger(AbstractSendCustomerMsgController.class);

	@Inject
	protected I18NService i18NService;

	@Resource(name = "AbstractListingTable")
	protected AbstractListingTable<PromoCustomerDetail> customerPrevTable;

	@FXML
	protected VBox rootVBox;

	@FXML
	protected GridPane includeGridPane;

	@FXML
	protected Button sendMsgButton;

	/**
	 * The customers the screen was opened for; the table lists those a message can go to.
	 */
	protected final List<ObservableCustomerBean> mainCustomerList = new ArrayList<>();

	protected ListingTableColumn<PromoCustomerDetail, String> mobileCol;
	protected ListingTableColumn<PromoCustomerDetail, String> emailCol;

	public AbstractSendCustomerMsgController() {
		AbstractApplication.context.injectMembers(this);
	}

	/**
	 * Builds the recipients table and puts it at the bottom of rootVBox; call from initialize.
	 */
	protected void fxmlInit() {
		customerPrevTable.addColumn("", "isSelect", column -> new CheckBoxTableCell<>(), true, 5);
		customerPrevTable.addColumn(i18NService.getMessageForPos("customer.code"), "code",
				AbstractListingTable.ColumnValueType.STRING, false, 20);
		customerPrevTable.addColumn(i18NService.getMessageForPos("customer.name"), "name",
				AbstractListingTable.ColumnValueType.STRING, false, 30);
		mobileCol = customerPrevTable.addColumn(i18NService.getMessageForPos("customer.mobile"), "mobile",
				AbstractListingTable.ColumnValueType.STRING, false, 20);
		emailCol = customerPrevTable.addColumn(i18NService.getMessageForPos("customer.email"), "email",
				AbstractListingTable.ColumnValueType.STRING, false, 25);
		VBox.setVgrow(customerPrevTable, Priority.ALWAYS);
		rootVBox.getChildren().add(customerPrevTable);
	}

	protected Window getWindow() {
		return UiUtils.getWindowContainer(rootVBox);
	}
}
