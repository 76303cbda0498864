/*
 * Manages the image folders on the app's private storage. A caller keeps the uuid returned by
 * createRegistroDir and passes it back to get file paths or to delete that registro's folder.
 */
package com.drasatix.novaplusapp.data.sync

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject

/**
 * Each registro keeps its compressed photos and signature in filesDir/registros/<uuid>.
 */
class LocalImageStorage @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Computed on every access; nothing is created on disk until a method calls mkdirs.
     */
    private val rootDir: File
        get() = File(context.filesDir, "registros")

    /**
     * Creates a new empty folder and returns its uuid.
     */
    fun createRegistroDir(): String {
        val uuid = UUID.randomUUID().toString()
        File(rootDir, uuid).mkdirs()
        return uuid
    }

    /**
     * Calls mkdirs again, so a folder removed in the meantime is recreated. It returns only the
     * path and does not create the file; name gets a .jpg suffix, so "fachada" becomes
     * fachada.jpg.
     */
    fun createImageFile(uuid: String, name: String): File {
        val dir = File(rootDir, uuid)
        dir.mkdirs()
        return File(dir, "$name.jpg")
    }

    fun deleteRegistroFiles(uuid: String) {
        // Deleting a uuid that has no folder does nothing.
        File(rootDir, uuid).deleteRecursively()
    }

    /**
     * Removes the folders of every registro, pending ones included (sign-out).
     */
    fun clearAll() {
        rootDir.deleteRecursively()
    }
}
