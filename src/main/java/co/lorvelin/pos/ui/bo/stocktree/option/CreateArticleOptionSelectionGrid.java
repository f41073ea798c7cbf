/*
 * Builds an editable grid whose rows are maps: one edit-cell column per option data of the first
 * header, plus, when a second header is set, a leading combo-box column that picks one of that
 * header's option data per row. The combo column keeps its OptionData under key "0", and each edit
 * column keeps its value under its option data id as a string. setFirstOptionHdr and
 * setSecondOptionHdr call buildTable only when the header or the include list changes, and a full
 * build ends with a blank row for entry.
 */
package co.lorvelin.pos.ui.bo.stocktree.option;

import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.table.cell.HashMapQuantityEditCell;
import co.lorvelin.pos.ui.utils.TableViewUtil;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.MapValueFactory;
import javafx.util.Callback;
import javafx.util.StringConverter;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;

public class CreateArticleOptionSelectionGrid extends TableView<Map<String, Object>> {

	@Inject
	OptionService optionService;

	private OptionHdr firstOptionHdr;

	private OptionHdr secondOptionHdr;

	/**
	 * Optional id filters: for the first header a null or empty list shows every column, and for
	 * the second each id seeds one pre-filled row.
	 */
	private List<Integer> includeFirstOptionDataIds;
	private List<Integer> includeSecondOptionDataIds;

	/**
	 * Row-map key of the combo column; the edit columns use option data ids as keys in the same
	 * per-row map.
	 */
	public static final String LEAF_LAYER_OPTION_HEADER_ID_STRING = "0";

	/**
	 * Maps each column's row-map key to its column so edit commits can find the key from the
	 * column. Entries are never removed on rebuild; a repeated key replaces its older column.
	 */
	private BiMap<String, TableColumn> tableColumnMap = HashBiMap.create();

	@Inject
	I18NService i18NService;

	public CreateArticleOptionSelectionGrid() {
		setEditable(true);
		TableViewUtil.setContentCenterAligned(this);
		// Injects optionService and i18NService, which buildTable and addNewRow need.
		AbstractApplication.context.injectMembers(this);
		this.setId("CREATE_ARTICLE_OPTION_SELECT_GRID");
	}

	public void setFirstOptionHdr(OptionHdr optionHdr, List<Integer> optionDataIds) {
		// Rebuilds when there is no header yet, the id differs, exactly one list is null, both
		// lists are null, or both are set with different elements. Order is ignored: keeping
		// header 5 and going from [1, 2] to [2, 1] does not rebuild.
		if (firstOptionHdr == null || (optionHdr.getOptionHdrId().intValue() != firstOptionHdr.getOptionHdrId().intValue()
				|| ((includeFirstOptionDataIds == null && optionDataIds != null)
				|| (includeFirstOptionDataIds != null && optionDataIds == null)
				|| (includeFirstOptionDataIds == null && optionDataIds == null)
				|| !CollectionUtils.isEqualCollection(includeFirstOptionDataIds, optionDataIds)))) {
			firstOptionHdr = optionHdr;
			includeFirstOptionDataIds = optionDataIds;
			buildTable();
		}
	}

	public void setSecondOptionHdr(OptionHdr optionHdr, List<Integer> optionDataIds) {
		// Same test as for the first header, except that two null lists with an unchanged header
		// id do not rebuild.
		if (secondOptionHdr == null || optionHdr.getOptionHdrId().intValue() != secondOptionHdr.getOptionHdrId().intValue()
				|| includeSecondOptionDataIds == null && optionDataIds != null || includeSecondOptionDataIds != null &&
				optionDataIds == null || (includeSecondOptionDataIds != null && optionDataIds != null &&
				!CollectionUtils.isEqualCollection(includeSecondOptionDataIds, optionDataIds))) {
			secondOptionHdr = optionHdr;
			includeSecondOptionDataIds = optionDataIds;
			buildTable();
		}
	}

