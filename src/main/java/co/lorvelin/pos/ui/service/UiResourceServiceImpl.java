/*
 * Styling and loading helpers for the UI. It adds configured stylesheets and style classes without
 * creating duplicates, builds theme CSS paths for the undecorated stages, and loads icons and FXML
 * from the classpath with the POS resource bundle.
 */
package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.Region;

import javax.inject.Inject;

public class UiResourceServiceImpl implements UiResourceService {
	@Inject
	PosConfigService posConfigService;
	@Inject
	I18NService i18NService;

	@Override
	public void addDefaultStyleSheet(Scene parent) {
		for (URL css : posConfigService.getCssFileName()) {
			// Sheets are compared in external URL form, so calling this again on the same scene
			// adds nothing.
			if (!parent.getStylesheets().contains(css.toExternalForm())) {
				parent.getStylesheets().add(css.toExternalForm());
			}
		}
	}

	@Override
	public void addStyleClass(Node control, String className) {
		if (!control.getStyleClass().contains(className)) {
			control.getStyleClass().add(className);
		}
	}

	@Override
	public void removeStyleClass(Node control, String className) {
		// ObservableList.remove(Object) removes one occurrence per call, so this loops until every
		// copy of the class is gone.
		while (control.getStyleClass().contains(className)) {
			control.getStyleClass().remove(className);
		}
	}

	@Override
	public List<String> getStageCss(boolean isTill) {
		List<String> toReturn = new ArrayList<>();
		try {
			toReturn.add(
					new File("theme/" + posConfigService.getPosConfig().uiPreferences.theme.value + "/undecorate-stage.css")
							.toURI().toURL().toExternalForm());
			if (isTill) {
				toReturn.add(new File(
						"theme/" + posConfigService.getPosConfig().uiPreferences.theme.value + "/undecorate-till.css")
								.toURI().toURL().toExternalForm());
			} else {
				toReturn.add(new File(
						"theme/" + posConfigService.getPosConfig().uiPreferences.theme.value + "/undecorate-bo.css")
								.toURI().toURL().toExternalForm());
			}
		} catch (MalformedURLException e) {
			// If a URL cannot be formed, the list comes back with only the entries added before
			// the failure.
			e.printStackTrace();
		}
		return toReturn;
	}

	@Override
	public InputStream getIconAsResource(String iconName) {
		// Returns null when no icon of that name exists under co/lorvelin/pos/icons.
		return this.getClass().getClassLoader().getResourceAsStream("co/lorvelin/pos/icons/" + iconName);
	}

	@Override
	public <T> Region loadFxml(T controler, String fxmlUri) {
		FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource(fxmlUri));
		loader.setController(controler);
		loader.setResources(i18NService.getI18NResourceBundlePos());

		try {
			return loader.load();
		} catch (Exception e) {
			// A load failure shows an error dialog and returns null, so callers must handle a null
			// region.
			DialogHelper.displayErrorDialog(e);
			return null;
		}
	}
}
