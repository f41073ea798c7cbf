/*
 * Drives a shop manager's back-office screens end to end on one company created for the whole
 * class, with the back office started before the first test and closed after the last. Most steps
 * run on the FX thread through onFx. Results are read back from the database through count() or a
 * service bean, and modal messages are answered with answerDialog, whose returned text is compared
 * with an I18N message. Screens that wait in showAndWait are opened through Platform.runLater and
 * then polled for, so the test thread is not blocked. The tests share the company and the
 * signed-in admin, so a test that switches the signed-in staff puts admin back before it ends.
 */
package co.lorvelin.pos.ui.bo;

import static co.lorvelin.pos.ui.FxJobSupport.answerDialog;
import static co.lorvelin.pos.ui.FxJobSupport.bean;
import static co.lorvelin.pos.ui.FxJobSupport.click;
import static co.lorvelin.pos.ui.FxJobSupport.company;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.stage;
import static co.lorvelin.pos.ui.FxJobSupport.toolbarButton;
import static co.lorvelin.pos.ui.FxJobSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.biz.CustomerClubService;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.FBBackupService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.bo.configuration.ConfigurationUtilityController;
import co.lorvelin.pos.ui.control.window.CloseIcon;
import co.lorvelin.pos.ui.service.PosPropertyService;

import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.ui.bo.customer.PromoCustomerDetail;
import co.lorvelin.pos.ui.bo.customer.SendPromoMsgController;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Labeled;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.controlsfx.control.CheckComboBox;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * A shop manager's back-office jobs on a company the program creates, from BOPrimaryStage's start:
 * customers (name check, save, cash top-up, club tier, delete), suppliers, staff behind BO_EDIT_STAFF,
 * and from directly behind their feature gates discount schemes, price books, limited-entry cards and
 * commissions; each first with the mistake its screen checks. Needs Firebird on 127.0.0.1:3050 and a
 * display (Xvfb).
 */
class BackOfficeManagerJobsTest {

    /**
     * The staff member that startBackOffice returns. Tests use it to restore the signed-in back
     * office staff and as the expected deleter of a customer.
     */
    private static Staff admin;

    @BeforeAll
    static void startBackOffice() throws Exception {
        // A null callback leaves the new company's configuration at its defaults.
        FxJobSupport.newCompany("bojobs", null);
        // The returned staff is kept for the tests that switch or check the signed-in staff.
        admin = FxJobSupport.startBackOffice(true, null);
    }

    @AfterAll
    static void close() throws Exception {
        FxJobSupport.closeDown();
    }

