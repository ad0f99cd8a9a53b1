/*
 * Adapter that shows one image for each file in a list it shares with its owner. Each file is
 * decoded into a bitmap on the calling thread whenever its row is bound. The row count follows the
 * list's current size, so after changing the list the owner must call one of the adapter's notify
 * methods.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyneren.visiting.card.maker.business.card.making.app.R;

import java.io.File;
import java.util.List;

/**
 * Shows the saved card images it is given.
 */
public class MySavedCardsAdapter extends RecyclerView.Adapter<MySavedCardsAdapter.MyHolder> {

    private Activity activity;

    private List<File> fileList;

    /**
     * The list is kept by reference: the activity fills it later and notifies the adapter.
     */
    public MySavedCardsAdapter(Activity activity, List<File> fileList) {
        this.activity = activity;
        this.fileList = fileList;
    }

    @NonNull
    @Override
    public MySavedCardsAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_template, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Decodes the whole file at full size on every bind. If decodeFile cannot read the file it
        // returns null, and the row then shows no image.
        holder.templateImage.setImageBitmap(BitmapFactory.decodeFile(fileList.get(position).getAbsolutePath()));
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView templateImage;

        MyHolder(View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.template_image);
        }
    }
}
