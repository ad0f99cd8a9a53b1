/*
 * Finds the template list, the empty-state text and the toolbar of MyTemplateActivity under a root
 * view, stores them in the activity's fields, and clears them on unbind.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneren.visiting.card.maker.business.card.making.app.R;

public class MyTemplateActivity_ViewBinding implements Unbinder {
  private MyTemplateActivity target;

  @UiThread
  public MyTemplateActivity_ViewBinding(MyTemplateActivity target) {
    // Starts the search at the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTemplateActivity_ViewBinding(MyTemplateActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, with the quoted field name in the message.
    target.recyclerViewTemplates = Utils.findRequiredViewAsType(source, R.id.my_templates_recycler_view, "field 'recyclerViewTemplates'", RecyclerView.class);
    target.noTemplateSaved = Utils.findRequiredViewAsType(source, R.id.no_template_saved, "field 'noTemplateSaved'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTemplateActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewTemplates = null;
    target.noTemplateSaved = null;
    target.toolbar = null;
  }
}
