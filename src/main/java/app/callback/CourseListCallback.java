/*
 * Callback through which a host receives the Courselist item a user clicked.
 */
package app.callback;

import com.renrolix.academy.app.Model.Courselist;

public interface CourseListCallback {
    void onCourseClicked(Courselist course);
}
