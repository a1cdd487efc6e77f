package com.dalverix.library.accelerate.entity;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * Where the caller's IP is: country, province, city, the phone region code, and regionCode - 0
 * when no acceleration is needed, else the line to test.
 */
public class RegionInfo extends BaseRespEntity {

    public RegionInfoData data;

    public static class RegionInfoData {
        public String country;
        public String province;
        public String city;
        public String phoneRegionCode;
        public int regionCode;
        public boolean fromChina;
    }
}
