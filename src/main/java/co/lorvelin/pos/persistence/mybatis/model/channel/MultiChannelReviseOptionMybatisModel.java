/*
 * Mutable holder for one option row: a long article id, a BigDecimal price, an update timestamp
 * and a channel product id string. Accessors store and return values exactly as given, so a null
 * price or date passes straight through; the id defaults to 0 until set.
 */
package co.lorvelin.pos.persistence.mybatis.model.channel;

import java.math.BigDecimal;
import java.util.Date;

public class MultiChannelReviseOptionMybatisModel {
  private long articleId;
  private BigDecimal stockTreePrice;
  private Date articleUpdatedOn;
  private String channelProductId;
  
  public long getArticleId() {
    return articleId;
  }
  public void setArticleId(long articleId) {
    this.articleId = articleId;
  }
  public BigDecimal getStockTreePrice() {
    return stockTreePrice;
  }
  public void setStockTreePrice(BigDecimal stockTreePrice) {
    this.stockTreePrice = stockTreePrice;
  }
  public Date getArticleUpdatedOn() {
    return articleUpdatedOn;
  }
  public void setArticleUpdatedOn(Date articleUpdatedOn) {
    this.articleUpdatedOn = articleUpdatedOn;
  }
  public String getChannelProductId() {
    return channelProductId;
  }
  public void setChannelProductId(String channelProductId) {
    this.channelProductId = channelProductId;
  }

  
}
