/*
 * Builds query-parameter maps for REST calls, each keyed "databaseName" and, in two of the three
 * methods, a license key as well. The config-based methods read names from the current PosConfig
 * license on every call, so they reflect configuration changes.
 */
package co.lorvelin.pos.service;

import java.util.HashMap;
import java.util.Map;

public class RestServiceUtil {
	
	public static Map<String, Object> getDbNameAndLicenseParam(PosConfigService configService){
		Map<String, Object> queryMap = new HashMap<String, Object>();
		queryMap.put("databaseName", configService.getPosConfig().license.hostDatabaseName.value);
		queryMap.put("licenseName", configService.getPosConfig().license.name.value);
		return queryMap;
	}

    /**
     * Puts an Integer under "licenseId", whereas the config-based overload puts a name under
     * "licenseName", so the two overloads yield different keys.
     */
    public static Map<String, Object> getDbNameAndLicenseParam(String databasename, int licenseId){
    	Map<String, Object> queryMap = new HashMap<String, Object>();
		queryMap.put("databaseName", databasename);
		queryMap.put("licenseId", licenseId);
		return queryMap;
	}
    
    public static Map<String, Object> getDbNameParam(PosConfigService configService){
    	HashMap<String, Object> queryMap = new HashMap<String, Object>();
		queryMap.put("databaseName", configService.getPosConfig().license.hostDatabaseName.value);
		return queryMap;
	}
    
}
