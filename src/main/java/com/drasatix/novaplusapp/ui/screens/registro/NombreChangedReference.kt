/*
 * Adapts a view model to a (String) -> Any? callback that sends each string to onNombreChanged.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * viewModel is kept as the bound receiver and read back in invoke.
 */
private class NombreChangedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onNombreChanged",
    "onNombreChanged(Ljava/lang/String;)V",
    0
), (String) -> Any? {
    override fun invoke(p1: String) {
        (receiver as RegistroViewModel).onNombreChanged(p1)
    }
}
