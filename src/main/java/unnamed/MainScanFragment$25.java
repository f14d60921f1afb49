package unnamed;

import com.drarilia.avsantivirus.R;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import io.reactivex.functions.Consumer;

/** One tick of the junk counter: the junk found so far, in MB. */
final class MainScanFragment$25 implements Consumer<Long> {
    final MainScanFragment fragment;

    MainScanFragment$25(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Long tick) {
        show(fragment.junkSizeText, fragment.context.getString(R.string.junk_label, " " + (tick + 1) * 3, "MB"));
    }

    /** Sets a panel text, the part after its first space in the highlight colour (as resetPanelValues does). */
    static void show(TextView view, String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.main_span_highlight)), text.indexOf(" ") + 1, text.length(), 33);
        view.setText(span);
    }
}
