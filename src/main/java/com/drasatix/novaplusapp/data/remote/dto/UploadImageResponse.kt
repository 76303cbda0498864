/*
 * Decoded JSON result with a required success flag and optional url and tipo that default to null.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UploadImageResponse(
    val success: Boolean,
    val url: String? = null,
    val tipo: String? = null
)
