// Stand-in for Google's AdRequest (ads are not rebuilt).
package unnamed;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
