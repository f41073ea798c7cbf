/*
 * Mutable discount scheme with offer dates, type codes, discount figures, an activation threshold,
 * a code and a receipt advert whose text is kept as bytes. There are two constructors. The
 * no-argument one leaves every field null. The five-argument one fills the id, description and
 * three type codes and leaves the rest null. The class applies no rules across fields: it does not
 * check whether start dates come before end dates, or whether a percentage or an amount is set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.Date;

public class DiscountScheme {
    private Integer discountSchemeId;

    private String description;

    /**
     * Offer and receipt-advert windows are separate Date pairs held by reference. No ordering
     * between start and end is enforced here.
     */
    private Date offerStart;

    private Date offerEnd;

    private Long rootArticleId;

    private Short schemeTypeId;

    private Short offerTypeId;

    private Long offerArticleId;

    /**
     * Percentage and amount are both nullable BigDecimals, and both can be set at the same time.
     * This class does not choose between them.
     */
    private BigDecimal discountPercentage;

    private BigDecimal discountAmount;

    private Short voucherValidPeriodMonths;

    private Short activationTypeId;

    private BigDecimal activationAmount;

    private String code;

    private Date receiptAdvertStart;

    private Date receiptAdvertEnd;

    /**
     * The advert text is raw bytes returned and stored by reference, so changing the array outside
     * this class also changes it here. Turning the bytes into characters depends on an encoding
     * that is not fixed in this class.
     */
    private byte[] receiptAdvertText;

    public Integer getDiscountSchemeId() {
        return discountSchemeId;
    }

    public void setDiscountSchemeId(Integer discountSchemeId) {
        this.discountSchemeId = discountSchemeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getOfferStart() {
        return offerStart;
    }

    public void setOfferStart(Date offerStart) {
        this.offerStart = offerStart;
    }

    public Date getOfferEnd() {
        return offerEnd;
    }

    public void setOfferEnd(Date offerEnd) {
        this.offerEnd = offerEnd;
    }

    public Long getRootArticleId() {
        return rootArticleId;
    }

    public void setRootArticleId(Long rootArticleId) {
        this.rootArticleId = rootArticleId;
    }

    public Short getSchemeTypeId() {
        return schemeTypeId;
    }

    public void setSchemeTypeId(Short schemeTypeId) {
        this.schemeTypeId = schemeTypeId;
    }

    public Short getOfferTypeId() {
        return offerTypeId;
    }

    public void setOfferTypeId(Short offerTypeId) {
        this.offerTypeId = offerTypeId;
    }

    public Long getOfferArticleId() {
        return offerArticleId;
    }

    public void setOfferArticleId(Long offerArticleId) {
        this.offerArticleId = offerArticleId;
    }

    public BigDecimal getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(BigDecimal discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Short getVoucherValidPeriodMonths() {
        return voucherValidPeriodMonths;
    }

    public void setVoucherValidPeriodMonths(Short voucherValidPeriodMonths) {
        this.voucherValidPeriodMonths = voucherValidPeriodMonths;
    }

    public Short getActivationTypeId() {
        return activationTypeId;
    }

    public void setActivationTypeId(Short activationTypeId) {
        this.activationTypeId = activationTypeId;
    }

    public BigDecimal getActivationAmount() {
        return activationAmount;
    }

    public void setActivationAmount(BigDecimal activationAmount) {
        this.activationAmount = activationAmount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getReceiptAdvertStart() {
        return receiptAdvertStart;
    }

    public void setReceiptAdvertStart(Date receiptAdvertStart) {
        this.receiptAdvertStart = receiptAdvertStart;
    }

    public Date getReceiptAdvertEnd() {
        return receiptAdvertEnd;
    }

    public void setReceiptAdvertEnd(Date receiptAdvertEnd) {
        this.receiptAdvertEnd = receiptAdvertEnd;
    }

    public byte[] getReceiptAdvertText() {
        return receiptAdvertText;
    }

    public void setReceiptAdvertText(byte[] receiptAdvertText) {
        this.receiptAdvertText = receiptAdvertText;
    }

    public DiscountScheme() {
    }

    /**
     * The primitive parameters are autoboxed, so these five fields are non-null after this
     * constructor. activationTypeId comes before offerTypeId in the parameter list, and both are
     * short, so swapping them at a call site still compiles. Int literals need a (short) cast for
     * those three arguments. The setters are independent, so the order in which they are called
     * here does not affect the result.
     */
    public DiscountScheme(int discountSchemeId, String description, short schemeTypeId, short activationTypeId,
            short offerTypeId) {
        setDiscountSchemeId(discountSchemeId);
        setDescription(description);
        setSchemeTypeId(schemeTypeId);
        setOfferTypeId(offerTypeId);
        setActivationTypeId(activationTypeId);
    }
}
