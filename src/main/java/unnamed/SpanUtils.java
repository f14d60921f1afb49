/*
 * Builds SpannableStrings in which chosen substrings get the white_effective color resource and an
 * absolute size converted from sp through DeviceUtils2.spToPx. Each highlight covers the first
 * occurrence of its substring, found with indexOf.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;

public final class SpanUtils {

    /**
     * Example: in fullText "Cleaned 120 MB", the substring "120" spans characters 8 to 11.
     * textToHighlight must occur in fullText; otherwise indexOf returns -1 and setSpan throws
     * IndexOutOfBoundsException.
     */
    public static SpannableString highlightText(String fullText, String textToHighlight, int textSize) {

        SpannableString ss = new SpannableString(fullText);
        ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.white_effective)), fullText.indexOf(textToHighlight), fullText.indexOf(textToHighlight) + textToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DeviceUtils2.spToPx(textSize)), fullText.indexOf(textToHighlight), fullText.indexOf(textToHighlight) + textToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Applies the same color and size to two substrings, each at its first occurrence. If the two
     * strings are equal, both spans land on the same range.
     */
    public static SpannableString highlightTwoTexts(String fullText, String textToHighlight, String textToHighlight2, int textSize) {
        SpannableString ss = new SpannableString(fullText);
        ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.white_effective)), fullText.indexOf(textToHighlight), fullText.indexOf(textToHighlight) + textToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DeviceUtils2.spToPx(textSize)), fullText.indexOf(textToHighlight), fullText.indexOf(textToHighlight) + textToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.white_effective)), fullText.indexOf(textToHighlight2), fullText.indexOf(textToHighlight2) + textToHighlight2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DeviceUtils2.spToPx(textSize)), fullText.indexOf(textToHighlight2), fullText.indexOf(textToHighlight2) + textToHighlight2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Highlights the first word at a fixed 30 sp, but only when splitting on single spaces gives
     * exactly two parts. So "85% done" is styled, while "a b c", or "85%  done" with a double
     * space, comes back plain.
     */
    public static SpannableString highlightFirstWord(String fullText){
        SpannableString ss=null;
        if(fullText.split(" ").length==2){
             String textToHighlight = fullText.split(" ")[0];
             ss = new SpannableString(fullText);
             ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.white_effective)), fullText.indexOf(textToHighlight), fullText.indexOf(textToHighlight) + textToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
             ss.setSpan(new AbsoluteSizeSpan(DeviceUtils2.spToPx(30)), fullText.indexOf(textToHighlight), fullText.indexOf(textToHighlight) + textToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            ss = new SpannableString(fullText);
        }
        return ss;
    }
}
