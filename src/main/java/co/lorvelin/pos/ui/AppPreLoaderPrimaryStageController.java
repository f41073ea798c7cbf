/*
 * FXML controller for the splash screen. The preloader gives it the config and the bundle through
 * its setters before loading the FXML. initialize then hides the version label and fills the brand
 * label with the localized brand name when the license's brand value maps to a known Brand. It
 * also clears the product name.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.service.PosConfig;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <pre>
 * 控制類別
 * </pre>
 *
 */
public class AppPreLoaderPrimaryStageController {

    /**
     * 進度條
     */
    @FXML
    public ProgressBar progressBar;
    /**
     * 產品名稱
     */
    @FXML
    Label productName;

    /**
     * 版本訊息
     */
    @FXML
    Label versionNum;

    /**
     * Hidden by the preloader once a non-blank message notification arrives.
     */
    @FXML
    Label brandLabel;

    /**
     * LOG
     */
    final static Logger LOGGER = LogManager.getLogger(AppPreLoaderPrimaryStageController.class);

    /**
     * set POS設定資訊
     */
    PosConfig posConfig;

    /**
     * I18N Resrouce Bundle
     */
    ResourceBundle I18NResrouceBundle;

    /**
     * <pre>
     * set POS設定資訊
     * </pre>
     * 
     * @param posConfig
     */
    public void setPosConfig(PosConfig posConfig) {

        this.posConfig = posConfig;

    }

    /**
     * <pre>
     * set I18N Resrouce Bundle
     * </pre>
     * 
     * @param i18nResrouceBundle
     */
    public void setI18NResrouceBundle(ResourceBundle i18nResrouceBundle) {

        I18NResrouceBundle = i18nResrouceBundle;

    }

    /**
     * <pre>
     * 初始化
     * </pre>
     */
    @FXML
    private void initialize() {
        versionNum.setText("Ver 2020.03");
        versionNum.setVisible(false);
        
        // posConfig must already be set; if the brand value maps to no Brand, the label keeps its
        // FXML text.
        if (PosConfig.Brand.fromValue(posConfig.license.brand.value)!=null) {
            brandLabel.setText(I18NResrouceBundle.getString(PosConfig.Brand.fromValue(posConfig.license.brand.value).getI18NId()));
        }

        productName.setText("");

    }

}
