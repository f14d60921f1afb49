/*
 * Base DialogFragment whose dialog cancels on a touch outside it. show, dismiss and the dialog's
 * touch dispatch catch exceptions instead of letting them reach the caller. Two public callback
 * slots, dealListener and actionCallback, are provided for subclasses and callers to set.
 */
package com.drarilia.avsantivirus.boost.boostdeep.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import java.io.Serializable;

import unnamed.ErrorLogger;
import unnamed.LogUtils;

public class BaseDialogFragment extends DialogFragment {

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // getTheme returns the theme chosen through setStyle, so a subclass's style still applies to
    // this dialog.
    OutsideCancelDialog outsideCancelDialog = new OutsideCancelDialog(getActivity(), getTheme());
    outsideCancelDialog.setCanceledOnTouchOutside(true);

    return outsideCancelDialog;
  }

  @Override
  public void show(FragmentManager beforeFragmentManager, String agoTag) {
    try {
      // Exceptions from super.show are printed and swallowed, so callers never see them.
      super.show(beforeFragmentManager, agoTag);
    }catch (Exception e){
      LogUtils.printDebugStackTrace(e);
    }
  }

  @Override
  public void dismiss() {

    try {
      // Exceptions from super.dismiss are logged and dropped.
      super.dismiss();
    }catch (Exception e){
      try {
        ErrorLogger.logException(e);
      }catch (Exception e1){}
    }
  }

  public DealListener dealListener;
  public ActionCallback actionCallback;

  /**
   * Because it extends Serializable, an implementation can be stored in serialized state such as a
   * Bundle, provided the fields it captures are serializable too.
   */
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
        return super.dispatchTouchEvent(ev);
      } catch (final Exception ignore) {
        // A failing dispatch reports the event as unhandled instead of crashing the dialog.
        return false;
      }
    }
  }
}
