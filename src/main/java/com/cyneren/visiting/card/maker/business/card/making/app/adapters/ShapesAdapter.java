/*
 * Lists a fixed set of 132 shapes, each drawn from the asset "logos/s" plus its position plus
 * ".png". A tap passes that same position to CardEditorActivity.addShape, so the asset index and
 * the shape number must stay in step.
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

public class ShapesAdapter extends RecyclerView.Adapter<ShapesAdapter.MyHolder> {

    private CardEditorActivity activity;

    public ShapesAdapter(CardEditorActivity context) {
        activity = context;

    }

    @NonNull
    @Override
    public ShapesAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shapes, parent, false);

        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {

        try {
            // For position 5 this opens "logos/s5.png". A missing asset throws IOException, which
            // is printed, and the holder is not cleared, so the row keeps whatever image it showed
            // before.
            InputStream inputStream = activity.getAssets().open("logos/s" + position + ".png");
            Drawable d = Drawable.createFromStream(inputStream, null);
            holder.templateImage.setImageDrawable(d);
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        holder.itemView.setOnClickListener(view -> activity.addShape(position));

    }


    @Override
    public int getItemCount() {
        // Fixed count, so every position from 0 through 131 needs an asset.
        return 132;
    }


    class MyHolder extends RecyclerView.ViewHolder {

        ImageView templateImage;

        MyHolder(View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.template_image);
        }
    }
}
