/*
 * Opens a private shared-preferences store by name and lets subclasses batch edits through update,
 * which applies them together.
 */
package com.lorbelia.core.model

import android.content.Context
import android.content.SharedPreferences

abstract class StoredData(ctx: Context, storeName: String) {
    val prefs: SharedPreferences = ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE)

    fun update(block: (SharedPreferences.Editor) -> Unit) {
        prefs.edit().apply {
            block(this)
            apply()
        }
    }
}
