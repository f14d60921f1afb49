/*
 * Lists stored cleanup records. onCreate loads every JunInfoSave row through LitePal and, for each
 * one, inflates a row showing its size formatted by SizeFormatter2, its time as a yyyy-MM-dd date
 * and a fixed app_update label. Rows are appended to the UnderLineLinearLayout container in the
 * order findAll returns them. The container field is found right after setContentView, before the
 * loop that uses it.
 */
package com.drarilia.avsantivirus.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.me.bean.JunInfoSave;
import com.drarilia.avsantivirus.me.view.UnderLineLinearLayout;

import java.text.SimpleDateFormat;
import java.util.List;

import org.litepal.crud.DataSupport;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.SizeFormatter2;

public class CleanDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_data);

        dataContainer = (UnderLineLinearLayout) findViewById(R.id.data_container);

        ActivityNavigator.setStatusBarColor(this,
                getResources().getColor(R.color.color_2E7DF7));

        // Any exception ends the loop and is only logged, so rows added before the failure stay on
        // screen, and an empty table leaves the container empty.
        try {
            List<JunInfoSave> infos = DataSupport.findAll(JunInfoSave.class);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            JunInfoSave info;
            for (int i = 0; i < infos.size(); i++) {
                String time;
                long sizet;
                String size;
                info = infos.get(i);
                // Long.valueOf turns the stored time into a Long, which DateFormat.format accepts
                // as a Number of epoch milliseconds.
                time = format.format(Long.valueOf(info.getTime()));
                sizet = info.getSize();
                size = SizeFormatter2.format(getApplicationContext(), sizet).toString();

                // With attachToRoot false the row gets the container's layout params without being
                // attached, and the explicit addView below adds it.
                View view = LayoutInflater.from(this)
                        .inflate(R.layout.view_data_layout_item, dataContainer, false);
                TextView titleKb = (TextView) view.findViewById(R.id.title_data_kb);
                titleKb.setText(size);
                TextView titleTitme = (TextView) view.findViewById(R.id.title_data_time);
                titleTitme.setText(time);
                TextView titleStrUpDate = (TextView) view.findViewById(R.id.title_data_str_update);
                titleStrUpDate.setText(getResources().getString(R.string.app_update));
                dataContainer.addView(view);
            }
        }catch (Exception e){
            try {
                ErrorLogger.logException(e);
            }catch (Exception ignored){}
        }
    }

    UnderLineLinearLayout dataContainer;
}
