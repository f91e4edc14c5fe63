package com.renrolix.academy.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Videotable implements Serializable {
    public String message;
    public ArrayList<Video> videos;
}
