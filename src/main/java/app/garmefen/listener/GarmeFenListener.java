/*
 * Callback with one method that receives a HelpSupportChatModel.DataBean when an item is selected.
 */
package app.garmefen.listener;

import com.renrolix.academy.app.garmeFen.model.HelpSupportChatModel;

public interface GarmeFenListener {
    void onItemSelected(HelpSupportChatModel.DataBean dataBean);
}
