// Stand-in for Google's ad listener (ads are not rebuilt).
package unnamed;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
