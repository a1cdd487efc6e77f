/*
 * Holds a menu entry's int resid, name and type string in public fields. Only menuType has
 * accessors, and its setter returns this.
 */
package com.selmeria.chatlibrary.bean;

public class MoreModel {
  public int resid;
  public String menuName;
  public String menuType;

  public MoreModel(int resid, String menuName, String menuType) {
    this.resid = resid;
    this.menuName = menuName;
    this.menuType = menuType;
  }

  public String getMenuType() {
    return menuType;
  }

  public MoreModel setMenuType(String menuType) {
    this.menuType = menuType;
    return this;
  }
}
