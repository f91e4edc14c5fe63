/*
 * Declares a factory that produces a T on each call and exposes the reflection exceptions an
 * implementation may raise.
 */
package app.image.decode;

import java.lang.reflect.InvocationTargetException;

public interface ObjectFactory<T> {
    T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
