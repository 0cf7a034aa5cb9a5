/*
 * Builds object pools on top of androidx SimplePool. They create objects on demand when empty,
 * reset objects on release, and track released state for Poolable objects. FactoryPool wraps an
 * inner pool, a Factory and a Resetter, and the static helpers put these together for common
 * cases, including a pool of reusable ArrayLists that are cleared on return.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

public abstract class Pools {
    /**
     * Shared resetter that leaves released objects untouched. getNoOpResetter casts it to any
     * type, which works because it never reads its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static final class FactoryPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<? extends T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(Pool<T> pool, Factory<? extends T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The inner pool returns null when it holds nothing, so a fresh instance is built from
            // the factory.
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                // Level 2 is Log.VERBOSE, so creation is logged only when verbose logging is
                // enabled for the FactoryPools tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Class<?> cls = instance.getClass();
                    StringBuilder sb = new StringBuilder();
                    sb.append("Created new ");
                    sb.append(cls);
                    Log.v("FactoryPools", sb.toString());
                }
            }
            // Marks the object live again so its StateVerifier no longer throws after reuse.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(false);
            }
            return instance;
        }

        @Override
        public boolean release(T t) {
            if (t instanceof Poolable) {
                ((Poolable) t).getStateVerifier().setReleased(true);
            }
            // The reset runs before the object goes back. If the inner pool is full, release
            // returns false and the object is dropped, but it has still been reset.
            this.resetter.reset(t);
            return this.pool.release(t);
        }
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    /**
     * A pool that keeps up to 20 released lists.
     */
    public static <T> Pool<List<T>> newDefaultPool() {
        return newListPool(20);
    }

    public static <T extends Poolable> Pool<T> newPool(Pool<T> pool, Factory<T> factory) {
        return newPoolWithResetter(pool, factory, getNoOpResetter());
    }

    public static <T> Pool<T> newPoolWithResetter(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * The size limits how many released objects are kept, not how many can be acquired; extra
     * objects come from the factory.
     */
    public static <T extends Poolable> Pool<T> newSizedPool(int size, Factory<T> factory) {
        return newPool(new SimplePool(size), factory);
    }

    public static <T> Pool<List<T>> newListPool(int size) {
        return newPoolWithResetter(new SimplePool(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                // Clearing on release means reused lists come back empty.
                list.clear();
            }
        });
    }
}
