/*
 * Contract for a message consumer: start sets up the client under a group name,
 * registerMessageListener subscribes and begins delivery, and shutdown stops it.
 */
package co.lorvelin.pos.service.mq;

import java.io.IOException;

import org.apache.rocketmq.client.consumer.listener.MessageListenerOrderly;
import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.remoting.exception.RemotingException;

public interface MessageConsumer 
{
	void start(String groupName) throws MQClientException;
	
	void start(String groupName, String instanceName) throws MQClientException;
	
	/**
	 * maxSize caps how many messages each listener call receives.
	 */
	void registerMessageListener(int maxSize, String topic, String tag, MessageListenerOrderly listener) throws IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException;
	
	void shutdown();
}
