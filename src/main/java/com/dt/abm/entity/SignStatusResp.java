package com.dt.abm.entity;

/**
 * The user's signing status: whether signing is finished, and whether the main area still has to be chosen.
 */
public class SignStatusResp {
    public boolean finishSign;
    public boolean needChooseMainArea;
}
