/*
 * Sends a customer to the remote ESB customer endpoint when server sync is turned on in the POS
 * configuration. The customer is mapped to a remote entity and posted with an authentication
 * header. The request goes to a path whose dbName segment comes from the license's host database
 * name, with allowSync=false added as a query parameter. Failures from the mapping step onward are
 * logged and swallowed, so the caller gets no exception from the post.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.service.util.RestErrorHandler;

import com.dravetro.daoesbentitymapper.CustomerEsbDaoEntityMapper;
import com.dravetro.service.customer.entity.CustomerEntity;
import com.dravetro.service.utils.ApiTokenService;
import com.dravetro.service.utils.ServiceType;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class EsbServiceImpl implements EsbService {

    @Inject
    RestTemplate template;

    @Inject
    ApiTokenService apiTokenService;

    @Inject
    PosConfigService posConfigService;

    private final static Logger logger = LogManager.getLogger(EsbServiceImpl.class);

    @Override
    public void createCustomer(Customer customer) {
        // When sync is off, nothing is sent and no error is raised.
        if (posConfigService.isSyncToServer()) {
            String path = "/{dbName}/customer";
            RestErrorHandler errorHandler = new RestErrorHandler();
            // This sets the handler on the injected RestTemplate itself, so it stays in place for
            // later calls made through the same instance.
            template.setErrorHandler(errorHandler);
            UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(ServiceUrlLocator.getEsbServiceUrl())
                    .path(path).queryParam("allowSync", false);
            try {
                CustomerEntity entity = CustomerEsbDaoEntityMapper.INSTANCE.toEsbEntity(customer);
                HttpHeaders types = apiTokenService.getAuthenticationHeader(ServiceUrlLocator.getEsbBaseServiceUrl(), ServiceType.ESB);
                HttpEntity<Object> httpEntity = new HttpEntity<Object>(entity, types);
                String dbName = posConfigService.getPosConfig().license.hostDatabaseName.value;
                Map<String, String> uriVariables = new HashMap<String, String>();
                uriVariables.put("dbName", dbName);
                template.postForEntity(builder.build().toUriString(), httpEntity, String.class, uriVariables);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }
}
