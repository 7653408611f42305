/*
 * Immutable message holding a status flag, text, an action type and an untyped payload.
 */
package com.quavirex.sycapaylibrary.tams

data class CustomDataMessage(val status: Boolean, val message: String, val actionType: String, val data : Any)
