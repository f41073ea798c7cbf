/*
 * Wires the point-of-sale application's Spring context: component and MyBatis mapper scanning,
 * transaction management, scheduling and aspect proxies, plus explicit bean definitions. The POS
 * configuration bean supplies the connection settings for two Hikari pools over the Firebird
 * database, one for the normal POS user and one with the SYSDBA account. The POS-user pool backs
 * both the transaction manager and the MyBatis session factory. A pooled Apache HttpClient feeds a
 * request factory, which in turn backs the shared "pooledRestTemplate" used for calls to remote
 * services. The remaining beans are service implementations, some registered more than once under
 * different names.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.FirebirdDbHelper;
import co.lorvelin.pos.persistence.dao.utils.FirebirdDatabaseHelper;
import co.lorvelin.pos.service.dao.DatabaseMaintainenceService;
import co.lorvelin.pos.service.dao.StaffWorkShiftService;
import co.lorvelin.pos.service.dao.StaffWorkShiftServiceImpl;
import co.lorvelin.pos.service.taxengine.exception.TaxPersistenceException;
import co.lorvelin.pos.service.util.ModelUtilService;
import co.lorvelin.pos.service.util.RestErrorHandler;

import com.dravetro.pos.booking.EventBookingService;
import com.dravetro.pos.booking.EventBookingServiceImpl;
import com.dravetro.pos.booking.ScheduleTimeService;
import com.dravetro.pos.booking.ScheduleTimeServiceImpl;
import com.dravetro.pos.commission.CommissionCalculator;
import com.dravetro.pos.commission.CommissionCalculatorImpl;
import com.dravetro.service.utils.ApiTokenService;
import com.dravetro.service.utils.ApiTokenServiceImpl;
import com.lorvelin.pos.paymentgateway.online.OnlinePaymentService;
import com.lorvelin.pos.paymentgateway.online.OnlinePaymentServiceImpl;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.sql.Connection;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.web.client.RestTemplate;

/**
 * Scanning skips classes whose names match the two channel regex patterns even though they sit
 * under a scanned package, and every interface under the mybatis mapper package is registered as a
 * mapper bean.
 */
@Configuration("ModelSpringConfig")
@EnableTransactionManagement
@EnableScheduling
@EnableAspectJAutoProxy
@ComponentScan(basePackages={
        "co.lorvelin.service",
        "co.lorvelin.pos.service",
        "co.lorvelin.pos.peripheral",
        "co.lorvelin.pos.model",
        "co.lorvelin.pos.biz",        
        "com.dravetro.daoesbentitymapper"},
excludeFilters={@ComponentScan.Filter(type=FilterType.REGEX, pattern={
        "co.lorvelin.pos.service.channel.adapter.*",
        "co.lorvelin.pos.service.channel.magento_1_9.*"})})
@MapperScan("co.lorvelin.pos.persistence.mybatis.mapper")
@Import(ModelUtilService.class)
public class SpringConfig {

    @Bean
    public PosConfigService posConfigService() throws Exception {
        // Other bean methods here call posConfigService() directly; because the class is a
        // @Configuration proxy, those calls return the container's single instance instead of
        // building a new one.
        return new PosConfigServiceImpl();
    }

    @Bean
    @Scope(value="prototype")
    public TreeNodeModel treeNodeModel() {
        // Prototype scope gives each lookup or injection point a fresh, independent TreeNodeModel.
        return new TreeNodeModel();
    }

    // Three TransactionServiceImpl beans exist as separate instances; this one is @Primary, so it
    // is what an unqualified TransactionService injection receives. All three are created only on
    // first use and only after discountSchemeManagerService is initialised.
    @Bean
    @DependsOn("discountSchemeManagerService")
    @Lazy
    @Primary
    public TransactionService getTransactionService() throws TaxPersistenceException {

        return new TransactionServiceImpl();
    }

