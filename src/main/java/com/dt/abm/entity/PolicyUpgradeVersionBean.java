/*
 * Holds two upgrade flags fixed at construction and turns them into a yes/no check and one of four
 * update types.
 */
package com.dt.abm.entity;

import com.dt.abm.policy.PolicyProviderHelper;

/**
 * Which of the two policies (service agreement, privacy policy) has a newer version the user must agree to.
 */
public class PolicyUpgradeVersionBean {

    private boolean serviceNeedUpgrade;
    private boolean privacyNeedUpgrade;

    public PolicyUpgradeVersionBean(boolean serviceNeedUpgrade, boolean privacyNeedUpgrade) {
        this.serviceNeedUpgrade = serviceNeedUpgrade;
        this.privacyNeedUpgrade = privacyNeedUpgrade;
    }

    /**
     * True exactly when getPolicyUpdateType returns something other than NOTHING.
     */
    public boolean isNeedUpgradePolicy() {
        return serviceNeedUpgrade || privacyNeedUpgrade;
    }

    /**
     * Tests the both-true case first, so true/true gives UPDATE_ALL rather than UPDATE_SERVICE;
     * true/false gives UPDATE_SERVICE, false/true gives UPDATE_PRIVACY and false/false gives
     * NOTHING.
     */
    public PolicyProviderHelper.PolicyUpdateType getPolicyUpdateType() {
        if (serviceNeedUpgrade && privacyNeedUpgrade) {
            return PolicyProviderHelper.PolicyUpdateType.UPDATE_ALL;
        }
        if (serviceNeedUpgrade) {
            return PolicyProviderHelper.PolicyUpdateType.UPDATE_SERVICE;
        }
        if (privacyNeedUpgrade) {
            return PolicyProviderHelper.PolicyUpdateType.UPDATE_PRIVACY;
        }
        return PolicyProviderHelper.PolicyUpdateType.NOTHING;
    }
}
