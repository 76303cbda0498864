/*
 * Adapts a view model to a (List<Uri>) -> Any? callback that forwards the whole list in one
 * onFotosRespaldoAdded call.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import android.net.Uri
import kotlin.jvm.internal.FunctionReferenceImpl

private class FotosRespaldoAddedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onFotosRespaldoAdded",
    "onFotosRespaldoAdded(Ljava/util/List;)V",
    0
), (List<Uri>) -> Any? {
    /**
     * The same list object is passed on without being copied here.
     */
    override fun invoke(p1: List<Uri>) {
        (receiver as RegistroViewModel).onFotosRespaldoAdded(p1)
    }
}
