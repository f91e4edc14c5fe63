/*
 * Three hooks report notes as fetched, updated or failed, each carrying a MyNotesResponse.
 */
package app.callback;

import com.renrolix.academy.app.Response.MyNotesResponse;

public interface MyNotesCallback {
    void onNotesFetched(MyNotesResponse notes);

    void onNotesUpdated(MyNotesResponse notes);

    void onNotesFailed(MyNotesResponse notes);
}
