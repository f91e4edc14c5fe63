/*
 * Callback through which a host receives the ToppersDeskData item a user clicked.
 */
package app.callback;

import com.renrolix.academy.app.Common.model.topperDeskData.ToppersDeskData;

public interface ToppersDeskCallback {
    void onToppersDeskItemClicked(ToppersDeskData toppersDeskData);
}
