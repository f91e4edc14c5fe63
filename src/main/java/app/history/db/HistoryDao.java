/*
 * Declares reads, bulk delete and insert for recorded history entries.
 */
package app.history.db;

import java.util.List;

public interface HistoryDao {

    List<HistoryItem> getAll();

    List<HistoryItem> getByOperationTypes(String[] types);

    void deleteAll();

    void insert(HistoryItem... historyItems);

}
