/*
 * Carries a string payload and an integer environment code, passes between Android components as a
 * Parcelable, and turns itself into an ApiResponse. buildResponse reports error code 5001 when the
 * payload is null or empty. Otherwise it normalizes the environment and reports success.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PostRequest implements Parcelable {


    public String data;
    public int environment;

    public void setData(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }


    /**
     * Fields are written as string then int, and the Parcel constructor reads them in that same
     * order; changing one order without the other makes every field read wrong.
     */
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(data);
        out.writeInt(environment);
    }


    public int describeContents() {
        return 0;
    }

    public static final Creator<PostRequest> CREATOR = new Creator<PostRequest>() {
        public PostRequest createFromParcel(Parcel in) {
            return new PostRequest(in);
        }

        public PostRequest[] newArray(int size) {
            return new PostRequest[size];
        }
    };

    public PostRequest(Parcel in) {
        data = in.readString();
        environment = in.readInt();
    }
    public  PostRequest() {
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment){
        this.environment = environment;
    }

    /**
     * Calling this changes the environment field itself. For example, 7 becomes 0 after a
     * successful call, but stays 7 when data is empty, because the switch runs only in the success
     * branch.
     */
    public ApiResponse buildResponse() {
        ApiResponse resp = new ApiResponse();
        if ((data == null) || (data.length() < 1)) {
            resp.setCode(5001);
            resp.setStatus("ERROR");
            resp.setMessage("Post data is missing");
        } else {
            // Only environments 0..3 are known; anything else falls back to 0.
            switch(environment){
                case 0:
                    environment = 0;
                    break;
                case 1:
                    environment = 1;
                    break;
                case 2:
                    environment = 2;
                    break;
                case 3:
                    environment = 3;
                    break;
                default:
                    environment = 0;
                    break;

            }
            resp.setCode(0);
            resp.setStatus("SUCCESS");
            resp.setMessage("SUCCESS");
        }
        return resp;
    }
}
