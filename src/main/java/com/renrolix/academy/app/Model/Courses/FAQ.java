package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class FAQ implements Serializable {

}
