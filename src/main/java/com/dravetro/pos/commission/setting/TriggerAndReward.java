package com.dravetro.pos.commission.setting;

import co.lorvelin.utils.NumberUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TriggerAndReward implements Comparable<TriggerAndReward> {

    /**
     * Null means no limits. Such an entry is top level and sorts after entries that have triggers.
     */
    private List<Trigger> triggers; // upper limit

    private CombineTriggerType combineTriggerType;

    private Reward reward;

    @JsonIgnore
    public boolean isTopLevelReward() {
        // Only a null list counts as top level; an empty list does not.
        if (triggers == null) {
            return true;
        }
        return false;
    }

    /**
     * @return the triggers
     */
    public List<Trigger> getTriggers() {
        return triggers;
    }

    /**
     * @param trigger the triggers to set
     */
    public void setTriggers(List<Trigger> trigger) {
        this.triggers = trigger;
    }

    /**
     * @return the reward
     */
    public Reward getReward() {
        return reward;
    }

    /**
     * @param reward the reward to set
     */
    public void setReward(Reward reward) {
        this.reward = reward;
    }

    /**
     * @return the combineTriggerType
     */
    public CombineTriggerType getCombineTriggerType() {
        // A null field is reported as OR but stays null, so JSON omits it.
        return combineTriggerType == null ? CombineTriggerType.OR : combineTriggerType;
    }

    /**
     * @param combineTriggerType the combineTriggerType to set
     */
    public void setCombineTriggerType(CombineTriggerType combineTriggerType) {
        this.combineTriggerType = combineTriggerType;
    }

    @JsonIgnore
    public void addTrigger(Trigger... triggers) {
        if (this.triggers == null) {
            this.triggers = new ArrayList<>();
        }
        for (Trigger trigger : triggers) {
            this.triggers.add(trigger);
        }
    }

    // Entries without triggers sort last; otherwise the upper limits of the first
    // trigger type found in both entries decide the order.
    @Override
    public int compareTo(TriggerAndReward s) {
        if (this.getTriggers() == null) {
            return s.getTriggers() == null ? 0 : 1;
        }
        if (s.getTriggers() == null) {
            return -1;
        }
        for (Trigger myTrigger : this.getTriggers()) {
            for (Trigger t : s.getTriggers()) {
                if (myTrigger.getType() == t.getType()) {
                    // Only the first pair of triggers with the same type is compared. Equal limits
                    // return 0, as do entries that share no type.
                    if (NumberUtil.isGreaterThan(myTrigger.getUpperLimit(), t.getUpperLimit())) {
                        return 1;
                    } else if (NumberUtil.isGreaterThan(t.getUpperLimit(), myTrigger.getUpperLimit())) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        }

        return 0;
    }
}
