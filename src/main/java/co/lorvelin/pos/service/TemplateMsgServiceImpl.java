/*
 * Fetches two SMS permission flags once from the SMS service at startup and serves them from
 * memory. Both start false, and the getters return false until the background request sets them,
 * or for good if it fails.
 */
package co.lorvelin.pos.service;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class TemplateMsgServiceImpl implements TemplateMsgService {
	private static final Logger logger = LogManager
			.getLogger(TemplateMsgServiceImpl.class);
	/**
	 * volatile so values written by the background thread are seen by callers of the getters.
	 */
	private volatile boolean allowSendSmsMsg = false;
	private volatile boolean allowSendSmsPromotionMsg = false;

	@Inject
	PosConfigService posConfigService;
	@Resource(name = "pooledRestTemplate")
	RestTemplate template;
	
	/**
	 * Runs both HTTP calls on a new thread so bean creation does not wait on the network; the
	 * getters give no sign of whether the thread has finished.
	 */
	@NotExecuteByService
	@PostConstruct
	private void postConstruct()
	{
		//call in other thread to prevent blocking invocation
		Thread t =new Thread(new Runnable(){
			@Override
			public void run() {
				try
				{
					logger.info("10");
					String url = ServiceUrlLocator.getSmsServiceUrl() + "/sms/order/enable/";
					UriComponentsBuilder urlBuilder = UriComponentsBuilder.fromUriString(url).path("{databaseName}");
					// The {databaseName} placeholder is expanded from
					// RestServiceUtil.getDbNameParam; a null body leaves the order flag false.
					ResponseEntity<Boolean> response = template.getForEntity(urlBuilder.build().toString(), Boolean.class, RestServiceUtil.getDbNameParam(posConfigService));
					Boolean isEnabled = response.getBody();
					if (isEnabled != null)
						allowSendSmsMsg = isEnabled;

					logger.info("20");
					url = ServiceUrlLocator.getSmsServiceUrl() + "/sms/promotion/enable/";
					urlBuilder = UriComponentsBuilder.fromUriString(url).path("{databaseName}");
					logger.info("30");
					response = template.getForEntity(urlBuilder.build().toString(), Boolean.class, RestServiceUtil.getDbNameParam(posConfigService));
					isEnabled = response.getBody();
					// A null promotion answer leaves that flag false; an exception in the first
					// call skips the second call entirely.
					if (isEnabled == null)
						return;
					allowSendSmsPromotionMsg = isEnabled;					
				}
				catch(Exception e)
				{
					logger.error(e.getMessage(), e);
				}
			}
		});
		t.start();
	}
	
	
	
	@Override
	public boolean isAllowSendSmsMsg() {
		return allowSendSmsMsg;
	}
	
	@Override
	public boolean isAllowSendSmsPromotionMsg() {
		return allowSendSmsPromotionMsg;
	}
}
