// Stand-in for the CircleProgressView library's listener (com.eralp.circleprogressview), which no
// registry serves: told each value while the progress animates, and when the animation ends.
package com.eralp.circleprogressview;

public interface ProgressAnimationListener {
    void onValueChanged(float value);

    void onAnimationEnd();
}
