/*
 * Fills a dialog with one button per hotkey article and records the article whose button is
 * pressed. Regular hotkeys go into the flow pane, and system hotkeys other than the voucher
 * article go into their own row. Pressing a button stores the article and hides the window. After
 * the dialog closes, the caller reads getSelectedHotKey, which is null when closeDialog ran, and
 * can use isAvailble to check whether any button was built.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.dialogv2.DialogController;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class HotKeyController implements DialogController {
    @FXML
    private VBox rootPane;
    @FXML
    private FlowPane buttonPane;
    @FXML
    private HBox systemHotKeyHBox;
    Article selectedArticle;
    /**
     * Set to true as soon as any button is created, whether regular or system.
     */
    boolean isAvailbe = false;
    @Inject
    ArticleService articleService;
    @Inject
    TransactionService transactionService;

    @SuppressWarnings("unused")
    @FXML
    private void initialize() {
        // Fills the @Inject fields here, before articleService and transactionService are used
        // below.
        AbstractApplication.context.injectMembers(this);

        List<Article> hotkeys = articleService.getHotKeys();
        for (Article hotkey : hotkeys) {

            isAvailbe = true;
            Button button = new Button(hotkey.getDescription());
            button.setPrefSize(180, 40);
            button.setFocusTraversable(false);
            button.getStyleClass().add("gradient-button");
            buttonPane.getChildren().add(button);
            button.setOnAction(event -> {
                // The button hides its own window so the caller can read the stored article once
                // the dialog returns.
                selectedArticle = hotkey;
                UiUtils.getWindowContainer(button).hide();
            });

        }
        final List<Article> presetHotkeys = articleService.getSystemHotKeys();
        for (Article hotkey : presetHotkeys) {
            // The voucher article never gets a system button and does not make isAvailbe true.
            if (hotkey.getArticleId() == ArticleService.VOUCHER_ARTICLE_ID) continue;
            isAvailbe = true;
            Button button = new Button(hotkey.getDescription());
            button.setFocusTraversable(false);
            button.getStyleClass().add("gradient-button");
            button.setPrefSize(180, 40);
            systemHotKeyHBox.getChildren().add(button);
            button.setOnAction(event -> {
                selectedArticle = hotkey;
                UiUtils.getWindowContainer(button).hide();
            });
        }
        // An empty system row is hidden so it takes no space.
        if (systemHotKeyHBox.getChildren().size() == 0) {
            UiUtils.setComponentVisible(systemHotKeyHBox, false);
        }

        // The dialog is narrowed to 200 wide only when the flow pane has exactly one child and the
        // system row has at most one; for example, 1 and 0 narrows it, while 2 and 0 keeps the
        // FXML width.
        if (buttonPane.getChildren().size() == 1 && systemHotKeyHBox.getChildren().size() <= 1) {
            rootPane.setPrefWidth(200);
        }
    }

    public Article getSelectedHotKey() {
        return selectedArticle;
    }

    public boolean isAvailble() {
        return isAvailbe;
    }

    @Override
    public void closeDialog() {
        // Clearing the selection first means a cancelled dialog reports null from
        // getSelectedHotKey.
        selectedArticle = null;
        UiUtils.getWindowContainer(systemHotKeyHBox).hide();
    }
}
