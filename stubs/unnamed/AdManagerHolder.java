// Stand-in for Google's mobile ads set-up (not served; ad services are not rebuilt): holds the ad
// manager that MyApplication creates once.
package unnamed;

public final class AdManagerHolder {

    public static final Object LOCK = new Object();
    private static final AdManagerHolder INSTANCE = new AdManagerHolder();

    public AdManagerFactory.AdManager adManager;

    public static AdManagerHolder getInstance() {
        return INSTANCE;
    }
}
