/*
 * Callback through which a host receives the CategoryProgressData item a user clicked.
 */
package app.callback;

import com.renrolix.academy.app.Common.model.CategoryProgressData;

public interface CategoryProgressCallback {
    void onProgressClicked(CategoryProgressData category);
}
