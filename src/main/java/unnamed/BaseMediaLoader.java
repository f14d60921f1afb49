package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * MediaStore cursor loader. Subclasses set the query fields in their constructors; they are read
 * when the load runs.
 */
public abstract class BaseMediaLoader extends CursorLoader {

    protected Uri contentUri;
    protected String[] projection;
    protected String selection;
    protected String[] selectionArgs;
    protected String sortOrder;

    public BaseMediaLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        setUri(contentUri);
        setProjection(projection);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(sortOrder);
        return super.loadInBackground();
    }
}
