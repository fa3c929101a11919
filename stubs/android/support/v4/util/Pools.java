package android.support.v4.util;

/**
 * Stand-in for the support library's Pools (not served; Fresco 1.13 was built against it): a
 * fixed-size pool of reusable objects, the members Fresco calls.
 */
public final class Pools {
    private Pools() {
    }

    public static class SynchronizedPool<T> {
        private final Object[] items;
        private int size;

        public SynchronizedPool(int maxPoolSize) {
            items = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T item = (T) items[--size];
            items[size] = null;
            return item;
        }

        public synchronized boolean release(T item) {
            if (size == items.length) {
                return false;
            }
            items[size++] = item;
            return true;
        }
    }
}
