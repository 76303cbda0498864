/*
 * Extracts a readable message from a failed Retrofit response for the repositories' failure
 * Results.
 */
package com.drasatix.novaplusapp.data.repository

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.Response

/**
 * The "message" text of a JSON error body; null when there is none or the body is not such JSON.
 */
internal fun parseErrorBody(response: Response<*>): String? = try {
    // The error body is a one-shot stream, so once read here it cannot be read again from the same
    // response.
    val body = response.errorBody()?.string()
    if (body.isNullOrBlank()) {
        null
    } else {
        // {"message":"Token invalido"} gives that text; a JSON array, a non-JSON body or a
        // non-string message throws or yields null, and either way the result is null.
        Json.parseToJsonElement(body).jsonObject["message"]?.jsonPrimitive?.contentOrNull
    }
} catch (e: Exception) {
    null
}
