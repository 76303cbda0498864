/*
 * Adapts a view model to a (Bitmap?) -> Any? callback that passes each captured bitmap to
 * onSignatureCaptured.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import android.graphics.Bitmap
import kotlin.jvm.internal.FunctionReferenceImpl

private class SignatureCapturedReference(
    viewModel: Any
) : FunctionReferenceImpl(
    1,
    viewModel,
    RegistroViewModel::class.java,
    "onSignatureCaptured",
    "onSignatureCaptured(Landroid/graphics/Bitmap;)V",
    0
), (Bitmap?) -> Any? {
    /**
     * Null is accepted and forwarded, so the handler receives null as well as bitmaps.
     */
    override fun invoke(p1: Bitmap?) {
        (receiver as RegistroViewModel).onSignatureCaptured(p1)
    }
}
