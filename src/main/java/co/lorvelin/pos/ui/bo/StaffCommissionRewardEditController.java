/*
 * Edits one commission rule, made of a single trigger and a reward, in a dialog. load fills the
 * fields from an existing TriggerAndReward or from defaults. initialize sets up the localized
 * combo box converters, the label switching and the save handler. On save, buildTriggerAndReward
 * parses the fields into a new object, stores it in triggerAndRewardToSave and hides the window.
 * The caller reads getTriggerAndReward afterwards, and gets null unless a save succeeded since the
 * last load.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;

import com.dravetro.pos.commission.setting.Reward;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Trigger;
import com.dravetro.pos.commission.setting.TriggerAndReward;
import com.dravetro.pos.commission.setting.TriggerType;

import java.math.BigDecimal;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.util.StringConverter;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class StaffCommissionRewardEditController {
	@FXML
	Button saveButton;
	@FXML
	GridPane triggerGridPane;
	@FXML
	GridPane rewardGridPane;

	@FXML
	ComboBox<TriggerType> triggerTypeComboBox;
	@FXML
	TextField target;

	@FXML
	ComboBox<RewardBaseType> rewardTypeComboBox;
	@FXML
	Label rewardPercentageLabel;
	@FXML
	TextField rewardPercentageTextField;
	@FXML
	TextField targetHitBonusTextField;
	@FXML
	Label percentLabel;

	@Inject
	I18NService i18NService;

	/**
	 * Result of the last successful save; load resets it to null, so a dialog closed without
	 * saving yields null.
	 */
	TriggerAndReward triggerAndRewardToSave;

	public StaffCommissionRewardEditController() {
		// Members are injected by hand from the application context, so i18NService is set before
		// FXML calls initialize.
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {
		// With an English UI the fifth column of both grids gets 15 percent width; get(4) needs at
		// least five column constraints in the FXML.
		if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
			triggerGridPane.getColumnConstraints().get(4).setPercentWidth(15);
			rewardGridPane.getColumnConstraints().get(4).setPercentWidth(15);
		}

		triggerTypeComboBox.getItems().addAll(TriggerType.values());
		// Items display the message for "Commission.Trigger." plus the enum name; fromString
		// reverses this by scanning every value and returns null when no translated text matches.
		triggerTypeComboBox.setConverter(new StringConverter<TriggerType>() {

			@Override
			public String toString(TriggerType object) {
				System.out.println(new StringBuilder("Commission.Trigger.").append(object.toString()).toString());
				return i18NService.getMessageForPos(new StringBuilder("Commission.Trigger.").append(object.toString()).toString());
			}

			@Override
			public TriggerType fromString(String string) {
				for (TriggerType triggerType : TriggerType.values()) {
					if (i18NService.getMessageForPos(new StringBuilder("Commission.Trigger.").append(triggerType.toString()).toString())
							.equals(string)) {
						return triggerType;
					}
				}
				return null;
			}

		});

		// Only these four base types are offered, in this order.
		rewardTypeComboBox.getItems().addAll(RewardBaseType.SALE_PRICE, RewardBaseType.UNIT, RewardBaseType.PROFIT, RewardBaseType.QTY_PRICE);
		rewardTypeComboBox.setConverter(new StringConverter<RewardBaseType>() {

			@Override
			public String toString(RewardBaseType object) {
				return i18NService.getMessageForPos(new StringBuilder("Commission.RewardBaseType.").append(object.toString()).toString());
			}

			@Override
			public RewardBaseType fromString(String string) {
				for (RewardBaseType triggerType : RewardBaseType.values()) {
					if (i18NService.getMessageForPos(new StringBuilder("Commission.RewardBaseType.").append(triggerType.toString()).toString())
							.equals(string)) {
						return triggerType;
					}
				}
				return null;
			}

		});

		// UNIT switches the label to the "Commission.RewardAmt" text and hides the percent sign;
		// every other base type uses the percentage wording.
		rewardTypeComboBox.setOnAction(e -> {
			if (rewardTypeComboBox.getValue() == RewardBaseType.UNIT) {
				rewardPercentageLabel.setText(i18NService.getMessageForPos("Commission.RewardAmt"));
				percentLabel.setVisible(false);
			} else {
				rewardPercentageLabel.setText(i18NService.getMessageForPos("Commission.RewardPerc"));
				percentLabel.setVisible(true);
			}
		});

		// Any exception from building, such as a blank required field or text BigDecimal cannot
		// parse, keeps the window open and shows its message; only success stores the result and
		// hides the window.
		saveButton.setOnAction(e -> {
			try {
				this.triggerAndRewardToSave = buildTriggerAndReward();
				UiUtils.getWindowContainer(saveButton).hide();
			} catch (Exception e1) {
				DialogHelper.displayInfoDialog(e1.getMessage(), UiUtils.getWindowContainer(saveButton));
			}
		});
	}

	void load(TriggerAndReward triggerAndRewardInEdit) {
		// Clearing the previous result first means a cancelled edit never returns the result of an
		// earlier one.
		triggerAndRewardToSave = null;

		if (triggerAndRewardInEdit == null) {
			triggerTypeComboBox.setValue(TriggerType.AMT_EX_DISC);
			target.clear();

			rewardTypeComboBox.setValue(RewardBaseType.SALE_PRICE);
			rewardPercentageTextField.clear();

			targetHitBonusTextField.clear();
		} else {
			// Only the first trigger is shown, so an existing rule needs at least one trigger or
			// get(0) throws.
			triggerTypeComboBox.setValue(triggerAndRewardInEdit.getTriggers().get(0).getType());
			target.setText(triggerAndRewardInEdit.getTriggers().get(0).getUpperLimit() == null ? "" : triggerAndRewardInEdit.getTriggers().get(0)
					.getUpperLimit().toString());
			rewardTypeComboBox.setValue(triggerAndRewardInEdit.getReward().getBaseType());

			rewardPercentageTextField.setText(triggerAndRewardInEdit.getReward().getPercentage() == null ? "" : triggerAndRewardInEdit.getReward()
					.getPercentage().toString());

			targetHitBonusTextField.setText(triggerAndRewardInEdit.getReward().getTargetBonus() == null ? "" : triggerAndRewardInEdit.getReward()
					.getTargetBonus().toString());

			// Repeats the combo box handler's label logic so the wording matches the loaded base
			// type.
			if (rewardTypeComboBox.getValue() == RewardBaseType.UNIT) {
				rewardPercentageLabel.setText(i18NService.getMessageForPos("Commission.RewardAmt"));
				percentLabel.setVisible(false);
			} else {
				rewardPercentageLabel.setText(i18NService.getMessageForPos("Commission.RewardPerc"));
				percentLabel.setVisible(true);
			}
		}

		// Focus is requested on a later pulse, after the current call has returned.
		Platform.runLater(() -> target.requestFocus());

	}

	public TriggerAndReward getTriggerAndReward() {
		return triggerAndRewardToSave;
	}

	/**
	 * Blank target or reward value throws with the localized Commission.Ex1 or Commission.Ex2
	 * message, while the bonus is optional. Example: target "1000", value "5" and a blank bonus
	 * give a trigger with upper limit 1000 and a reward of 5 with no target bonus. Text like "abc"
	 * makes the BigDecimal constructor throw NumberFormatException, which the save handler shows.
	 */
	private TriggerAndReward buildTriggerAndReward() throws Exception {
		TriggerAndReward triggerAndRewardInEdit = new TriggerAndReward();

		Trigger trigger = new Trigger();
		trigger.setType(triggerTypeComboBox.getValue());
		if (StringUtils.isBlank(target.getText())) {
			throw new Exception(i18NService.getMessageForPos("Commission.Ex1"));
		}
		trigger.setUpperLimit(new BigDecimal(target.getText()));
		triggerAndRewardInEdit.addTrigger(trigger);

		Reward reward = new Reward();
		reward.setBaseType(rewardTypeComboBox.getValue());
		if (StringUtils.isBlank(rewardPercentageTextField.getText())) {
			throw new Exception(i18NService.getMessageForPos("Commission.Ex2"));
		}
		reward.setPercentage(new BigDecimal(rewardPercentageTextField.getText()));
		if (StringUtils.isNotBlank(targetHitBonusTextField.getText()))
			reward.setTargetBonus(new BigDecimal(targetHitBonusTextField.getText()));

		TriggerAndReward triggerAndReward = new TriggerAndReward();
		triggerAndReward.addTrigger(trigger);
		triggerAndReward.setReward(reward);
		return triggerAndReward;
	}

}
