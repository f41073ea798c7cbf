/*
 * Sends arbitrary objects as RocketMQ messages, converting each one to a byte array body. start
 * creates and starts the shared producer that sendMsg and shutdown then use, so start must be
 * called first.
 */
package co.lorvelin.pos.service.mq;

import co.lorvelin.utils.ObjectByteArrayConverter;

import java.io.IOException;

import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.common.message.Message;
import org.apache.rocketmq.remoting.exception.RemotingException;

public class MessageProducerImpl<T> implements MessageProducer<T> 
{
	/**
	 * The host comes from system property pos.service.host with a fallback, and everything from
	 * the first colon onward is removed, so "host:8080" becomes "host" before ":9876" is appended.
	 */
	public static String MESSAGE_BROKER_ADDRRESS1 = System.getProperty("pos.service.host", "broker.retail.example").replaceFirst(":.*", "");
	
	private DefaultMQProducer producer;
	
	@Override
	public SendResult sendMsg(String topic, String tag, T obj) throws IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException 
	{
		Message msg =  new Message(topic, tag, ObjectByteArrayConverter.toByteArray(obj));
		return producer.send(msg);
	}
	
	@Override
	public void start() throws MQClientException 
	{
		this.start(null);
	}
	
	@Override
	public void start(String groupName) throws MQClientException 
	{
		if (groupName == null)
		{
			// Without a group name the client's default producer group is used.
			producer = new DefaultMQProducer();
		}
		else
		{
			producer = new DefaultMQProducer(groupName);
		}
		// Bodies larger than 1024 bytes are compressed before sending.
		producer.setCompressMsgBodyOverHowmuch(1024);
		producer.setNamesrvAddr(MESSAGE_BROKER_ADDRRESS1 + ":9876");
		producer.setVipChannelEnabled(false);
		this.producer.start();
	}
	
	@Override
	public void shutdown() 
	{
		this.producer.shutdown();
	}
	
}
