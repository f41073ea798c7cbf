/*
 * Starts a local RocketMQ broker stub on a free port, then sends one message through
 * MessageProducerImpl. An orderly listener on MessageConsumerImpl must then deliver that message
 * back. The producer is shut down before the consumer starts, so the message waits in the broker
 * until the consumer reads it. Each nested finally block stops its own part (producer, consumer,
 * then the broker) even when an assertion fails.
 */
package co.lorvelin.pos.service.mq;

import static org.junit.jupiter.api.Assertions.assertEquals;

import co.lorvelin.stubs.QueueStub;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.rocketmq.client.consumer.listener.ConsumeOrderlyStatus;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.jupiter.api.Test;

/** A message published by MessageProducerImpl reaches a MessageConsumerImpl through the real broker. */
class MessageQueueTest {

    @Test
    void publishedMessageIsConsumed() throws Exception {
        int brokerPort = freeBrokerPort();
        // The name server listens on 9876 and the broker on the port found above, storing its data
        // in a new temporary directory.
        QueueStub queue = new QueueStub(9876, brokerPort, Files.createTempDirectory("rocketmq").toFile());
        try {
            // The static broker address must be set before the producer is created and started.
            MessageProducerImpl.MESSAGE_BROKER_ADDRRESS1 = "127.0.0.1";
            MessageProducerImpl<String> producer = new MessageProducerImpl<>();
            producer.start("stub-test-producer");
            try {
                assertEquals(SendStatus.SEND_OK, producer.sendMsg("TEST-STUB-PRODUCT", "CREATE", "article 42").getSendStatus());
            } finally {
                producer.shutdown();
            }

            // Holds either the decoded payload or the exception thrown while decoding, so a failed
            // decode shows up in the assertion instead of being lost on the consumer's thread.
            BlockingQueue<Object> received = new LinkedBlockingQueue<>();
            MessageConsumerImpl consumer = new MessageConsumerImpl();
            consumer.start("stub-test-consumer");
            try {
                consumer.registerMessageListener(1, "TEST-STUB-PRODUCT", "CREATE", (msgs, context) -> {
                    for (MessageExt msg : msgs) {
                        // The body is read back with Java serialization, so it must decode to the
                        // String that was sent.
                        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(msg.getBody()))) {
                            received.add(in.readObject());
                        } catch (Exception e) {
                            received.add(e);
                        }
                    }
                    return ConsumeOrderlyStatus.SUCCESS;
                });
                // poll gives null after 60 seconds with no delivery, so the equality check fails
                // rather than hanging.
                assertEquals("article 42", received.poll(60, TimeUnit.SECONDS));
            } finally {
                consumer.shutdown();
            }
        } finally {
            queue.stop();
        }
    }

    /** A port p with p - 2 and p + 1 free too (the broker's fast and HA channels). */
    private static int freeBrokerPort() throws Exception {
        // Tries 20911, 20918 and so on; a step of 7 keeps each try's three ports clear of the
        // previous try's. Closing the sockets when the try ends frees all three ports for the
        // broker.
        for (int p = 20_911; ; p += 7) {
            try (ServerSocket a = new ServerSocket(p); ServerSocket b = new ServerSocket(p - 2); ServerSocket c = new ServerSocket(p + 1)) {
                return p;
            } catch (java.io.IOException taken) {
                // try the next one
            }
        }
    }
}
