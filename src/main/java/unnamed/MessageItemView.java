/*
 * Inflates one message row and fills it from a MessageItem, registering itself as the item's
 * callback so that onChanged rebinds the same views. A Handler drives an animated progress bar by
 * reposting a runnable every 25 ms until the item's progress target is passed. The item's level
 * picks the dot and side-strip colours, and its style then adjusts the strips, so style must be
 * applied after level, as bind does.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class MessageItemView implements MessageItem.Callback {

    View rootView;
    Handler handler;
    int progressValue;
    int maxProgress;
    ProgressBar progressBar;
    private int styleType = 0;
    private int levelType = 0;
    private View iconBackground, leftBackground, rightBackground;
    private TextView detailView, titleView, messageView, footerView;
    /**
     * Each tick raises progressValue by one and reposts itself; with a target of 3 the bar shows
     * 1, 2, 3 and 4 over about 100 ms, then the next tick sees 4 > 3 and stops.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressValue <= maxProgress) {
                progressValue++;
                progressBar.setProgress(progressValue);
                handler.postDelayed(this, 25);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };

    public MessageItemView(Context context, MessageItem messageItem) {
        progressValue = 0;
        maxProgress = 0;
        // The no-argument Handler attaches to the calling thread's Looper, so the view must be
        // built on a thread that has one, normally the main thread.
        handler = new Handler();
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.sa_i, null);
        titleView = rootView.findViewById(R.id.title);
        messageView = rootView.findViewById(R.id.message);
        leftBackground = rootView.findViewById(R.id.left);
        rightBackground = rootView.findViewById(R.id.right);
        iconBackground = rootView.findViewById(R.id.icon_outer_bg);
        detailView = rootView.findViewById(R.id.detail);
        footerView = rootView.findViewById(R.id.footer);
        progressBar = rootView.findViewById(R.id.progress);
        // Registered before the first bind, so later onChanged calls from whoever holds the item
        // redraw these views.
        messageItem.listener = this;
        bind(messageItem);
    }

    private void bind(MessageItem messageItem) {
        // Restarts the bar from zero on every bind, so a rebind replays the fill animation.
        progressValue = 0;
        titleView.setText(messageItem.title);
        messageView.setText(messageItem.message);

        if (messageItem.footer == null) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setText(messageItem.footer);
            footerView.setVisibility(View.VISIBLE);
        }
        if (messageItem.detail == null) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setText(messageItem.detail);
            detailView.setVisibility(View.VISIBLE);
        }

        maxProgress = messageItem.progress;
        // Removing any pending tick first keeps a rebind from running two chains of the runnable
        // at once, which would double the fill speed.
        handler.removeCallbacks(progressRunnable);
        if (messageItem.progress > 0) {
            progressBar.setVisibility(View.VISIBLE);
            handler.postDelayed(progressRunnable, 25);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        this.styleType = messageItem.style;
        this.levelType = messageItem.level;
        // Level values follow MessageSection's constants, so level n picks the level-n dot and
        // colour; a value outside 0 to 6 leaves the previous backgrounds untouched.
        if (levelType == MessageSection.LEVEL_RECOMMENDED) {
            iconBackground.setBackgroundResource(R.drawable.deviceinfo_dot_level0);
            leftBackground.setBackgroundResource(R.color.deviceinfo_level0);
            rightBackground.setBackgroundResource(R.color.deviceinfo_level0);
        } else if (levelType == MessageSection.LEVEL_ADVANCED) {
            iconBackground.setBackgroundResource(R.drawable.deviceinfo_dot_level1);
            leftBackground.setBackgroundResource(R.color.deviceinfo_level1);
            rightBackground.setBackgroundResource(R.color.deviceinfo_level1);
        } else if (levelType == MessageSection.LEVEL_CRITICAL) {
            iconBackground.setBackgroundResource(R.drawable.deviceinfo_dot_level3);
            leftBackground.setBackgroundResource(R.color.deviceinfo_level3);
            rightBackground.setBackgroundResource(R.color.deviceinfo_level3);
        } else if (levelType == MessageSection.LEVEL_BEST_PRACTICES) {
            iconBackground.setBackgroundResource(R.drawable.deviceinfo_dot_level2);
            leftBackground.setBackgroundResource(R.color.deviceinfo_level2);
            rightBackground.setBackgroundResource(R.color.deviceinfo_level2);
        } else if (levelType == MessageSection.LEVEL_INFO) {
            iconBackground.setBackgroundResource(R.drawable.deviceinfo_dot_level4);
            leftBackground.setBackgroundResource(R.color.deviceinfo_level4);
            rightBackground.setBackgroundResource(R.color.deviceinfo_level4);
        } else if (levelType == MessageSection.LEVEL_DEBUG) {
            iconBackground.setBackgroundResource(R.drawable.deviceinfo_dot_level5);
            leftBackground.setBackgroundResource(R.color.deviceinfo_level5);
            rightBackground.setBackgroundResource(R.color.deviceinfo_level5);
        } else if (levelType == MessageSection.LEVEL_EXAMINER) {
            iconBackground.setBackgroundResource(R.drawable.deviceinfo_dot_level6);
            leftBackground.setBackgroundResource(R.color.deviceinfo_level6);
            rightBackground.setBackgroundResource(R.color.deviceinfo_level6);
        }
        // Runs after the level colours so that the first row's left strip is overridden with the
        // strip_first colour; the last row loses its right strip.
        if (styleType == MessageSection.PLAIN_SINGLE) {
            leftBackground.setBackgroundResource(R.color.deviceinfo_strip_first);
        } else if (styleType == MessageSection.PLAIN_RIGHT) {
            rightBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onChanged(MessageItem messageItem) {
        bind(messageItem);
    }
}
