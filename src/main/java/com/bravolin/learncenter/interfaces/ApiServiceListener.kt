/*
 * Callback that receives a count of API services as an int.
 */
package com.bravolin.learncenter.interfaces

interface ApiServiceListener {
    fun onApiService(apiServiceCount: Int)
}
