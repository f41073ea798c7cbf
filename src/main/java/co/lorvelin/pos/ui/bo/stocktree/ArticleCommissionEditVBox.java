/*
 * Shows and edits the staff commission settings attached to one article in a JavaFX panel: a
 * header row with Add and Save buttons above a stack of editable rows, one row per commission
 * attribute header. setArticle asks CommissionDao for the article's product and redeem-card
 * commission headers, loads each header's Setting into a row, and hides rows it does not need.
 * Edits in a row set that row's hasChange flag, and the panel folds the flags of visible rows into
 * hasChangeProperty, which enables Save. Saving turns a row's controls back into a Setting, then
 * adds, updates or removes it through CommissionDao and sends a STAFF_COMMISSION_REFRESH
 * notification. Rows are hidden but never removed, so the row pool only grows and later calls
 * reuse it.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeHdrMapper;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.AttributeService.AttributeHdrType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.commission.setting.CommissionSplitType;
import com.dravetro.pos.commission.setting.Period;
import com.dravetro.pos.commission.setting.Reward;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;
import com.dravetro.pos.commission.setting.Trigger;
import com.dravetro.pos.commission.setting.TriggerAndReward;
import com.dravetro.pos.commission.setting.TriggerType;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;
import de.jensd.fx.glyphs.materialicons.MaterialIcon;
import de.jensd.fx.glyphs.materialicons.MaterialIconView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ArticleCommissionEditVBox extends VBox {
	// click button to sure save the data
	SimpleBooleanProperty hasChangeProperty = new SimpleBooleanProperty(false);
	/**
	 * Holds the rows in the same order as articleCommissionEditHBoxs, because every row is added
	 * to both at the same time.
	 */
	private VBox contentVBox = new VBox();

	@Inject
	I18NService i18nService;
	@Inject
	CommissionDao commissionDao;
	@Inject
	LicenseService licenseService;
	@Inject
	AttributeHdrMapper attributeHdrMapper;
	@Inject
	NotificationService notificationService;

	/**
	 * Header labels and row columns share these widths so the row fields line up under their
	 * headings.
	 */
	final static int COL_0_WIDTH = 140;
	final static int COL_1_WIDTH = 180;
	/**
	 * Pool of rows; index i lines up with the i-th header loaded by setArticle, and hidden rows
	 * stay in the pool for reuse.
	 */
	List<ArticleCommissionEditHBox> articleCommissionEditHBoxs = new ArrayList<>();
	Site site;
	boolean isUseStoreCommissionSetting;
	/**
	 * Id of the article being shown; deletes and saves use it, so it must be set before either can
	 * run.
	 */
	Long articleId;
	private static final Logger LOGGER = LogManager.getLogger(ArticleCommissionEditVBox.class);

	public ArticleCommissionEditVBox() {
		// layout style
		setStyle("-fx-padding: 0 10 0 10");
		// Fills the @Inject fields; it must run before the service calls below, which would
		// otherwise hit null fields.
		AbstractApplication.context.injectMembers(this);

		site = licenseService.getPosSite();
		// Read once here and passed to every header query in setArticle; saveCommission reads the
		// same flag again from the DAO.
		isUseStoreCommissionSetting = commissionDao.isUseStoreCommissionSetting(site);
		// header start
		HBox header = new HBox();
		header.setPrefHeight(35);
		header.getStyleClass().add("horizontal-divider");
		// Commission text
		header.setSpacing(10);
		Label nameLabel = new Label(i18nService.getMessageForPos("CommissionName"));
		nameLabel.setAlignment(Pos.CENTER);
		nameLabel.setPrefWidth(COL_0_WIDTH);
		header.getChildren().add(nameLabel);
		this.getChildren().add(header);
		header.setAlignment(Pos.CENTER_LEFT);

		// commission type - sales or amount
		Label type = new Label(i18nService.getMessageForPos("CommissionCalcType"));
		// col 1
		type.setPrefWidth(COL_1_WIDTH);
		type.setAlignment(Pos.CENTER);
		header.getChildren().add(type);
		// 2 buttons (Add , Save)
		Button newBtn = new Button();
		FontAwesomeIconView newIcon = new FontAwesomeIconView();
		newIcon.setStyleClass("add-glyph-icon");
		newBtn.setGraphic(newIcon);
		newBtn.setText(i18nService.getMessageForPos("EditButtonPanel.Add"));
		newBtn.setId("ADD_BUTTON");
		newBtn.setStyle("-fx-margin: 0 0 0 60px");
		header.getChildren().add(newBtn);

		// Reuses the first hidden row and leaves its contents as they are; only when every row is
		// visible does it create a new row and add it to both the pool and contentVBox.
		newBtn.setOnAction(event -> {
			ArticleCommissionEditHBox articleCommissionEditHBox = null;
			for (int i = 0; i < articleCommissionEditHBoxs.size(); i++) {
				if (!articleCommissionEditHBoxs.get(i).isVisible()) {
					articleCommissionEditHBox = articleCommissionEditHBoxs.get(i);
					break;
				}
			}
			if (articleCommissionEditHBox == null) {
				articleCommissionEditHBox = new ArticleCommissionEditHBox(true);
				articleCommissionEditHBoxs.add(articleCommissionEditHBox);
				contentVBox.getChildren().add(articleCommissionEditHBox);
			} else {
				UiUtils.setComponentVisible(articleCommissionEditHBox, true);
			}
			// Hides the help label, which only multi-rule settings use, and puts the cursor in the
			// value field.
			articleCommissionEditHBox.saleCardTooltip.setVisible(false);
			articleCommissionEditHBox.saleCardCommissionTextField.requestFocus();
		});

		Button saveBtn = new Button();
		FontAwesomeIconView saveIcon = new FontAwesomeIconView();
		saveIcon.setStyleClass("save-glyph-icon");
		saveBtn.setGraphic(saveIcon);
		saveBtn.setText(i18nService.getMessageForPos("EditButtonPanel.Save"));
		saveBtn.setId("SAVE_BUTTON");
		header.getChildren().add(saveBtn);
		// header end

		// main area
		this.getChildren().add(contentVBox);
		VBox.setVgrow(contentVBox, Priority.ALWAYS);

		// The binding keeps Save disabled whenever no visible row has a pending change.
		saveBtn.disableProperty().bind(hasChangeProperty.not());
		// action usage
		saveBtn.setOnAction(event -> saveBtnAction());
		// disable commission controls if store is individual
		if (!SiteType.getType(site.getSiteTypeDomainId()).canAccessOtherSite() && !isUseStoreCommissionSetting) {
			setDisable(true);
		}
	}

	/**
	 * Saves only rows that are visible and changed, so edits in hidden rows are dropped; the final
	 * recompute covers the case where no row was saved.
	 */
	private void saveBtnAction() {
		for (int i = 0; i < articleCommissionEditHBoxs.size(); i++) {
			ArticleCommissionEditHBox editHBox = articleCommissionEditHBoxs.get(i);
			if (editHBox.isVisible() && editHBox.hasChange) {
				saveCommission(editHBox, articleId);
			}
		}
		setSaveBtnStatus();
	}

	public void setArticle(Long articleId) {
		// On unsaved edits, a Yes here saves them under the previous articleId, which is why the
		// new id is assigned only afterwards.
		if (hasChangeProperty.get() && DialogHelper.displayYesNoDialog(i18nService.getMessageForPos("Commission.Msg2"), getOwner())) {
			saveBtnAction();
		}
		this.articleId = articleId;
		try {
			// Product headers come first and redeem-card headers second, and the row at the same
			// index shows each one.
			List<AttributeHdr> attributeHdrId = commissionDao.getCommissionAttributeHdrIds(articleId,
					isUseStoreCommissionSetting, site.getSiteId().intValue(), AttributeHdrType.COMMISSION_PRODUCT);
			attributeHdrId.addAll(commissionDao.getCommissionAttributeHdrIds(articleId, isUseStoreCommissionSetting,
					site.getSiteId().intValue(), AttributeHdrType.COMMISSION_REDEEM_LIMITED_ENTRY_CARD));

			// Grows the pool to the header count, for example 1 row and 3 headers gives 2 new
			// rows, which are disabled if the panel is.
			if (articleCommissionEditHBoxs.size() < attributeHdrId.size()) {
				for (int i = articleCommissionEditHBoxs.size(); i < attributeHdrId.size(); i++) {
					ArticleCommissionEditHBox articleCommissionEditHBox = new ArticleCommissionEditHBox(true);
					articleCommissionEditHBoxs.add(articleCommissionEditHBox);
					contentVBox.getChildren().add(articleCommissionEditHBox);
					if (isDisable()) {
						articleCommissionEditHBox.setDisable(true);
					}
				}
			}
			// Makes sure at least one row exists, so an article with no commission still shows an
			// empty row to type into.
			if (articleCommissionEditHBoxs.isEmpty()) {
				ArticleCommissionEditHBox articleCommissionEditHBox = new ArticleCommissionEditHBox(true);
				articleCommissionEditHBoxs.add(articleCommissionEditHBox);
				contentVBox.getChildren().add(articleCommissionEditHBox);
				if (isDisable()) {
					articleCommissionEditHBox.setDisable(true);
				}
			}
			for (int i = 0; i < articleCommissionEditHBoxs.size(); i++) {
				ArticleCommissionEditHBox articleCommissionEditHBox = articleCommissionEditHBoxs.get(i);
				UiUtils.setComponentVisible(articleCommissionEditHBox, true);
				// Rows past the last header are blanked; the nested test keeps row 0 visible only
				// when there are no headers. Example: 0 headers and 2 rows leaves row 0 showing
				// empty and hides row 1; 1 header and 3 rows hides rows 1 and 2.
				if ((attributeHdrId.size() - 1) < i) {
					if (!attributeHdrId.isEmpty() || i > 0) {
						UiUtils.setComponentVisible(articleCommissionEditHBox, false);
					}
					articleCommissionEditHBox.resetControls();
					articleCommissionEditHBox.setCommissionSetting(null, null);
				} else {
					Setting commissionSetting = commissionDao
							.getStaffCommissionSetting(attributeHdrId.get(i).getAttributeHdrId());
					// A header with no stored setting gets an emptied, hidden row, and clear also
					// drops the header so the row can later start a new one.
					if (commissionSetting == null) {
						articleCommissionEditHBox.clear();
						UiUtils.setComponentVisible(articleCommissionEditHBox, false);
						continue;
					}
					if (CollectionUtils.isEmpty(commissionSetting.getTriggerAndRewards())
							|| CollectionUtils.isEmpty(
									commissionSetting.getTriggerAndRewards().get(0).getTriggers())) {
						try {
							if (commissionSetting.getTriggerAndRewards().get(0).getTriggers().get(0)
									.getType() == TriggerType.AMT_BEFORE_DISC) {
								UiUtils.setComponentVisible(articleCommissionEditHBox, false);
								continue;
							}
						} catch (Exception e) {
							LOGGER.error("commissionSetting.getTriggerAndRewards() size： {}",commissionSetting.getTriggerAndRewards().size());
							LOGGER.error(e.getMessage(), e);
						}
					}
					// The header and setting must be bound before populateCommissionControls,
					// which reads both.
					articleCommissionEditHBox.setCommissionSetting(attributeHdrId.get(i), commissionSetting);
					articleCommissionEditHBox.populateCommissionControls();
					
				}
			}
		} catch (Exception e) {
			// Any load failure is shown in a dialog instead of being thrown to the JavaFX event
			// handler.
			DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(this));
		} finally {
			// Cleared whether or not loading worked, so Save stays disabled until the user edits
			// something.
			hasChangeProperty.set(false);
		}
	}

	private Window getOwner() {
		return UiUtils.getWindowContainer(this);
	}

	/**
	 * A logical OR over the visible rows; a hidden row's flag never enables Save.
	 */
	private void setSaveBtnStatus() {
		boolean hasChange = false;
		for (int i = 0; i < articleCommissionEditHBoxs.size(); i++) {
			if (articleCommissionEditHBoxs.get(i).isVisible() && articleCommissionEditHBoxs.get(i).hasChange) {
				hasChange = true;
				break;
			}
		}
		hasChangeProperty.set(hasChange);
	}

	/**
	 * One editable commission row; as an inner class it uses the panel's services, articleId and
	 * setSaveBtnStatus, and it keeps the header and setting it was loaded from so a save can
	 * update them.
	 */
	public class ArticleCommissionEditHBox extends HBox {
		Label nameLbl = new Label();
		TextField saleCardCommissionTextField = new TextField();
		Label saleCardCommissionPercLabel = new Label("%");
		ComboBox<String> saleCardCommissionTypeComboBox = new ComboBox<>();
		CheckBox saleCardSplitCommissionCheckbox = new CheckBox();
		Label saleCardTooltip = new Label();
		Tooltip tooltip = new Tooltip();
		/**
		 * Null means the row has no stored commission yet, so a save creates one and the delete
		 * icon does nothing.
		 */
		AttributeHdr commissionAttributeHdr = null;
		Setting commissionSetting = null;
		/**
		 * Each constructor call in this file passes true, which gives new percentage settings an
		 * AMT_EX_DISC trigger and a SALE_PRICE reward base.
		 */
		boolean rewardBasePriceIncludeDiscount;// if reward base price is selected as "Price incl. discount"
		FontAwesomeIconView deleteIcon = new FontAwesomeIconView();
		/**
		 * Per-row dirty flag; set it through setHasChange so the panel's Save state stays current.
		 */
		private boolean hasChange = false;

		public ArticleCommissionEditHBox(boolean rewardBasePriceIncludeDiscount) {
			this.rewardBasePriceIncludeDiscount = rewardBasePriceIncludeDiscount;
			setAlignment(Pos.CENTER_LEFT);
			// layout style
			setPrefHeight(35);
			setSpacing(10);

			nameLbl.setPrefWidth(COL_0_WIDTH);
			nameLbl.setPrefHeight(35);
			getChildren().add(nameLbl);
			HBox col1HBox = new HBox();
			col1HBox.setPrefWidth(COL_1_WIDTH);
			col1HBox.setSpacing(5);
			col1HBox.setAlignment(Pos.CENTER_LEFT);
			getChildren().add(col1HBox);

			// commission percentage transaction value select item list
			saleCardCommissionTypeComboBox.setOnAction(event -> setHasChange(true));

			// commission percentage input text box
			saleCardCommissionTypeComboBox.setPrefWidth(90);
			col1HBox.getChildren().add(saleCardCommissionTypeComboBox);
			saleCardCommissionTextField.setPrefWidth(50);
			col1HBox.getChildren().add(saleCardCommissionTextField);
			// Fires on changes made by code as well, such as setText in
			// populateCommissionControls, which is why that method ends by clearing the flag.
			saleCardCommissionTextField.textProperty().addListener(e -> setHasChange(true));
			col1HBox.getChildren().add(saleCardCommissionPercLabel);
			saleCardSplitCommissionCheckbox
					.setText(i18nService.getMessageForPos("LimitedEntryCard.StaffSplitComission") + "?");
			saleCardSplitCommissionCheckbox.setOnAction(event -> setHasChange(true));
			getChildren().add(saleCardSplitCommissionCheckbox);
			// Index 0 is the amount type and index 1 the percentage type, so select(1) makes
			// percentage the default.
			saleCardCommissionTypeComboBox.getItems().addAll(
					new String[] { i18nService.getMessageForPos("LimitedEntryCard.AmountCommission"), i18nService.getMessageForPos("LimitedEntryCard.PercCommission") });
			saleCardCommissionTypeComboBox.getSelectionModel().select(1);
			// Rows tell the type apart by comparing localized message text, so the % label shows
			// only while the percentage entry is chosen.
			saleCardCommissionTypeComboBox.valueProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
					saleCardCommissionPercLabel
							.setVisible(i18nService.getMessageForPos("LimitedEntryCard.PercCommission").equals(newValue));
				}
			});
			// delete for item
			deleteIcon.setStyleClass("delete-trans-payment-icon");
			deleteIcon.setVisible(false);
			// Works only for a row with a stored header and after the user confirms; it removes
			// that header's commission from the current article, then hides and blanks the row.
			deleteIcon.setOnMouseClicked(event -> {
				if (commissionAttributeHdr != null && DialogHelper.displayYesNoDialog(
						i18nService.getMessageForPos("Commission.Delete"), UiUtils.getWindowContainer(deleteIcon))) {
					try {
						commissionDao.removeLimitedEntryCardCommission(commissionAttributeHdr.getAttributeHdrId(),
								new Long[] { articleId });
						UiUtils.setComponentVisible(this, false);
						resetControls();
						setHasChange(false);
					} catch (IOException ex) {
						LOGGER.error(ex.getMessage(), ex);
						DialogHelper.displayErrorDialog(ex.getMessage(), UiUtils.getWindowContainer(deleteIcon));
					}
				}
			});
			getChildren().add(deleteIcon);
			// help tooltip
			saleCardTooltip.setPadding(new Insets(0, 0, 0, 5));
			getChildren().add(saleCardTooltip);
			MaterialIconView helpIcon = new MaterialIconView(MaterialIcon.HELP);
			saleCardTooltip.setGraphic(helpIcon);
			helpIcon.getStyleClass().add("help-glyph-icon");
			saleCardTooltip.setTooltip(tooltip);
			UiUtils.showTooltipOnClick(saleCardTooltip);
		}

		public boolean isHasChange() {
			return hasChange;
		}

		/**
		 * Also recomputes the panel's hasChangeProperty, so one row's edit can enable or disable
		 * Save.
		 */
		public void setHasChange(boolean hasChange) {
			this.hasChange = hasChange;
			setSaveBtnStatus();
		}

		public void setCommissionSetting(AttributeHdr commissionAttributeHdr, Setting commissionSetting) {
			this.commissionAttributeHdr = commissionAttributeHdr;
			this.commissionSetting = commissionSetting;
		}

		public void setCommissionAttributeHdr(AttributeHdr commissionAttributeHdr) {
			this.commissionAttributeHdr = commissionAttributeHdr;
		}

		/**
		 * Unlike resetControls, it also drops the header and setting, so a later save counts as a
		 * new commission.
		 */
		public void clear() {
			resetControls();
			commissionAttributeHdr = null;
			commissionSetting = null;
		}

		/**
		 * Puts the controls back to defaults, with percentage type, split unticked and the delete
		 * icon hidden; it sets hasChange directly and does not recompute the panel's Save state.
		 */
		public void resetControls() {
			nameLbl.setText("");
			saleCardCommissionTextField.clear();
			saleCardCommissionTypeComboBox.getSelectionModel().select(1);
			saleCardSplitCommissionCheckbox.setSelected(false);
			deleteIcon.setVisible(false);
			setDisabled(isDisable());
			disable(false);
			hasChange = false;
		}

		/**
		 * When the row itself is disabled, the child controls are disabled whatever the argument
		 * is.
		 */
		public void disable(boolean disable) {
			if (!isDisable()) {
				nameLbl.setDisable(disable);
				saleCardCommissionTextField.setDisable(disable);
				saleCardCommissionPercLabel.setDisable(disable);
				saleCardCommissionTypeComboBox.setDisable(disable);
				saleCardSplitCommissionCheckbox.setDisable(disable);
				saleCardTooltip.setDisable(disable);
			} else {
				nameLbl.setDisable(true);
				saleCardCommissionTextField.setDisable(true);
				saleCardCommissionPercLabel.setDisable(true);
				saleCardCommissionTypeComboBox.setDisable(true);
				saleCardSplitCommissionCheckbox.setDisable(true);
				saleCardTooltip.setDisable(true);
			}
		}

		/**
		 * Needs a non-null setting and header. Exactly one rule with one trigger gives editable
		 * fields; more than one rule gives a read-only row with a help tooltip and no delete;
		 * anything else hides the row.
		 */
		public void populateCommissionControls() {
			resetControls();
			if (commissionSetting.getTriggerAndRewards() != null && commissionSetting.getTriggerAndRewards().size() == 1
					&& commissionSetting.getTriggerAndRewards().get(0).getTriggers() != null
					&& commissionSetting.getTriggerAndRewards().get(0).getTriggers().size() == 1) {
				setDisabled(false);
				UiUtils.setComponentVisible(saleCardTooltip, false);
				UiUtils.setComponentVisible(deleteIcon, true);
				Reward reward = commissionSetting.getTriggerAndRewards().get(0).getReward();
				String amtText = "";
				String typeString = i18nService.getMessageForPos("LimitedEntryCard.AmountCommission");
				// QTY_PRICE and SALE_PRICE bases show as percentage, and UNIT shows as an amount;
				// any other base leaves the field empty with the amount type.
				if (reward.getBaseType() == RewardBaseType.QTY_PRICE || reward.getBaseType() == RewardBaseType.SALE_PRICE) {
					amtText = NumberUtil.getLeastDecimalString(reward.getPercentage());
					typeString = i18nService.getMessageForPos("LimitedEntryCard.PercCommission");
				}else if(reward.getBaseType() == RewardBaseType.UNIT){
					amtText = NumberUtil.getLeastDecimalString(reward.getPercentage());
				}
				nameLbl.setText(commissionAttributeHdr.getName());
				saleCardCommissionTextField.setText(amtText);
				saleCardCommissionTypeComboBox.setValue(typeString);
				// Any split type other than null or NONE ticks the split checkbox.
				if (commissionSetting.getCommissionSplitType() != null
						&& commissionSetting.getCommissionSplitType() != CommissionSplitType.NONE) {
					saleCardSplitCommissionCheckbox.setSelected(true);
				} else {
					saleCardSplitCommissionCheckbox.setSelected(false);
				}
			} else if (commissionSetting.getTriggerAndRewards() != null
					&& commissionSetting.getTriggerAndRewards().size() > 1) {
				setDisabled(true);
				UiUtils.setComponentVisible(saleCardTooltip, true);
				UiUtils.setComponentVisible(deleteIcon, false);
				nameLbl.setText(commissionAttributeHdr.getName());
				tooltip.setText(i18nService.getMessageForPos("Commission.Msg1"));
			} else {
				UiUtils.setComponentVisible(this, false);
			}
			// Undoes the change flag raised by the text and combo updates above, so a freshly
			// loaded row does not count as edited.
			setHasChange(false);
		}

		public AttributeHdr getCommissionAttributeHdr() {
			return commissionAttributeHdr;
		}

		// get commission setting
		public Setting getCommissionSetting() {
			try {
				new BigDecimal(saleCardCommissionTextField.getText());
			} catch (Exception e) {
				return null;
			}
			Setting commissionSetting = new Setting();
			commissionSetting.setPeriod(Period.MONTH);

			// Split type follows the commission type, PERCENTAGE for percent and AMOUNT for
			// amount; an unticked box leaves it unset.
			if (saleCardSplitCommissionCheckbox.isSelected()) {
				if (i18nService.getMessageForPos("LimitedEntryCard.PercCommission")
						.equals(saleCardCommissionTypeComboBox.getValue())) {
					commissionSetting.setCommissionSplitType(CommissionSplitType.PERCENTAGE);
				} else {
					commissionSetting.setCommissionSplitType(CommissionSplitType.AMOUNT);
				}
			}

			TriggerAndReward triggerAndReward = new TriggerAndReward();
			commissionSetting.addTriggerAndRewards(triggerAndReward);

			Trigger trigger = new Trigger();
			trigger.setUpperLimit(new BigDecimal("99999999"));
			// A percentage row keeps an existing AMT_BEFORE_DISC trigger; otherwise percent uses
			// rewardBasePriceIncludeDiscount to choose between AMT_EX_DISC and AMT_BEFORE_DISC,
			// and amount uses UNIT.
			if (i18nService.getMessageForPos("LimitedEntryCard.PercCommission")
					.equals(saleCardCommissionTypeComboBox.getValue()) && this.commissionSetting != null &&
					CollectionUtils.isNotEmpty(this.commissionSetting.getTriggerAndRewards()) &&
					CollectionUtils.isNotEmpty(this.commissionSetting.getTriggerAndRewards().get(0).getTriggers()) &&
					this.commissionSetting.getTriggerAndRewards().get(0).getTriggers().get(0).getType() == TriggerType.AMT_BEFORE_DISC) {
				trigger.setType(TriggerType.AMT_BEFORE_DISC);
			} else if (i18nService.getMessageForPos("LimitedEntryCard.PercCommission")
					.equals(saleCardCommissionTypeComboBox.getValue())) {
				if (rewardBasePriceIncludeDiscount) {
					trigger.setType(TriggerType.AMT_EX_DISC);
				} else {
					trigger.setType(TriggerType.AMT_BEFORE_DISC);
				}
			} else {
				trigger.setType(TriggerType.UNIT);
			}
			triggerAndReward.addTrigger(trigger);

			Reward reward = new Reward();
			// The field value is stored as the reward percentage for both types; in amount mode it
			// is a per-unit amount with base UNIT.
			reward.setPercentage(new BigDecimal(saleCardCommissionTextField.getText()));
			// Like the trigger, a percentage row keeps an existing QTY_PRICE base; otherwise it
			// gets SALE_PRICE when rewardBasePriceIncludeDiscount is true and QTY_PRICE when
			// false, and amount rows get UNIT.
			if (i18nService.getMessageForPos("LimitedEntryCard.PercCommission")
					.equals(saleCardCommissionTypeComboBox.getValue()) && this.commissionSetting != null &&
					CollectionUtils.isNotEmpty(this.commissionSetting.getTriggerAndRewards()) &&
					this.commissionSetting.getTriggerAndRewards().get(0).getReward().getBaseType() == RewardBaseType.QTY_PRICE) {
				reward.setBaseType(RewardBaseType.QTY_PRICE);
			} else if (i18nService.getMessageForPos("LimitedEntryCard.PercCommission")
					.equals(saleCardCommissionTypeComboBox.getValue())) {
				if (rewardBasePriceIncludeDiscount) {
					reward.setBaseType(RewardBaseType.SALE_PRICE);
				} else {
					reward.setBaseType(RewardBaseType.QTY_PRICE);
				}
			} else {
				reward.setBaseType(RewardBaseType.UNIT);
			}
			triggerAndReward.setReward(reward);
			return commissionSetting;
		}

		/**
		 * With no stored setting, only a positive number in the field counts as a change; with a
		 * single-rule setting it compares text, type and split state to values rebuilt from that
		 * setting.
		 */
		boolean checkCommissionControlsChange() {
			if (commissionSetting == null) {
				BigDecimal commissionAmt = NumberUtil.getBigDecimal(saleCardCommissionTextField.getText());
				if (commissionAmt != null && NumberUtil.isPositive(commissionAmt)) {
					return true;
				}
			} else if (commissionSetting.getTriggerAndRewards() != null
					&& commissionSetting.getTriggerAndRewards().size() == 1
					&& commissionSetting.getTriggerAndRewards().get(0).getTriggers() != null
					&& commissionSetting.getTriggerAndRewards().get(0).getTriggers().size() == 1) {
				Reward reward = commissionSetting.getTriggerAndRewards().get(0).getReward();
				String amtText = "";
				String typeString = i18nService.getMessageForPos("LimitedEntryCard.AmountCommission");
				if (reward.getBaseType() == RewardBaseType.QTY_PRICE) {
					amtText = NumberUtil.getLeastDecimalString(reward.getPercentage());
					typeString = i18nService.getMessageForPos("LimitedEntryCard.PercCommission");
				}else if(reward.getBaseType() == RewardBaseType.UNIT){
					amtText = NumberUtil.getLeastDecimalString(reward.getPercentage());
				}

				if (!amtText.equals(saleCardCommissionTextField.getText())) {
					return true;
				} else if (!typeString.equals(saleCardCommissionTypeComboBox.getValue())) {
					return true;
				} else if (saleCardSplitCommissionCheckbox.isSelected()
						&& commissionSetting.getCommissionSplitType() == CommissionSplitType.NONE) {
					return true;
				} else if (!saleCardSplitCommissionCheckbox.isSelected()
						&& commissionSetting.getCommissionSplitType() != CommissionSplitType.NONE) {
					return true;
				}
			}
			return false;
		}

		public boolean isSplitBetweenStaff() {
			return saleCardSplitCommissionCheckbox.isSelected();
		}
	}

	/**
	 * The name is built as default label, " - ", then the reward value, with a redeem-card label
	 * for redeem-card headers. Example: entering 10.50 as a percentage with split ticked gives the
	 * default label followed by " - 10.50% (" plus the split label and ")", because BigDecimal
	 * keeps the typed scale.
	 */
	public void saveCommission(ArticleCommissionEditHBox editHBox, Long... articleIds) {
		try {
			Setting saleCardCommissionSetting = editHBox.getCommissionSetting();
			if (saleCardCommissionSetting != null) {
				String commissionName = i18nService.getMessageForPos("CommissionDefaultName") + " - "
						+ saleCardCommissionSetting.getTriggerAndRewards().get(0).getReward().getPercentage();
				if (editHBox.getCommissionAttributeHdr() != null
						&& editHBox.getCommissionAttributeHdr().getAttributeHdrTypeId() != null && editHBox
								.getCommissionAttributeHdr().getAttributeHdrTypeId().shortValue() == AttributeHdrType.COMMISSION_REDEEM_LIMITED_ENTRY_CARD.id) {
					commissionName = i18nService.getMessageForPos("LimitedEntryCard.RedeemCardCommission") + " - "
							+ saleCardCommissionSetting.getTriggerAndRewards().get(0).getReward().getPercentage();
				}
				if (saleCardCommissionSetting.getTriggerAndRewards().get(0).getReward()
						.getBaseType() != RewardBaseType.UNIT) {
					commissionName += "%";
				}

				if (editHBox.isSplitBetweenStaff()) {
					commissionName += " ("
							+ i18nService.getMessageForPos("LimitedEntryCard.StaffSplitComission") + ")";
				}
				// A row with no header sends a null id and the COMMISSION_PRODUCT type; a stored
				// header sends its own id and type.
				Integer attributeHdrId = null;
				AttributeHdrType attributeHdrType = AttributeHdrType.COMMISSION_PRODUCT;
				if (editHBox.getCommissionAttributeHdr() != null) {
					attributeHdrId = editHBox.getCommissionAttributeHdr().getAttributeHdrId();
					if (editHBox.getCommissionAttributeHdr().getAttributeHdrTypeId() != null) {
						attributeHdrType = AttributeHdrType
								.fromId(editHBox.getCommissionAttributeHdr().getAttributeHdrTypeId());
					}
				}
				Integer attribHdrId = commissionDao.addLimitedEntryCardCommission(attributeHdrId, commissionName,
						saleCardCommissionSetting,
						commissionDao.isUseStoreCommissionSetting(licenseService.getPosSite()),
						licenseService.getPosSiteId(), articleIds, attributeHdrType);
				// On success it reloads the header by the returned id, rebinds and redraws the
				// row, then tells listeners to refresh staff commissions.
				if (attribHdrId != null) {
					editHBox.setCommissionSetting(attributeHdrMapper.selectByPrimaryKey(attribHdrId),
							saleCardCommissionSetting);
					editHBox.populateCommissionControls();
					notificationService.notify(NotificationEventType.STAFF_COMMISSION_REFRESH);
				}
			} else if (saleCardCommissionSetting == null && editHBox.getCommissionAttributeHdr() != null) {
				commissionDao.removeLimitedEntryCardCommission(editHBox.getCommissionAttributeHdr().getAttributeHdrId(),
						articleIds);
				editHBox.resetControls();
				UiUtils.setComponentVisible(editHBox, false);
				notificationService.notify(NotificationEventType.STAFF_COMMISSION_REFRESH);
			}
			// Skipped when an exception is thrown, so the row stays marked changed and Save stays
			// enabled after a failed save.
			editHBox.setHasChange(false);
		} catch (Exception e) {
			e.printStackTrace();
			DialogHelper.displayErrorDialog(e.getMessage(), UiUtils.getWindowContainer(this));
		}
	}
}
