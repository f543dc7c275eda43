package com.velnono.manage.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database over houses and contracts; one instance per process.
 */
@Database(entities = {House.class, Contract.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract HouseDao houseDao();

    public abstract ContractDao contractDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The screens query on the main thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "house_manage.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
