package com.valdatro.camera

import android.util.Log

/** A debug line in the log, tagged with the tag's text or, for an object, its class's name. */
fun logMED(tag: Any?, msg: String?) {
    // A null tag logs under "camera", and a null message logs as empty text.
    val name = if (tag is String) tag else tag?.javaClass?.simpleName ?: "camera"
    Log.d(name, msg ?: "")
}