    /**
     * Runs a query that yields one row and returns its first column as an int. It serves both
     * counts and max() lookups; a max over no rows is SQL NULL, which JDBC getInt reads as 0.
     */
    private static int count(String sql) throws Exception {
        try (Connection connection = company.connect(); Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Builds a club tier with no discount. The threshold string becomes a BigDecimal, so "5" makes
     * a top-up of 5 or more qualify.
     */
    private static CustomerClubSetting tier(String name, String topUpThreshold) {
        CustomerClubSetting tier = new CustomerClubSetting();
        tier.setName(name);
        tier.setDiscountPerc(BigDecimal.ZERO);
        tier.setTopUpgradeThreshold(new BigDecimal(topUpThreshold));
        return tier;
    }

    /**
     * The back office's workspace pane, which the tests give as the parent of the InternalWindows
     * they build themselves.
     */
    private static AnchorPane workspace() {
        return (AnchorPane) stage.getScene().lookup("#workspacePane");
    }

    /**
     * Looks a node up by fx:id with a leading '#'. A missing id or a node that is not a text input
     * makes the cast or the call throw.
     */
    private static void type(Node root, String id, String text) {
        ((TextInputControl) root.lookup("#" + id)).setText(text);
    }

    /** The type (default, billing, delivery, additional) of the customer address whose line 1 is given. */
    private static int addressType(String line1) throws Exception {
        // Each address has a single relation row, so max() returns its type, and an unknown line
        // gives 0. The line is put into the SQL text as it is, so the tests pass lines without
        // quotes.
        return count("select max(er.entity_relation_type_id) from entity_relation er join address a on a.address_id = er.entity_id2"
                + " where er.entity_relation_clsfn_id = " + EntityRelationClassficiation.CustomerAddress.id + " and a.address_line1 = '" + line1 + "'");
    }

    /** Opens the customer's address book (it waits in showAndWait) and runs the work in it. */
    private static void inAddressBook(CustomerCenterEditorController editor, Callable<Void> work) throws Exception {
        // The Manage button is fired through runLater rather than onFx because the book then waits
        // in showAndWait. The loop polls 100 times at 100 ms, about ten seconds, for the window;
        // if it never shows, the work still runs and its asserts fail.
        Platform.runLater(() -> editor.rootPane.lookupAll(".button").stream()
                .filter(b -> message("Address.Manage").equals(((Button) b).getText())).findFirst().ifPresent(b -> ((Button) b).fire()));
        for (int i = 0; i < 100 && !editor.addressBookWindow.isShowing(); i++) {
            Thread.sleep(100);
        }
        onFx(work);
    }

    /** Clicks the set-default, set-billing or set-delivery link of the address book's row. */
    private static void setType(AddressBookController book, int row, String key) {
        // Among the cells of the given row that have a graphic, finds the label with the localized
        // link text and calls its click handler with a null event. When no such label is shown,
        // get() throws NoSuchElementException.
        book.rootPane.lookupAll(".table-cell").stream()
                .filter(c -> ((TableCell<?, ?>) c).getIndex() == row && ((TableCell<?, ?>) c).getGraphic() != null)
                .flatMap(c -> ((TableCell<?, ?>) c).getGraphic().lookupAll(".label").stream())
                .filter(l -> message(key).equals(((Label) l).getText())).findFirst().get().getOnMouseClicked().handle(null);
    }

    @Test
    void addressBookAddsAndEditsAddressesAndSetsDefaultBillingAndDelivery() throws Exception {
        CustomerCenterEditorController editor = onFx(() -> {
            toolbarButton("BOMain.Customers").fire();
            InternalWindow window = (InternalWindow) stage.getScene().lookup("#CUSTOMER_SELECT_WINDOW");
            return ((CustomerCenterController) window.getController()).customerEditorController;
        });
        // the customer list loads on its own threads and then clears the editor: wait for a quiet second
        for (int quiet = 0; quiet < 5; quiet++) {
            Thread.sleep(200);
            if (onFx(() -> stage.getScene().getCursor()) == Cursor.WAIT) {
                quiet = -1;
            }
        }
        onFx(() -> {
            // A new customer with a name is put in the editor before its address book is opened.
            editor.ojbectTableButtonPanel.newButton.fire();
            editor.nameTextField.setText("Nina Spoke");
            return null;
        });
        // The book's controller is taken once and used for both openings, so both rely on the same
        // window reusing it.
        AddressBookController book = (AddressBookController) editor.addressBookWindow.getController();
        // the first address saved closes the book; it becomes the default
        inAddressBook(editor, () -> {
            book.addressLine1.setText("1 Mill Lane");
            book.objectEditButtonPanel.saveButton.fire();
            return null;
        });
        assertFalse(editor.addressBookWindow.isShowing());
        // a second one, after New, is an additional address and the book stays open with both listed
        inAddressBook(editor, () -> {
            book.objectEditButtonPanel.newButton.fire();
            book.addressLine1.setText("22 Dock Road");
            book.objectEditButtonPanel.saveButton.fire();
            ((TableView<?>) book.rootPane.lookup(".table-view")).getSelectionModel().select(0);
            book.addressLine1.setText("3 Mill Lane");
            book.objectEditButtonPanel.saveButton.fire();
            return null;
        });
        assertEquals(EntityRelationType.AddressDefault.id, addressType("3 Mill Lane"));
        assertEquals(EntityRelationType.AddressAdditional.id, addressType("22 Dock Road"));
        // billing for the second turns the old default into the delivery address
        onFx(() -> {
            // Row 1 is "22 Dock Road", the additional address saved after New.
            setType(book, 1, "AddressBook.SetBilling");
            return null;
        });
        assertEquals(EntityRelationType.AddressBilling.id, addressType("22 Dock Road"));
        assertEquals(EntityRelationType.AddressDelivery.id, addressType("3 Mill Lane"));
        // default for the first makes every other one additional; then delivery for the second
        onFx(() -> {
            // After this, "22 Dock Road" reads as additional again, and setting it as delivery
            // then turns "3 Mill Lane" into billing.
            setType(book, 0, "AddressBook.SetDefault");
            return null;
        });
        assertEquals(EntityRelationType.AddressDefault.id, addressType("3 Mill Lane"));
        assertEquals(EntityRelationType.AddressAdditional.id, addressType("22 Dock Road"));
        onFx(() -> {
            setType(book, 1, "AddressBook.SetDelivery");
            editor.addressBookWindow.hide();
            return null;
        });
        assertEquals(EntityRelationType.AddressDelivery.id, addressType("22 Dock Road"));
        assertEquals(EntityRelationType.AddressBilling.id, addressType("3 Mill Lane"));
        // once the closed book has refreshed the customer, the editor is left on a new one
        Thread.sleep(500);
        onFx(() -> {
            editor.ojbectTableButtonPanel.newButton.fire();
            return null;
        });
    }

    @Test
    void restoringFromAFileThatIsNoBackupFailsAndKeepsTheDatabase() throws Exception {
        // A temp file with plain text instead of backup data.
        File bad = File.createTempFile("not-a-backup", ".fbk");
        try {
            Files.write(bad.toPath(), "not a backup".getBytes(StandardCharsets.UTF_8));
            int staff = count("select count(*) from staff");
            // The restore must throw SQLException, and the staff count read before and after shows
            // the database kept its rows.
            assertThrows(java.sql.SQLException.class, () -> bean(FBBackupService.class).restore(bad));
            assertEquals(staff, count("select count(*) from staff"));
        } finally {
            bad.delete();
            // Deletes backup copies from the working directory by their file-name prefix, so a run
            // leaves none behind.
            for (File copy : new File(".").listFiles((d, n) -> n.startsWith("AcmePos_backup_"))) {
                copy.delete();
            }
        }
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
        // Saving with an email but no name brings up the name-required message, and nothing is
        // saved yet.
        assertEquals(message("key.CustomerEdit.1"), answerDialog());

        onFx(() -> {
            type(root, "nameTextField", "Alice Green");
            editor.ojbectTableButtonPanel.saveButton.fire();
            return null;
        });
        assertEquals(1, count("select count(*) from customer where name = 'Alice Green'"));

        // club tiers (CUSTOMER_CLUB) by top-up: a 10.00 top-up reaches Silver (5) but not Gold (50)
        CustomerLoyaltyService loyalty = bean(CustomerLoyaltyService.class);
        // Silver at 5 and Gold at 50: a top-up of 10 is at least 5 but under 50, so Silver is
        // expected.
        loyalty.saveCustomerClubSetting(tier("Silver", "5"));
        loyalty.saveCustomerClubSetting(tier("Gold", "50"));

        // top-up in the back office, paid in cash
        onFx(() -> {
            type(root, "topupPrepaidBalanceAmountTextField", "10");
            ((Button) root.lookup("#topup-CASH-Btn")).fire();
            return null;
        });
        // A one-second wait for the balance label to update. contains("10") also accepts a
        // formatted "10.00".
        Thread.sleep(1000);
        assertTrue(onFx(() -> ((Labeled) root.lookup("#accountBalanceLabel")).getText()).contains("10"));
        // the payment re-checks the tier before the top-up is posted: the next check counts it
        long customerId = editor.customerEditing.getCustomerId();
        // Runs the tier check once more, now that the top-up is posted; only this run counts the
        // 10.
        bean(CustomerClubService.class).validateCustomerClubSetting(customerId);
        assertEquals("Silver", loyalty.getCustomerClubSetting(customerId).getName());

        // Fired through runLater because the delete confirmation waits; answerDialog then answers
        // it and returns its text.
        Platform.runLater(() -> editor.ojbectTableButtonPanel.deleteButton.fire());
        assertEquals(message("AbstractTablePane.Delete"), answerDialog());
        Thread.sleep(500);
        // a customer with a transaction (the top-up) is only marked deleted by the signed-in staff
        assertEquals(1, count("select count(*) from customer where name = 'Alice Green' and deleted_by_staff_id = " + admin.getStaffId()));
    }

    @Test
    void customersWindowClosedByItsIconOpensAgainAtFullSize() throws Exception {
        InternalWindow window = onFx(() -> {
            toolbarButton("BOMain.Customers").fire();
            return (InternalWindow) stage.getScene().lookup("#CUSTOMER_SELECT_WINDOW");
        });
        // The close icon gets a real mouse click through the helper rather than a fire(), so the
        // icon's own click handling runs.
        click(onFx(() -> window.getRightIcons().stream().filter(icon -> icon instanceof CloseIcon).findFirst().get()));
        // the close transition scales the window to nothing before it leaves the workspace
        assertTrue(waitFor(window::isClosed), "closed");
        onFx(() -> {
            toolbarButton("BOMain.Customers").fire();
            return null;
        });
        // Reopening shows the same window instance again. Scale 1.0 on both axes proves that the
        // shrinking from the close transition is undone.
        assertTrue(waitFor(() -> !window.isClosed()), "shown again");
        assertEquals(1.0, onFx(window::getScaleX));
        assertEquals(1.0, onFx(window::getScaleY));
    }

    @Test
    void supplierNeedsANameThenIsSaved() throws Exception {
        VendorEditorControllerV2 editor = onFx(() -> {
            toolbarButton("key.supplier").fire();
            // After the toolbar button, the test builds its own VendorTableController from
            // VendorTable.fxml in a new window and uses that controller's editor, opened by New.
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
            // A code without a name makes saveVendor show the name-required message.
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
        // The save is checked through the vendor service's list, not with SQL.
        assertTrue(bean(VendorService.class).getVendors().stream().map(Vendor::getName).anyMatch("Acme Wholesale"::equals));
    }

    @Test
    void discountSchemeBehindItsGateChecksQuantityAndDescriptionThenSaves() throws Exception {
        DiscountTableViewController table = onFx(() -> {
            // The discount table is built from its FXML in a window of its own; loadTable runs
            // before New, so the editor exists when New is fired.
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
            // An empty offer quantity is refused first, with Exception1.
            type(root, "offerQuantityTextField", "");
            editor.saveButtonOnAction();
            return null;
        });
        assertEquals(message("Discount.Edit.Exception1"), answerDialog());
        onFx(() -> {
            // With the quantity 2 but an empty description, the refusal moves on to Exception2.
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
        // the quantity is read again under the offer type chosen next: 2 becomes the fixed price
        onFx(() -> {
            editor.offerTypeComboBox.setValue(editor.offerTypeComboBox.getItems().stream()
                    .filter(d -> d.getDomainDataId().intValue() == DomainDataService.OFFER_TYPE_FIXED_PRICE).findFirst().get());
            return null;
        });
        assertEquals(new BigDecimal("2"), editor.discountSchemeInEdit.getDiscountAmount());
    }

    /** The editor the price book's settings sheet shows beside the row of this label. */
    private static Node sheetEditor(PriceBookEdit edit, String key) {
        // Finds the label with the localized text, then the other node in the same GridPane row,
        // which is the editor. This relies on one editor per row and on every child having a row
        // index.
        Node label = edit.propertySheet.lookupAll(".label").stream().filter(l -> message(key).equals(((Label) l).getText())).findFirst().get();
        return label.getParent().getChildrenUnmodifiable().stream()
                .filter(n -> n != label && GridPane.getRowIndex(n).equals(GridPane.getRowIndex(label))).findFirst().get();
    }

    /** Opens the price book's product dialog, checks the articles given, unchecks the others and presses OK. */
    private static void includeProducts(PriceBookEdit edit, List<Long> articleIds) throws Exception {
        // Fired through runLater because the product dialog waits, then polled with waitFor. The
        // OK button is found by its localized text.
        Platform.runLater(edit.button::fire);
        assertTrue(waitFor(() -> edit.productSelectDialog.isShowing()));
        onFx(() -> {
            // A copy of the ids is passed as a new ArrayList.
            edit.stockTree.checkNodeByVaId(new ArrayList<>(articleIds));
            ((Button) edit.productSelectDialog.getScene().getRoot().lookupAll(".button").stream()
                    .filter(b -> message("key.ok").equals(((Button) b).getText())).findFirst().get()).fire();
            return null;
        });
        // Waits for the dialog to close, so the include table has been updated before the caller
        // reads it.
        assertTrue(waitFor(() -> !edit.productSelectDialog.isShowing()));
    }

    @Test
    void priceBookBehindItsGateIsNamedDatedGivenASiteARuleAndProductsThenReopened() throws Exception {
        // Both the table and the editor are Spring beans, so the editor that New opens is the same
        // edit object the test drives.
        PriceBookTable table = bean(PriceBookTable.class);
        PriceBookEdit edit = bean(PriceBookEdit.class);
        onFx(() -> {
            new InternalWindow(message("PriceBook"), workspace()).getContentPane().getChildren().add(table);
            table.filterByCritera();
            return null;
        });
        // New opens the editor in the table's workspace, which the window's skin puts the table in at a later pulse
        assertTrue(waitFor(() -> table.getScene() != null), "the price book window shown");
        onFx(() -> {
            // Saving a new book with nothing filled in is refused with Ex.PriceBook2.
            table.newButtonAction();
            edit.saveButtonAction();
            return null;
        });
        assertEquals(message("Ex.PriceBook2"), answerDialog());
        LocalDate from = LocalDate.now();
        onFx(() -> {
            ((TextInputControl) sheetEditor(edit, "PriceBook.Name")).setText("Trade prices");
            ((TextInputControl) sheetEditor(edit, "PriceBook.Perc")).setText("10");
            ((DatePicker) sheetEditor(edit, "PriceBook.From")).setValue(from);
            ((DatePicker) sheetEditor(edit, "PriceBook.To")).setValue(from.plusDays(30));
            // the new book is given the shop as its site
            assertEquals(1, ((CheckComboBox<?>) sheetEditor(edit, "PriceBook.ApplyToSite")).getCheckModel().getCheckedItems().size());
            edit.objectEditButtonPanel.saveButton.fire();
            return null;
        });
        // Start date today and end 30 days later: the query checks the start is today or later,
        // the end comes after it, and the percentage is 10.
        assertEquals(1, count("select count(*) from price_book where name = 'Trade prices' and default_price_rule_percentage = 10"
                + " and start_date >= current_date and end_date > start_date"));
        // Two articles are created with codes and prices; their ids are what the product dialog
        // checks.
        long mug = FxJobSupport.article("PB-MUG", "4.00");
        long jug = FxJobSupport.article("PB-JUG", "9.00");
        // the product dialog's tree reads the cached stock tree, which the products window keeps up to date
        bean(StockTreeService.class).rebuildCachedTreeModel();
        // Both articles are included, giving two rows.
        includeProducts(edit, Arrays.asList(mug, jug));
        assertEquals(2, (int) onFx(() -> edit.includeProductTable.getItems().size()));
        // A second pass with only the jug unchecks the mug, leaving one product; the reopened book
        // below must show only the jug.
        includeProducts(edit, Arrays.asList(jug));
        // reopened from the list: the sheet shows what was saved, with the product left in
        onFx(() -> {
            // The saved book is taken from the table's rows and loaded back into the editor with
            // setObject.
            PriceBook saved = table.tabel.mainTable.getItems().stream().filter(b -> "Trade prices".equals(b.getName())).findFirst().get();
            edit.setObject(saved);
            assertEquals("Trade prices", ((TextInputControl) sheetEditor(edit, "PriceBook.Name")).getText());
            assertEquals("10", ((TextInputControl) sheetEditor(edit, "PriceBook.Perc")).getText());
            assertEquals(from, ((DatePicker) sheetEditor(edit, "PriceBook.From")).getValue());
            assertEquals(Arrays.asList(jug), edit.includeProductTable.getItems().stream().map(p -> p.getArticleId()).collect(Collectors.toList()));
            return null;
        });
    }

    @Test
    void staffScreenIsRefusedWithoutTheRoleThenChecksTheNameAndSavesWithARoleOnTheShop() throws Exception {
        Staff clerk = new Staff();
        // An id 1000 above admin's, which the role test below also uses as a staff without
        // BO_EDIT_STAFF.
        clerk.setStaffId(admin.getStaffId() + 1000);
        clerk.setDisplayName("No role");
        onFx(() -> {
            bean(PosPropertyService.class).setSignedInBoStaff(clerk);
            toolbarButton("BOMain.Staff").fire();
            return null;
        });
        // With the clerk signed in, the Staff button is refused with the no-permission message.
        assertEquals(message("NoPermissionToTill"), answerDialog());

        StaffTableController staff = bean(StaffTableController.class);
        onFx(() -> {
            // Admin is signed in again in the same FX job, before the Staff screen is opened.
            bean(PosPropertyService.class).setSignedInBoStaff(admin);
            toolbarButton("BOMain.Staff").fire();
            staff.objectEditButtonPanel.newButton.fire();
            staff.staffTypeCombobox.getSelectionModel().select(0);
            staff.userRoleCombobox.getSelectionModel().select(0);
            // The save handler is called directly with a fresh ActionEvent instead of through
            // fire().
            staff.objectEditButtonPanel.saveButton.getOnAction().handle(new ActionEvent());
            return null;
        });
        // Saving without a display name is refused with this warning.
        assertEquals(message("Staff.Warning.EnterDisplayName"), answerDialog());
        onFx(() -> {
            staff.displayNameField.setText("Bob Till");
            staff.objectEditButtonPanel.saveButton.getOnAction().handle(new ActionEvent());
            return null;
        });
        // The role row may be on site -1 or on site 20; either counts as a role on the shop.
        assertEquals(1, count("select count(*) from staff s join user_role_clsfn r on r.user_id = s.staff_id"
                + " where s.display_name = 'Bob Till' and r.site_id in (-1, 20)"));
    }

    @Test
    void staffSavedForAllSitesSignInToTheBackOfficeAndTillWithTheirPin() throws Exception {
        StaffTableController staff = bean(StaffTableController.class);
        onFx(() -> {
            toolbarButton("BOMain.Staff").fire();
            staff.objectEditButtonPanel.newButton.fire();
            staff.displayNameField.setText("Beth");
            staff.pinField.setText("5678");
            staff.staffTypeCombobox.getSelectionModel().select(0);
            staff.userRoleCombobox.getSelectionModel().select(0);
            // "All site" stays ticked, as a new staff's site tree comes
            staff.objectEditButtonPanel.saveButton.getOnAction().handle(new ActionEvent());
            return null;
        });
        // max() picks the newest Beth; count() reads the id column as an int.
        int beth = count("select max(staff_id) from staff where display_name = 'Beth'");
        // Site -1 is the all-sites role row that the ticked "All site" entry saves.
        assertEquals(1, count("select count(*) from user_role_clsfn where site_id = -1 and user_id = " + beth));
        assertTrue(bean(StaffService.class).getListOfStaffForLogInTill().stream().anyMatch(s -> s.getStaffId() == beth), "on the till's sign-in");
        PosPropertyService session = bean(PosPropertyService.class);
        // the back office opens its sign-in dialog after its start, except under JUnit
        Platform.runLater(() -> bean(BOPrimaryStageController.class).initialStaffLogIn());
        TextInputControl pin = (TextInputControl) FxJobSupport.find("#passwordBox");
        // The staff button's id is "staff" followed by the staff id.
        Button bethButton = (Button) FxJobSupport.find("#staff" + beth);
        onFx(() -> {
            pin.setText("1111");
            bethButton.fire();
            // With the wrong PIN, the dialog stays open and the signed-in staff is still not Beth.
            assertTrue(pin.getScene().getWindow().isShowing() && session.signedInBoStaffProperty().get().getStaffId() != beth, "a wrong PIN is refused");
            pin.setText("5678");
            bethButton.fire();
            return null;
        });
        assertEquals(beth, onFx(() -> session.signedInBoStaffProperty().get().getStaffId()));
        onFx(() -> {
            // Puts admin back as the signed-in staff for the tests that follow.
            session.setSignedInBoStaff(admin);
            return null;
        });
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
            // saveButtonOnAction returns false when it refuses. A name alone is refused with Ex3.
            return editor.saveButtonOnAction();
        }));
        assertEquals(message("LimitedEntryCard.Ex3"), answerDialog());
        assertFalse(onFx(() -> {
            editor.priceTextField.setText("45");
            // With a name and a price, the missing product is refused with Ex2.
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
            // A name alone, with no trigger or reward, makes the save show Commission.Ex3.
            c.staffCommissionEditController.nameTextField.setText("Weekend bonus");
            c.staffCommissionEditController.saveButtonOnAction();
            return null;
        });
        assertEquals(message("Commission.Ex3"), answerDialog());
    }

    @Test
    void marketingEmailFromATemplateReachesTheMailServerAndSkipsAWrongAddress() throws Exception {
        // A local GreenMail SMTP server on port 3125 receives the emails, so nothing leaves the
        // machine.
        GreenMail mail = new GreenMail(new ServerSetup(3125, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        // The template folder is relative to the working directory. title.txt gives the subject
        // and index.htm the body, where ${customer.name} is filled in for each customer.
        File template = new File("template/email/marketing/Spring");
        try {
            new File(template, "images").mkdirs();
            Files.write(new File(template, "title.txt").toPath(), "Spring offer".getBytes(StandardCharsets.UTF_8));
            Files.write(new File(template, "index.htm").toPath(),
                    "<p>Dear ${customer.name}, loaves are 20% off.</p>".getBytes(StandardCharsets.UTF_8));
            // The configured mail server and port are pointed at the local server before any email
            // is sent.
            bean(PosConfigService.class).getPosConfig().email.server.value = "127.0.0.1";
            bean(PosConfigService.class).getPosConfig().email.port.value = "3125";
            CustomerCenterController center = onFx(() -> {
                toolbarButton("BOMain.Customers").fire();
                InternalWindow window = (InternalWindow) stage.getScene().lookup("#CUSTOMER_SELECT_WINDOW");
                CustomerCenterController c = (CustomerCenterController) window.getController();
                // One customer with a valid address and one whose address has no '@'; the second
                // must not be offered as a recipient.
                for (String[] customer : new String[][] {{"Erin Oats", "erin@oats.example"}, {"Dave Crust", "dave-at-bakery"}}) {
                    c.customerEditorController.ojbectTableButtonPanel.newButton.fire();
                    c.customerEditorController.nameTextField.setText(customer[0]);
                    c.customerEditorController.emailTextField.setText(customer[1]);
                    c.customerEditorController.ojbectTableButtonPanel.saveButton.fire();
                }
                return c;
            });
            // The send-email dialog waits, so its menu item is fired through runLater, and the
            // dialog is polled for up to about ten seconds.
            Platform.runLater(() -> center.customerTable.mainTable.getContextMenu().getItems().stream()
                    .filter(i -> message("SendEmail.Menu").equals(i.getText())).findFirst().ifPresent(MenuItem::fire));
            Stage dialog = center.sendEmailDialog;
            for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
                Thread.sleep(100);
            }
            // the wrong address is left out of the recipients
            List<String> recipients = onFx(() -> ((javafx.scene.control.TableView<?>) dialog.getScene().lookup(".table-view")).getItems()
                    .stream().map(r -> ((PromoCustomerDetail) r).getName()).collect(Collectors.toList()));
            assertTrue(recipients.contains("Erin Oats"));
            assertFalse(recipients.contains("Dave Crust"));
            Platform.runLater(() -> ((Button) dialog.getScene().lookup("#sendMsgButton")).fire());
            // The completion message has %n% replaced by the number of recipients, which here is
            // 1; the server must have received that many messages.
            assertEquals(message("SendEmail.SentComplete").replace("%n%", "" + recipients.size()), answerDialog());
            assertEquals(recipients.size(), mail.getReceivedMessages().length);
            assertEquals("Spring offer", mail.getReceivedMessages()[0].getSubject());
            onFx(() -> {
                dialog.close();
                return null;
            });
        } finally {
            mail.stop();
            // Deletes the whole template folder from the working directory, along with anything
            // else in it.
            FileUtils.deleteDirectory(new File("template"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void aPromotionTheServiceRefusesIsNotReportedAsSent() throws Exception {
        // The shop's default address is given a telephone number before the SMS dialog is loaded.
        Address shop = bean(SiteService.class).getDefaultAddress(bean(LicenseService.class).getPosSiteId());
        shop.setTelephone("01632 960000");
        bean(AddressDaoService.class).save(shop);
        DiscountScheme scheme = new DiscountScheme();
        scheme.setCode("SPRING");
        scheme.setDescription("Spring offer");
        Parent root = onFx(() -> {
            SendPromoMsgController promo = new SendPromoMsgController();
            FXMLLoader loader = new FXMLLoader(SendPromoMsgController.class.getResource("SendPromoMsg.fxml"));
            loader.setResources(bean(I18NService.class).getI18NResourceBundlePos());
            loader.setController(promo);
            Parent pane = loader.load();
            // Loaded as SMS with an empty customer list. The scheme and one empty recipient row
            // are then added by hand, so the send has an offer and a row to send for.
            promo.load(new ArrayList<>(), SendPromoMsgController.Type.SMS);
            ((ComboBox<DiscountScheme>) pane.lookup("#discountsComboBox")).getItems().setAll(scheme);
            ((ComboBox<DiscountScheme>) pane.lookup("#discountsComboBox")).getSelectionModel().select(0);
            ((TableView<PromoCustomerDetail>) pane.lookup(".table-view")).getItems().add(new PromoCustomerDetail());
            return pane;
        });
        // the SMS service refuses a request that carries no token: the promotion was not sent
        Platform.runLater(((Button) root.lookup("#sendMsgButton"))::fire);
        assertNotEquals(message("SendPromoMsg.SendComplete"), answerDialog());
    }

    @Test
    @SuppressWarnings("unchecked")
    void aDenominationTypedAsTextKeepsItsValueAndTheNextOneIsShown() throws Exception {
        onFx(() -> {
            FXMLLoader loader = new FXMLLoader(ConfigurationUtilityController.class.getResource("ConfigurationUtility.fxml"));
            loader.setResources(bean(I18NService.class).getI18NResourceBundlePos());
            loader.setController(new ConfigurationUtilityController());
            loader.load();
            // The tree and the value field are taken from the FXML namespace by their fx:ids.
            TreeView<DomainData> tree = (TreeView<DomainData>) loader.getNamespace().get("configNavigationTree");
            TextInputControl value1 = (TextInputControl) loader.getNamespace().get("domainValue1TextField");
            // The children of the denomination-type node, whose first two entries the test
            // switches between.
            List<TreeItem<DomainData>> notes = tree.getRoot().getChildren().stream()
                    .filter(t -> t.getValue().getDomainDataId() == DomainDataService.DOMAIN_DATA_DENOMINATION_TYPE_ID)
                    .findFirst().get().getChildren();
            BigDecimal stored = notes.get(0).getValue().getDomainValue1();
            tree.getSelectionModel().select(notes.get(0));
            // Text that is not a number is typed into the first denomination's value.
            value1.setText("ten");
            // Switching to the second denomination must leave the first one's stored value as it
            // was.
            tree.getSelectionModel().select(notes.get(1));
            assertEquals(stored, notes.get(0).getValue().getDomainValue1());
            // The field now shows the second value without trailing zeros, as in 20.00 shown as
            // "20".
            assertEquals(notes.get(1).getValue().getDomainValue1().stripTrailingZeros().toPlainString(), value1.getText());
            return null;
        });
    }

    @Test
    void databaseIsOptimisedFromTheFileMenu() throws Exception {
        // The optimise item is found by its localized text across all menus of the back office
        // menu bar.
        MenuItem optimise = onFx(() -> ((javafx.scene.control.MenuBar) stage.getScene().lookup("#boMenuBar")).getMenus().stream()
                .flatMap(m -> m.getItems().stream()).filter(i -> message("BOMain.Menu.Optimize").equals(i.getText())).findFirst().get());
        Platform.runLater(optimise::fire);
        // The start and end messages are answered in that order.
        assertEquals(message("ui.BoMain.DatabaseOptimizeStart"), answerDialog());
        assertEquals(message("ui.BoMain.DatabaseOptimizeEnd"), answerDialog());
    }

    @Test
    void onlyAStaffMemberWithTheRoleMayEditStaff() {
        UserRoleService roles = bean(UserRoleService.class);
        // Admin holds BO_EDIT_STAFF; the id 1000 above admin's holds no role.
        assertTrue(roles.isAllowAccess(admin.getStaffId(), UserRoleDomain.BO_EDIT_STAFF));
        assertFalse(roles.isAllowAccess(admin.getStaffId() + 1000, UserRoleDomain.BO_EDIT_STAFF));
    }

    @Test
    void aSiteSavedWithNoRegionIsListedInTheDefaultRegion() {
        Site warehouse = new Site();
        warehouse.setSiteCode("WH1");
        warehouse.setSiteName("North Warehouse");
        warehouse.setSiteTypeDomainId(SiteType.PhysicalSite.getId());
        // addOrUpdate puts the new site id on the object, which the filter below uses to find it.
        bean(SiteService.class).addOrUpdate(warehouse);
        Site listed = bean(SiteService.class).getFulfillmentSiteDetail(null).stream()
                .filter(s -> s.getSiteId().equals(warehouse.getSiteId())).findFirst().get();
        // A site saved with no region set is listed with the default region id, compared as a
        // short.
        assertEquals(DomainDataService.SITE_REGION_DEFAULT, listed.getSiteRegionDomainId().shortValue());
    }
}
