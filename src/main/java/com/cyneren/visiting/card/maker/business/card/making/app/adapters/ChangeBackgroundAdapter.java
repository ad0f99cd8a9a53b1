package com.cyneren.visiting.card.maker.business.card.making.app.adapters;

import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;

/**
 * Lists the 20 card backgrounds, front and back (front/c<n>.webp and back/c<n>.webp). A tap swaps
 * both background images.
 */
public class ChangeBackgroundAdapter extends ChangeTemplateAdapter {

    public ChangeBackgroundAdapter(CardEditorActivity context) {
        super(context, "front", "back");
    }

    @Override
    void onPick(int position) {
        activity.onChangeBackgroundCallback(position);
    }
}
