/*
 * Extends the shared app-config bean with public flag, key, list and start-video fields; the two
 * booleans get inline defaults, and getCustomConfigByKey does a null-guarded lookup in the
 * inherited mCustomConfig.
 */
package com.dt.abm.model;

import com.bravolin.material.model.AutoMomentsBean;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;

import java.io.Serializable;
import java.util.List;

public class AppConfigEntity extends DCAppConfigBean{

    public boolean fast_load_tabpage_andorid = true;
    public String urg_key;
    public String urg_licence_url;
    public boolean udesk_im = false;
    public List<AutoMomentsBean> wechat_key_config;
    public StartVideoConfigBean start_video_config;

    public static class StartVideoConfigBean implements Serializable {
        public boolean ann5;
    }

    /**
     * Returns null when mCustomConfig is unset; otherwise returns whatever its get(key) yields.
     */
    public String getCustomConfigByKey(String key){
        if(mCustomConfig == null){
            return null;
        }

        return mCustomConfig.get(key);
    }
}
