/*
 * Mutable data holder for one article row: an int master id, a name, two BigDecimal prices and two
 * timestamps, each reached through a plain getter and setter pair with no checks or conversion.
 * Unset fields stay null, except the id, which defaults to 0. The Date getters return the stored
 * instance itself, so a caller who changes a returned Date changes this object too.
 */
package co.lorvelin.pos.persistence.mybatis.model.channel;

import java.math.BigDecimal;
import java.util.Date;

public class MultiChannelReviseArticleMybatisModel {
  private int masterArticleId;
  private String name;
  private BigDecimal price;
  private BigDecimal masterStockTreePrice;
  private Date lastFeedTime;
  private Date articleUpdatedTime;

  
  public int getMasterArticleId() {
    return masterArticleId;
  }
  public void setMasterArticleId(int masterArticleId) {
    this.masterArticleId = masterArticleId;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public BigDecimal getPrice() {
    return price;
  }
  public void setPrice(BigDecimal price) {
    this.price = price;
  }
  public BigDecimal getMasterStockTreePrice() {
    return masterStockTreePrice;
  }
  public void setMasterStockTreePrice(BigDecimal masterStockTreePrice) {
    this.masterStockTreePrice = masterStockTreePrice;
  }
  public Date getLastFeedTime() {
    return lastFeedTime;
  }
  public void setLastFeedTime(Date lastFeedTime) {
    this.lastFeedTime = lastFeedTime;
  }
  public Date getArticleUpdatedTime() {
    return articleUpdatedTime;
  }
  public void setArticleUpdatedTime(Date articleUpdatedTime) {
    this.articleUpdatedTime = articleUpdatedTime;
  }
   
  
  

}
