/*
 * Adapts a view model to a (String) -> Any? callback that sends each call to
 * onObservacionesChanged.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import kotlin.jvm.internal.FunctionReferenceImpl

private class ObservacionesChangedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onObservacionesChanged",
    "onObservacionesChanged(Ljava/lang/String;)V",
    0
), (String) -> Any? {
    /**
     * The string is forwarded as is, with no trimming or checks.
     */
    override fun invoke(p1: String) {
        (receiver as RegistroViewModel).onObservacionesChanged(p1)
    }
}
