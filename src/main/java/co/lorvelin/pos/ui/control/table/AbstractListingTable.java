/*
 * Builds a listing widget that stacks a main TableView, a one-row summary TableView and a footer
 * row counter in a VBox. Each addColumn call adds a data column and a matching summary column
 * whose width is bound to it, so the two tables stay aligned. Column widths are stored as
 * percentages and recomputed in resizeColumns whenever the box width changes. setItems and addItem
 * refill the main table and then rebuild the summary row by reflection, adding up the BigDecimal
 * properties of the included rows. Double-clicks on rows and cells are forwarded to registered
 * listeners.
 */
package co.lorvelin.pos.ui.control.table;

import co.lorvelin.pos.persistence.dao.bean.SkipTableRowSummaryInterface;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.control.table.cell.CurrencyTableCellV2;
import co.lorvelin.pos.ui.control.table.cell.DateCell;
import co.lorvelin.pos.ui.control.table.cell.DateTimeCell;
import co.lorvelin.pos.ui.control.table.cell.EditableDateCell;
import co.lorvelin.pos.ui.control.table.cell.LocalDateCell;
import co.lorvelin.pos.ui.control.table.cell.QuantityTableCellV2;
import co.lorvelin.pos.ui.control.table.cell.StringTableCell;
import co.lorvelin.pos.ui.control.table.cell.TransactionIdTableCell;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.TableViewUtil;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;
import co.lorvelin.utils.NumberUtil;

import com.sun.javafx.property.PropertyReference;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.NamedArg;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("AbstractListingTable")
@Scope("prototype")
public class AbstractListingTable<S> extends VBox {
    
    /**
     * The value type picks the cell class for a column and, through isAllowSum, whether its
     * summary column gets a numeric cell.
     */
    public enum ColumnValueType {
        TRANSACTION_ID, STRING, INTEGER, LOCALDATE, DATE, DATETIME, EDITABLE_DATE,
        QUANTITY {
            public boolean isAllowSum() {
                return true;
            }
        }, PERCENTAGE {
            public boolean isAllowSum() {
                return true;
            }
        }, CURRENCY {
            public boolean isAllowSum() {
                return true;
            }
        }, CURRENCY_ALLOW_NULL_VALUE {
            public boolean isAllowSum() {
                return true;
            }
        };
        
        /**
         * Default for constants without a body; only QUANTITY, PERCENTAGE, CURRENCY and
         * CURRENCY_ALLOW_NULL_VALUE override it to return true.
         */
        public boolean isAllowSum() {
            return false;
        }
    }

    public enum SummaryCellType {
        COUNT, TOTAL, AVERAGE
    }

    /**
     * Cell value factory that reads a named bean property from a row, caching the reflective
     * PropertyReference between calls.
     */
    public class RowTotalValueFactory<S, T> implements Callback<TableColumn.CellDataFeatures<S, T>, ObservableValue<T>> {
            private final String property;
            private Class<?> columnClass;
            /**
             * Together with columnClass, this records which class and property name the cached
             * propertyRef was built for.
             */
            private String previousProperty;
            private PropertyReference<T> propertyRef;

            public RowTotalValueFactory(@NamedArg("property") String property) {
                this.property = property;
            }

            @Override
            public ObservableValue<T> call(TableColumn.CellDataFeatures<S, T> param) {
                return getCellDataReflectively(param.getValue());
            }

            public final String getProperty() {
                return property;
            }

            /**
             * Returns null, so the cell shows nothing, when the property name is null or empty or
             * the row is null.
             */
            private ObservableValue<T> getCellDataReflectively(S rowData) {
                if (getProperty() == null || getProperty().isEmpty() || rowData == null) {
                    return null;
                }

                try {
                    // The reference is rebuilt only when the row class or property name differs
                    // from the cached pair; rows of a single class reuse one reflective lookup.
                    if (columnClass == null || previousProperty == null ||
                            !columnClass.equals(rowData.getClass()) ||
                            !previousProperty.equals(getProperty())) {
                        columnClass = rowData.getClass();
                        previousProperty = getProperty();
                        propertyRef = new PropertyReference<T>(rowData.getClass(), getProperty());
                    }

                    // A JavaFX property is returned live so the cell follows later changes; a
                    // plain getter value is wrapped in a read-only wrapper and will not update.
                    if (propertyRef.hasProperty()) {
                        return propertyRef.getProperty(rowData);
                    } else {
                        T value = propertyRef.get(rowData);
                        return new ReadOnlyObjectWrapper<T>(value);
                    }

                } catch (IllegalStateException e) {
                    // A failed property lookup yields an empty cell instead of an exception.
                    return null;
                }
            }
        }
    
