/*
 * Fills SetectTemplateActivity's template list, toolbar and banner ad fields from its layout by
 * id, and clears them on unbind. No click listeners are bound, so unbinding only resets those
 * three fields and the target reference.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.cyneren.visiting.card.maker.business.card.making.app.R;

public class SetectTemplateActivity_ViewBinding implements Unbinder {
    private SetectTemplateActivity target;

    @UiThread
    public SetectTemplateActivity_ViewBinding(SetectTemplateActivity target) {
        // Looks up views under the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetectTemplateActivity_ViewBinding(SetectTemplateActivity target, View source) {
        this.target = target;

        target.recyclerViewTemplates = Utils.findRequiredViewAsType(source, R.id.templates_recycler_view, "field 'recyclerViewTemplates'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.baner_Admob, "field 'adView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetectTemplateActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerViewTemplates = null;
        target.toolbar = null;
        target.adView = null;
    }
}
