/*
 * Records stock movements and keeps each article's per-site quantity in step. Each add and each
 * delete passes the signed accepted quantity, or its negation, to
 * ArticleSiteService.incrementUpdate inside the same transaction. The shorter add overloads all
 * call the nine-argument one. That method sets the sign of the quantity from the reason type,
 * rounds the cost, and inserts the row either with a key made by the database or with an id from a
 * generator service. The option-product add maps the chosen option combinations onto child
 * articles and records one movement for each match.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.dao.bean.StockMovementBeanV2;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StockMovementMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.StockMovement;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "stockMovementService")
@Lazy
@DependsOn(value = "articleSiteService")
public class StockMovementServiceImpl implements StockMovementService {

  @Autowired
  StockMovementMapper stockMovementMapper;

  @Autowired
  ArticleSiteService articleSiteService;

  @Autowired
  ArticleMapper articleMapper;

  @Autowired
  DomainDataService domainDataService;

  @Inject
  StaffService staffService;

  private DbGenerateInfoBean dbGenerateInfoBean;

  @Override
  public List<StockMovementBeanV2> getStockMovement(long reasonTypeDomainId, int siteId, int fromSiteTypeId) {
    // The language comes from the locale for staff id 0.
    return stockMovementMapper.selectStockMovementsByReasonTypeDomainId(reasonTypeDomainId, siteId, fromSiteTypeId,
        staffService.getUserLocale(0).language);
  }

  @Override
  @Transactional
  public StockMovement add(long articleId, BigDecimal quantityAccepted, BigDecimal quantityRejected,
      BigDecimal costAmount, short reasonTypeId, Integer siteId, Integer staffId) {
    // Passes null for the produce date. The eight-argument overload then passes null for the
    // creation time, which becomes the current time.
    return add(articleId, quantityAccepted, quantityRejected, costAmount, reasonTypeId, siteId, staffId, null);
  }

  @Override
  @Transactional
  public StockMovement add(long articleId, BigDecimal quantityAccepted, BigDecimal quantityRejected,
      BigDecimal costAmount, short reasonTypeId, Integer siteId, Integer staffId, Date produceDate) {
    return add(articleId, quantityAccepted, quantityRejected, costAmount, reasonTypeId, siteId, staffId, produceDate, null);
  }

  @Override
  @Transactional
  public StockMovement add(long articleId, BigDecimal quantityAccepted, BigDecimal quantityRejected,
                           BigDecimal costAmount, short reasonTypeId, Integer siteId, Integer staffId, Date produceDate, Date createdOn) {
    // The same time is written as both created and updated.
    if (createdOn == null) {
      createdOn = new Date();
    }
    Article article = articleMapper.selectByPrimaryKey(articleId);
    // Hot-key articles get an empty, unsaved movement with a null id, and the site quantity is not
    // touched.
    if (article.getArticleTypeId().equals(ArticleType.HotKey.getId())) {
      // "imginary" stock for hot keys
      return new StockMovement();
    }

    if (costAmount != null) {
      // Rounds half up to two places. Example: 1.005 becomes 1.01 and 2.344 becomes 2.34.
      costAmount = costAmount.setScale(2, RoundingMode.HALF_UP);
    }

    quantityAccepted = NumberUtil.getLeastDecimal(quantityAccepted.toString());
    StockMovementReasonType reasonType = StockMovementReasonType.getType(reasonTypeId);
    // The sign comes only from the reason type, not from the caller. Example: -5 with a goods-in
    // type becomes 5, and 5 with any other type becomes -5. quantityAccepted must not be null.
    if(StockMovementReasonType.isGoodsInType(reasonTypeId)) {
      quantityAccepted = quantityAccepted.abs();
    }else {
      quantityAccepted = quantityAccepted.abs().negate();
    }

    StockMovement stockMovement = new StockMovement();
    stockMovement.setArticleId(articleId);
    stockMovement.setQuantityAccepted(quantityAccepted);
    stockMovement.setReasonTypeId(reasonType.getId());
    stockMovement.setCostAmount(costAmount != null ? costAmount : null);
    stockMovement.setSiteId(siteId);
    stockMovement.setStaffId(staffId);
    stockMovement.setUpdatedOn(createdOn);
    stockMovement.setCreatedOn(createdOn);
    stockMovement.setProduceDate(produceDate);
    // The rejected quantity is stored without a sign change and never affects the site quantity.
    if (quantityRejected != null) {
      stockMovement.setQuantityRejected(NumberUtil.getLeastDecimal(quantityRejected.toString()));
    }
    // With no generator info the database makes the key. Otherwise the id is fetched first and
    // written with the row.
    if (dbGenerateInfoBean == null) {
      stockMovementMapper.insert(stockMovement);
    } else {
      // insert with an id taken from the generator service
      stockMovement.setStockMovementId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(),
          DbGeneratorService.TableName.STOCK_MOVEMENT));
      stockMovementMapper.insertWithPrimaryKey(stockMovement);
    }
    // Only the signed accepted quantity moves the site stock. Example: a goods-out movement of 3
    // lowers it by 3.
    articleSiteService.incrementUpdate(siteId, articleId, quantityAccepted);
    return stockMovement;
  }

  @Override
  @Transactional
  public void delete(long stockMovementId) {
    // The row is read before it is deleted so its site, article and quantity are still known when
    // the site stock is reversed. Example: a deleted movement of -3 adds 3 back.
    StockMovement stockMovement = stockMovementMapper.selectByPrimaryKey(stockMovementId);
    stockMovementMapper.deleteByPrimaryKey(stockMovementId);
    if (stockMovement.getQuantityAccepted() != null) {
      articleSiteService.incrementUpdate(stockMovement.getSiteId(), stockMovement.getArticleId(),
          stockMovement.getQuantityAccepted().negate());
    }
  }

  @Override
  @Transactional
  public void add(long parentProductId, List<OptionProductStockMovementBean> optionBeans, StockMovementReasonType reasonType,
      int siteId, Integer staffId) {
    // Each row is one option article of the parent, with up to four option ids under fixed column
    // keys. Keys missing from a row are skipped, so a two-option article is compared as a two-id
    // set.
    List<Map<String, Object>> allOptList = articleMapper.selectAllOptionArticleIds(parentProductId);
    Set<Integer> currentOptIdSet;
    for (Map<String, Object> currentOptBean : allOptList) {
      if (currentOptBean != null) {
        currentOptIdSet = new HashSet<>();
        if (currentOptBean.containsKey("OPTION_DATA_ID1")) {
          currentOptIdSet.add((Integer) currentOptBean.get("OPTION_DATA_ID1"));
        }
        if (currentOptBean.containsKey("OPTION_DATA_ID2")) {
          currentOptIdSet.add((Integer) currentOptBean.get("OPTION_DATA_ID2"));
        }
        if (currentOptBean.containsKey("OPTION_DATA_ID3")) {
          currentOptIdSet.add((Integer) currentOptBean.get("OPTION_DATA_ID3"));
        }
        if (currentOptBean.containsKey("OPTION_DATA_ID4")) {
          currentOptIdSet.add((Integer) currentOptBean.get("OPTION_DATA_ID4"));
        }
        for (OptionProductStockMovementBean curSelectedOption : optionBeans) {
          HashSet<Integer> selectedSet = new HashSet<>();
          selectedSet.addAll(curSelectedOption.getOptionIds());
          // Set equality ignores order and duplicate ids in the bean.
          if (currentOptIdSet.equals(selectedSet)) {
            // The break means each option article gets at most one movement, from the first bean
            // that matches. A bean that matches no article records nothing. The cost comes from
            // the bean, which may set its unit price to zero.
            this.add(((Long) currentOptBean.get("ARTICLE_ID")).longValue(), //
                curSelectedOption.getQuantity(), //
                null, //
                curSelectedOption.getCostAmount(), //
                reasonType.getId(), //
                Integer.valueOf(siteId), staffId);
            break;
          }
        }
      }
    }

  }

  @Override
  public BigDecimal selectCostAmountForTransactionLine(Long transactionLineId) {
    return stockMovementMapper.selectCostAmountForTransactionLine(transactionLineId);
  }

}
