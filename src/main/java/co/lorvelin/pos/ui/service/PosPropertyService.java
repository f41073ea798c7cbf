package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.till.reading.SessionDateSelectionModel;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

/**
 * The UI session: the staff signed in to the till and to the back office, whether the till staff
 * stays signed in after a sale, the selected session dates and the POS site.
 */
@Service
public class PosPropertyService {

    @Inject
    private LicenseService licenseService;

    @Inject
    private UiControlService uiControlService;

    private final SimpleObjectProperty<Staff> signedInTillStaff = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<Staff> signedInBoStaff = new SimpleObjectProperty<>();
    private final SimpleBooleanProperty stayLogIn = new SimpleBooleanProperty(false);
    private final SimpleObjectProperty<SessionDateSelectionModel> sessionDateSelectionModel = new SimpleObjectProperty<>();

    public SimpleObjectProperty<Staff> signedInTillStaffProperty() {
        return signedInTillStaff;
    }

    public void setSignedInTillStaff(Staff staff) {
        signedInTillStaff.set(staff);
    }

    public SimpleObjectProperty<Staff> signedInBoStaffProperty() {
        return signedInBoStaff;
    }

    public void setSignedInBoStaff(Staff staff) {
        signedInBoStaff.set(staff);
    }

    /**
     * The till staff when node is in the till stage or in a dialog it owns, otherwise the back-office staff.
     */
    public Staff getSignedInStaff(Node node) {
        Window window = UiUtils.getWindowContainer(node);
        while (!uiControlService.isTill(node) && window instanceof Stage && ((Stage) window).getOwner() != null) {
            window = ((Stage) window).getOwner();
            node = window.getScene().getRoot();
        }
        return uiControlService.isTill(node) ? signedInTillStaff.get() : signedInBoStaff.get();
    }

    /**
     * The id of getSignedInStaff(node), or null when nobody is signed in there.
     */
    public Integer getSignedInStaffId(Node node) {
        Staff staff = getSignedInStaff(node);
        return staff == null ? null : staff.getStaffId();
    }

    public SimpleBooleanProperty stayLogInProperty() {
        return stayLogIn;
    }

    public void setStayLogIn(boolean stayLogIn) {
        this.stayLogIn.set(stayLogIn);
    }

    public SimpleObjectProperty<SessionDateSelectionModel> sessionDateSelectionModelProperty() {
        return sessionDateSelectionModel;
    }

    public void setSessionDateSelectionModelProperty(SessionDateSelectionModel model) {
        sessionDateSelectionModel.set(model);
    }

    public Site getPosSite() {
        return licenseService.getPosSite();
    }
}
