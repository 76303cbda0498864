/*
 * Tells Dagger how to build the Room database once and how to obtain each DAO from it. The
 * database is created the first time anything asks for it or for one of its DAOs.
 */
package com.drasatix.novaplusapp.di

import android.content.Context
import androidx.room.Room
import com.drasatix.novaplusapp.data.local.dao.DraftRegistroDao
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao
import com.drasatix.novaplusapp.data.local.dao.ServicioDao
import com.drasatix.novaplusapp.data.local.dao.TiendaDao
import com.drasatix.novaplusapp.data.local.db.NovaDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object DatabaseModule {

    /**
     * Singleton, so the whole graph shares one database object backed by the file nova_database.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): NovaDatabase =
        Room.databaseBuilder(context, NovaDatabase::class.java, "nova_database").build()

    /**
     * These providers are unscoped: each injection calls the accessor again on the same singleton
     * database.
     */
    @Provides
    fun provideServicioDao(db: NovaDatabase): ServicioDao = db.servicioDao()

    @Provides
    fun provideTiendaDao(db: NovaDatabase): TiendaDao = db.tiendaDao()

    @Provides
    fun providePendingRegistroDao(db: NovaDatabase): PendingRegistroDao = db.pendingRegistroDao()

    @Provides
    fun provideDraftRegistroDao(db: NovaDatabase): DraftRegistroDao = db.draftRegistroDao()
}
