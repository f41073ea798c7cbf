/*
 * Wraps a RocketMQ push consumer in a two-step lifecycle: start builds and configures the client,
 * and registerMessageListener subscribes, attaches the listener and starts it. All three methods
 * use the consumer field, so start must run first.
 */
package co.lorvelin.pos.service.mq;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.MessageListenerOrderly;
import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.protocol.heartbeat.MessageModel;
import org.apache.rocketmq.remoting.exception.RemotingException;

public class MessageConsumerImpl implements MessageConsumer 
{
	private DefaultMQPushConsumer consumer;
	
	@Override
	public void start(String groupName) throws MQClientException 
	{
		this.start(groupName, null);
	}
	
	@Override
	public void start(String groupName, String instanceName) throws MQClientException 
	{
		this.consumer = new DefaultMQPushConsumer(groupName);
		if (StringUtils.isNotBlank(instanceName))
		{
			this.consumer.setInstanceName(instanceName);
		}
	    this.consumer.setNamesrvAddr(MessageProducerImpl.MESSAGE_BROKER_ADDRRESS1 + ":9876");
	    // Clustering mode spreads a topic's messages across the members of the same group instead
	    // of giving each member a copy.
	    this.consumer.setMessageModel(MessageModel.CLUSTERING);
	}
	
	@Override
	public void registerMessageListener(int maxSize, String topic, String tag, MessageListenerOrderly listener) throws IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException 
	{			
		if (StringUtils.isBlank(tag))  
		{
			// A blank tag subscribes to every tag of the topic.
			tag = "*";
		}
		this.consumer.subscribe(topic, tag);
		this.consumer.setConsumeMessageBatchMaxSize(maxSize);
		this.consumer.registerMessageListener(listener);
		/*
		 * Disable channel in vip server
		 */
		this.consumer.setVipChannelEnabled(false);
		// The client starts with its subscription, batch size and listener already in place.
		this.consumer.start();
	}

	@Override
	public void shutdown() 
	{
		this.consumer.shutdown();
	}
}
