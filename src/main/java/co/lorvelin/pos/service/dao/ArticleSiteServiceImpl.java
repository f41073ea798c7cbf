package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.ArticleSiteQuantityMapper;
import co.lorvelin.pos.persistence.mybatis.model.ArticleSiteQuantity;
import co.lorvelin.pos.persistence.mybatis.model.ArticleSiteQuantityExample;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("articleSiteService")
@Lazy
public class ArticleSiteServiceImpl implements ArticleSiteService {

	@Autowired
	ArticleSiteQuantityMapper articleSiteMapper;

	private DbGenerateInfoBean dbGenerateInfoBean;

	@Transactional
	@Override
	public void incrementUpdate(int siteId, long articleId, BigDecimal quantity) {

		ArticleSiteQuantityExample example = new ArticleSiteQuantityExample();

		example.createCriteria().andArticleIdEqualTo(articleId).andSiteIdEqualTo(siteId);

		// The rows stay locked until the transaction ends, so a concurrent increment reads the
		// quantity only after this one is committed.
		List<ArticleSiteQuantity> listArticleQty = articleSiteMapper.selectByExampleWithLock(example);

		BigDecimal updateQty = null;

		long articleQtyId = 0;

		if (listArticleQty.size() == 0) {

			// currently no record in db

		} else {

			// With duplicates, the first row is kept and the others are deleted; their quantities
			// are added in first.
			if (listArticleQty.size() == 1) {
				// only one record
				// get the article from db
				articleQtyId = listArticleQty.get(0).getArticleSiteQuantityId();
				updateQty = listArticleQty.get(0).getQuantity();

			} else {

				// duplicate records: keep the first one and delete the rest
				articleQtyId = listArticleQty.get(0).getArticleSiteQuantityId();
				updateQty = listArticleQty.get(0).getQuantity();
				for (int i = 1; i < listArticleQty.size(); i++) {
					updateQty = NumberUtil.addBigDecimal(false, updateQty, listArticleQty.get(i).getQuantity());
				}

				ArticleSiteQuantityExample articleSiteQuantityExample = new ArticleSiteQuantityExample();
				articleSiteQuantityExample.createCriteria().andArticleIdEqualTo(articleId).andSiteIdEqualTo(siteId)
				.andArticleSiteQuantityIdNotEqualTo(articleQtyId);

				articleSiteMapper.deleteByExample(articleSiteQuantityExample);

			}

		}

		// A missing row or a null stored quantity starts from the delta itself.
		if (updateQty == null) {

		    updateQty = quantity;

		}else {
		    updateQty = updateQty.add(quantity);
		}

		ArticleSiteQuantity articleSiteQ = new ArticleSiteQuantity();

		articleSiteQ.setArticleId(articleId);

		articleSiteQ.setQuantity(updateQty);

		articleSiteQ.setSiteId(siteId);

		// An id of 0 means no row was found, so a new one is inserted.
		if (articleQtyId == 0) {

			if (dbGenerateInfoBean == null) {

				articleSiteMapper.insert(articleSiteQ);

			} else {
				articleSiteQ.setArticleSiteQuantityId(dbGenerateInfoBean.getDbGeneratorService().getId(
						dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ARTICLE_SITE_QUANTITY));

				articleSiteMapper.insertWithPrimaryKey(articleSiteQ);
			}

		} else {

			articleSiteQ.setArticleSiteQuantityId(articleQtyId);

			// The whole row is rewritten with the summed quantity.
			articleSiteMapper.updateByPrimaryKey(articleSiteQ);
		}

	}

}
