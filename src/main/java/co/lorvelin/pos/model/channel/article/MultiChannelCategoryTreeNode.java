/*
 * Node of a category tree with links to its parent and children, plus an article id, a
 * description, a channel id, a SKU and an update flag. It takes part in a visitor scheme: accept
 * hands the node itself to the visitor, and getChildrenToVisit exposes the children as
 * VisitedElement values so traversal can go downward. Parent and child links are set separately,
 * so callers must keep them consistent.
 */
package co.lorvelin.pos.model.channel.article;

import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;

import java.util.ArrayList;
import java.util.List;

public class MultiChannelCategoryTreeNode implements VisitedElement {

    /**
     * Starts empty rather than null, so a leaf node reports no children to visit.
     */
    private List<MultiChannelCategoryTreeNode> children = new ArrayList<>();
    private MultiChannelCategoryTreeNode parent;
    private long articleId;
    private String description;
    private Long articleChannelId;
    private boolean isNeedUpdate = false;
    private String channelSku;

    public List<MultiChannelCategoryTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<MultiChannelCategoryTreeNode> children) {
        this.children = children;
    }

    public MultiChannelCategoryTreeNode getParent() {
        return parent;
    }

    public void setParent(MultiChannelCategoryTreeNode parent) {
        this.parent = parent;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getArticleChannelId() {
        return articleChannelId;
    }

    public void setArticleChannelId(Long articleChannelId) {
        this.articleChannelId = articleChannelId;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    /**
     * Does not visit the children itself; descending is left to the visitor or caller through
     * getChildrenToVisit. Any exception thrown by visit propagates.
     */
    public void accept(Visitor visitor) throws Exception {
        visitor.visit(this);

    }

    /**
     * Copies into a new list, which also widens the element type. Adding to or removing from the
     * result leaves children unchanged.
     */
    public List<VisitedElement> getChildrenToVisit() {
        return new ArrayList<>(this.children);
    }

    public String getChannelSku() {
        return channelSku;
    }

    public void setChannelSku(String channelSku) {
        this.channelSku = channelSku;
    }

}
