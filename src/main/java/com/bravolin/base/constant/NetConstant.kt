/*
 * Groups network result codes as compile-time constants that callers read through NetConstant.
 */
package com.bravolin.base.constant

interface NetConstant {

    companion object {

        //账号更新
        const val ACCOUNT_UPDATE = 9001
    }
}
