package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.ui.till.TillLayoutType;

import java.io.IOException;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.stage.Stage;
import javafx.stage.Window;

public interface UiControlService {

    /**
     * Opens the BO in the given stage, like {@link #openBoStage()}.
     * 
     * @param boStage
     */
    public void openBoStage(Stage boStage);

    /**
     * This method will open the BO stage where the Staff can manage their Products.
     * <p>
     * If the stage is already showing then it will ensure that it is not hidden behind a Till
     */
    public void openBoStage();

    /**
     * Opens the Till in the given stage, like {@link #openTillStage()}.
     * 
     * @param tillStage
     */
    public void openTillStage(Stage tillStage);

    /**
     * This method will open the Till stage.
     * <p>
     * If the stage is already showing then it will ensure that it is not hidden behind a BO
     */
    public void openTillStage();

    public Stage getBoStage();

    public Stage getTillStage();

    /**
     * The implementation searches the till first, then the BO, and returns null when neither holds
     * the id.
     */
    public Node findNodeById(String fxid);

    /**
     * Loads the FXML classpath resource with the given controller and the POS resource bundle.
     */
    public Parent createNode(String fxmlResorce, Object customController) throws IOException;

    /**
     * @return true if this happened from a Till. Otherwise it returns false (BO)
     */
    public boolean isTill(Node eventSource);

    /**
     * True only when the node's window is the BO stage.
     */
    public boolean isBackOffice(Node node);

    /**
     * Returns whether the staff member may access the domain. When access is denied and the window
     * is non-null, an info dialog is shown over that window.
     */
    public boolean isAllow(int staffId, UserRoleDomain domain, Window window);

    /**
     * Shared property holding the current till layout type.
     */
    public SimpleObjectProperty<TillLayoutType> getTillLayoutTypePropert();
}
