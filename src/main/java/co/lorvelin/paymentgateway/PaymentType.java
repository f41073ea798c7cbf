/*
 * Defines the payment methods, each constant overriding getId and getI18NId and overriding only
 * those flag methods whose defaults, at the bottom of the enum, don't fit it. Callers store the
 * short id and restore the constant with getType(short), or parse a name with getType(String);
 * both scan values() and return null when nothing matches. The flags tell the rest of the program
 * whether a method is limited to sales, counts toward customer loyalty, needs an object assigned,
 * or goes through a gateway with a splash image.
 */
package co.lorvelin.paymentgateway;

import co.lorvelin.pos.service.I18NTranslateble;

public enum PaymentType implements I18NTranslateble {
    /**
     * Ids are stored values: 1 to 6 for the local methods and 20 to 28 for the wallet types, and
     * each must stay unique because getType(short) returns the first match.
     */
    CASH {
        @Override
        public short getId() {
            return 1;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.Cash";
        }

        @Override
        public boolean isApplyToSalesOnly() {
            return false;
        }
    },
    CARD {
        @Override
        public short getId() {
            return 2;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.Card";
        }

        @Override
        public boolean isApplyToSalesOnly() {
            return false;
        }
    },
    ALI_PAY {
        @Override
        public short getId() {
            return 20;
        }

        @Override
        public String getI18NId() {
            // Keys are literal strings, not built from name(), and several differ from the
            // constant name, as this one does, so renaming a constant leaves its key unchanged.
            return "PaymentType.ZHI_FU_BAO";
        }

        @Override
        public boolean isUsingGatewayToProcess() {
            return true;
        }

        @Override
        public boolean isApplyToSalesOnly() {
            return false;
        }

        @Override
        public String getProcessSplash(){
            return "icons/zhifubao.png";
        }
    },
    WECHAT_PAY {
        @Override
        public short getId() {
            return 21;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.WECHAT";
        }

        @Override
        public boolean isUsingGatewayToProcess() {
            return true;
        }

        @Override
        public boolean isApplyToSalesOnly() {
            return false;
        }

        @Override
        public String getProcessSplash(){
            return "icons/wechat.png";
        }
    },

    APPLE_PAY {
        @Override
        public short getId() {
            return 22;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.APPLE_PAY";
        }

        @Override
        public boolean isUsingGatewayToProcess() {
            return true;
        }
        @Override
        public String getProcessSplash(){
            return "icons/wechat.png";
        }

    },

    SAMSUNG_PAY {
        @Override
        public short getId() {
            return 23;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.SAMSUNG_PAY";
        }

        @Override
        public boolean isUsingGatewayToProcess() {
            return true;
        }

        @Override
        public String getProcessSplash(){
            return "icons/wechat.png";
        }

    },

    /**
     * HSBC_PAYME through KOUBEI_PAY set only id and key, so every flag takes its default:
     * sales-only, loyalty-eligible, no assigned object, no gateway, null splash.
     */
    HSBC_PAYME {
        @Override
        public short getId() {
            return 24;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.HSBC_PAYME";
        }

    },

    GOOGLE_PAY {
        @Override
        public short getId() {
            return 25;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.GOOGLE_PAY";
        }

    },

    MEITUAN_PAY {
        @Override
        public short getId() {
            return 26;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.MEITUAN_PAY";
        }

    },

    DAZHONGDIANPING_PAY {
        @Override
        public short getId() {
            return 27;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.DAZHONGDIANPING_PAY";
        }

    },

    KOUBEI_PAY {
        @Override
        public short getId() {
            return 28;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.KOUBEI_PAY";
        }

    },

    /**
     * Declared after the wallet types yet holding id 3, so ordinal() and values() order do not
     * follow the id; look constants up by getId instead.
     */
    VOUCHER {
        @Override
        public short getId() {
            return 3;
        }

        // VOUCHER and CUSTOMER_LOYALTY_REDEEM return false, making them the only methods left out
        // of loyalty counting.
        @Override
        public boolean isEligibleForCountCustomerLoyalty(){
            return false;
        }

        @Override
        public String getI18NId() {
            return "PaymentType.Voucher";
        }
    },
    PREPAID_BALANCE {
        @Override
        public short getId() {
            return 4;
        }

        @Override
        public boolean isEligibleForCountCustomerLoyalty(){
            return true;
        }

        // True only for PREPAID_BALANCE, ON_ACCOUNT and CUSTOMER_LOYALTY_REDEEM; the default is
        // false.
        @Override
        public boolean isNeedAssignObject(){return true;}

        @Override
        public String getI18NId() {
            return "PaymentType.PrepaidBalance";
        }
    },
    ON_ACCOUNT {
        @Override
        public short getId() {
            return 5;
        }

        @Override
        public boolean isEligibleForCountCustomerLoyalty(){
            return true;
        }

        @Override
        public boolean isNeedAssignObject(){return true;}

        @Override
        public String getI18NId() {
            return "PaymentType.OnAccount";
        }

        @Override
        public boolean isApplyToSalesOnly() {
            return false;
        }
    },
    CUSTOMER_LOYALTY_REDEEM {
        @Override
        public short getId() {
            return 6;
        }

        @Override
        public boolean isEligibleForCountCustomerLoyalty(){
            return false;
        }

        @Override
        public boolean isNeedAssignObject(){return true;}

        @Override
        public String getI18NId() {
            return "PaymentType.CustomerLoyaltyPointRedeem";
        }
    };

    public abstract short getId();

    public boolean isApplyToSalesOnly() {
        return true;
    }

    public boolean isEligibleForCountCustomerLoyalty(){return true;}

    public boolean isNeedAssignObject(){return false;}

    /**
     * Linear scan over values(); an id with no constant, such as 7, returns null, so callers must
     * check for null.
     */
    public static PaymentType getType(final short paymentTypeId) {
        for (final PaymentType type : PaymentType.values()) {
            if (type.getId() == paymentTypeId) {
                return type;
            }
        }
        return null;
    }

    public static PaymentType getType(final String paymentTypeName) {
        for (final PaymentType type : PaymentType.values()) {
            // Matches name() ignoring case, so "cash" and "CASH" both give CASH; a null argument
            // matches nothing and returns null.
            if (type.name().equalsIgnoreCase(paymentTypeName)) {
                return type;
            }
        }
        return null;
    }

    public boolean isUsingGatewayToProcess() {
        return false;
    }

    /**
     * Null for every constant without a gateway override.
     */
    public String getProcessSplash() {
        return null;
    }
}
