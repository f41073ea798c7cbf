/*
 * Modal dialog for picking a destination site and, where that site has several licenses, one of
 * its licenses. showAndWait either starts from the site buttons (siteId 0) or goes straight to one
 * site's license buttons. The inner SiteSelectionPane lays the items out as a grid of buttons and
 * passes each click to the single ButtonEvent listener that postConstruct installs. Callers read
 * getSelectedSite or getSelectedLicense once showAndWait returns, and both are reset at the start
 * of every showing.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.Iterator;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class LicenseSelectionDialog extends DecoratedModalDialog {

	@Inject
	SiteService siteService;
	@Inject
	LicenseService licenseService;
	@Inject
	I18NService i18NService;
	@Inject
	TransactionService transactionService;
	@Inject
	PosPropertyService posPropertyService;
	
	/**
	 * Chooses what buildButtons lists: it picks both the service that supplies the items and the
	 * id prefix and label used for each button.
	 */
	public static enum Type {
		SITE, LICENSE
	}
	
	/**
	 * Set when a license is chosen, whether clicked or taken automatically as a site's only
	 * license; stays null when a site without licenses is chosen.
	 */
	private License selectedLicense;
	
	SiteSelectionPane siteSelectionPane = new SiteSelectionPane();
	
	/**
	 * Set only when the clicked site has no licenses, so a caller finds at most one of the two
	 * selections filled.
	 */
	private Site selectedSite;
	
	@PostConstruct
	private void postConstruct() {
		// Site clicks act at once, while license clicks set the selection and hide the dialog
		// through Platform.runLater, after the current event handler has returned.
		ButtonEvent listner = new ButtonEvent() {

			@Override
			public void clicked(Object item) {
				if (item instanceof Site) {
					List<License> licenses = licenseService.getLicenseList(((Site)item).getSiteId());
					// Three cases: no licenses records the site and closes, exactly one license is
					// selected without asking, and two or more rebuild the pane with that site's
					// license buttons.
					if (licenses.size() == 0) {
						selectedSite = (Site)item;
						hide();
					} else if (licenses.size() == 1) {
						setSelectedLicense(licenses.get(0));
						hide();
					} else {
						siteSelectionPane.buildLicenseButtons(((Site)item).getSiteId());
						// The license grid can have a different number of rows and columns from
						// the site grid, so the window is resized to fit the new content.
						sizeToScene();
					}
				} else {
					Platform.runLater(() ->  {
						License license = (License)item;
						setSelectedLicense(license);
						hide();
					});
				}
			}
			
		};
		// Every button handler built later reads this field at click time, so it has to be set
		// before any buttons can be clicked.
		siteSelectionPane.listners = listner;
		setContent(siteSelectionPane);
	}
	
	/**
	 * A siteId of 0 starts from the site list; any other value skips straight to that site's
	 * licenses.
	 */
	public void showAndWait(int siteId) {
		selectedSite = null;
		selectedLicense = null;
		setTitleText(i18NService.getMessageForPos("StockTransfer.SelectSite"));
		// Copies the till's currently signed-in staff into the transaction service before the
		// dialog blocks.
		transactionService.setSignedInStaff(
				posPropertyService.signedInTillStaffProperty().get());
		
		if (siteId == 0) {
			siteSelectionPane.buildSiteButtons();
		} else {
			siteSelectionPane.buildLicenseButtons(siteId);
		}
		
		sizeToScene();
		centerOnScreen();
		super.showAndWait();
	}

	public class SiteSelectionPane extends ScrollPane {
		public ButtonEvent listners;

		public void buildSiteButtons() {
			buildButtons(Type.SITE, 0);
		}
		
		public void buildLicenseButtons(int siteId) {
			buildButtons(Type.LICENSE, siteId);
		}
		
		private void buildButtons(Type type, int siteId) {
			AnchorPane anchorPane = new AnchorPane();
			// Each build replaces the scroll content with a fresh AnchorPane, which drops every
			// button from the previous build.
			setContent(anchorPane);
			List items = null;
			if (type == Type.SITE) {
				items = siteService.getSiteList();
				// leave out this POS's own site
				for (Iterator<Site> it = items.iterator(); it.hasNext(); ) {
					Site s = it.next();
					if (s.getSiteId().equals(licenseService.getPosSiteId())) {
						it.remove();
						break;
					}
				}
			} else if (type == Type.LICENSE) {
				items = licenseService.getLicenseList(siteId);
			}
			int totalNumber = items.size();
			// Columns grow with the item count: 1 item gives 1 column, 2–4 give 2, 5–9 give 3,
			// 10–16 give 4 and more than 16 give 5.
			int columnCounter = 1;
			if (totalNumber > 1 && totalNumber <= 4) {
				columnCounter = 2;
			} else if (totalNumber > 4 && totalNumber <= 9) {
				columnCounter = 3;
			} else if (totalNumber > 9 && totalNumber <= 16) {
				columnCounter = 4;
			} else if (totalNumber > 16) {
				columnCounter = 5;
			}
			// Ceiling division: 7 items in 3 columns give 7/3 = 2 rows, plus 1 for the remainder,
			// so 3 rows.
			int rowCounter = (totalNumber / columnCounter);
			if (totalNumber % columnCounter > 0) {
				rowCounter++;
			}
			int row = 0;
			int col = 0;

			GridPane tillOperatorButtonPane = new GridPane();
			GridPane.setMargin(tillOperatorButtonPane, new Insets(5));
			final int hGap = 10, vGap = 10;
			tillOperatorButtonPane.setHgap(hGap);
			tillOperatorButtonPane.setVgap(vGap);
			anchorPane.getChildren().add(tillOperatorButtonPane);
			UiUtils.anchorNodeToAnchorPaneSide(tillOperatorButtonPane);

			final int buttonWidth = 150, buttonHeight = 80;
			// For example, 3 columns give 150*3 + 10*2 = 470.
			final double calculatedWidth = buttonWidth * columnCounter + hGap * (columnCounter - 1);
			if (columnCounter >= 5) {
				setPrefWidth(calculatedWidth + 20);
				anchorPane.setPrefWidth(calculatedWidth + 20);
			}
			// From four rows up, the viewport is held at four rows' height, 80*4 + 10*3 + 20 =
			// 370, and the remaining rows scroll.
			if (rowCounter >= 4) {
				setPrefHeight(buttonHeight * 4 + vGap * 3 + 20);
				anchorPane.setPrefHeight(buttonHeight * 4 + vGap * 3 + 20);
			}
			tillOperatorButtonPane.setPrefSize(calculatedWidth, buttonHeight * rowCounter + vGap * (rowCounter - 1));

			for (final Object item : items) {
				Button button = new Button();
				String id = "";
				String displayName = "";
				if (type == Type.SITE) {
					// The "s" or "l" prefix keeps site and license button ids apart when both
					// kinds have the same numeric id.
					id = "s" + ((Site)item).getSiteId();
					displayName = ((Site)item).getSiteName();
				} else if (type == Type.LICENSE) {
					id = "l" + ((License)item).getLicenseId();
					displayName = ((License)item).getLicenseName(); 
				}
				button.setId(id);
				button.setFocusTraversable(false);
				button.setText(displayName);
				button.setPrefSize(buttonWidth, buttonHeight);
				button.setMinSize(buttonWidth, buttonHeight);
				// The lambda captures this button's item and hands it to the listener installed by
				// postConstruct.
				button.setOnAction(event -> {
					listners.clicked(item);
				});
				// Buttons fill row by row: with 3 columns the fourth item goes to column 0, row 1.
				tillOperatorButtonPane.add(button, col, row);
				col++;
				if (col >= columnCounter) {
					col = 0;
					row++;
				}
			}
		}
	}
	
	public interface ButtonEvent {
		void clicked (Object item);
	}

	public License getSelectedLicense() {
		return selectedLicense;
	}

	public void setSelectedLicense(License selectedLicense) {
		this.selectedLicense = selectedLicense;
	}

	public Site getSelectedSite() {
		return selectedSite;
	}
	
}
