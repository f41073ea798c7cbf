/*
 * Static JavaFX helpers for the point-of-sale screens: they look up nodes by CSS selector, toggle
 * visibility together with layout space, size and anchor regions, manage style classes, place
 * tooltips and build small icon tool buttons. Several helpers depend on fixed scene ids
 * (#workspacePane, #boMain, #posGlassPane) and return null or false, or do nothing, when the
 * lookup finds no node. Column auto-fit calls a protected TableColumnHeader method through a
 * reflected handle that the static initializer prepares once. The tax and license combobox helpers
 * tie the UI to persistence model types.
 */
package co.lorvelin.pos.ui.utils;

import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;

import de.jensd.fx.glyphs.GlyphIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javafx.css.Styleable;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.skin.TableColumnHeader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Region;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UiUtils {
	private static final Logger LOGGER = LogManager.getLogger(UiUtils.class);

	/**
	 * Reflected handle to TableColumnHeader.resizeColumnToFitContent(int); it stays null if the
	 * static lookup does not find the method.
	 */
	private static Method columnToFitMethod;

	static {
		try {
			// resizeColumnToFitContent is protected on TableColumnHeader, so it is fetched by
			// reflection and made accessible once for all calls.
			columnToFitMethod = TableColumnHeader.class.getDeclaredMethod("resizeColumnToFitContent", int.class);
			columnToFitMethod.setAccessible(true);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Icon presets for tool buttons; each constant's icon node serves only as a template whose
	 * glyph name and style classes getButton copies.
	 */
	public enum ToolButton {

		NEW(new FontAwesomeIconView(FontAwesomeIcon.PLUS).setStyleClass("default-glyph-icon")),

		SAVE(new FontAwesomeIconView(FontAwesomeIcon.SAVE).setStyleClass("default-glyph-icon")),

		DELETE(new FontAwesomeIconView(FontAwesomeIcon.TIMES).setStyleClass("default-delete-glyph-icon"));

		private ToolButton(GlyphIcon icon) {
			this.icon = icon;
		}

		public final GlyphIcon icon;
	}

	/**
	 * The table must already be skinned; its column headers exist only then.
	 */
	public static void autoFitTable(TreeTableView tableView, TreeTableColumn column) throws IllegalAccessException,
	        IllegalArgumentException, InvocationTargetException {
		// Scans every header node of the skinned table and, for the header bound to the requested
		// column, passes -1 as the row limit, which TableColumnHeader treats as measuring all
		// rows.
		for (Node header : tableView.lookupAll(".column-header")) {
			if (header instanceof TableColumnHeader && ((TableColumnHeader) header).getTableColumn() == column) {
				columnToFitMethod.invoke(header, -1);
			}
		}
	}

	/**
	 * Pref, min and max height are pinned to the same value so parent layouts can neither stretch
	 * nor shrink the region; the parameter named width is used as the height.
	 */
	public static void setFixedHeight(Region control, double width) {
		control.setPrefHeight(width);
		control.setMaxHeight(width);
		control.setMinHeight(width);
	}

	public static Node getNode(Scene scene, String selector) {
		return scene.lookup(selector);
	}

	public static Node getNode(Node node, String selector) {
		return node.lookup(selector);
	}

	/**
	 * Visible and managed change together so a hidden node also stops taking layout space; null is
	 * ignored, and nothing is set when visibility already matches, so a node whose managed flag
	 * differs keeps it.
	 */
	public static void setComponentVisible(Node componentTohide, boolean isVisible) {
		if (componentTohide != null) {
			if (isVisible != componentTohide.isVisible()) {
				componentTohide.setVisible(isVisible);
				componentTohide.setManaged(isVisible);
			}
		}
	}

	/**
	 * Null when the node is null or not yet in a scene; otherwise the scene's window, which is
	 * itself null while the scene is not in a window.
	 */
	public static Window getWindowContainer(Node control) {
		if (control == null) {
			return null;
		}
		if (control.getScene() == null) {
			return null;
		}
		return control.getScene().getWindow();
	}

	/**
	 * Clearing first means an id that matches no item leaves the combobox empty; ids are compared
	 * with equals and the first match wins.
	 */
	public static void selectValueForTaxCombobox(ComboBox<TaxClass> comboBox, Integer taxIdToSelect) {
		comboBox.setValue(null);
		for (TaxClass taxClass : comboBox.getItems()) {
			if (taxClass.getTaxClassId().equals(taxIdToSelect)) {
				comboBox.setValue(taxClass);
				break;
			}
		}
	}

	/**
	 * Renders a license by its name only, never with a graphic; empty cells clear their text so
	 * reused cells do not keep an old name.
	 */
	public static class LicenseSelectionComboboxCell extends ListCell<License> {
		@Override
		public void updateItem(License item, boolean empty) {
			super.updateItem(item, empty);
			if (empty) {
				setText(null);
				setGraphic(null);
			} else {
				setText(getString());
				setGraphic(null);
			}
		}

		private String getString() {
			return getItem().getLicenseName();
		}
	}

	/**
	 * Zero anchors on all four sides make the node fill its AnchorPane parent; the settings have
	 * effect only inside an AnchorPane.
	 */
	public static void anchorNodeToAnchorPaneSide(Node node) {
		AnchorPane.setBottomAnchor(node, 0.0);
		AnchorPane.setTopAnchor(node, 0.0);
		AnchorPane.setLeftAnchor(node, 0.0);
		AnchorPane.setRightAnchor(node, 0.0);
	}

	public static AnchorPane getBackOfficeWorkspacePane(Node node) {
		return getBackOfficeWorkspacePane(node.getScene());
	}

	/**
	 * Returns null when no node has id workspacePane; a node with that id of another type causes a
	 * ClassCastException.
	 */
	public static AnchorPane getBackOfficeWorkspacePane(Scene scene) {
		return (AnchorPane) scene.lookup("#workspacePane");
	}

	/**
	 * The scene counts as matching purely by whether it contains a node with id boMain.
	 */
	public static boolean isInBo(Scene scene) {
		if (scene.lookup("#boMain") != null) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isInBo(Node node) {
		return isInBo(node.getScene());
	}

	/**
	 * The button's preferred size is 24 by 24; only the glyph name and style classes come from the
	 * template, and setAll replaces the new icon's own classes.
	 */
	public static Button getButton(ToolButton type) {
		Button button = new Button();
		button.setPrefSize(24, 24);
		// Each enum constant holds a single icon node, and a node can have only one parent,
		// so every button gets its own copy of the icon.
		FontAwesomeIconView icon = new FontAwesomeIconView();
		icon.setGlyphName(type.icon.getGlyphName());
		icon.getStyleClass().setAll(type.icon.getStyleClass());
		button.setGraphic(icon);
		return button;
	}

	/**
	 * Centers an image shown with preserved ratio inside its fit box: the smaller fit ratio is the
	 * scale actually applied. Example: fit 200×100, image 400×100 gives ratioX 0.5 and ratioY 1.0,
	 * coefficient 0.5, drawn size 200×50, so X is 0 and Y is 25.
	 */
	public void centerImage(ImageView imageView) {
		Image img = imageView.getImage();
		if (img != null) {
			double w = 0;
			double h = 0;
			// get the resizing ratio
			double ratioX = imageView.getFitWidth() / img.getWidth();
			double ratioY = imageView.getFitHeight() / img.getHeight();
			double reducCoeff = 0;
			if (ratioX >= ratioY) {
				reducCoeff = ratioY;
			} else {
				reducCoeff = ratioX;
			}
			w = img.getWidth() * reducCoeff;
			h = img.getHeight() * reducCoeff;
			// now we can get the correct position
			imageView.setX((imageView.getFitWidth() - w) / 2);
			imageView.setY((imageView.getFitHeight() - h) / 2);
		}
	}

	/**
	 * Requires the label to have a tooltip and be in a shown window; on click the tooltip opens at
	 * the label's bottom-right corner, and leaving the label hides it.
	 */
	public static void showTooltipOnClick(Label label) {

		label.setOnMouseClicked(e -> {
			// The corner in scene coordinates plus the scene's offset in its window plus the
			// window position gives screen coordinates, which Tooltip.show expects.
			javafx.geometry.Point2D p = label.localToScene(label.getWidth(), label.getHeight());
			label.getTooltip().show(UiUtils.getWindowContainer(label),
			        p.getX() + label.getScene().getX() + label.getScene().getWindow().getX(),
			        p.getY() + label.getScene().getY() + label.getScene().getWindow().getY());
		});

		label.setOnMouseExited(e -> {
			if (label.getTooltip().isShowing()) {
				label.getTooltip().hide();
			}
		});
	}

	/**
	 * Checking first keeps repeated calls from stacking duplicate entries in the style class list.
	 */
	public static void addStyleClass(Styleable control, String className) {
		if (!control.getStyleClass().contains(className)) {
			control.getStyleClass().add(className);
		}
	}

	/**
	 * Loops because List.remove(Object) drops only the first occurrence, and the class may have
	 * been added more than once.
	 */
	public static void removeStyleClass(Styleable control, String className) {
		while (control.getStyleClass().contains(className)) {
			control.getStyleClass().remove(className);
		}
	}

	/** Show or hide the glasspane of pos, provided it exists */
	public static void setGlassPaneVisible(Node nd, boolean visible) {

		// The node must already be in a scene; a missing glass pane leaves everything unchanged.
		Scene scene = nd.getScene();
		Node glassPane = UiUtils.getNode(scene, "#posGlassPane");
		if (glassPane != null) {
			if (visible) {
				// Brought to front before showing so it covers its siblings; the gray class is
				// added once, and hiding leaves it in place.
				glassPane.toFront();
				glassPane.setVisible(true);
				if (!glassPane.getStyleClass().contains("till_gray_stage"))
					glassPane.getStyleClass().add("till_gray_stage");
			} else {
				glassPane.setVisible(false);
			}
		}
	}

	/** Handle screen size css (sm, med, lg) */
	public static void handleScreenSizeCss(Node nd, Integer screenWidth) {
		// Clearing all three size classes first makes repeated calls safe. Thresholds: up to 1280
		// gives sm, 1281–1600 gives med, 1601–1920 gives lg, and wider widths get no class; for
		// example, 1366 gives med.
		if (nd != null && screenWidth != null) {
			/** removing all style classes */
			nd.getStyleClass().removeAll(new String[] { "sm", "med", "lg" });

			if (screenWidth <= 1280)
				nd.getStyleClass().add("sm");
			else if (screenWidth > 1280 && screenWidth <= 1600)
				nd.getStyleClass().add("med");
			else if (screenWidth > 1600
			        && screenWidth <= 1920)
				nd.getStyleClass().add("lg");
		}
	}

}
