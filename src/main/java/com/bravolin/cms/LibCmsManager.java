/*
 * Process-wide singleton holding the CMS callback set through init and the current page code,
 * niche apply id and start timestamp as public mutable fields.
 */
package com.bravolin.cms;

import com.bravolin.cms.interfaces.CmsCallback;

public class LibCmsManager {

    private static volatile LibCmsManager sInstance;
    private CmsCallback mCallback;

    /**
     * Double-checked locking: the field is volatile and checked again inside the class lock, so
     * only one instance is created even when threads race.
     */
    public static LibCmsManager getInstance(){
        if(sInstance == null){
            synchronized (LibCmsManager.class){
                if(sInstance == null){
                    sInstance = new LibCmsManager();
                }
            }
        }
        return sInstance;
    }

    //页面code
    public String pageCode = "";
    public String nicheApplyId = "";
    public String startTimestamp = "";

    public void init(CmsCallback callback){
        mCallback = callback;
    }

    /**
     * Returns null until init has been called.
     */
    public CmsCallback getCallback(){
        return mCallback;
    }

}
