/*
 * Two callbacks, one receiving a list of Item and the other a message, each paired with a type
 * string.
 */
package app.callback3;

import java.util.ArrayList;

import app.model2.Item;

public interface ListCallback {

    void onList(ArrayList<Item> response, String type);

    void onFail(String message, String type);
}
