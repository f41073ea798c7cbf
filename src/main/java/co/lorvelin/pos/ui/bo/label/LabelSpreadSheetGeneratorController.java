/*
 * Exports label data as a spreadsheet into a folder on disk, reusing the print criteria form of
 * the parent controller. The OK handler builds criteria, takes the remembered folder or asks for
 * one, and hands both to the injected generator. selectOutputFolder is the one place that writes
 * the chosen folder back to the preference, so both buttons share the same remembered location.
 */
package co.lorvelin.pos.ui.bo.label;

import co.lorvelin.pos.peripheral.labelprinter.LabelPrintCriteria;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrinterSpreadSheetGenerateInterface;
import co.lorvelin.pos.peripheral.labelprinter.NoLabelToPrintException;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeView;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.File;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.stage.DirectoryChooser;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class LabelSpreadSheetGeneratorController extends AbstractLabelPrintCriteriaController {

	@FXML
	Button changeOutputFolderButton;
	@FXML
	Button okButton;

	@Inject
	I18NService i18NService;

	@Inject
	LabelPrinterSpreadSheetGenerateInterface labelPrinterSpreadSheetGenerateInterface;

	public LabelSpreadSheetGeneratorController(StockTreeView stockTreeView) {
		super(stockTreeView);
		// Fills the @Inject fields right after the parent constructor, before FXML calls
		// initialize(), whose handlers use i18NService and the generator.
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	@Override
	protected void initialize() {
		super.initialize();
		layoutHelper.setRowVisibility(4, false);

		this.changeOutputFolderButton.setOnAction(event -> {
			File director = this.selectOutputFolder();
			// A null result means the chooser was cancelled, so the confirmation appears only when
			// a folder was stored.
			if(director != null){
				DialogHelper.displayInfoDialog(this.i18NService.getMessageForPos("LabelPrint.OutputFolderSave"),UiUtils.getWindowContainer(this.changeOutputFolderButton));
			}
		});

		this.okButton.setOnAction(event -> {
			// Disabled while the export runs and re-enabled at the end of the handler, whether
			// criteria is null, the chooser is cancelled or the export fails.
			this.okButton.setDisable(true);
			LabelPrintCriteria criteria = this.getCriteria();
			if (criteria != null) {

				// no folder has been saved yet when the preference setting is missing
				String lastOutputFilePath = this.configManagerService.getPosPreference().lastPrintLabelOutputFilePath == null
						? null : this.configManagerService.getPosPreference().lastPrintLabelOutputFilePath.value;
				File outputFolder = null;
				if (StringUtils.isNotBlank(lastOutputFilePath)) {
					outputFolder = new File(lastOutputFilePath);
				}
				// The short-circuit keeps isDirectory off the null folder when the path is blank.
				// A saved path that no longer names a directory also falls back to asking, and the
				// new choice replaces the preference.
				if (StringUtils.isBlank(lastOutputFilePath) || !outputFolder.isDirectory()) {
					outputFolder = this.selectOutputFolder();
				}
				if(outputFolder != null){
					String message = null;
					try {
						this.labelPrinterSpreadSheetGenerateInterface.process(outputFolder, criteria);
						message = this.i18NService.getMessageForPos("LabelPrint.ExportCompleteMessage");
					} catch (NoLabelToPrintException e1) {
						message = this.i18NService.getMessageForPos("Msg.NoLabelPrint");
					} catch (Exception e1) {
						// message stays null here, so no completion dialog follows the error
						// dialog.
						LOGGER.error(e1.getMessage(), e1);
						DialogHelper.displayErrorDialog(e1);
					} finally {
						// Refreshes the last-print-time label whether the export succeeded or
						// failed.
						this.displayLastPrintTimeLabel();
					}

					if(message != null){
						DialogHelper.displayInfoDialog(message);
					}
				}
			}
			this.okButton.setDisable(false);
		});
	}

	private File selectOutputFolder() {
		DirectoryChooser directoryChooser = new DirectoryChooser();
		String title = this.i18NService.getMessageForPos("LabelPrint.DialogTitle");
		directoryChooser.setTitle(title);

		File directory = directoryChooser.showDialog(UiUtils.getWindowContainer(this.stockTreeView));

		if (directory != null) {
			try {
				// The setting object is created on first use, because the preference holds null
				// until a folder has been saved.
				if (this.configManagerService.getPosPreference().lastPrintLabelOutputFilePath == null) {
					this.configManagerService.getPosPreference().lastPrintLabelOutputFilePath = new PosPreference.PreferenceSetting();
				}
				this.configManagerService.getPosPreference().lastPrintLabelOutputFilePath.value = directory.getAbsolutePath();
				this.configManagerService.savePreference();// save the folder name selected to be the last in use for the next printing batch
			} catch (Exception e1) {
				// A failed save is reported, but the chosen directory is still returned, so the
				// current export goes ahead with it.
				LOGGER.error(e1.getMessage(), e1);
				DialogHelper.displayErrorDialog(e1);
			}
		}

		return directory;

	}

}
