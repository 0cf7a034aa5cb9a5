/*
 * Maps each of the eight primitive class objects to its zero value, in a map that cannot be
 * changed.
 */
package app.mvp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class PrimitiveDefaults {

    public static final Map defaults = Collections.unmodifiableMap(new HashMap(){{
        put(boolean.class , false);
        put(byte.class, (byte) 0);
        put(char.class, (char) 0);
        put(double.class, 0d);
        put(float.class,  0f);
        put(int.class, 0);
        put(long.class, 0L);
        put(short.class, (short) 0);
    }});


    /**
     * Any other class, including void.class, wrapper types such as Integer.class, and reference
     * types, gets null.
     */
    public static Object getDefaultValue(Class clazz) {
        return defaults.get(clazz);
    }

}
