/*
 * A Spring-managed JavaFX controller for editing variation sets, made of a header list of
 * OptionHdr, a header description field, and a table of option rows with a description and an
 * article code suffix. Selecting a header loads its rows from OptionService into optionDatas, each
 * wrapped in ObservableOptionData, then appends a placeholder row whose description is the
 * localized Variation.New text. Typing a description into the placeholder turns it into a real row
 * and adds a fresh placeholder. Save writes the header, inserts or updates the changed rows, can
 * recode products whose suffix changed, deletes the queued rows, then reloads the header list and
 * selects the saved header again. optionHdrOnDisplay, optionDatas and optionDataToDelete are
 * shared by all the handlers.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.InternalWindow;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.BaseCell;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class VariationSetManageControllerV2
{
	/**
	 * Injected button panel that initialize puts at the top of the root pane; its new, save and
	 * delete buttons are wired there.
	 */
	@Inject
	ObjectEditButtonPanel	objectEditButtonPanel;

	@FXML
	VBox						variationSetManageRootPane;
	@FXML
	private TextField				variationHdrDescriptionTextField;
	@FXML
	TableView<OptionHdr>			optionHdrGridView;
	@FXML
	private TableColumn<OptionHdr, String>	optionHdrColumn;

	@Inject
	OptionService					optionService;
	@Inject
	StockTreeService				stockTreeService;
	InternalWindow					variationManageWindow;

	@Inject
	I18NService						i18NService;

	@Inject
	InternalWindowLayoutService	internalWindowLayoutService;

	/**
	 * Listing table resolved by bean name; its mainTable is the inner TableView used for
	 * selection, editing and columns.
	 */
	@Resource(name = "AbstractListingTable")
	AbstractListingTable<ObservableOptionData<OptionData>>	variationTableView;

	/**
	 * Header being edited; null after New or before any selection, which makes Save insert a new
	 * header instead of updating one.
	 */
	private OptionHdr							optionHdrOnDisplay;

	/**
	 * Rows of the displayed header, placeholder included; Save walks this list to decide what to
	 * insert or update.
	 */
	List<ObservableOptionData<OptionData>>		optionDatas					= new ArrayList<ObservableOptionData<OptionData>>();
	/**
	 * Rows removed with the trash icon since the last load; Save deletes them, and Save, header
	 * selection and New all clear the queue.
	 */
	List<ObservableOptionData<OptionData>>		optionDataToDelete			= new ArrayList<ObservableOptionData<OptionData>>();

	@Inject
	private NotificationService						notificationService;

	@FXML
	private void initialize()
	{

		variationSetManageRootPane.getChildren().add(0, objectEditButtonPanel);

		variationTableView.setId("VARIATION_TABLE_VIEW");
		// -1 is Region.USE_COMPUTED_SIZE, so the table sizes from its content, and the Vgrow
		// setting below lets it fill the remaining height.
		variationTableView.setPrefSize(-1, -1);
		variationSetManageRootPane.getChildren().add(variationTableView);

		// When the placeholder row is selected, its text is cleared and editing starts on the
		// first column, so the user types straight into a new row; runLater defers this until the
		// selection change has finished.
		variationTableView.getSelectionModel().getSelectedItems().addListener(new ListChangeListener<ObservableOptionData>() {

			@Override
			public void onChanged(Change<? extends ObservableOptionData> c)
			{
				if (variationTableView.mainTable.getSelectionModel().getSelectedItem() != null)
				{

					String selectedItem = variationTableView.mainTable.getSelectionModel().getSelectedItem().getDescription();
					if (StringUtils.equals(selectedItem, i18NService.getMessageForPos("Variation.New")))
					{
						Platform.runLater(() -> {

							variationTableView.mainTable.getSelectionModel().getSelectedItem().setDescription("");
							variationTableView.mainTable.edit(variationTableView.mainTable.getSelectionModel().getSelectedIndex(),
									variationTableView.mainTable.getColumns().get(0));
						});
					}
				}
			}
		});
		VBox.setVgrow(variationTableView, Priority.ALWAYS);

		// The header list shows each OptionHdr through its optionHdrDescription property.
		optionHdrColumn.setCellValueFactory(new PropertyValueFactory<OptionHdr, String>("optionHdrDescription"));

		// Any key press enables Save, whether or not the text actually changed.
		variationHdrDescriptionTextField.setOnKeyPressed((e) -> objectEditButtonPanel.saveButton.setDisable(false));

		objectEditButtonPanel.newButton.setOnAction((e) -> newButtonAction());

		objectEditButtonPanel.saveButton.setOnAction((e) -> {
			// A blank header description stops the save before anything is written.
			if (StringUtils.isBlank(variationHdrDescriptionTextField.getText()))
			{
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Variation.Msg1"), getOwner());
				return;
			}

			if (optionHdrOnDisplay == null)
			{
				// addOptionHdr1 returns the created header, which becomes the displayed one, so a
				// second Save updates it instead of inserting again.
				optionHdrOnDisplay = optionService.addOptionHdr1(variationHdrDescriptionTextField.getText());
			}
			else
			{
				optionHdrOnDisplay.setOptionHdrDescription(variationHdrDescriptionTextField.getText());
				optionService.update(optionHdrOnDisplay);
			}

			// The id is kept because loadTable replaces the header items, and the saved header has
			// to be found again by id.
			int savedOptionHdrId = optionHdrOnDisplay.getOptionHdrId();

			List<Integer> optionToRecode = new ArrayList<Integer>();
			for (ObservableOptionData<OptionData> od : optionDatas)
			{
				// Only edited rows are written; the untouched placeholder and rows with an empty
				// description are skipped.
				if (od.getValueChanged()
						&& !StringUtils.equals(od.getDescription(), i18NService.getMessageForPos("Variation.New")))
				{
					if (!od.getDescription().isEmpty())
					{
						// A positive id marks a row that is already stored. Its stored suffix is
						// read from the service before the update, so a change from "R" to "RD"
						// queues that id for recoding.
						if (od.getSourceBean().getOptionDataId() != null && od.getSourceBean().getOptionDataId() > 0)
						{
							boolean isNeedAskToRecodeProducts = !StringUtils.equals(optionService.getOptionData(od.getSourceBean().getOptionDataId()).getArticleCodeSuffix(),
									od.getArticleCodeSuffix());

							OptionData odToSave = new OptionData();
							odToSave.setOptionHdrId(optionHdrOnDisplay.getOptionHdrId());
							odToSave.setOptionDataId(od.getSourceBean().getOptionDataId());
							odToSave.setDescription(od.getDescription());
							odToSave.setArticleCodeSuffix(od.getArticleCodeSuffix());
							optionService.update(odToSave);
							if (isNeedAskToRecodeProducts)
								optionToRecode.add(od.getSourceBean().getOptionDataId());
						}
						else
						{
							// New rows get their generated id copied back, so a later Save updates
							// them instead of inserting duplicates.
							OptionData odToSave = optionService.addOptionData(optionHdrOnDisplay.getOptionHdrId(),
									od.getDescription(), od.getArticleCodeSuffix());
							od.getSourceBean().setOptionDataId(odToSave.getOptionDataId());
						}
					}
				}
			}

			// One yes/no question covers all changed suffixes. If the user answers no, the row
			// updates stay saved but no article codes are recoded and the cached tree is not
			// rebuilt.
			if (!optionToRecode.isEmpty()
					&& DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("Question.RecodeArticle"), getOwner()))
			{
				for (Integer optionDataId : optionToRecode)
				{
					optionService.recodeOptioinArticleCode(optionDataId);
				}

				stockTreeService.rebuildCachedTreeModel();
			}

			// Queued rows without an id were never stored and are skipped. When delete returns
			// false, the row's description is collected: "Red ,Blue ," is trimmed to "Red ,Blue"
			// and placed between the two VariationIsInUse messages.
			String notAllowDeleteOption = "";
			for (ObservableOptionData<OptionData> od : optionDataToDelete)
			{
				OptionData odd = new OptionData();
				odd.setOptionDataId(od.getSourceBean().getOptionDataId());
				if (odd.getOptionDataId() != null)
				{
					// only need to consider existing option data
					if (!optionService.delete(odd))
					{
						notAllowDeleteOption += od.getDescription() + " ,";
					}
				}
			}
			// The queue is cleared before the reload. loadTable also disables Save.
			optionDataToDelete.clear();
			loadTable();

			// Selecting the saved header again goes through the header selection listener, which
			// reloads its rows and adds the placeholder.
			for (OptionHdr oh : optionHdrGridView.getItems())
			{
				if (oh.getOptionHdrId() == savedOptionHdrId)
				{
					optionHdrGridView.getSelectionModel().select(oh);
					break;
				}
			}

			// The refresh event carries the saved header id and is sent after the deletions and
			// the reload.
			notificationService.notify(NotificationEventType.VariationSetRefresh, savedOptionHdrId);

			if (StringUtils.isNotBlank(notAllowDeleteOption))
			{
				if (notAllowDeleteOption.endsWith(" ,"))
				{
					notAllowDeleteOption = notAllowDeleteOption.substring(0, notAllowDeleteOption.length() - 2);
				}
				DialogHelper.displayInfoDialog(
						new StringBuilder(String.valueOf(i18NService.getMessageForPos("Exception.VariationIsInUse1"))).append(notAllowDeleteOption)
								.append(i18NService.getMessageForPos("Exception.VariationIsInUse2")).toString(),
						getOwner());
			}
		});

		// Deletes the selected header. On success only the header list is reloaded; when the
		// service refuses, an in-use message is shown instead.
		objectEditButtonPanel.deleteButton.setOnAction((e) -> {
			if (optionHdrGridView.getSelectionModel().getSelectedItem() != null)
			{
				if (optionService.delete(optionHdrGridView.getSelectionModel().getSelectedItem()))
				{
					loadTable();
				}
				else
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Exception.VariationSetIsInUse"),
							getOwner());
			}
		});

		// The cast picks the InvalidationListener overload. A null selection, as after
		// clearSelection, leaves the field and the rows as they are.
		optionHdrGridView.getSelectionModel().selectedItemProperty().addListener((InvalidationListener) (e) -> {
			optionHdrOnDisplay = optionHdrGridView.getSelectionModel().getSelectedItem();
			if (optionHdrOnDisplay != null)
			{
				variationHdrDescriptionTextField.setText(optionHdrOnDisplay.getOptionHdrDescription());

				// Switching headers discards any unsaved trash removals as well as unsaved edits.
				optionDatas.clear();
				optionDataToDelete.clear();
				for (OptionData od : optionService.getOptionDatas(optionHdrOnDisplay.getOptionHdrId()))
				{
					ObservableOptionData<OptionData> ood = new ObservableOptionData<OptionData>();
					ood.setSourceBean(od);

					// Any later change flagged on a loaded row enables Save.
					ood.valueChangedProperty().addListener(new ChangeListener<Boolean>() {

						@Override
						public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
								Boolean newValue)
						{
							objectEditButtonPanel.saveButton.setDisable(false);
						}
					});

					optionDatas.add(ood);
				}

				variationTableView.setItems(optionDatas);

				addANewRow();

				// Save is disabled only after the rows are built, so loading a header counts as an
				// unchanged state.
				objectEditButtonPanel.saveButton.setDisable(true);
			}
		});

		optionHdrGridView.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// focus the description text field if the list also get focus
				if (BooleanUtils.isTrue(newValue))
				{
					variationHdrDescriptionTextField.requestFocus();
				}
			}
		});

		// Single selection is needed because the trash icon and the placeholder edit both act on
		// the one selected row.
		variationTableView.mainTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

		// The description column is built by hand, rather than through addColumn, so that it can
		// use DescriptionCell with its trash icon. It takes 50% of the width, and the suffix
		// column takes the other 50.
		ListingTableColumn<ObservableOptionData<OptionData>, String> descriptionColumn = new ListingTableColumn<>(variationTableView, i18NService.getMessageForPos("key.Variation"));
		descriptionColumn.setWidthPerc(50);
		descriptionColumn.setCellValueFactory(new PropertyValueFactory<ObservableOptionData<OptionData>, String>("description"));
		descriptionColumn.setCellFactory(new Callback<TableColumn<ObservableOptionData<OptionData>, String>, TableCell<ObservableOptionData<OptionData>, String>>() {
			@Override
			public TableCell<ObservableOptionData<OptionData>, String> call(TableColumn<ObservableOptionData<OptionData>, String> p)
			{
				// The raw cast is needed because DescriptionCell is declared on the raw
				// ObservableOptionData type.
				return (TableCell) new DescriptionCell();
			}
		});

		variationTableView.mainTable.getColumns().add(descriptionColumn);

		// Suffix column created through addColumn and bound to the articleCodeSuffix property.
		ListingTableColumn<ObservableOptionData<OptionData>, String> suffixColumn = variationTableView.addColumn(i18NService.getMessageForPos("key.VariationCodeSuffix"),
				"articleCodeSuffix", AbstractListingTable.ColumnValueType.STRING, true, 50.0);

		// A non-empty value on an unsaved row also adds the next placeholder and keeps the edited
		// row selected. An empty value on an unsaved row restores the placeholder text, so the row
		// is still seen as the placeholder. On a stored row an empty value is ignored, and the old
		// description stays.
		descriptionColumn.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ObservableOptionData<OptionData>, String>>() {

			@Override
			public void handle(TableColumn.CellEditEvent<ObservableOptionData<OptionData>, String> t)
			{
				if (!t.getNewValue().isEmpty())
				{
					t.getRowValue().setDescription(t.getNewValue());

					if (t.getRowValue().getSourceBean().getOptionDataId() == null
							|| t.getRowValue().getSourceBean().getOptionDataId() <= 0)
					{
						// the new line got a description, so add the next new line and keep this one selected
						int newRowId = variationTableView.mainTable.getSelectionModel().getSelectedIndex();
						addANewRow();
						Platform.runLater(() -> variationTableView.mainTable.getSelectionModel().clearAndSelect(newRowId));
					}
				}
				else
				{
					if (t.getRowValue().getSourceBean().getOptionDataId() == null
							|| t.getRowValue().getSourceBean().getOptionDataId() <= 0)
					{
						// remove the description entered
						t.getRowValue().setDescription(i18NService.getMessageForPos("Variation.New"));
					}
				}

			}
		});

		// The suffix is stored as typed, including an empty value; any difference from the stored
		// suffix is checked only on Save.
		suffixColumn.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ObservableOptionData<OptionData>, String>>() {

			@Override
			public void handle(TableColumn.CellEditEvent<ObservableOptionData<OptionData>, String> t)
			{
				t.getRowValue().setArticleCodeSuffix(t.getNewValue());

			}
		});

		// With no headers, a placeholder row is added so the table can take input at once.
		// Otherwise selecting the first header loads its rows through the selection listener.
		loadTable();

		if (optionHdrGridView.getItems().size() == 0)
		{
			addANewRow();
		}
		else
		{
			optionHdrGridView.getSelectionModel().select(0);
		}
	}

	/**
	 * Resets the view to an unsaved header. The null optionHdrOnDisplay makes the next Save insert
	 * the header, and the table restarts with a lone placeholder.
	 */
	public void newButtonAction()
	{
		variationHdrDescriptionTextField.setText("");
		variationHdrDescriptionTextField.requestFocus();

		optionHdrGridView.getSelectionModel().clearSelection();
		optionHdrOnDisplay = null;
		variationTableView.mainTable.getItems().clear();
		optionDataToDelete.clear();
		optionDatas.clear();

		addANewRow();

	}

	/**
	 * Appends a placeholder unless the last row already is one. For example, [Red, New] is left as
	 * it is, while [Red] becomes [Red, New]. The new row's change listener enables Save.
	 */
	public void addANewRow()
	{
		ObservableOptionData<OptionData> lastOd = variationTableView.getItems().size() > 0 ? variationTableView.getItems().get(variationTableView.getItems().size() - 1)
				: null;
		if (lastOd == null || !StringUtils.equals(lastOd.getDescription(), i18NService.getMessageForPos("Variation.New")))
		{
			ObservableOptionData<OptionData> ood = new ObservableOptionData<OptionData>();
			OptionData od = new OptionData();
			od.setDescription(i18NService.getMessageForPos("Variation.New"));
			ood.setSourceBean(od);

			optionDatas.add(ood);

			ood.valueChangedProperty().addListener(new ChangeListener<Boolean>() {

				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
				{
					objectEditButtonPanel.saveButton.setDisable(false);
				}
			});

			variationTableView.getItems().add(ood);
		}
	}

	/**
	 * Replaces the header list with a fresh list from the service. The rows table is left as it
	 * is, and Save is disabled.
	 */
	private void loadTable()
	{
		optionHdrGridView.setItems(FXCollections.observableArrayList(optionService.getOptionHdrs()));

		objectEditButtonPanel.saveButton.setDisable(true);
	}

	/**
	 * The window that holds the button panel, used as the owner of every dialog here.
	 */
	private Window getOwner()
	{
		return UiUtils.getWindowContainer(objectEditButtonPanel);
	}

	/**
	 * Shows the row's description with a trash icon. The icon is visible only in the selected row,
	 * and only when that row is not the placeholder.
	 */
	class DescriptionCell extends BaseCell<ObservableOptionData, String>
	{
		HBox		hbox	= new HBox();
		HBox		pane	= new HBox();
		Label		label;
		/**
		 * With useLabel false, label is never created, and the text goes through setText next to
		 * the hbox graphic.
		 */
		boolean	useLabel	= false;

		public DescriptionCell()
		{
			if (useLabel)
			{
				label = new Label();
			}

			// Negative margins pull the icon container into the cell padding.
			HBox.setMargin(pane, new Insets(-3, 0, -4, -3));
			FontAwesomeIconView btn = new FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT);
			pane.getStyleClass().add("table-remove-line-glyph-icon-container");
			pane.getStyleClass().add("bo-remove-line-glyph-icon-container");
			pane.setAlignment(Pos.CENTER);
			btn.setStyleClass("till-remove-line-glyph-icon");

			// Moves the row from optionDatas to the deletion queue and removes the selected row
			// from the table, which is this row because the icon shows only on the selected row.
			// It then adds a placeholder if needed and enables Save. consume stops the press from
			// reaching the row underneath.
			pane.setOnMousePressed((e) -> {
				ObservableOptionData item = (ObservableOptionData) getTableRow().getItem();
				optionDatas.remove(item);
				optionDataToDelete.add(item);
				getTableView().getItems().remove(getTableView().getSelectionModel().getSelectedItem());
				addANewRow();
				objectEditButtonPanel.saveButton.setDisable(false);

				e.consume();
			});

			pane.getChildren().add(btn);
			hbox.getChildren().add(pane);

			// Deferred because getTableView() is not set while the cell is being constructed. The
			// listener updates the icon on each selection change, and the direct call sets it for
			// the current state.
			Platform.runLater(() -> {
				getTableView().getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {

					@Override
					public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue)
					{
						UiUtils.setComponentVisible(pane, getIndex() == newValue.intValue()
								&& !i18NService.getMessageForPos("Variation.New").equals(getItem()) && getItem() != null);
					}
				});

				UiUtils.setComponentVisible(pane,
						(getTableView().getSelectionModel().getSelectedIndex() == getIndex())
								&& !i18NService.getMessageForPos("Variation.New").equals(getItem()) && getItem() != null);
			});

			hbox.setSpacing(2);
			hbox.setAlignment(Pos.CENTER_LEFT);

			if (useLabel)
			{
				hbox.getChildren().add(label);
			}
		}

		/**
		 * Empty cells show nothing. An editing cell shows BaseCell's textField, filled with the
		 * current description. Otherwise the icon box is the graphic, and the text is item + "",
		 * which reads "null" for a null item.
		 */
		@Override
		public void updateItem(Object item, boolean empty)
		{
			super.updateItem(item, empty);
			if (empty)
			{
				setText(null);
				setGraphic(null);

			}
			else if (isEditing())
			{
				if (textField != null)
				{
					textField.setText(getString());
				}
				setText(null);
				setGraphic(textField);
			}
			else
			{
				setGraphic(hbox);
				if (useLabel)
				{
					label.setText(item + "");
				}

				if (!useLabel)
				{
					setText(item + "");
				}
			}
		}

		@Override
		public void cancelEdit()
		{
			super.cancelEdit();
		}

		/**
		 * Returns the cell's own item, the description string; record is not used.
		 */
		@Override
		public String getString(ObservableOptionData record)
		{
			return (String) getItem();
		}

		/**
		 * The committed value is the editor text exactly as typed.
		 */
		@Override
		public Object getParsedObject()
		{
			return textField.getText();
		}
	}

	/**
	 * The type parameter named OptionData hides the imported OptionData class inside this wrapper.
	 * The description and articleCodeSuffix properties are the names that the PropertyValueFactory
	 * columns look up.
	 */
	public class ObservableOptionData<OptionData> extends AbstractEditObservableBean<OptionData>
	{
		private SimpleStringProperty	description			= new SimpleStringProperty();
		private SimpleStringProperty	articleCodeSuffix	= new SimpleStringProperty();

		/**
		 * Called in the constructor body, which runs after the property fields above are
		 * initialized.
		 */
		private ObservableOptionData()
		{
			observeEditFields();
		}

		public SimpleStringProperty descriptionProperty()
		{
			return this.description;
		}

		public String getDescription()
		{
			return this.description.get();
		}

		public void setDescription(String description)
		{
			this.description.set(description);
		}

		public SimpleStringProperty articleCodeSuffixProperty()
		{
			return this.articleCodeSuffix;
		}

		public java.lang.String getArticleCodeSuffix()
		{
			return this.articleCodeSuffix.get();
		}

		public void setArticleCodeSuffix(java.lang.String articleCodeSuffix)
		{
			this.articleCodeSuffix.set(articleCodeSuffix);
		}
	}
}
