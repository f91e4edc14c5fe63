/*
 * Declares a single operation that produces a Bitmap from a Uri and may throw any exception.
 */
package app.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
