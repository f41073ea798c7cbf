/*
 * Loads, edits and saves an article's best-before settings: a shelf-life period with its unit, a
 * calculation method, and a warning period with its unit. setArticle reads the stored record, or
 * builds a default one, into the observable bean articleInEdit. Text fields are bound to the bean
 * through formatters, while each combo box is kept in step by hand: a bean listener selects the
 * matching item, and the combo's action handler writes a user choice back. The shared isSetValue
 * flag stops those two directions from feeding each other. The save button is enabled only while
 * the bean reports a change, and save persists the record and clears that flag.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.ExpireDateCalculationMethod;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAdditionalInfo;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;
import co.lorvelin.pos.utils.stringconverter.IntegerInputFilter;
import co.lorvelin.pos.utils.stringconverter.ShortStringConverter;
import co.lorvelin.pos.utils.stringconverter.TextFieldFormatContentCommiter;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.inject.Inject;

/**
 * Fields marked FXML are injected by the loader before initialize runs, so everything wired in
 * initialize can rely on them.
 */
public class AdditionalStockInfoController {
	@FXML
	VBox rootVBox;
	@FXML
	public HBox buttonPane;
	@FXML
	VBox bestBeforeVBox;
	@FXML
	GridPane expManageGridPane;
	@FXML
	CheckBox manageBestBefore;
	@FXML
	TextField expPeriodTextField;
	@FXML
	ComboBox<DomainData> expUnitComboBox;
	@FXML
	ComboBox<ExpireDateCalculationMethod> expCalcMethodComboBox;
	@FXML
	VBox contentVBox;
	@FXML
	TextField expWarnPeriodTextField;
	@FXML
	ComboBox<DomainData> expWarnUnitComboBox;

	@Inject
	public ObjectEditButtonPanel objectEditButtonPanel;

	@Inject
	private DomainDataService domainDataService;

	public ObservableEditAdditionalStockInfo articleInEdit = new ObservableEditAdditionalStockInfo();

	@Inject
	FeatureManager featureManager;
	@Inject
	ArticleService articleService;

	@Inject
	private I18NService i18NService;

	/**
	 * Starts true so that combo actions fired while initialize fills the boxes are not written to
	 * the bean; setArticle clears it once a record is loaded.
	 */
	private AtomicBoolean isSetValue = new AtomicBoolean(true);

