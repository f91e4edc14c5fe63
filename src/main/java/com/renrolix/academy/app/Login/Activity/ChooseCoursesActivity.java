package com.renrolix.academy.app.Login.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Host of the course selection that ends registration (frag_type course_selection). Its screens
 * are not written yet.
 */
public class ChooseCoursesActivity extends AppCompatActivity {
}
