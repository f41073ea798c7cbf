/*
 * Drives real sync runs of two till companies that share one host database name, against the
 * shared ServiceStub HTTP server. live() turns a fresh company into a LIVE till by renaming its
 * licence row and writing a matching config file before the application context is used. sync()
 * starts a run and polls until the service has stopped and a closing message has arrived. The
 * first test checks that a row uploaded by one till reaches another till's database. The second
 * uses the stub's control endpoint and a version probe to make runs end early without uploading.
 */
package co.lorvelin.pos.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.stubs.ServiceStub;
import co.lorvelin.utils.XmlUtil;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/** Two tills of one host database syncing through FbSyncServiceImpl and the sync stand-in. */
class FbSyncServiceImplTest {

    /**
     * Both tills use this name, so the rows one till uploads are the rows the other downloads.
     */
    static final String HOST_DB = "SYNCDB";
    static ServiceStub stub;

    @BeforeAll
    static void start() throws Exception {
        // One ServiceStub serves the class, and its request log also holds calls made by other
        // tests. The checks below therefore look for a matching entry or compare counts, rather
        // than expecting an exact list.
        stub = ServiceStub.shared();
    }

    /** The company as a LIVE till of HOST_DB under the given licence name. */
    static TestCompany live(String licence) throws Exception {
        TestCompany company = new TestCompany("sync");
        // Renames the LICENSE row only when its name differs, and requires exactly one row to
        // change, so the database and the config written below carry the same licence name.
        if (!licence.equals(company.posConfig.license.name.value)) {
            try (Connection c = company.connect();
                    PreparedStatement ps = c.prepareStatement("update LICENSE set LICENSE_NAME = ? where LICENSE_NAME = ?")) {
                ps.setString(1, licence);
                ps.setString(2, company.posConfig.license.name.value);
                assertEquals(1, ps.executeUpdate());
            }
        }
        company.posConfig.license.name.value = licence;
        company.posConfig.license.hostDatabaseName.value = HOST_DB;
        company.posConfig.dataSource.type.value = "LIVE";
        // Writes the config to PosConfigService.CONFIG_FILE_NAME relative to the working
        // directory, so each live() call overwrites the previous till's file; context() is only
        // called after both the row and the file hold the new values.
        XmlUtil.serialize(company.posConfig, new File(PosConfigService.CONFIG_FILE_NAME));
        company.context();
        return company;
    }

