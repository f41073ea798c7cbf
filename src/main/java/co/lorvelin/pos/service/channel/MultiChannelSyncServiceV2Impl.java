/*
 * Publishes article and order-status changes to RocketMQ topics named per channel code, passing
 * the host database name from the POS config with each send. Two producers are kept in fields,
 * each started lazily on first use and left null after a failed start so the next call tries
 * again; both are shut down when the bean is destroyed. Product creates carry feed data built by
 * the channel service, deletes carry only the article id, and image updates re-send a create to
 * each channel where the article has a master-article link. Order statuses go out only for the
 * WeChat channel.
 */
package co.lorvelin.pos.service.channel;

import co.lorvelin.pos.model.channel.article.MultiChannelArticleEntity;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleChannelMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ChannelMapper;
import co.lorvelin.pos.persistence.mybatis.model.Channel;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.service.mq.MessageProducerImpl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.dravetro.service.channel.entity.Action;
import com.dravetro.service.channel.entity.ActionEntity;
import com.dravetro.service.channel.entity.OrderStatus;
import com.dravetro.service.channel.entity.OrderStatusEntity;

import java.io.IOException;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.remoting.exception.RemotingException;
import org.springframework.stereotype.Service;

@Service
public class MultiChannelSyncServiceV2Impl implements MultiChannelSyncServiceV2 {	
	/**
	 * Null until the first product send starts it, and set back to null when a start fails.
	 */
	private MessageProducerImpl productProducer;
	/**
	 * Started on the first qualifying order-status update; also null again after a failed start.
	 */
	private MessageProducerImpl orderStatusProducer;
	
	@Inject
	private PosConfigService posConfigService;
	@Inject
	private ChannelService channelService;
	@Inject
	private ArticleChannelMapper articleChannelMapper;
	@Inject
	private ChannelMapper channelMapper;
	
	private static final Logger logger = LogManager.getLogger(MultiChannelSyncServiceV2Impl.class);
	
	@PostConstruct
	private void postConstruct() {
	}
	
	/**
	 * The group name is "CHANNEL-PRODUCT-PRODUCER-" plus the host database name, with "TEST-" in
	 * front in test mode. A failed start is logged and the field is cleared, so the next call
	 * retries the start.
	 */
	private void startProductProducer() {
		productProducer = new MessageProducerImpl();
		try {
			String productProducerGroup = new StringBuilder("CHANNEL-PRODUCT-PRODUCER-").append(posConfigService.getPosConfig().license.hostDatabaseName.value).toString();
			if (ServiceUrlLocator.isTestMode()) {
				productProducerGroup = "TEST-" + productProducerGroup;
			}
			productProducer.start(productProducerGroup);
		} catch (MQClientException e) {
			logger.error(e.getMessage(), e);
			productProducer = null;
		}
	}

	/**
	 * Builds the per-channel product topic, for example channel code ABC gives ABC-PRODUCT, or
	 * TEST-ABC-PRODUCT in test mode. String.valueOf turns a null code into the text null instead
	 * of throwing.
	 */
	private static String productTopic(String channelCode) {
		String toReturn = new StringBuilder(String.valueOf(channelCode)).append("-PRODUCT").toString();
		if (ServiceUrlLocator.isTestMode()) {
			toReturn = "TEST-" + toReturn;
		}
		return toReturn;
	}

	@Override
	public void addOrUpdateProduct(ChannelService.ChannelDetail channel, long articleId) throws IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException {
		// Passes the channel's code for the topic and its id for the payload, so add and update
		// send the same create action.
		publishCreateProduct(channel.getCode(), channel.getChannelId(), articleId);
	}

	private void publishCreateProduct(String channelCode, int channelId, long articleId) throws JsonProcessingException, IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException {
		// Checked again after the start attempt because a failed start leaves the field null; the
		// call then returns without sending or throwing.
		if (productProducer == null) {
			startProductProducer();
		}
		if (productProducer != null) {
			ActionEntity actionEntity = new ActionEntity();			
			// The feed data is fetched before the image check, so it is loaded even when nothing
			// is sent.
			MultiChannelArticleEntity channelArticleEntity = channelService.getFeedData(channelId, articleId);
			actionEntity.setAction(Action.CREATE_PRODUCT);
			actionEntity.setChannelId(channelId);
			actionEntity.setData(channelArticleEntity);
			// An article with no image entities is not sent, and the call returns quietly.
			if (!channelArticleEntity.getImageEntities().isEmpty()) {
				productProducer.sendMsg(productTopic(channelCode), posConfigService.getPosConfig().license.hostDatabaseName.value, actionEntity);
			}
		}
	}
	
