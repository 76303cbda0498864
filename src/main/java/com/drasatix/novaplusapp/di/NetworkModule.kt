/*
 * Builds the HTTP stack behind NovaApiService: a Json configuration, an OkHttp client with an auth
 * interceptor, Retrofit on top of both, and the service created from Retrofit, each a singleton.
 * Every request passes through the interceptor, which reads the token from TokenManager at send
 * time. That way a login or logout takes effect on the very next request.
 */
package com.drasatix.novaplusapp.di

import com.drasatix.novaplusapp.BuildConfig
import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import com.drasatix.novaplusapp.data.remote.api.NovaApiService
import com.drasatix.novaplusapp.util.SessionManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
object NetworkModule {

    /**
     * ignoreUnknownKeys lets the DTOs declare only the fields they read; extra fields in a
     * response are skipped instead of failing the whole parse.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json { ignoreUnknownKeys = true }

    /**
     * Adds the session's bearer token to every request. A 401 on a request that carried a token
     * ends the session.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(tokenManager: TokenManager, sessionManager: SessionManager): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = tokenManager.getToken()
                val builder = chain.request().newBuilder()
                // No token means no Authorization header at all, rather than an empty one.
                if (token != null) builder.header("Authorization", "Bearer $token")
                val response = chain.proceed(builder.build())
                // Uses the token read before sending, so a 401 on a request sent without a token
                // does not end a session. The 401 response itself is still returned to the caller.
                if (response.code == 401 && token != null) sessionManager.onSessionExpired()
                response
            }
            .build()

    /**
     * The system property nova.base_url, when set, replaces BuildConfig.BASE_URL (runs and tests
     * point the app at a local backend with it).
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, json: Json): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("nova.base_url") ?: BuildConfig.BASE_URL)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

    @Provides
    @Singleton
    fun provideNovaApiService(retrofit: Retrofit): NovaApiService =
        retrofit.create(NovaApiService::class.java)
}
