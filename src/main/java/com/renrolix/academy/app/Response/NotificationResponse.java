package com.renrolix.academy.app.Response;

import com.renrolix.academy.app.Model.People;
import java.io.Serializable;

public class NotificationResponse implements Serializable {
    public People action_performed_by;
    public String creation_time;
    public ExtraNotification extra;
    public String id;
    public String messages;
    public int view_state;

    public People getAction_performed_by() {
        return action_performed_by;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public ExtraNotification getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public String getMessages() {
        return messages;
    }

    public int getView_state() {
        return view_state;
    }

    public void setView_state(int view_state) {
        this.view_state = view_state;
    }
}
