/*
 * One address tree node; children caches its next level, and hasNext says a next level can be
 * loaded.
 */
package com.bravolin.mine.ui.address;

import java.util.List;

public class AddressItemEntity<T extends AddressItemEntity> {
    public int id;
    public String name;
    public String areaCode;
    public boolean hasNext;
    public int maxChoose = -1;
    public List<T> children;
}
