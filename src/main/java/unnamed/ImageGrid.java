/*
 * Lays out a group's image files as a three-column grid of square, rounded thumbnails that the
 * user can tick. setPosition takes the group and posts a rebuild that sets this view's height from
 * the row count and adds one cell per file through setFramlayout. Cells are placed with direct
 * layout() calls at offsets from itemSize, which onLayout derives from the width. Ticking a
 * thumbnail flips the file's checked flag and reports the change to the hosting GalleryActivity.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.storage.activity.GalleryActivity;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public abstract class ImageGrid extends ViewGroup{

	protected Context context;
	private int width;
	int columns;
	int rows;
	int itemSize;
	float spacing = 0;
	/**
	 * Shares the group's own file list, so checked flags set here are seen by anything holding
	 * that group.
	 */
	ArrayList<ImageFile> items = new ArrayList<>();
	private FileGroup<ImageFile> source;

	public ImageGrid(Context context) {
		super(context);
		this.context = context;
	}

	public ImageGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		width = right - left;
		// Worked case: a width of 1080 with spacing 0 gives an itemSize of 360.
		itemSize = (int) (((float) width - (2 * spacing)) / 3.0f);

	}

	public void setPosition(FileGroup<ImageFile> loadingTask) {
		source = loadingTask;
		// The group's files must be an ArrayList, or this cast throws.
		items = (ArrayList<ImageFile>) loadingTask.files;

		// Builds the grid once the view has been laid out
		post(new Runnable() {
			@Override
			public void run() {

				// Clears previous cells so a repeated call does not stack them.
				removeAllViews();

				int numColumns = 3;
				int size = items.size();
				// Rounds up: 7 files give 7/3 = 2, plus one for the remainder, so 3 rows.
				int rows = size / numColumns;
				if (size % 3 > 0) {
					rows += 1;
				}

				columns = numColumns;
				ImageGrid.this.rows = rows;

				int heightOfScroll = (int) (itemSize * rows + spacing * (rows - 1));
				// Needs layout params, so the view must already sit in a parent; with itemSize
				// 360, 3 rows and spacing 0 the height is 1080.
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.height = heightOfScroll;
				setLayoutParams(layoutParams);

				for (int position = 0; position < size; position++) {
					setFramlayout(position);
				}
			}
		});
	}

	final void setFramlayout(int position) {
		int itemSize = (int) (((float) width - (2 * spacing)) / 3.0f);
		int[] positionOfChild = new int[2];
		// Finds the row and column by scanning; position 4 gives row 1, column 1.
		for(int i = 0; i < rows; i++) {
			for(int j = 0; j < columns; j++) {
				if ((i * columns + j) == position) {
					positionOfChild[0] = i;
					positionOfChild[1] = j;
					break;
				}
			}
		}

		int left = (int) ((itemSize + spacing) * positionOfChild[1]);
		int top = (int) ((itemSize + spacing) * positionOfChild[0]);
		final FrameLayout childView = new FrameLayout(context);
		// Children get explicit bounds here because onLayout does not position them.
		childView.layout(left, top, left + itemSize, top + itemSize);

		View child = new View(context);
		child.setBackgroundColor(getResources().getColor(R.color.main_background));
		int distance = (int) DimenUtils.dpToPx(7.5f);
		// The background is inset 7.5 dp on every side of the cell.
		child.layout(distance, distance, itemSize - (int) DimenUtils.dpToPx(7.5f), itemSize - (int) DimenUtils.dpToPx(7.5f));
		childView.addView(child);

		final ImageView icon = new ImageView(context);
		icon.layout(0, 0, itemSize, itemSize);
		int padding = (int) DimenUtils.dpToPx(9f);
		icon.setPadding(padding, padding, padding, padding);

		Glide.with(MyApplication.getInstance())
				.load(items.get(position).path)
				.apply(new RequestOptions().transform(new RoundedCornerTransform(15)).centerCrop())
				.transition(new DrawableTransitionOptions().crossFade())
				.into(icon);

		childView.addView(icon);

		final ImageView selectedIcon =new ImageView(context);
		// A 24 dp indicator kept 7.5 + 3 dp from the cell's top and right edges.
		selectedIcon.layout(
				(int) (itemSize - DimenUtils.dpToPx(24.0f) - DimenUtils.dpToPx(7.5f) - DimenUtils.dpToPx(3.0f)),
				(int) (DimenUtils.dpToPx(7.5f) + DimenUtils.dpToPx(3.0f)),
				(int) (itemSize - DimenUtils.dpToPx(7.5f) - DimenUtils.dpToPx(3.0f)),
				(int) (DimenUtils.dpToPx(24.0f) + DimenUtils.dpToPx(7.5f) + DimenUtils.dpToPx(3.0f)));
		selectedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_group_photo_selector));


		childView.addView(selectedIcon);

		if(items.get(position).checked)
			selectedIcon.setSelected(true);
		else
			selectedIcon.setSelected(false);

		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try{

					if (position == items.size()){



					}
					else {
						// Toggles the file's flag and reports -1 or +1; a host that is not
						// GalleryActivity throws here, and the error is only logged.
						if (items.get(position).checked) {
							selectedIcon.setSelected(false);
							items.get(position).checked = false;
							selectedIcon.setSelected(false);
							((GalleryActivity) context).onSelectionChanged(-1);
						} else {
							selectedIcon.setSelected(true);
							items.get(position).checked = true;
							selectedIcon.setSelected(true);
							((GalleryActivity) context).onSelectionChanged(1);
						}
					}
				}
				catch (Exception e){
					LogUtils.printDebugStackTrace(e);
				}

			}
		});
		addView(childView);
	}

}
