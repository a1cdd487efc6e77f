/*
 * Generic tree node for pick lists: an area code, a name, a flag for deeper levels and the child
 * nodes.
 */
package com.bravolin.community.model;

import java.util.List;

public class ChooseItemEntity<T extends ChooseItemEntity> {
    public String areaCode;
    public String name;
    public boolean hasNext;
    public List<T> children;
    /**
     * Starts at -1 until it is set.
     */
    public int maxChoose =-1;

}
