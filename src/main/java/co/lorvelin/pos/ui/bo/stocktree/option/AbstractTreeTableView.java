/*
 * Lays out a tree table above a fixed-height, single-row summary table inside a vertical box, for
 * subclasses to fill with columns and a root. Subclasses add columns through addColumn, which sets
 * each main column's value and cell factories and pairs it with a summary column whose width
 * follows the main column, so the two tables line up. The summary table starts hidden and is
 * appended in the post-construct step, after the main table, so it sits below it. clearTable
 * empties both tables' column lists together, keeping the pairs in step.
 */
package co.lorvelin.pos.ui.bo.stocktree.option;

import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.cell.CurrencyTableCellV2;
import co.lorvelin.pos.ui.control.table.cell.QuantityTableCellV2;
import co.lorvelin.pos.ui.control.treetable.QuantityTreeTableCell;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.TableViewUtil;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractTreeTableView<S> extends VBox {
	/**
	 * The root is hidden, so the top-level children of whatever root a subclass sets appear as the
	 * first rows.
	 */
	protected TreeTableView<S> mainTable = new TreeTableView<>();
	/*
	 * single-row table showing the column summaries.
	 */
	public TableView summaryTable = new TableView();

	protected static final Logger LOGGER = LogManager.getLogger(AbstractTreeTableView.class);
	@Inject
	UiResourceService uiResourceService;
	@Inject
	PosConfigService posConfigService;

	@SuppressWarnings("unchecked")
	public AbstractTreeTableView() {
		// Fills the injected service fields, which are null before this call, so nothing above it
		// can use them.
		AbstractApplication.context.injectMembers(this);
		VBox.setVgrow(mainTable, Priority.ALWAYS);
		getChildren().add(mainTable);
		mainTable.getSelectionModel().setCellSelectionEnabled(true);
		mainTable.setShowRoot(false);
	}

	@PostConstruct
	private void postConstruct() {
		uiResourceService.addStyleClass(summaryTable, "listing-table-summary");
		initSummaryRow();
	}

	private void initSummaryRow() {
		// Min, preferred and max height are all pinned to 20, so the summary keeps its one-row
		// size while the main table, set to grow, takes all spare height.
		summaryTable.setMinHeight(20.0);
		summaryTable.setPrefHeight(20.0);
		summaryTable.setMaxHeight(20.0);
		TableViewUtil.hideTableHeader(summaryTable);
		// Starts hidden, but addColumn still builds a summary column for every main column.
		UiUtils.setComponentVisible(summaryTable, false);
		summaryTable.setFocusTraversable(false);
		getChildren().add(summaryTable);
	}

	/**
	 * Passes an empty bean property name, so a null cellValueFactory here leaves the column with a
	 * PropertyValueFactory on "".
	 */
	protected TreeTableColumn addColumn(String header, AbstractListingTable.ColumnValueType valueType,
			Callback<TreeTableColumn.CellDataFeatures, ObservableValue> cellValueFactory) {
		return addColumn(header, valueType, "", cellValueFactory, null, false);
	}

	protected TreeTableColumn addColumn(String header, AbstractListingTable.ColumnValueType valueType,
			Callback<TreeTableColumn.CellDataFeatures, ObservableValue> cellValueFactory,
			Callback<TreeTableColumn, TreeTableCell> cellFactory, boolean isEditable) {
		return addColumn(header, valueType, "", cellValueFactory, cellFactory, isEditable);
	}

	@SuppressWarnings("unchecked")
	private TreeTableColumn addColumn(String header, AbstractListingTable.ColumnValueType valueType,
			String valueBeanPropertyName,
			Callback<TreeTableColumn.CellDataFeatures, ObservableValue> cellValueFactory,
			Callback<TreeTableColumn, TreeTableCell> cellFactory, boolean isEditable) {
		TreeTableColumn column = new TreeTableColumn(header);
		if (cellValueFactory != null) {
			column.setCellValueFactory(cellValueFactory);
		} else {
			column.setCellValueFactory(new PropertyValueFactory(valueBeanPropertyName));
		}

		if (cellFactory != null) {
			column.setCellFactory(cellFactory);
		} else {
			// STRING and INTEGER columns keep the default cell, QUANTITY and PERCENTAGE get a
			// QuantityTreeTableCell, and any other type, CURRENCY included, logs an error and gets
			// a null cell from the factory.
			if (valueType != AbstractListingTable.ColumnValueType.STRING
					&& valueType != AbstractListingTable.ColumnValueType.INTEGER) {
				column.setCellFactory(new Callback<TreeTableColumn, TreeTableCell>() {
					@Override
					public TreeTableCell call(TreeTableColumn tableColumn) {
						if (valueType == AbstractListingTable.ColumnValueType.QUANTITY
								|| valueType == AbstractListingTable.ColumnValueType.PERCENTAGE) {
							return new QuantityTreeTableCell<>();
						} else {
							LOGGER.error("Undefined table cell for ColumnValueType <" + valueType + "> detected. ");
							return null;
						}
					}
				});
			}
		}
		column.setEditable(isEditable);
		mainTable.getColumns().add(column);

		// Each main column gets exactly one summary column, so while columns change only here and
		// in clearTable, index i in both tables names the same pair.
		TreeTableSummaryColumn summaryCol = new TreeTableSummaryColumn(this, "");
		// The width is bound, not copied, so resizing a main column resizes its summary column
		// too.
		summaryCol.prefWidthProperty().bind(column.widthProperty());
		summaryCol.setCellValueFactory(new PropertyValueFactory(valueBeanPropertyName));
		// The id uses the count before adding, so ids run summary0, summary1 and so on; the third
		// column gets summary2.
		summaryCol.setId("summary" + summaryTable.getColumns().size());
		summaryTable.getColumns().add(summaryCol);

		Callback<TableColumn, TableCell> summaryCellFactory = null;
		if (summaryCellFactory != null) {
			summaryCol.setCellFactory(summaryCellFactory);
		} else if (valueType != null && valueType.isAllowSum()) {
			summaryCol.setCellFactory(new Callback<TableColumn, TableCell>() {
				@Override
				public TableCell call(TableColumn tableColumn) {
					if (valueType == AbstractListingTable.ColumnValueType.CURRENCY) {
						// The decimal preference is read each time a cell is created, so the
						// setting in force at that moment applies.
						return new CurrencyTableCellV2(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible
								.getValueAsBoolean());
					} else if (valueType == AbstractListingTable.ColumnValueType.QUANTITY
							|| valueType == AbstractListingTable.ColumnValueType.PERCENTAGE) {
						return new QuantityTableCellV2(2);
					} else {
						LOGGER.error("Undefined table cell for ColumnValueType <" + valueType + "> detected. ");
						return null;
					}
				}
			});
		}
		return column;
	}
	/**
	 * Expands the item and, recursively, every non-leaf descendant; leaves are skipped since they
	 * have nothing to expand.
	 */
	protected void expandTreeItem(TreeItem<ProductOptionTreeTableView.TreeNodeItem> item) {
		if (item.isLeaf()) {
			return;
		}
		item.setExpanded(true);
		ObservableList<TreeItem<ProductOptionTreeTableView.TreeNodeItem>> children = item.getChildren();
		children.stream().filter(child -> !child.isLeaf()).forEach(child -> {
			expandTreeItem(child);
		});
	}
	public void clear() {
		clearTable();
	}

	void clearTable() {
		// Drops the root and every main column, so columns must be added again before data shows.
		// Summary columns are dropped too, so they stay in step with the main columns.
		mainTable.setRoot(null);
		mainTable.getColumns().clear();
		summaryTable.getColumns().clear();
	}

	public TreeTableView getMainTable() {
		return mainTable;
	}

	/**
	 * Pairs a row index with a column index to address one table cell.
	 */
	class TableLocation {

		public int rowIndex;
		public int columnIndex;

		public TableLocation(int rowIndex, int columnIndex) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
		}
	}

}
