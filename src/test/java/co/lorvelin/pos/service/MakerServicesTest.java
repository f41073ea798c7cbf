/*
 * Calls the ESB, token and maintenance clients directly, filling their fields by hand rather than
 * through a Spring context. Their collaborators are dynamic proxies built by fake(). HTTP goes to
 * the shared ServiceStub, except in the token test, which uses a small local HttpServer whose
 * answer changes after the first call. Each test then checks what the stub received or what the
 * fakes were asked to do.
 */
package co.lorvelin.pos.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.stubs.ServiceStub;

import com.dravetro.service.utils.ApiTokenServiceImpl;
import com.dravetro.service.utils.ServiceType;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.lang.reflect.Method;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/** The program's calls to the maker's services, against the service stand-in. */
class MakerServicesTest {

    static ServiceStub stub;

    @BeforeAll
    static void start() throws Exception {
        stub = ServiceStub.shared();
    }

    /**
     * Routes every call on the proxy to answer, together with the Method and its arguments. The
     * arguments array is null for methods without parameters, and a null answer for a method with
     * a primitive return type makes the proxy throw NullPointerException.
     */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, BiFunction<Method, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> answer.apply(m, a));
    }

    static PosConfigService config(String hostDatabaseName) {
        PosConfig config = new PosConfig();
        config.license.hostDatabaseName.value = hostDatabaseName;
        config.license.name.value = "TILL-1";
        // Answers only isSyncToServer and getPosConfig, and every other method returns null. The
        // host database and licence name are set so that request paths can carry them.
        return fake(PosConfigService.class, (m, a) -> m.getName().equals("isSyncToServer") ? (Object) true
                : m.getName().equals("getPosConfig") ? config : null);
    }

    @Test
    void newCustomerIsSentToTheEsbWithAnOAuthToken() throws Exception {
        EsbServiceImpl esb = new EsbServiceImpl();
        esb.template = new RestTemplate();
        ApiTokenServiceImpl tokens = new ApiTokenServiceImpl();
        // postConstruct is called by hand, because no container runs it here.
        tokens.postConstruct();
        esb.apiTokenService = tokens;
        esb.posConfigService = config("ESBDB");
        Customer customer = new Customer();
        customer.setCustomerId(41L);
        customer.setCode("C-41");
        customer.setName("Ann Lee");
        customer.setMobile("0700000041");

        esb.createCustomer(customer);

        // The stub files posted customers under the host database name given to config(), here
        // ESBDB.
        List<JsonNode> kept = stub.kept("ESBDB/customer");
        assertEquals(1, kept.size());
        assertEquals("C-41", kept.get(0).get("code").asText());
        assertEquals("Ann Lee", kept.get(0).get("name").asText());
        assertTrue(stub.requests().contains("POST /esb-1.0.7/oauth/token"), stub.requests().toString());
    }

    @Test
    void aTokenAnswerWithNoBodyIsNotKeptAndTheNextCallGetsAToken() throws Exception {
        AtomicInteger answers = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/token", ex -> {
            // The first request gets an empty body, and every later request gets a token.
            byte[] body = answers.getAndIncrement() == 0 ? new byte[0] : "{\"access_token\":\"T-2\",\"expires_in\":3600}".getBytes();
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // A length of −1 tells HttpServer that no body follows; writing the empty array then
            // sends nothing.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            ApiTokenServiceImpl tokens = new ApiTokenServiceImpl();
            tokens.postConstruct();
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // The empty answer must fail with a reported exception, not a null dereference.
            Exception empty = assertThrows(Exception.class, () -> tokens.getAuthenticationHeader(url, ServiceType.ESB));
            assertFalse(empty instanceof NullPointerException);
            // The second call must ask again and receive T-2, which shows that nothing from the
            // empty answer was kept.
            assertEquals("Bearer T-2", tokens.getAuthenticationHeader(url, ServiceType.ESB).getFirst("Authorization"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void refusedLicenceAndFeatureAnswersLeaveFeaturesAsTheyWere() throws Exception {
        SystemMaintenanceServiceImpl maintenance = new SystemMaintenanceServiceImpl();
        maintenance.template = new RestTemplate();
        maintenance.configManagerService = config("LICDB");
        // Licence id 7 reappears in the feature request path checked below.
        maintenance.licenseService = fake(LicenseService.class, (m, a) -> m.getName().equals("getPosLicenseId") ? 7 : null);
        List<Object> featureUpdates = new ArrayList<>();
        // Records every argument passed to updateFeatures; any other FeatureManager call answers
        // false.
        maintenance.featureManager = fake(FeatureManager.class, (m, a) -> m.getName().equals("updateFeatures") ? featureUpdates.add(a[0]) : false);

        // The stub refuses both licence calls, and the client reports each refusal as an empty
        // string.
        assertEquals("", maintenance.getSoftwareLicense());
        assertEquals("", maintenance.stampSoftwareLicense("{\"mac\":\"00-11-22-33-44-55\"}"));
        maintenance.renewFeatures();

        String featureCall = "GET /maintainance-1.0.1/service/rest/feature/LICDB/7";
        // Polls for up to 100 × 50 ms, about 5 seconds, until the feature request reaches the
        // stub.
        for (int i = 0; i < 100 && !stub.requests().contains(featureCall); i++) {
            Thread.sleep(50);
        }
        assertTrue(stub.requests().contains(featureCall), stub.requests().toString());
        // Waits a further 300 ms so that a late updateFeatures call would have arrived before the
        // list is checked.
        Thread.sleep(300);
        assertTrue(featureUpdates.isEmpty(), "features were replaced by a refused answer");
    }
}
