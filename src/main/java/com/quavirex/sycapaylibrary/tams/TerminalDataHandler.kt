package com.quavirex.sycapaylibrary.tams

import android.content.Context

/**
 * The terminal properties the library holds, kept in the given Context's preferences.
 */
object TerminalDataHandler {
    var currencyCode: String? = null

    fun setTerminalProperties(context: Context) {
        context.getSharedPreferences("terminal_properties", Context.MODE_PRIVATE).edit()
            .putString("currencyCode", currencyCode)
            .apply()
    }
}
