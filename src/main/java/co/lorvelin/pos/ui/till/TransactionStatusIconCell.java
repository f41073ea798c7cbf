/*
 * A table cell that shows a transaction's status as an icon, picking the icon by setting a CSS id
 * on one reused Pane.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.service.dao.DomainDataService;

import javafx.scene.control.TableCell;
import javafx.scene.layout.Pane;

public class TransactionStatusIconCell extends TableCell<TransactionSummaryBean, Short> {
	private Pane icon = new Pane();

	public TransactionStatusIconCell() {
		this.icon.getStyleClass().add("trans-list-icon");
	}

	@Override
	public void updateItem(Short item, boolean empty) {
		super.updateItem(item, empty);
		// Rows without a status still get the top-up icon when the row is a top-up; all other such
		// rows show no icon.
		if ((empty) || (item == null)) {
			if ((getTableRow() != null) && (getTableRow().getItem() != null) && (getTableRow().getItem().isTopup())) {
				setGraphic(this.icon);
				this.icon.setId("topup-icon");
			} else {
				setGraphic(null);
			}
		} else {
			setGraphic(this.icon);
			// COMPLETED maps to the despatched icon. A status id matching none of these five shows
			// no icon.
			if (DomainDataService.TransactionStatusType.ALLOCATED.id == item.shortValue()) {
				this.icon.setId("allocated-icon");
			} else if (DomainDataService.TransactionStatusType.PICKED.id == item.shortValue()) {
				this.icon.setId("picked-icon");
			} else if (DomainDataService.TransactionStatusType.PACKED.id == item.shortValue()) {
				this.icon.setId("packed-icon");
			} else if (DomainDataService.TransactionStatusType.COMPLETED.id == item.shortValue()) {
				this.icon.setId("despatched-icon");
			} else if (DomainDataService.TransactionStatusType.CANCELLED.id == item.shortValue()) {
				this.icon.setId("cancelled-icon");
			} else {
				setGraphic(null);
			}
		}
	}
}
