/*
 * Edits a channel article shown in the stock tree. It loads the article for a tree node model by
 * id, records the node's article path id, enables the price field and hides the price-adjust
 * controls, then hands the article to setArticle1. The last node model is kept so reload can
 * repeat the same load. A shared boolean flag works as a one-shot signal that triggers
 * fetchStockQuantity.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.ui.bo.InternalWindow;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AbstractChannelArticleEditController extends AbstractArticleEditController {
    InternalWindow supplierDetailWindow;
    private final static Logger LOGGER = LogManager.getLogger(AbstractChannelArticleEditController.class);

    public AbstractChannelArticleEditController(SimpleBooleanProperty isNeedRefreshStockQuantity) {
        isNeedRefreshStockQuantity.addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Only a change to true triggers the fetch. Setting the flag back to false re-arms
                // it for the next signal, and the listener call that this reset causes does
                // nothing because the new value is false.
                if (newValue) {
                    fetchStockQuantity();
                    //reset singnal
                    isNeedRefreshStockQuantity.set(false);
                }
            }
        });
    }


    @Override
    void postInit() {

    }

    private TreeNodeModel treeNodeModelInEdit;

    /**
     * Replays the cached model, so setTreeNodeModel must have run at least once before this;
     * otherwise null is passed in and getArticleData cannot be reached.
     */
    public void reload() {
        setTreeNodeModel(treeNodeModelInEdit);

    }

    public void setTreeNodeModel(TreeNodeModel treeNodeModel) {
        //cache for reload
        treeNodeModelInEdit = treeNodeModel;
        // The article is looked up by the id in the node's article data, not taken from the node
        // itself.
        Article article = articleService.getArticle(treeNodeModel.getArticleData().getArticleId());
        long articlePathId = treeNodeModel.getArticlePathId();


        // The path id must be stored before setArticle1 runs, so that code reached from there sees
        // the current node's path.
        this.articlePathId = articlePathId;
        price.setDisable(false);
        priceAdjustLabel.setVisible(false);
        priceAdjustTextField.setVisible(false);
        setArticle1(article);
    }
}
