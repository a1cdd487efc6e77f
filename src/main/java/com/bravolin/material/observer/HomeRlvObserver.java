/*
 * Shared singleton that forwards scroll direction from a ZdyLinearLayoutManager source to one
 * registered IObserverHomeListener. sendMsg stores the manager, state and type, maps dy to
 * scrollFlag and calls notifyAlls. notifyAlls hands the manager, newState and flag to the first
 * non-null listener, but only when the registered selectType equals the event's type.
 * Unregistering clears the list and resets the state, including the manager.
 */
package com.bravolin.material.observer;

import com.bravolin.material.interfaces.home.IObserverHomeListener;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.ui.view.custom.CtmRecyclerView;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;

public class HomeRlvObserver {

    private String selectType = "fragment_flag_0";

    private static volatile HomeRlvObserver sObserver = null;

    private ArrayList<IObserverHomeListener> observerList = new ArrayList<>();

    private int position;
    private int newState;
    private CtmRecyclerView mRlv;
    private ZdyLinearLayoutManager mManager;
    private int scrollFlag;
    private String type;


    public static synchronized HomeRlvObserver getInstance() {
        if (sObserver == null) {
            synchronized (HomeRlvObserver.class) {
                if (sObserver == null) {
                    sObserver = new HomeRlvObserver();
                }
            }
        }
        return sObserver;
    }

    public void sendMsg(ZdyLinearLayoutManager manager, int newState,int dy,String type) {
        mManager = manager;
        this.newState = newState;
        this.type = type;

        // Example: dy = 30 gives scrollFlag 1 and notifies; dy = 0 stores the manager and state
        // but notifies nobody.
        if (dy != 0) {
            if (dy > 0) {
                scrollFlag = 1;
            } else {
                scrollFlag = 2;
            }
            notifyAlls();
        }
    }


    public void registrationObserver(String selectType,IObserverHomeListener listener){
        // The last registration sets the filter for all listeners; updateSelectType changes it
        // without registering.
        this.selectType = selectType;
        if(observerList != null && listener!=null){
            observerList.add(listener);
        }
    }

    public boolean isRegistrationObserver(){
        return EmptyUtil.isNotEmpty(observerList);
    }

    public void updateSelectType(String selectType){
        this.selectType = selectType;
    }

    public void unregisterActionObserver(IObserverHomeListener listener){
        if(observerList != null && listener!=null){
            observerList.remove(listener);
            // Clears every listener, not only the one passed in.
            observerList.clear();
            selectType = "fragment_flag_0";
            mRlv = null;
            mManager = null;
            newState = 0;
            scrollFlag = 0;
            type = "";
        }
    }


    private void notifyAlls(){
        for (IObserverHomeListener listener : observerList) {
            if (listener != null) {
                // A null type never matches, so events sent without a type are dropped.
                if(selectType.equals(type)) {
                    // Passes the manager stored by the latest sendMsg call.
                    listener.update(mManager, newState,scrollFlag);
                    break;
                }
            }
        }
    }
}
