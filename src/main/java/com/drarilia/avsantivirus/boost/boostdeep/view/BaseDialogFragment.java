package com.drarilia.avsantivirus.boost.boostdeep.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import java.io.Serializable;

import unnamed.ErrorLogger;
import unnamed.LogUtils;
import unnamed.bt;
import unnamed.by;

public class BaseDialogFragment extends bt {

  @Override
  public final Dialog d() {
    OutsideCancelDialog outsideCancelDialog = new OutsideCancelDialog(k(), b_3);
    // Touches outside the dialog cancel it.
    outsideCancelDialog.setCanceledOnTouchOutside(true);

    return outsideCancelDialog;
  }

  @Override
  public void a(by beforeFragmentManager, String agoTag) {
    try {
      // Exceptions from super.a are printed and swallowed, so callers never see them.
      super.a(beforeFragmentManager, agoTag);
    }catch (Exception e){
      LogUtils.printDebugStackTrace(e);
    }
  }

  @Override
  public void b() {

    try {
      // Exceptions from super.b are logged and dropped.
      super.b();
    }catch (Exception e){
      try {
        ErrorLogger.logException(e);
      }catch (Exception e1){}
    }
  }

  public DealListener dealListener;
  public ActionCallback actionCallback;

  public interface DealListener extends Serializable {

    void onDeal();
  }

  public interface ActionCallback {
    void onAction();
  }



  static final class OutsideCancelDialog extends Dialog {

    public OutsideCancelDialog(final Context context, final int themeResId) {
      super(context, themeResId);
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent ev) {
      try {
        // A dispatch that throws counts as unhandled instead of propagating.
        return super.dispatchTouchEvent(ev);
      } catch (final Exception ignore) {
        return false;
      }
    }
  }
}
