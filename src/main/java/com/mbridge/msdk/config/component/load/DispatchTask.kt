/*
 * Runs one of several bundled task bodies chosen by an opcode, carrying a target and three
 * arguments. Only opcode 15 has a body. It stores three language lists into shared settings and
 * then refreshes the given object.
 */
package com.mbridge.msdk.config.component.load

import android.util.Log

import app.core4.Refreshable
import app.core4.LanguageSettings

class DispatchTask : Runnable {
    /**
     * Fixed at construction; it decides in run which casts apply to the target and arguments.
     */
    val opcode: Int
    val target: Any?
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    constructor(target: Any?, firstArg: Any?, secondArg: Any?, thirdArg: Any?, opcode: Int) {
        this.opcode = opcode
        this.target = target
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }


    // opcode selects which of the bundled task bodies runs
    override fun run() {
        // Any opcode other than 15 makes run do nothing.
        when (opcode) {
            15 -> {
                val firstList = target as ArrayList<*>
                val secondList = firstArg as ArrayList<*>
                val thirdList = secondArg as ArrayList<*>
                val updatable = thirdArg as Refreshable
                Log.e("testLoadLanguageData", "loadLanguageData done")
                // All three lists are stored before refresh is called, so the refresh sees the new
                // values.
                LanguageSettings.sourceLanguages = firstList
                LanguageSettings.targetLanguages = secondList
                LanguageSettings.appLanguages = thirdList
                updatable.refresh()
            }
        }
    }
}
