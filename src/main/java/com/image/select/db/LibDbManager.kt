/*
 * Keeps one process-wide Room database, reached through the lazily created Holder singleton; init
 * must run before dataBase is read, or the lateinit access throws.
 */
package com.image.select.db

import androidx.room.Room
import android.content.Context

class LibDbManager private constructor() {

    lateinit var dataBase: AppDataBase

    private object Holder {
        val instance: LibDbManager = LibDbManager()
    }

    fun init(context: Context) {
        // Allowing main-thread queries lets the synchronous DAO calls in LibMediaDbManager run on
        // the main thread.
        dataBase = Room.databaseBuilder(context, AppDataBase::class.java, DB_NAME)
                .allowMainThreadQueries().build()
    }


    fun getVersion(): Int {
        return 1
    }

    companion object {

        private val DB_NAME = "DiLeMuLib.db"

        val instance: LibDbManager
            get() = Holder.instance
    }

}
