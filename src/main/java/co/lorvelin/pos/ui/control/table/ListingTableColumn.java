/*
 * A table column tied to its owning listing table, which records either a percentage width in that
 * table's shared map or a fixed pixel width.
 */
package co.lorvelin.pos.ui.control.table;

import javafx.scene.control.TableColumn;

public class ListingTableColumn<S, T> extends TableColumn<S, T> {
	AbstractListingTable<S> table;
	/**
	 * This stays 0 until setFixedWidth is called.
	 */
	private double fixedWidth = 0;
	
	public ListingTableColumn(AbstractListingTable<S> table, String header) {
		super(header);
		this.table = table;
	}

	public void setWidthPerc(double percentage) {
		table.columnWidthPercentage.put(this, percentage);
	}

	public void setFixedWidth(double fixedWidth) {
		this.fixedWidth = fixedWidth;
		this.setPrefWidth(fixedWidth);
	}
	
	public double getFixedWidth() {
		return fixedWidth;
	}
}
