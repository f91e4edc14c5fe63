package com.renrolix.academy.app.Response;

import com.renrolix.academy.app.Response.Registration.CoursesInterestedResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import java.io.Serializable;
import java.util.ArrayList;

public class MasterRegistrationResponse implements Serializable {
    public Chromecast chromecast;
    public int chrome_detection;
    public ArrayList<CoursesInterestedResponse> intersted_course;
    public ArrayList<StreamResponse> main_category;
    public ArrayList<SubStreamResponse> main_sub_category;
    public int recorder_detection;

    public Chromecast getChromecast() {
        return chromecast;
    }

    public int getChrome_detection() {
        return chrome_detection;
    }

    public ArrayList<CoursesInterestedResponse> getIntersted_course() {
        return intersted_course;
    }

    public ArrayList<StreamResponse> getMain_category() {
        return main_category;
    }

    public ArrayList<SubStreamResponse> getMain_sub_category() {
        return main_sub_category;
    }

    public int getRecorder_detection() {
        return recorder_detection;
    }

    /** The packages whose notifications show that the screen is being cast. */
    public static class Chromecast implements Serializable {
        public ArrayList<String> chromeCast;

        public ArrayList<String> getChromeCast() {
            return chromeCast;
        }
    }
}
