/*
 * Exercises the beauty-salon till's staff rotation queue through its real UI, against a freshly
 * created company and a running till. The test reads the queue from the till controller and clicks
 * a staff box. It then fires a button in the dialog that opens and checks both the queue order and
 * the saved status file. Its steps depend on each other: close, then main job, then off job, all
 * on the same front staff member.
 */
package co.lorvelin.pos.ui.till;

import static co.lorvelin.pos.ui.FxJobSupport.click;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.stage;
import static co.lorvelin.pos.ui.FxJobSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.till.beautysalon.StaffRotateVBox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The beauty-salon till (layout TOUCH with the staff rotation set in the configuration) from
 * TillPrimaryStage's start: the staff rotation queue. Needs Firebird on 127.0.0.1:3050 and a display.
 */
class BeautySalonJobsTest {

    /**
     * The rotation saves its state here. The file is deleted before start and at close, so
     * "nothing saved" only holds when no choice has yet been stored.
     */
    private static final File STATUS = new File("cache/staff-rotate/status.json");

    @BeforeAll
    static void startTill() throws Exception {
        FxJobSupport.newCompany("salon", null);
        Files.deleteIfExists(STATUS.toPath());
        // The callback turns on the Touch layout and staff rotation in the configuration. The test
        // then expects the controller to have built a queue from these settings.
        FxJobSupport.startTill(null, false, () -> {
            PosConfigService config = AbstractApplication.context.modelContext.getBean(PosConfigService.class);
            config.getPosConfig().tillPreferences.display.layout.value = "Touch";
            config.getPosConfig().tillPreferences.display.staffRotate.value = "Y";
        });
    }

    @AfterAll
    static void close() throws Exception {
        FxJobSupport.closeDown(() -> Files.deleteIfExists(STATUS.toPath()));
    }

    /** Clicks the staff's box in the queue and, in the dialog the click opens, the button with this text. */
    private static void choose(StaffRotateVBox queue, int staffId, String button) throws Exception {
        // The queue is read on the FX thread because its children belong to the scene graph. The
        // result is null when no box carries the id.
        Node box = onFx(() -> {
            for (Node n : queue.getChildren()) {
                if (((StaffRotateVBox.StaffVBox) n).getStaff().getStaffId() == staffId) {
                    return n;
                }
            }
            return null;
        });
        click(box);
        // Polls until some showing window other than the main stage holds a button with the given
        // label, then fires the first match. The window list is copied because windows can open or
        // close while the loop runs. On failure, the label is the assertion message.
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

    /**
     * Returns the index in queue order, where 0 is the front, or -1 when the staff member is
     * absent.
     */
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
        // The new company yields two staff. The check polls because the queue may still be
        // filling.
        assertTrue(waitFor(() -> queue.getChildren().size() == 2), () -> "Admin and Mia queue: " + queue.getChildren().size());
        int first = onFx(() -> ((StaffRotateVBox.StaffVBox) queue.getChildren().get(0)).getStaff().getStaffId());

        // closing the choice leaves the queue and the saved state as they were
        choose(queue, first, message("key.close"));
        assertEquals(0, position(queue, first));
        assertTrue(!STATUS.exists(), "nothing saved");

        // With only two staff, moving from index 0 to index 1 puts the busy staff member at the
        // back. The saved file then records MAJOR_JOB.
        choose(queue, first, message("MainJob"));
        assertTrue(waitFor(() -> ((StaffRotateVBox.StaffVBox) queue.getChildren().get(1)).getStaff().getStaffId() == first),
                "the busy staff goes behind the free one");
        assertTrue(new String(Files.readAllBytes(STATUS.toPath()), StandardCharsets.UTF_8).contains("MAJOR_JOB"));

        // Ending the job leaves this staff member at index 1 with one main job counted and no
        // pending action.
        choose(queue, first, message("OffJob"));
        assertTrue(waitFor(() -> ((StaffRotateVBox.StaffVBox) queue.getChildren().get(1)).getMainJobCount() == 1
                && ((StaffRotateVBox.StaffVBox) queue.getChildren().get(1)).getAction() == null), "one main job done");
    }
}