	void buildTable() {
		// Nothing is built until the first header has a positive id, so setting only a second
		// header just stores it.
		if (firstOptionHdr == null || firstOptionHdr.getOptionHdrId().intValue() <= 0) {
			return;
		}

		// Clearing first means every rebuild drops any values already entered.
		getColumns().clear();
		getItems().clear();

		if (secondOptionHdr != null && secondOptionHdr.getOptionHdrId().intValue() > 0) {
			// create combo col
			final TableColumn<Map<String, Object>, OptionData> col = new TableColumn<>("");
			col.setMinWidth(50.0);

			// prepare hdr data for combo box
			ObservableList<OptionData> hdrsHashMap = FXCollections.observableArrayList();

			// add blank row in the combo
			OptionData blankHdr = new OptionData();
			blankHdr.setDescription(i18NService.getMessageForPos("key.SelectSecondOptionData"));
			// The placeholder gets option data id 0 and a localized prompt as its text.
			blankHdr.setOptionDataId(0);
			hdrsHashMap.add(blankHdr);

			for (OptionData hdr : optionService.getOptionDatas(secondOptionHdr.getOptionHdrId())) {
				hdrsHashMap.add(hdr);
			}

			col.setCellFactory(ComboBoxTableCell.forTableColumn(new StringConverter<OptionData>() {
				@Override
				public String toString(OptionData object) {
					if (object == null) {
						return "";
					} else {
						return object.getDescription();
					}
				}

				@Override
				public OptionData fromString(String string) {
					// Text is not parsed back, since the combo box commits OptionData objects
					// directly.
					return null;
				}
			}, hdrsHashMap));
			col.setCellValueFactory((Callback) new MapValueFactory<>(LEAF_LAYER_OPTION_HEADER_ID_STRING));
			col.setOnEditCommit(event -> {
				// The chosen OptionData replaces the row's entry under the combo key; the check
				// below reads the last row, which need not be the edited one.
				event.getRowValue()
						.put(LEAF_LAYER_OPTION_HEADER_ID_STRING, event.getNewValue());
				if (((OptionData) getItems().get(getItems().size() - 1).get(LEAF_LAYER_OPTION_HEADER_ID_STRING))
						.getOptionHdrId() != 0) {
					// the last row holds a selection, append a new blank row
					addNewRow();
				}
			});

			getColumns().add(col);

			// One row per included id, in list order, each holding the OptionData looked up by
			// that id.
			if (!CollectionUtils.isEmpty(includeSecondOptionDataIds)) {
				for (Integer optionDataId : includeSecondOptionDataIds) {
					Map<String, Object> row = new HashMap<String, Object>();
					row.put(LEAF_LAYER_OPTION_HEADER_ID_STRING, optionService.getOptionData(optionDataId));
					getItems().add(row);
				}
			}

		}

		for (OptionData child : optionService.getOptionDatas(firstOptionHdr.getOptionHdrId())) {
			final TableColumn<Map<String, Object>, Object> col = new TableColumn<>(child.getDescription());
			col.setMinWidth(40.0);
			// The id as a string is both the row-map key and the map key for this column; id 12
			// reads and writes row.get("12").
			final String valueMapKey = child.getOptionDataId().toString();
			col.setCellValueFactory((Callback) new MapValueFactory<>(valueMapKey));
			// store the mapping between optionDataId & actual table column
			tableColumnMap.put(valueMapKey, col);

			col.setCellFactory(new Callback<TableColumn<Map<String, Object>, Object>,
					TableCell<Map<String, Object>, Object>>() {
				@Override
				public TableCell<Map<String, Object>, Object> call(TableColumn<Map<String, Object>, Object> param) {
					return new HashMapQuantityEditCell(valueMapKey);
				}
			});
			col.setOnEditCommit(event -> {
				// Finds the key through the inverse map; for columns built in this pass it equals
				// valueMapKey.
				String columnName = tableColumnMap.inverse().get(event.getTableColumn());
				event.getRowValue().put(columnName, event.getNewValue());
			});

			// decide whether this column need to be added in the table. if
			// the include contains some optionItems, only add this optionitem
			// in table when it is in included array.
			boolean isInclude = true;
			// Columns for excluded data are still created and mapped, only not added to the grid.
			if (!CollectionUtils.isEmpty(includeFirstOptionDataIds) && !includeFirstOptionDataIds.contains(
					child.getOptionDataId())) {
				isInclude = false;
			}
			if (isInclude) {
				getColumns().add(col);
			}
		}
		// add a blank row for editing
		addNewRow();
	}

	private void addNewRow() {
		Map<String, Object> newRow = new HashMap<>();
		// With a second header the new row starts with a placeholder OptionData under the combo
		// key, so the combo shows the prompt; without one the row is an empty map.
		if (secondOptionHdr != null && secondOptionHdr.getOptionHdrId().intValue() > 0) {
			OptionData blankHdr = new OptionData();
			blankHdr.setDescription(i18NService.getMessageForPos("key.SelectSecondOptionData"));
			blankHdr.setOptionDataId(0);
			newRow.put(LEAF_LAYER_OPTION_HEADER_ID_STRING, blankHdr);
		}
		getItems().add(newRow);
	}

	// reset to a single blank row
	public void reload() {
		// Columns and stored headers stay; rows pre-filled from includeSecondOptionDataIds are
		// dropped and not rebuilt.
		getItems().clear();
		addNewRow();
	}
}
