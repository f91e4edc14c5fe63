/*
 * Wraps a list of Item objects as a BaseResponse subtype.
 */
package app.payment;

import app.model2.Item;

import java.util.ArrayList;

public class ItemsResponse extends BaseResponse{

    /**
     * Null until set; the setter keeps the given list reference.
     */
    public ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }
}
