/*
 * Enumerates card sub-types, each tied to PaymentType.CARD and to a numeric id from 100 to 105;
 * getType maps a stored id back to its constant and getI18NId gives the translation key.
 */
package co.lorvelin.paymentgateway;

import co.lorvelin.pos.service.I18NTranslateble;

public enum PaymentSubType implements I18NTranslateble {
    OTHER(PaymentType.CARD, (short) 100),
    VISA(PaymentType.CARD, (short) 101),
    MASTER(PaymentType.CARD, (short) 102),
    AMERICAN_EXPRESS(PaymentType.CARD, (short) 103),
    UNION_PAY(PaymentType.CARD, (short) 104),
    EPS(PaymentType.CARD, (short) 105);

    public final PaymentType paymentType;

    public final Short paymentSubTypeId;

    PaymentSubType(final PaymentType paymentType, final Short paymentSubTypeId) {
        this.paymentType = paymentType;
        this.paymentSubTypeId = paymentSubTypeId;
    }

    @Override
    public String getI18NId() {
        // Key is the enum's simple name, a dot and the constant name, e.g. VISA gives
        // PaymentSubType.VISA.
        return this.getDeclaringClass().getSimpleName() + "." + name();
    }

    public static PaymentSubType getType(final short paymentSubTypeId) {
        for (final PaymentSubType type : PaymentSubType.values()) {
            // The Short field is unboxed for a numeric compare; an id with no constant falls
            // through to null.
            if (type.paymentSubTypeId == paymentSubTypeId) {
                return type;
            }
        }
        return null;
    }
}
