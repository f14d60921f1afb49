package unnamed;

import android.content.Context;

/**
 * Stand-in for the start-up call of an SDK that the first commit names only as
 * {@code AppInitializer.init(Context)} (MyApplication); the SDK itself is not in the tree and no
 * registry serves it. It keeps the application context, as such an init does, and starts nothing.
 */
public final class AppInitializer {
    private static Context context;

    private AppInitializer() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
