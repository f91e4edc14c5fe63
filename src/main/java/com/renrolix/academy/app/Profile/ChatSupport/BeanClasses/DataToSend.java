/*
 * Plain holder for one chat entry: sender name and id, a timestamp and an integer type, exposed as
 * public fields and getters.
 */
package com.renrolix.academy.app.Profile.ChatSupport.BeanClasses;

public class DataToSend {
    public String strSenderName,strInputMessage,strSenderId;
    public long longTimeStamp;
    public int intType;

    public DataToSend(){ }

    /**
     * Sets every field except strInputMessage, which keeps its default null and has no getter.
     */
    public DataToSend(String strSenderName, String strSenderId, long currentTimeStamp, int type) {
        this.strSenderName = strSenderName;
        this.strSenderId = strSenderId;
        this.longTimeStamp = currentTimeStamp;
        this.intType = type;
    }

    public String getStrSenderName() {
        return strSenderName;
    }

    public String getStrSenderId() {
        return strSenderId;
    }

    public long getLongTimeStamp() {
        return longTimeStamp;
    }

    public int getIntType() {
        return intType;
    }
}
