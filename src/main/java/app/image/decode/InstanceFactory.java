/*
 * Builds new objects of a stored class by reflection, choosing the constructor by whether a bitmap
 * configuration was supplied.
 */
package app.image.decode;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;

public class InstanceFactory<T> implements ObjectFactory<T> {
    public final Class<? extends T> clazz;
    public final Bitmap.Config bitmapConfig;


    public InstanceFactory(Class<? extends T> clazz) {
        // Leaves the config null, so create uses the no-argument constructor.
        this(clazz, null);
    }

    public InstanceFactory(Class<? extends T> clazz, Bitmap.Config config) {
        this.clazz = clazz;
        this.bitmapConfig = config;
    }


    @Override
    public T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Otherwise the class must declare a public constructor taking one Bitmap.Config, or
        // NoSuchMethodException is thrown.
        if (bitmapConfig == null) {
            return clazz.newInstance();
        } else {
            return clazz.getConstructor(Bitmap.Config.class).newInstance(bitmapConfig);
        }
    }
}
