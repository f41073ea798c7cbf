package co.lorvelin.pos.ui.till;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.till.beautysalon.StaffRotateVBox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The beauty-salon till (layout TOUCH with the staff rotation set in the configuration) from
 * TillPrimaryStage's start: the staff rotation queue. Needs Firebird on 127.0.0.1:3050 and a display.
 */
class BeautySalonJobsTest {

    private static final File STATUS = new File("cache/staff-rotate/status.json");
    private static TestCompany company;
    private static Stage stage;
    private static Staff mia;

    @BeforeAll
    static void startTill() throws Exception {
        PropertySettings.isJUnitTestMode = true;
        company = new TestCompany("salon");
        Files.deleteIfExists(STATUS.toPath());
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test of this JVM started JavaFX
        }
        Platform.setImplicitExit(false);
        TillPrimaryStage app = new TillPrimaryStage();
        app.init();
        PosConfigService config = AbstractApplication.context.modelContext.getBean(PosConfigService.class);
        config.getPosConfig().tillPreferences.display.layout.value = "Touch";
        config.getPosConfig().tillPreferences.display.staffRotate.value = "Y";
        mia = new Staff();
        mia.setDisplayName("Mia");
        mia.setUserName("mia");
        AbstractApplication.context.modelContext.getBean(StaffService.class).save(mia);
        try (Connection connection = company.connect(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("insert into USER_ROLE_CLSFN (USER_ROLE_CLSFN_ID, USER_ID, USER_ROLE_CLASS_ID, SITE_ID)"
                    + " select next value for USER_ROLE_CLSFN_ID, " + mia.getStaffId() + ", USER_ROLE_CLASS_ID, SITE_ID from USER_ROLE_CLSFN where USER_ID = 1");
        }
        stage = onFx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
    }

    @AfterAll
    static void close() throws Exception {
        try {
            if (stage != null) {
                onFx(() -> {
                    for (Window window : new ArrayList<>(Window.getWindows())) {
                        if (window instanceof Stage) {
                            ((Stage) window).close();
                        }
                    }
                    return null;
                });
            }
            if (AbstractApplication.context != null) {
                AbstractApplication.context.appContext.close();
                AbstractApplication.context.modelContext.close();
            }
        } finally {
            AbstractApplication.context = null;
            company.close();
            Files.deleteIfExists(STATUS.toPath());
        }
    }

    private static <T> T onFx(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(120, TimeUnit.SECONDS);
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (onFx(condition)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static String message(String key) {
        return AbstractApplication.context.appContext.getBean(I18NService.class).getMessageForPos(key);
    }

    /** Clicks the staff's box in the queue and, in the dialog the click opens, the button with this text. */
    private static void choose(StaffRotateVBox queue, int staffId, String button) throws Exception {
        Node box = onFx(() -> {
            for (Node n : queue.getChildren()) {
                if (((StaffRotateVBox.StaffVBox) n).getStaff().getStaffId() == staffId) {
                    return n;
                }
            }
            return null;
        });
        Platform.runLater(() -> Event.fireEvent(box, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, true, null)));
        assertTrue(waitFor(() -> {
            for (Window window : new ArrayList<>(Window.getWindows())) {
                if (window != stage && window.isShowing() && window.getScene() != null) {
                    for (Node b : window.getScene().getRoot().lookupAll(".button")) {
                        if (button.equals(((Button) b).getText())) {
                            ((Button) b).fire();
                            return true;
                        }
                    }
                }
            }
            return false;
        }), button);
    }

    private static int position(StaffRotateVBox queue, int staffId) throws Exception {
        return onFx(() -> {
            for (int i = 0; i < queue.getChildren().size(); i++) {
                if (((StaffRotateVBox.StaffVBox) queue.getChildren().get(i)).getStaff().getStaffId() == staffId) {
                    return i;
                }
            }
            return -1;
        });
    }

    @Test
    void staffTakeAMainJobGoToTheBackOfTheQueueAndCountItWhenBack() throws Exception {
        StaffRotateVBox queue = ((TillPrimaryStageBeautySalonController) AbstractApplication.context.appContext
                .getBean(AbstractTillPrimaryStage.class)).staffRotateVBox;
        assertNotNull(queue, "the rotation shows on the TOUCH layout");
        assertTrue(waitFor(() -> queue.getChildren().size() == 2), () -> "Admin and Mia queue: " + queue.getChildren().size());
        int first = onFx(() -> ((StaffRotateVBox.StaffVBox) queue.getChildren().get(0)).getStaff().getStaffId());

        // closing the choice leaves the queue and the saved state as they were
        choose(queue, first, message("key.close"));
        assertEquals(0, position(queue, first));
        assertTrue(!STATUS.exists(), "nothing saved");

        choose(queue, first, message("MainJob"));
        assertTrue(waitFor(() -> ((StaffRotateVBox.StaffVBox) queue.getChildren().get(1)).getStaff().getStaffId() == first),
                "the busy staff goes behind the free one");
        assertTrue(new String(Files.readAllBytes(STATUS.toPath()), StandardCharsets.UTF_8).contains("MAJOR_JOB"));

        choose(queue, first, message("OffJob"));
        assertTrue(waitFor(() -> ((StaffRotateVBox.StaffVBox) queue.getChildren().get(1)).getMainJobCount() == 1
                && ((StaffRotateVBox.StaffVBox) queue.getChildren().get(1)).getAction() == null), "one main job done");
    }
}
