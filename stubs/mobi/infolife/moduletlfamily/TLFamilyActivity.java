// Stand-in for the ad wall (an outside module that is not served; ad services are not rebuilt):
// a plain screen that says so.
package mobi.infolife.moduletlfamily;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

public class TLFamilyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.tlfamily_stand_in);
        setContentView(text);
    }
}
