/*
 * Assigns SavedCardsActivity's toolbar, card grid and empty-state text from the layout, and clears
 * them again on unbind. No click listeners are attached, so unbind only resets the three fields
 * and the target.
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

public class SavedCardsActivity_ViewBinding implements Unbinder {
    private SavedCardsActivity target;

    @UiThread
    public SavedCardsActivity_ViewBinding(SavedCardsActivity target) {
        // Uses the window's decor view, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SavedCardsActivity_ViewBinding(SavedCardsActivity target, View source) {
        this.target = target;

        target.recyclerViewCards = Utils.findRequiredViewAsType(source, R.id.my_cards_recycler_view, "field 'recyclerViewCards'", RecyclerView.class);
        target.noCardSaved = Utils.findRequiredViewAsType(source, R.id.no_card_saved, "field 'noCardSaved'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SavedCardsActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerViewCards = null;
        target.noCardSaved = null;
        target.toolbar = null;
    }
}