	@FXML
	private void initialize() throws IOException {
		// The panel stays hidden until setArticle decides whether the selected article should show
		// it.
		rootVBox.setVisible(false);
		// After this call, visibility follows the checkbox, because setExpManageVisible runs at
		// the end of initialize and on every toggle.
		UiUtils.setComponentVisible(expManageGridPane, featureManager.isEnable(FeatureCode.PRODUCT_EXP_MANAGE));

		contentVBox.prefWidthProperty().bind(rootVBox.widthProperty());

		objectEditButtonPanel.setNewButtonVisible(false);
		objectEditButtonPanel.setDeleteButtonVisible(false);
		buttonPane.getChildren().add(0, objectEditButtonPanel);

		// The button is enabled only while the bean reports an unsaved change, and save turns that
		// state off again.
		objectEditButtonPanel.saveButton.disableProperty().bind(articleInEdit.valueChangedProperty().not());

		manageBestBefore.setOnAction(event -> {
			setExpManageVisible();
		});

		objectEditButtonPanel.saveButton.setOnAction(event -> {
			save();
		});

		TextFormatter<Short> minReorderQtyFormatter = new TextFormatter<>(new ShortStringConverter(true), null,
				new IntegerInputFilter());
		// The binding is bidirectional, so loading a record fills the field and committed input
		// updates the bean; the filter restricts what can be typed.
		minReorderQtyFormatter.valueProperty().bindBidirectional(articleInEdit.expPeriodProperty());
		expPeriodTextField.setTextFormatter(minReorderQtyFormatter);
		// A TextFormatter's value changes only when the field commits its text, so this handler is
		// hooked on each key release.
		expPeriodTextField.setOnKeyReleased(new TextFieldFormatContentCommiter());

		expUnitComboBox.itemsProperty()
				.set(FXCollections.observableArrayList(domainDataService.getDomainData(DomainDataService.DATE_PERIOD_TYPE_ID)));

		// Whenever the stored unit changes, the combo is cleared first, then set to the item whose
		// id matches; if no item matches, it stays empty. For example, a stored unit of
		// DATE_PERIOD_YEAR selects the year entry when the domain list contains it.
		articleInEdit.expPeriodUnitProperty().addListener((InvalidationListener) e -> {
			expUnitComboBox.setValue(null);
			for (DomainData dd : expUnitComboBox.getItems()) {
				if (dd.getDomainDataId().equals(articleInEdit.getExpPeriodUnit().intValue())) {
					expUnitComboBox.setValue(dd);
					break;
				}
			}
		});

		// setValue on a ComboBox fires this action too, so the guard skips null selections and any
		// changes made while a record is being loaded. While the write below is in progress, the
		// flag also blocks the echo that comes from the listener above re-selecting the item.
		expUnitComboBox.setOnAction(event -> {
			if (expUnitComboBox.getValue() != null && !isSetValue.get()) {
				isSetValue.set(true);
				articleInEdit.setExpPeriodUnit(expUnitComboBox.getValue().getDomainDataId().shortValue());
				isSetValue.set(false);
			}
		});
		expCalcMethodComboBox.itemsProperty().set(FXCollections.observableArrayList(ExpireDateCalculationMethod.values()));
		// The first enum constant is preselected until a record supplies a method.
		expCalcMethodComboBox.setValue(expCalcMethodComboBox.itemsProperty().get().get(0));
		expCalcMethodComboBox.setConverter(new StringConverter<ExpireDateCalculationMethod>() {

			@Override
			public ExpireDateCalculationMethod fromString(String string) {
				for (ExpireDateCalculationMethod method : ExpireDateCalculationMethod.values()) {
					if (string.equals(i18NService.getMessageForPos(method))) {
						return method;
					}
				}
				return null;
			}

			@Override
			public String toString(ExpireDateCalculationMethod object) {
				return i18NService.getMessageForPos(object);
			}
		});

		// Matches the stored short against each constant's id field. An id with no matching
		// constant leaves the combo empty.
		articleInEdit.expCalcMethodProperty().addListener((InvalidationListener) e -> {
			expCalcMethodComboBox.setValue(null);
			for (ExpireDateCalculationMethod method : ExpireDateCalculationMethod.values()) {
				if (method.id == articleInEdit.getExpCalcMethod().shortValue()) {
					expCalcMethodComboBox.setValue(method);
					break;
				}
			}
		});

		expCalcMethodComboBox.setOnAction(event -> {
			if (expCalcMethodComboBox.getValue() != null && !isSetValue.get()) {
				isSetValue.set(true);
				articleInEdit.setExpCalcMethod(expCalcMethodComboBox.getValue().id);
				isSetValue.set(false);
			}
		});

		TextFormatter<Short> warnPeriodFormatter = new TextFormatter<>(new ShortStringConverter(true), null,
				new IntegerInputFilter());
		warnPeriodFormatter.valueProperty().bindBidirectional(articleInEdit.expWarnPeriodProperty());
		expWarnPeriodTextField.setTextFormatter(warnPeriodFormatter);
		expWarnPeriodTextField.setOnKeyReleased(new TextFieldFormatContentCommiter());

		expWarnUnitComboBox.itemsProperty()
				.set(FXCollections.observableArrayList(domainDataService.getDomainData(DomainDataService.DATE_PERIOD_TYPE_ID)));

		// Works the same way as the shelf-life unit listener, but for the warning unit.
		articleInEdit.expWarnPeriodUnitProperty().addListener((InvalidationListener) e -> {
			expWarnUnitComboBox.setValue(null);
			for (DomainData dd : expWarnUnitComboBox.getItems()) {
				if (dd.getDomainDataId().equals(articleInEdit.getExpWarnPeriodUnit().intValue())) {
					expWarnUnitComboBox.setValue(dd);
					break;
				}
			}
		});

		expWarnUnitComboBox.setOnAction(event -> {
			if (expWarnUnitComboBox.getValue() != null && !isSetValue.get()) {
				isSetValue.set(true);
				articleInEdit.setExpWarnPeriodUnit(expWarnUnitComboBox.getValue().getDomainDataId().shortValue());
				isSetValue.set(false);
			}
		});
		setExpManageVisible();
	}

	/**
	 * Does nothing when nothing has changed. Otherwise it persists the record, clears the change
	 * flag (which disables the save button through the binding), and passes getSourceBean() back
	 * into setSourceBean.
	 */
	public void save() {
		if (articleInEdit.valueChangedProperty().get()) {
			articleService.saveArticleAdditionalInfo(articleInEdit.getSourceBean(true));
			articleInEdit.setValueChanged(false);
			articleInEdit.setSourceBean(articleInEdit.getSourceBean());
		}

	}

	private void setExpManageVisible() {
		boolean enbled = manageBestBefore.isSelected();
		expManageGridPane.setVisible(enbled);
	}

