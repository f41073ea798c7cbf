/*
 * Edits brand entries, stored as domain data of BRAND_TYPE_ID, in a single editable column and
 * saves them through the edit button panel. Each row wraps a DomainData in ObservableDomainData.
 * An edit commit or a changed placeholder row enables the save button, and saving persists only
 * the changed rows, then clears their flags and sends a notification. The table keeps a
 * "Brand.New" placeholder as its last row: committing text on it turns it into a real entry, and
 * addANewRow appends a fresh placeholder. The constructor builds the layout but loads no rows;
 * refreshTable fills them.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.BaseCell;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class BrandManagePane extends VBox {

	@Resource(name = "AbstractListingTable")
	AbstractListingTable<ObservableDomainData> brandTableView;

	@Inject
	I18NService i18NService;

	@Inject
	ObjectEditButtonPanel objectEditButtonPanel;

	@Inject
	DomainDataService domainDataService;

	@Inject
	ArticleService articleService;

	@Inject
	NotificationService notificationService;

	public BrandManagePane() {
		setSpacing(10);
		// The injected fields are null until this call, and the next lines already use
		// objectEditButtonPanel.
		AbstractApplication.context.injectMembers(this);
		getStyleClass().add("internal-window-root");
		// Only the save button is used, because new entries come from the placeholder row and
		// deletion from the trash icon in each cell.
		objectEditButtonPanel.setNewButtonVisible(false);
		objectEditButtonPanel.setDeleteButtonVisible(false);

		// Gathers only rows flagged as changed and sends them to the service in one call.
		objectEditButtonPanel.saveButton.setOnAction(e -> {
			ArrayList<DomainData> domainDatas = new ArrayList<DomainData>();
			for (ObservableDomainData odd : brandTableView.getItems()) {
				if (odd.getValueChanged())
					domainDatas.add(odd.getSourceBean(true));
			}
			domainDataService.save(domainDatas);
			// Clears the flags after saving so the next save does not resend these rows; if save
			// throws, this loop is not reached and the flags stay set.
			for (ObservableDomainData odd : brandTableView.getItems()) {
				if (odd.getValueChanged() && odd.getValueChanged()) {
					odd.setValueChanged(false);
				}
			}
			objectEditButtonPanel.saveButton.setDisable(true);
			notificationService.notify(NotificationEventType.BRAND_REFRESN);
		});

		getChildren().add(objectEditButtonPanel);

		VBox.setVgrow(brandTableView, Priority.ALWAYS);

		// Every cell in the column is a DescriptionCell whose delete hook is defined here, so the
		// cell decides on removal while this pane owns the service calls.
		Callback<TableColumn<ObservableDomainData, String>, TableCell<ObservableDomainData, String>> cellFactory = new Callback<TableColumn<ObservableDomainData, String>, TableCell<ObservableDomainData, String>>() {
			public TableCell<ObservableDomainData, String> call(TableColumn<ObservableDomainData, String> p) {
				DescriptionCell descriptionCell = new DescriptionCell(
						i18NService.getMessageForPos("Brand.New")) {
					@Override
					boolean handleDeleteItem(Object deleteItem) {
						ObservableDomainData odd = (ObservableDomainData) deleteItem;
						// A row without an id was never stored, so it cannot be referenced by
						// articles and the in-use check is skipped for it.
						if (odd.getSourceBean().getDomainDataId() != null && articleService
								.isBrandUsed(odd.getSourceBean().getDomainDataId().intValue())) {
							DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Brand.InUse"),
									UiUtils.getWindowContainer(objectEditButtonPanel));
							return false;
						} else {
							// Unsaved rows need no service call; returning true lets the cell drop
							// the row from the table.
							if (odd.getSourceBean().getDomainDataId() != null) {
								ArrayList<DomainData> ddToRemove = new ArrayList<DomainData>();
								ddToRemove.add(odd.getSourceBean());

								domainDataService.delete(ddToRemove);
							}
							return true;
						}
					}

				};
				return descriptionCell;
			}
		};
		ListingTableColumn<ObservableDomainData, String> descCol = brandTableView.addColumn(
				i18NService.getMessageForPos("Brand"), "domainDescription", cellFactory, true, 100);

		descCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ObservableDomainData, String>>() {
			@Override
			public void handle(TableColumn.CellEditEvent<ObservableDomainData, String> t) {

				// An empty commit is ignored, so the row keeps its old text and the save button
				// stays as it was. A non-empty commit on the placeholder makes it a real entry,
				// and addANewRow then appends a new placeholder.
				if (!t.getNewValue().isEmpty()) {
					objectEditButtonPanel.saveButton.setDisable(false);
					t.getRowValue().setDomainDescription(t.getNewValue());
					addANewRow();
				}
			}
		});
		brandTableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		getChildren().add(brandTableView);
		// Save starts disabled and is enabled again only by an edit commit or a placeholder row
		// becoming changed.
		objectEditButtonPanel.saveButton.setDisable(true);
	}

	/**
	 * Rebuilds the table from stored entries of BRAND_TYPE_ID, the same type set on new rows. The table
	 * always ends with a placeholder row.
	 */
	public void refreshTable() {
		// Clearing first prevents a reload from duplicating rows, and it also drops any unsaved
		// edits.
		brandTableView.getItems().clear();
		for (DomainData dd : domainDataService
				.getDomainData(DomainDataService.BRAND_TYPE_ID)) {
			ObservableDomainData odd = new ObservableDomainData();
			odd.setSourceBean(dd);
			brandTableView.getItems().add(odd);
		}
		addANewRow();
	}

	/**
	 * Appends a placeholder only when the table is empty or its last description differs from the
	 * "Brand.New" text. For example, [A, B] gets a placeholder, while [A, Brand.New] is left
	 * unchanged.
	 */
	public void addANewRow() {
		ObservableDomainData lastOd = brandTableView.getItems().size() > 0
				? brandTableView.getItems().get(brandTableView.getItems().size() - 1)
				: null;
		if (lastOd == null
				|| !StringUtils.equals(lastOd.getDomainDescription(), i18NService.getMessageForPos("Brand.New"))) {
			ObservableDomainData ood = new ObservableDomainData();
			ood.setSourceBean(new DomainData());
			ood.setDomainDescription(i18NService.getMessageForPos("Brand.New"));
			ood.getSourceBean().setDomainTypeId(DomainDataService.BRAND_TYPE_ID);
			// Resetting the flag after the text is set makes the placeholder start as unchanged,
			// so it is not saved unless it is edited.
			ood.setValueChanged(false);
			// Only placeholder rows get this listener. Rows loaded by refreshTable enable save
			// through the edit commit handler instead.
			ood.valueChangedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) {
					if (BooleanUtils.isTrue(newValue)) {
						objectEditButtonPanel.saveButton.setDisable(false);
					}
				}
			});
			brandTableView.getItems().add(ood);
		}
	}

	/**
	 * Shows the description as text followed by a trash icon. The icon is visible only on the
	 * selected row and never on the placeholder row.
	 */
	abstract class DescriptionCell<T> extends BaseCell<T, String> {
		HBox hbox = new HBox();
		HBox pane = new HBox();
		Label label;
		boolean useLabel = false;

		public DescriptionCell(String newItemDescription) {
			if (useLabel) {
				label = new Label();
			}
			HBox.setMargin(pane, new Insets(-3, 0, -4, -3));

			FontAwesomeIconView btn = new FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT);
			pane.getStyleClass().add("table-remove-line-glyph-icon-container");
			pane.getStyleClass().add("bo-remove-line-glyph-icon-container");
			pane.setAlignment(Pos.CENTER);
			btn.setStyleClass("till-remove-line-glyph-icon");
			// Removes the selected item once handleDeleteItem agrees. This matches the clicked row
			// because the icon is visible only on the selected row. If the new last row is not the
			// placeholder, another one is appended.
			pane.setOnMousePressed(e -> {
				if (handleDeleteItem((T) getTableRow().getItem())) {
					getTableView().getItems().remove(getTableView().getSelectionModel().getSelectedItem());
					String lastRowValue = (String) getTableColumn()
							.getCellData(getTableView().getItems().size() - 1);
					if (StringUtils.isBlank(lastRowValue) || !StringUtils.equals(lastRowValue, newItemDescription))
						addANewRow();
				}
				e.consume();// stops propagation to avoid row selection mouse
							// event
			});
			pane.getChildren().add(btn);
			hbox.getChildren().add(pane);
			// Deferred because the cell is built by the factory before it is attached to its
			// table, so getTableView is not yet available in the constructor.
			Platform.runLater(() -> {
				getTableView().getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
					@Override
					public void changed(ObservableValue<? extends Number> observable, Number oldValue,
							Number newValue) {
						// Cells are reused across rows, so the check compares the cell's current
						// index at event time with the newly selected index.
						UiUtils.setComponentVisible(pane, getIndex() == newValue.intValue()
								&& !StringUtils.equals((String) getItem(), newItemDescription));
					}
				});
				// Sets the starting visibility for a cell created while a row is already selected;
				// a null item keeps the icon hidden.
				UiUtils.setComponentVisible(pane,
						getTableView().getSelectionModel().getSelectedIndex() == getIndex()
								&& !newItemDescription.equals(getItem()) && getItem() != null);
			});
			hbox.setSpacing(2);
			hbox.setAlignment(Pos.CENTER_LEFT);
			if (useLabel) {
				hbox.getChildren().add(label);
			}
		}

		/**
		 * Return true to let the cell remove the row, or false to keep it.
		 */
		abstract boolean handleDeleteItem(T deleteItem);

		@Override
		public void updateItem(Object item, boolean empty) {
			super.updateItem(item, empty);
			if (empty) {
				setText(null);
				setGraphic(null);
			} else {
				// While editing, the cell shows BaseCell's text field, refreshed with the current
				// string, instead of the text and icon.
				if (isEditing()) {
					if (textField != null) {
						textField.setText(getString());
					}
					setText(null);
					setGraphic(textField);
				} else {
					setGraphic(hbox);
					if (useLabel) {
						label.setText(item + "");
					}
					if (!useLabel) {
						setText(item + "");
					}
				}
			}
		}

		@Override
		public void cancelEdit() {
			super.cancelEdit();
		}

		@Override
		public Object getParsedObject() {
			// The commit value is the raw typed text, so an empty entry reaches the commit handler
			// as an empty string and is ignored there.
			return textField.getText();
		}

		@Override
		public String getString(T record) {
			return (String) getItem();
		}
	}

	/**
	 * The column binds to domainDescription by name through the domainDescriptionProperty
	 * accessor, and the constructor registers the fields that are watched for edits.
	 */
	public class ObservableDomainData extends AbstractEditObservableBean<DomainData> {
		private SimpleStringProperty domainDescription = new SimpleStringProperty();

		public ObservableDomainData() {
			observeEditFields();
		}

		public SimpleStringProperty domainDescriptionProperty() {
			return domainDescription;
		}

		public String getDomainDescription() {
			return domainDescription.get();
		}

		public void setDomainDescription(String domainDescription) {
			this.domainDescription.set(domainDescription);
		}
	}
}