    /**
     * Holds the data rows; its items list and selection model are also exposed through the
     * delegating getters below.
     */
    public TableView<S> mainTable = new TableView<>();
    /**
     * Holds exactly one row, either the computed sum object or a placeholder Object; it has a
     * fixed 20 px height and a hidden header.
     */
    public TableView summaryTable = new TableView<>();
    HBox footer = new HBox();
    private Label totalRowCounter = new Label();
    /**
     * Only columns added with a positive percentage are keys here; resizeColumns leaves columns
     * without an entry at their own width.
     */
    HashMap<ListingTableColumn, Double> columnWidthPercentage = new HashMap<>();
    private static final Logger LOGGER = LogManager.getLogger(AbstractListingTable.class);
    /**
     * When true, setItems selects and scrolls to the last row instead of selecting the first one.
     */
    private boolean scrollToLastRecord = false;
    /**
     * Controls whether the single summary row is selected after it is rebuilt; set through
     * setSummaryRowVisible.
     */
    private boolean isSelectSummaryRow = true;

    @Inject
    I18NService i18nService;

    @Inject
    UiResourceService uiResourceService;

    @Inject
    TransactionSerialEncoderService transactionSerialEncoderService;

    @Inject
    PosConfigService posConfigService;

    /**
     * Synchronized, because listeners may be added from any thread while row handlers iterate it
     * on the FX thread.
     */
    private List<DoubleClickListner> doubleClickListners = Collections.synchronizedList(new ArrayList<>());

    /**
     * Both scroll bars are looked up lazily in resizeColumns, since they exist only after the
     * table skin is built.
     */
    private ScrollBar verticalScrollBar;
    private ScrollBar horizontalScrollBar;
    /**
     * Updated by a listener on the vertical scroll bar's visible property; resizeColumns reserves
     * more width while it is true.
     */
    private boolean isVerticalScrollBarVisible = false;
    
