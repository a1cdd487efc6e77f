/*
 * Action codes for EventModel.action, telling an area-code event apart from an account-add event.
 */
package com.bravolin.user.eventbus;

public interface EventActionConfig {
    int AREA_CODE_EVENT = 1;
    int ACCOUNT_ADD_EVENT = 2;

}
