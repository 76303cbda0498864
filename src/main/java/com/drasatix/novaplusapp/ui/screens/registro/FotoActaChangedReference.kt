/*
 * Turns a view model into a (Uri) -> Any? callback that forwards each Uri to onFotoActaChanged.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import android.net.Uri
import kotlin.jvm.internal.FunctionReferenceImpl

private class FotoActaChangedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onFotoActaChanged",
    "onFotoActaChanged(Landroid/net/Uri;)V",
    0
), (Uri) -> Any? {
    /**
     * The receiver is cast on every call, so a receiver that is not a RegistroViewModel throws
     * ClassCastException here.
     */
    override fun invoke(p1: Uri) {
        (receiver as RegistroViewModel).onFotoActaChanged(p1)
    }
}
