/*
 * Holds the one Room database for the event and recent-search tables and hands out their DAOs.
 * getInstance builds it on first use from the application context, allowing main-thread queries
 * and destructive migration, so a version change drops the stored rows. destroyInstance closes the
 * database and clears the reference, so the next getInstance opens a fresh one.
 */
package com.zenrilix.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zenrilix.data.dao.EventDataDao
import com.zenrilix.data.dao.RecentSearchesDao
import com.zenrilix.data.entity.EventEntity
import com.zenrilix.data.entity.RecentSearchEntity
import com.talralin.patientapp.common.base.BaseApplication
import java.io.IOException

/**
 * Room全局数据库
 */
@Database(
    entities = [(EventEntity::class), (RecentSearchEntity::class)],
    version = 1,
    exportSchema = false
)
abstract class DatabaseManager : RoomDatabase() {

    companion object {
        @Volatile
        private var INSTANCE: DatabaseManager? = null

        /**
         * The file name fixes which on-disk database is opened; changing it starts from an empty
         * database instead of migrating the old one.
         */
        private const val DATABASE_NAME = "qlk_patient_room.db"

        /**
         * 获取单实例
         */
        fun getInstance(): DatabaseManager {
            // @Volatile lets this check read INSTANCE without taking the lock; it is read again
            // inside the lock, so only one thread builds the database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    BaseApplication.getContext(),
                    DatabaseManager::class.java,
                    DATABASE_NAME
                )
                    // 允许在主线程中进行查询操作
                    .allowMainThreadQueries()
                    // 允许数据库版本升级，不做数据迁移，直接删除并重建数据表
                    .fallbackToDestructiveMigration()
                    .build().also {
                        // The built instance is stored before the lock is released, so later
                        // callers return it from the first check and never build again.
                        INSTANCE = it
                    }
            }
        }

        /**
         * 销毁单实例
         */
        @Throws(IOException::class)
        fun destroyInstance() {
            if (INSTANCE != null) {
                INSTANCE!!.close()
            }
            INSTANCE = null
        }
    }

    // 获取事件记录Dao
    abstract val eventDao: EventDataDao

    // 获取搜索记录Dao
    abstract val rSearchDao: RecentSearchesDao
}
