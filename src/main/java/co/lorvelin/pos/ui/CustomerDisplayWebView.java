/*
 * The customer display is a web page fed by POS notifications. initial registers handlers for
 * seven event types. Each handler serializes the event data to JSON and queues a handleEvent(type,
 * json) call, so calls made before the page loads wait until it has loaded. initial also writes a
 * banner image list and a locale key file for the page, loads index.html or custom_index.html,
 * queues a theme switch, then reloads. The serializer and config service must be set through their
 * setters before initial runs, because the handlers and the banner step use them.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.transaction.CustomerNotificationEntity;
import co.lorvelin.pos.service.notification.transaction.TransactionLineNotificationEntity;
import co.lorvelin.pos.service.notification.transaction.TransactionNotificationEntity;
import co.lorvelin.pos.service.notification.transaction.TransactionPaymentEntity;
import co.lorvelin.service.utils.JacksonJsonSerializer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.scene.web.WebEngine;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;

public class CustomerDisplayWebView extends AbstractWebView {


    NotificationService notificationService;

    JacksonJsonSerializer jacksonJsonSerializer;

    PosConfigService posConfigService;

    public CustomerDisplayWebView() {
        super();

    }



    /**
     * All handlers are registered on the notificationService passed in here.
     */
    public void initial(NotificationService notificationService) {



        // Completed-transaction data is forwarded as is, with no sales filter.
        notificationService.addListner(NotificationEventType.COMPLETE_TRANSACTION,
                new NotificationEventHandler<Object>() {

                    @Override
                    public void handleNotification(NotificationEventType eventType, Object data) {
                        execute(eventType, data);
                    }

                });

        notificationService.addListner(NotificationEventType.ADD_TRANSACTION_LINE,
                new NotificationEventHandler<TransactionLineNotificationEntity>() {

                    @Override
                    public void handleNotification(NotificationEventType eventType,
                            TransactionLineNotificationEntity data) {
                        // Only sales lines reach the display. For the first line (index 0), a
                        // SET_LICENSE event with company and license name is queued first, so the
                        // page has the license before the line event.
                        if (data.transactionType.isSales()) {
                            if (data.index == 0) {
                                LicenseEntity licenseEntity = new LicenseEntity();
                                licenseEntity.companyName =
                                        posConfigService.getPosConfig().license.companyName.value;
                                licenseEntity.licenseName =
                                        posConfigService.getPosConfig().license.name.value;

                                try {
                                    // The JSON is escaped because it sits inside a single-quoted
                                    // JavaScript string.
                                    executeScript("handleEvent('SET_LICENSE','"
                                            + escapeJsString(jacksonJsonSerializer.serialize(licenseEntity))
                                            + "')");
                                } catch (JsonProcessingException e) {
                                    LOGGER.error(e.getMessage(), e);
                                }

                            }
                            execute(eventType, data);
                        }
                    }

                });

        notificationService.addListner(NotificationEventType.REMOVE_TRANSACTION_LINE,
                new NotificationEventHandler<TransactionLineNotificationEntity>() {

                    @Override
                    public void handleNotification(NotificationEventType eventType,
                            TransactionLineNotificationEntity data) {
                        // Removals of non-sales lines are ignored, matching the add handler.
                        if (data.transactionType.isSales()) {
                            execute(eventType, data);
                        }
                    }

                });

        notificationService.addListner(NotificationEventType.MODIFY_TRANSACTION_LINE,
                new NotificationEventHandler<TransactionLineNotificationEntity>() {

                    @Override
                    public void handleNotification(NotificationEventType eventType,
                            TransactionLineNotificationEntity data) {
                        // Changes to non-sales lines are ignored as well.
                        if (data.transactionType.isSales()) {
                            execute(eventType, data);
                        }
                    }

                });

        notificationService.addListner(NotificationEventType.UPDATE_TRANSACTION_TOTAL,
                new NotificationEventHandler<TransactionNotificationEntity>() {

                    @Override
                    public void handleNotification(NotificationEventType eventType,
                            TransactionNotificationEntity data) {
                        // Totals, customer assignment and payments are forwarded without any
                        // transaction-type filter.
                        execute(eventType, data);
                    }

                });

        notificationService.addListner(NotificationEventType.ASSIGN_CUSTOMER,
                new NotificationEventHandler<CustomerNotificationEntity>() {

                    @Override
                    public void handleNotification(NotificationEventType eventType,
                            CustomerNotificationEntity data) {
                        execute(eventType, data);
                    }

                });

        notificationService.addListner(NotificationEventType.PAYMENT_ADDED,
                new NotificationEventHandler<TransactionPaymentEntity>() {

                    @Override
                    public void handleNotification(NotificationEventType eventType,
                            TransactionPaymentEntity data) {
                        execute(eventType, data);
                    }

                });



        FilenameFilter imageFilter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                // Matching ignores case, e.g. "Promo.JPG" becomes "promo.jpg", which ends with
                // ".jpg" and is accepted.
                for (String ext : new String[] {"gif", "png", "bmp", "jpg", "jpeg"}) {
                    if (name.toLowerCase().endsWith("." + ext)) {
                        return true;
                    }
                }

                return false;
            }
        };

        File bannerFile = new File("formats/customer display/banner");

        // The folder is relative to the working directory and is created if missing, so listFiles
        // has a directory to read.
        if (!bannerFile.exists()) {
            bannerFile.mkdirs();
        }

        List<String> banners = new ArrayList<>();
        for (File f : bannerFile.listFiles(imageFilter)) {
            // Paths are relative to the page's folder, e.g. "banner/promo.png".
            banners.add("banner/" + f.getName());
        }

        WebEngine engine = webView.getEngine();

        try {

            // Overwrites the list each time with a JSON array of those paths.
            FileUtils.writeStringToFile(new File("formats/customer display/banner/image_list.json"),
                    jacksonJsonSerializer.serialize(banners), false);



            List<String> jsons = new ArrayList<>();

            // A null directory filter means subfolders are not searched; i18n.json itself also
            // matches the suffix.
            for (File f : FileUtils.listFiles(new File("formats/customer display/i18n"),
                    FileFilterUtils.suffixFileFilter("json"), null)) {
                jsons.add(f.getName());
            }

            // With a default locale of fr_CA, "fr_CA.json" is picked if present, else "fr.json",
            // else "en". The key is written as a quoted JSON string.
            Locale locale = Locale.getDefault();
            String i18NKey = "\"en\"";

            if (jsons.contains(locale.toString() + ".json")) {
                i18NKey = "\"" + locale.toString() + "\"";

            } else if (jsons.contains(locale.getLanguage() + ".json")) {
                i18NKey = "\"" + locale.getLanguage() + "\"";
            }

            FileUtils.writeStringToFile(new File("formats/customer display/i18n/i18n.json"),
                    i18NKey);

            File index = new File("formats/customer display/index.html");

            File customIndex = new File("formats/customer display/custom_index.html");

            // A custom page, if present, takes the place of the standard index.
            if (customIndex.exists()) {
                index = new File("formats/customer display/custom_index.html");
            }

            engine.load(index.toURI().toURL().toExternalForm());

            // Queued, so it runs only once the page reports loaded.
            executeScript("switchTheme('dark')");



        } catch (Exception e) {
            // Any failure above, including serialization or file errors, loads an empty page; the
            // registered handlers stay in place.
            engine.load("");
        }

        // Clears the loaded flag and reloads, so the queued theme switch waits for the reloaded
        // page.
        reload();
    }



    public void setJacksonJsonSerializer(JacksonJsonSerializer jacksonJsonSerializer) {
        this.jacksonJsonSerializer = jacksonJsonSerializer;
    }



    /**
     * @param posConfigService the posConfigService to set
     */
    public void setPosConfigService(PosConfigService posConfigService) {
        this.posConfigService = posConfigService;
    }



    private void execute(NotificationEventType eventType, Object data) {

        // A null data object is sent as an empty string, e.g. handleEvent('ASSIGN_CUSTOMER','').
        String json = "";

        try {

            if (data != null) {
                json = jacksonJsonSerializer.serialize(data);
            }
            // The event type goes in through its string form.
            executeScript("handleEvent('" + eventType + "','" + escapeJsString(json) + "')");

        } catch (JsonProcessingException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Escapes text for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJsString(String text) {
        // Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
        // again: a'b\c becomes a\'b\\c.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * internal entity
     *
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public class LicenseEntity {
        /**
         * Fixed JSON names read by the page; null fields are left out of the output.
         */
        @JsonProperty(value = "companyName")
        public String companyName;

        @JsonProperty(value = "licenseName")
        public String licenseName;

    }
}
