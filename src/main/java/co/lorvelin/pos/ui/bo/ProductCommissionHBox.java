/*
 * Provides one row of controls for editing a simple commission rule: a value field, an
 * amount-or-percentage choice, a staff split checkbox and a help icon. A caller stores a loaded
 * Setting with setCommissionSetting, then calls populateCommissionControls to copy it into the
 * controls. That call fails if no setting was stored first, because it reads the stored setting
 * without a null check. getCommissionSetting builds a new Setting from the controls. Any control
 * change runs checkCommissionControlsChange against the stored setting and, on a difference, marks
 * the parent bean as changed.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.commission.setting.CommissionSplitType;
import com.dravetro.pos.commission.setting.Period;
import com.dravetro.pos.commission.setting.Reward;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;
import com.dravetro.pos.commission.setting.Trigger;
import com.dravetro.pos.commission.setting.TriggerAndReward;
import com.dravetro.pos.commission.setting.TriggerType;

import de.jensd.fx.glyphs.materialicons.MaterialIcon;
import de.jensd.fx.glyphs.materialicons.MaterialIconView;

import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

public class ProductCommissionHBox extends HBox {

	TextField saleCardCommissionTextField = new TextField();
	Label saleCardCommissionPercLabel = new Label("%");
	ComboBox<String> saleCardCommissionTypeComboBox = new ComboBox<>();
	CheckBox saleCardSplitCommissionCheckbox = new CheckBox();
	Label saleCardTooltip = new Label();
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	Integer commissionAttributeHdrId = null;

	/**
	 * The last saved setting. Null means nothing is saved yet, and the change check then treats
	 * any positive value as a change.
	 */
	Setting commissionSetting = null;

	/**
	 * Decides whether percentage commissions use the price after discount or before it.
	 */
	boolean rewardBasePriceIncludeDiscount;
	I18NService i18nService;

	// main purpose of this is to know when any control is changed so that
	// to set product onto is dirty mode
	AbstractEditObservableBean parentObservableBean;

	public ProductCommissionHBox(boolean rewardBasePriceIncludeDiscount, I18NService i18nService,
			AbstractEditObservableBean parentObservableBean) {
		this.rewardBasePriceIncludeDiscount = rewardBasePriceIncludeDiscount;
		this.i18nService = i18nService;
		this.parentObservableBean = parentObservableBean;

		setAlignment(Pos.CENTER_LEFT);
		
		// set commission controls
		saleCardCommissionTextField.setPrefWidth(40);
		getChildren().add(saleCardCommissionTextField);
		saleCardCommissionTextField.setMaxHeight(80);

		// Every keystroke re-runs the change check.
		saleCardCommissionTextField.textProperty().addListener(event -> checkAdditionalValueChanged());

		getChildren().add(saleCardCommissionPercLabel);
		saleCardCommissionPercLabel.setMaxHeight(80);

		Pane pane = new Pane();
		pane.setPrefWidth(5);
		pane.setMaxHeight(80);
		getChildren().add(pane);

		saleCardCommissionTypeComboBox.setOnAction(event -> checkAdditionalValueChanged());
		saleCardCommissionTypeComboBox.setMaxHeight(80);
		saleCardCommissionTypeComboBox.setPrefWidth(90);
		getChildren().add(saleCardCommissionTypeComboBox);

		saleCardSplitCommissionCheckbox
				.setText(i18nService.getMessageForPos("LimitedEntryCard.StaffSplitComission") + "?");
		pane = new Pane();
		pane.setPrefWidth(5);
		pane.setMaxHeight(80);
		getChildren().add(pane);

		saleCardSplitCommissionCheckbox.setOnAction(event -> checkAdditionalValueChanged());

		getChildren().add(saleCardSplitCommissionCheckbox);
		saleCardTooltip.setPadding(new Insets(0, 0, 0, 5));
		getChildren().add(saleCardTooltip);

		MaterialIconView icon = new MaterialIconView(MaterialIcon.HELP);
		saleCardTooltip.setGraphic(icon);
		icon.getStyleClass().add("help-glyph-icon");

		// Index 0 is the amount type and index 1 the percentage type. Both are matched later by
		// their translated text.
		saleCardCommissionTypeComboBox.getItems().addAll(i18nService.getMessageForPos("LimitedEntryCard.AmountCommission"),i18nService.getMessageForPos("LimitedEntryCard.PercCommission"));
		// Percentage is the default, here and in resetControls.
		saleCardCommissionTypeComboBox.getSelectionModel().select(1);
		saleCardCommissionTypeComboBox.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// The "%" label shows only while the percentage type is selected.
				saleCardCommissionPercLabel.setVisible(i18nService.getMessageForPos("LimitedEntryCard.PercCommission").equals(newValue));
			}
		});

		saleCardTooltip.setTooltip(new Tooltip(i18nService.getMessageForPos("LimitedEntryCard.CommissionNonAva1")));
		
		// Lets a click show the help text as well as hovering.
		UiUtils.showTooltipOnClick(saleCardTooltip);
	}

	private void checkAdditionalValueChanged() {
		if (checkCommissionControlsChange()) {
			parentObservableBean.setValueChanged(true);
		}
	}

	public void setCommissionSetting(Integer commissionAttributeHdrId, Setting commissionSetting) {
		this.commissionAttributeHdrId = commissionAttributeHdrId;
		this.commissionSetting = commissionSetting;
	}

	public void setCommissionAttributeHdrId(Integer commissionAttributeHdrId) {
		this.commissionAttributeHdrId = commissionAttributeHdrId;
	}

	public void clear() {
		// Resets the controls before dropping the stored setting and header id.
		resetControls();

		commissionAttributeHdrId = null;
		commissionSetting = null;
	}

	public void resetControls() {
		saleCardCommissionTextField.clear();
		saleCardCommissionTypeComboBox.getSelectionModel().select(1);
		saleCardSplitCommissionCheckbox.setSelected(false);
		disable(false);
	}

	public void disable(boolean disable) {
		saleCardCommissionTextField.setDisable(disable);
		saleCardCommissionPercLabel.setDisable(disable);
		saleCardCommissionTypeComboBox.setDisable(disable);
		saleCardSplitCommissionCheckbox.setDisable(disable);
		// The help icon is shown only while the controls are disabled.
		UiUtils.setComponentVisible(saleCardTooltip, disable);
	}

	public void populateCommissionControls() {
		// Resetting first means a setting of any other shape leaves the controls at their
		// defaults.
		resetControls();

		// Only a setting with exactly one trigger-and-reward, holding exactly one trigger, can be
		// shown in this single row.
		if ((commissionSetting.getTriggerAndRewards() != null)
				&& (commissionSetting.getTriggerAndRewards().size() == 1)
				&& (commissionSetting.getTriggerAndRewards().get(0).getTriggers() != null)
				&& (commissionSetting.getTriggerAndRewards().get(0).getTriggers().size() == 1)) {
			Reward reward = commissionSetting.getTriggerAndRewards().get(0).getReward();
			String amtText = "";
			String typeString = i18nService.getMessageForPos("LimitedEntryCard.AmountCommission");
			// Price-based reward bases show as a percentage. UNIT shows as an amount, and any
			// other base leaves the field empty with the amount type.
			if ((reward.getBaseType() == RewardBaseType.QTY_PRICE) || (reward.getBaseType() == RewardBaseType.SALE_PRICE)  ) {
				amtText = NumberUtil.getLeastDecimalString(reward.getPercentage());
				typeString = i18nService.getMessageForPos("LimitedEntryCard.PercCommission");
			} else if (reward.getBaseType() == RewardBaseType.UNIT) {
				amtText = NumberUtil.getLeastDecimalString(reward.getPercentage());
			}
			saleCardCommissionTextField.setText(amtText);
			saleCardCommissionTypeComboBox.setValue(typeString);
			// Any split type other than NONE ticks the checkbox.
			if (commissionSetting.getCommissionSplitType() != CommissionSplitType.NONE) {
				saleCardSplitCommissionCheckbox.setSelected(true);
			}
		}
	}

	public Integer getCommissionAttributeHdrId() {
		return commissionAttributeHdrId;
	}

	public Setting getCommissionSetting() {
		// Returns null when the text is not a number, including empty text, so no setting is built
		// from invalid input.
		try {
			new BigDecimal(saleCardCommissionTextField.getText());
		} catch (Exception e) {
			return null;
		}
		Setting commissionSetting = new Setting();
		// Every setting built here uses a monthly period and a single trigger capped at 99999999.
		commissionSetting.setPeriod(Period.MONTH);
		// The split type follows the commission type. An unticked box leaves it at whatever
		// Setting starts with.
		if (saleCardSplitCommissionCheckbox.isSelected()) {
			if (i18nService.getMessageForPos("LimitedEntryCard.PercCommission").equals(saleCardCommissionTypeComboBox.getValue())) {
				commissionSetting.setCommissionSplitType(CommissionSplitType.PERCENTAGE);
			} else {
				commissionSetting.setCommissionSplitType(CommissionSplitType.AMOUNT);
			}
		}
		TriggerAndReward triggerAndReward = new TriggerAndReward();
		commissionSetting.addTriggerAndRewards(triggerAndReward);
		Trigger trigger = new Trigger();
		trigger.setUpperLimit(new BigDecimal("99999999"));
		// For example, percentage with the discount flag on gives an AMT_EX_DISC trigger and a
		// SALE_PRICE reward. With the flag off, it gives AMT_BEFORE_DISC and QTY_PRICE. The amount
		// type gives UNIT for both.
		if (i18nService.getMessageForPos("LimitedEntryCard.PercCommission").equals(saleCardCommissionTypeComboBox.getValue())) {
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
		// The field's value goes into the percentage slot even for the amount type.
		// populateCommissionControls reads it back from the same slot.
		reward.setPercentage(new BigDecimal(saleCardCommissionTextField.getText()));
		if (i18nService.getMessageForPos("LimitedEntryCard.PercCommission").equals(saleCardCommissionTypeComboBox.getValue())) {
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

	boolean checkCommissionControlsChange() {
		boolean retrn = false;

		// With no stored setting, only a positive number counts as a change. "0", "-3" or "abc" do
		// not.
		if (commissionSetting == null) {
			BigDecimal commissionAmt = NumberUtil
					.getBigDecimal(saleCardCommissionTextField.getText());
			if ((commissionAmt != null) && NumberUtil.isPositive(commissionAmt)) {
				retrn = true;
			}
		} else if ((commissionSetting.getTriggerAndRewards() != null)
				&& (commissionSetting.getTriggerAndRewards().size() == 1)
				&& (commissionSetting.getTriggerAndRewards().get(0).getTriggers() != null)
				&& (commissionSetting.getTriggerAndRewards().get(0)
						.getTriggers().size() == 1)) {
			// Rebuilds the text and type the stored setting would display, using the same mapping
			// as populateCommissionControls. A setting of any other shape never reports a change.
			Reward reward = commissionSetting.getTriggerAndRewards().get(0)
					.getReward();
			String amtText = "";
			String typeString = i18nService.getMessageForPos("LimitedEntryCard.AmountCommission");
			if ((reward.getBaseType() == RewardBaseType.QTY_PRICE) || (reward.getBaseType() == RewardBaseType.SALE_PRICE)) {
				amtText = NumberUtil.getLeastDecimalString(reward.getPercentage());
				typeString = i18nService.getMessageForPos("LimitedEntryCard.PercCommission");
			} else if (reward.getBaseType() == RewardBaseType.UNIT) {
				amtText = NumberUtil.getLeastDecimalString(reward.getPercentage());
			}
			// Compared as text, so the field must match the formatted stored value exactly to
			// count as unchanged.
			if (!amtText.equals(saleCardCommissionTextField.getText())) {
				retrn = true;
			} else if (!typeString.equals(saleCardCommissionTypeComboBox.getValue())) {
				retrn = true;
			} else if (saleCardSplitCommissionCheckbox.isSelected()
					&& (commissionSetting.getCommissionSplitType() == CommissionSplitType.NONE)) {
				retrn = true;
			} else if (!saleCardSplitCommissionCheckbox.isSelected()
					&& (commissionSetting.getCommissionSplitType() != CommissionSplitType.NONE)) {
				retrn = true;
			}
		}

		return retrn;
	}

	public boolean isSplitBetweenStaff() {
		// Reads the checkbox directly, whether or not the value field holds a valid number.
		return saleCardSplitCommissionCheckbox.isSelected();
	}
}
