package co.lorvelin.pos.model.tree;

import co.lorvelin.pos.persistence.domain.ArticleType;

/* Defines the complete list of properties for one node of the tree. */
public class TreeNodeModelArticleData {
    
  
  /* Node article type */
  private ArticleType type;
  
  /**
   * @return the type
   */
  public ArticleType getArticleType(){
    return type;
  }
  
  /**
   * Resolves the type from a numeric id, while the three-argument constructor takes the enum
   * directly.
   */
  public void setArticleType(Short articleTypeId){
    this.type = ArticleType.geType(articleTypeId);
  }
  /**
   * A primitive field, so getArticleId never returns null and a new instance reports 0. Passing
   * null to setArticleId throws on unboxing.
   */
  private long articleId = 0;
  
  /**
   * @return the articleId
   */
  public Long getArticleId() {
    return articleId;
  }

  /**
   * @param articleId the articleId to set
   */
  public void setArticleId(Long articleId) {
    this.articleId = articleId;
  }

  
  private String description;

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }
  
  private String articleCode;

  /**
   * @return the articleCode
   */
  public String getArticleCode() {
    return articleCode;
  }

  /**
   * @param articleCode the articleCode to set
   */
  public void setArticleCode(String articleCode) {
    this.articleCode = articleCode;
  }

  private String  articleBarcode;
  

  /**
   * @return the articleBarcode
   */
  public String getArticleBarcode() {
    return articleBarcode;
  }

  /**
   * @param articleBarcode the articleBarcode to set
   */
  public void setArticleBarcode(String articleBarcode) {
    this.articleBarcode = articleBarcode;
  }

  
  private String  manufacturerCode;

  /**
   * @return the manufacturerCode
   */
  public String getManufacturerCode() {
    return manufacturerCode;
  }

  /**
   * @param manufacturerCode the manufacturerCode to set
   */
  public void setManufacturerCode(String manufacturerCode) {
    this.manufacturerCode = manufacturerCode;
  }
  
  private String  reorderCode;
  
  /**
   * @return the reorderCode
   */
  public String getReorderCode() {
    return reorderCode;
  }

  /**
   * @param reorderCode the reorderCode to set
   */
  public void setReorderCode(String reorderCode) {
    this.reorderCode = reorderCode;
  }
  
  private String  vendorDescription;
  
  /**
   * @return the vendorDescription
   */
  public String getVendorDescription() {
    return vendorDescription;
  }

  /**
   * @param vendorDescription the vendorDescription to set
   */
  public void setVendorDescription(String vendorDescription) {
    this.vendorDescription = vendorDescription;
  }
  
  private String  searchString;
  
  /**
   * @return the searchString
   */
  public String getSearchString() {
    return searchString;
  }

  /**
   * @param searchString the searchString to set
   */
  public void setSearchString(String searchString) {
    // Stored upper-cased using the default locale. A null argument throws NullPointerException.
    this.searchString = searchString.toUpperCase();
  }
  
  private String pinyinSearchString;
  
  public String getPinyinSearchString() {
    return pinyinSearchString;
  }

  public void setPinyinSearchString(String pinyinSearchString) {
    this.pinyinSearchString = pinyinSearchString;
  }
  
  public TreeNodeModelArticleData(){};
  /**
   * Sets the type enum directly, skipping the id lookup done by setArticleType.
   */
  public TreeNodeModelArticleData(long articleId, String description,
      ArticleType articleType){
    this.setArticleId(articleId);
    this.setDescription(description);
    this.type = articleType;
  }
}
