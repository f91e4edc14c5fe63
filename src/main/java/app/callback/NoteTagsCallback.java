/*
 * Callback through which a host receives the NoteTags entry a user selected.
 */
package app.callback;

import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;

public interface NoteTagsCallback {
    void onTagSelected(NoteTags tag);
}
