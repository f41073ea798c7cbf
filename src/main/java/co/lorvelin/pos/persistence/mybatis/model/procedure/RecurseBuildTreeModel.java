/*
 * Plain mutable bean for one article row: path, type, parent and article ids plus code, barcode,
 * description and search text fields. Accessors store and return values unchanged, with no
 * validation, so strings stay null and numeric ids stay 0 until set. parentArticleId is an int
 * while articleId is a long, so the two cannot be assumed to share a range. Accessor names keep
 * the lowercase v in getvADescription and setvADescription, so the bean property name derived from
 * them is vADescription, matching the field name exactly.
 */
package co.lorvelin.pos.persistence.mybatis.model.procedure;

public class RecurseBuildTreeModel {
  private long articlePathId;
  private short articleTypeId;
  private int parentArticleId;
  private long articleId;
  private String description;
  private String articleCode;
  private String barcode;
  private String manufacturerCode;
  private String reorderCode;
  private String vADescription;
  private String searchString;
  
  
  public long getArticlePathId() {
    return articlePathId;
  }
  public void setArticlePathId(long articlePathId) {
    this.articlePathId = articlePathId;
  }
  public short getArticleTypeId() {
    return articleTypeId;
  }
  public void setArticleTypeId(short articleTypeId) {
    this.articleTypeId = articleTypeId;
  }
  public int getParentArticleId() {
    return parentArticleId;
  }
  public void setParentArticleId(int parentArticleId) {
    this.parentArticleId = parentArticleId;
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
  public String getArticleCode() {
    return articleCode;
  }
  public void setArticleCode(String articleCode) {
    this.articleCode = articleCode;
  }
  public String getBarcode() {
    return barcode;
  }
  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }
  public String getManufacturerCode() {
    return manufacturerCode;
  }
  public void setManufacturerCode(String manufacturerCode) {
    this.manufacturerCode = manufacturerCode;
  }
  public String getReorderCode() {
    return reorderCode;
  }
  public void setReorderCode(String reorderCode) {
    this.reorderCode = reorderCode;
  }
  /**
   * The lowercase v after get keeps the derived property name as vADescription rather than a
   * capitalized form.
   */
  public String getvADescription() {
    return vADescription;
  }
  public void setvADescription(String vADescription) {
    this.vADescription = vADescription;
  }
  public String getSearchString() {
    return searchString;
  }
  public void setSearchString(String searchString) {
    this.searchString = searchString;
  }
  
  
}
