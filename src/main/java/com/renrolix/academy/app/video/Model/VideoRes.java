package com.renrolix.academy.app.video.Model;

import java.io.Serializable;

public class VideoRes implements Serializable {

}
