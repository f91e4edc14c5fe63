/*
 * Abstract Parcelable base adding a long id (default 0) and a deleted flag (default false);
 * concrete subclasses must implement both Parcelable methods.
 */
package app.model2;

import android.os.Parcelable;

public abstract class BaseEntity implements Parcelable {

    public long id = 0;
    public boolean deleted = false;

    public void setId(long id) {
        this.id = id;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public long getId() {
        return this.id;
    }


}
