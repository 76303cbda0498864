/*
 * Shrinks a picked image into a JPEG file using two decoding passes over the same Uri. The first
 * pass reads only the image size; the second decodes with a power-of-two sample size. Any
 * exception is logged and becomes null, so callers only need to check for null.
 */
package com.drasatix.novaplusapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import timber.log.Timber

object ImageUtils {
    private const val MAX_SIDE = 1920
    private const val JPEG_QUALITY = 80

    /**
     * Decodes uri scaled down by a power of two until its longer side is at most MAX_SIDE and writes
     * it to outFile as JPEG. Returns outFile, or null when the image cannot be read or written.
     */
    fun compressImage(context: Context, uri: Uri, outFile: File): File? {
        return try {
            val resolver = context.contentResolver
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds decodeStream returns null and only fills outWidth/outHeight.
            (resolver.openInputStream(uri) ?: return null).use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

            var sample = 1
            // Example: for a 4000x3000 image, 4000/1 and 4000/2 = 2000 are both over 1920, but
            // 4000/4 = 1000 is not. So sample becomes 4 and the decoder yields about 1000x750.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            // The stream is opened again because the bounds pass has already consumed the first
            // one.
            val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                ?: return null

            val written = outFile.outputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            }
            bitmap.recycle()
            if (written) outFile else null
        } catch (e: Exception) {
            Timber.e(e, "Compress image failed")
            null
        }
    }
}
