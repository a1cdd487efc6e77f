package com.bravolin.material.interfaces.home;

import com.bravolin.material.ui.view.ZdyLinearLayoutManager;

/**
 * A home list registered with HomeRlvObserver hears the layout manager of the scrolled list and
 * its first and last visible positions.
 */
public interface IObserverHomeListener {
    void update(ZdyLinearLayoutManager layoutManager, int speedPosition, int direction);
}
