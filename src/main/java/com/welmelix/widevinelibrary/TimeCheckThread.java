/*
 * Runs the device time check off the calling thread and reports failures to an optional handler.
 * MSG_TIME_MODIFIED means the clock was set back, and MSG_DECRYPT_ERROR means the stored data
 * could not be opened; each carries the exception in obj. Without a handler, the stack trace is
 * printed.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class TimeCheckThread extends Thread{
    public static final int MSG_TIME_MODIFIED = 1;
    public static final int MSG_DECRYPT_ERROR = 2;
    public Context context = null;
    public Handler handler = null;
    public WelmelixDataStore database = null;

    public TimeCheckThread(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
        try {
            // If opening fails here, database stays null, and a later decrypt error then returns
            // without clearing records or sending a message.
            this.database = new WelmelixDataStore(context);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            DeviceTimeUtil.checkDeviceTime(this.context);
        }catch(DatabaseDecryptException e){
            if(database == null)
                return;
            // Clearing the "admin" time records makes the next check start with a new record.
            database.deleteTimeRecords("admin");
            if(handler != null){
                Message msg = new Message();
                msg.what = MSG_DECRYPT_ERROR;
                msg.obj =  e;
                handler.sendMessage(msg);
            }else{
                e.printStackTrace();
            }
        }catch(DetectedDeviceTimeModifiedException e){
            if(handler != null){
                Message msg = new Message();
                msg.what = MSG_TIME_MODIFIED;
                msg.obj =  e;
                handler.sendMessage(msg);
            }else{
                e.printStackTrace();
            }
        }finally {
            if(database != null)
                database.close();
        }
    }

}
