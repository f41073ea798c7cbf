/*
 * Resolves the limited entry card columns of imported customer rows into stored cards inside one
 * transaction. A first pass maps semicolon-separated article codes to article ids. A second pass
 * matches each row to an existing card with the same articles and use counts, or creates a new
 * card. It then writes the card id and the card's article id back onto the row entity. The second
 * pass relies on the ids set by the first.
 */
package co.lorvelin.pos.service.importer;

import co.lorvelin.api.entity.CustomerEntity;
import co.lorvelin.api.entity.LimitedEntryCardEntity;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardArticleBean;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerLoyaltyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.LimitedEntryCardMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticleExample;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValueExample;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.importer.ImportService.ImportException;
import co.lorvelin.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service @Lazy
public class LimitedEntryCardImportServiceImpl  implements LimitedEntryCardImportService {
	@Inject
	LimitedEntryCardMapper limitedEntryCardMapper;

	@Inject
	LimitedEntryCardService limitedEntryCardService;

	@Inject
	ArticleService articleService; 

	@Inject
	CustomerLoyaltyMapper customerLoyaltyMapper;
	
	@Inject
	ArticleMapper articleMapper;
	
	@Inject
	ArticlePathMapper articlePathMapper;
	
	@Inject
	AttributeValueMapper attributeValueMapper;
	
	@Inject
	I18NService i18NService;

	@Override
	@Transactional
	public void processLimitedEntryCard(List<CustomerEntity> entity) throws ImportException{
		// Convert artilceCode to articleId
		for (int i=0;i< entity.size();i++) {
			CustomerEntity customerEntity = entity.get(i);
			if(customerEntity.getLimitedEntryCardEntity()!=null) { 
				if(StringUtils.isBlank(customerEntity.getLimitedEntryCardEntity().getOriginalNumOfUse()))
					throw new ImportException ("Need to set original num of use for products");
				LimitedEntryCardEntity limitedEntryCardEntity = customerEntity.getLimitedEntryCardEntity();
				String offerArticleCode = limitedEntryCardEntity.getOfferArticlesCode();
				if(StringUtils.isNotBlank(offerArticleCode)) {
					StringBuilder sb = new StringBuilder();
					// Codes that match no article are dropped, so "A;X;B" with X unknown yields
					// two ids; if several articles share a code, the first one returned is used.
					for (String articleCode : offerArticleCode.split(SPLIT_REGEX)) {
						ArticleExample example = new ArticleExample ();
						example.createCriteria().andArticleCodeEqualTo(articleCode);
						List<Article> articles = articleMapper.selectByExample(example);
						if(articles.size()>0)
							sb.append(articles.get(0).getArticleId()).append(";");
					}
					if(sb.length()>0) {
						// Removes the trailing separator, e.g. "12;15;" becomes "12;15"; if no
						// code matched, the offer ids stay unset and the second pass skips the
						// row.
						sb.delete(sb.length() - 1, sb.length());
						limitedEntryCardEntity.setOfferArticleIds(sb.toString());
					}
				}

			}
		}
		// Caches card id to card article id, filled both by newly saved cards and by lookups, so
		// each existing card's article id is fetched only once per call.
		Map<Integer, Long> cardIdToItemIdsMap = new HashMap<Integer, Long>(); 
		// Check if they already exist or create them
		for (int i=0;i< entity.size();i++) {
			CustomerEntity customerEntity = entity.get(i);
			// handle limited entry card
			if(customerEntity.getLimitedEntryCardEntity()!=null) { 

				LimitedEntryCardEntity limitedEntryCardEntity = customerEntity.getLimitedEntryCardEntity();
				// Rows whose codes resolved to no article ids are skipped here.
				if(StringUtils.isBlank(limitedEntryCardEntity.getOfferArticleIds())) continue ;
				if(StringUtils.isNotBlank(limitedEntryCardEntity.getName()) || limitedEntryCardEntity.getOriginalNumOfUse()!=null || limitedEntryCardEntity.getSalesValue() ==null) { 
					}
				if(limitedEntryCardEntity.getOriginalNumOfUse()==null ) {
					continue;
				}
				else {
					// create
					Integer limitedCard;
					// Passes i+1, the row's one-based position in the list, used only in the
					// length-mismatch error message.
					if((limitedCard=findExistingCardId(limitedEntryCardEntity ,i+1))==null){ 
						String name = limitedEntryCardEntity.getName();
						if(StringUtils.isBlank(name))
							name = buildCardName(limitedEntryCardEntity );

						LimitedEntryCardEditBean entityToCreate = new LimitedEntryCardEditBean();
						entityToCreate.setCardName(name);
						entityToCreate.setPrice(limitedEntryCardEntity.getSalesValue());
						if(entityToCreate.getPrice()== null)
							entityToCreate.setPrice(NumberUtil.BIG_DECIMAL_HUNDRED);
						entityToCreate.setValidPeriod((short) 12);
						entityToCreate.setValidPeriodTypeDomainId(2005);
						List<Integer> siteIds =new ArrayList<Integer>();
						siteIds.add(-1);
						entityToCreate.setSiteIds(siteIds );

						List<LimitedEntryCardArticleBean> articles = new ArrayList<LimitedEntryCardArticleBean>();
						// Ids and use counts are paired by position, e.g. ids "12;15" with counts
						// "3;5" give article 12 three entries and article 15 five;
						// findExistingCardId has already checked that the lists have the same
						// length.
						for(int j=0; j< limitedEntryCardEntity .getOfferArticleIds().split(SPLIT_REGEX).length; j++){
							Long articleId = Long.parseLong(limitedEntryCardEntity .getOfferArticleIds().split(SPLIT_REGEX)[j]);
							Integer numOfUse = Integer.parseInt(limitedEntryCardEntity.getOriginalNumOfUse().split(SPLIT_REGEX)[j]);
							LimitedEntryCardArticleBean atricleBean = new LimitedEntryCardArticleBean();
							atricleBean.setArticleId(articleId);
							atricleBean.setNumOfEntry(numOfUse);
							articles.add(atricleBean);
						}
						entityToCreate.setArticles(articles );
						limitedEntryCardService.save(entityToCreate); 
						// The new card and article ids are read from the bean after the save, so
						// the save must fill them in.
						limitedEntryCardEntity.setArticleId(entityToCreate.getArticleId());
						limitedEntryCardEntity.setLimitedEntryCardId(entityToCreate.getLimitedEntryCardId());
						cardIdToItemIdsMap.put(entityToCreate.getLimitedEntryCardId(), entityToCreate.getArticleId());
					}
					else{
						limitedEntryCardEntity.setLimitedEntryCardId(limitedCard);
						// For a matched card, the card article id is looked up only on its first
						// appearance in this import.
						if(!cardIdToItemIdsMap.containsKey(limitedCard)){
							cardIdToItemIdsMap.put(limitedCard,limitedEntryCardService.getCardArticleId(limitedCard));
						}
						limitedEntryCardEntity.setArticleId(cardIdToItemIdsMap.get(limitedCard));
					}
				}
			} 
			continue;
		}
	}
	
