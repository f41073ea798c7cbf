/*
 * Keeps keyboard focus on the barcode input field by watching every node of each registered scene
 * and sending focus back to that field whenever some other node gains it. addSceneToSearchList
 * attaches the focus listeners and records the scene. The listeners call returnFocus with the id
 * of the newly focused node. That method searches the recorded scenes for the target control and
 * schedules a focus request on it.
 */
package co.lorvelin.pos.ui.service;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;

public class TillFocusManagerServiceImpl implements TillFocusManagerService {

    /**
     * The fx:id of this constant is the target that focus is sent back to.
     */
    private static final ControlToReturnFocus controlToReturnFocus = ControlToReturnFocus.BarcodeInputField;

    /**
     * Search order is registration order, so when two scenes hold the target id, the first scene
     * registered wins.
     */
    private ArrayList<Scene> scenesToSearch;

    {
        scenesToSearch = new ArrayList<Scene>();
    }

    @Override
    public void addPropertyToMornitor(ReadOnlyBooleanProperty property) {
    }

    @Override
    public void addSceneToSearchList(Scene scene) {
        // Only nodes already in the scene graph at this moment get a listener, so controls added
        // to the scene later are not watched.
        observeFocusProperty(scene.getRoot());
        if (!scenesToSearch.contains(scene)) {
            scenesToSearch.add(scene);
        }
    }

    @Override
    public void returnFocus() {
        // A null id never equals the target fx:id, so this form always goes on to search and
        // refocus.
        returnFocus(null);
    }

    private void returnFocus(String focusedNodeId) {
        // When the focused node is the target itself there is nothing to do, which also keeps the
        // target's own listener from requesting focus again.
        if (controlToReturnFocus.getFxId().equals(focusedNodeId)) {
            return;
        }
        Node control = null;

        for (Scene scene : scenesToSearch) {
            // scene.lookup returns the first matching node in that scene, or null if there is
            // none; the loop stops at the first scene that has one.
            control = scene.lookup("#" + controlToReturnFocus.getFxId());
            if (control != null) {
                break;
            }
        }
        if (control != null) {
            final Node controlFinal = control;
            // Deferred with runLater so the request runs after the current focus-change
            // notification has finished, not from inside the listener.
            Platform.runLater(() -> {
                controlFinal.requestFocus();
            });

        }

    }

    private void observeFocusProperty(final Parent sceneRootNode) {
        // The method recurses through each Parent, so listeners reach nested controls, not just
        // the root's direct children.
        for (final Node nd : sceneRootNode.getChildrenUnmodifiable()) {
            nd.focusedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                    // Reacts only when the node gains focus (true), not when it loses it.
                    if (newValue) {
                        // A node without an id passes null, which is treated like any node other
                        // than the target.
                        returnFocus(nd.getId());
                    }
                }
            });
            if (nd instanceof Parent) {
                observeFocusProperty((Parent) nd);
            }
        }
    }

}
