/*
 * Callback for a fragment to report taps and typed long presses.
 */
package com.dt.abm.views.touch;

public interface OnFragmentInteractionListener {

    void onLongClick(int type);

    void onClick();
}
