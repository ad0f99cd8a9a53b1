/*
 * RecyclerView adapter with a fixed 20 rows. Each row shows a front and a back image read from two
 * asset folders. A tap passes the row's position to the editor activity through onPick. The public
 * constructor picks the template folders. ChangeBackgroundAdapter passes other folders and
 * overrides onPick, so both lists share the same binding. The row count is a constant and does not
 * depend on what the folders hold.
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
 * Lists the 20 asset templates, front and back, inside the editor. A tap loads that template.
 */
public class ChangeTemplateAdapter extends RecyclerView.Adapter<ChangeTemplateAdapter.MyHolder> {

    /**
     * Package-private because ChangeBackgroundAdapter reads it in its own onPick.
     */
    CardEditorActivity activity;
    /** Asset folders of the front and back images shown in each row. */
    private final String frontFolder;
    private final String backFolder;

    public ChangeTemplateAdapter(CardEditorActivity context) {
        this(context, "template", "templateBack");
    }

    /**
     * Package-private, so only classes in this package can choose the folders. Paths are built as
     * folder + "/c" + position + ".webp", so a folder name needs no trailing slash.
     */
    ChangeTemplateAdapter(CardEditorActivity context, String frontFolder, String backFolder) {
        activity = context;
        this.frontFolder = frontFolder;
        this.backFolder = backFolder;
    }

    @NonNull
    @Override
    public ChangeTemplateAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {

        // If an asset fails to open, the exception is only logged, and the holder keeps whatever
        // image it showed for an earlier row. The click listener below is still set.
        try {
            // Position n shows c<n>.webp from the front and back folders.
            InputStream inputStream = activity.getAssets().open(frontFolder + "/c" + position + ".webp");
            holder.templateImage.setImageDrawable(Drawable.createFromStream(inputStream, null));
            inputStream.close();

            InputStream inputStream1 = activity.getAssets().open(backFolder + "/c" + position + ".webp");
            holder.templateImageBack.setImageDrawable(Drawable.createFromStream(inputStream1, null));
            inputStream1.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The lambda captures this bind's position. It is set again on every bind, so a recycled
        // holder always reports the row it now shows.
        holder.itemView.setOnClickListener(view -> onPick(position));

    }

    /**
     * Default hook. The tapped position becomes the template index given to the editor. For
     * example, row 3 loads template 3.
     */
    void onPick(int position) {
        activity.onChangeTemplateCallback(position);
    }

    @Override
    public int getItemCount() {
        // Positions 0 to 19, so c0.webp through c19.webp are read from both folders.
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
