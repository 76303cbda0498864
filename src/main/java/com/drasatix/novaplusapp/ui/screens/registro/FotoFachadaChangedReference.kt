/*
 * Binds a view model to a (Uri) -> Any? callback whose calls go to onFotoFachadaChanged with the
 * same Uri.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import android.net.Uri
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and descriptor identify the target method for reflection and for equality between
 * references.
 */
private class FotoFachadaChangedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onFotoFachadaChanged",
    "onFotoFachadaChanged(Landroid/net/Uri;)V",
    0
), (Uri) -> Any? {
    override fun invoke(p1: Uri) {
        (receiver as RegistroViewModel).onFotoFachadaChanged(p1)
    }
}