    /** Runs a sync as the sync console does and returns its messages once it has ended. */
    static List<String> sync(TestCompany company) throws Exception {
        ApplicationContext context = company.context();
        I18NService i18n = context.getBean(I18NService.class);
        FbSyncService sync = context.getBean(FbSyncService.class);
        // A copy-on-write list is used because the listener appends while the poll below streams
        // over the same list.
        List<String> messages = new CopyOnWriteArrayList<>();
        sync.addMessageListner(messages::add);
        // Message keys that close a run, whether it succeeded or failed; the poll compares their
        // localized text, not the keys themselves.
        List<String> ends = List.of("SyncMsg7", "SyncEx1", "SyncEx3", "SyncEx4", "SyncEx6", "SyncMsg0");
        sync.sync();
        // Polls every 50 ms for at most 1200 rounds, about 60 seconds. A run counts as ended only
        // when isRunning is false and some message ends with a closing text followed by a newline.
        for (int i = 0; i < 1200; i++) {
            if (!sync.isRunning() && ends.stream().anyMatch(k -> messages.stream().anyMatch(m -> m.endsWith(i18n.getMessageForPos(k) + "\n")))) {
                return messages;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("sync did not end: " + messages);
    }

    /**
     * Looks up the localized text for a key, so assertions match whatever language the context
     * uses.
     */
    static String message(TestCompany company, String key) {
        return company.context().getBean(I18NService.class).getMessageForPos(key);
    }

    /**
     * sync only returns a list that already holds a closing message, so get(size − 1) never meets
     * an empty list here.
     */
    static boolean ended(List<String> messages, String message) {
        return messages.get(messages.size() - 1).endsWith(message + "\n");
    }

    /**
     * Reads the row straight over JDBC, outside the application context, and returns null when the
     * id is absent.
     */
    static String description(TestCompany company, int domainDataId) throws Exception {
        try (Connection c = company.connect();
                PreparedStatement ps = c.prepareStatement("select DOMAIN_DESCRIPTION from DOMAIN_DATA where DOMAIN_DATA_ID = ?")) {
            ps.setInt(1, domainDataId);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    static int newRegion(TestCompany company, String name) {
        DomainData region = new DomainData();
        region.setDomainTypeId(DomainDataService.SITE_REGION_TYPE);
        region.setDomainDescription(name);
        // save fills in the new row's id, which the tests then use to look for the same region in
        // the other till's database.
        company.context().getBean(DomainDataService.class).save(Collections.singletonList(region));
        return region.getDomainDataId();
    }

    @Test
    void rowUploadedByOneTillIsDownloadedIntoAnother() throws Exception {
        int id;
        try (TestCompany tillT = live("Till T")) {
            id = newRegion(tillT, "Uploaded North");
            List<String> messages = sync(tillT);
            assertTrue(ended(messages, message(tillT, "SyncMsg7")), messages.toString());
            // The till name is URL-encoded in the upload path, so its space appears as %20.
            assertTrue(stub.requests().stream().anyMatch(r -> r.startsWith("POST /data-sync-1.0.3/service/rest/fbsync/upload/" + HOST_DB + "/Till%20T")),
                    stub.requests().toString());
        }
        // Till T is closed before Till U starts. U's fresh database must lack the region until U's
        // own sync downloads it.
        try (TestCompany tillU = live("Till U")) {
            assertEquals(null, description(tillU, id));
            List<String> messages = sync(tillU);
            assertTrue(ended(messages, message(tillU, "SyncMsg7")), messages.toString());
            assertEquals("Uploaded North", description(tillU, id));
        }
    }

    @Test
    void blockedAndOutOfSyncAnswersStopTheSync() throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        String base = "http://127.0.0.1:" + stub.port();
        String uploads = "POST /data-sync-1.0.3/service/rest/fbsync/upload/";
        List<Object> outOfSync = new CopyOnWriteArrayList<>();
        try (TestCompany tillR = live("Till R")) {
            tillR.context().getBean(NotificationService.class).addListner(NotificationEventType.DATABSE_OUT_OF_SYNC,
                    (NotificationEventHandler<Object>) (type, data) -> outOfSync.add(data));
            // Tells the stub to answer as blocked for this host database. The upload count is
            // taken before the run, so the test can prove that no upload follows.
            put(http, base + "/stub/sync/" + HOST_DB, "blocked");
            newRegion(tillR, "Blocked South");
            long uploaded = stub.requests().stream().filter(r -> r.startsWith(uploads)).count();
            List<String> messages = sync(tillR);
            assertTrue(ended(messages, message(tillR, "SyncEx1")), messages.toString());
            assertTrue(outOfSync.isEmpty());

            // The host saw a newer database for this till than the one it now syncs: out of sync.
            put(http, base + "/stub/sync/" + HOST_DB, "open");
            // Stamps 999999 on the host as Till R's client version, so that the till's own
            // database is older than the one the host has recorded.
            http.send(HttpRequest.newBuilder(URI.create(base + "/data-sync-1.0.3/service/rest/fbsync/downloadPrep/" + HOST_DB
                    + "/Till%20R?clientDbVersion=999999")).build(), HttpResponse.BodyHandlers.ofString());
            messages = sync(tillR);
            assertTrue(ended(messages, message(tillR, "SyncEx1")), messages.toString());
            // The out-of-sync answer must raise exactly one DATABSE_OUT_OF_SYNC notification,
            // while the blocked run raised none.
            assertEquals(1, outOfSync.size());
            assertTrue(String.valueOf(outOfSync.get(0)).contains("out of sync"), outOfSync.toString());
            // Neither of the two stopped runs may have added an upload request.
            assertEquals(uploaded, stub.requests().stream().filter(r -> r.startsWith(uploads)).count());
        } finally {
            // Reopens the host database even when an assertion has failed, because other tests
            // share the stub.
            put(http, base + "/stub/sync/" + HOST_DB, "open");
        }
    }

    /**
     * The response body is read and dropped, and its status is not checked.
     */
    static void put(HttpClient http, String url, String body) throws Exception {
        http.send(HttpRequest.newBuilder(URI.create(url)).PUT(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }
}
