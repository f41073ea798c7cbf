/*
 * Implements the maintenance operations as REST calls through the shared pooled RestTemplate. Each
 * call builds a URI under the maintenance service base URL and fills path variables with the
 * database name and either the license name or the numeric license id. Most methods catch HTTP
 * failures, log them and return a fallback (false, "0.0.0", an empty string or a fixed date), so
 * callers see no exception from the request itself. stampClientVersion and renewFeatures run only
 * when sync to server is enabled, and they send their request on a new thread so the caller never
 * waits. deleteInstruction is the only method that lets request errors reach the caller.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.mapper.FeatureMapper;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.service.fbsync.exception.DatabaseConnectException;
import co.lorvelin.service.systemmaintenance.exception.DatabaseBlockedException;
import co.lorvelin.service.upgrade.SoftwareVersion;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class SystemMaintenanceServiceImpl implements SystemMaintenanceService {

    @Inject
    SystemUpgradeService systemUpgradeService;

    @Inject
    PosConfigService configManagerService;
    
    @Inject
    LicenseService licenseService;
    
    @Inject
    FeatureMapper featureMapper;
    
    @Inject
    FeatureManager featureManager;
    
    private static final Logger logger = LogManager.getLogger(SystemMaintenanceServiceImpl.class);

    /**
     * The pooled template from the Spring configuration, carrying its timeouts, retries and error
     * handler.
     */
    @Resource(name = "pooledRestTemplate")
    RestTemplate template;

    @Override
    public boolean isAllowSync() {
        UriComponentsBuilder b = maintenanceUrlBuilder().path("/isAllowSync/{databaseName}/{licenseName}");
        try {
            // Returning r unboxes it inside the try, so a null body ends in the catch and the
            // method returns false, the same as an HTTP failure.
            Boolean r = template.getForObject(b.build().toUriString(), Boolean.class, RestServiceUtil.getDbNameAndLicenseParam(configManagerService)); 
            return r;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    private static UriComponentsBuilder maintenanceUrlBuilder() {
        return UriComponentsBuilder.fromUriString(ServiceUrlLocator.getMaintainnenceServiceUrl() + "/maintenance/");
    }
    
    @Override
    public SoftwareVersion checkUpgrade() {
        UriComponentsBuilder b = maintenanceUrlBuilder().path("/checkUpgrade/{databaseName}/{licenseName}");
        try {
            String r = null;
            // With no host database name configured, both path variables are sent as "ALL" in
            // place of this installation's values.
            if (StringUtils.isBlank(configManagerService.getPosConfig().license.hostDatabaseName.value)) {
                Map<String, Object> vars = new HashMap<>();
                vars.put("databaseName", "ALL");
                vars.put("licenseName", "ALL");
                r = template.getForObject(b.build().toUriString(), String.class, vars);
            } else  {
                r = template.getForObject(b.build().toUriString(), String.class, RestServiceUtil.getDbNameAndLicenseParam(configManagerService));
            }
            // A blank body or any exception gives version "0.0.0" rather than null.
            if (StringUtils.isNotBlank(r)) {
                return new SoftwareVersion(r);
            } else {
                return new SoftwareVersion("0.0.0");
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return new SoftwareVersion("0.0.0");
        }
    }

    @Override
    public boolean stampInstruction(String instruction, String param) throws SQLException, DatabaseConnectException {
        String licenseName = configManagerService.getPosConfig().license.hostDatabaseName.value;
        // Without a host database name no request is made and the method reports success.
        if (StringUtils.isNotBlank(licenseName)) {
            UriComponentsBuilder b = maintenanceUrlBuilder().path("/instruction/{databaseName}/{licenseName}/{instruction}")
                    .queryParam("param", param);
            Map<String, Object> dbNameAndLicenseParam = RestServiceUtil.getDbNameAndLicenseParam(configManagerService);
            // The instruction is added to the same map that holds the database and license values,
            // filling the third path variable, while param goes in the query string.
            dbNameAndLicenseParam.put("instruction", instruction);
            try {
                template.postForObject(b.build().toUriString(), null, Boolean.class, dbNameAndLicenseParam);
                return true;
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void stampClientVersion() {
        if(configManagerService.isSyncToServer()){
    		// The request runs on a new, unmanaged thread, so this method returns before the
    		// server is contacted and failures are only logged.
    		new Thread( ()->{
    	        Map<String, Object> dbNameAndLicenseParam = RestServiceUtil.getDbNameAndLicenseParam(configManagerService);
    	        UriComponentsBuilder b = maintenanceUrlBuilder().path("/stampClientVersion/{databaseName}/{licenseName}")
    	                .queryParam("version", systemUpgradeService.getSoftwareVersion().toString());
    	        try {
    	            template.postForObject(b.build().toUriString(), "", String.class, dbNameAndLicenseParam);
    	        } catch (Exception e) {
    	            logger.error(e.getMessage(), e);
    	        }
    		}).start();
        }
    }
    
    @Override
    public String getSoftwareLicense() throws DatabaseBlockedException, DatabaseConnectException {
        String licenseName = configManagerService.getPosConfig().license.hostDatabaseName.value;
        
        // getPosLicenseId is called outside the try, so its exceptions reach the caller; only a
        // failed HTTP call falls back to an empty string.
        Map<String, Object> dbNameAndLicenseParam = RestServiceUtil.getDbNameAndLicenseParam(licenseName, licenseService.getPosLicenseId().intValue());
        UriComponentsBuilder b = maintenanceUrlBuilder().path("/softwareLicense/{databaseName}/{licenseId}");
        try {
            return template.getForObject(b.build().toUriString(), String.class, dbNameAndLicenseParam);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } 
        return "";
    }

    @Override
    public String stampSoftwareLicense(String licenseKey) throws DatabaseConnectException {
        String licenseName = configManagerService.getPosConfig().license.hostDatabaseName.value;
        
        Map<String, Object> dbNameAndLicenseParam = RestServiceUtil.getDbNameAndLicenseParam(licenseName, licenseService.getPosLicenseId().intValue());
        UriComponentsBuilder b = maintenanceUrlBuilder().path("/softwareLicense/{databaseName}/{licenseId}");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
        // The license key is sent as the raw text/plain body and posted to the same path that
        // getSoftwareLicense reads.
        HttpEntity<String> request = new HttpEntity<String>(licenseKey, headers);
        try {
            return template.postForObject(b.build().toUriString(), request, String.class, dbNameAndLicenseParam);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } 
        
        return "";
    }
    
    @Override
    public void deleteInstruction(String instruction) throws Exception {
        // No blank-license check and no catch here, unlike stampInstruction: any request failure
        // propagates to the caller.
        UriComponentsBuilder b = maintenanceUrlBuilder().path("/instruction/{databaseName}/{licenseName}/{instruction}");
        Map<String, Object> params = RestServiceUtil.getDbNameAndLicenseParam(configManagerService);
        params.put("instruction", instruction);
        template.delete(b.build().toUriString(), params);
    }
    
    @Override
    public LocalDate getActivateTo() throws DatabaseConnectException {
        UriComponentsBuilder b = maintenanceUrlBuilder().path("/activateTo/{databaseName}/{licenseId}");
        // The server must answer with eight digits for year, month and day; an unparsable body or
        // any request error returns the fixed fallback date.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");

        try {
            String dateString = template.getForObject(b.build().toUriString(), String.class, RestServiceUtil.getDbNameAndLicenseParam(configManagerService.getPosConfig().license.hostDatabaseName.value, licenseService.getPosLicenseId().intValue()));
            return LocalDate.parse(dateString, formatter);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return LocalDate.parse("20300101", formatter);
        }
    }
    
    @Override
    public void renewFeatures() {
    	if(configManagerService.isSyncToServer()){
    		new Thread( ()->{
        		// This URL starts from the bare service base URL, without the "/maintenance/"
        		// segment the other calls add.
        		UriComponentsBuilder b = UriComponentsBuilder.fromUriString(ServiceUrlLocator.getMaintainnenceServiceUrl()).path("/feature/{databaseName}/{licenseId}");
        		
                try {
                    // The anonymous subclass keeps the List<Integer> element type available at
                    // runtime, so the JSON body is converted into a list of integers.
                    ParameterizedTypeReference<List<Integer>> typeRef = new ParameterizedTypeReference<List<Integer>>() {};
                    ResponseEntity<List<Integer>> result = template.exchange(b.build().toUriString(), HttpMethod.GET, null, typeRef, RestServiceUtil.getDbNameAndLicenseParam(configManagerService.getPosConfig().license.hostDatabaseName.value, licenseService.getPosLicenseId().intValue()));
                    List<Integer> featureents = result.getBody();
                    // Features are updated only on success; on failure the current features stay
                    // as they are.
                    featureManager.updateFeatures(featureents);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
    		}).start();
    	}
    }

}
