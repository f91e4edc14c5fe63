/*
 * Extends ResultListener with three string-only callbacks: two take a type and two step strings,
 * the last takes a message and a type.
 */
package app.callback3;

public interface ProgressListener2 extends ResultListener {

    void onProgress(String type, String currentStep,String progress);

    void onComplete(String type,String currentStep,String step);

    void onTimeout(String message,String type);
}
