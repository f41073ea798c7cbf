/*
 * Stand-in for the message broker at broker.retail.example: the real RocketMQ name server and broker
 * (Maven Central), run in this JVM on loopback. The program's producers and consumers add ":9876" to the
 * host, so the name server listens on the port it is given (9876 for the program); the broker also uses
 * brokerPort - 2 (fast channel) and brokerPort + 1 (HA). Topics are created on first use.
 */
package co.lorvelin.stubs;

import java.io.File;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.common.topic.TopicValidator;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;

public class QueueStub {

    private final NamesrvController namesrv;
    private final BrokerController broker;

    public QueueStub(int namesrvPort, int brokerPort, File store) throws Exception {
        // as the servers' own start classes do: without it the broker's registration is read in the oldest format
        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));
        NamesrvConfig namesrvConfig = new NamesrvConfig();
        namesrvConfig.setKvConfigPath(new File(store, "namesrv/kvConfig.json").getPath());
        namesrvConfig.setConfigStorePath(new File(store, "namesrv/namesrv.properties").getPath());
        NettyServerConfig namesrvNetty = new NettyServerConfig();
        namesrvNetty.setListenPort(namesrvPort);
        namesrv = new NamesrvController(namesrvConfig, namesrvNetty);
        if (!namesrv.initialize()) {
            throw new IllegalStateException("name server did not initialise");
        }
        namesrv.start();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setNamesrvAddr("127.0.0.1:" + namesrvPort);
        brokerConfig.setBrokerIP1("127.0.0.1");
        brokerConfig.setBrokerName("stub-broker");
        brokerConfig.setAutoCreateTopicEnable(true);
        NettyServerConfig brokerNetty = new NettyServerConfig();
        brokerNetty.setListenPort(brokerPort);
        MessageStoreConfig storeConfig = new MessageStoreConfig();
        storeConfig.setStorePathRootDir(new File(store, "broker").getPath());
        storeConfig.setStorePathCommitLog(new File(store, "broker/commitlog").getPath());
        storeConfig.setMappedFileSizeCommitLog(16 * 1024 * 1024);
        storeConfig.setMaxHashSlotNum(10_000);
        storeConfig.setMaxIndexNum(40_000);
        storeConfig.setHaListenPort(brokerPort + 1);
        broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), storeConfig);
        if (!broker.initialize()) {
            throw new IllegalStateException("broker did not initialise");
        }
        broker.start();
        // producers of a new topic take the route of the default topic: wait until the name server has it
        for (int i = 0; i < 100 && namesrv.getRouteInfoManager().pickupTopicRouteData(TopicValidator.AUTO_CREATE_TOPIC_KEY_TOPIC) == null; i++) {
            Thread.sleep(100);
        }
    }

    public void stop() {
        try {
            broker.shutdown();
        } catch (IllegalStateException e) {
            // unmapping the store's files needs --add-opens java.base/java.nio=ALL-UNNAMED (start.sh passes it)
        }
        namesrv.shutdown();
    }
}
