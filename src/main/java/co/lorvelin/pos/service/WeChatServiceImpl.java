/*
 * Sends point-of-sale events for a customer (sales, prepaid top-ups, and limited-entry card
 * purchases and redemptions) to a remote messaging service as HTTP PUT requests. Each public
 * method turns the customer into a CustomerEntity through toCustomerEntity, which returns null
 * when no WeChat open ID is found, builds a payload, and makes the HTTP call on a newly started
 * thread. getServiceBaseUrl and the send branches both check templateMsgService.isAllowSendSmsMsg:
 * when it is true the SMS service is used with an authentication header from apiTokenService,
 * otherwise the WeChat service is called with a plain put. Exceptions on those threads are logged
 * and not rethrown.
 */
package co.lorvelin.pos.service;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.mapper.WeChatTransactionEntityMapper;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.LimitedEntryCardMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValueExample;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCard;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.service.utils.ApiTokenService;
import com.dravetro.service.utils.ServiceType;
import com.dravetro.wechat.CustomerEntity;
import com.dravetro.wechat.OrderEntity;
import com.dravetro.wechat.TopupEntity;
import com.dravetro.wechat.limitedentrycard.LimitedEntryCardPurchaseEntity;
import com.dravetro.wechat.limitedentrycard.LimitedEntryCardRedeemEntity;
import com.dravetro.wechat.promotion.ShopEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class WeChatServiceImpl implements WeChatService {
	@Inject
	CustomerService customerService;
	@Inject
	CustomerLoyaltyService customerLoyaltyService;
	@Inject
	StoredProcedureMapper storedProcedureMapper;
	@Inject
	PosConfigService configManagerService;
	@Inject
	I18NService i18NService;
	@Inject
	AttributeValueMapper attributeValueMapper;
	@Inject
	LimitedEntryCardMapper limitedEntryCardMapper;
	@Inject
	ArticleService articleService;
	@Inject
	LicenseService licenseService;
	@Inject
	SiteService siteService;
	@Inject
	TemplateMsgService templateMsgService;
	@Inject
	ApiTokenService apiTokenService;
	@Inject
	NotificationService notificationService;

	/**
	 * Pooled client shared by every sender thread started below; RestTemplate can be used
	 * concurrently once configured.
	 */
	@Resource(name = "pooledRestTemplate")
	RestTemplate template;

	private static final Logger logger = LogManager.getLogger(WeChatServiceImpl.class);

	@PostConstruct
	private void postConstruct() {
	}

	/**
	 * Only sales transactions that carry a customer object ID are sent. Lines that carry a
	 * redeem-limited-card discount, have no article type, or are limited-entry cards are dropped,
	 * and if no line is left nothing is sent.
	 */
	@Override
	@Transactional
	public void sendTransaction(PaymentType paymentType, BigDecimal paidAmount, TransactionModel transactionModel) {
		if (transactionModel.getTransactionType().isSales() && transactionModel.getObjectId() != null) {
			TransactionModel.TransactionLineModel transactionLineModel = transactionModel.getTransactionLineModel()
					.get(0);
			// Only the first line decides: if it is the prepaid article, the whole transaction is
			// skipped even when other lines follow.
			if (transactionLineModel.getArticleId() == ArticleService.PREPAID_ARTICLE_ID) {
				return;
			}
			Customer customer = customerService.getCustomer(transactionModel.getObjectId());
			CustomerEntity customerEntity = toCustomerEntity(customer);
			// Without an open ID the order still goes out, with a null customer entity, but only
			// when SMS sending is allowed and the customer has a mobile number.
			if (customerEntity == null) {
				// no WeChat associated
				if (!templateMsgService.isAllowSendSmsMsg() || StringUtils.isBlank(customer.getMobile())) {
					// and no Mobile number
					return;
				}
			}
			// Fires before the item filtering, so the sync event is raised even when no order is
			// sent afterwards.
			notificationService.notify(NotificationEventType.FORCE_SYNC);
			OrderEntity orderEntity = WeChatTransactionEntityMapper.INSTANCE.transactionModelToEntity(transactionModel,
					customerEntity);

			List items = new ArrayList<>();
			BigDecimal totalDiscount = BigDecimal.ZERO;
			for (TransactionModel.TransactionLineModel line : transactionModel.getTransactionLineModel()) {
				if (hasSpecialDiscount(line)) {
					continue;
				}
				if (line.getArticleType() == null || line.getArticleType() == ArticleType.LimtedEntryCard) {
					continue;
				}
				items.add(WeChatTransactionEntityMapper.INSTANCE.transactionLineModelToEntity(line));
				// Discount adds up only over the lines that were kept; for example a quantity
				// price of 50.00 and a discounted price of 42.50 add 7.50.
				if (line.getQuantityPrice() != null && line.getSalesPriceIncAllDiscounts() != null) {
					totalDiscount = totalDiscount
							.add(line.getQuantityPrice().subtract(line.getSalesPriceIncAllDiscounts()));
				}
			}
			// A zero total leaves totalDiscount as the mapper set it rather than sending zero.
			if (!NumberUtil.isZero(totalDiscount)) {
				orderEntity.totalDiscount = totalDiscount;
			}
			orderEntity.loyaltyPointAwarded = transactionModel.getLoyaltyPointsAwarded();
			if (items.isEmpty()) {
				// nothing to send
				return;
			}
			// Payment fields, items and date are filled on the new thread, so paymentType,
			// paidAmount and transactionModel are read after this method may have returned; a
			// failure there, such as a null paymentType, is only logged.
			new Thread(() -> {
				try {
					orderEntity.items = items;
					orderEntity.paymentAmt = NumberUtil.getCurrencyString(paidAmount);
					orderEntity.paymentType = i18NService.getMessageForPos(paymentType.getI18NId());
					orderEntity.date = DateUtil.formatDate(transactionModel.getTransactionDate());
					System.out.println(orderEntity.date);
					// build() keeps {databaseName} as a template variable, e.g. base .../wechat/
					// gives .../wechat/order/{databaseName}, and RestTemplate expands it from
					// getDbNameParam when sending.
					String url = UriComponentsBuilder.fromUriString(getServiceBaseUrl() + "order/").path("{databaseName}")
							.build().toUriString();
					// The SMS branch catches its own errors so header or exchange failures are
					// logged there; the outer catch covers the plain put and the field setup
					// above.
					if (templateMsgService.isAllowSendSmsMsg()) {
						try {
							HttpHeaders headers = apiTokenService.getAuthenticationHeader(ServiceUrlLocator.getSmsBaseServiceUrl(), ServiceType.SMS);
							HttpEntity entity = new HttpEntity<>(orderEntity, headers);
							template.exchange(url, HttpMethod.PUT, entity, String.class, RestServiceUtil.getDbNameParam(configManagerService));
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					} else {
						template.put(url, orderEntity, RestServiceUtil.getDbNameParam(configManagerService));
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}).start();

		}
	}

	/**
	 * Callers append an endpoint path to this base, which ends in /sms/ or /wechat/ depending on
	 * the same flag the send branches test.
	 */
	private String getServiceBaseUrl() {
		if (templateMsgService.isAllowSendSmsMsg()) {
			return ServiceUrlLocator.getSmsServiceUrl() + "/sms/";
		}
		return ServiceUrlLocator.getWechatServiceUrl() + "/wechat/";
	}

	/**
	 * Returns true as soon as any discount on the line has the redeem-limited-card type, and false
	 * for a line with no discounts.
	 */
	private static boolean hasSpecialDiscount(TransactionModel.TransactionLineModel line) {
		for (TransactionLineDiscount lineDiscount : line.getTransactionLineDiscounts()) {
			if (NumberUtil.isEqualTo(lineDiscount.getDiscountTypeDomainId(),
					Integer.valueOf(DomainDataService.DISCOUNT_TYPE_REDEEM_LIMITED_CARD))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike sendTransaction there is no SMS-only fallback: a customer without an open ID is not
	 * notified. The customer lookup runs on the calling thread inside the transaction, and only
	 * the HTTP call is moved to a new thread.
	 */
	@Override
	@Transactional
	public void sendTopup(final long customerId, final BigDecimal amount, final BigDecimal giftAmount) {
		Customer customer = customerService.getCustomer(customerId);
		final CustomerEntity customerEntity = toCustomerEntity(customer);
		if (customerEntity == null) {
			// No WeChat associated
			return;
		}
		new Thread(() -> {
			try {
				TopupEntity entity = new TopupEntity();
				entity.customer = customerEntity;
				// Null or zero amounts are sent as null; a top-up of 100 with a gift of 0 sends
				// amt and leaves giftAmt null.
				if (amount != null && !NumberUtil.isZero(amount)) {
					entity.amt = NumberUtil.getCurrencyString(amount);
				} else {
					entity.amt = null;
				}
				if (giftAmount != null && !NumberUtil.isZero(giftAmount)) {
					entity.giftAmt = NumberUtil.getCurrencyString(giftAmount);
				} else {
					entity.giftAmt = null;
				}
				// Stamped with the time the thread runs, not a time passed in by the caller.
				entity.date = DateUtil.formatDate(new Date());
				String url = UriComponentsBuilder.fromUriString(getServiceBaseUrl() + "order/topup/").path("{databaseName}").build().toUriString();
				if (templateMsgService.isAllowSendSmsMsg()) {
					try {
						HttpHeaders headers = apiTokenService.getAuthenticationHeader(ServiceUrlLocator.getSmsBaseServiceUrl(), ServiceType.SMS);
						HttpEntity<TopupEntity> request = new HttpEntity<>(entity, headers);
						template.exchange(url, HttpMethod.PUT, request, String.class, RestServiceUtil.getDbNameParam(configManagerService));
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				} else {
					template.put(url, entity, RestServiceUtil.getDbNameParam(configManagerService));
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}).start();
	}

	/**
	 * Looks up the open ID by customer ID first and falls back to the mobile number; returns null
	 * only when both lookups give a blank ID. The customer must be non-null, because its ID is
	 * read before any check.
	 */
	private CustomerEntity toCustomerEntity(Customer customer) {
		String openId = customerService.getWeChatOpenId(customer.getCustomerId().longValue());
		if (StringUtils.isBlank(openId)) {
			openId = customerService.getWeChatOpenId(customer.getMobile());
		}
		if (StringUtils.isNotBlank(openId)) {
			CustomerEntity customerEntity = WeChatTransactionEntityMapper.INSTANCE.getCustomerEntity(customer, openId);
			// A customer with no code is identified by mobile number in the payload.
			if (StringUtils.isBlank(customer.getCode())) {
				customerEntity.code = customer.getMobile();
			}
			BigDecimal balance = storedProcedureMapper.selectCustomerPrepaidBalance(customer.getCustomerId());
			// A null or zero prepaid balance is sent as null rather than as a formatted zero.
			if (balance == null || NumberUtil.isZero(balance)) {
				customerEntity.balance = null;
			} else {
				customerEntity.balance = NumberUtil.getCurrencyString(balance);
			}
			Integer leftPoint = customerLoyaltyService.getCustomerLoyaltyPoint(customer.getCustomerId());
			// A null or zero loyalty balance leaves loyaltyPoint as the mapper set it.
			if (leftPoint != null && leftPoint != 0) {
				customerEntity.loyaltyPoint = leftPoint;
			}
			return customerEntity;
		}
		return null;
	}

	/**
	 * The name comes from the licensed POS site. Address and telephone are filled only when the
	 * site has a default address, with the mobile number used when the telephone is blank. The
	 * address is formatted with the JVM default locale.
	 */
	private ShopEntity buildShopEntity() {
		ShopEntity shopEntity = new ShopEntity();
		Site posSite = licenseService.getPosSite();
		shopEntity.name = posSite.getSiteName();
		Address address = siteService.getDefaultAddress(posSite.getSiteId());
		if (address != null) {
			shopEntity.address = address.getAddressAsString(Locale.getDefault());
			shopEntity.telephone = address.getTelephone();
			if (StringUtils.isBlank(shopEntity.telephone)) {
				shopEntity.telephone = address.getMobile();
			}
		}
		return shopEntity;
	}

	/**
	 * Runs entirely on the new thread, including the customer lookup, and is not transactional.
	 * The card name joins the given name and the article description with a hyphen, e.g. "Swim
	 * 10x" and "Pool entry" give "Swim 10x-Pool entry"; counts are sent as strings.
	 */
	@Override
	public void redeemLimitedEntryCard(final long customerId, final int usedTimes, final int leftTimes, final long articleId, final String cardName) {
		new Thread(() -> {
			try {
				Customer customer = customerService.getCustomer(customerId);
				CustomerEntity customerEntity = toCustomerEntity(customer);
				if (customerEntity == null) {
					return;
				}
				Article article = articleService.getArticle(articleId);
				LimitedEntryCardRedeemEntity entity = new LimitedEntryCardRedeemEntity();
				entity.cardName = cardName + "-" + article.getDescription();
				entity.date = DateUtil.formatDate(new Date());
				entity.leftTimes = String.valueOf(leftTimes);
				entity.usedTimes = String.valueOf(usedTimes);
				entity.customer = customerEntity;
				entity.shop = buildShopEntity();
				String url = UriComponentsBuilder.fromUriString(getServiceBaseUrl() + "order/redeemLimitedEntryCard/").path("{databaseName}")
						.build().toUriString();
				if (templateMsgService.isAllowSendSmsMsg()) {
					try {
						HttpHeaders headers = apiTokenService.getAuthenticationHeader(ServiceUrlLocator.getSmsBaseServiceUrl(), ServiceType.SMS);
						HttpEntity<LimitedEntryCardRedeemEntity> request = new HttpEntity<>(entity, headers);
						template.exchange(url, HttpMethod.PUT, request, String.class, RestServiceUtil.getDbNameParam(configManagerService));
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				} else {
					template.put(url, entity, RestServiceUtil.getDbNameParam(configManagerService));
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}).start();
	}

	/**
	 * Sends one PUT per attribute row linked to the card, so a card with no rows sends nothing.
	 * Each row's int value is read as an article ID and its decimal value as the remaining
	 * entries.
	 */
	@Override
	public void purchaseLimitedEntryCard(final long customerId, final int cardId) {
		new Thread(() -> {
			try {
				Customer customer = customerService.getCustomer(customerId);
				CustomerEntity customerEntity = toCustomerEntity(customer);
				if (customerEntity == null) {
					return;
				}
				LimitedEntryCard card = limitedEntryCardMapper.selectByPrimaryKey(cardId);
				AttributeValueExample example = new AttributeValueExample();
				// Selects attribute rows of the limited-entry-card header whose object ID is this
				// card.
				example.createCriteria().andAttributeHdrIdEqualTo(AttributeService.LIMITED_ENTRY_CARD_ID).andObjectIdEqualTo((long) cardId);
				List<AttributeValue> attributeValues = attributeValueMapper.selectByExample(example);
				// A failing plain put ends the loop through the outer catch, while a failing SMS
				// exchange is caught per row and the loop goes on.
				for (AttributeValue val : attributeValues) {
					Article article = articleService.getArticle(val.getIntValue().longValue());
					LimitedEntryCardPurchaseEntity purchaseEntity = new LimitedEntryCardPurchaseEntity();
					purchaseEntity.cardName = card.getCardName() + "-" + article.getDescription();
					purchaseEntity.date = DateUtil.formatDate(new Date());
					purchaseEntity.leftTimes = NumberUtil.getLeastDecimalString(val.getDecimalValue());
					purchaseEntity.customer = customerEntity;
					// The shop is rebuilt for every row, so site and address are looked up once
					// per item.
					purchaseEntity.shop = buildShopEntity();
					String url = UriComponentsBuilder.fromUriString(getServiceBaseUrl() + "order/purchaseLimitedEntryCard/").path("{databaseName}")
							.build().toUriString();
					if (templateMsgService.isAllowSendSmsMsg()) {
						try {
							HttpHeaders headers = apiTokenService.getAuthenticationHeader(ServiceUrlLocator.getSmsBaseServiceUrl(), ServiceType.SMS);
							HttpEntity<LimitedEntryCardPurchaseEntity> request = new HttpEntity<>(purchaseEntity, headers);
							template.exchange(url, HttpMethod.PUT, request, String.class, RestServiceUtil.getDbNameParam(configManagerService));
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					} else {
						template.put(url, purchaseEntity, RestServiceUtil.getDbNameParam(configManagerService));
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}).start();
	}
	
}
