/*
 * Adapts a view model to a (String) -> Any? callback that forwards each string to onRutChanged.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import kotlin.jvm.internal.FunctionReferenceImpl

private class RutChangedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onRutChanged",
    "onRutChanged(Ljava/lang/String;)V",
    0
), (String) -> Any? {
    /**
     * This adapter does no formatting or validation, so the raw input reaches the view model.
     */
    override fun invoke(p1: String) {
        (receiver as RegistroViewModel).onRutChanged(p1)
    }
}