	/**
	 * The flag is held true for the whole load, because setSourceBean triggers the combo listeners
	 * and their setValue calls fire the action handlers. For a container type the panel is hidden
	 * and the load is skipped. Otherwise the checkbox is ticked only when a stored record exists.
	 * If none exists, a default is built with year units, calculation method 1 and the given
	 * article id.
	 */
	public void setArticle(ArticleType articleType, Long articleId) {
		isSetValue.set(true);
		rootVBox.setVisible(!articleType.isContainer());
		if (!articleType.isContainer()) {
			ArticleAdditionalInfo articleAdditionalInfo = articleService.getArticleAdditionalInfo(articleId);
			manageBestBefore.setSelected(articleAdditionalInfo != null);
			if (articleAdditionalInfo == null) {
				articleAdditionalInfo = new ArticleAdditionalInfo();
				articleAdditionalInfo.setArticleId(articleId);
				articleAdditionalInfo.setExpPeriodUnit(DomainDataService.DATE_PERIOD_YEAR);
				articleAdditionalInfo.setExpCalcMethod((short) 1);
				articleAdditionalInfo.setExpWarnPeriodUnit(DomainDataService.DATE_PERIOD_YEAR);
			}
			articleInEdit.setSourceBean(articleAdditionalInfo);
			setExpManageVisible();
		}
		isSetValue.set(false);
	}

	public Window getWindow() {
		return UiUtils.getWindowContainer(rootVBox);
	}

	/**
	 * Field initializers run before the constructor body, so every property declared below already
	 * exists when observeEditFields is called.
	 */
	public static class ObservableEditAdditionalStockInfo
			extends AbstractEditObservableBean<ArticleAdditionalInfo> {

		public ObservableEditAdditionalStockInfo() {
			observeEditFields();
		}

		private SimpleObjectProperty<Long> articleAdditionalInfo = new SimpleObjectProperty<Long>();

		public SimpleObjectProperty<Long> articleAdditionalInfoProperty() {
			return this.articleAdditionalInfo;
		}

		/**
		 * A stored id of 0 is reported as null, just like an unset value.
		 */
		public Long getArticleAdditionalInfoId() {
			try {
				return articleAdditionalInfo.getValue() != null && articleAdditionalInfo.getValue() != 0 ? articleAdditionalInfo.getValue() : null;
			} catch (NullPointerException e) {
				return null;
			}
		}

		public void setArticleAdditionalInfoId(Long articleAdditionalInfo) {
			this.articleAdditionalInfo.setValue(articleAdditionalInfo);
		}

		private SimpleObjectProperty<Long> articleId = new SimpleObjectProperty<Long>();

		public SimpleObjectProperty<Long> articleIdProperty() {
			return this.articleId;
		}

		/**
		 * Like the id getter above: both 0 and null come back as null.
		 */
		public Long getArticleId() {
			try {
				return articleId.getValue() != null && articleId.getValue() != 0 ? articleId.getValue() : null;
			} catch (NullPointerException e) {
				return null;
			}
		}

		public void setArticleId(Long articleId) {
			this.articleId.setValue(articleId);
		}

		private SimpleObjectProperty<Short> expPeriod = new SimpleObjectProperty<Short>();

		public SimpleObjectProperty<Short> expPeriodProperty() {
			return this.expPeriod;
		}

		public Short getExpPeriod() {
			return this.expPeriod.getValue();
		}

		public void setExpPeriod(Short expPeriod) {
			this.expPeriod.set(expPeriod);
		}

		private SimpleObjectProperty<Short> expPeriodUnit = new SimpleObjectProperty<Short>();

		public SimpleObjectProperty<Short> expPeriodUnitProperty() {
			return this.expPeriodUnit;
		}

		public Short getExpPeriodUnit() {
			return this.expPeriodUnit.getValue();
		}

		public void setExpPeriodUnit(Short expPeriodUnit) {
			this.expPeriodUnit.set(expPeriodUnit);
		}

		private SimpleObjectProperty<Short> expCalcMethod = new SimpleObjectProperty<Short>();

		public SimpleObjectProperty<Short> expCalcMethodProperty() {
			return this.expCalcMethod;
		}

		public Short getExpCalcMethod() {
			return this.expCalcMethod.getValue();
		}

		public void setExpCalcMethod(Short expCalcMethod) {
			this.expCalcMethod.set(expCalcMethod);
		}

		private SimpleObjectProperty<Short> expWarnPeriod = new SimpleObjectProperty<Short>();

		public SimpleObjectProperty<Short> expWarnPeriodProperty() {
			return this.expWarnPeriod;
		}

		public Short getExpWarnPeriod() {
			return this.expWarnPeriod.getValue();
		}

		public void setExpWarnPeriod(Short expWarnPeriod) {
			this.expWarnPeriod.set(expWarnPeriod);
		}

		private SimpleObjectProperty<Short> expWarnPeriodUnit = new SimpleObjectProperty<Short>();

		public SimpleObjectProperty<Short> expWarnPeriodUnitProperty() {
			return this.expWarnPeriodUnit;
		}

		public Short getExpWarnPeriodUnit() {
			return this.expWarnPeriodUnit.getValue();
		}

		public void setExpWarnPeriodUnit(Short expWarnPeriodUnit) {
			this.expWarnPeriodUnit.set(expWarnPeriodUnit);
		}

	}
}
