package co.lorvelin.pos.ui.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.biz.CustomerClubService;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.service.PosPropertyService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A shop manager's back-office jobs on a company the program creates, from BOPrimaryStage's start:
 * customers (name check, save, cash top-up, club tier, delete), suppliers, staff behind BO_EDIT_STAFF,
 * and from directly behind their feature gates discount schemes, price books, limited-entry cards and
 * commissions; each first with the mistake its screen checks. Needs Firebird on 127.0.0.1:3050 and a
 * display (Xvfb).
 */
class BackOfficeManagerJobsTest {

    private static TestCompany company;
    private static Stage stage;
    private static Staff admin;

    @BeforeAll
    static void startBackOffice() throws Exception {
        PropertySettings.isJUnitTestMode = true;
        company = new TestCompany("bojobs");
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test of this JVM started JavaFX
        }
        Platform.setImplicitExit(false);
        BOPrimaryStage app = new BOPrimaryStage();
        app.init();
        stage = onFx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
        admin = bean(StaffService.class).getListOfStaffForLogInBackOffice().get(0);
        onFx(() -> {
            bean(PosPropertyService.class).setSignedInBoStaff(admin);
            return null;
        });
    }

    @AfterAll
    static void close() throws Exception {
        try {
            if (stage != null) {
                onFx(() -> {
                    stage.close();
                    return null;
                });
            }
            if (AbstractApplication.context != null) {
                AbstractApplication.context.appContext.close();
                AbstractApplication.context.modelContext.close();
            }
        } finally {
            AbstractApplication.context = null;
            PropertySettings.isJUnitTestMode = false;
            company.close();
        }
    }

    private static <T> T bean(Class<T> type) {
        return AbstractApplication.context.appContext.getBean(type);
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

    /** Waits for the next alert, answers it with OK and returns its message. */
    private static String answerDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            String text = onFx(() -> {
                for (javafx.stage.Window window : new ArrayList<>(javafx.stage.Window.getWindows())) {
                    if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
                        DialogPane pane = (DialogPane) window.getScene().getRoot();
                        Node ok = pane.lookupButton(ButtonType.OK);
                        if (ok != null) {
                            ((Button) ok).fire();
                        } else {
                            ((Stage) window).close();
                        }
                        return pane.getContentText();
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static int count(String sql) throws Exception {
        try (Connection connection = company.connect(); Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private static CustomerClubSetting tier(String name, String topUpThreshold) {
        CustomerClubSetting tier = new CustomerClubSetting();
        tier.setName(name);
        tier.setDiscountPerc(BigDecimal.ZERO);
        tier.setTopUpgradeThreshold(new BigDecimal(topUpThreshold));
        return tier;
    }

    private static String message(String key) {
        return bean(I18NService.class).getMessageForPos(key);
    }

    private static Button toolbarButton(String key) {
        return (Button) stage.getScene().getRoot().lookupAll(".button").stream()
                .filter(n -> n instanceof Button && message(key).equals(((Button) n).getText())).findFirst().get();
    }

    private static AnchorPane workspace() {
        return (AnchorPane) stage.getScene().lookup("#workspacePane");
    }

    private static void type(Node root, String id, String text) {
        ((TextInputControl) root.lookup("#" + id)).setText(text);
    }

    @Test
    void customerNeedsANameThenIsSavedToppedUpAndDeleted() throws Exception {
        CustomerCenterEditorController editor = onFx(() -> {
            toolbarButton("BOMain.Customers").fire();
            InternalWindow window = (InternalWindow) stage.getScene().lookup("#CUSTOMER_SELECT_WINDOW");
            return ((CustomerCenterController) window.getController()).customerEditorController;
        });
        Parent root = editor.rootPane;
        onFx(() -> {
            type(root, "emailTextField", "alice@shop.example");
            editor.ojbectTableButtonPanel.saveButton.fire();
            return null;
        });
        assertEquals(message("key.CustomerEdit.1"), answerDialog());

        onFx(() -> {
            type(root, "nameTextField", "Alice Green");
            editor.ojbectTableButtonPanel.saveButton.fire();
            return null;
        });
        assertEquals(1, count("select count(*) from customer where name = 'Alice Green'"));

        // club tiers (CUSTOMER_CLUB) by top-up: a 10.00 top-up reaches Silver (5) but not Gold (50)
        CustomerLoyaltyService loyalty = bean(CustomerLoyaltyService.class);
        loyalty.saveCustomerClubSetting(tier("Silver", "5"));
        loyalty.saveCustomerClubSetting(tier("Gold", "50"));

        // top-up in the back office, paid in cash
        onFx(() -> {
            type(root, "topupPrepaidBalanceAmountTextField", "10");
            ((Button) root.lookup("#topup-CASH-Btn")).fire();
            return null;
        });
        Thread.sleep(1000);
        assertTrue(onFx(() -> ((Labeled) root.lookup("#accountBalanceLabel")).getText()).contains("10"));
        // the payment re-checks the tier before the top-up is posted: the next check counts it
        long customerId = editor.customerEditing.getCustomerId();
        bean(CustomerClubService.class).validateCustomerClubSetting(customerId);
        assertEquals("Silver", loyalty.getCustomerClubSetting(customerId).getName());

        Platform.runLater(() -> editor.ojbectTableButtonPanel.deleteButton.fire());
        assertEquals(message("AbstractTablePane.Delete"), answerDialog());
        Thread.sleep(500);
        // a customer with a transaction (the top-up) is only marked deleted by the signed-in staff
        assertEquals(1, count("select count(*) from customer where name = 'Alice Green' and deleted_by_staff_id = " + admin.getStaffId()));
    }

    @Test
    void supplierNeedsANameThenIsSaved() throws Exception {
        VendorEditorControllerV2 editor = onFx(() -> {
            toolbarButton("key.supplier").fire();
            VendorTableController c = new VendorTableController(false, workspace());
            FXMLLoader loader = new FXMLLoader(BOPrimaryStageController.class.getResource("VendorTable.fxml"));
            loader.setResources(bean(I18NService.class).getI18NResourceBundlePos());
            loader.setController(c);
            new InternalWindow(message("key.supplier"), workspace()).getContentPane().getChildren().add((Parent) loader.load());
            c.ojbectTableButtonPanel.newButton.fire();
            return c.vendorEditorController;
        });
        Parent root = editor.vendorEditRootPane;
        onFx(() -> {
            type(root, "codeTextField", "V2");
            editor.saveVendor();
            return null;
        });
        assertEquals(message("key.VendorEdit.1"), answerDialog());
        onFx(() -> {
            type(root, "nameTextField", "Acme Wholesale");
            editor.saveVendor();
            return null;
        });
        assertTrue(bean(VendorService.class).getVendors().stream().map(Vendor::getName).anyMatch("Acme Wholesale"::equals));
    }

    @Test
    void discountSchemeBehindItsGateChecksQuantityAndDescriptionThenSaves() throws Exception {
        DiscountTableViewController table = onFx(() -> {
            DiscountTableViewController c = new DiscountTableViewController(workspace());
            FXMLLoader loader = new FXMLLoader(BOPrimaryStageController.class.getResource("DiscountSchemeTableView.fxml"));
            loader.setResources(bean(I18NService.class).getI18NResourceBundlePos());
            loader.setController(c);
            Parent content = loader.load();
            new InternalWindow(message("ui.DiscountScheme"), workspace()).getContentPane().getChildren().add(content);
            c.loadTable();
            c.ojbectTableButtonPanel.newButton.fire();
            return c;
        });
        DiscountSchemeEditController editor = table.discountSchemeEditController;
        Parent root = editor.rootPane;
        onFx(() -> {
            type(root, "offerQuantityTextField", "");
            editor.saveButtonOnAction();
            return null;
        });
        assertEquals(message("Discount.Edit.Exception1"), answerDialog());
        onFx(() -> {
            type(root, "offerQuantityTextField", "2");
            type(root, "descriptionTextField", "");
            editor.saveButtonOnAction();
            return null;
        });
        assertEquals(message("Discount.Edit.Exception2"), answerDialog());
        onFx(() -> {
            type(root, "descriptionTextField", "Two for one");
            editor.saveButtonOnAction();
            return null;
        });
        assertEquals(1, count("select count(*) from discount_scheme where description = 'Two for one'"));
    }

    @Test
    void priceBookBehindItsGateNeedsANameThenIsSaved() throws Exception {
        PriceBookTable table = bean(PriceBookTable.class);
        PriceBookEdit edit = bean(PriceBookEdit.class);
        onFx(() -> {
            new InternalWindow(message("PriceBook"), workspace()).getContentPane().getChildren().add(table);
            table.filterByCritera();
            edit.newButtonAction();
            edit.saveButtonAction();
            return null;
        });
        assertEquals(message("Ex.PriceBook2"), answerDialog());
        onFx(() -> {
            edit.pb.setName("Trade prices");
            edit.saveButtonAction();
            return null;
        });
        assertEquals(1, count("select count(*) from price_book where name = 'Trade prices'"));
    }

    @Test
    void staffScreenIsRefusedWithoutTheRoleThenChecksTheNameAndSavesWithARoleOnTheShop() throws Exception {
        Staff clerk = new Staff();
        clerk.setStaffId(admin.getStaffId() + 1000);
        clerk.setDisplayName("No role");
        onFx(() -> {
            bean(PosPropertyService.class).setSignedInBoStaff(clerk);
            toolbarButton("BOMain.Staff").fire();
            return null;
        });
        assertEquals(message("NoPermissionToTill"), answerDialog());

        StaffTableController staff = bean(StaffTableController.class);
        onFx(() -> {
            bean(PosPropertyService.class).setSignedInBoStaff(admin);
            toolbarButton("BOMain.Staff").fire();
            staff.objectEditButtonPanel.newButton.fire();
            staff.staffTypeCombobox.getSelectionModel().select(0);
            staff.userRoleCombobox.getSelectionModel().select(0);
            staff.objectEditButtonPanel.saveButton.getOnAction().handle(new ActionEvent());
            return null;
        });
        assertEquals(message("Staff.Warning.EnterDisplayName"), answerDialog());
        onFx(() -> {
            staff.displayNameField.setText("Bob Till");
            staff.objectEditButtonPanel.saveButton.getOnAction().handle(new ActionEvent());
            return null;
        });
        assertEquals(1, count("select count(*) from staff s join user_role_clsfn r on r.user_id = s.staff_id"
                + " where s.display_name = 'Bob Till' and r.site_id in (-1, 20)"));
    }

    @Test
    void limitedEntryCardBehindItsGateNeedsAPriceAndAProduct() throws Exception {
        LimitedEntryCardEditController editor = onFx(() -> {
            LimitedEntryCardTableController c = new LimitedEntryCardTableController();
            FXMLLoader loader = new FXMLLoader(BOPrimaryStageController.class.getResource("LimitedEntryCardTable.fxml"));
            loader.setResources(bean(I18NService.class).getI18NResourceBundlePos());
            loader.setController(c);
            new InternalWindow(message("Menu.LimitedEntryCard"), workspace()).getContentPane().getChildren().add((Parent) loader.load());
            c.loadTable();
            c.ojbectTableButtonPanel.newButton.fire();
            return c.limitedEntryCardEditController;
        });
        assertFalse(onFx(() -> {
            editor.nameTextField.setText("Ten swims");
            return editor.saveButtonOnAction();
        }));
        assertEquals(message("LimitedEntryCard.Ex3"), answerDialog());
        assertFalse(onFx(() -> {
            editor.priceTextField.setText("45");
            return editor.saveButtonOnAction();
        }));
        assertEquals(message("LimitedEntryCard.Ex2"), answerDialog());
    }

    @Test
    void commissionBehindItsGateNeedsATriggerAndReward() throws Exception {
        onFx(() -> {
            StaffCommissionTableController c = new StaffCommissionTableController();
            FXMLLoader loader = new FXMLLoader(BOPrimaryStageController.class.getResource("StaffCommisionTable.fxml"));
            loader.setResources(bean(I18NService.class).getI18NResourceBundlePos());
            loader.setController(c);
            new InternalWindow(message("Commission"), workspace()).getContentPane().getChildren().add((Parent) loader.load());
            c.loadTable();
            c.staffCommissionEditController.nameTextField.setText("Weekend bonus");
            c.staffCommissionEditController.saveButtonOnAction();
            return null;
        });
        assertEquals(message("Commission.Ex3"), answerDialog());
    }

    @Test
    void onlyAStaffMemberWithTheRoleMayEditStaff() {
        UserRoleService roles = bean(UserRoleService.class);
        assertTrue(roles.isAllowAccess(admin.getStaffId(), UserRoleDomain.BO_EDIT_STAFF));
        assertFalse(roles.isAllowAccess(admin.getStaffId() + 1000, UserRoleDomain.BO_EDIT_STAFF));
    }
}
