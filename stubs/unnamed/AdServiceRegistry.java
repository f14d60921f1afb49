// Stand-in for Google's mobile ads set-up (not served; ad services are not rebuilt).
package unnamed;

public final class AdServiceRegistry {

    private static final AdManagerFactory FACTORY = new AdManagerFactory();

    public static AdManagerFactory getFactory() {
        return FACTORY;
    }
}
