/*
 * Reports whether a payment type goes through an online gateway. Only WeChat Pay and Alipay can,
 * each governed by its own till payment preference; every other type answers false.
 */
package co.lorvelin.pos.service.util;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.service.PosConfigService;

public class PaymentUtil {
	public static boolean isUseOnlineGateway(PaymentType paymentType, PosConfigService posConfigService) {
		// A null paymentType throws NullPointerException here; a type not listed falls through to
		// the final false.
		switch (paymentType) {
		case CASH:
		case CARD:
		case VOUCHER:
		case PREPAID_BALANCE:
		case ON_ACCOUNT:
		case CUSTOMER_LOYALTY_REDEEM:
		case APPLE_PAY:
		case HSBC_PAYME:
		case GOOGLE_PAY:
		case MEITUAN_PAY:
		case SAMSUNG_PAY:
		case KOUBEI_PAY:
		case DAZHONGDIANPING_PAY:
			return false;
		case WECHAT_PAY:
			// Reads the config on each call, so a changed preference applies at the next payment.
			return posConfigService.getPosConfig().tillPreferences.payment.useWechatGateway.getValueAsBoolean();
		case ALI_PAY:
			return posConfigService.getPosConfig().tillPreferences.payment.useAlipayGateway.getValueAsBoolean();
		}
		return false;
	}
}
