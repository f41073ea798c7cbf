/*
 * Builds a scrollable till float form with one row per cash denomination, where a typed count
 * becomes an amount and is summed into a running total. A SessionDateSelectionModel and a
 * declaration type (start or end float) decide, through load(), whether the rows can be edited and
 * whether saved declarations are shown in them. For an open session's end float, a switch can fill
 * the counts greedily from the session's cash total, and the switch state is stored in the POS
 * config. save() turns the non-blank rows into SessionDeclaration records and stores them as a
 * start or end float. Call setReadOnly before setSessionDateSelectionModel, because the read-only
 * flag only takes effect when load() sets the allow flag.
 */
package co.lorvelin.pos.ui.till.reading;

import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.DomainData.TillDeclarationType;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.SessionDeclaration;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.SessionDeclarationService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.controlsfx.control.ToggleSwitch;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection its own pane, with its own rows, map and selection state.
 */
@Component
@Scope("prototype")
public class FloatDeclarePane extends ScrollPane {
	@Inject
	DomainDataService domainDataService;
	@Inject
	SessionDeclarationService tillDeclarationService;
	/**
	 * Keyed by denomination domain data id, and filled once in postContstruct. A repeated id
	 * replaces the earlier entry, which leaves that row on screen but outside totals, loads and
	 * saves.
	 */
	private HashMap<Integer, DeclarationControl> enterValueControlMap = new HashMap<Integer, DeclarationControl>();
	/**
	 * Starts as a start float until setSessionDateSelectionModel picks the real type.
	 */
	SimpleObjectProperty<DomainData.TillDeclarationType> declarationTypeProperty = new SimpleObjectProperty<>(DomainData.TillDeclarationType.SessionStartFloat);
	private SimpleObjectProperty<SessionDateSelectionModel> sessionDateSelectionModel = new SimpleObjectProperty<>();
	HBox headerButtonHBox = new HBox();
	public ToggleSwitch autoReconcileSwitch;
	@Inject
	I18NService i18NService;
	@Inject
	PosConfigService posConfigService;
	@Inject
	PosPropertyService posPropertyService;

	/**
	 * Drives whether the input fields are enabled when clearInputFields runs. Exposed as a
	 * property so other code can observe it.
	 */
	private SimpleBooleanProperty isAllowDeclareFloat = new SimpleBooleanProperty(false);
	/**
	 * When true, setAllowDeclareFloat always stores false, and load() keeps the switch header
	 * hidden.
	 */
	private boolean readOnly = false;
	Label total = new Label();

