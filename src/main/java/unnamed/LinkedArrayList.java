package unnamed;

/**
 * A queue of fixed-size arrays for SerializingSubscriber: the last slot of each array links to the
 * next array, and a null slot ends the filled part.
 */
final class LinkedArrayList<T> {
    final int capacity = 4;
    final Object[] head = new Object[capacity + 1];
    Object[] tail = head;
    int indexInTail;

    void add(T value) {
        if (indexInTail == capacity) {
            Object[] next = new Object[capacity + 1];
            tail[capacity] = next;
            tail = next;
            indexInTail = 0;
        }
        tail[indexInTail++] = value;
    }
}
