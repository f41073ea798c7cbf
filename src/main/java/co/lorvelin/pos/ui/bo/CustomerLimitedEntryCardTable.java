/*
 * Shows a customer's limited entry cards in a listing table with card name, offered item, uses
 * left and valid-to date, and lets staff act on them. The uses-left cell carries a minus button
 * that, once confirmed, records a fully paid cash sale of the offered item for the stored customer
 * through TransactionService, reloads the rows and may open a line attribute editor for the new
 * transaction. The valid-to column accepts edits; a confirmed change is written through
 * LimitedEntryCardService, and registered EditCommit handlers are then run.
 * displayLimitedEntryCardInfo must be called first, because it sets the customerId that the
 * deduction sale uses.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.dao.bean.CustomerLimitedEntryCardDetail;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TransactionLineAttributeEditor;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CustomerLimitedEntryCardTable extends AbstractListingTable<CustomerLimitedEntryCardDetail> {
    @Inject
    LimitedEntryCardService limitedEntryCardService;
    @Inject
    I18NService i18NService;
    @Inject
    TransactionService transactionService;
    @Inject
    PosPropertyService posPropertyService;
    @Inject
    LicenseService licenseService;
    @Inject
    UiControlService uiControlService;
    /**
     * Two editor instances are held, one for the till and one for the back office; the deduct
     * handler picks one with UiUtils.isInBo and sets owners on both.
     */
    @Resource(name = "TillTransactionLineAttributeEditor")
    TransactionLineAttributeEditor transactionLineAttributeEditor;
    @Resource(name = "BoTransactionLineAttributeEditor")
    TransactionLineAttributeEditor boTransactionLineAttributeEditor;

    /**
     * Builds its label and button lazily on the first non-empty update and then reuses them as
     * JavaFX recycles the cell across rows.
     */
    class QuantityCell extends TableCell<CustomerLimitedEntryCardDetail, BigDecimal> {
        HBox hbox;
        Label label;

        /**
         * The press handler reads the row item when pressed, not when built, so a recycled cell
         * always acts on the row it currently shows.
         */
        private void initialUi() {
            hbox = new HBox();
            hbox.setAlignment(Pos.CENTER_LEFT);
            hbox.setSpacing(10);
            label = new Label();
            hbox.getChildren().add(label);
            HBox pane = new HBox();
            hbox.getChildren().add(pane);
            FontAwesomeIconView btn = new FontAwesomeIconView(FontAwesomeIcon.MINUS_CIRCLE);
            pane.getChildren().add(btn);
            btn.setStyleClass("till-remove-line-glyph-icon");
            // Deducts one use of the card by recording a fully paid sale of the offered item
            pane.setOnMousePressed(e -> {
                // Disabling the pane blocks repeat presses while dialogs and the sale run; it is
                // enabled again at the end of the handler whatever the answer, since exceptions
                // are caught inside.
                pane.setDisable(true);
                String content = i18NService.getMessageForPos("LimitedEntryCard.DeductOnce");
                CustomerLimitedEntryCardDetail item = getTableRow().getItem();
                // The "{a}" placeholder in the confirmation text is replaced with the offered
                // item's name.
                content = content.replace("{a}", item.getArticleName());
                if (DialogHelper.displayYesNoDialog(content, UiUtils.getWindowContainer(CustomerLimitedEntryCardTable.this))) {
                    // The current staff is kept so it can be restored afterwards, because the
                    // back-office branch swaps in the back-office staff for the sale.
                    Staff signedInStaff = transactionService.getSignedInStaff();
                    try {
                        if (UiUtils.isInBo(CustomerLimitedEntryCardTable.this)) {
                            // Pending changes are saved before a new transaction is started, so
                            // they are not lost.
                            if (transactionService.getTransactionModel().isHasUnsavedChange()) {
                                transactionService.save();
                            }
                            transactionService.setSignedInStaff(posPropertyService.signedInBoStaffProperty().get());
                        }
                        transactionService.startNewTransaction(TransactionType.SALES);
                        // customerId comes from the last displayLimitedEntryCardInfo call and
                        // links the sale to that customer.
                        transactionService.getTransactionModel().setObjectId(customerId);
                        transactionService.addItem(item.getArticleId());
                        // Settles the whole sale in cash under the POS license id, the current
                        // staff id, an empty string and the default currency.
                        transactionService.paidInFull(PaymentType.CASH, null, licenseService.getPosLicenseId(), transactionService.getSignedInStaffId(), "", licenseService.getPosDefaultCurrency());
                        // Staff is restored only when someone was signed in before; a null value
                        // is not written back.
                        if (signedInStaff != null) {
                            transactionService.setSignedInStaff(signedInStaff);
                        }
                        // Reloading the rows makes the uses-left column reflect the sale just
                        // recorded.
                        displayLimitedEntryCardInfo(customerId);
                        TransactionLineAttributeEditor attribEditor = transactionLineAttributeEditor;
                        if (UiUtils.isInBo(CustomerLimitedEntryCardTable.this)) {
                            attribEditor = boTransactionLineAttributeEditor;
                        }
                        // The editor is shown only when setTransHdrId accepts the new
                        // transaction's header id.
                        if (attribEditor.setTransHdrId(transactionService.getTransactionModel().getTransactionHdrId())) {
                            // Owners are set once, on first use: the till stage for the till
                            // editor and the back-office stage for the other.
                            if (transactionLineAttributeEditor.getOwner() == null) {
                                transactionLineAttributeEditor.setOwner(uiControlService.getTillStage());
                            }
                            if (boTransactionLineAttributeEditor.getOwner() == null) {
                                boTransactionLineAttributeEditor.setOwner(uiControlService.getBoStage());
                            }
                            attribEditor.setAlwaysOnTop(true);
                            // showAndWait blocks until the editor closes; it is skipped if the
                            // editor is already open.
                            if (!attribEditor.isShowing()) {
                                attribEditor.showAndWait();
                            }
                        }
                    } catch (Exception e2) {
                        // On any failure the saved staff is put back before the error dialog, so a
                        // partial sale does not leave the back-office staff signed in.
                        if (signedInStaff != null) {
                            transactionService.setSignedInStaff(signedInStaff);
                        }
                        DialogHelper.displayErrorDialog(e2, UiUtils.getWindowContainer(CustomerLimitedEntryCardTable.this));
                    }
                }
                pane.setDisable(false);
            });
        }

        @Override
        public void updateItem(BigDecimal item, boolean empty) {
            super.updateItem(item, empty);
            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
                if (label == null) {
                    initialUi();
                }
                label.setText(NumberUtil.getLeastDecimalString(item));
                setGraphic(hbox);
            }
        }
    };

    /**
     * Callback run after a valid-to edit is handled, letting owners refresh dependent views.
     */
    public static interface EditCommit {
        void handleCommit();
    }

    /**
     * Handlers run in the order they were added.
     */
    List<EditCommit> listner = new ArrayList<>();

    public void addEditCommitListner(EditCommit handler) {
        listner.add(handler);
    }

    /**
     * Customer whose cards are shown; null leaves the table empty.
     */
    Long customerId;

    /**
     * Sets up the four columns after injection; only the valid-to column gets an edit-commit
     * handler, and the uses-left column uses QuantityCell for its button.
     */
    @PostConstruct
    private void postConstruct() {
        setId("CUSTOMER_CENTER_LIMITED_ENTRY_CARD_TABLE");
        setMaxWidth(Double.MAX_VALUE);
        addColumn(i18NService.getMessageForPos("LimitedEntryCard.Name"), "cardName", ColumnValueType.STRING, false, 20);
        addColumn(i18NService.getMessageForPos("LimitedEntryCard.OfferItem"), "articleName", ColumnValueType.STRING, false, 20);
        Callback<TableColumn<CustomerLimitedEntryCardDetail, BigDecimal>, TableCell<CustomerLimitedEntryCardDetail, BigDecimal>> quantityCellFactory = new Callback<TableColumn<CustomerLimitedEntryCardDetail, BigDecimal>, TableCell<CustomerLimitedEntryCardDetail, BigDecimal>>() {
            @Override
            public TableCell<CustomerLimitedEntryCardDetail, BigDecimal> call(TableColumn<CustomerLimitedEntryCardDetail, BigDecimal> p) {
                return new QuantityCell();
            }
        };
        addColumn(i18NService.getMessageForPos("LimitedEntryCard.Left"), "quantity", quantityCellFactory, false, 10);
        ListingTableColumn<CustomerLimitedEntryCardDetail, Date> dateColumn = addColumn(i18NService.getMessageForPos("LimitedEntryCard.ValidTo"), "validTo", ColumnValueType.DATE, true, 20);
        dateColumn.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<CustomerLimitedEntryCardDetail, Date>>() {
            @Override
            public void handle(TableColumn.CellEditEvent<CustomerLimitedEntryCardDetail, Date> t) {
                // Null events or values and edits landing on the same day are ignored, so picking
                // the same date does nothing.
                if (t != null && t.getNewValue() != null && !DateUtil.isSameDay(t.getOldValue(), t.getNewValue())) {
                    boolean change = true;
                    // A date before now gets its own warning text; either way the user must
                    // confirm before the card is updated.
                    if (t.getNewValue().before(new Date())) {
                        change = DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("LimitedEntryCard.ChangeValidToOldDate"), UiUtils.getWindowContainer(CustomerLimitedEntryCardTable.this));
                    } else {
                        change = DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("LimitedEntryCard.ChangeValidTo"), UiUtils.getWindowContainer(CustomerLimitedEntryCardTable.this));
                    }
                    if (change) {
                        limitedEntryCardService.updateCardValidDate(t.getRowValue().getCustomerLoyaltyId(), t.getNewValue());
                    }

                    // Handlers run after any real date change, whether or not the user confirmed
                    // it.
                    for (EditCommit handler : listner) {
                        handler.handleCommit();
                    }

                }

            }
        });
    }


    /**
     * Stores the id, clears the rows and loads the available card details; with a null id the
     * table stays empty.
     */
    public void displayLimitedEntryCardInfo(Long customerId) {
        this.customerId = customerId;
        getItems().clear();
        if (customerId != null) {
            setItems(limitedEntryCardService.getAvailbleCardDetail(customerId));
        }
    }
}
