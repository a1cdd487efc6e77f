/*
 * Response entity with a boolean data flag and two more flags, for agreement and for jumping to
 * account management. All three are read and written through plain getters and setters.
 */
package com.bravolin.user.bean;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class AgreementEntity extends BaseRespEntity {

    private boolean data;
    private boolean isAggree;
    private boolean isJumpAccountManager;

    public AgreementEntity() {
    }

    /**
     * Sets only the agreement flag; data and the jump flag stay false.
     */
    public AgreementEntity(boolean aggree) {
        isAggree = aggree;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public boolean isAggree() {
        return isAggree;
    }

    public void setAggree(boolean aggree) {
        isAggree = aggree;
    }

    public boolean isJumpAccountManager() {
        return isJumpAccountManager;
    }

    public void setJumpAccountManager(boolean jumpAccountManager) {
        isJumpAccountManager = jumpAccountManager;
    }
}
