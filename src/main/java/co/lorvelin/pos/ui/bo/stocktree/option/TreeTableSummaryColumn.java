/*
 * A table column that keeps a reference to its AbstractTreeTableView and a fixed width.
 */
package co.lorvelin.pos.ui.bo.stocktree.option;

import javafx.scene.control.TableColumn;

@SuppressWarnings("restriction")
public class TreeTableSummaryColumn<S, T> extends TableColumn<S, T> {

    AbstractTreeTableView table;
    private double fixedWidth = 0;

    public TreeTableSummaryColumn(AbstractTreeTableView table, String header) {
        super(header);
        this.table = table;
    }

    public void setWidthPerc(double percentage) {

    }

    /**
     * Stores the width and also applies it as the preferred width. The getter returns 0 until this
     * is called.
     */
    public void setFixedWidth(double fixedWidth) {
        this.fixedWidth = fixedWidth;
        setPrefWidth(fixedWidth);
    }

    public double getFixedWidth() {
        return fixedWidth;
    }
}
