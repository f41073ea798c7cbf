package co.lorvelin.pos.model.tree;

import co.lorvelin.pos.persistence.domain.ArticleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Defines a data structure to store the tree data, specially article tree structure
 */
public class TreeNodeModel 
  implements VisitedElement {
  
 /* children nodes of the current article node.
  * Optional just for article of type text, in which case this list must be null*/
  private ArrayList<TreeNodeModel> children;

  /**
   * replaceChild sets this, but addChild does not, so callers linking nodes with addChild must
   * call setParent themselves.
   */
  private TreeNodeModel parent;
  
  /* ID of the article that this node points on*/
  private long articlePathId;

  private Integer optionId;
  
  /**
   * All three flags start true, so a new node shows in every tree until it is hidden.
   */
  private boolean tillTreeVisible = true;
  private boolean boTreeVisible = true;
  private boolean boDiscountTreeVisible = true;
  
  /* Data structure holding the data of the article 
   * that this node points on */
  private TreeNodeModelArticleData articleData;
  
  private boolean rebuildChildForTillTree = false;
  
  public TreeNodeModel(){
    super();
  }
  public TreeNodeModel(long articlePathId){
    this.articlePathId = articlePathId;
  }
  
  /**
   * @return the articleId
   */
  public long getArticlePathId() {
    return articlePathId;
  }
  /**
   * @param articleId the articleId to set
   */
  public void setArticlePathId(long articleId) {
    this.articlePathId = articleId;
  }
  
  /**
   * The list is created on the first add, so a node that never gets a child keeps children null.
   * hasChild and getChildrenToVisit treat null as no children.
   */
  public void addChild(TreeNodeModel child){
    if (children==null){
      children = new ArrayList<TreeNodeModel>();
    }
    children.add(child);
  }

  /**
   * @return the children
   */
  public ArrayList<TreeNodeModel> getChildren() {
    return children;
  }

  /**
   * @param children the children to set
   */
  public void setChildren(ArrayList<TreeNodeModel> children) {
    this.children = children;
  }
  
  public boolean hasChild(){
    if (children == null || children.size() == 0){
      return false;
    }
    return true;
  }
  /**
   * @return the isVisible
   */
  public Boolean getTillTreeVisible() {
    return tillTreeVisible;
  }

  /**
   * @param isVisible the isVisible to set
   */
  public void setTillTreeVisible(Boolean isVisible) {
    this.tillTreeVisible = isVisible;
  }
  
  /**
   * @return the isVisible
   */
  public Boolean getBoTreeVisible() {
    return boTreeVisible;
  }

  /**
   * @param isVisible the isVisible to set
   */
  public void setBoTreeVisible(Boolean isVisible) {
    this.boTreeVisible = isVisible;
  }
  
  /**
   * @return the boDiscountTreeVisible
   */
  public Boolean getBoDiscountTreeVisible() {
    return boDiscountTreeVisible;
  }

  /**
   * @param boDiscountTreeVisible the boDiscountTreeVisible to set
   */
  public void setBoDiscountTreeVisible(Boolean boDiscountTreeVisible) {
    this.boDiscountTreeVisible = boDiscountTreeVisible;
  }
  
  /**
   * CompoundProductTree matches no case, so this returns true for it.
   */
  public boolean isVisible(TreeId treeId){
    boolean isInclude = true;
    switch (treeId){
      case TillStockTree:
        isInclude = getTillTreeVisible();
        break;
      case BoStockTree:
        isInclude = getBoTreeVisible();
        break;
      case BoDiscontTree:
        isInclude = getBoDiscountTreeVisible();
        break;
    }
    return isInclude;
  }
  
  /**
   * CompoundProductTree matches no case, so no flag changes for it.
   */
  public void setIsVisible(TreeId treeId, boolean isVisible){
    switch (treeId){
      case TillStockTree:
        setTillTreeVisible(isVisible);
        break;
      case BoStockTree:
        setBoTreeVisible(isVisible);
        break;
      case BoDiscontTree:
        setBoDiscountTreeVisible(isVisible);
        break;
    }
  }
  /**
   * @return the parent
   */
  public TreeNodeModel getParent() {
    return parent;
  }

  /**
   * @param parent the parent to set
   */
  public void setParent(TreeNodeModel parent) {
    this.parent = parent;
  }
  
  /**
   * The children list must already exist and childToReplace must be in it. Otherwise indexOf
   * returns -1 and set throws.
   */
  public void replaceChild(TreeNodeModel childToReplace, TreeNodeModel newChild){
    int index = getChildren().indexOf(childToReplace);
    getChildren().set(index, newChild);
    childToReplace.parent=null;
    newChild.parent = this;    
  }

  /**
   * @return the articleData
   */
  public TreeNodeModelArticleData getArticleData() {
    return articleData;
  }

  /**
   * @param articleData the articleData to set
   */
  public void setArticleData(TreeNodeModelArticleData articleData) {
    this.articleData = articleData;
  }
  
  @Override
  public String toString(){
   // Requires articleData to be set. The result is null when no description was given.
   return articleData.getDescription();
  }

  /**
   * @return the optionId
   */
  public Integer getOptionId() {
    return optionId;
  }

  /**
   * @param optionId the optionId to set
   */
  public void setOptionId(Integer optionId) {
    this.optionId = optionId;
  }
  
  /* Check if the node article is product(article type is Article or Service)
   * contains options as product. Product options should be containers
   * and thus the node should have children containing all options
   */
  public boolean isMasterProductContainsOption(){
    // A null or empty children list both count as having no options.
    if ((articleData.getArticleType()== ArticleType.Article ||
        articleData.getArticleType()== ArticleType.SERVICE) &&
        CollectionUtils.isNotEmpty(getChildren())){
      return true;
    }
    return false;
  }
  
  /* Find the master product as a type of TreeNodeModel from
   * the node that represents one of its options.
   * traverse the path up until reaching the node with parent
   * it is natural that options can be organized as a second
   * level product containing third level options
   * in this case the algorithm will still work as the
   * only criteria is to stop before reaching the node whose parent is a container 
   */
  public TreeNodeModel getMasterProductTreeNodeModel(){
    TreeNodeModel masterArticleNode = this;
    // Climbs until the parent is a container and returns the node just below it. Example:
    // container C > product P > option O. Starting at O, P is not a container, so it moves to P.
    // The parent of P is C, so P is returned. A container ancestor must exist, because each parent
    // is read without a null check.
    while (!masterArticleNode.getParent().getArticleData().getArticleType().isContainer()){
      masterArticleNode = masterArticleNode.getParent();
    }
    return masterArticleNode;
  }
  
  /* Find the article id of the master product of the node
   * that represents one of its options.
   */
  public long getMasterProductArticleId(){
    return getMasterProductTreeNodeModel().getArticleId();
  }
  
  /**
   * Whether this node is an option of the product which is its parent and the product is not a container
   */
  public boolean isProductOption(){
    // A root node is never an option.
    if (getParent()!=null && !getParent().getArticleData().getArticleType().isContainer()) {
      return true;
    }
    return false;
  }
  
  /* Find the root article domain Id */
  public long getRootArticleId(){
    if (getParent()==null){
      return getArticleData().getArticleId();
    }
    TreeNodeModel ancestor = getParent();
    long articleId = getArticleData().getArticleId();
    // Ends at the node with no parent. The result is that node's article id.
    while (ancestor!=null){
      articleId = ancestor.getArticleData().getArticleId();
      ancestor = ancestor.getParent();
    }
    return articleId;
  }
  /* Get the parent category description. */
  public String getCategoryParentDescription() {
    // we only want the container parent node and we should ignore the root parent
    if (getParent()==null) return "";
    TreeNodeModel ancestor = getParent();
    String categoryName = "";
    // Walks up from the nearest ancestor and stops at the root or at the first ancestor whose
    // article id is below 50. Each container found is prepended, so the outermost container comes
    // first. Example: Drinks > Soft > Cola, read from Cola, gives "Drinks, Soft".
    while (ancestor!=null && ancestor.getArticleData().getArticleId()>=50){
      if (ancestor.getArticleData().getArticleType().isContainer()) {
        categoryName = new StringBuilder(String.valueOf(ancestor.getArticleData().getDescription())).append(", ").append(categoryName).toString();
      }
      ancestor = ancestor.getParent();
    }
    // Removes the trailing ", " left by the last prepend.
    if (!StringUtils.isBlank(categoryName) && categoryName.endsWith(", ")) {
      categoryName = categoryName.substring(0, categoryName.length()-2);
    }
    return categoryName;
  }
  public long getArticleId(){
    return getArticleData().getArticleId();
  }
  public ArticleType getArticleType(){
    return getArticleData().getArticleType();
  }
  @Override
  public void accept(Visitor visitor) throws Exception {
    visitor.visit(this);    
  }
  @Override
  public List<VisitedElement> getChildrenToVisit() {
    // Returns a copy, so a visitor can change this node's children while they are being iterated.
    return children==null ? new ArrayList<>():new ArrayList<>(children);  }

  public boolean isRebuildChildForTillTree() {
    return rebuildChildForTillTree;
  }

  public void setRebuildChildForTillTree(boolean rebuildChildForTillTree) {
    this.rebuildChildForTillTree = rebuildChildForTillTree;
  }
}
