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
 * Lists the 20 card backgrounds, front and back. A tap swaps both background images.
 */
public class ChangeBackgroundAdapter extends RecyclerView.Adapter<ChangeBackgroundAdapter.MyHolder> {

    private CardEditorActivity activity;

    public ChangeBackgroundAdapter(CardEditorActivity context) {
        activity = context;
    }

    @NonNull
    @Override
    public ChangeBackgroundAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {

        try {
            // Position n shows front/c<n>.webp and back/c<n>.webp.
            InputStream inputStream = activity.getAssets().open("front/c" + position + ".webp");
            holder.templateImage.setImageDrawable(Drawable.createFromStream(inputStream, null));
            inputStream.close();

            InputStream inputStream1 = activity.getAssets().open("back/c" + position + ".webp");
            holder.templateImageBack.setImageDrawable(Drawable.createFromStream(inputStream1, null));
            inputStream1.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        holder.itemView.setOnClickListener(view -> activity.onChangeBackgroundCallback(position));

    }

    @Override
    public int getItemCount() {
        return 20;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView templateImage;
        ImageView templateImageBack;

        MyHolder(View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.template_image);
            templateImageBack = itemView.findViewById(R.id.template_image_back);
        }
    }
}