    /**
     * Child order is main table, summary table, footer, and the main table alone grows vertically.
     */
    @PostConstruct
    private void postConstruct() {

        uiResourceService.addStyleClass(mainTable, "standard-table-view");
        uiResourceService.addStyleClass(summaryTable, "listing-table-summary");

        setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        VBox.setVgrow(mainTable, Priority.ALWAYS);
        getChildren().add(mainTable);

        mainTable.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                // Deferred with runLater; a cleared selection (index -1) becomes 0 here, and
                // setTotalRowCounterText then shows position 1.
                Platform.runLater(() -> setTotalRowCounterText(newValue == null ? 0 : newValue.intValue()));
            }
        });

        // Unbind the listeners of records that are removed from the table.
        mainTable.getItems().addListener(new ListChangeListener<S>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends S> c) {
                // A Change can hold several sub-changes, and each must be visited with next().
                while (c.next()) {
                    if (c.wasRemoved() || c.wasReplaced() || c.wasUpdated()) {
                        // Replaced items appear in getRemoved as well; an update-only change has
                        // an empty removed list, so nothing is unbound for it.
                        List<? extends S> removedItems = c.getRemoved();
                        // Only the first removed item is type-checked, on the assumption that all
                        // rows share one class.
                        if (CollectionUtils.isNotEmpty(removedItems) && removedItems.get(0) instanceof AbstractEditObservableBean) {
                            for (S record : removedItems) {
                                ((AbstractEditObservableBean)record).unbindListeners();
                            }
                        }
                    }
                }
            }
        });

        // Each row forwards a primary-button double press to every double-click listener, passing
        // the row's item.
        mainTable.setRowFactory(tv -> {
            TableRow row = new TableRow();
            row.setOnMousePressed(e -> {
                // Presses on empty filler rows below the data are ignored.
                if (row.isEmpty()) {

                } else if (e.isPrimaryButtonDown() && e.getClickCount() == 2) {
                    for (DoubleClickListner listner : doubleClickListners) {
                        listner.action(row.getItem());
                    }
                }

            });
            return row;
        });


        // The footer starts hidden; callers show it with setFooterVisible, and the row counter
        // text is only updated while it is visible.
        footer.setPrefHeight(23);
        footer.setAlignment(Pos.TOP_RIGHT);
        uiResourceService.addStyleClass(footer, "listing-table-footer");
        setFooterVisible(false);

        // Min, pref and max are set to the same 20 px so the summary table cannot grow or shrink
        // inside the VBox.
        summaryTable.setMinHeight(20);
        summaryTable.setPrefHeight(20);
        summaryTable.setMaxHeight(20);
        TableViewUtil.hideTableHeader(summaryTable);
        UiUtils.setComponentVisible(summaryTable, false);
        summaryTable.setFocusTraversable(false);
        getChildren().add(summaryTable);
        // Also resets isSelectSummaryRow to true through the two-argument overload.
        setSummaryRowVisible(false);

        totalRowCounter.setPadding(new Insets(0, 10, 0, 0));
        footer.getChildren().add(totalRowCounter);
        getChildren().add(footer);

        // Any width change of the whole widget triggers a percentage-based column resize.
        widthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                resizeColumns(newValue);
            }
        });
    }

    /**
     * Despite the name, this returns the scroll bar with the requested orientation, the last match
     * found by lookupAll, or null before the skin exists.
     */
    private ScrollBar getVerticalScrollbar(Orientation orientation) {
        ScrollBar result = null;
        for (Node n : mainTable.lookupAll(".scroll-bar")) {
            if (n instanceof ScrollBar) {
                ScrollBar bar = (ScrollBar) n;
                if (bar.getOrientation().equals(orientation)) {
                    result = bar;
                }
            }
        }
        return result;
    }

    /**
     * Create a new column for the ListingTable.
     *
     * @param header              Text to show on the column header.
     * @param valueBeanPropertyName Bean property name of this column.
     * @param valueType           Value type of this column.
     * @param isEditable          True allow to edit, false not allow to edit.
     * @return Return the new column created.
     */
    public <T> ListingTableColumn<S, T> addColumn(String header, String valueBeanPropertyName, ColumnValueType valueType, boolean isEditable, double widthInPercentage) {
        // Uses the built-in cell for valueType, with no custom factories, double-click handler or
        // alignment.
        return addColumn(header, valueBeanPropertyName, valueType, null, null, isEditable, widthInPercentage);
    }

    /**
     * Like the basic overload, but cells (or, for default cells, the column style) use the given
     * alignment.
     */
    public <T> ListingTableColumn<S, T> addColumn(String header, String valueBeanPropertyName, ColumnValueType valueType,
                                                  boolean isEditable, double widthInPercentage, Pos cellAlignment) {
        return addColumn(header, valueBeanPropertyName, valueType, null, null, isEditable, widthInPercentage, null, cellAlignment);
    }

    /**
     * Like the basic overload, but a cell double-click reports the row item and cell value to the
     * listener.
     */
    public <T> ListingTableColumn<S, T> addColumn(String header, String valueBeanPropertyName, ColumnValueType valueType,
                                                  boolean isEditable, double widthInPercentage, CellDoubleClickListner cellDoubleClickListner) {
        return addColumn(header, valueBeanPropertyName, valueType, null, null, isEditable, widthInPercentage, cellDoubleClickListner, null);
    }

    /**
     * Create a new column for the ListingTable.
     *
     * @param header              Text to show on the column header.
     * @param valueBeanPropertyName Bean property name of this column.
     * @param cellFactory         Callback to create custom cell for this column.
     * @param isEditable          True allow to edit, false not allow to edit.
     * @return Return the new column created.
     */
    public <T> ListingTableColumn<S, T> addColumn(String header, String valueBeanPropertyName, Callback<TableColumn<S, T>, TableCell<S, T>> cellFactory, boolean isEditable, double widthInPercentage) {
        // A non-null custom cell factory takes precedence over any value type, so valueType is
        // passed as null.
        return addColumn(header, valueBeanPropertyName, null, cellFactory, null, isEditable, widthInPercentage);
    }

    /**
     * As above, and the summary column also uses the given custom factory instead of an empty
     * default.
     */
    public <T> ListingTableColumn<S, T> addColumn(String header, String valueBeanPropertyName, Callback<TableColumn<S, T>, TableCell<S, T>> cellFactory, Callback<TableColumn<S, T>, TableCell<S, T>> summaryCellFactory, boolean isEditable, double widthInPercentage) {
        return addColumn(header, valueBeanPropertyName, null, cellFactory, summaryCellFactory, isEditable, widthInPercentage);
    }

    private <T> ListingTableColumn<S, T> addColumn(String header, String valueBeanPropertyName, ColumnValueType valueType, Callback<TableColumn<S, T>, TableCell<S, T>> cellFactory, Callback<TableColumn<S, T>, TableCell<S, T>> summaryCellFactory, boolean isEditable, double widthInPercentage) {
        return addColumn(header, valueBeanPropertyName, valueType, cellFactory, summaryCellFactory, isEditable, widthInPercentage, null, null);
    }

    /**
     * Central builder that every overload reaches; it adds one column to the main table and one to
     * the summary table, so column indexes match in both.
     */
    private <T> ListingTableColumn<S, T> addColumn(String header, String valueBeanPropertyName, final ColumnValueType valueType,
                                                   Callback<TableColumn<S, T>, TableCell<S, T>> cellFactory, Callback<TableColumn<S, T>, TableCell<S, T>> summaryCellFactory,
                                                   boolean isEditable, double widthInPercentage, CellDoubleClickListner cellDoubleClickListner, Pos cellAlignment) {

        ListingTableColumn<S, T> column = new ListingTableColumn<>(this, header);
        // A width of zero or less leaves the column out of percentage resizing.
        if (widthInPercentage > 0) {
            columnWidthPercentage.put(column, widthInPercentage);
        }
        // Cell values come from the bean property named valueBeanPropertyName on each row.
        column.setCellValueFactory(new PropertyValueFactory<>(valueBeanPropertyName));

        // The custom factory wins; otherwise a typed cell factory is built for every type except
        // INTEGER and non-editable STRING, which keep the default cell.
        if (cellFactory != null) {
            column.setCellFactory(cellFactory);
        } else if (valueType == ColumnValueType.STRING && isEditable || (valueType != ColumnValueType.STRING && valueType != ColumnValueType.INTEGER)) {
            // The factory runs once per cell the table creates, so each cell gets its own instance
            // and handlers.
            column.setCellFactory(new Callback<TableColumn<S, T>, TableCell<S, T>>() {
                @Override
                public TableCell call(TableColumn<S, T> p) {
                    AbstractCell cell = null;

                    // Types that assign to cell fall through to the double-click and alignment
                    // steps below; the four date types return at once and skip both.
                    if (valueType == ColumnValueType.TRANSACTION_ID) {
                        cell = new TransactionIdTableCell<>(transactionSerialEncoderService);
                    } else if (valueType == ColumnValueType.DATE) {
                        return new DateCell();
                    } else if (valueType == ColumnValueType.DATETIME) {
                        return new DateTimeCell();
                    } else if (valueType == ColumnValueType.EDITABLE_DATE) {
                        return new EditableDateCell();
                    } else if (valueType == ColumnValueType.LOCALDATE) {
                        return new LocalDateCell();
                    } else if (valueType == ColumnValueType.CURRENCY) {
                        // The hide-decimals preference is read each time a cell is created, so a
                        // changed setting applies to newly created cells.
                        cell = new CurrencyTableCellV2<>(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean());
                    } else if (valueType == ColumnValueType.CURRENCY_ALLOW_NULL_VALUE) {
                        cell = new CurrencyTableCellV2<>(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean(), true);
                    } else if (valueType == ColumnValueType.QUANTITY || valueType == ColumnValueType.PERCENTAGE) {
                        cell = new QuantityTableCellV2<>();
                    } else if (valueType == ColumnValueType.STRING) {
                        cell = new StringTableCell<>();
                    } else {
                        // A type not handled above leaves cell null, so no double-click handler is
                        // attached.
                        LOGGER.warn(new StringBuilder().append("Undefined table cell for ColumnValueType <").append(valueType).append("> detected. ").toString());
                    }

                    if (cellDoubleClickListner != null && cell != null) {

                        // An event filter sees the click before the cell handles it; a click count
                        // above 1 counts as a double-click.
                        cell.addEventFilter(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent event) {
                                if (event.getClickCount() > 1) {
                                    // The source is the cell itself, so its row item and its own
                                    // value are passed to the listener.
                                    final TableCell c = (TableCell) event.getSource();
                                    cellDoubleClickListner.action(c.getTableRow().getItem(), c.getItem());
                                }
                            }
                        });


                    }

                    if (cellAlignment != null) {
                        cell.setAlignment(cellAlignment);
                    }

                    return cell;
                }
            });
        } else if ((cellAlignment != null)) {
            // Default cells get alignment through CSS; a Pos such as CENTER_RIGHT becomes
            // "-fx-alignment: CENTER_RIGHT;".
            column.setStyle(new StringBuilder().append("-fx-alignment: ").append(cellAlignment).append(";").toString());

        }
        column.setEditable(isEditable);
        // One editable column makes the whole table editable; this class never sets it back to
        // false.
        if (isEditable) {
            mainTable.setEditable(true);
        }

        mainTable.getColumns().add(column);


        // The summary column has no header text, and its width follows the main column because
        // prefWidth is bound to the main column's width.
        ListingTableColumn summaryCol = new ListingTableColumn<>(this, "");
        summaryCol.prefWidthProperty().bind(column.widthProperty());
        summaryCol.setCellValueFactory(new PropertyValueFactory(valueBeanPropertyName));
        // Ids follow summary-table order, for example the third summary column gets "summary2".
        summaryCol.setId(new StringBuilder("summary").append(summaryTable.getColumns().size()).toString());
        summaryTable.getColumns().add(summaryCol);

        // Without a custom factory, only summable types get a numeric summary cell; other summary
        // columns keep the default cell.
        if (summaryCellFactory != null) {
            summaryCol.setCellFactory(summaryCellFactory);
        } else if (valueType != null && valueType.isAllowSum()) {
            // A new currency or quantity cell is built per summary cell, matching the type used in
            // the main column.
            summaryCol.setCellFactory(new Callback<TableColumn, TableCell>() {
                @Override
                public TableCell call(TableColumn p) {

                    if (valueType == ColumnValueType.CURRENCY) {
                        return new CurrencyTableCellV2<>(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean());
                    } else if (valueType == ColumnValueType.CURRENCY_ALLOW_NULL_VALUE) {
                        return new CurrencyTableCellV2<>(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean(), true);
                    } else if (valueType == ColumnValueType.QUANTITY || valueType == ColumnValueType.PERCENTAGE) {
                        return new QuantityTableCellV2<>(2);
                    }
                    // Reached only if a summable type has no branch above; the cell factory then
                    // returns null.
                    LOGGER.error(new StringBuilder().append("Undefined table cell for ColumnValueType <").append(valueType).append("> detected. ").toString());

                    return null;
                }
            });
        }

        return column;
    }

    /**
     * Clear all columns include summary columns.
     */
    public void clearColumn() {
        // The width map is cleared too, so later resizes ignore the removed columns.
        mainTable.getColumns().clear();
        summaryTable.getColumns().clear();
        columnWidthPercentage.clear();
    }

    /**
     * Hides or shows a main column and the summary column at the same index, then resizes the
     * remaining columns.
     */
    public void setColumnVisible(ListingTableColumn column, boolean visible) {
        if (column != null) {
            column.setVisible(visible);
            resizeColumns(getWidth());
        }
        // A column that is null or not in the table gives index -1, so no summary column changes.
        int index = mainTable.getColumns().indexOf(column);
        if (index >= 0 && summaryTable.getColumns().size() > index) {
            ListingTableColumn summaryColumn = (ListingTableColumn) summaryTable.getColumns().get(index);
            summaryColumn.setVisible(visible);
        }
    }

    /**
     * Scans columns in order and keeps a column only when its width is strictly below the one kept
     * so far; returns null when there are no columns.
     */
    private ListingTableColumn getWidestColumn() {
        ListingTableColumn columnMaxWidth = null;
        for (int i = 0; i < mainTable.getColumns().size(); i++) {
            ListingTableColumn column = (ListingTableColumn) mainTable.getColumns().get(i);
            if (columnMaxWidth == null) {
                columnMaxWidth = column;
            } else if (column.getWidth() < columnMaxWidth.getWidth()) {
                columnMaxWidth = column;
            }
        }
        return columnMaxWidth;
    }

    /**
     * Hiding the footer also stops the row counter text from being updated.
     */
    public void setFooterVisible(boolean isVisible) {
        UiUtils.setComponentVisible(footer, isVisible);
    }

    /**
     * The items list must not be null because its size is read; the table copies its elements with
     * setAll.
     */
    public void setItems(List<S> items) {

        mainTable.getItems().setAll(items);
        // The summary sums over all table rows but takes the bean class from the first item.
        if (items.size() > 0) {
            if (summaryTable.isVisible()) {
                createSummaryRow(items.get(0).getClass());
            }

            if (scrollToLastRecord) {
                mainTable.getSelectionModel().select(items.size() - 1);
                mainTable.scrollTo(items.size() - 1);
            } else {
                mainTable.getSelectionModel().select(0);
            }
        } else {
            // An empty list still shows a placeholder summary row so the summary table keeps its
            // height and layout.
            if (summaryTable.isVisible()) {
                createSummaryRow();
            }
        }
    }

    /**
     * A null item is not added, but the summary is still rebuilt and the last row selected if the
     * table has rows.
     */
    public void addItem(S item) {
        if (item != null) {
            mainTable.getItems().add(item);
        }


        // Unlike setItems, this always selects and scrolls to the last row, whatever
        // scrollToLastRecord says.
        if (mainTable.getItems().size() > 0) {
            createSummaryRow(mainTable.getItems().get(0).getClass());
            mainTable.getSelectionModel().select(mainTable.getItems().size() - 1);
            mainTable.scrollTo(mainTable.getItems().size() - 1);

        }
    }

    /**
     * Puts a plain Object in the summary table; it has none of the column bean properties, so no
     * values are expected in the summary cells.
     */
    private void createSummaryRow() {
        summaryTable.getItems().clear();
        summaryTable.getItems().add(new Object());
        if (isSelectSummaryRow) {
            summaryTable.getSelectionModel().select(0);
        }
    }

    /**
     * This method is just use for creating a single row for calculation. This summary row object will not be added to the
     * sourceItems List.
     *
     * @param type: Class type of this row.
     */
    protected void createSummaryRow(Class type) {

        // Only rebuilt while the summary table reports visible; showing it later leaves the old
        // row until the next setItems or addItem.
        if (summaryTable.isVisible()) {

            try {

                // Collects setters declared on type itself (not inherited) that take one Number
                // argument; each one names a summed property.
                List<Method> methods = new ArrayList<>();
                Method profitMethod = null;
                for (Method method : type.getDeclaredMethods()) {
                    try {
                        int len = method.getParameters().length;
                    } catch (Exception e) {
                    }


                    if (method.getName().startsWith("set") && method.getParameters().length == 1 && Number.class.isAssignableFrom(method.getParameters()[0].getType())) {
                        // The setGrossProfitAmount setter, matched ignoring case, is moved to the
                        // front so it is applied first for each row.
                        if (method.getName().equalsIgnoreCase("setGrossProfitAmount")) {
                            profitMethod = method;
                        }
                        methods.add(method);
                    }
                }

                if (profitMethod != null) {
                    methods.remove(profitMethod);
                    methods.add(0, profitMethod);
                }

                // Needs an accessible no-argument constructor; otherwise the exception is logged
                // below and the summary table keeps its old row.
                Object summaryRow = type.newInstance();

                for (Object row : mainTable.getItems()) {

                    boolean include = true;
                    // Rows that implement SkipTableRowSummaryInterface and return false from
                    // include() add nothing to the totals.
                    if (row instanceof SkipTableRowSummaryInterface) {
                        include = ((SkipTableRowSummaryInterface) row).include();
                    }

                    if (include) {
                        for (Method method : methods) {

                            // The getter name comes from the setter name, for example
                            // setTotalAmount gives getTotalAmount.
                            String getterName = new StringBuilder().append("get").append(method.getName().substring(3, method.getName().length())).toString();

                            boolean isMatchMethodFound = false;


                            if (row != null) {
                                try {

                                    // getDeclaredMethod finds only getters declared on the row's
                                    // own class; a missing getter throws, and the exception is
                                    // logged for that row and setter.
                                    Method getterForSourceObject = row.getClass().getDeclaredMethod(getterName);
                                    Number rowValue = (Number) getterForSourceObject.invoke(row);
                                    // The running total is read back from the summary object
                                    // through the same getter, so it starts at whatever the new
                                    // instance holds.
                                    Number summaryValue = (Number) getterForSourceObject.invoke(summaryRow);

                                    // Null row values add nothing, and only BigDecimal setters are
                                    // summed; other Number types stay at the summary object's
                                    // default.
                                    if (rowValue != null) {
                                        if (method.getParameters()[0].getType() == BigDecimal.class) {
                                            // An unset total counts as zero, so rows with 10.50
                                            // and 4.25 give 14.75.
                                            if (summaryValue == null) {
                                                summaryValue = (BigDecimal.ZERO);
                                            }
                                            summaryValue = ((BigDecimal) summaryValue).add(NumberUtil.toBigDecimal(rowValue));
                                            method.invoke(summaryRow, summaryValue);
                                        }
                                    }
                                    isMatchMethodFound = true;

                                } catch (Exception e) {
                                    // A failure for one property on one row is logged and the loop
                                    // goes on with the next setter.
                                    LOGGER.error(e.getMessage(), e);
                                }
                            }
                        }
                    }


                }

                List items = new ArrayList<>();
                items.add(summaryRow);

                // setAll swaps in a one-element list holding the new summary object.
                summaryTable.getItems().setAll(items);

                if (isSelectSummaryRow) {
                    summaryTable.getSelectionModel().select(0);
                }


            } catch (InstantiationException | IllegalAccessException ex) {
                // Only instantiation failures end here; the summary table is then not updated.
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    public void setSummaryRowVisible(boolean isSummaryVisible) {
        setSummaryRowVisible(isSummaryVisible, true);
    }

    /**
     * The selection flag is applied the next time the summary row is rebuilt; changing visibility
     * does not recompute the totals.
     */
    public void setSummaryRowVisible(boolean isSummaryVisible, boolean isSelectSummaryRow) {
        this.isSelectSummaryRow = isSelectSummaryRow;
        UiUtils.setComponentVisible(summaryTable, isSummaryVisible);
    }

    /**
     * Shows a 1-based position and the total row count, for example selected index 4 of 20 rows
     * passes 5 and 20 to the i18n text.
     */
    private void setTotalRowCounterText(int selectedItemId) {
        if (footer.isVisible()) {
            int id = selectedItemId + 1;
            if (i18nService != null) {
                // The label is left unchanged if the i18n service was not injected.
                totalRowCounter.setText(i18nService.getTableTotalLabelText(id, mainTable.getItems().size(), Locale.getDefault()));
            }
        }
    }

    public boolean isScrollToLastRecord() {
        return scrollToLastRecord;
    }

    /**
     * Read by setItems only; addItem always jumps to the last row.
     */
    public void setScrollToLastRecord(boolean scrollToLastRecord) {
        this.scrollToLastRecord = scrollToLastRecord;
    }

    /**
     * Applies the same centring to the main and summary tables so their cells stay aligned.
     */
    public void setContentCenterAligned() {
        TableViewUtil.setContentCenterAligned(mainTable);
        TableViewUtil.setContentCenterAligned(summaryTable);
    }

    public ObservableList<S> getItems() {
        return mainTable.getItems();
    }

    public ReadOnlyObjectProperty<S> selectedItemProperty() {
        return mainTable.getSelectionModel().selectedItemProperty();
    }

    public ObservableList<S> getSelectedItems() {
        return mainTable.getSelectionModel().getSelectedItems();
    }

    public int getSelectedIndex() {
        return mainTable.getSelectionModel().getSelectedIndex();
    }

    public S getSelectedItem() {
        return mainTable.getSelectionModel().getSelectedItem();
    }

    public void clearAndSelect(int index) {
        mainTable.getSelectionModel().clearAndSelect(index);
    }

    public void clearSelection() {
        mainTable.getSelectionModel().clearSelection();
    }

    public void select(S item) {
        mainTable.getSelectionModel().select(item);
    }

    public void select(int index) {
        mainTable.getSelectionModel().select(index);
    }

    public void addDoubleClickListners(DoubleClickListner doubleClickListner) {
        doubleClickListners.add(doubleClickListner);
    }

    /**
     * Deferred with runLater so the resize reads the width once pending layout work has run.
     */
    public void resizeColumns() {
        Platform.runLater(() -> resizeColumns(getWidth()));
    }

    /**
     * Splits the width left after fixed-width columns among percentage columns, reserving a few
     * pixels at the right edge.
     */
    private void resizeColumns(Number newValue) {

        // The scroll bars are looked up again on every call until the skin creates them; once
        // found, each gets its listener only once.
        if (verticalScrollBar == null) {
            verticalScrollBar = getVerticalScrollbar(Orientation.VERTICAL);
            if (verticalScrollBar != null) {
                verticalScrollBar.visibleProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue1) -> {
                    isVerticalScrollBarVisible = BooleanUtils.isTrue(newValue1);
                });
            }
        }
        if (horizontalScrollBar == null) {
            horizontalScrollBar = getVerticalScrollbar(Orientation.HORIZONTAL);
            if (horizontalScrollBar != null) {
                // A horizontal bar appearing means the columns overflow, so a second resize is
                // queued.
                horizontalScrollBar.visibleProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue1) -> {
                    if (BooleanUtils.isTrue(newValue1)) {
                        Platform.runLater(() -> resizeColumns(getWidth()));
                    }
                });
            }
        }

        double targetWidth = newValue.doubleValue();

        // Nothing happens before the widget has a positive width or when no column has a
        // percentage.
        if (targetWidth > 0 && columnWidthPercentage.size() > 0) {

            // Total width taken by fixed-width columns
            double totalFixedWidth = 0;

            for (int i = 0; i < mainTable.getColumns().size(); i++) {
                ListingTableColumn column = (ListingTableColumn) mainTable.getColumns().get(i);

                // Columns with a positive fixed width keep it; their total is taken from the width
                // shared out by percentage.
                if (column.getFixedWidth() > 0) {
                    totalFixedWidth += column.getFixedWidth();
                }
            }
            targetWidth -= totalFixedWidth;

            // The widest column
            TableColumn widestColumn = null;
            double widestWidth = 0;

            // Space used up
            double totalWidth = 0;
            List<TableColumn> visibleColumns = new ArrayList<>();

            // HashMap iteration order is not column order; widths depend only on each column's
            // percentage, but a tie for widest keeps whichever column came first here.
            for (TableColumn column : columnWidthPercentage.keySet()) {
                if (column.isVisible()) {
                    visibleColumns.add(column);
                    if (widestColumn == null) {
                        widestColumn = column;
                    }
                    double percent = columnWidthPercentage.get(column);
                    // For example, 30 percent of 500 px remaining gives a preferred width of 150.
                    double calculatedWidth = (targetWidth * percent) / 100;
                    if (calculatedWidth > widestWidth) {
                        widestColumn = column;
                        widestWidth = calculatedWidth;
                    }

                    // Hidden columns are skipped, so their percentage is not shared out among the
                    // visible ones.
                    column.setPrefWidth(calculatedWidth);
                    totalWidth = totalWidth + calculatedWidth;
                }
            }

            // Leave room for the vertical scroll bar when it is shown
            int reminderForVerticalScrollBar = 4;
            // The reserve is 4 px normally and 17 px while the vertical scroll bar is visible.
            if (isVerticalScrollBarVisible) {
                reminderForVerticalScrollBar = 17;
            }

            // With 30 and 50 percent of 500 px, columns get 150 and 250, totalling 400, and 500 -
            // 400 - 4 leaves 96 px to share out.
            double widthToDistribute = targetWidth - totalWidth - reminderForVerticalScrollBar;
            double baseTotalWidth = totalWidth;
            for (TableColumn column : visibleColumns) {
                // The spare width is shared in proportion to current widths: 150 gains 36 (96 ×
                // 150/400) and 250 gains 60, giving 186 and 310.
                double widthShare = widthToDistribute * (column.getPrefWidth() / baseTotalWidth);
                double newWidth = column.getPrefWidth() + widthShare;
                column.setPrefWidth(newWidth);
                totalWidth += widthShare;
            }

            if (widestColumn != null) {
                // Floating-point totals rarely match exactly; either branch puts the rounding
                // remainder on the widest column and takes the reserve from it.
                if (totalWidth == targetWidth) {
                    widestColumn.setPrefWidth(widestColumn.getPrefWidth() - reminderForVerticalScrollBar);
                } else if (totalWidth != targetWidth) {
                    // In the 500 px example the total is 496, so diff is 4 and the widest column
                    // stays at 310 + 4 - 4.
                    double diff = targetWidth - totalWidth;
                    widestColumn.setPrefWidth(widestColumn.getPrefWidth() + diff - reminderForVerticalScrollBar);
                }
            }
        }
    }

    /**
     * Returns the main table's selection model, so callers observe and change the same selection
     * as the getters above.
     */
    public TableView.TableViewSelectionModel<S> getSelectionModel() {
        return mainTable.getSelectionModel();
    }

}
