/*
 * Adapter for the icon picker. Each of 40 fixed rows shows one icon decoded from assets. A tap
 * asks the editor activity to add that icon to the card, passing the row position as the icon id.
 * No selection or other state is kept between binds.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.adapters;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows icon images from assets. A row's position is both the asset number and the icon id.
 */
public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.MyHolder> {

    /**
     * The editor activity: it supplies the AssetManager and receives each tap.
     */
    private CardEditorActivity activity;

    public IconsAdapter(CardEditorActivity context) {
        activity = context;
    }

    @NonNull
    @Override
    public IconsAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shapes, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {

        // A missing or unreadable asset is only logged. The row then keeps the image that the
        // recycled holder showed before.
        try {
            // Position n reads icons/i<n>.webp, the same file loadIcon reads for icon id n.
            InputStream inputStream = activity.getAssets().open("icons/i" + position + ".webp");
            holder.templateImage.setImageDrawable(Drawable.createFromStream(inputStream, null));
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Set again on every bind, so the captured position matches the row on screen. addIcon
        // gets the same number used in the asset name: row 7 adds icon 7, whose image is
        // icons/i7.webp.
        holder.itemView.setOnClickListener(view -> activity.addIcon(position));

    }

    @Override
    public int getItemCount() {
        // Fixed at 40 rows: icons/i0.webp through icons/i39.webp.
        return 40;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView templateImage;

        MyHolder(View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.template_image);
        }
    }
}
