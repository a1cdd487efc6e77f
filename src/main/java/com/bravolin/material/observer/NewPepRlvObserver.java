/*
 * Shared singleton that relays RecyclerView scroll direction to one IObserverListener. sendMsg
 * keeps the latest state and type, converts dy into scrollFlag 1 (positive) or 2 (negative) and
 * calls notifyAlls. notifyAlls updates the first non-null listener only when selectType equals the
 * event's type. A listener must be registered before events arrive, and unregistering clears
 * everything.
 */
package com.bravolin.material.observer;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.interfaces.IObserverListener;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;

public class NewPepRlvObserver {

    /**
     * Default filter value, restored by unregistrationObserver.
     */
    private String selectType = "fragment_flag_0";

    private static volatile NewPepRlvObserver sObserver = null;

    private ArrayList<IObserverListener> observerList = new ArrayList<>();

    private int position;
    private int newState;
    private RecyclerView mRlv;
    private int scrollFlag;
    private String type;


    public static synchronized NewPepRlvObserver getInstance() {
        if (sObserver == null) {
            synchronized (NewPepRlvObserver.class) {
                if (sObserver == null) {
                    sObserver = new NewPepRlvObserver();
                }
            }
        }
        return sObserver;
    }

    public void sendMsg(RecyclerView rlv, int newState, int dy, String type) {
        mRlv = rlv;
        this.newState = newState;
        this.type = type;

        // Example: dy = 5 with a type equal to selectType calls update(newState, 1) on the first
        // listener; dy = 0 sends nothing.
        if (dy != 0) {
            if (dy > 0) {
                scrollFlag = 1;
            } else {
                scrollFlag = 2;
            }
            notifyAlls();
        }
    }


    public void registrationObserver(String selectType, IObserverListener listener) {
        this.selectType = selectType;
        if (observerList != null && listener != null) {
            observerList.add(listener);
        }
    }

    public boolean isRegistrationObserver(){
        return EmptyUtil.isNotEmpty(observerList);
    }

    public void updateSelectType(String selectType){
        this.selectType = selectType;
    }



    public void unregistrationObserver(IObserverListener listener) {
        if (observerList != null && listener != null) {
            // Calling remove and then clear leaves the list empty whatever it held, dropping every
            // listener.
            observerList.remove(listener);
            observerList.clear();
            selectType = "fragment_flag_0";
            mRlv = null;
            newState = 0;
            scrollFlag = 0;
            type = "";
        }
    }


    private void notifyAlls() {
        for (IObserverListener listener : observerList) {
            if (listener != null ) {
                // The check runs on each pass but does not depend on the listener, so at most one
                // update happens per event.
                if(selectType.equals(type)) {
                    listener.update(newState,scrollFlag);
                    break;
                }
            }
        }
    }
}
