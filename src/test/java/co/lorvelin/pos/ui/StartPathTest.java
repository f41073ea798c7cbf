/*
 * Tests the loader program's start on a newly created company whose default-open setting is
 * LOADER. The tests run in a fixed order because the second one compares against the context the
 * first one built. The first test runs init() on the test thread and start() on the FX thread
 * through onFx. It then presses the open-till button and opens a back office stage through
 * UiControlService. The second test empties the licence table, so the licence check throws and
 * init() leaves AbstractApplication.context as it was.
 */
package co.lorvelin.pos.ui;

import static co.lorvelin.pos.ui.FxJobSupport.company;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.service.LicenseNotFoundException;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.control.decorateddialog.UndecoratorScene;
import co.lorvelin.pos.ui.service.UiControlService;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;

import javafx.scene.control.Button;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The start of the programs on a company the program creates: the loader's init/start as JavaFX runs
 * them, its buttons opening the till and the back office, and the licence-missing path. Needs Firebird on
 * 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class StartPathTest {

    @BeforeAll
    static void createCompany() throws Exception {
        // The callback sets the company's default-open setting to the loader before the company is
        // used; the first test's start depends on it.
        FxJobSupport.newCompany("start", config -> config.uiPreferences.defaultOpen.value = PosConfig.DefaultOpen.LOADER.toString());
    }

    @AfterAll
    static void close() throws Exception {
        FxJobSupport.closeDown();
    }

    /**
     * Reads AbstractApplication's private preloadException field by reflection, because the test
     * has no other way to see whether init() recorded a preload failure.
     */
    private static Object preloadException(AbstractApplication app) throws Exception {
        Field field = AbstractApplication.class.getDeclaredField("preloadException");
        field.setAccessible(true);
        return field.get(app);
    }

    @Test
    @Order(1)
    void loaderStartsAndItsButtonsOpenTheTillAndTheBackOffice() throws Exception {
        PosLoaderPrimaryStage app = new PosLoaderPrimaryStage();
        app.init();
        // start() shows an alert and exits the JVM on a preload failure: stop here instead
        assertNull(preloadException(app));
        // A non-null model context shows that init() went through the preload, not the licence
        // path that the second test takes.
        assertNotNull(AbstractApplication.context.modelContext);

        // start() must run on the FX application thread, so the stage is created and started
        // inside onFx, which hands it back to the test thread.
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
        // The UI service comes from the Spring context that init() built, so it is the same
        // instance that start() used.
        UiControlService ui = AbstractApplication.context.appContext.getBean(UiControlService.class);
        onFx(() -> {
            assertTrue(stage.isShowing());
            assertTrue(stage.getScene() instanceof UndecoratorScene);
            ((Button) stage.getScene().lookup("#openTillRadioButton")).fire();
            return null;
        });
        // These checks run in a later FX job than the button press. The till is expected to reuse
        // the loader's stage, so getTillStage returns the very same object.
        onFx(() -> {
            assertSame(stage, ui.getTillStage());
            assertNotNull(stage.getScene().lookup("#headerFuncButtonPane"));

            Stage bo = new Stage();
            // The back office is opened on a fresh stage through the service, and the service then
            // reports that stage as its back office stage.
            ui.openBoStage(bo);
            assertSame(bo, ui.getBoStage());
            assertTrue(bo.isShowing());
            bo.close();
            stage.close();
            return null;
        });
    }

    @Test
    @Order(2)
    void anEmptyLicenceTableStopsTheStartBeforeThePreload() throws Exception {
        try (Connection connection = company.connect(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("delete from license");
        }
        // Confirms that the service itself sees no licence before init() runs on the emptied
        // table.
        assertThrows(LicenseNotFoundException.class, PosConfigService::checkLicenseExist);

        // init() takes the licence path: no preload, so no new context replaces the first test's
        Object previous = AbstractApplication.context;
        PosLoaderPrimaryStage app = new PosLoaderPrimaryStage();
        app.init();
        assertSame(previous, AbstractApplication.context);
        assertNull(preloadException(app));
    }
}
