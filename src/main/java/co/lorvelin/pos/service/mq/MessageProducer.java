/*
 * Contract for publishing objects to a topic and tag, with start and shutdown bracketing the
 * client's life.
 */
package co.lorvelin.pos.service.mq;

import java.io.IOException;

import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.remoting.exception.RemotingException;

public interface MessageProducer<T> 
{
	/**
	 * Returns the broker's send result for the single message.
	 */
	SendResult sendMsg(String topic, String tag, T obj) throws IOException, MQClientException, RemotingException, MQBrokerException, InterruptedException;
	
	void start(String groupName) throws MQClientException ;
	
	void start() throws MQClientException ;
	
	void shutdown();
}
