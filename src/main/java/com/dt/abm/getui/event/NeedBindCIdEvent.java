/*
 * Empty marker event, posted sticky each time a push client id arrives.
 */
package com.dt.abm.getui.event;

public class NeedBindCIdEvent {
  public NeedBindCIdEvent() {}
}
