/*
 * A Spring-scheduled job reads the snooze preference from PosConfigService, gets from
 * ArticleService the count of due products at LicenseService's site id, and passes the notice to
 * the JavaFX thread. isSilenced works only on the preference it is given.
 */
package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.utils.DateUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.util.Duration;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.Notifications;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Every four hours, when expiry management is in use, counts the POS site's products whose expiry
 * warning is due and shows a notice when there are any. The ProductExpWarn preference
 * (LastClosedDate, NotAlertPeriod "week" or "month") silences it until the next week or month.
 */
public class ProductExpMonitorServiceImpl implements ProductExpMonitorService {

    private static final Logger LOGGER = LogManager.getLogger(ProductExpMonitorServiceImpl.class);

    @Inject
    ArticleService articleService;

    @Inject
    LicenseService licenseService;

    @Inject
    PosConfigService posConfigService;

    @Inject
    I18NService i18NService;

    /**
     * The first run is one minute after start, and fixedDelay counts the four hours from the end
     * of each run.
     */
    @Override
    @Scheduled(initialDelay = 60000, fixedDelay = 1000 * 60 * 60 * 4)
    public void checkProductExpire() {
        try {
            // Both checks run before the count, so a disabled feature or an active snooze costs no
            // article query.
            if (!articleService.isUsingExpManage() || isSilenced(posConfigService.getPosPreference().productExpWarn)) {
                return;
            }
            int count = articleService.checkArticleExpire(licenseService.getPosSiteId());
            if (count > 0) {
                String msg = count + " " + i18NService.getMessageForPos("ProductExpNotify.msg");
                // The notice is built on the FX thread because this method runs on a scheduler
                // thread.
                Platform.runLater(() -> Notifications.create().text(msg).hideAfter(Duration.hours(24))
                        .position(Pos.BOTTOM_RIGHT).showWarning());
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the method never throws to the scheduler.
            LOGGER.error(e.getMessage(), e);
        }
    }

    private static boolean isSilenced(PosPreference.ProductExpWarn warn) {
        if (warn == null || warn.lastClosedDate == null || warn.notAlertPeriod == null) {
            return false;
        }
        LocalDate lastClosedDate = DateUtil.parseLocalDate(warn.lastClosedDate.value, DateUtil.LocalDateFormat.COMPACT);
        LocalDate alertAgain = null;
        if ("week".equalsIgnoreCase(warn.notAlertPeriod.value)) {
            // Weeks run Monday to Sunday, so closing on a Wednesday or on a Sunday both give the
            // following Monday.
            alertAgain = lastClosedDate.with(DayOfWeek.SUNDAY).plusDays(1);
        } else if ("month".equalsIgnoreCase(warn.notAlertPeriod.value)) {
            // Closing on any day of a month gives the first day of the next month.
            alertAgain = lastClosedDate.with(TemporalAdjusters.lastDayOfMonth()).plusDays(1);
        }
        // Any other period leaves alertAgain null and the warning shows; otherwise it stays silent
        // until that day.
        return alertAgain != null && LocalDate.now().isBefore(alertAgain);
    }
}
