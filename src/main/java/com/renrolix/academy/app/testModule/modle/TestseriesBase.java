package com.renrolix.academy.app.testModule.modle;

import java.io.Serializable;

public class TestseriesBase implements Serializable {
    public Data data;
    public int lastanswerPosition;

    public Data getData() {
        return data;
    }

    public int getLastanswerPosition() {
        return lastanswerPosition;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setLastanswerPosition(int lastanswerPosition) {
        this.lastanswerPosition = lastanswerPosition;
    }
}
