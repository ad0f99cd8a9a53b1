/*
 * Finds the single photo editor view of CardEditingActivity inside a root view, stores it in the
 * activity's field, and clears it again on unbind.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneren.visiting.card.maker.business.card.making.app.R;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public class CardEditingActivity_ViewBinding implements Unbinder {
  private CardEditingActivity target;

  @UiThread
  public CardEditingActivity_ViewBinding(CardEditingActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardEditingActivity_ViewBinding(CardEditingActivity target, View source) {
    this.target = target;

    target.photoEditorView = Utils.findRequiredViewAsType(source, R.id.photoEditorView, "field 'photoEditorView'", PhotoEditorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardEditingActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoEditorView = null;
  }
}
