/*
 * Records stock counts and turns the gap between the counted and the stored site quantity into a
 * stock movement. add sums the stored quantity rows for the article and site as the previous
 * quantity. When the count differs, it asks StoredProcedureService for a cost and
 * StockMovementService for a StockTakeIn or StockTakeOut movement, then links that movement's id
 * onto the stock take row before inserting it. All of this runs in one transaction, so the
 * movement and the stock take row are saved or rolled back together.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleSiteQuantityMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StockTakeMapper;
import co.lorvelin.pos.persistence.mybatis.model.ArticleSiteQuantity;
import co.lorvelin.pos.persistence.mybatis.model.ArticleSiteQuantityExample;
import co.lorvelin.pos.persistence.mybatis.model.StockTake;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
@DependsOn(value = "stockMovementService")
public class StockTakeServiceImpl implements StockTakeService {

  @Autowired
  StockMovementService stockMovementService;

  @Autowired
  StockTakeMapper stockTakeMapper;

  @Autowired
  ArticleSiteQuantityMapper articleSiteMapper;

  @Autowired
  private StoredProcedureService storedProcedureService;

  private DbGenerateInfoBean dbGenerateInfoBean;

  @Override
  public List<StockTake> getStockTake(long articleId, int siteId) {
    return stockTakeMapper.selectStockTake(articleId, siteId);
  }

  @Override
  @Transactional
  public void add(long articleId, BigDecimal stockTakeQuantity, int siteId, Integer staffId) {
    // A null date becomes the current time in the five-argument overload.
    add(articleId, stockTakeQuantity, siteId, staffId, null);
  }

  @Override
  @Transactional
  public void add(long articleId, BigDecimal stockTakeQuantity, int siteId, Integer staffId, Date date) {
    if (date == null) {
      date = new Date();
    }
    stockTakeQuantity = NumberUtil.getLeastDecimal(stockTakeQuantity);
    StockTake stockTake = new StockTake();
    stockTake.setArticleId(articleId);
    stockTake.setStockTakeQuantity(stockTakeQuantity);
    stockTake.setSiteId(siteId);
    stockTake.setStaffId(staffId);
    stockTake.setUpdatedOn(date);
    stockTake.setCreatedOn(date);

    ArticleSiteQuantityExample articleSiteExample = new ArticleSiteQuantityExample();
    articleSiteExample.createCriteria().andArticleIdEqualTo(stockTake.getArticleId()).andSiteIdEqualTo(stockTake.getSiteId());
    List<ArticleSiteQuantity> articleSiteList = articleSiteMapper.selectByExample(articleSiteExample);

    // With no quantity rows the previous quantity stays zero, so the whole count is taken as the
    // difference.
    BigDecimal previousQuantity = BigDecimal.ZERO;
    for (ArticleSiteQuantity articleSite : articleSiteList) {
      previousQuantity = NumberUtil.addBigDecimal(true, previousQuantity, articleSite.getQuantity());
    }
    stockTake.setPreviousQuantity(previousQuantity);

    // Example: a count of 8 against a previous 10 gives -2, which is a StockTakeOut. The movement
    // service stores it as -2 and the site quantity drops to 8. A count equal to the previous
    // quantity records no movement and sets no movement id.
    BigDecimal quantityDifference = stockTake.getStockTakeQuantity().subtract(previousQuantity);
    if (NumberUtil.isGreaterThan(quantityDifference.abs(), BigDecimal.ZERO)) {
      StockMovementReasonType type;
      if (NumberUtil.isPositive(quantityDifference)) {
        type = StockMovementReasonType.StockTakeIn;
      } else {
        type = StockMovementReasonType.StockTakeOut;
      }
      // The signed difference is passed on as the quantity for the cost lookup.
      BigDecimal costAmount = storedProcedureService.getStockMovementCostAmount(type.getId() == 15, articleId, siteId, quantityDifference);
      // The stock take date is passed as the movement's creation time so both rows share one
      // timestamp. For a hot-key article the returned movement has a null id.
      stockTake.setStockMovementId(stockMovementService.add(stockTake.getArticleId(), quantityDifference, null,
          costAmount,
          type.getId(), stockTake.getSiteId(), stockTake.getStaffId(), null, date).getStockMovementId());
    }
    // Chooses how the key is made in the same way as the movement service: by the database, or
    // from the generator service when generator info is set.
    if (dbGenerateInfoBean == null) {
      stockTakeMapper.insert(stockTake);
    } else {
      // insert with an id taken from the generator service
      stockTake.setStockTakeId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(),
          DbGeneratorService.TableName.STOCK_TAKE));
      stockTakeMapper.insertWithPrimaryKey(stockTake);
    }
  }

}
