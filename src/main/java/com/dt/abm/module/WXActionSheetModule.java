/*
 * Weex module that shows a bottom list menu built from the script's items and reports which row
 * was picked or that the menu was cancelled. create keeps one SDDialogMenu in a field and reuses
 * it on later calls, replacing its adapter and listener each time. destroy dismisses it when the
 * Weex instance goes away. The visible titles are kept in strTitle so the click handler can return
 * the text of the tapped row.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dt.abm.ui.adapter.SDSimpleTextAdapter;
import com.dt.abm.views.dialog.SDDialogMenu;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表弹窗封装
 */
public class WXActionSheetModule extends WXSDKEngine.DestroyableModule {
    /**
     * Built on the first create call with that call's activity, then reused by every later call.
     */
    private SDDialogMenu dialog;
    /**
     * Titles of the current menu; rebuilt on each create call and read by the click listener to
     * return the chosen message.
     */
    List<String> strTitle;

    /**
     * 适用iOS、Android的API
     */
    @JSMethod()
    public void create(Map<String, Object> optional, JSCallback callback) {
        Object title = optional.get("title");
        Object messageother = optional.get("message");

        Object items = optional.get("items");
        Context context = mWXSDKInstance.getContext();
        // Only a FragmentActivity host with an items list gets a menu; otherwise nothing shows and
        // the callback is never invoked.
        if(context instanceof FragmentActivity){
            if(items!=null && items instanceof List){
                List<Map<String, Object>> maps = (List<Map<String, Object>>)items;
                strTitle = new ArrayList<>();
                if( !strTitle.isEmpty()){
                    strTitle.clear();
                }
                // Each item needs a numeric type: type 1 items are skipped, others add their
                // message as a row. Example: items A (type 0), B (type 1), C (type 0) give rows A
                // and C, so tapping the second row returns index 1 with message C.
                for (Map<String, Object> objectMap : maps) {
                    Object message = objectMap.get("message");
                    Object type = objectMap.get("type");
                    if(((int)type)==1){
                        continue;
                    }
                    strTitle.add((String)message);
                }
                // If every item is skipped, no menu shows and the callback is not invoked.
                if(strTitle.isEmpty()){
                    return;
                }
                if (dialog == null) {
                    dialog = new SDDialogMenu((Activity) context);
                }
                SDSimpleTextAdapter<String> adapter = new SDSimpleTextAdapter<String>(strTitle, (Activity) context);
                dialog.setAdapter(adapter);
                dialog.setmListener(new SDDialogMenu.SDDialogMenuListener() {
                    @Override
                    public void onItemClick(View v, int position, SDDialogMenu dialog) {
                        Map<String, Object> map = new HashMap<>(2);
                        map.put("index", position);
                        map.put("message", strTitle.get(position));
                        Map<String, Object> map1 = new HashMap<>(2);
                        map1.put("result", "success");
                        map1.put("data", map);
                        callback.invoke(map1);
                    }

                    @Override
                    public void onDismiss(SDDialogMenu dialog) {

                    }

                    @Override
                    public void onCancelClick(View v, SDDialogMenu dialog) {
                        Map<String, Object> map1 = new HashMap<>(2);
                        map1.put("result", "cancel");
                        map1.put("data", null);
                        callback.invoke(map1);
                    }
                });
                dialog.showBottom();
            }
        }




    }

    @Override
    public void destroy() {
       // Closes a menu still on screen when the instance is destroyed.
       if (dialog != null) {
           dialog.dismiss();
       }
    }
}
