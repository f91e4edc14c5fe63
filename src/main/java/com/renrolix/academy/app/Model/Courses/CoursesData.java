package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class CoursesData implements Serializable {

}
