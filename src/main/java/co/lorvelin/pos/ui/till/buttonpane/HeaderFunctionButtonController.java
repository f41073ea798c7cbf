/*
 * Drives the till's header bar: it fills the title and site labels and wires the back, sign-out,
 * more-functions, session, currency, event-booking and channel-order controls when FXML calls
 * initialize. Dialogs are built lazily on the first click and then reused on later clicks. As a
 * notification listener, the class refreshes the channel-order badge whenever the unactioned order
 * count changes. checkEventBooking runs once at the end of initialize and is annotated to repeat;
 * it shares the bookings lists and the bounce animation with the booking click handler. Other
 * components receive back-button presses by registering through
 * addHeaderFunctionBackButtonPressedEventListner.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.EventBooking;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.EventBookingViewerControler;
import co.lorvelin.pos.ui.till.NoSalePaneController;
import co.lorvelin.pos.ui.till.reading.SessionDeclarationPane;
import co.lorvelin.pos.ui.till.reading.TillReadingController;
import co.lorvelin.pos.ui.utils.UiUtils;

import com.dravetro.pos.booking.EventBookingService;

import de.jensd.fx.glyphs.materialicons.MaterialIconView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javafx.animation.Animation;
import javafx.animation.Interpolator;
import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class HeaderFunctionButtonController implements NotificationEventHandler {

    @FXML
    public HBox backButton;
    @FXML
    public VBox signoutButton;
    @FXML
    public Label manageSessionLabel;
    @FXML
    public VBox manageSessionButton;
    @FXML
    public VBox selectCurrencyButton;
    @FXML
    public VBox moreFunctionsButton;
    @FXML
    public Pane headerTitleIconPane;
    @FXML
    public Label titleLabel;
    @FXML
    Label siteLabel;
    @FXML
    private Label modeLabel;
    @FXML
    private HBox actionContainer;
    @FXML
    private MaterialIconView actionsFlag;
    @FXML
    private Label actionsLabel;
    @FXML
    private HBox eventBookingContainer;
    @FXML
    private MaterialIconView eventBookingFlag;
    @FXML
    private Label eventBookingLabel;
    @FXML
    private HBox channelOrderContainer;
    @FXML
    private MaterialIconView channelOrderIcon;
    @FXML
    private Label channelOrderLabel;
    @FXML
    Label currencyLable;
    @Inject
    ModeSwitchController modeSwitchController;

    @Resource(name = "tillReadingController")
    TillReadingController tillReadingController;
    @Resource(name = "sessionDeclarationWindow")
    DecoratedModalDialog sessionDeclarationDialog;
    @Resource(name = "sessionDeclarationPane")
    SessionDeclarationPane sessionDeclarationPane;
    @Inject
    PosPropertyService posPropertyService;
    @Inject
    LicenseService licenseService;
    @Inject
    TillBarcodeInputBox tillBarcodeInputBox;
    @Inject
    I18NService i18NService;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog noSalePane;

    @Inject
    UiTransactionService uiTransactionService;
    @Inject
    TransactionService transactionService;
    @Inject
    NotificationService notificationService;
    @Inject
    ChannelService channelService;
    @Inject
    FeatureManager featureManager;
    @Inject
    EventBookingService eventBookingService;
    @Inject
    DomainDataService domainDataService;
    /**
     * Bounce animation on the event-booking flag; checkEventBooking starts it and a click on the
     * booking container stops it.
     */
    TranslateTransition translation;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog currencySelectionDialog;

    @Inject
    CurrencySelectionPaneController currencySelectionPaneController;

    /**
     * Back-button listeners, called in the order they were added; nothing is ever removed.
     */
    List<HeaderFunctionBackButtonPressedEvent> headerFunctionBackButtonPressedEventListener = new ArrayList<>();
    @Inject
    PosConfigService posConfigService;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog bookingsDialog;

    @SuppressWarnings("unused")
    @FXML
    private void initialize() {
        UiUtils.setComponentVisible(actionContainer, false);
        // Shown at first, then checkEventBooking at the end of initialize sets it from whether any
        // bookings exist in the next 30 days.
        UiUtils.setComponentVisible(eventBookingContainer, true);
        // Moves the flag 10 px up over 400 ms and back again, forever, until translation.stop() is
        // called.
        translation = new TranslateTransition(Duration.millis(400), eventBookingFlag);
        translation.interpolatorProperty().set(Interpolator.SPLINE(0.1, 0.1, 0.7, 0.7));
        translation.setByY(-10);
        translation.setAutoReverse(true);
        translation.setCycleCount(Animation.INDEFINITE);
        eventBookingContainer.setOnMouseClicked(event -> {
            Platform.runLater(() -> {
                translation.stop();
                // The viewer controller and FXML are loaded only on the first click; later clicks
                // reuse the dialog and just call load() to refresh its data.
                if (bookingsDialog.getController() == null) {
                    bookingsDialog.setGrayOutBackGround(true);
                    EventBookingViewerControler viewerController = new EventBookingViewerControler();
                    bookingsDialog.setContent(viewerController, "co/lorvelin/pos/ui/till/EventBookingViewer.fxml");
                    bookingsDialog.setOwner(UiUtils.getWindowContainer(eventBookingContainer));
                }
                ((EventBookingViewerControler) bookingsDialog.getController()).load();

                bookingsDialog.showAndWait();
            });
        });

        // Hidden until handleNotification finds a count above zero; the call near the end of
        // initialize sets its first state.
        UiUtils.setComponentVisible(channelOrderContainer, false);
        channelOrderContainer.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
            uiTransactionService.setTillMode(TransactionType.SALES_ORDER);
        });
        notificationService.addListner(NotificationEventType.UnActionedChannelOrderCountChange, this);

        // Deferred with runLater so the back button is hidden after the JavaFX work already
        // queued.
        Platform.runLater(() -> {
            setBackButtonVisible(false);
        });
        signoutButton.setOnMouseClicked(event -> {
            NoSalePaneController.signoutStaff(posPropertyService, tillBarcodeInputBox);
        });

        moreFunctionsButton.setOnMouseClicked(event -> {
            if (noSalePane.getController() == null) {
                NoSalePaneController controller = new NoSalePaneController(tillBarcodeInputBox);
                noSalePane.setContent(controller, "co/lorvelin/pos/ui/till/MoreFunctionPane.fxml");
                noSalePane.setOwner(UiUtils.getWindowContainer(tillBarcodeInputBox));
                noSalePane.setTitleText(i18NService.getMessageForPos("MoreFunctions"));
                noSalePane.setGrayOutBackGround(true);
                noSalePane.sizeToScene();
            }

            noSalePane.showAndWait();
        });

        // The site label is optional in the FXML, so the license name and the staff listener are
        // only set up when the label exists.
        if (siteLabel != null) {
            siteLabel.setText(licenseService.getPosLicense().getLicenseName());
            posPropertyService.signedInTillStaffProperty().addListener(new ChangeListener<Staff>() {

                @Override
                public void changed(ObservableValue<? extends Staff> observable, Staff oldValue, Staff newValue) {
                    // runLater keeps the label update on the JavaFX application thread whatever
                    // thread changed the signed-in staff.
                    Platform.runLater(() -> {
                        String text = "";
                        // The text depends on the JVM default language: for English, staff X on
                        // license Y reads "X on Y", otherwise "Y - X"; with nobody signed in, both
                        // show just "Y".
                        if ("EN".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                            text = newValue == null ?
                                    licenseService.getPosLicense().getLicenseName() :
                                    new StringBuilder().append(newValue.getDisplayName())
                                            .append(" on ").append(licenseService.getPosLicense().getLicenseName())
                                            .toString();

                        } else {
                            text = licenseService.getPosLicense().getLicenseName();
                            if (newValue != null) {
                                text = new StringBuilder().append(text).append(" - ").append(newValue.getDisplayName()).toString();
                            }

                        }
                        siteLabel.setText(text);
                    });

                }
            });
        }

        manageSessionButton.setOnMouseClicked(event -> {
            // The current session, which may be null, is passed to the float declaration pane
            // before the checks below decide where focus goes.
            sessionDeclarationPane.floatDeclarePane.setSessionDateSelectionModel(tillReadingController.getCurrentSession(),
                                                                                 null);

            boolean focusFirstInput = false;
            // Focus goes to the first input when there is no current or selected session, or when
            // auto-reconcile is off; otherwise the pane is left as it is.
            if (tillReadingController.getCurrentSession() == null ||
                    tillReadingController.getCurrentSession().getSelectedSession() == null) {
                focusFirstInput = true;
            } else {
                if (!sessionDeclarationPane.floatDeclarePane.autoReconcileSwitch.isSelected()) {
                    focusFirstInput = true;
                }
            }
            if (focusFirstInput) {
                //need to set focus into first inputbox
                Platform.runLater(() -> {
                    try {
                        // If lookup finds no text field, the resulting exception is caught and
                        // printed, and the dialog still opens.
                        sessionDeclarationPane.floatDeclarePane.lookup(".text-field").requestFocus();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                });
            }
            sessionDeclarationDialog.open(true, false);
        });

        UiUtils.setComponentVisible(selectCurrencyButton, false);
        // The currency button stays hidden unless the multi-currency payment preference is "Y", in
        // any letter case.
        if ("Y".equalsIgnoreCase(posConfigService.getPosConfig().tillPreferences.payment.multiCurrencyPayment.value)) {
            UiUtils.setComponentVisible(selectCurrencyButton, true);
            selectCurrencyButton.setOnMouseClicked(event -> {
                if (currencySelectionDialog.getController() == null) {
                    currencySelectionDialog.setContent(currencySelectionPaneController, "co/lorvelin/pos/ui/till/CurrencySelectionPane.fxml");
                    currencySelectionDialog.setOwner(UiUtils.getWindowContainer(selectCurrencyButton));
                }

                currencySelectionDialog.open(true, true);

                // If both currencies share an id, only the take-in description is shown; otherwise
                // both are shown, such as take-in EUR and change GBP giving "EUR/GBP".
                if (currencySelectionPaneController.getTakeInCurrencyCurrency().getCurrencyId().equals(currencySelectionPaneController.getChangeGivenCurrency().getCurrencyId())) {
                    currencyLable.setText(currencySelectionPaneController.getTakeInCurrencyCurrency().getDescription());
                } else {
                    currencyLable.setText(new StringBuilder().append(currencySelectionPaneController.getTakeInCurrencyCurrency().getDescription()).append("/").append(currencySelectionPaneController.getChangeGivenCurrency().getDescription()).toString());
                }

            });
            // Initial label before any selection: the take-in currency description alone.
            currencyLable.setText(currencySelectionPaneController.getTakeInCurrencyCurrency().getDescription());
        }

        String productName = domainDataService.getOemName();
        // With no OEM name, the localized default product name is used and the header icon stays
        // visible; with an OEM name, the icon is hidden.
        if (StringUtils.isBlank(productName)) {
            productName = i18NService.getMessageForPos("ProductName1");
        } else {
            UiUtils.setComponentVisible(headerTitleIconPane, false);
        }
        titleLabel.setText(productName);

        backButton.setOnMouseClicked(event -> {
            for (HeaderFunctionBackButtonPressedEvent listner : headerFunctionBackButtonPressedEventListener) {
                listner.headerFunctionBackButtonHandler();
            }
        });

        // Called once by hand with null data so the badge matches the current count before any
        // notification arrives.
        handleNotification(NotificationEventType.UnActionedChannelOrderCountChange, null);
        checkEventBooking();
    }

    /**
     * Bookings from now until the end of the day 30 days ahead; only its size is used, to show or
     * hide the booking container.
     */
    private List<EventBooking> bookings;

    /**
     * Bookings from now until 23:59:59 today; its previous size is what a new poll is compared
     * against.
     */
    private List<EventBooking> todayBookings;

    /**
     * Annotated to run with a 300000 ms (five-minute) delay after each run ends, as well as the
     * direct call from initialize.
     */
    @Async
    @Scheduled(fixedDelay = 300000)
    private void checkEventBooking() {
        // Skipped when the booking label is missing from the FXML.
        if (eventBookingLabel != null) {
            Calendar c = Calendar.getInstance();
            // End of today, 23:59:59, is used as the upper bound for today's bookings; adding 30
            // days below reuses it for the wider window.
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);

            // On the first run there is no earlier list, so the baseline is 0 and any booking
            // today starts the bounce.
            int lastRoundNumOfBooking = 0;
            if (todayBookings != null) {
                lastRoundNumOfBooking = todayBookings.size();
            }
            // Copied into a final variable so the runLater lambda can read it.
            final int lastRoundNumOfBookingFinal = lastRoundNumOfBooking;
            todayBookings = eventBookingService.getEventBooking(licenseService.getPosSiteId(), new Date(), c.getTime());
            c.add(Calendar.DATE, 30);
            bookings = eventBookingService.getEventBooking(licenseService.getPosSiteId(), new Date(), c.getTime());
            Platform.runLater(() -> {
                UiUtils.setComponentVisible(eventBookingContainer, bookings.size() > 0);

                int todayBooking = 0;
                if (!CollectionUtils.isEmpty(todayBookings)) {
                    todayBooking = todayBookings.size();
                }
                eventBookingLabel.setText(todayBooking + i18NService.getMessageForPos("EventBooking.Notification"));
                // The flag bounces only when today's count grew since the last poll: 2 then 3
                // bounces, but 3 then 3 does not.
                if (todayBooking > lastRoundNumOfBookingFinal) {
                    translation.play();
                }

            });
        }
    }

    public void setBackButtonVisible(boolean isVisible) {
        UiUtils.setComponentVisible(backButton, isVisible);
    }

    @Override
    public void handleNotification(NotificationEventType eventType, Object data) {
        // The event type and data are ignored; the count is always read again from the channel
        // service.
        int count = channelService.getChannelUnactionedOrderCount();
        // Visibility is set on the calling thread, while the label text is set through runLater,
        // only when the count is positive.
        UiUtils.setComponentVisible(channelOrderContainer, count > 0);
        // Text is the localized "UnactionedOrders" message followed by the count in brackets, such
        // as "(3)" for three orders.
        if (count > 0)
            Platform.runLater(() -> channelOrderLabel.setText(new StringBuilder().append(i18NService.getMessageForPos("UnactionedOrders")).append("(").append(count).append(")").toString()));

    }

    public void addHeaderFunctionBackButtonPressedEventListner(HeaderFunctionBackButtonPressedEvent listner) {
        headerFunctionBackButtonPressedEventListener.add(listner);

    }
}
