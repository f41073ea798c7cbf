/*
 * Contract for pushing article and order changes to sales channels. Product add-or-update and
 * delete take the channel detail and an article id, and they surface the JSON, I/O, RocketMQ
 * client, remoting, broker and interrupt exceptions a send can raise. Image updates take only an
 * article id and order-status updates take a channel code; these three declare no checked
 * exceptions.
 */
package co.lorvelin.pos.service.channel;

import co.lorvelin.pos.service.ChannelService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.dravetro.service.channel.entity.OrderStatusEntity;

import java.io.IOException;

import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.remoting.exception.RemotingException;

public interface MultiChannelSyncServiceV2 {
	void addOrUpdateProduct(ChannelService.ChannelDetail channel, long articleId) throws JsonProcessingException, IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException;
	void deleteProduct(ChannelService.ChannelDetail channel, long articleId) throws JsonProcessingException, IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException;
	void updateMasterImage(long articleId);
	void updateAdditionalImages(long articleId);
	void updateOrderStatus(String channelCode, OrderStatusEntity entity);
}
