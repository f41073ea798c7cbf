/*
 * A JavaFX preloader builds the undecorated splash window from AppPreLoader.fxml and updates it
 * from notifications while the application loads. start reads the POS config and preferences,
 * picks the UI locale and loads the i18n bundle. It passes the bundle and config to the controller
 * before loading the FXML, because the controller's initialize reads both. It then adds the theme
 * and base stylesheets. handleApplicationNotification drives the progress bar, shows or hides the
 * stage on state changes, and sets the product name from message notifications.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigServiceImpl;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.File;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.application.Preloader;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <pre>
 * 主介面類別，本類別負責應用程式進入後的Loading機制
 * </pre>
 *
 */
public class AppPreLoaderPrimaryStage extends Preloader {

    /**
     * LOG
     */
    private static final Logger LOG = LogManager.getLogger(AppPreLoaderPrimaryStage.class);
    /**
     * 控制類別
     */
    AppPreLoaderPrimaryStageController controller = new AppPreLoaderPrimaryStageController();
    /**
     * 主要容器物件
     */
    Stage primaryStage;
    /**
     * 預設產品名稱
     */
    String defaultProductName;

    @Override
    public void start(Stage primaryStage) throws Exception {
        // Kept so later notifications can show and hide this stage.
        this.primaryStage = primaryStage;

        // Icon paths use the file: scheme and are relative to the working directory.
        primaryStage.getIcons().add(new Image("file:icons/logo_16x16.png"));
        primaryStage.getIcons().add(new Image("file:icons/logo_24x24.png"));
        primaryStage.getIcons().add(new Image("file:icons/logo_32x32.png"));
        primaryStage.getIcons().add(new Image("file:icons/logo_128x128.png"));
        primaryStage.getIcons().add(new Image("file:icons/logo_256x256.png"));

        primaryStage.initStyle(StageStyle.UNDECORATED);

        FXMLLoader loader = new FXMLLoader(
                getClass().getClassLoader().getResource("co/lorvelin/pos/ui/AppPreLoader.fxml"));

        PosConfigServiceImpl posConfigService = new PosConfigServiceImpl();
        PosConfig posConfig = posConfigService.getPosConfig();
        PosPreference posPreference = posConfigService.getPosPreference();

        // The preference language is applied first, but the config's UI language set on the next
        // line is applied after it, so the config value decides the bundle's locale.
        if (posPreference.language != null && StringUtils.isNotBlank(posPreference.language.value)) {
            UiLocaleUtils.setLocale(posPreference.language.value);
        }

        UiLocaleUtils.setLocale(posConfigService.getPosConfig().uiPreferences.language.value);
        ResourceBundle I18NResrouceBundle = ResourceBundle.getBundle(
                "co/lorvelin/pos/service/i18n/i18n", UiLocaleUtils.getUiLocale());
        loader.setResources(I18NResrouceBundle);

        // Used as the product name text when a message notification carries a blank message.
        defaultProductName = I18NResrouceBundle.getString("ProductName1");

        // Both setters must run before load(), since the controller's initialize is called during
        // load and reads the config and the bundle.
        loader.setController(controller);
        controller.setI18NResrouceBundle(I18NResrouceBundle);
        controller.setPosConfig(posConfig);

        Region root = (Region) loader.load();

        Scene scene = new Scene(root);

        // theme specific application css
        File file = new File("theme/" + posConfig.uiPreferences.theme.value
                + "/application.css");
        if (file.exists()) {
            scene.getStylesheets().add(file.toURI().toURL().toExternalForm());
        }

        // application base css
        File baseFile = new File("theme/application-base.css");
        if (baseFile.exists()) {
            scene.getStylesheets().add(baseFile.toURI().toURL().toExternalForm());
        }

        primaryStage.setScene(scene);
    }

    @Override
    public void handleApplicationNotification(PreloaderNotification pn) {
        if (pn instanceof ProgressNotification) {

            ProgressNotification pn1 = (ProgressNotification) pn;
            double progress = pn1.getProgress();
            // Passes the notification's progress value straight through to the progress bar.
            controller.progressBar.setProgress(progress);

        } else if (pn instanceof StateChangeNotification) {

            // The stage is shown only at BEFORE_LOAD; BEFORE_INIT and BEFORE_START both hide it.
            if (((StateChangeNotification) pn)
                    .getType() == Preloader.StateChangeNotification.Type.BEFORE_LOAD) {
                primaryStage.show();

            } else {
                primaryStage.hide();
            }

        } else if (pn instanceof AbstractApplication.MsgNotification) {
            // A blank message shows the localized default name. Any other message hides the brand
            // label, which stays hidden, and becomes the product name text.
            Platform.runLater(() -> {
                String msg = ((AbstractApplication.MsgNotification) pn).getMsg();
                if (StringUtils.isBlank(msg)) {
                    msg = defaultProductName;

                } else {
                    UiUtils.setComponentVisible(controller.brandLabel, false);
                }

                controller.productName.setText(msg);

            });

        }
    }



}
