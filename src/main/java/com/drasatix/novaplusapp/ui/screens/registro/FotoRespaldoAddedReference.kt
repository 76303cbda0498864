/*
 * Adapts a view model to a (Uri) -> Any? callback that passes each added Uri to
 * onFotoRespaldoAdded.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import android.net.Uri
import kotlin.jvm.internal.FunctionReferenceImpl

private class FotoRespaldoAddedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onFotoRespaldoAdded",
    "onFotoRespaldoAdded(Landroid/net/Uri;)V",
    0
), (Uri) -> Any? {
    /**
     * Returns Unit, which satisfies the Any? result type.
     */
    override fun invoke(p1: Uri) {
        (receiver as RegistroViewModel).onFotoRespaldoAdded(p1)
    }
}
