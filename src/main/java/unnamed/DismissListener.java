package unnamed;

/**
 * Marks the receiver of a notification row's dismissal; NotificationListAdapter keeps one. The
 * swipe itself is reported through OnItemSwipeListener.
 */
public interface DismissListener {
}
