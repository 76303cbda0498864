/*
 * Declares the Retrofit contract that the repositories call, with each suspend method mapping to
 * one HTTP request. Returning Response<T> instead of T means a non-2xx status comes back as a
 * value rather than an exception, so callers check isSuccessful and read the error body themselves
 * through parseErrorBody. Network and parsing failures still throw. The servicio calls take the
 * servicio code as a path segment.
 */
package com.drasatix.novaplusapp.data.remote.api

import com.drasatix.novaplusapp.data.remote.dto.BuscarTiendaRequest
import com.drasatix.novaplusapp.data.remote.dto.BuscarTiendaResponse
import com.drasatix.novaplusapp.data.remote.dto.LoginRequest
import com.drasatix.novaplusapp.data.remote.dto.LoginResponse
import com.drasatix.novaplusapp.data.remote.dto.PaginatedResponse
import com.drasatix.novaplusapp.data.remote.dto.ProgresoDto
import com.drasatix.novaplusapp.data.remote.dto.RegistroDetailResponse
import com.drasatix.novaplusapp.data.remote.dto.RegistroResponse
import com.drasatix.novaplusapp.data.remote.dto.ServicioDetailResponse
import com.drasatix.novaplusapp.data.remote.dto.ServicioDto
import com.drasatix.novaplusapp.data.remote.dto.ServicioTiendaDto
import com.drasatix.novaplusapp.data.remote.dto.UserDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints of the backend, relative to the base URL. Every call but login sends the session's
 * bearer token, which the OkHttp client adds.
 */
interface NovaApiService {

    /**
     * The success body carries the token that AuthRepositoryImpl stores, together with the user.
     */
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @POST("auth/logout")
    suspend fun logout(): Response<Unit>

    @GET("auth/profile")
    suspend fun getProfile(): Response<UserDto>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for estado sends
     * no estado filter at all; per_page is always sent.
     */
    @GET("servicios")
    suspend fun getMisServicios(
        @Query("estado") estado: String?,
        @Query("per_page") perPage: Int
    ): Response<PaginatedResponse<ServicioDto>>

    @GET("servicios/{codigo}")
    suspend fun getServicio(@Path("codigo") codigo: String): Response<ServicioDetailResponse>

    @GET("servicios/{codigo}/progreso")
    suspend fun getProgreso(@Path("codigo") codigo: String): Response<ProgresoDto>

    /**
     * The same null rule applies to estado and buscar, so each one is added only when it is
     * non-null.
     */
    @GET("servicios/{codigo}/tiendas")
    suspend fun getTiendas(
        @Path("codigo") codigo: String,
        @Query("estado") estado: String?,
        @Query("buscar") buscar: String?,
        @Query("per_page") perPage: Int
    ): Response<PaginatedResponse<ServicioTiendaDto>>

    /**
     * The search terms go in a JSON body rather than the query string.
     */
    @POST("servicios/{codigo}/buscar-tienda")
    suspend fun buscarTienda(
        @Path("codigo") codigo: String,
        @Body request: BuscarTiendaRequest
    ): Response<BuscarTiendaResponse>

    /**
     * Parts built as MultipartBody.Part carry their own form names and content, so they take no
     * name here. Each entry of fotosRespaldo becomes a separate part, and an empty list adds none.
     * A null observaciones is left out of the request.
     */
    @Multipart
    @POST("servicios/{codigo}/registrar")
    suspend fun registrar(
        @Path("codigo") codigo: String,
        @Part("tienda_id") tiendaId: RequestBody,
        @Part fotosRespaldo: List<MultipartBody.Part>,
        @Part fotoFachada: MultipartBody.Part,
        @Part fotoActa: MultipartBody.Part,
        @Part("nombre_recepciona") nombreRecepciona: RequestBody,
        @Part("rut_recepciona") rutRecepciona: RequestBody,
        @Part("observaciones") observaciones: RequestBody?,
        @Part firmaRecepciona: MultipartBody.Part
    ): Response<RegistroResponse>

    /**
     * Addressed by both the servicio code and the servicio-tienda id; an unknown pair comes back
     * as a non-2xx Response, not an exception.
     */
    @GET("servicios/{codigo}/tiendas/{servicioTiendaId}/registro")
    suspend fun getRegistroDetail(
        @Path("codigo") codigo: String,
        @Path("servicioTiendaId") servicioTiendaId: Int
    ): Response<RegistroDetailResponse>
}
