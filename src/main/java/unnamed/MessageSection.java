/*
 * Builds one titled section of message rows: the constructor filters the items, inflates a
 * container layout and populates it. The section style selects the header icon and text, is copied
 * onto each item as its level, and STYLE_NONE suppresses the header view. Each item then gets a
 * position style, and its own MessageItemView is appended to the list layout.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageSection {
    private final static int STYLE_NONE = 0;
    private final static int STYLE_SUCCESS = 1;
    private final static int STYLE_INFO = 2;
    private final static int STYLE_WARNING = 3;
    private final static int STYLE_ALERT = 4;
    private final static int STYLE_MANUAL = 5;
    private final static int STYLE_TOASTED = 6;

    /**
     * Row position styles, assigned by index in populateItems and read by MessageItemView.
     */
    final static int PLAIN_SINGLE = 0;
    final static int PLAIN_MIDDLE = 1;
    final static int PLAIN_RIGHT = 2;

    /**
     * Colour levels for MessageItemView; the numbers line up with the section style constants
     * because populateItems copies the section style into each item's level.
     */
    final static int LEVEL_RECOMMENDED = 0;
    final static int LEVEL_ADVANCED = 1;
    final static int LEVEL_CRITICAL = 3;
    final static int LEVEL_BEST_PRACTICES = 2;
    final static int LEVEL_INFO = 4;
    final static int LEVEL_DEBUG = 5;
    final static int LEVEL_EXAMINER = 6;
    private Context context;
    private List<MessageItem> items = new ArrayList<MessageItem>();
    private int style = 0;
    private LinearLayout listLayout;
    public View rootView;
    public int iconResId = 0;
    public String headerText = "";

    public MessageSection(Context context, ViewGroup viewGroup, ArrayList<MessageItem> messageItems, int sectionStyle) {
        this.context = context;
        // Removes items whose title or message is null or empty straight from the caller's list,
        // so the caller sees the shortened list afterwards.
        Iterator<MessageItem> iterator = messageItems.iterator();
        while (iterator.hasNext()) {
            MessageItem item = iterator.next();
            if (TextUtils.isEmpty(item.title) || TextUtils.isEmpty(item.message)) {
                iterator.remove();
            }
        }
        this.items = messageItems;
        this.style = sectionStyle;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the parent for layout parameters but not attached, so the caller must add
        // rootView itself.
        rootView = inflater.inflate(R.layout.sa_g, viewGroup, false);
        listLayout = rootView.findViewById(R.id.list);
        populateItems();
    }

    private void populateItems() {
        // With no items left, nothing is added and iconResId and headerText keep their initial
        // values.
        if (items != null && items.size() != 0) {
            switch (this.style) {
                case STYLE_SUCCESS:
                    iconResId = R.drawable.deviceinfo_icon_cpu;
                    headerText = context.getString(R.string.deviceinfo_section_cpu);
                    break;
                case STYLE_INFO:
                    iconResId = R.drawable.deviceinfo_icon_storage;
                    headerText = context.getString(R.string.deviceinfo_section_storage);
                    break;
                case STYLE_WARNING:
                    iconResId = R.drawable.deviceinfo_icon_sensor;
                    headerText = context.getString(R.string.deviceinfo_section_sensor);
                    break;
                case STYLE_ALERT:
                    iconResId = R.drawable.deviceinfo_icon_display;
                    headerText = context.getString(R.string.deviceinfo_section_display);
                    break;
                case STYLE_MANUAL:
                    iconResId = R.drawable.deviceinfo_icon_network;
                    headerText = context.getString(R.string.deviceinfo_section_network);
                    break;
                case STYLE_TOASTED:
                    iconResId = R.drawable.deviceinfo_icon_battery;
                    headerText = context.getString(R.string.deviceinfo_section_battery);
                    break;
                // STYLE_NONE and any unlisted style reach this branch and get the system icon and
                // text, though only styles other than STYLE_NONE show a header.
                default:
                    iconResId = R.drawable.deviceinfo_icon_system;
                    headerText = context.getString(R.string.deviceinfo_section_system);
                    break;
            }
            if (style != STYLE_NONE) {
                View header = LayoutInflater.from(this.context).inflate(R.layout.sa_h, null);
                header.setMinimumHeight((int) DimenUtils.dpToPx(80f));
                header.setBackgroundColor(context.getResources().getColor(R.color.white));
                ImageView imageView = header.findViewById(R.id.header_main_icon);
                TextView textView = header.findViewById(R.id.header_text);
                imageView.setImageResource(iconResId);
                textView.setText(headerText);
                listLayout.addView(header);
            }
            MessageItem item;
            MessageItemView messageItemView;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                // Index 0 is always PLAIN_SINGLE, even when the list has one item; with three
                // items the styles run SINGLE, MIDDLE, RIGHT, and with two they run SINGLE, RIGHT.
                if (i == 0) {
                    item.style = MessageSection.PLAIN_SINGLE;
                } else if (i == items.size() - 1) {
                    item.style = MessageSection.PLAIN_RIGHT;
                } else {
                    item.style = MessageSection.PLAIN_MIDDLE;
                }
                // Section style 3, for example, becomes level 3, which MessageItemView maps to
                // LEVEL_CRITICAL's colours.
                item.level = style;
                messageItemView = new MessageItemView(context, item);
                listLayout.addView(messageItemView.rootView);
            }
        }
    }
}
