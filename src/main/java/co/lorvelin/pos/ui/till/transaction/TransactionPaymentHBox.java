/*
 * Lays out one transaction payment as a single row: an optional delete icon, a label giving
 * payment type, optional subtype, currency symbol and amount, and a camera icon when recorded
 * video exists for the payment. Deleting asks for confirmation, removes the payment through the
 * transaction service, greys the row out and reloads the current transaction. The
 * paymentRemovedProperty flag tells whether the payment is deleted, and starts true for payments
 * already marked deleted. The feature manager and i18N service setters must be called before the
 * camera icon is clicked.
 */
package co.lorvelin.pos.ui.till.transaction;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.StaffMapper;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.utils.NumberUtil;

import com.lorvelin.pos.peripheral.cam.CamService;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.css.PseudoClass;
import javafx.geometry.Pos;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * This will display the payment on  ui with Amount. Show text as Payment type and SubType
 * with delete and video icon
 *
 */
public class TransactionPaymentHBox extends HBox {

	TransactionPayment paymentDetail;
	Label paymentLabel = new Label();
	FontAwesomeIconView camButton = new FontAwesomeIconView(FontAwesomeIcon.VIDEO_CAMERA);
	FontAwesomeIconView deleteButton = new FontAwesomeIconView(FontAwesomeIcon.TIMES_CIRCLE);
	StaffMapper staffMapper;
	/**
	 * Starts from whether the payment already carries a deleting staff id and turns true after a
	 * confirmed delete; nothing here sets it back to false.
	 */
	SimpleBooleanProperty paymentRemovedProperty = new SimpleBooleanProperty(false);
	private static final Logger LOGGER = LogManager.getLogger(TransactionPaymentHBox.class);
	/**
	 * Set through setFeatureManger rather than the constructor; the camera click handler reads it,
	 * so it has to be set first.
	 */
	FeatureManager featureManger;
	/**
	 * Set through setI18NService, apart from the constructor's i18nService parameter; only the
	 * camera activation message uses it.
	 */
	I18NService i18NService;

	
	public TransactionPaymentHBox(TransactionType transactionType, TransactionPayment paymentDetail, I18NService i18nService, FocusManagerService focusManagerService,
			TransactionService transactionService, CamService camService, PosConfigService posConfigService, StaffMapper staffMapper,
			int staffId,boolean hideDecimalWhenPossible) {
		super();
		this.paymentDetail = paymentDetail;
		this.staffMapper = staffMapper;
		
		setPrefWidth(Control.USE_COMPUTED_SIZE);

		setSpacing(2);
		setMaxWidth(Double.MAX_VALUE);
		setAlignment(Pos.CENTER_LEFT);

		paymentLabel.getStyleClass().add("trans-payment-text");
		paymentLabel.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(paymentLabel, Priority.ALWAYS);

		
		// Till corrections and till declarations get no delete icon, so their payments cannot be
		// removed from this row.
		if (!(transactionType == TransactionType.TillCorrection || transactionType == TransactionType.TillDeclaration)) {
			deleteButton.getStyleClass().add("delete-trans-payment-icon");
			getChildren().add(deleteButton);
		}
		
		deleteButton.setOnMouseClicked(event -> {
			// Alipay and WeChat Pay payments are blocked from deletion only while their gateway is
			// switched on in the till payment preferences; in that case an info dialog is shown
			// instead.
			if (((paymentDetail.getPaymentTypeId().shortValue() == PaymentType.ALI_PAY.getId())
					&& posConfigService.getPosConfig().tillPreferences.payment.useAlipayGateway.getValueAsBoolean()) || 
					((paymentDetail.getPaymentTypeId().shortValue() == PaymentType.WECHAT_PAY.getId()) && posConfigService.getPosConfig().tillPreferences.payment.useWechatGateway.getValueAsBoolean()) ) {
				DialogHelper.displayInfoDialog(i18nService.getMessageForPos("DeletePayment.ex"), UiUtils.getWindowContainer(this));
			} else {
				focusManagerService.returnFocus(deleteButton);
				boolean confim = DialogHelper.displayYesNoDialog(i18nService.getMessageForPos("DeletePayment"), UiUtils.getWindowContainer(this));
				if (confim) {
					// The service removal comes first, then the local payment is stamped with the
					// staff id and styled as deleted, so the row shows the change before the
					// transaction reload.
					transactionService.removePayment(paymentDetail,staffId);
					paymentDetail.setDeletedByStaffId(staffId);
					markPaymentDeleted();
					paymentRemovedProperty.set(true);
					try {
						// Reloads the current transaction by its header id so its totals drop the
						// removed payment; a not-found error is only logged.
						transactionService.loadTransaction(transactionService.getTransactionModel().getTransactionHdrId());
					} catch (TransactionService.TransactionNotFoundException e1) {
						LOGGER.error(e1.getMessage(), e1);
					}
				} else {
					((Stage) UiUtils.getWindowContainer(this)).toFront();
				}
			}
		});
		paymentRemovedProperty.set(paymentDetail.getDeletedByStaffId() != null);

		if (paymentDetail.getDeletedByStaffId() != null) {
			markPaymentDeleted();
		}
		
		if (paymentDetail.getDeletedByStaffId() != null) {
			markPaymentDeleted();
		}
		// For a payment of 12.50 with symbol $ and no subtype, the text reads "<type name>:
		// $12.50"; with a subtype, "-<subtype name>" is added after the type name.
		StringBuilder sb = new StringBuilder(i18nService.getMessageForPos(PaymentType.getType(paymentDetail.getPaymentTypeId().shortValue())));
		if (paymentDetail.getPaymentSubTypeId() != null)
			sb.append("-").append(i18nService.getMessageForPos(PaymentSubType.getType(paymentDetail.getPaymentSubTypeId().shortValue()).getI18NId()));
		sb.append(new StringBuilder(": ").append(paymentDetail.getCurrency().getSymbol()).toString());
		// With hideDecimalWhenPossible the amount goes through NumberUtil.getLeastDecimalString;
		// otherwise the amount's own string form is appended.
		if(hideDecimalWhenPossible) {
			sb.append(NumberUtil.getLeastDecimalString(paymentDetail.getAmountRecorded()));
		}
		else {
			sb.append(paymentDetail.getAmountRecorded());
		}
		paymentLabel.setText(sb.toString());

		getChildren().add(paymentLabel);
		// The camera icon and its handler are only added when the cam service reports video for
		// this payment and staff member.
		if (camService.isVideoAvailble(paymentDetail.getTransactionPaymentId(), staffId)) {
			camButton.getStyleClass().add("cam-icon");
			getChildren().add(camButton);

			camButton.setOnMouseClicked(event -> {
				// Without the CAMERA feature enabled, an activation message is shown and nothing
				// is played.
				if(featureManger.isEnable(FeatureCode.CAMERA)) {
					focusManagerService.returnFocus(camButton);
					camService.getVideoUrl(paymentDetail.getTransactionPaymentId());
					// If the player kit check fails, a download is started and the user is told to
					// install it; no video plays on that click.
					if (!camService.checkEzUiKit()) {
						camService.downloadEzUiKit();
						DialogHelper.displayInfoDialog(i18nService.getMessageForPos("Cam.Install"),
								UiUtils.getWindowContainer(this));
					} else {
						try {
							// Launches the external player as a separate process, with the video
							// URL as its only argument; launch failures are only logged.
							Runtime.getRuntime().exec(new String[] { camService.getPlayer().getAbsolutePath(),
									String.valueOf(camService.getVideoUrl(paymentDetail.getTransactionPaymentId().longValue())) });
						} catch (IOException e1) {
							LOGGER.error(e1.getMessage(), e1);
						}
					}
				}else {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Msg.Activation"), UiUtils.getWindowContainer(camButton));
				}
			});
		}
	}
	
	public void setFeatureManger(FeatureManager featureManger){
		this.featureManger=featureManger;
	}
	
	
	public void setI18NService(I18NService i18NService){
		this.i18NService=i18NService;
	}
	

	/**
	 * Applies the deleted-payment pseudo-class to the label and disables the delete icon. It is
	 * used both for payments loaded as deleted and after a confirmed delete.
	 */
	private void markPaymentDeleted() {
		PseudoClass deleted = PseudoClass.getPseudoClass("deleted-payment");
		paymentLabel.pseudoClassStateChanged(deleted, true);
		deleteButton.getStyleClass().add("delete-trans-payment-icon-disabled");
		deleteButton.setDisable(true);
	}

}