	@PostConstruct
	private void postContstruct() {
		setStyle("-fx-background-color:transparent;");

		// An invalidation listener, so it runs only on later changes. Reading the value through
		// getDeclarationType() revalidates the property, so the listener fires again on the next
		// change.
		declarationTypeProperty.addListener(e -> {
			UiUtils.setComponentVisible(autoReconcileSwitch, getDeclarationType() == TillDeclarationType.SessionEndFloat);
		});

		setMaxWidth(Double.MAX_VALUE);

		final VBox vbox = new VBox();
		vbox.setAlignment(Pos.TOP_CENTER);

		// Ties the content width to the pane width less 10 px, so the rows stretch with the pane.
		vbox.minWidthProperty().bind(widthProperty().subtract(10));
		vbox.prefWidthProperty().bind(widthProperty().subtract(10));
		vbox.maxWidthProperty().bind(widthProperty().subtract(10));

		this.setContent(vbox);

		vbox.getChildren().add(headerButtonHBox);
		headerButtonHBox.setPadding(new Insets(2, 0, 2, 0));
		headerButtonHBox.setAlignment(Pos.CENTER_LEFT);

		autoReconcileSwitch = new ToggleSwitch(i18NService.getMessageForPos("Session.AutoBalanceFloat"));
		autoReconcileSwitch.setId("AUTO_RECONCILE_SWITCH");
		// BooleanUtils reads the stored "Y" as true, and "N" or null as false, which matches what
		// the switch listener below writes back.
		autoReconcileSwitch.setSelected(BooleanUtils.toBoolean(posConfigService.getPosConfig().tillPreferences.suggestEndSessionFloat.value));
		headerButtonHBox.getChildren().add(autoReconcileSwitch);
		VBox declarationGridPane = new VBox();
		declarationGridPane.setId("FLOAT_DECLARATION_GRID_PANE");
		declarationGridPane.setMaxWidth(Double.MAX_VALUE);
		VBox.setVgrow(declarationGridPane, Priority.ALWAYS);
		vbox.getChildren().add(declarationGridPane);
		setMaxHeight(Double.MAX_VALUE);
		setMaxWidth(Double.MAX_VALUE);

		// Read denomination list and create denomination
		// content
		List<co.lorvelin.pos.persistence.mybatis.model.DomainData> denominations = domainDataService.getDenominationDomain(true);
		Label denominationLabel = new Label(i18NService.getMessageForPos("Session.Denomination"));
		denominationLabel.getStyleClass().add("first-column");
		Label countLabel = new Label(i18NService.getMessageForPos("Session.Count"));
		countLabel.getStyleClass().add("second-column");
		countLabel.setPadding(new Insets(0, 0, 0, 10));
		Label valueLabel = new Label(i18NService.getMessageForPos("Session.Value"));
		valueLabel.getStyleClass().add("third-column");
		valueLabel.setPadding(new Insets(0, 0, 0, 10));
		HBox header = new HBox();
		header.setId("header");
		header.getChildren().addAll(denominationLabel, countLabel, valueLabel);
		declarationGridPane.getChildren().add(header);
		header.setAlignment(Pos.CENTER_LEFT);

		// Rows are added in the order the denomination list returns them. The map itself does not
		// keep that order.
		for (int i = 1; i <= denominations.size(); i++) {
			final co.lorvelin.pos.persistence.mybatis.model.DomainData denomination = denominations.get(i - 1);
			final Label description = new Label(denomination.getDomainDescription());
			final TextField valueEnterTextField = new TextField();
			final Label calculatedValue = new Label();
			calculatedValue.setPadding(new Insets(0, 0, 0, 10));
			valueEnterTextField.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
					try {
						// Only whole counts parse. Blank text, "2.5" or letters throw, and the
						// amount label is then blanked. For example, "3" on a denomination stored
						// as 500 gives 3 * 500 / 100 = 15.0, which is shown as "15.0".
						Integer integer = Integer.parseInt(newValue);
						// Domain Value1 is stored in hundredths, that is why
						// we divide by 100
						BigDecimal value = new BigDecimal(integer * denomination.getDomainValue1().doubleValue() / 100d + "");
						calculatedValue.setText(value.toString());
					} catch (Exception e) {
						calculatedValue.setText("");
					}
					// Runs on every text change, including the setText calls made by
					// clearInputFields, setTillDeclarations and autoBalance, so the total always
					// follows the labels.
					calculateTotal();
				}
			});
			// The one text field is passed as both the count field and the value field.
			DeclarationControl dc = new DeclarationControl(denomination, valueEnterTextField, calculatedValue);

			enterValueControlMap.put(denomination.getDomainDataId(), dc);
			HBox row = new HBox();
			row.setAlignment(Pos.CENTER_LEFT);
			row.getStyleClass().add("float-declare-row");
			description.getStyleClass().add("first-column");
			valueEnterTextField.getStyleClass().add("second-column");
			calculatedValue.getStyleClass().add("third-column");
			row.getChildren().addAll(description, valueEnterTextField, calculatedValue);
			declarationGridPane.getChildren().add(row);
		}

		HBox footer = new HBox();
		footer.setId("footer");
		footer.setAlignment(Pos.CENTER_LEFT);
		footer.getChildren().add(total);
		declarationGridPane.getChildren().add(footer);

		// Added after the initial setSelected above, so restoring the saved preference neither
		// auto-balances nor saves the config.
		autoReconcileSwitch.selectedProperty().addListener(e -> {
			if (!autoReconcileSwitch.isSelected()) {
				for (DeclarationControl control : enterValueControlMap.values()) {
					// Both branches clear the same text field, since a row's count and value
					// fields are one control.
					if (control.getDomainData().getDomainValue1() == null) {
						control.getValueField().setText("");
					} else {
						control.getCountField().setText("");
					}
				}
			} else {
				autoBalance();
			}

			// The config is written only when the switch state differs from the stored flag.
			if (!(autoReconcileSwitch.isSelected() ? "Y" : "N").equals(posConfigService.getPosConfig().tillPreferences.suggestEndSessionFloat.value)) {
				posConfigService.getPosConfig().tillPreferences.suggestEndSessionFloat.value = autoReconcileSwitch.isSelected() ? "Y" : "N";
				try {
					posConfigService.saveConfig();
				} catch (Exception e1) {
					// A failed save is only printed. The switch keeps its new state, and the
					// config object keeps the new value.
					e1.printStackTrace();
				}
			}
		});

	}

	/**
	 * Sums the amount labels rather than the typed counts, so rows whose label is blank or does
	 * not parse are skipped and add nothing.
	 */
	private void calculateTotal() {
		BigDecimal value = BigDecimal.ZERO;
		for (DeclarationControl tx : enterValueControlMap.values()) {
			try {
				BigDecimal v = new BigDecimal(tx.getValueLabel().getText());
				value = value.add(v);
			} catch (Exception e) {

			}
		}
		total.setText(i18NService.getMessageForPos("Session.Total") + ": " + value.toString());
	}

	/**
	 * Fills counts greedily, largest unit first, from the open session's cash total. It does
	 * nothing unless this is an end float with a selected session.
	 */
	public void autoBalance() {
		if (getDeclarationType() != TillDeclarationType.SessionEndFloat || getSessionDateSelectionModel() == null || getSessionDateSelectionModel().getSelectedSession() == null) {
			return;
		}
		BigDecimal totalCash = tillDeclarationService.getTotalCashForOpenSession(getSessionDateSelectionModel().getSelectedSession().getLicenseId());
		// Sorts a copy, so the map's entries are left as they are.
		List<DeclarationControl> infoIds = new ArrayList<>(enterValueControlMap.values());
		// Orders by descending unit value. Any pair involving a null unit value compares as equal.
		Collections.sort(infoIds, new Comparator<DeclarationControl>() {
			@Override
			public int compare(DeclarationControl o1, DeclarationControl o2) {
				if (o1.getDomainData().getDomainValue1() == null || o2.getDomainData().getDomainValue1() == null) {
					return 0;
				}
				return o2.getDomainData().getDomainValue1().subtract(o1.getDomainData().getDomainValue1()).intValue();
			}
		});

		for (DeclarationControl control : infoIds) {
			// A denomination without a unit value gets no suggested amount, and its field is
			// blanked.
			if (control.getDomainData().getDomainValue1() == null) {
				control.getValueField().setText("");
				continue;
			}
			int count = 1;
			// Dividing by one hundred always terminates, so the exact BigDecimal divide cannot
			// throw here. The loop raises count until the check rejects count units against the
			// remaining cash.
			while (NumberUtil.isLessOrEqualTo(control.getDomainData().getDomainValue1().multiply(new BigDecimal(count)).divide(NumberUtil.BIG_DECIMAL_HUNDRED), totalCash)) {
				count++;
			}
			// Steps back to the last count the check accepted, which is 0 if even one unit was
			// rejected.
			count--;
			if (count > 0) {
				control.getCountField().setText(count + "");
				// Taking the used amount off the remainder lets the smaller units fill what is
				// left. For example, 37.50 with units of 20, 10, 5, 2 and 0.50 gives one of each.
				totalCash = totalCash.subtract(control.getDomainData().getDomainValue1().multiply(new BigDecimal(count)).divide(NumberUtil.BIG_DECIMAL_HUNDRED));
			} else {
				control.getCountField().setText("");
			}

		}

	}

	/**
	 * Decides whether the rows can be edited and what they show. A date range or a closed session
	 * is always read only. For an open session, the start float is read only and the end float is
	 * editable only while none has been saved. With no session, only a start float can be entered.
	 * The header with the switch is shown only for an open session's end float with none saved yet,
	 * when the pane is not read only.
	 */
	void load() {
		// Hidden first, so only the open-session end-float branch below can show the switch
		// header.
		UiUtils.setComponentVisible(headerButtonHBox, false);
		if (getSessionDateSelectionModel() != null && getSessionDateSelectionModel().getSelectedFromDate() != null && getSessionDateSelectionModel().getSelectedToDate() != null) {
			// date range selection
			this.setAllowDeclareFloat(false);
			// The allow flag is set before clearing, because clearInputFields reads it to enable
			// or disable each field.
			clearInputFields();
		} else if (getSessionDateSelectionModel() != null && getSessionDateSelectionModel().getSelectedSession() != null) {
			// session selected
			if (getSessionDateSelectionModel().getSelectedSession() != null) {
				if (getSessionDateSelectionModel().getSelectedSession().getSessionEnd() != null) {
					// what ever type of float is required, read only data
					this.setAllowDeclareFloat(false);
					clearInputFields();
					// Saved rows are written after clearing, so they overwrite the blanks. Their
					// text changes also recompute the amounts and the total.
					this.setTillDeclarations(this.tillDeclarationService.get(getSessionDateSelectionModel().getSelectedSession().getSessionId(), getDeclarationType()));
				} else {
					if (getDeclarationType() == TillDeclarationType.SessionStartFloat) {
						// read only start float for this session
						this.setAllowDeclareFloat(false);
						clearInputFields();
						List<SessionDeclaration> tillDeclarations = this.tillDeclarationService.get(getSessionDateSelectionModel().getSelectedSession().getSessionId(), TillDeclarationType.SessionStartFloat);
						setTillDeclarations(tillDeclarations);
					} else {
						// end float selected for open session, read any
						// existing end float
						List<SessionDeclaration> tillDeclarations = this.tillDeclarationService.get(getSessionDateSelectionModel().getSelectedSession().getSessionId(), TillDeclarationType.SessionEndFloat);
						// An empty result means no end float has been saved for this session yet,
						// so one may be entered.
						if (tillDeclarations.size() == 0) {
							// allow declare end session float
							this.setAllowDeclareFloat(true);
							clearInputFields();
						} else {
							this.setAllowDeclareFloat(false);
							clearInputFields();
							setTillDeclarations(tillDeclarations);
						}
						// The header is shown only when editing is possible. A pre-selected switch
						// fills the counts right away.
						if (!readOnly && tillDeclarations.size() == 0) {
							UiUtils.setComponentVisible(headerButtonHBox, true);
							if (autoReconcileSwitch.isSelected()) {
								autoBalance();
							}
						}
					}
				}
			}
		} else {
			// no session selected
			if (getDeclarationType() == TillDeclarationType.SessionStartFloat) {
				this.setAllowDeclareFloat(true);
				clearInputFields();
			} else {
				this.setAllowDeclareFloat(false);
				clearInputFields();
			}
		}
	}

	TillDeclarationType getDeclarationType() {
		return this.declarationTypeProperty.get();
	}

	public SimpleObjectProperty<TillDeclarationType> declarationTypeProperty() {
		return this.declarationTypeProperty;
	}

	/**
	 * Must follow a load() that left a selection model in place. A start float also needs its till
	 * id, and both types need a signed-in staff member.
	 */
	Session save() {
		ArrayList<SessionDeclaration> declarations = getTillDeclarations(getDeclarationType());
		Session session = null;
		if (getDeclarationType() == TillDeclarationType.SessionStartFloat) {
			// The service creates the session from the start float. The new session is written
			// into the model and published, so the rest of the UI sees it as selected.
			session = tillDeclarationService.saveSeesionStartFloatDeclaration(declarations, getSessionDateSelectionModel().getTillId(), posPropertyService.signedInTillStaffProperty().get().getStaffId());
			getSessionDateSelectionModel().setSelectedSession(session);
			posPropertyService.setSessionDateSelectionModelProperty(getSessionDateSelectionModel());
		} else if (getDeclarationType() == TillDeclarationType.SessionEndFloat) {
			try {
				// An end float is stored against the selected session's license id. A failure is
				// shown in an error dialog and is not rethrown.
				tillDeclarationService.saveSeesionEndFloatDeclaration(declarations, getSessionDateSelectionModel().getSelectedSession().getLicenseId(), posPropertyService.signedInTillStaffProperty().get().getStaffId());
			} catch (Exception e) {
				DialogHelper.displayErrorDialog(e);
			}
		}

		// Only a start float returns a session. An end float, successful or not, returns null.
		return session;
	}

	/**
	 * Writes saved declarations into their rows by denomination id. Ids with no row are ignored.
	 * Rows without a unit value take the saved amount, and the others take the count.
	 */
	private void setTillDeclarations(List<SessionDeclaration> tillDeclarations) {
		for (SessionDeclaration tillDeclaration : tillDeclarations) {
			DeclarationControl control = enterValueControlMap.get(tillDeclaration.getDenominationDomainId());
			if (control != null) {
				if (control.getDomainData().getDomainValue1() == null) {
					control.getValueField().setText(tillDeclaration.getDenominationAmount().toString());
				} else {
					control.getCountField().setText(tillDeclaration.getDenominationCount().toString());
				}
			}
		}
		// An empty list forces the footer to "0.00", not the "0" that clearing produces.
		if (tillDeclarations.size() == 0) {
			// if this session have no session end session float transaction,
			// this should remain zero
			total.setText(i18NService.getMessageForPos("Session.Total") + ": " + "0.00");
		}
	}

	/**
	 * Blanks every row and enables or disables it according to the current allow flag, which
	 * callers set first.
	 */
	private void clearInputFields() {
		for (final DeclarationControl control : enterValueControlMap.values()) {
			if (control.getDomainData().getDomainValue1() == null) {
				control.getValueField().setText("");
				control.getValueField().setDisable(!this.isAllowDeclareFloat());
			} else {
				control.getCountField().setText("");
				control.getCountField().setDisable(!this.isAllowDeclareFloat());
			}
		}
	}

	/**
	 * Builds one declaration per non-blank row. Rows without a unit value carry an amount, and the
	 * others carry a count. Blank rows are left out.
	 */
	private ArrayList<SessionDeclaration> getTillDeclarations(TillDeclarationType type) {
		ArrayList<SessionDeclaration> tillDeclarations = new ArrayList<>();
		for (DeclarationControl declarationControl : enterValueControlMap.values()) {
			co.lorvelin.pos.persistence.mybatis.model.DomainData domainData = declarationControl.getDomainData();
			SessionDeclaration tillDeclaration = null;
			if (domainData.getDomainValue1() == null && !declarationControl.getValueField().getText().trim().equals("")) {
				tillDeclaration = new SessionDeclaration();
				tillDeclaration.setDenominationAmount(new BigDecimal(declarationControl.getValueField().getText().trim()));

			} else if (domainData.getDomainValue1() != null && !declarationControl.getCountField().getText().trim().equals("")) {
				tillDeclaration = new SessionDeclaration();
				// A count that is not a whole number within short range throws
				// NumberFormatException out of save().
				tillDeclaration.setDenominationCount(Short.parseShort(declarationControl.getCountField().getText()));
			}
			if (tillDeclaration != null) {
				tillDeclaration.setPaymentTypeId((short) 1);
				tillDeclaration.setDenominationData(declarationControl.getDomainData());
				tillDeclaration.setDenominationDomainId(domainData.getDomainDataId());
				tillDeclaration.setDeclarationTypeId(type.getId());
				tillDeclaration.setStaffId(posPropertyService.signedInTillStaffProperty().get().getStaffId());
				tillDeclarations.add(tillDeclaration);
			}
		}
		return tillDeclarations;
	}

	public SessionDateSelectionModel getSessionDateSelectionModel() {
		return this.sessionDateSelectionModel.get();
	}

	public SimpleObjectProperty<SessionDateSelectionModel> sessionDateSelectionModelProperty() {
		return sessionDateSelectionModel;
	}

	/**
	 * An explicit mode wins. Otherwise, a model with a selected session means an end float, and
	 * anything else means a start float. Changing the type also updates the switch visibility
	 * through the listener.
	 */
	public void setSessionDateSelectionModel(SessionDateSelectionModel sessionDateSelectionModel, DomainData.TillDeclarationType workInMode) {
		this.sessionDateSelectionModel.set(sessionDateSelectionModel);
		// if mode is available use mode type
		if (workInMode != null) {
			declarationTypeProperty.set(workInMode);
		} else {
			// if date selection model has selected session, means it is end
			// session
			if (sessionDateSelectionModel != null && sessionDateSelectionModel.getSelectedSession() != null) {
				declarationTypeProperty.set(TillDeclarationType.SessionEndFloat);
			} else {
				// assume start float
				declarationTypeProperty.set(TillDeclarationType.SessionStartFloat);
			}
		}
		// Reloads with the new model and type. Auto-balance then runs again when the header is
		// visible and the switch is on.
		load();
		if (headerButtonHBox.isVisible() && autoReconcileSwitch.isSelected()) {
			autoBalance();
		}

	}

	public SimpleBooleanProperty isAllowDeclareFloatProperty() {
		return this.isAllowDeclareFloat;
	}

	/**
	 * Read-only mode overrides any request to allow input.
	 */
	private void setAllowDeclareFloat(boolean isAllowDeclareFloat) {
		if (readOnly) {
			isAllowDeclareFloat = false;
		}
		this.isAllowDeclareFloat.set(isAllowDeclareFloat);
	}

	private boolean isAllowDeclareFloat() {
		return isAllowDeclareFloat.get();
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Does not reload the pane. The flag applies from the next load() on.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Ties one denomination to its row widgets. The text field passed to the constructor serves as
	 * the count field, and as the value field for a denomination without a unit value.
	 */
	private class DeclarationControl {
		private TextField countField;
		private TextField valueField;
		private Label valueLabel;
		private co.lorvelin.pos.persistence.mybatis.model.DomainData domainData;

		DeclarationControl(co.lorvelin.pos.persistence.mybatis.model.DomainData domainData, TextField countField, Label valueLabel) {
			this.domainData = domainData;
			this.countField = countField;
			// Both references point at one field, so code using either getter edits the same
			// input.
			this.valueField = countField;
			this.valueLabel = valueLabel;
		}

		public TextField getCountField() {
			return countField;
		}

		public void setCountField(TextField countField) {
			this.countField = countField;
		}

		public Label getValueLabel() {
			return valueLabel;
		}

		public void setValueLabel(Label valueField) {
			this.valueLabel = valueField;
		}

		public co.lorvelin.pos.persistence.mybatis.model.DomainData getDomainData() {
			return domainData;
		}

		public void setDomainData(co.lorvelin.pos.persistence.mybatis.model.DomainData domainData) {
			this.domainData = domainData;
		}

		public TextField getValueField() {
			return valueField;
		}

		public void setValueField(TextField valueField) {
			this.valueField = valueField;
		}
	}

}
