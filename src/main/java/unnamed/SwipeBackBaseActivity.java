/*
 * Base activity that wraps the layout passed to setContentView inside a SwipeBackLayout held by a
 * new RelativeLayout root, and listens for swipe-back events itself. onCreate installs
 * desklock_base_activity this way, turns pull-to-back off, and then calls the subclass's
 * setupViews, so the views are already inflated when setupViews runs.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarilia.avsantivirus.desklock.view.SwipeBackLayout;

public abstract class SwipeBackBaseActivity extends BaseActivity implements SwipeBackLayout.OnSwipeBackListener {

    protected SwipeBackLayout swipeBackLayout;
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.desklock_base_activity);

        // swipeBackLayout is only created inside setContentView, so this call must come after it.
        swipeBackLayout.setEnablePullToBack(false);
        setupViews();
    }

    @Override
    public void setContentView(int layoutResID) {

        rootLayout = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setOnSwipeBackListener(this);
        rootLayout.addView(swipeBackLayout);
        super.setContentView(rootLayout);

        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        swipeBackLayout.addView(view);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public abstract void setupViews();

}
