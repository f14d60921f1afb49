/*
 * Carries the texts, progress target, level and style for one message row, plus a Callback that
 * the view bound to it registers in order to be told of changes. Identity depends on the title
 * alone.
 */
package unnamed;

public final class MessageItem {
    public int level = 0;
    /**
     * -1 means no progress bar; MessageItemView shows one only for values above zero.
     */
    public int progress = -1;
    public int style = 1;
    public String message, title, detail, footer;
    public MessageItem.Callback listener;

    public MessageItem(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public MessageItem(String title, String message, String detail,
                       String footer, int progress) {
        this(title, message, progress);
        this.detail = detail;
        this.footer = footer;
    }

    public MessageItem(String title, String message, int progress) {
        this(title, message);
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                equal = false;
            } else {
                MessageItem that = (MessageItem) o;
                if (title != null) {
                    equal = title.equals(that.title);
                } else if (that.title != null) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return title != null ? title.hashCode() : 0;
    }

    public interface Callback {
        void onChanged(MessageItem messageItem);
    }
}
