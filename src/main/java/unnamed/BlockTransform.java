package unnamed;

/**
 * One round over a CipherState. Its implementers name the step in two forms: each overrides the one
 * it calls its own, and the other hands on to it.
 */
interface BlockTransform {

    default void transform(byte[] input, byte[] output) {
        processBlock(input, output);
    }

    default void processBlock(byte[] input, byte[] output) {
        transform(input, output);
    }
}