	@Override
	public void deleteProduct(ChannelService.ChannelDetail channel, long articleId) throws JsonProcessingException, IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException {
		// Same lazy start as the create path; a failed start makes the delete a silent no-op.
		if (productProducer == null) {
			startProductProducer();
		}
		if (productProducer != null) {
			ActionEntity actionEntity = new ActionEntity();			
			actionEntity.setAction(Action.DELETE_PRODUCT);
			actionEntity.setChannelId(channel.getChannelId());
			// The delete payload is a fresh article entity holding only the article id.
			MultiChannelArticleEntity multiChannelEntity = new MultiChannelArticleEntity();
			multiChannelEntity.setArticleId(articleId);
			actionEntity.setData(multiChannelEntity);	
			productProducer.sendMsg(productTopic(channel.getCode()), posConfigService.getPosConfig().license.hostDatabaseName.value, actionEntity);
		}
	}
	
	/**
	 * Each producer is shut down in its own try, so a failure on the first still lets the second
	 * shut down.
	 */
	@PreDestroy
	private void preDestroy() {
		try {
			if (productProducer != null) {
				productProducer.shutdown();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		try {
			if (orderStatusProducer != null) {
				orderStatusProducer.shutdown();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void updateMasterImage(long articleId) {
		// Both image updates republish the whole article through publishArticleToChannels.
		publishArticleToChannels(articleId);
	}

	@Override
	public void updateAdditionalImages(long articleId) {
		publishArticleToChannels(articleId);		
	}

	/**
	 * Republishes the article to every channel that lists it. An exception on one channel is
	 * logged and the remaining channels are still published.
	 */
	private void publishArticleToChannels(long articleId) {
		try {
			// check every channel for a listing of this article
			List<Channel> channels = channelMapper.selectByExample(null);
			for (Channel channel : channels) {
				Integer masterArticleId = articleChannelMapper.selectMasterArticleIdInAChannel(channel.getChannelId(), articleId);
				// if masterArticleId is not found then this article is not listed in this channel 
				if (masterArticleId != null) {
					// publish the product to this channel again
					try {
						publishCreateProduct(channel.getChannelCode(), channel.getChannelId(), articleId);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		} catch (Exception e) {
			// Reached when reading the channel list or a master-article lookup fails, which ends
			// the loop for the remaining channels; only publish failures are caught per channel.
			logger.error(e.getMessage(), e);
		}		
	}

	@Override
	public void updateOrderStatus(String channelCode, OrderStatusEntity entity) {
		try {
			// Only the WeChat type's code, compared case-insensitively, is handled; this check
			// also guarantees channelCode is non-null for the StringBuilder below.
			if (ChannelService.ChannelType.WeChat.code.equalsIgnoreCase(channelCode)) {
				// Statuses other than DESPATCHED and CANCELLED are dropped without a log line.
				if (entity.getOrderStatus() == OrderStatus.DESPATCHED || entity.getOrderStatus() == OrderStatus.CANCELLED) {
					if (orderStatusProducer == null) {
						// Created once with group "CHANNEL-ORDER-STATUS-PRODUCER-" plus the host
						// database name. A failed start is logged and retried on the next call.
						orderStatusProducer = new MessageProducerImpl();
						try {
							String orderStatusProducerGroup = new StringBuilder("CHANNEL-ORDER-STATUS-PRODUCER-").append(posConfigService.getPosConfig().license.hostDatabaseName.value).toString();
							if (ServiceUrlLocator.isTestMode()) {
								orderStatusProducerGroup = "TEST-" + orderStatusProducerGroup;
							}
							orderStatusProducer.start(orderStatusProducerGroup);
						} catch (MQClientException e) {
							logger.error(e.getMessage(), e);
							orderStatusProducer = null;
							// The rethrow is caught by the outer catch, so the caller never sees
							// it and the failure is logged a second time.
							throw e;
						}
					}
					// For example, code wechat gives wechat-ORDER-STATUS, or
					// TEST-wechat-ORDER-STATUS in test mode; the code's case is kept.
					String topic = new StringBuilder(channelCode).append("-ORDER-STATUS").toString();
					if (ServiceUrlLocator.isTestMode()) {
						topic = "TEST-" + topic;
					}
					orderStatusProducer.sendMsg(topic, posConfigService.getPosConfig().license.hostDatabaseName.value, entity);
				}
			} else {
				logger.warn("updateOrderStatus is not implemented for channel " + channelCode);
			}
		} catch (Exception e) {
			// Every failure, including send errors, ends here, so this method never throws.
			logger.error(e.getMessage(), e);
		}
	}
	
	
}
