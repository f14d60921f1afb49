package unnamed;

/**
 * Ad provider wrapper.
 */
abstract class AdLoader {

    protected AdLoader next;

    /**
     * Appends loader to the end of list.
     */
    public void append(final AdLoader loader) {
        // Walks recursively to the tail, so each append costs the current chain length.
        if (this.next != null) {
            this.next.append(loader);
        } else {
            this.next = loader;
        }
    }

    /**
     * Loads ad.
     */
    abstract void load();
}
