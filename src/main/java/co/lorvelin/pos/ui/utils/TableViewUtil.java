package co.lorvelin.pos.ui.utils;

import javafx.collections.ListChangeListener;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.Region;

/**
 * Small look changes for table views.
 */
public class TableViewUtil {

    private static final String CENTER_ALIGNED = "-fx-alignment: CENTER;";

    /**
     * Collapses the column header row once the skin has created it.
     */
    public static void hideTableHeader(TableView<?> table) {
        table.widthProperty().addListener((observable, oldValue, newValue) -> {
            Region header = (Region) table.lookup("TableHeaderRow");
            if (header != null && header.isVisible()) {
                header.setMinHeight(0);
                header.setPrefHeight(0);
                header.setMaxHeight(0);
                header.setVisible(false);
                header.setManaged(false);
            }
        });
    }

    /**
     * Centres the cell content of every column, including columns added later.
     */
    public static <S> void setContentCenterAligned(TableView<S> table) {
        for (TableColumn<S, ?> column : table.getColumns()) {
            column.setStyle(CENTER_ALIGNED);
        }
        table.getColumns().addListener((ListChangeListener<TableColumn<S, ?>>) change -> {
            while (change.next()) {
                for (TableColumn<S, ?> column : change.getAddedSubList()) {
                    column.setStyle(CENTER_ALIGNED);
                }
            }
        });
    }
}
