package com.renrolix.academy.app.Feeds.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Host of the post screens opened by the extra frag_type (new post, comments, notifications). Its
 * screens are not written yet.
 */
public class PostActivity extends AppCompatActivity {
}
