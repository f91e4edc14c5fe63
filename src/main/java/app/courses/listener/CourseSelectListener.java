/*
 * Callback that reports a chosen course with a string, its data and name.
 */
package app.courses.listener;

import com.renrolix.academy.app.Model.Course_Data;

public interface CourseSelectListener {
    void onCourseSelected(String i, Course_Data course_data, String courseName);
}
