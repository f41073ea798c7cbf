/*
 * Standalone demo that starts a RocketMQ push consumer on one topic and prints each batch it
 * receives, in order. The listener keeps a call counter and chooses the returned consume status
 * from it, so successive batches go through success, rollback and queue suspension.
 */
package co.lorvelin.pos.service.mq;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeOrderlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeOrderlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerOrderly;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.MessageExt;

public class Consumer 
{
    public static void main(String[] args) throws Exception 
    {
        DefaultMQPushConsumer consumer = new DefaultMQPushConsumer("example_group_name");
        // A group with no stored offset starts reading from the earliest message in the queue.
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        consumer.setNamesrvAddr(MessageProducerImpl.MESSAGE_BROKER_ADDRRESS1 + ":9876");
        // Only messages tagged TagA, TagC or TagD are delivered.
        consumer.subscribe("TopicTest", "TagA || TagC || TagD");
        consumer.registerMessageListener(new MessageListenerOrderly() {
        	
            // Counts listener calls across every batch delivered to this listener.
            private AtomicLong consumeTimes = new AtomicLong(0);

            public final  ConsumeOrderlyStatus consumeMessage(List<MessageExt> msgs, ConsumeOrderlyContext context) 
            {
                context.setAutoCommit(false);
                System.out.printf("%s Receive New Messages: %s%n", Thread.currentThread().getName(), msgs);
                this.consumeTimes.incrementAndGet();
                // Count 6 returns SUCCESS here even though it is also a multiple of 3, because the
                // even test runs first.
                if ((this.consumeTimes.get() % 2) == 0) 
                {
                    return ConsumeOrderlyStatus.SUCCESS;
                } 
                else if ((this.consumeTimes.get() % 3) == 0) 
                {
                    return ConsumeOrderlyStatus.ROLLBACK;
                } 
                else if ((this.consumeTimes.get() % 4) == 0) {
                    return ConsumeOrderlyStatus.COMMIT;
                } 
                else if ((this.consumeTimes.get() % 5) == 0) {
                    // Counts such as 5 or 25 pause this queue for 3000 ms; counts such as 1 or 7
                    // fall through to SUCCESS.
                    context.setSuspendCurrentQueueTimeMillis(3000);
                    return ConsumeOrderlyStatus.SUSPEND_CURRENT_QUEUE_A_MOMENT;
                }
                return ConsumeOrderlyStatus.SUCCESS;
            }
        });

        /**
         * Disable channel in vip server
         */
        consumer.setVipChannelEnabled(false);
        consumer.start();
        System.out.printf("Consumer Started.%n");
    }
}
