package com.drarilia.avsantivirus.me;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.junk.activity.JunkResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The cleaning history: each junk clean keeps a row (LitePal table JunInfoSave), and the history
 * screen lists every kept clean with its size.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanDataActivityTest {

    private static void clean(long freed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JunkResultActivity.class)
                .putExtra("saveTotalSize", freed);
        Robolectric.buildActivity(JunkResultActivity.class, intent).setup();
    }

    @Test
    public void historyListsEveryClean() {
        clean(2048);
        clean(3 * 1024 * 1024);

        CleanDataActivity history = Robolectric.buildActivity(CleanDataActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) history.findViewById(R.id.data_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("2.0KB", ((TextView) rows.getChildAt(0).findViewById(R.id.title_data_kb)).getText().toString());
        assertEquals("3.0MB", ((TextView) rows.getChildAt(1).findViewById(R.id.title_data_kb)).getText().toString());
    }
}
