package com.renrolix.academy.app.Model.Courses;

import android.app.Activity;
import android.content.Context;

public class CourseLockedManager {

    /**
     * Records the lock status of a course (the index of the last unlocked unit) in the app's
     * preferences, under the course id.
     */
    public static void addCourseLockStatus(String courseId, String status, Activity activity) {
        activity.getSharedPreferences("course_lock_status", Context.MODE_PRIVATE).edit().putString(courseId, status).apply();
    }
}
