/*
 * Forwards a share dialog's cancel, success or error to the ShareListener given to
 * FacebookManager.shareLink. shareLink also calls onError directly when the dialog cannot show. A
 * null listener ignores every outcome.
 */
package com.quarovex.quarovex.data.managers;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class ShareDialogCallback implements FacebookCallback<Sharer.Result> {
  final FacebookManager manager;
  final ShareListener listener;

  ShareDialogCallback(
      FacebookManager manager, ShareListener listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onCancel() {
    if (listener != null) {
      listener.onCancel();
    }
  }

  @Override
  public void onError(FacebookException error) {
    if (listener != null) {
      listener.onError(error);
    }
  }

  @Override
  public void onSuccess(Sharer.Result result) {
    if (listener != null) {
      listener.onSuccess(result);
    }
  }
}
