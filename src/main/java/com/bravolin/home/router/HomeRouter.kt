/*
 * Holds the route path constants for the home module's screens.
 */
package com.bravolin.home.router

class HomeRouter {

    companion object {

        //跳转添加
        const val HOME = "/home/activity"
        const val HOME_INDEX = "/home/index"
    }
}
