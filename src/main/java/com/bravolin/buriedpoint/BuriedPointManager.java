/*
 * Holds the fully qualified class name of the main tab activity as a shared string constant.
 */
package com.bravolin.buriedpoint;

public class BuriedPointManager {

    public final static String MAIN_ACT = "com.dt.abm.ui.activity.WeexTabActivity";

}
