/*
 * Reports whether SMS order messages and SMS promotion messages may be sent.
 */
package co.lorvelin.pos.service;

public interface TemplateMsgService {
	boolean isAllowSendSmsMsg();
	boolean isAllowSendSmsPromotionMsg();
}
