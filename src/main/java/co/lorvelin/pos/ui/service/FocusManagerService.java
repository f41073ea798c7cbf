package co.lorvelin.pos.ui.service;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.TreeView;

import org.springframework.stereotype.Service;

/**
 * Keeps the input focus on the registered focus nodes (the barcode input boxes): when a watched
 * node gains focus, or returnFocus is called for a node, focus goes back to the focus node that
 * shares the nearest container with it.
 */
@Service
public class FocusManagerService {

    private final List<Node> focusNodes = new ArrayList<>();

    public void addNodeToFocus(Node node) {
        focusNodes.add(node);
    }

    public void addNodeToWatchList(Node node) {
        node.focusedProperty().addListener((observable, oldValue, newValue) -> {
            // a tree cell being edited keeps the focus its text field takes
            if (newValue && !(node instanceof TreeView && ((TreeView<?>) node).getEditingItem() != null)) {
                returnFocus(node);
            }
        });
    }

    /**
     * Walks up from source and focuses the first visible focus node found inside a container on
     * the way, so each window returns focus to its own input box. Nothing happens when none is
     * found.
     */
    public void returnFocus(Node source) {
        for (Node container = source; container != null; container = container.getParent()) {
            for (Node focusNode : focusNodes) {
                if (focusNode != source && focusNode.isVisible() && isInside(focusNode, container)) {
                    Platform.runLater(focusNode::requestFocus);
                    return;
                }
            }
        }
    }

    private static boolean isInside(Node node, Node container) {
        for (Parent parent = node.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == container) {
                return true;
            }
        }
        return false;
    }
}
