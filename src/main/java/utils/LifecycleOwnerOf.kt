package utils

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

/**
 * The lifecycle owner (activity) behind this context, unwrapping context wrappers.
 */
fun Context.lifecycleOwnerOf(): LifecycleOwner = when (this) {
    is LifecycleOwner -> this
    is ContextWrapper -> baseContext.lifecycleOwnerOf()
    else -> error("$this has no LifecycleOwner")
}
