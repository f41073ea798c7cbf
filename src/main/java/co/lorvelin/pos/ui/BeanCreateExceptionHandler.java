/*
 * Logs a BeanCreationException with its stack trace and shows a generic localized error dialog.
 * i18nService must be injected before handleConflict is called.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.BeanCreationException;

public class BeanCreateExceptionHandler {

    @Inject
    I18NService i18nService;

    private final Logger LOGGER = LogManager.getLogger(BeanCreateExceptionHandler.class);

    public void handleConflict(BeanCreationException e) {
        LOGGER.error(e.getMessage(), e);
        DialogHelper.displayErrorDialog(i18nService.getMessageForPos("Exception.Error"), null);
    }

}
