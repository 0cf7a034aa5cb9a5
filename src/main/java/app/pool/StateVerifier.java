/*
 * Records whether a pooled object has been released so that use after release fails fast.
 * FactoryPool clears the flag on acquire and sets it on release.
 */
package app.pool;

public abstract class StateVerifier {
    public abstract void setReleased(boolean isReleased);

    public abstract void throwIfReleased();

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release on one thread is seen by a throwIfReleased check on another.
         */
        public volatile boolean released;

        public DefaultStateVerifier() {
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }

        @Override
        public void throwIfReleased() {
            // Callers put this at the start of operations to catch access to an object that is
            // back in the pool.
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }
}
