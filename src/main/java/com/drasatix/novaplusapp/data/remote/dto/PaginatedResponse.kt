package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One page of a list; callers read only data.
 */
@Serializable
data class PaginatedResponse<T>(
    val data: List<T>,
)
