/*
 * Brand pavilion response three levels deep: data holds typeBrandInfoList, each entry pairs a
 * typeName with its brandList of BrandListBean. Every level has getters only, so a brand is
 * reached as getData().getTypeBrandInfoList().get(i).getBrandList().get(j), and each step can be
 * null.
 */
package com.bravolin.material.model.brand_pavilion;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class BrandPavilionBean extends MaterialBaseBean<BrandPavilionBean.DataBean> {
    public static class DataBean implements Serializable {
        private List<TypeBrandInfoListBean> typeBrandInfoList;

        public List<TypeBrandInfoListBean> getTypeBrandInfoList() {
            return typeBrandInfoList;
        }

        public static class TypeBrandInfoListBean implements Serializable {
            private List<BrandListBean> brandList;
            private String typeName;

            public List<BrandListBean> getBrandList() {
                return brandList;
            }

            public String getTypeName() {
                return typeName;
            }

            public static class BrandListBean implements Serializable {
                /**
                 * A long id; reads 0 when absent.
                 */
                private long brandId;
                private String brandName;
                /**
                 * A count as int, defaulting to 0 when not given.
                 */
                private int materialNum;
                private String picUrl;

                public long getBrandId() {
                    return brandId;
                }

                public String getBrandName() {
                    return brandName;
                }

                public int getMaterialNum() {
                    return materialNum;
                }

                public String getPicUrl() {
                    return picUrl;
                }
            }
        }
    }
}
