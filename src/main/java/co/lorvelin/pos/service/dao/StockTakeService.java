/*
 * Declares how to record a counted stock quantity for an article at a site, with an optional date,
 * and how to read back the stock takes for that article and site.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.StockTake;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface StockTakeService {

  void add(long articleId, BigDecimal stockTakeQuantity, int siteId, Integer staffId);

  void add(long articleId, BigDecimal stockTakeQuantity, int siteId, Integer staffId, Date date);

  List<StockTake> getStockTake(long articleId, int siteId);

}
