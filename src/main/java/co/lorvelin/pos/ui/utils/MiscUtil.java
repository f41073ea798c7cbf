package co.lorvelin.pos.ui.utils;

import java.awt.Desktop;
import java.io.File;

import javafx.application.Platform;

import liquibase.util.file.FilenameUtils;

public class MiscUtil {
	
	/**
	 * Opens the file with the desktop's default application. A null file does nothing.
	 */
	public static void openReport(File report) throws Exception {
		if (report != null && Platform.isFxApplicationThread()) {
			// on Linux Desktop.open waits for the GTK lock the JavaFX thread holds: open from another thread
			new Thread(() -> {
				try {
					openReport(report);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}, "open-report").start();
			return;
		}
		try {
			if (report != null) {
				Desktop.getDesktop().open(report);
			}
		} catch (Exception e) {
			// if Desktop.open fails, fall back to the Windows shell handler for PDF files
			if (report != null) {
				// Only PDF files get the fallback. For other extensions the Desktop exception is
				// rethrown.
				if ("pdf".equalsIgnoreCase(FilenameUtils.getExtension(report.getName()))) {
					try {
						Runtime.getRuntime().exec(
								"rundll32 url.dll,FileProtocolHandler " + report);
					} catch (Exception ex) {
							// If the fallback also fails, the original Desktop exception is
							// rethrown.
							throw e;
					}
				} else {
					throw e;
				}
			}
		}
	}

}
