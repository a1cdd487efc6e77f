/*
 * A contract for objects that can report a VTN level as an int.
 */
package com.bravolin.base.bean;

public interface IUserLevel {
    /**
     * vtn等級
     */
    public int  getVTNLevel();

}
