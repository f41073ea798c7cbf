/*
 * Computes base URLs for the remote services. Each getter picks a test or production URL through
 * isTestMode, and most then pass it through atServiceHost, which swaps scheme and host when the
 * pos.service.host system property is set. The URL constants are built once at class
 * initialization from BASE_SERVER_DOMAIN and PORT.
 */
package co.lorvelin.pos.service;

import java.io.File;

public class ServiceUrlLocator {

	/**
	 * Not final, but the static URLs below read it only once at class initialization; a later
	 * change reaches only getBaseServerUrl and getUpgradeFileUrl, which concatenate PORT at call
	 * time.
	 */
	public static String PORT = ":1234";  
	public static final String BASE_SERVER_DOMAIN = "service" + ".vendor.example";   
   
 private static final String syncServiceUrl = "http://" + BASE_SERVER_DOMAIN + PORT + "/data-sync-1.0.3/service/rest";  
 private static final String maintenanceServiceUrl = "http://" + BASE_SERVER_DOMAIN + PORT + "/maintainance-1.0.1/service/rest";    
 private static final String peripheralServiceUrl = "http://" + BASE_SERVER_DOMAIN + PORT + "/peripheral-1.0.0/service/rest";   
 private static final String esbBaseUrl = "http://" + BASE_SERVER_DOMAIN + PORT + "/esb-1.0.7";
 private static final String esbServiceUrl = esbBaseUrl+ "/service/rest";
 
 public static final String TEST_SYNC_SERVICE_ADDRESS = "http://localhost:8080/service/rest";
 /**
  * atServiceHost runs during class initialization here, so pos.service.host must already be set
  * when this class loads to affect this value.
  */
 public static final String BASE_IMAGE_SERVER_DOMAIN = atServiceHost("http://images.vendor.example" + PORT + "/images/");
 private static final String maintenanceServiceTestUrl = "http://" + BASE_SERVER_DOMAIN + PORT + "/maintainance-1.0.1/service/rest";    
 private static final String peripheralServiceTestUrl = "http://" + BASE_SERVER_DOMAIN + PORT + "/peripheral-1.0.0/service/rest";     
 private static final String channelServiceUrl = "http://" + BASE_SERVER_DOMAIN + PORT + "/channel_service/service/rest";
 private static final String testChannelServiceUrl = "http://" + BASE_SERVER_DOMAIN + PORT + "/test_channel_service/service/rest";

 public static String getBaseServerUrl() {
    return atServiceHost("http://" + BASE_SERVER_DOMAIN + PORT);
  }
   
  public static String getUpgradeFileUrl() {
    return getBaseServerUrl() + "/client_update/";  
  }

  public static String getSyncServiceUrl() {
    boolean testMode = isTestMode();
    return atServiceHost(testMode ? TEST_SYNC_SERVICE_ADDRESS : syncServiceUrl);
  }  
   
  public static String getMaintainnenceServiceUrl() {
	boolean testMode = isTestMode();
    return atServiceHost(testMode ? maintenanceServiceTestUrl : maintenanceServiceUrl);  
  }

  public static String getPeripheralServiceUrl() {
    boolean testMode = isTestMode();  
    return atServiceHost(testMode ? peripheralServiceTestUrl : peripheralServiceUrl);
  }

  public static String getEsbBaseServiceUrl() {
    boolean testMode = isTestMode();
    // In test mode the ESB base is a fixed local address with no path, while getEsbServiceUrl
    // reuses TEST_SYNC_SERVICE_ADDRESS.
    return atServiceHost(testMode ? "http://localhost:8080" : esbBaseUrl);
  }   
   
  public static String getEsbServiceUrl() {
    boolean testMode = isTestMode();
    return atServiceHost(testMode ? TEST_SYNC_SERVICE_ADDRESS : esbServiceUrl);
  }  

  public static String getChannelServiceUrl() {
	boolean testMode = isTestMode();
	return atServiceHost(testMode ? testChannelServiceUrl : channelServiceUrl);
  }
  
  /**
   * Unlike the other getters, this result is not passed through atServiceHost, so the
   * pos.service.host override does not apply to it.
   */
  public static String getHospitalityTableUrl() {
	boolean testMode  = isTestMode(); 
	return testMode ? "http://localhost:4200/order" : "http://app.vendor.example:2234/hospitality-1.0.0";   
  }  
  
  // With -Dpos.service.host=<host:port> every service is reached at that address instead (the stand-ins)
  public static String atServiceHost(String url) {
	String host = System.getProperty("pos.service.host");
	return host == null ? url : url.replaceFirst("^https?://[^/]+", "http://" + host);
  }

  public static boolean isTestMode() {
	// Running from a development workspace counts as test mode
	File fileMode = new File("a");
	// The relative file resolves against the working directory and no file is created, so the
	// result depends only on whether the current directory path contains "workspace", ignoring
	// case.
	boolean testMode = fileMode.getAbsolutePath().toLowerCase().contains("workspace"); 
	if (testMode) {
	  return true;  
	}
	return false;  
  }

  public static String getWechatServiceUrl() {
	boolean testMode = isTestMode();  
	return atServiceHost(testMode ? "https://wechat.vendor.example/wechat-subscription-1.0.2/rest" : "https://wechat.vendor.example/wechat-subscription-1.0.2/rest");
  }
  
  public static String getSmsBaseServiceUrl() {
	boolean testMode = isTestMode();  
	return atServiceHost(testMode ? "http://localhost:8085" : "https://wechat.vendor.example/retail-sms-1.0.0");
  }
  
  public static String getSmsServiceUrl() {
	boolean testMode = isTestMode();  
	return atServiceHost(testMode ? "http://localhost:8085/rest" : "https://wechat.vendor.example/retail-sms-1.0.0/rest");  
  }


}
