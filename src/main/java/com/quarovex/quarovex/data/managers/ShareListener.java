package com.quarovex.quarovex.data.managers;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Called through ShareDialogCallback; onError when the dialog cannot show.
 */
public interface ShareListener {
  void onCancel();
  void onSuccess(Sharer.Result shareDialogResult);
  void onError(FacebookException exception);
}
