/*
 * Builds and saves the staff commission dialog for a sales transaction. setTransHdrId loads the
 * transaction lines and runs in one of two modes. When the bind-staff preference is on, each
 * eligible line gets one staff choice in a property sheet. Otherwise each commission header of a
 * line gets rows of staff plus an amount or percentage share, and saved commission is put back
 * into them. That call fills itemMap or commissionItemMap, commissionSettings and objectId, which
 * saveCommission reads later, so it must run first. Key handlers keep each header's rows adding up
 * to its reward or to 100 percent; saveCommission rewrites commission through the calculator and
 * hides the window.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.dao.bean.StaffCommissionEditBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.StaffMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.StaffExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.DbI18NService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionPaymentService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.AttributeEditorController.AttributePropertyItem;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.BooleanUtil;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.commission.CommissionCalculator;
import com.dravetro.pos.commission.SalesEntity;
import com.dravetro.pos.commission.SalesEntityMapper;
import com.dravetro.pos.commission.setting.CalculatedReward;
import com.dravetro.pos.commission.setting.CommissionSplitType;
import com.dravetro.pos.commission.setting.Setting;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.controlsfx.control.PropertySheet;
import org.controlsfx.control.PropertySheet.Item;
import org.controlsfx.property.editor.Editors;
import org.controlsfx.property.editor.PropertyEditor;

public class TransactionLineAttributeController {

    /**
     * initialize wires this button to saveCommission. saveCommission and setTransHdrId also use it
     * to find the window to hide or to parent an error dialog.
     */
    @FXML
    public Button saveButton;
    @FXML
    AnchorPane anchorPane;
    @FXML
    ScrollPane scrollPane;
    @FXML
    VBox rootPane;
    @Inject
    AttributeService attributeService;
    @Inject
    CommissionDao commissionDao;
    @Inject
    TransactionService transactionService;
    @Inject
    StaffService staffService;
    @Inject
    DbI18NService dbI18nService;
    @Inject
    I18NService i18nService;
    @Inject
    DomainDataService domainDataService;
    @Inject
    LicenseService licenseService;
    @Inject
    CommissionCalculator commissionCalculator;
    @Inject
    TransactionLineMapper transactionLineMapper;

    /**
     * Maps a transaction line id to its split rows, holding every row of every header on that line
     * in the order they were added. setTransHdrId rebuilds it, the key handlers add and remove
     * rows, and saveCommission walks it.
     */
    HashMap<Long, List<CommissionUiControl>> commissionItemMap = new HashMap<>();
    /**
     * Maps a transaction line id to its property sheet items. Bind mode puts a single
     * StaffCommissionPropertyItem per eligible line.
     */
    HashMap<Long, ObservableList<Item>> itemMap = new HashMap<>();
    @Inject
    PosConfigService posConfigService;
    @Inject
    ArticleService articleService;
    @Inject
    TransactionPaymentService transactionPaymentService;
    @Inject
    UiResourceService uiResourceService;
    @Inject
    LimitedEntryCardService limitedEntryCardService;
    @Inject
    SiteService siteService;

    @Inject
    NotificationService notificationService;

    @Inject
    StaffMapper staffMapper;
    private boolean hasSaved = false;
    /**
     * Object id of the loaded transaction header. getSalesEntity uses it to check limited card
     * redemption, and it skips that check while the id is null.
     */
    private Long objectId = null;

    /**
     * One line's staff choice in bind mode. The value holds the Staff picked in the choice editor,
     * or the blank Staff that has no id.
     */
    public class StaffCommissionPropertyItem implements Item {
        private String name;
        /**
         * getObservableValue exposes this property so the sheet's editor can follow and change the
         * chosen staff.
         */
        private SimpleObjectProperty<Object> value = new SimpleObjectProperty<Object>();
        /**
         * Id of the attribute value that recorded the staff already awarded on the line; it is set
         * only when setTransHdrId prefills the choice.
         */
        private Long attributeValueId;
        /**
         * Every commission header eligible for the line. The editor factory lists staff for these
         * headers, and saveCommission clears each one but rewards only the header that equals the
         * chosen staff's commission header.
         */
        private List<Integer> attributeHdrId;

        public StaffCommissionPropertyItem(String name, List<Integer> attributeHdrId) {
            this.name = name;
            this.attributeHdrId = attributeHdrId;
        }

        /**
         * The editor factory set in setTransHdrId builds a choice editor for every item without
         * consulting this type.
         */
        @Override
        public Class<?> getType() {
            return AttributeService.ValueType.DECIMAL_TWO_FRACTION.getValueClass();
        }

        @Override
        public String getCategory() {
            return null;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public Object getValue() {
            return value.getValue();
        }

        @Override
        public void setValue(Object value) {
            this.value.set(value);
        }

        @Override
        public Optional<ObservableValue<? extends Object>> getObservableValue() {
            return Optional.of(value);
        }

        public Long getAttributeValueId() {
            return attributeValueId;
        }

        public void setAttributeValueId(Long attributeValueId) {
            this.attributeValueId = attributeValueId;
        }

        public List<Integer> getAttributeHdrId() {
            return attributeHdrId;
        }

        public void setAttributeHdrId(List<Integer> attributeHdrId) {
            this.attributeHdrId = attributeHdrId;
        }

    }

    @FXML
    private void initialize() {
        rootPane.prefWidthProperty().bind(scrollPane.widthProperty().subtract(5));
        // Staff listed in ignore-staff.txt are left out of the commission staff choices
        File ignoreStaff = new File("ignore-staff.txt");
        if (ignoreStaff.exists()) {
            try {
                // The file is read as GB2312, and names may be split by ASCII or full-width
                // commas, each trimmed. For example "A, B，C" gives A, B and C.
                String staff = FileUtils.readFileToString(ignoreStaff, "GB2312");
                List<String> staffNames = new ArrayList<>();
                for (String s : staff.split("[,，]")) {
                    staffNames.add(s.trim());
                }
                StaffExample staffExample = new StaffExample();
                // Staff are matched on display name, and names that match no staff add nothing.
                // Only the split mode staff list in setTransHdrId is filtered by staffToIgnore. A
                // read failure is printed and the ignore list stays empty.
                staffExample.createCriteria().andDisplayNameIn(staffNames);
                for (Staff s : staffMapper.selectByExample(staffExample)) {
                    staffToIgnore.add(s.getStaffId());
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        saveButton.setOnAction(e -> {
            saveCommission();
        });
    }

    public void saveCommission() {
        // Any field still marked by a key handler as over its total blocks the whole save, so
        // nothing is cleared or written.
        if (UiUtils.getNode(rootPane, ".commission-error") != null) {
            DialogHelper.displayErrorDialog(i18nService.getMessageForPos("Commission.Ex6"), UiUtils.getWindowContainer(rootPane));
            return;
        }
        try {
            HashMap<Integer, Staff> commissionStaff = new HashMap<Integer, Staff>();

            // Split rows are kept in commissionItemMap, the bind mode's sheet items in itemMap.
            HashSet<Long> transLineIds = new HashSet<>(commissionItemMap.keySet());
            transLineIds.addAll(itemMap.keySet());
            // The union lets a line that appears in both maps go through both branches in one
            // pass.
            for (Long transLineId : transLineIds) {
                if (commissionItemMap.containsKey(transLineId)) {
                    // Each header is cleared at most once per line, before its first row is saved.
                    // A header's later rows therefore add to the commission saved by its earlier
                    // rows.
                    List<Integer> commissionAttribHdrIdHasCleared = new ArrayList<>();
                    // Records every header seen on the line, duplicates included. After the loop
                    // it tells removeUnrelatedCommission which headers still belong to the line.
                    List<Integer> commissionAttribHdrIdProcessed = new ArrayList<>();
                    for (CommissionUiControl commissionUiControl : commissionItemMap.get(transLineId)) {
                        int attribHdrId = commissionUiControl.attributeHdrId;
                        commissionAttribHdrIdProcessed.add(attribHdrId);
                        if (!commissionAttribHdrIdHasCleared.contains(attribHdrId)) {
                            commissionCalculator.clearExistingCommission(transLineId, attribHdrId);
                            commissionAttribHdrIdHasCleared.add(attribHdrId);
                        }
                        ComboBox<Staff> staffComboBox = (ComboBox<Staff>) UiUtils.getNode(commissionUiControl.control,
                            "#STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX");
                        Staff staff = staffComboBox.getValue();
                        Integer staffId = null;
                        // The blank Staff entry has no id. Its row saves nothing, though its
                        // header has already been cleared above.
                        if (staff != null && staff.getStaffId() != null) {
                            staffId = staff.getStaffId();
                        }
                        if (staffId != null) {
                            BigDecimal splitAmount = BigDecimal.ZERO;
                            TextField amtField =
                                (TextField) UiUtils.getNode(commissionUiControl.control, "#STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD");
                            if (amtField != null) {
                                // Text that does not parse, such as an empty field, leaves the
                                // amount at zero.
                                try {
                                    splitAmount = new BigDecimal(amtField.getText());
                                } catch (Exception e) {
                                }
                            }
                            // addTextField leaves out the amount field only when the split type is
                            // NONE, so one staff takes the whole calculated reward.
                            if (amtField == null) {
                                saveFullReward(transLineId, staffId, attribHdrId);
                            } else {
                                BigDecimal splitPercentage = BigDecimal.ZERO;
                                TextField percField =
                                    (TextField) UiUtils.getNode(commissionUiControl.control, "#STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD");

                                // Amount split. The percentage recorded is this row's share of all
                                // amounts entered on the line for the same header. For example, 6
                                // and 4 give 60 and 40. It stays zero when nothing was entered.
                                if (percField == null) {
                                    BigDecimal totalEnteredAmt = getTotalEnteredAmount(transLineId, attribHdrId);
                                    if (totalEnteredAmt != null && !NumberUtil.isZero(totalEnteredAmt)) {
                                        // The quotient is kept to 30 decimal places before scaling
                                        // to percent. For example, 6 of a total of 10 gives 0.6
                                        // and then 60.
                                        splitPercentage = splitAmount.divide(totalEnteredAmt, 30, RoundingMode.HALF_UP);
                                        splitPercentage = splitPercentage.multiply(NumberUtil.BIG_DECIMAL_HUNDRED);
                                    }
                                } else {
                                    // Percentage split: the typed percentage is taken as it
                                    // stands, not recomputed from the amounts.
                                    splitPercentage = NumberUtil.getLeastDecimal(percField.getText());
                                }
                                SalesEntity salesEntity = getSalesEntity(transLineId);
                                if (percField == null) {
                                    // Amount split: the typed amount is saved as the commission,
                                    // with no bonus, along with its computed share.
                                    commissionCalculator.saveCommission(transLineId, staffId, attribHdrId, splitAmount, BigDecimal.ZERO,
                                        splitPercentage);
                                } else {
                                    // commissionSettings is filled only in split mode of
                                    // setTransHdrId, so every header seen here has a cached
                                    // setting.
                                    Setting setting = commissionSettings.get(attribHdrId);
                                    // A percentage split with more than one trigger and reward
                                    // recomputes commission on a scaled sale instead of splitting
                                    // a fixed amount.
                                    if (setting.getCommissionSplitType() == CommissionSplitType.PERCENTAGE
                                        && setting.getTriggerAndRewards().size() > 1) {
                                        // Each figure is scaled by the row's share. For example,
                                        // at 40 percent a quantity of 2 becomes 0.8 and a sale
                                        // price of 50 becomes 20. Dividing exactly by 100 always
                                        // terminates, so no scale is needed.
                                        salesEntity.setQuantity(salesEntity.getQuantity().multiply(splitPercentage)
                                            .divide(NumberUtil.BIG_DECIMAL_HUNDRED));
                                        salesEntity.setUnitPrice(
                                            salesEntity.getUnitPrice().multiply(splitPercentage).divide(NumberUtil.BIG_DECIMAL_HUNDRED));
                                        salesEntity.setQuantityPrice(
                                            salesEntity.getQuantityPrice().multiply(splitPercentage).divide(NumberUtil.BIG_DECIMAL_HUNDRED));
                                        salesEntity.setSalePrice(
                                            salesEntity.getSalePrice().multiply(splitPercentage).divide(NumberUtil.BIG_DECIMAL_HUNDRED));

                                        // The calculator is given the scaled entity and this
                                        // staff. A null reward saves nothing for this row.
                                        CalculatedReward reward = commissionCalculator.calcCommission(salesEntity, staffId, attribHdrId);
                                        if (reward != null) {
                                            commissionCalculator.saveCommission(transLineId, staffId, attribHdrId, reward.commission,
                                                reward.targetHitBonus, splitPercentage);
                                        }
                                    } else {
                                        // A percentage split with a single trigger and reward
                                        // saves the hidden amount field, which checkSum and the
                                        // text listener filled from the percentage.
                                        commissionCalculator.saveCommission(transLineId, staffId, attribHdrId, splitAmount, BigDecimal.ZERO,
                                            splitPercentage);
                                    }
                                }
                            }

                            // Keeps the first Staff object seen for each id, and this map is what
                            // the notification receives.
                            if (!commissionStaff.containsKey(staffId)) {
                                commissionStaff.put(staffId, staff);
                            }
                        }
                    }
                    commissionCalculator.removeUnrelatedCommission(transLineId, commissionAttribHdrIdProcessed);
                }

                if (itemMap.containsKey(transLineId)) {
                    for (Item item1 : itemMap.get(transLineId)) {
                        // Bind mode: the line's headers are cleared and the chosen staff gets the
                        // reward of the header they are bound to.
                        if (item1 instanceof StaffCommissionPropertyItem) {
                            Staff staff = (Staff) item1.getValue();
                            for (Integer attribHdrId : ((StaffCommissionPropertyItem) item1).getAttributeHdrId()) {
                                commissionCalculator.clearExistingCommission(transLineId, attribHdrId);
                                // The header is boxed to a Long before the comparison. equals
                                // between a Long and an Integer is false even when the values
                                // match.
                                if (staff != null && staff.getStaffId() != null
                                    && Long.valueOf(attribHdrId).equals(staff.getCommissionAttributeHdrId())) {
                                    // Staff go into the notification map only when the calculator
                                    // actually gave a reward.
                                    if (saveFullReward(transLineId, staff.getStaffId(), attribHdrId)) {
                                        commissionStaff.put(staff.getStaffId(), staff);
                                    }
                                }
                            }
                            continue;
                        }
                        // Any other item type fails this cast and ends up in the error dialog
                        // below.
                        AttributePropertyItem item = (AttributePropertyItem) item1;

                        AttributeHdr ah = item.getAttributeHdr();
                        // Sales commission headers store the chosen staff id, or null when the
                        // blank staff is chosen.
                        if ("sales_commission".equalsIgnoreCase(ah.getCode())) {
                            Staff staff = (Staff) item.getValue();
                            Integer staffId = null;
                            if (staff != null && staff.getStaffId() != null) {
                                staffId = staff.getStaffId();
                            }
                            attributeService.saveTransactionLineAttribute(transLineId, item.getAttributeHdr().getAttributeHdrId(),
                                item.getAttributeValueId(), staffId);
                        } else {
                            Object value = null;
                            // Choice-domain headers store the id of the chosen domain entry rather
                            // than the object itself.
                            if (item.getAttributeHdr().getChoiceDomainTypeId() != null) {
                                DomainData dd = (DomainData) item.getValue();
                                value = dd.getDomainDataId();
                            } else {
                                value = item.getValue();
                            }

                            attributeService.saveTransactionLineAttribute(transLineId, item.getAttributeHdr().getAttributeHdrId(),
                                item.getAttributeValueId(), value);
                        }
                    }
                }
            }

            // The notification goes out only when the transaction held no commission before this
            // dialog opened, and only when at least one staff was rewarded.
            if (!changeTransactionCommission && !commissionStaff.isEmpty()) {
                notificationService.notify(NotificationEventType.STAFF_COMMISSION_SAVED, commissionStaff);
            }
            // runLater hides the window after the current event has finished, not in the middle of
            // the button handler.
            Platform.runLater(() -> UiUtils.getWindowContainer(saveButton).hide());
        } catch (Exception e) {
            // On any failure the dialog shows the error and the window stays open. Any clears or
            // saves made before the failure are not rolled back here.
            DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(saveButton));
        }
    }

    /**
     * Adds up the percentage fields of the rows for one header that have a staff chosen, and
     * returns the sum as a fraction of 100.
     */
    private BigDecimal getTotalEnteredPercentage(long transLineId, int attributeHdrId) {
        BigDecimal total = BigDecimal.ZERO;
        for (CommissionUiControl commissionUiControl : commissionItemMap.get(transLineId)) {
            if (commissionUiControl.attributeHdrId == attributeHdrId) {
                ComboBox<Staff> staffComboBox =
                    (ComboBox<Staff>) UiUtils.getNode(commissionUiControl.control, "#STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX");
                Staff staff = staffComboBox.getValue();
                if (staff != null && staff.getStaffId() != null) {
                    TextField percField =
                        (TextField) UiUtils.getNode(commissionUiControl.control, "#STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD");
                    if (percField != null) {
                        total = total.add(NumberUtil.getLeastDecimal(percField.getText()));
                    }
                }
            }
        }

        // Rows of 60 and 40 give 1. When nothing was entered the sum is zero, and the method
        // returns 100 instead.
        return NumberUtil.isZero(total) ? NumberUtil.BIG_DECIMAL_HUNDRED : total.divide(NumberUtil.BIG_DECIMAL_HUNDRED);
    }

    /**
     * Sums the amount fields of the rows on the line for one header that have a staff chosen.
     * Rows without an amount field add nothing.
     */
    private BigDecimal getTotalEnteredAmount(long transLineId, int attributeHdrId) {
        BigDecimal total = BigDecimal.ZERO;
        for (CommissionUiControl commissionUiControl : commissionItemMap.get(transLineId)) {
            if (commissionUiControl.attributeHdrId != attributeHdrId) {
                continue;
            }
            ComboBox<Staff> staffComboBox =
                (ComboBox<Staff>) UiUtils.getNode(commissionUiControl.control, "#STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX");
            Staff staff = staffComboBox.getValue();
            // Rows left on the blank staff are not counted, so their amounts do not dilute the
            // shares computed in saveCommission. For example, 6 and 4 with staff plus 2 without
            // give 10.
            if (staff != null && staff.getStaffId() != null) {
                TextField amtField = (TextField) UiUtils.getNode(commissionUiControl.control, "#STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD");
                if (amtField != null) {
                    total = total.add(NumberUtil.getLeastDecimal(amtField.getText()));
                }
            }
        }

        return total;
    }

    /**
     * Pairs a split row with the header it belongs to. saveCommission and the total helpers find
     * the row's combo box and fields by id inside control.
     */
    class CommissionUiControl {
        private int attributeHdrId;
        private HBox control;

        public int getAttributeHdrId() {
            return attributeHdrId;
        }

        public void setAttributeHdrId(int attributeHdrId) {
            this.attributeHdrId = attributeHdrId;
        }

        public HBox getControl() {
            return control;
        }

        public void setControl(HBox control) {
            this.control = control;
        }

    }

    /**
     * The style class a key handler puts on a split field whose header total is over its maximum.
     * saveCommission looks for it before saving.
     */
    private static final String ERROR_CSS = "commission-error";
    /**
     * Maps a header id to its commission setting. Split mode fills it, and saveCommission reads it
     * for percentage rows.
     */
    private HashMap<Integer, Setting> commissionSettings = new HashMap<>();
    /**
     * Set when setTransHdrId finds commission already saved on the transaction. It then stops
     * saveCommission from sending the saved notification.
     */
    boolean changeTransactionCommission = false;
    /**
     * Staff ids read from ignore-staff.txt in initialize. They are left out of the split mode
     * staff list but are still shown when a saved commission names them.
     */
    List<Integer> staffToIgnore = new ArrayList<>();
    /**
     * Made visible each time setTransHdrId runs.
     */
    public Node buttonPane;

    /**
     * Rebuilds the dialog for a transaction and returns whether any line has a commission header
     * to edit. It returns false for a missing header, a non-sales transaction or any failure,
     * after showing the error.
     */
    public boolean setTransHdrId(long transHdrId) {
        UiUtils.setComponentVisible(buttonPane, true);
        try {
            boolean isNeedOpen = false;
            // Reset before loading so that only saved commission on this transaction can turn off
            // the notification.
            changeTransactionCommission = false;
            TransactionHdr th = transactionService.getTransactionHdr(transHdrId);
            if (th == null) {
                return isNeedOpen;
            }
            TransactionType tt = TransactionType.getType(th.getTransactionTypeId());
            if (!tt.isSales()) {
                return isNeedOpen;
            }
            objectId = th.getObjectId();
            // Everything from a previous transaction is dropped before rebuilding, so
            // saveCommission only sees rows and items of this one.
            rootPane.getChildren().clear();
            commissionItemMap.clear();
            itemMap.clear();
            commissionSettings.clear();
            // Only the first payment's type decides which commission headers apply. With no
            // payment the type stays null.
            List<TransactionPayment> tps = transactionPaymentService.getPayment(transHdrId);
            PaymentType paymentType = null;
            if (tps != null && tps.size() > 0) {
                paymentType = PaymentType.getType(tps.get(0).getPaymentTypeId().shortValue());
            }
            List<TransactionLine> tls = transactionService.getTransactionLines(transHdrId);
            boolean useStoreCommissionSetting = commissionDao.isUseStoreCommissionSetting(licenseService.getPosSite());
            // Bind mode: each eligible line gets a single staff choice, and the staff's own
            // commission header decides the reward.
            if (BooleanUtil.isTrue(posConfigService.getPosConfig().boPreferences.bindStaffToCommissionSetting.value)) {
                ObservableList<Item> items = FXCollections.observableArrayList();
                for (TransactionLine tlm : tls) {
                    // In bind mode the site comes from the transaction's license, while split mode
                    // below asks for the POS site id.
                    List<StaffCommissionEditBean> eligibleCommissions = commissionDao.getStaffCommissionAttributeHdr(paymentType,
                        licenseService.getSiteId(th.getLicenseId()), tlm.getArticleId(), tlm.getSalePrice(), useStoreCommissionSetting);
                    if (!eligibleCommissions.isEmpty()) {
                        List<Integer> attributeHdrIds = new ArrayList<>();
                        for (StaffCommissionEditBean bean : eligibleCommissions) {
                            attributeHdrIds.add(bean.getAttributeHdr().getAttributeHdrId());
                        }

                        isNeedOpen = true;

                        String articleName = articleService.getArticle(tlm.getArticleId()).getDescription();

                        StaffCommissionPropertyItem item = new StaffCommissionPropertyItem(articleName, attributeHdrIds);
                        items.add(item);
                        // All items share one sheet, but each line also gets its own single-item
                        // list, so saveCommission can match items to their line ids.
                        ObservableList<Item> lineItems = FXCollections.observableArrayList();
                        lineItems.add(item);
                        itemMap.put(tlm.getTransactionLineId(), lineItems);

                        // Prefills the staff who already holds the line's commission. That also
                        // marks the transaction as already having commission, which turns off the
                        // save notification.
                        AttributeValue value = commissionDao.getStaffIdAwardedCommission(tlm.getTransactionLineId());
                        if (value != null && value.getIntValue() != null) {
                            Staff staff = staffService.getStaff(value.getIntValue().intValue());
                            item.setValue(staff);
                            item.setAttributeValueId(value.getAttributeValueId());
                            changeTransactionCommission = true;
                        }
                    }
                }
                PropertySheet sheet = new PropertySheet(items);
                sheet.setSearchBoxVisible(false);
                sheet.setModeSwitcherVisible(false);
                // Each item's editor lists the staff on the site for that line's headers. The
                // blank Staff at index 0 lets the user choose no one.
                sheet.setPropertyEditorFactory(new Callback<PropertySheet.Item, PropertyEditor<?>>() {
                    @Override
                    public PropertyEditor<?> call(Item param) {
                        StaffCommissionPropertyItem item = (StaffCommissionPropertyItem) param;
                        Integer siteId = licenseService.getSiteId(th.getLicenseId());
                        List<Staff> domainDatas = staffService.getStaffOnSite(siteService.getSite(siteId),
                            item.getAttributeHdrId());
                        domainDatas.add(0, new Staff());
                        return Editors.createChoiceEditor(param, domainDatas);
                    }
                });
                rootPane.getChildren().add(sheet);
                return isNeedOpen;
            }

            // Split mode: one staff list is shared by every row. Ignored staff are removed and a
            // blank Staff is added at the end for choosing no one.
            Integer siteId = licenseService.getSiteId(th.getLicenseId());
            List<Staff> domainDatas = staffService.getStaffOnSite(siteService.getSite(siteId));
            Iterator<Staff> it = domainDatas.iterator();
            while (it.hasNext()) {
                Staff staff = it.next();
                if (staffToIgnore.contains(staff.getStaffId())) {
                    it.remove();
                }
            }
            domainDatas.add(new Staff());
            for (TransactionLine tlm : tls) {
                // Lines without eligible headers get no pane and no entry in commissionItemMap.
                List<StaffCommissionEditBean> hdrs = commissionDao.getStaffCommissionAttributeHdr(paymentType,
                    licenseService.getPosSiteId(), tlm.getArticleId(), tlm.getSalePrice(), useStoreCommissionSetting);
                if (!hdrs.isEmpty()) {
                    isNeedOpen = true;
                    TitledPane titledPane = new TitledPane();
                    String articleName = articleService.getArticle(tlm.getArticleId()).getDescription();
                    titledPane.setText(articleName);
                    titledPane.setMaxWidth(800);
                    // A preferred height of -1 lets the pane take its computed height.
                    titledPane.setPrefHeight(-1);
                    rootPane.getChildren().add(titledPane);

                    VBox vbox = new VBox();
                    titledPane.setContent(vbox);
                    List<CommissionUiControl> listHBox = new ArrayList<>();
                    for (StaffCommissionEditBean hdr : hdrs) {
                        Integer attributeHdrId = hdr.getAttributeHdr().getAttributeHdrId();
                        // The setting is cached for saveCommission, which uses it to choose how
                        // percentage rows are saved.
                        Setting setting = commissionDao.getStaffCommissionSetting(attributeHdrId);
                        commissionSettings.put(attributeHdrId, setting);
                        CalculatedReward calculatedReward;
                        BigDecimal totalAmount = null;
                        // For a split header the whole reward is calculated once with staff id 0,
                        // and a null reward counts as zero. For NONE the total stays null because
                        // addTextField adds no split fields.
                        if (setting.getCommissionSplitType() != CommissionSplitType.NONE) {
                            calculatedReward =
                                commissionCalculator.calcCommission(getSalesEntity(tlm.getTransactionLineId()), 0, attributeHdrId);
                            totalAmount = calculatedReward == null ? BigDecimal.ZERO : calculatedReward.commission;
                        }
                        // Each header has its own box, so checkSum and the key handlers only sum
                        // that header's rows.
                        VBox commissionVBox = new VBox();
                        commissionVBox.setSpacing(2);
                        vbox.getChildren().add(commissionVBox);
                        List<AttributeValue> savedValue = commissionDao.getSavedCommission(attributeHdrId, tlm.getTransactionLineId());
                        // No saved commission: a single row is offered, prefilled with the whole
                        // total or with 100 percent.
                        if (CollectionUtils.isEmpty(savedValue)) {
                            HBox hbox = addTextField(attributeHdrId, commissionVBox, hdr.getAttributeHdr().getName(), setting, listHBox,
                                domainDatas, totalAmount);
                            if (hbox != null) {
                                disableControlForInvalidCommission(hbox, setting, tlm);
                            }
                        } else {
                            changeTransactionCommission = true;
                            HBox hbox = null;
                            // Saved commission is replayed one value at a time. The first value
                            // fills a new row, and each later value fills the row that running the
                            // previous row's key handler adds or refills.
                            for (int i = 0; i < savedValue.size(); i++) {
                                AttributeValue av = savedValue.get(i);
                                if (hbox == null) {
                                    hbox = addTextField(attributeHdrId, commissionVBox, hdr.getAttributeHdr().getName(), setting,
                                        listHBox, domainDatas, totalAmount);
                                } else {
                                    TextField field = null;
                                    if (setting.getCommissionSplitType() == CommissionSplitType.AMOUNT) {
                                        field = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD");
                                    } else if (setting.getCommissionSplitType() == CommissionSplitType.PERCENTAGE) {
                                        field = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD");
                                    }
                                    if (field != null) {
                                        CommissionSplitTextFieldKeyEventHandler handler =
                                            (CommissionSplitTextFieldKeyEventHandler) field.getOnKeyReleased();
                                        // The handler ignores its event, so passing null just runs
                                        // the rebalancing. It appends a row for any remainder
                                        // below the total.
                                        handler.handle(null);
                                        // The row to fill is taken as the box's last child after
                                        // the handler has run.
                                        hbox = (HBox) commissionVBox.getChildren().get(commissionVBox.getChildren().size() - 1);
                                    }
                                }
                                if (hbox != null) {
                                    disableControlForInvalidCommission(hbox, setting, tlm);
                                }
                                // The saved value's integer holds the staff id. It is selected
                                // even when that staff is not in the list.
                                setStaffComboBox(hbox, av.getIntValue().intValue());
                                if (setting.getCommissionSplitType() != CommissionSplitType.NONE) {
                                    TextField amtField = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD");
                                    try {
                                        // The saved decimal value is the commission amount shown
                                        // in the row.
                                        amtField.setText(NumberUtil.getCurrencyString(av.getDecimalValue()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                if (setting.getCommissionSplitType() == CommissionSplitType.PERCENTAGE) {
                                    final TextField amtField = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD");
                                    if (!CollectionUtils.isEmpty(setting.getTriggerAndRewards())
                                        && NumberUtil.isEqualTo(NumberUtil.BIG_DECIMAL_HUNDRED,
                                            setting.getTriggerAndRewards().get(0).getReward().getPercentage())) {
                                        try {
                                            // The percentage is the saved amount over the header
                                            // total, rounded to two places before multiplying. For
                                            // example, 30 of 120 gives 0.25 and then 25. A zero
                                            // total throws, and the error is only printed.
                                            amtField.setText(NumberUtil.getLeastDecimalString(av.getDecimalValue()
                                                .divide(totalAmount, 2, RoundingMode.HALF_UP).multiply(NumberUtil.BIG_DECIMAL_HUNDRED)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            amtField.setText(NumberUtil.getLeastDecimalString(av.getDecimalValue()
                                                .divide(totalAmount, 2, RoundingMode.HALF_UP).multiply(NumberUtil.BIG_DECIMAL_HUNDRED)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                            // After the replay, the last row's handler runs once more. It adds or
                            // refills a row for a shortfall and trims the trailing row, or flags
                            // an error, when over.
                            TextField field = null;
                            if (setting.getCommissionSplitType() == CommissionSplitType.AMOUNT) {
                                field = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD");
                            } else if (setting.getCommissionSplitType() == CommissionSplitType.PERCENTAGE) {
                                field = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD");
                            }
                            if (field != null) {
                                CommissionSplitTextFieldKeyEventHandler handler =
                                    (CommissionSplitTextFieldKeyEventHandler) field.getOnKeyReleased();
                                handler.handle(null);
                            }
                        }
                    }
                    // Stores all rows of all headers of this line together. Each row carries its
                    // header id.
                    commissionItemMap.put(tlm.getTransactionLineId(), listHBox);
                }
            }
            return isNeedOpen;

        } catch (Exception e) {
            DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(saveButton));
        }
        return false;
    }

    /**
     * Selects the staff with the given id in a row's combo box. When that staff is missing, for
     * example because they are ignored or not on the site, the staff is loaded and appended so a
     * saved choice still shows.
     */
    public void setStaffComboBox(HBox hbox, int staffId) {
        ComboBox<Staff> staffComboBox = (ComboBox<Staff>) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX");
        boolean foundStaff = false;
        for (Staff staff : staffComboBox.getItems()) {
            if (NumberUtil.isEqualTo(staff.getStaffId(), staffId)) {
                staffComboBox.getSelectionModel().select(staff);
                foundStaff = true;
                break;
            }
        }
        if (!foundStaff) {
            Staff staff = staffService.getStaff(staffId);
            staffComboBox.getItems().add(staff);
            staffComboBox.getSelectionModel().select(staff);
        }

    }

    /**
     * An attribute sheet item whose displayed name is the one given, not the header's own.
     */
    class CommissionAttributePropertyItem extends AttributePropertyItem {

        private String name;

        @Override
        public String getName() {
            return name;
        }

        public CommissionAttributePropertyItem(DbI18NService i18nService, AttributeHdr attributeHdr, String name) {
            super(i18nService, attributeHdr);
            this.name = name;
        }
    }

    /**
     * Appends one staff row for a header to the header's box and registers it in listHBox. For
     * split headers it prefills the row with what is left of the total and attaches the key
     * handler that rebalances later rows.
     */
    private HBox addTextField(int attributeHdrId, VBox parent, String hdrName, Setting setting, List<CommissionUiControl> listHBox, List<Staff> domainDatas,
        BigDecimal calculatedTotal) {
        HBox hbox = new HBox();
        hbox.setAlignment(Pos.CENTER_LEFT);
        // The row is attached before the sums below are taken. checkSum then skips it by identity,
        // and its empty field would add nothing anyway.
        parent.getChildren().add(hbox);

        CommissionUiControl commissionUiControl = new CommissionUiControl();
        commissionUiControl.attributeHdrId = attributeHdrId;
        commissionUiControl.control = hbox;
        listHBox.add(commissionUiControl);
        Label label = new Label(hdrName);
        label.setPrefWidth(120);
        hbox.getChildren().add(label);

        ComboBox<Staff> staffComboBox = new ComboBox<>();
        staffComboBox.setId("STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX");
        staffComboBox.setPrefWidth(90);
        staffComboBox.getItems().addAll(domainDatas);
        hbox.getChildren().add(staffComboBox);
        CommissionSplitType type = setting.getCommissionSplitType();
        TextField amountTextField = null;
        Label label1 = null;
        int labelWidth = 80;
        int textFieldWidth = 50;
        // Every split header gets an amount field. Percentage rows hide it, but checkSum and the
        // listener keep it filled, and saveCommission reads it.
        if (type != CommissionSplitType.NONE) {
            Pane pane = new Pane();
            pane.setPrefWidth(10);
            hbox.getChildren().add(pane);
            label1 = new Label(i18nService.getMessageForPos("Commission.Amount"));
            hbox.getChildren().add(label1);
            amountTextField = new TextField();
            amountTextField.setPrefWidth(50);
            hbox.getChildren().add(amountTextField);
            amountTextField.setId("STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD");
            label1.setPrefWidth(labelWidth);
            amountTextField.setPrefWidth(textFieldWidth);
        }

        if (type == CommissionSplitType.AMOUNT && amountTextField != null) {
            // The new row gets the total minus the other rows. For example, with a total of 100
            // and an earlier row of 60, it is prefilled with 40.
            BigDecimal total = checkSum(parent, type, calculatedTotal, amountTextField);
            amountTextField.setText(NumberUtil.getCurrencyString(calculatedTotal.subtract(total)));
            amountTextField.setOnKeyReleased(new CommissionSplitTextFieldKeyEventHandler(attributeHdrId, amountTextField, parent, hdrName, setting,
                listHBox, domainDatas, calculatedTotal, calculatedTotal) {
            });
        } else if (type == CommissionSplitType.PERCENTAGE && amountTextField != null) {
            // The amount field stays in the row, hidden, because the percentage logic writes
            // amounts into it.
            UiUtils.setComponentVisible(label1, false);
            UiUtils.setComponentVisible(amountTextField, false);
            Label percentageLabel = new Label(i18nService.getMessageForPos("Commission.Flex.Perc"));
            percentageLabel.setPrefWidth(labelWidth);
            hbox.getChildren().add(percentageLabel);

            TextField textField = new TextField();
            textField.setPrefWidth(textFieldWidth);
            hbox.getChildren().add(textField);
            textField.setId("STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD");
            Label label2 = new Label("%");
            hbox.getChildren().add(label2);

            BigDecimal total = checkSum(parent, type, calculatedTotal, textField);
            // Prefilled with 100 minus the other rows, cut to a whole number. For example, 33.5
            // elsewhere gives 66.
            textField.setText(NumberUtil.BIG_DECIMAL_HUNDRED.subtract(total).intValue() + "");
            // For percentage rows the handler's maximum is 100, while amount rows use the
            // calculated total.
            textField.setOnKeyReleased(new CommissionSplitTextFieldKeyEventHandler(attributeHdrId, textField, parent, hdrName, setting, listHBox,
                domainDatas, calculatedTotal, NumberUtil.BIG_DECIMAL_HUNDRED) {
            });
            final TextField finalAmountTextField = amountTextField;
            // The hidden amount starts as the percentage share of the total. The listener below
            // keeps it updated as the percentage text changes.
            amountTextField
                    .setText(NumberUtil.getCurrencyString(calculatedTotal.multiply(NumberUtil.getBigDecimal(textField.getText()))
                            .divide(NumberUtil.BIG_DECIMAL_HUNDRED)));
            // Failures while parsing or computing are ignored, and the previous amount stays.
            textField.textProperty().addListener(e -> {
                try {
                    finalAmountTextField
                            .setText(NumberUtil.getCurrencyString(calculatedTotal.multiply(NumberUtil.getBigDecimal(textField.getText()))
                                    .divide(NumberUtil.BIG_DECIMAL_HUNDRED)));
                } catch (Exception e2) {
                }
            });
        }

        return hbox;
    }

    private void disableControlForInvalidCommission(HBox hbox, Setting setting, TransactionLine tlm) {
    }

    /**
     * Abstract only so that each use is an anonymous subclass. Every key release in a split field
     * rebalances the header's rows so they add up to maxAllowedTotal.
     */
    abstract class CommissionSplitTextFieldKeyEventHandler implements EventHandler<KeyEvent> {
        /**
         * The split field of the row this handler appended, which it refills with the remainder on
         * later keys.
         */
        TextField nextLevelTextField = null;
        TextField textField;
        VBox parent;
        String hdrName;
        Setting setting;
        List<CommissionUiControl> listHBox;
        List<Staff> domainDatas;
        BigDecimal calculatedTotal;
        /**
         * The limit the header's rows must add up to: the calculated total for amount splits, or
         * 100 for percentages.
         */
        BigDecimal maxAllowedTotal;
        int attributeHdrId;

        CommissionSplitTextFieldKeyEventHandler(int attributeHdrId, TextField textField, VBox parent, String hdrName, Setting setting,
            List<CommissionUiControl> listHBox, List<Staff> domainDatas, BigDecimal calculatedTotal, BigDecimal maxAllowedTotal) {
            super();
            this.textField = textField;
            this.parent = parent;
            this.hdrName = hdrName;
            this.setting = setting;
            this.listHBox = listHBox;
            this.domainDatas = domainDatas;
            this.calculatedTotal = calculatedTotal;
            this.maxAllowedTotal = maxAllowedTotal;
            this.attributeHdrId = attributeHdrId;

        }

        @Override
        public void handle(KeyEvent event) {
            BigDecimal input = NumberUtil.getBigDecimal(textField.getText());
            // An empty or unparseable entry on the last row changes nothing. On an earlier row it
            // counts as zero.
            if (input == null) {
                if (isLastInput()) {
                    return;
                }
                input = BigDecimal.ZERO;
            }
            // The error style is removed first, so it returns only if the sum is still over the
            // limit after rebalancing.
            uiResourceService.removeStyleClass(textField, ERROR_CSS);
            CommissionSplitType type = setting.getCommissionSplitType();

            // Passing null leaves no row out, so this is the sum over every row of the header.
            BigDecimal totalNew = checkSum(parent, type, calculatedTotal, null);

            // Under the limit: the remainder goes to the row this handler appended, or to a new
            // row. For example, with a total of 100, typing 60 on the only row adds a row holding
            // 40.
            if (NumberUtil.isLess(totalNew, maxAllowedTotal)) {
                // A removed row's field has lost its path back to the box, so a new row is added
                // instead.
                if (nextLevelTextField != null && nextLevelTextField.getParent().getParent() != null) {
                    if (type == CommissionSplitType.PERCENTAGE) {
                        nextLevelTextField.setText((maxAllowedTotal.subtract(checkSum(parent, type, calculatedTotal, nextLevelTextField)))
                                .intValue() + "");
                    } else {
                        nextLevelTextField.setText(NumberUtil.getCurrencyString(maxAllowedTotal.subtract(checkSum(parent, type, calculatedTotal,
                                nextLevelTextField))));
                    }
                } else {
                    HBox hbox = addTextField(attributeHdrId, parent, hdrName, setting, listHBox, domainDatas, calculatedTotal);
                    if (type == CommissionSplitType.PERCENTAGE) {
                        nextLevelTextField = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD");
                    } else {
                        nextLevelTextField = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD");
                    }

                }
            } else if (nextLevelTextField != null && NumberUtil.isLess(input, maxAllowedTotal)
                && NumberUtil.isPositive(maxAllowedTotal.subtract(checkSum(parent, type, calculatedTotal, nextLevelTextField)))) {
                if (type == CommissionSplitType.PERCENTAGE) {
                    nextLevelTextField.setText(
                        (maxAllowedTotal.subtract(checkSum(parent, type, calculatedTotal, nextLevelTextField))).intValue() + "");
                } else {
                    nextLevelTextField.setText(NumberUtil.getCurrencyString(maxAllowedTotal.subtract(checkSum(parent, type, calculatedTotal,
                        nextLevelTextField))));
                }
            } else if (NumberUtil.isGreaterThan(totalNew, maxAllowedTotal)) {
                if (parent.getChildren().size() > 1 && !isLastInput()) {
                    Node nd = parent.getChildren().get(parent.getChildren().size() - 1);
                    // The loop breaks right after removing the row, which keeps the list iteration
                    // from failing.
                    for (CommissionUiControl ctrl : listHBox) {
                        if (nd.equals(ctrl.control)) {
                            listHBox.remove(ctrl);
                            break;
                        }
                    }
                    parent.getChildren().remove(nd);
                }
                totalNew = checkSum(parent, type, calculatedTotal, null);
                // A sum that is still over the limit marks this field, and that mark blocks
                // saveCommission.
                if (NumberUtil.isGreaterThan(totalNew, maxAllowedTotal)) {
                    uiResourceService.addStyleClass(textField, ERROR_CSS);
                }
            }
        }

        /**
         * True when this field's row is the last child of the header's box.
         */
        private boolean isLastInput() {
            if (parent.getChildren().indexOf(textField.getParent()) == parent.getChildren().size() - 1) {
                return true;
            }
            return false;
        }

    }

    /**
     * Adds up the split values of a header's rows, skipping the row whose field is the given one.
     * It returns as soon as the sum passes the total or 100, so a returned value over the limit
     * may be partial. Every child must be an HBox row.
     */
    private BigDecimal checkSum(VBox parent, CommissionSplitType type, BigDecimal calculatedTotal, TextField nextLevelTextField) {
        BigDecimal total = BigDecimal.ZERO;
        boolean isMoreThanTotal = false;
        BigDecimal percentageCalculatedAmount = BigDecimal.ZERO;
        for (int i = 0; i < parent.getChildren().size(); i++) {
            HBox hbox = (HBox) parent.getChildren().get(i);
            TextField amtField = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD");
            if (type == CommissionSplitType.AMOUNT) {
                // Rows are skipped by identity, so a null argument skips none. Text that does not
                // parse adds nothing.
                if (amtField != nextLevelTextField) {
                    try {
                        total = total.add(new BigDecimal(amtField.getText()));
                    } catch (Exception e) {

                    }
                    if (NumberUtil.isGreaterThan(total, calculatedTotal)) {
                        isMoreThanTotal = true;
                        return total;
                    }
                }
            } else if (type == CommissionSplitType.PERCENTAGE) {
                // Percentage mode also writes each counted row's hidden amount as a side effect.
                TextField percField = (TextField) UiUtils.getNode(hbox, "#STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD");
                if (percField != nextLevelTextField) {
                    try {
                        BigDecimal perc = new BigDecimal(percField.getText());
                        total = total.add(perc);
                        if (NumberUtil.isGreaterThan(total, NumberUtil.BIG_DECIMAL_HUNDRED)) {
                            isMoreThanTotal = true;
                            return total;
                        }
                        // The last row takes the remainder so the split amounts add up to the full total
                        if (i < parent.getChildren().size() - 1) {
                            // For 33, 33 and 34 percent of 10.00, the first two rows get 3.30 each
                            // and the last row gets 3.40. If the last row is the one skipped, no
                            // row takes the remainder.
                            BigDecimal amt = perc.multiply(calculatedTotal).divide(NumberUtil.BIG_DECIMAL_HUNDRED).setScale(2, RoundingMode.HALF_UP);
                            amtField.setText(NumberUtil.getCurrencyString(amt));
                            percentageCalculatedAmount = percentageCalculatedAmount.add(amt);
                        } else {
                            amtField.setText(NumberUtil.getCurrencyString(calculatedTotal.subtract(percentageCalculatedAmount)));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        return total;
    }

    /**
     * Saves the reward the calculator gives the staff on the line for the header, in full; false
     * when it gives none.
     */
    private boolean saveFullReward(long transLineId, int staffId, int attribHdrId) throws IOException {
        CalculatedReward reward = commissionCalculator.calcCommission(getSalesEntity(transLineId), staffId, attribHdrId);
        if (reward != null) {
            // The split percentage is passed as null here, unlike the split rows, which pass the
            // share they computed.
            commissionCalculator.saveCommission(transLineId, staffId, attribHdrId, reward.commission, reward.targetHitBonus, null);
        }
        return reward != null;
    }

    /**
     * Builds the calculator's input from the line as stored, marking it when the transaction's
     * object redeems a limited card on that line.
     */
    private SalesEntity getSalesEntity(long transactionLineId) {
        // The line is read again from the mapper on every call, not taken from the lines
        // setTransHdrId loaded.
        TransactionLine tl = transactionLineMapper.selectByPrimaryKey(transactionLineId);
        SalesEntity salesEntity = SalesEntityMapper.INSTANCE.toEntity(tl);
        if (objectId != null) {
            if (limitedEntryCardService.isRedeemLimitedCard(objectId, transactionLineId)) {
                salesEntity.setLimitedCardIncludedProduct(true);
            }
        }
        return salesEntity;
    }
}
