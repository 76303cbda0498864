/*
 * Adapts a view model to an (Int) -> Any? callback that hands each Int to onFotoRespaldoRemoved.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import kotlin.jvm.internal.FunctionReferenceImpl

private class FotoRespaldoRemovedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onFotoRespaldoRemoved",
    "onFotoRespaldoRemoved(I)V",
    0
), (Int) -> Any? {
    override fun invoke(p1: Int) {
        (receiver as RegistroViewModel).onFotoRespaldoRemoved(p1)
    }
}
