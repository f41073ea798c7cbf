/*
 * Controls the till's "more functions" pane and routes each button to another part of the till.
 * Some buttons open dialogs (customer and entry-card dialogs, cash drawer), some switch the till
 * mode (sales order, purchase, stock transfer), and others void the current transaction, start a
 * till reading, open back office or sign the staff member out. Most handlers first hide the pane's
 * window and then open the next view in a later Platform.runLater pass. The void button's enabled
 * state tracks the shared transaction model through a listener and through each showing of the
 * window. Some buttons are hidden or gated by the brand, by feature licensing or by till
 * preferences.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu.HospitalityButtonMenuPaneController;
import co.lorvelin.pos.ui.till.reading.SessionDeclarationPane;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;

public class NoSalePaneController
{
   @FXML
   VBox                        rootVBox;

   @FXML
   Button                      closeButton;

   @FXML
   BorderPane                  addCustomerBtn;

   @FXML
   BorderPane                  saleCardBtn;

   @FXML
   BorderPane                  redeemCardBtn;

   @FXML
   BorderPane                  voidButton;

   @FXML
   BorderPane                  tillReadingButton;

   @FXML
   BorderPane                  boButton;

   @FXML
   BorderPane                  salesOrderButton;

   @FXML
   BorderPane                  openPOCenterButton;

   @FXML
   BorderPane                  stockTransferButton;

   @FXML
   BorderPane                  openCashDrawerButton;

   @Resource(name = "sessionDeclarationWindow")
   DecoratedModalDialog        sessionDeclarationDialog;

   @Resource(name = "sessionDeclarationPane")
   SessionDeclarationPane      sessionDeclarationPane;

   private TillBarcodeInputBox tillBarcodeInputBox;

   @Inject
   TransactionService          transactionService;

   @Inject
   private AbstractTillPrimaryStage tillPrimaryStageController;

   @Resource(name = "tillReadingWindow")
   DecoratedModalDialog        tillReadingWindow;

   @Inject
   UiControlService            uiControlService;

   @Inject
   PosPropertyService          posPropertyService;

   @Inject
   HospitalityButtonMenuPaneController hospitalityButtonMenuPaneController;

   @Inject
   UiTransactionService        uiTransactionService;

   @Inject
   FeatureManager              featureManager;

   @Inject
   I18NService                 i18nService;

   @Inject
   PosConfigService            posConfigService;

   @Resource(name = "boStaffLogInController")
   StaffLogInController        boStaffLogInController;

   @Resource(name = "DecoratedModalDialog")
   DecoratedModalDialog        openCashDrawerDialog;

   @Resource(name = "DecoratedModalDialog")
   DecoratedModalDialog        saleCardDialog;

   /**
    * The barcode box is supplied by the caller so that sign-out and cancel can clear it. All other
    * members come from the application context.
    */
   public NoSalePaneController(TillBarcodeInputBox tillBarcodeInputBox)
   {
      this.tillBarcodeInputBox = tillBarcodeInputBox;
      AbstractApplication.context.injectMembers(this);
   }

   @FXML
   private void initialize()
   {

      // The back-office, void, till-reading and close buttons are null-checked because they may be
      // absent from the loaded FXML.
      if (boButton != null)
      {
         // The pane's window is hidden first, and back office opens in a later pass, after the
         // hide has been handled.
         boButton.setOnMouseClicked(e -> Platform.runLater(() ->
         {
            UiUtils.getWindowContainer(boButton).hide();
            Platform.runLater(() ->
            {
               uiControlService.openBoStage();
            });
         }));
      }

      // This is deferred because during initialize the controls are not yet in a shown window, so
      // getWindow would have nothing to return. After this runs, each showing of the pane
      // re-checks the void button.
      Platform.runLater(() ->
      {
         getWindow().setOnShowing(e -> setVoidButtonStatus());
      });

      // This shows the shared card dialog in add-customer mode. Unlike sale and redeem, it does
      // not check the entry-card feature.
      addCustomerBtn.setOnMouseClicked(e -> Platform.runLater(() ->
      {
         UiUtils.getWindowContainer(boButton).hide();
         Platform.runLater(() ->
         {

         initialCardDialog();
         saleCardDialog.setTitleText(i18nService.getMessageForPos("MoreFunc.AddCustomer"));
         SaleCardPaneController controller = (SaleCardPaneController) saleCardDialog.getController();
         controller.openDialog(SaleCardPaneController.DialogType.ADD_CUSTOMER);
         saleCardDialog.showAndWait();
         });
      }));

      // Sale and redeem both need the entry-card feature. Without it, an activation message is
      // shown over this pane instead.
      saleCardBtn.setOnMouseClicked(e ->
      {
         if (featureManager.isEnable(FeatureCode.LIMITED_ENTRY_CARD))
         {
            Platform.runLater(() ->
            {
               UiUtils.getWindowContainer(boButton).hide();
               Platform.runLater(() ->
               {
               // The same dialog and controller serve sale, redeem and add customer; only the
               // title and the DialogType passed to openDialog differ.
               initialCardDialog();
               saleCardDialog.setTitleText(i18nService.getMessageForPos("MoreFunc.SaleCard"));
               SaleCardPaneController controller = (SaleCardPaneController) saleCardDialog.getController();
               controller.openDialog(SaleCardPaneController.DialogType.SALE_CARD);
               saleCardDialog.showAndWait();
               });
            });
         }
         else
         {
            DialogHelper.displayInfoDialog(i18nService.getMessageForPos("Msg.Activation"), UiUtils.getWindowContainer(saleCardBtn));
         }
      });

      redeemCardBtn.setOnMouseClicked(e ->
      {
         if (featureManager.isEnable(FeatureCode.LIMITED_ENTRY_CARD))
         {
            Platform.runLater(() ->
            {
               UiUtils.getWindowContainer(boButton).hide();
               Platform.runLater(() ->
               {
               initialCardDialog();
               saleCardDialog.setTitleText(i18nService.getMessageForPos("MoreFunc.UseCard"));
               SaleCardPaneController controller = (SaleCardPaneController) saleCardDialog.getController();
               controller.openDialog(SaleCardPaneController.DialogType.REDEEM_CARD);
               saleCardDialog.showAndWait();
               });
            });
         }
         else
         {
            DialogHelper.displayInfoDialog(i18nService.getMessageForPos("Msg.Activation"), UiUtils.getWindowContainer(redeemCardBtn));
         }
      });

      // Disable void button until there is a transaction
      if (voidButton != null)
      {
         Platform.runLater(() -> setVoidButtonStatus());
         // The button starts disabled, and the deferred setVoidButtonStatus sets its real state
         // once the pane is in place.
         voidButton.setDisable(true);

         voidButton.setOnMouseClicked(e ->
         {
            // A payment counts as online only if it is Alipay or WeChat Pay and the matching
            // gateway option is turned on in the till preferences. Any one such payment is enough
            // to ask for confirmation before voiding.
            boolean hasOnlinePaymentRecord = false;
            if (CollectionUtils.isNotEmpty(transactionService.getTransactionModel().getTransactionPayments()))
            {
               for (TransactionPayment tp : transactionService.getTransactionModel().getTransactionPayments())
               {
                  if ((tp.getPaymentTypeId().shortValue() == PaymentType.ALI_PAY.getId() && posConfigService.getPosConfig().tillPreferences.payment.useAlipayGateway
                        .getValueAsBoolean())
                        || (tp.getPaymentTypeId().shortValue() == PaymentType.WECHAT_PAY.getId() && posConfigService.getPosConfig().tillPreferences.payment.useWechatGateway
                              .getValueAsBoolean()))
                  {
                     hasOnlinePaymentRecord = true;
                  }
               }
            }

            if (hasOnlinePaymentRecord
                  && !DialogHelper.displayYesNoDialog(i18nService.getMessageForPos("VoidOrder.HasOnlinePayment"), UiUtils.getWindowContainer(voidButton)))
               return;

            // Voids (or unvoids) the current transaction as the signed-in staff member.
            // cancelButtonOnAction then starts a new transaction in the current till mode and
            // clears the barcode box.
            transactionService.voidOrUnvoidTransaction(posPropertyService.getSignedInStaffId(boButton), transactionService.getTransactionModel());

            cancelButtonOnAction(null);
            getWindow().hide();

            // Force update table button
            if (hospitalityButtonMenuPaneController != null)
               hospitalityButtonMenuPaneController.refreshTableButton();
         });

         // Only enable the button if there is a transaction that allows editing
         transactionService.getTransactionModel().transactionHdrIdProperty().addListener((InvalidationListener) e ->
         {
            if (transactionService.getTransactionModel().getTransactionHdrId() != null && transactionService.getTransactionModel().isAllowEdit())
               voidButton.setDisable(false);
            else
               voidButton.setDisable(true);
         });
      }

      if (tillReadingButton != null)
      {
         tillReadingButton.setOnMouseClicked(e ->
         {
            // The signed-in till staff member needs the till-reading role. Only then does the pane
            // close and the layout switch to the till-reading report view.
            if (uiControlService.isAllow(posPropertyService.signedInTillStaffProperty().get().getStaffId(), UserRoleDomain.Till_TillReading,
                  UiUtils.getWindowContainer(tillReadingButton)))
            {
               getWindow().hide();
               uiControlService.getTillLayoutTypePropert().set(TillLayoutType.REPORT_CENTER_TILL_READING);
            }
         });
      }

      // Sales order needs no feature check, unlike purchase and stock transfer. Each of these only
      // sets the till mode and hides the pane.
      salesOrderButton.setOnMouseClicked(e ->
      {
         uiTransactionService.setTillMode(TransactionType.SALES_ORDER);
         UiUtils.getWindowContainer(openPOCenterButton).hide();
      });

      openPOCenterButton.setOnMouseClicked(e ->
      {
         if (featureManager.isEnable(FeatureCode.PurchaseOrder))
         {
            uiTransactionService.setTillMode(TransactionType.PURCHASE);
            UiUtils.getWindowContainer(openPOCenterButton).hide();
         }
         else
         {
            DialogHelper.displayInfoDialog(i18nService.getMessageForPos("Msg.Activation"), UiUtils.getWindowContainer(openPOCenterButton));
         }
      });

      // Beauty-salon brands hide purchase and stock transfer entirely.
      if (posConfigService.getBrand() == PosConfig.Brand.BEAUTY_SALON)
      {
         UiUtils.setComponentVisible(openPOCenterButton, false);
         UiUtils.setComponentVisible(stockTransferButton, false);
      }

      // For these brands, the entry-card buttons follow the till preference flags. Other brands
      // keep the visibility set in the FXML.
      if (posConfigService.getBrand() == PosConfig.Brand.SPORTS || posConfigService.getBrand() == PosConfig.Brand.GIFTSHOP
            || posConfigService.getBrand() == PosConfig.Brand.ACCESSORIES || posConfigService.getBrand() == PosConfig.Brand.WHOLESALE_AND_RETAIL
            || posConfigService.getBrand() == PosConfig.Brand.HIERARCHICAL || posConfigService.getBrand() == PosConfig.Brand.FASHION)
      {
         UiUtils.setComponentVisible(saleCardBtn,
               posConfigService.getPosConfig().tillPreferences.moreFuncPaneConfig.saleEntryCardVisible.getValueAsBoolean());
         UiUtils.setComponentVisible(redeemCardBtn,
               posConfigService.getPosConfig().tillPreferences.moreFuncPaneConfig.redeemEntryCardVisible.getValueAsBoolean());
      }

      stockTransferButton.setOnMouseClicked(e ->
      {
         if (featureManager.isEnable(FeatureCode.STOCK_TRANSFER))
         {
            uiTransactionService.setTillMode(TransactionType.STOCK_TRANSFER);
            UiUtils.getWindowContainer(openPOCenterButton).hide();
         }
         else
         {
            DialogHelper.displayInfoDialog(i18nService.getMessageForPos("Msg.Activation"), UiUtils.getWindowContainer(openPOCenterButton));
         }
      });

      if (closeButton != null)
      {
         closeButton.setOnAction(e ->
         {
            getWindow().hide();
         });
      }

      openCashDrawerButton.setOnMouseClicked(e ->
      {
         // The cash-drawer dialog is built once, on first use. It is owned by this pane's owner,
         // so it stays in place after the pane is hidden. On later clicks it is only shown again.
         if (openCashDrawerDialog.getController() == null)
         {
            openCashDrawerDialog.setContent(new OpenCashDrawerController(), "co/lorvelin/pos/ui/till/OpenCashDrawer.fxml");
            openCashDrawerDialog.setGrayOutBackGround(true);
            openCashDrawerDialog.setTitleText(i18nService.getMessageForPos("key.opendrawer"));
            openCashDrawerDialog.setOwner(((Stage) UiUtils.getWindowContainer(openPOCenterButton)).getOwner());
         }
         UiUtils.getWindowContainer(openPOCenterButton).hide();

         Platform.runLater(() ->
         {
            openCashDrawerDialog.showAndWait();
         });
      });
   }

   public void initialCardDialog()
   {
      // Builds the card dialog on first use only; later calls reuse it. Its owner is the owner of
      // this pane's window, so the dialog still has a parent after the pane hides.
      if (saleCardDialog.getController() == null)
      {
         SaleCardPaneController controller = new SaleCardPaneController();
         saleCardDialog.setContent(controller, "co/lorvelin/pos/ui/till/SaleCardPane.fxml");
         saleCardDialog.setOwner(((Stage) UiUtils.getWindowContainer(addCustomerBtn)).getOwner());
         saleCardDialog.setGrayOutBackGround(true);
         saleCardDialog.sizeToScene();
      }
   }

   public void setVoidButtonStatus()
   {
      if (voidButton != null)
      {
         // The button is disabled when there is no saved transaction header or the transaction is
         // already cancelled. Unlike the header-id listener, this check ignores the allow-edit
         // flag.
         DomainDataService.TransactionStatusType transactionStatusType = transactionService.getTransactionModel().getTransactionStatus();
         voidButton.setDisable(transactionService.getTransactionModel().getTransactionHdrId() == null
               || transactionStatusType == DomainDataService.TransactionStatusType.CANCELLED);
      }
   }

   @FXML
   private void signOutOnAction(Event event)
   {
      // The pane is hidden at once, while the barcode box and signed-in staff are cleared in a
      // later pass by signoutStaff.
      UiUtils.getWindowContainer((Button) event.getSource()).hide();
      signoutStaff(posPropertyService, tillBarcodeInputBox);
   }

   /**
    * This is static so that callers outside this pane can sign the staff member out the same way.
    * Setting the signed-in till staff to null is what marks the sign-out.
    */
   public static void signoutStaff(PosPropertyService posPropertyService, TillBarcodeInputBox tillBarcodeInputBox)
   {
      Platform.runLater(() ->
      {
         tillBarcodeInputBox.setText("");
         posPropertyService.setSignedInTillStaff(null);
      });
   }

   @FXML
   private void cancelButtonOnAction(Event event)
   {
      // The new transaction keeps the current till mode, and the session date model is reset only
      // after the pane is hidden.
      transactionService.startNewTransaction(uiTransactionService.getTillMode());
      tillBarcodeInputBox.setText("");
      getWindow().hide();
      tillPrimaryStageController.setDefaultSessionDateModel();
   }

   /**
    * The pane's window is found through the back-office button, so it depends on that button being
    * in the layout.
    */
   private Window getWindow()
   {
      return UiUtils.getWindowContainer(boButton);
   }
}
