package app.anim;

public class TimeUtil {

    /**
     * Now in milliseconds, the unit of the server's times such as a video's live_on.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
