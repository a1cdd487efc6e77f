/*
 * Extends MaterialReleaseEntity with a three-level region, country, province and city, each stored
 * as a code plus a display name. The six fields are public, so callers can use them directly or
 * through the matching getters and setters, and both reach the same values. The accessors hold no
 * logic: no check, default or conversion is applied.
 */
package com.bravolin.community.model;

import com.bravolin.material.model.MaterialReleaseEntity;

public class AnniversaryPublishEntity extends MaterialReleaseEntity {

    /**
     * The codes and names are kept independently, so nothing ties a code to its name; a caller
     * that changes one must update the other itself.
     */
    public String regionCountryCode;
    public String regionProvinceCode;
    public String regionCityCode;
    public String regionCountryName;
    public String regionProvinceName;
    public String regionCityName;

    public String getRegionCountryCode() {
        return regionCountryCode;
    }

    public void setRegionCountryCode(String regionCountryCode) {
        this.regionCountryCode = regionCountryCode;
    }

    public String getRegionProvinceCode() {
        return regionProvinceCode;
    }

    public void setRegionProvinceCode(String regionProvinceCode) {
        this.regionProvinceCode = regionProvinceCode;
    }

    public String getRegionCityCode() {
        return regionCityCode;
    }

    public void setRegionCityCode(String regionCityCode) {
        this.regionCityCode = regionCityCode;
    }

    public String getRegionCountryName() {
        return regionCountryName;
    }

    public void setRegionCountryName(String regionCountryName) {
        this.regionCountryName = regionCountryName;
    }

    public String getRegionProvinceName() {
        return regionProvinceName;
    }

    public void setRegionProvinceName(String regionProvinceName) {
        this.regionProvinceName = regionProvinceName;
    }

    public String getRegionCityName() {
        return regionCityName;
    }

    public void setRegionCityName(String regionCityName) {
        this.regionCityName = regionCityName;
    }
}
