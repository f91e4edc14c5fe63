package app.history.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.renrolix.academy.app.Utils.MakeMyExam;

/**
 * The app's database of made files (the History table that HistoryDao reads and writes), in
 * history.db. Room builds it from HistoryDatabase_Impl.
 */
public abstract class HistoryDatabase extends RoomDatabase {
    private static HistoryDatabase instance;

    public abstract HistoryDao historyDao();

    public static synchronized HistoryDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(MakeMyExam.getAppContext(), HistoryDatabase.class, "history.db").build();
        }
        return instance;
    }
}
