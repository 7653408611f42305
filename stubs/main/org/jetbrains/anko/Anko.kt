/*
 * Stand-in for the parts of Anko (org.jetbrains.anko) that this library calls; no registry serves
 * Anko. Written from its callers here: doAsync, alert {} and indeterminateProgressDialog.
 */
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor = Executors.newCachedThreadPool()

/**
 * Runs the task on a background thread; the Future completes when it has run.
 */
fun Any.doAsync(task: () -> Unit): Future<Unit> = backgroundExecutor.submit<Unit> { task() }

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

/**
 * Shows a spinning progress dialog with the message.
 */
fun Context.indeterminateProgressDialog(message: CharSequence): ProgressDialog =
    ProgressDialog(this).apply {
        setMessage(message)
        isIndeterminate = true
        show()
    }

/**
 * Builds an android.app.AlertDialog; show() creates and shows it.
 */
class AlertBuilder(context: Context) {
    private val builder = AlertDialog.Builder(context)

    var title: CharSequence = ""
        set(value) {
            field = value
            builder.setTitle(value)
        }

    var message: CharSequence = ""
        set(value) {
            field = value
            builder.setMessage(value)
        }

    var isCancelable: Boolean = true
        set(value) {
            field = value
            builder.setCancelable(value)
        }

    fun positiveButton(text: String, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(text: String, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}
