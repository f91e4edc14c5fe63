/*
 * Holds an id and a data_required string as one Serializable value, the same shape as BasicOnePOJO
 * without the subject id.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class BasicThreePOJO implements Serializable
{
    public String id,data_required;

    /**
     * Both values are stored unchecked.
     */
    public BasicThreePOJO(String id, String data_required) {
        this.id = id;
        this.data_required = data_required;
    }

    public String getData_required() {
        return data_required;
    }

    public String getId() {
        return id;
    }



    public void setData_required(String data_required) {
        this.data_required = data_required;
    }

    public void setId(String id) {
        this.id = id;
    }


}