	/**
	 * Intersects the card ids found for each article and use-count pair, then returns the first
	 * candidate whose attribute-value rows under LIMITED_ENTRY_CARD_ID equal the number of
	 * articles, or null when none fits; unequal list lengths raise ImportException naming the row.
	 */
	private Integer findExistingCardId(LimitedEntryCardEntity customerEntity, int index) {
		String[] offerArticleIds = customerEntity.getOfferArticleIds().split(SPLIT_REGEX);
		String[] originalNumOfUses = customerEntity.getOriginalNumOfUse().split(SPLIT_REGEX);
		if(offerArticleIds.length!=originalNumOfUses.length)
			throw new ImportException(i18NService.getMessageForPos("Ex.Import.LimitedEntryCard2")+" "+ i18NService.getMessageForPos("Ex.Import.RowNum")+index);
		List<Integer> ids = null;
		for(int i=0;i<offerArticleIds.length;i++){
			Long offerArticleId = Long.parseLong(offerArticleIds[i]);
			Integer originalNumOfUse = Integer.parseInt(originalNumOfUses[i]);
			List<Integer> found = limitedEntryCardMapper.selectLimitedEntryCardIdByArticleId(offerArticleId,originalNumOfUse);
			if(ids==null)
				ids = found;
			else ids.retainAll(found); 
			if(ids.size() == 0) break;
		}
		if(ids.size() == 0)
			return null;
		for(Integer id : ids){
			AttributeValueExample example = new AttributeValueExample();
			example.createCriteria().andAttributeHdrIdEqualTo(AttributeService.LIMITED_ENTRY_CARD_ID).andObjectIdEqualTo(new Long(id));
			List<AttributeValue> attrs = attributeValueMapper.selectByExample(example);
			// Equal counts reject a card that holds these articles plus others.
			if(attrs.size() == offerArticleIds.length)
				return id;
				
		}
		return null;
	}

	/**
	 * Builds a card name from the article descriptions, their use counts and the sales value.
	 */
	private String buildCardName(LimitedEntryCardEntity customerEntity) {
		// Descriptions A and B with counts 3 and 5 and a sales value of 100 give "A x 3 B x 5
		// (100)"; each article is fetched once per id.
		StringBuilder sb = new StringBuilder(); 
		String[] offerArticleIds = customerEntity.getOfferArticleIds().split(SPLIT_REGEX);
		String[] originalNumOfUses =(customerEntity.getOriginalNumOfUse().split(SPLIT_REGEX));
		for(int i=0;i<offerArticleIds.length; i++){
			if(customerEntity.getOriginalNumOfUse()!=null){  
				Long offerArticleId = new Long(Long.parseLong(offerArticleIds[i]));
				Integer originalNumOfUse = new Integer(Integer.parseInt(originalNumOfUses[i]));
				Article article = articleService.getArticle(offerArticleId.longValue());
				sb.append(article.getDescription()).append(" x ").append(originalNumOfUse).append(" ");
			} 
		}
		if(customerEntity.getSalesValue() != null)
			sb.append("(").append(NumberUtil.getLeastDecimalString(customerEntity.getSalesValue())).append(")"); 
		return sb.toString();
	}

	@Override
	@Transactional
	public void deleteUnusedLimitedEntryCard(List<CustomerEntity> entity) {

	}


}
