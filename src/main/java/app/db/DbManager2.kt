/*
 * Keeps one process-wide Room database handle behind a singleton. initDatabase must run before
 * dataBase is read, or the lateinit access throws. Queries are allowed on the main thread.
 */
package app.db

import android.content.Context
import androidx.room.Room
import com.image.select.db.AppDataBase

class DbManager2 private constructor() {
    lateinit var dataBase: AppDataBase

    fun initDatabase(context: Context) {
        dataBase = Room.databaseBuilder(context, AppDataBase::class.java, DB_NAME).allowMainThreadQueries().build()
    }


    val version: Int
        get() = 1

    private object Holder {
        private val instance = DbManager2()

        fun getInstance(): DbManager2 {
            return instance
        }
    }

    companion object {
        private val DB_NAME = "DiLeMuLib.db"

        val instance: DbManager2
            get() = Holder.getInstance()
    }
}
