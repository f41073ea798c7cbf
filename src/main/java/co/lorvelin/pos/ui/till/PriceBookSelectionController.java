/*
 * Fills a vertical box with one button per price book and records which one the user clicks. A
 * caller calls setPriceBooks before showing the window and reads getSelectedPriceBookId once it
 * hides. The id stays null if the window is closed with the close button or without a click.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.List;

import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

import org.springframework.stereotype.Component;

@Component
public class PriceBookSelectionController
{
	@FXML
	private VBox priceBookButtonPane;

	private Integer selectedPriceBookId;

	public void setPriceBooks(List<PriceBook> priceBooks)
	{
		priceBookButtonPane.getChildren().clear();
		// Resetting to null stops an earlier choice from surviving a reload.
		setSelectedPriceBookId(null);
		for (PriceBook pb : priceBooks)
		{
			Button button = new Button(pb.getName());
			button.setMinWidth(200);
			// An unbounded max width lets the VBox stretch each button to the full box width,
			// while never narrower than 200.
			button.setMaxWidth(Double.MAX_VALUE);
			button.setMinHeight(50);
			priceBookButtonPane.getChildren().add(button);
			button.setOnAction(e ->
			{
				setSelectedPriceBookId(pb.getPriceBookId());
				UiUtils.getWindowContainer(priceBookButtonPane).hide();
			});
		}
	}

	public Integer getSelectedPriceBookId()
	{
		return selectedPriceBookId;
	}

	public void setSelectedPriceBookId(Integer selectedPriceBookId)
	{
		this.selectedPriceBookId = selectedPriceBookId;
	}

	@FXML
	private void closeButtonOnAction(Event event)
	{
		// Hides without setting an id, so the caller sees null as no choice.
		UiUtils.getWindowContainer(priceBookButtonPane).hide();
	}

}
