/*
 * Checks three helpers under Robolectric, each against known-good and known-bad input: the RUT
 * validator and formatter, the image compressor, and the parser for HTTP error bodies. The tests
 * assert only on the values the helpers return, so no backend or UI is involved. Robolectric
 * supplies the Android classes these helpers touch, such as Bitmap, BitmapFactory, Uri and the
 * application context.
 */
package com.drasatix.novaplusapp

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.drasatix.novaplusapp.data.repository.parseErrorBody
import com.drasatix.novaplusapp.util.ImageUtils
import com.drasatix.novaplusapp.util.RutValidator
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun rutValidatorChecksMod11AndFormats() {
        // The accepted forms show that the dots and the dash are optional and that the check digit
        // K is accepted in either case. "1.000.005-K" also covers a body shorter than eight
        // digits.
        listOf("12.345.678-5", "12345678-5", "123456785", "10.000.013-K", "10000013-k", "1.000.005-K").forEach {
            assertTrue(it, RutValidator.isValid(it))
        }
        // The rejected cases are a wrong check digit on bodies that are otherwise accepted above,
        // a six-digit body, a letter inside the body and the empty string.
        listOf("12.345.678-6", "10.000.013-0", "123456-0", "12.34A.678-5", "").forEach {
            assertFalse(it, RutValidator.isValid(it))
        }
        assertEquals("12.345.678-5", RutValidator.format("123456785"))
        // format upper-cases a lower-case k and puts the dots in groups of three digits, counted
        // from the right.
        assertEquals("1.000.005-K", RutValidator.format("1000005k"))
    }

    /**
     * NATIVE graphics mode makes Robolectric really encode and decode pixels, so the MIME and size
     * checks below measure actual output.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun compressImageShrinksToJpegAndRejectsNonImages() {
        val app = ApplicationProvider.getApplicationContext<NovaApplication>()
        val big = File(app.cacheDir, "big.png")
        // Both sides of 4000x3000 exceed the 1920 bound asserted below, so compressImage has to
        // scale the image down, not just re-encode it.
        val bitmap = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        big.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val out = File(app.cacheDir, "out.jpg")
        assertEquals(out, ImageUtils.compressImage(app, Uri.fromFile(big), out))
        // inJustDecodeBounds makes the decode read only the header, which fills outMimeType and
        // the dimensions without allocating pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        out.inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        assertEquals("image/jpeg", bounds.outMimeType)
        assertTrue("${bounds.outWidth}x${bounds.outHeight}", bounds.outWidth in 1..1920 && bounds.outHeight in 1..1920)

        val text = File(app.cacheDir, "nota.txt").apply { writeText("no es una imagen") }
        // A file that cannot be decoded as an image makes compressImage return null.
        assertNull(ImageUtils.compressImage(app, Uri.fromFile(text), File(app.cacheDir, "out2.jpg")))
    }

    @Test
    fun parseErrorBodyReadsTheMessage() {
        // The local helper wraps the body in a 400 error response with a JSON media type, which is
        // the input parseErrorBody takes.
        fun parse(body: String) = parseErrorBody(Response.error<Any>(400, body.toResponseBody("application/json".toMediaType())))
        assertEquals("Tienda completada", parse("""{"message":"Tienda completada"}"""))
        // A body that is not JSON gives null, not an exception.
        assertNull(parse("<html>502</html>"))
    }
}