    // Reached only by injecting with the "boTransactionService" name; it keeps no state in common
    // with the primary instance.
    @Bean(name="boTransactionService")
    @DependsOn("discountSchemeManagerService")
    @Lazy
    public TransactionService getBoTransactionService() {

        return new TransactionServiceImpl();
    }

    @Bean(name = "stockTransferTransactionService")
    @DependsOn("discountSchemeManagerService")
    @Lazy
    public TransactionService stockTransactionService() {
        return new TransactionServiceImpl();
    }

    @Bean (name="posUserDataSource")
    @DependsOn({"commonAnnotationBeanPostProcessor", "posConfigService"})
    public DataSource posUserDataSource() throws Exception {

        // The Firebird data source built from the POS configuration hands out raw connections, and
        // Hikari wraps it to add pooling.
        DataSource innerSingleConnectionDataSource = FirebirdDatabaseHelper.getFbSimpleDataSource(posConfigService().getPosConfig().dataSource);

        HikariDataSource dataSourceConnectionPool = new HikariDataSource();
        dataSourceConnectionPool.setPoolName("Local db pool");
        dataSourceConnectionPool.setAllowPoolSuspension(true);
        dataSourceConnectionPool.setDataSource(innerSingleConnectionDataSource);
        // At most 5 connections are open at once. The leak threshold is 5 * 60 * 1000 = 300000 ms,
        // so Hikari reports a connection held for more than five minutes without being returned.
        dataSourceConnectionPool.setMaximumPoolSize(5);
        dataSourceConnectionPool.setLeakDetectionThreshold(5 * 60 * 1000);

        // in unit tests, wait until a connection can be obtained from the pool
        if (PropertySettings.isJUnitTestMode) {
            // The loop has no upper bound. It retries every 100 ms until a connection can be
            // borrowed, and try-with-resources returns that connection to the pool straight away.
            boolean isNotBonnedCon = true;
            while(isNotBonnedCon) {
                try {
                    try(Connection con = dataSourceConnectionPool.getConnection()) {
                        isNotBonnedCon = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Thread.sleep(100);
                    System.out.println("retry aquire datasource");
                }
            }
        }
        return dataSourceConnectionPool;
    }

    @Bean(name="sysdbaDataSource")
    @DependsOn({"commonAnnotationBeanPostProcessor", "posConfigService"})
    public DataSource sysdbaDataSource() throws Exception {
        // This second pool logs in with the SYSDBA credentials from DatabaseMaintainenceService
        // and has no pool name or size limit set, so Hikari's defaults apply; nothing else in this
        // class uses it.
        HikariDataSource dataSourceConnectionPool = new HikariDataSource();
        dataSourceConnectionPool.setAllowPoolSuspension(true);
        dataSourceConnectionPool.setDataSource(FirebirdDbHelper.getFbSimpleDataSource(posConfigService().getPosConfig().dataSource, DatabaseMaintainenceService.FIREBIRD_SYSDBA_USERNAME, DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD, null));
        return dataSourceConnectionPool;
    }

    @Bean
    @DependsOn("posUserDataSource")
    public DataSourceTransactionManager transactionManager() throws Exception {
        // posUserDataSource() resolves to the same pool bean the MyBatis factory uses, so
        // transactions begun by this manager cover mapper calls on that pool.
        return new DataSourceTransactionManager(posUserDataSource());
    }

    @Bean
    @DependsOn("posUserDataSource")
    public SqlSessionFactoryBean sqlSessionFactory() throws Exception {
        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
        sqlSessionFactoryBean.setDataSource(posUserDataSource());
        // MyBatis settings come from mybatis-configuration.xml, which must be on the classpath;
        // startup fails without it.
        sqlSessionFactoryBean.setConfigLocation(new ClassPathResource("mybatis-configuration.xml"));
        return sqlSessionFactoryBean;
    }

    @Bean
    public OnlinePaymentService onlinePaymentInterface() {
        OnlinePaymentServiceImpl onlinepayment = new OnlinePaymentServiceImpl();
        // new File("") resolves against the process working directory, so test mode is switched on
        // only when that path contains the text "workspace".
        File f = new File("");
        if (f.getAbsolutePath().contains("workspace")) {
            onlinepayment.setTestMode(true);
        }
        return onlinepayment;
    }

    @Bean("barcodeProcessorService")
    public BarcodeProcessorService barcodeProcessorService() {
        return new BarcodeProcessorServiceImpl();
    }

    // A second, separate BarcodeProcessorServiceImpl; neither is @Primary, so consumers must
    // choose one by bean name.
    @Bean("purchaseOrderBarcodeProcessorService")
    public BarcodeProcessorService purchaseOrderBarcodeProcessorService() {
        return new BarcodeProcessorServiceImpl();
    }
    
    @Bean
    public CommissionCalculator CommisionCalculator() {
        return new CommissionCalculatorImpl();
    }
    
    @Bean
    public ApiTokenService apiTokenService() throws Exception {
        return new ApiTokenServiceImpl();
    }

    /**
     * Creates a <code>RestTemplate</code> bean with a <code>PoolingHttpClientConnectionManager</code>.
     * The connection pool manager used is configured in the method {@link #httpComponentsClientHttpRequestFactory()}
     *
     * @return The <code>RestTemplate</code> whose request factory is configured to use <code>PoolingHttpClientConnectionManager</code>.
     */
    @Bean(name = "pooledRestTemplate")
    public RestTemplate createRestTemplate() {
        // Both helper calls go through the configuration proxy, so the template shares the single
        // request factory and error handler beans.
        RestTemplate restTemplate = new RestTemplate(httpComponentsClientHttpRequestFactory());
        restTemplate.setErrorHandler(restErrorHandler());
        return restTemplate;
    }

    /**
     * Create the request factory beans. Factory will internally build a <code>HttpClient</code> according to the
     * value of <code>poolingHttpClientConnectionManager</code>.
     *
     * @return The pool-supporting request factory
     */
    @Bean("pooledHttpComponentsClientHttpRequestFactory")
    public HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory() {
        // Pooled connections live at most 10 seconds; the pool allows 100 connections in total and
        // 20 per host route.
        PoolingHttpClientConnectionManager poolingConnectionManager =
                new PoolingHttpClientConnectionManager(10, TimeUnit.SECONDS);
        poolingConnectionManager.setMaxTotal(100);
        poolingConnectionManager.setDefaultMaxPerRoute(20);

        // Failed requests are retried up to 3 times, including ones already sent, and keep-alive
        // durations follow the server's Keep-Alive header.
        CloseableHttpClient httpClient = HttpClientBuilder.create().setConnectionManager(poolingConnectionManager)
                .setRetryHandler(new DefaultHttpRequestRetryHandler(3, true))
                .setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy())
                .build();

        HttpComponentsClientHttpRequestFactory requestFactory =
                new HttpComponentsClientHttpRequestFactory(httpClient);
        // Connecting may take 10 s and a response may take 5 * 60 * 1000 = 300000 ms (five
        // minutes), while waiting for a free pooled connection is limited to 1 s.
        requestFactory.setConnectTimeout(10000);
        requestFactory.setReadTimeout(5*60*1000);
        requestFactory.setConnectionRequestTimeout(1000);
        return requestFactory;
    }
    
    @Bean
    public RestErrorHandler restErrorHandler(){
    	// The same instance is attached to pooledRestTemplate and decides which HTTP responses
    	// count as errors there.
    	return new RestErrorHandler();
    }

    @Bean
    public ScheduleTimeService scheduleTimeService(){
        return new ScheduleTimeServiceImpl();
    }

    @Bean
    public EventBookingService eventBookingService() {
        return new EventBookingServiceImpl();
    }

    @Bean
    public StaffWorkShiftService staffWorkShiftServiceImpl() { return new StaffWorkShiftServiceImpl(); }

    // Built only when first requested, not at context startup.
    @Bean
    @Lazy
    public CustomerStorageService CustomerStorageService() {
        return new CustomerStorageServiceImpl();
    }
}
