/*
 * Shared singleton that forwards scroll direction from a RecyclerView to one registered listener.
 * sendMsg stores the event, maps dy to scrollFlag and calls notifyAlls. notifyAlls updates the
 * first non-null listener only when the registered selectType equals the event's type. Register
 * before sending; unregistering clears the list and all state.
 */
package com.bravolin.material.observer;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.interfaces.IObserverListener;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;

/**
 * 品牌馆资讯——列表滑动横向滑动tab跟随变化
 */
public class BrandRlvObserver {

    private String selectType = "fragment_flag_0";

    private static volatile BrandRlvObserver sObserver = null;

    private ArrayList<IObserverListener> observerList = new ArrayList<>();

    private int position;
    private int newState;
    private RecyclerView mRlv;
    private int scrollFlag;
    private String type;


    public static synchronized BrandRlvObserver getInstance() {
        if (sObserver == null) {
            synchronized (BrandRlvObserver.class) {
                if (sObserver == null) {
                    sObserver = new BrandRlvObserver();
                }
            }
        }
        return sObserver;
    }

    public void sendMsg(RecyclerView rlv, int newState, int dy, String type) {
        mRlv = rlv;
        this.newState = newState;
        this.type = type;

        // Example: dy = -12 gives scrollFlag 2 and notifies; dy = 0 stores the state but notifies
        // nobody.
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
        // Each registration overwrites the shared filter for all listeners.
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
            observerList.remove(listener);
            // Empties the whole list, so other listeners stop getting updates too.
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
                // The test ignores the listener, so a match updates only the first non-null entry
                // before the loop breaks.
                if(selectType.equals(type)) {
                    listener.update(newState,scrollFlag);
                    break;
                }
            }
        }
    }
}
