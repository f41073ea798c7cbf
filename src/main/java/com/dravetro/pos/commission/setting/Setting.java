/*
 * Holds one commission configuration: period, split rule, payment type, conflicting setting IDs,
 * an optional date range and the tiered trigger and reward entries. Start and end dates are stored
 * as yyyyMMdd text and become Date objects only through the JsonIgnore accessors, which all share
 * one formatter. Entries can be set by replacing the whole list or appended through
 * addTriggerAndRewards.
 */
package com.dravetro.pos.commission.setting;

import co.lorvelin.paymentgateway.PaymentType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Setting {

    /**
     * SimpleDateFormat keeps mutable state, so every parse and format below locks on this one
     * shared instance, and without the locks concurrent calls could corrupt each other's results.
     */
    @JsonIgnore
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    private Period period;

    private CommissionSplitType commissionSplitType;

    private PaymentType paymentType;

    // 这里将使用一个Setting ID
    private List<Long> conflictToCommissions;

    private String startDt;

    private String endDt;

    //不同触发点。0， 50， 100 设置不同的触发域
    private List<TriggerAndReward> triggerAndRewards;

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public CommissionSplitType getCommissionSplitType() {
        return commissionSplitType;
    }

    public void setCommissionSplitType(CommissionSplitType commissionSplitType) {
        this.commissionSplitType = commissionSplitType;
    }

    public List<TriggerAndReward> getTriggerAndRewards() {
        return triggerAndRewards;
    }

    public void setTriggerAndRewards(List<TriggerAndReward> triggerAndRewards) {
        this.triggerAndRewards = triggerAndRewards;
    }

    /**
     * Creates the list on first use and appends in argument order, keeping duplicates and doing no
     * sorting.
     */
    public void addTriggerAndRewards(TriggerAndReward... triggerAndRewards) {
        if (this.triggerAndRewards == null) {
            this.triggerAndRewards = new ArrayList<>();
        }
        for (TriggerAndReward triggerAndReward : triggerAndRewards) {
            this.triggerAndRewards.add(triggerAndReward);
        }
    }

    @JsonIgnore
    public Date getStartDate() {
        // Blank text and text that fails to parse both give null, so a caller cannot tell a
        // missing date from a malformed one. The format is lenient by default, so an out-of-range
        // month such as 13 rolls into the next year instead of failing.
        if (StringUtils.isBlank(startDt)) {
            return null;
        }
        try {
            synchronized (format) {
                return format.parse(startDt);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    @JsonIgnore
    public void setStartDate(Date startDate) {
        // Only the calendar day is kept, so a Date set here reads back as midnight in the default
        // time zone.
        if (startDate == null) {
            startDt = null;
        } else {
            synchronized (format) {
                startDt = format.format(startDate);
            }
        }
    }

    @JsonIgnore
    public Date getEndDate() {
        if (StringUtils.isBlank(endDt)) {
            return null;
        }
        try {
            synchronized (format) {
                return format.parse(endDt);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    @JsonIgnore
    public void setEndDate(Date endDate) {
        if (endDate == null) {
            endDt = null;
        } else {
            synchronized (format) {
                endDt = format.format(endDate);
            }
        }
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public List<Long> getConflictToCommissions() {
        return conflictToCommissions;
    }

    public void setConflictToCommissions(List<Long> conflictToCommissions) {
        this.conflictToCommissions = conflictToCommissions;
    }
}
