/*
 * Builds an edit form for one object: a row of new, save and delete buttons sits above a content
 * area that subclasses fill. After injection, postConstruct sends each button to its abstract
 * action and lays out the children. The owning table pane passes in the object to edit through
 * setObject and asks hasUnsavedChange before closing the editor window. abstractTablePane holds a
 * link back to that owning table pane.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;

import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public abstract class AbstractEditPane<T> extends VBox {

    @Inject
    ObjectEditButtonPanel objectEditButtonPanel;
    protected VBox contentPane = new VBox();
    protected AbstractTablePane abstractTablePane;

    /**
     * Checked by the table pane's editor window when it is asked to close; true makes it show a
     * yes/no/cancel prompt.
     */
    abstract boolean hasUnsavedChange();

    /**
     * Runs after injection, so objectEditButtonPanel is already set when its buttons are wired and
     * added here.
     */
    @PostConstruct
    private void postConstruct() {
        HBox buttonPane = new HBox();
        buttonPane.setSpacing(5);

        objectEditButtonPanel.newButton.setOnAction(event -> {
            newButtonAction();
        });

        objectEditButtonPanel.saveButton.setOnAction(event -> {
            saveButtonAction();
        });

        objectEditButtonPanel.deleteButton.setOnAction(event -> {
            deleteButtonAction();
        });


        buttonPane.getChildren().add(objectEditButtonPanel.newButton);
        buttonPane.getChildren().add(objectEditButtonPanel.saveButton);
        buttonPane.getChildren().add(objectEditButtonPanel.deleteButton);
        getChildren().add(buttonPane);
        getChildren().add(contentPane);

        // Lets contentPane take all spare height so the form fills the window, while the button
        // row keeps its own height.
        VBox.setVgrow(contentPane, Priority.ALWAYS);
    }

    VBox getContentPane() {
        return contentPane;
    }

    public abstract void setObject(T object);

    public abstract void newButtonAction();

    public abstract void saveButtonAction();

    public abstract void deleteButtonAction();

    public AbstractTablePane getAbstractTablePane() {
        return abstractTablePane;
    }

    public void setAbstractTablePane(AbstractTablePane abstractTablePane) {
        this.abstractTablePane = abstractTablePane;
    }
}
