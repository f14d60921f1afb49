/*
 * Draws one bitmap resource at the position held in the public center array, which callers set
 * before a redraw. cancelAnimation stops the animator only if one exists.
 */
package com.drarilia.avsantivirus.bigfile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.R;

public class MagnifyingGlassView extends View {

  private ValueAnimator animator;
  /**
   * Index 0 is x and index 1 is y, in view pixels, and both start at 0.
   */
  public float[] center;

  public MagnifyingGlassView(final Context context) {
    super(context);
    center = new float[2];
  }

  public MagnifyingGlassView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    center = new float[2];
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(Color.TRANSPARENT);
    // This cast requires the resource to resolve to a bitmap drawable.
    final BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.svg_bt_deep_bubble_12_dp_default_x1);
    final Bitmap bitmap = drawable.getBitmap();
    // The bitmap's top-left corner is placed at center; the bitmap is not centered on that point.
    canvas.drawBitmap(bitmap, center[0], center[1], null);
  }

  public final void cancelAnimation() {
    if (animator!=null)
      animator.cancel();
  }
}
