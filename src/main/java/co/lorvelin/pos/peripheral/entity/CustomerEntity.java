/*
 * Holds a customer's display details as plain text, with no parsing or validation of any field.
 */
package co.lorvelin.pos.peripheral.entity;

public class CustomerEntity {

        /**
         * Every field starts as an empty string rather than null, so a fresh customer can be
         * concatenated into output without null checks; a setter given null still replaces that
         * default.
         */
        private String customerName = "";
        private String code = "";
        private String phone = "";
        /**
         * The prepaid balance and loyalty points are kept as preformatted strings, so any
         * arithmetic on them has to happen before they are set.
         */
        private String prepaidBalance = "";
        private String loyalPoint = "";

        public String getCustomerName() {
                return customerName;
        }

        public void setCustomerName(String customerName) {
                this.customerName = customerName;
        }

        public String getCode() {
                return code;
        }

        public void setCode(String code) {
                this.code = code;
        }

        public String getPhone() {
                return phone;
        }

        public void setPhone(String phone) {
                this.phone = phone;
        }

        public String getPrepaidBalance() {
                return prepaidBalance;
        }

        public void setPrepaidBalance(String prepaidBalance) {
                this.prepaidBalance = prepaidBalance;
        }

        public String getLoyalPoint() {
                return loyalPoint;
        }

        public void setLoyalPoint(String loyalPoint) {
                this.loyalPoint = loyalPoint;
        }

}
