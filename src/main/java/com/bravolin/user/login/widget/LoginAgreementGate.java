/*
 * Single-method contract: ensureAgreementAccepted reports as a boolean whether the agreement check
 * passes.
 */
package com.bravolin.user.login.widget;

public interface LoginAgreementGate {
    boolean ensureAgreementAccepted();
}
