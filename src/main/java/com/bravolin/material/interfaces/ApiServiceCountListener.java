package com.bravolin.material.interfaces;

/**
 * Told each time one of a screen's parallel requests finishes, with the running count, so the
 * screen can drop its skeleton once all have answered.
 */
public interface ApiServiceCountListener {
    void onApiService(int count);
}
