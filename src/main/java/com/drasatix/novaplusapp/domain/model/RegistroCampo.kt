/*
 * Immutable value with a non-null id and fotosRespaldo list; every other field is nullable, and
 * the four tienda fields default to null so callers may omit them.
 */
package com.drasatix.novaplusapp.domain.model

data class RegistroCampo(
    val id: Int,
    val nombreRecepciona: String?,
    val rutRecepciona: String?,
    val fechaRegistro: String?,
    val observaciones: String?,
    val fotosRespaldo: List<String>,
    val fotoFachada: String?,
    val fotoActa: String?,
    val firmaRecepciona: String?,
    val tiendaCodigo: String? = null,
    val tiendaNombre: String? = null,
    val tiendaComuna: String? = null,
    val tiendaRegion: String? = null
)
