/*
 * Shows the user's saved card templates, one preview image per row, and opens CardEditorActivity
 * for the one tapped. Each bind decodes the template's stored image bytes and scales them to its
 * previewWidth and previewHeight. A tap sets MyTemplateActivity.isShowAd and passes the template's
 * id and backgroundId as extras, with isFromSaved set to true. The list is kept as passed in, not
 * copied, so its size is the row count.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.MyTemplateActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.CardTemplate;

import java.util.List;

public class MyTemplatesAdapter extends RecyclerView.Adapter<MyTemplatesAdapter.MyHolder> {

    private Activity activity;

    /**
     * Read again on every bind, count and tap, so the caller's later changes to this list show up
     * only after RecyclerView is told to redraw.
     */
    List<CardTemplate> cardTemplateList ;

    public MyTemplatesAdapter(Activity activity, List<CardTemplate> cardTemplateList) {
        this.activity = activity;
        this.cardTemplateList = cardTemplateList;
    }

    @NonNull
    @Override
    public MyTemplatesAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_template, parent, false);

        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyTemplatesAdapter.MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only a stored image is decoded. The row is cleared first, so when the image is null or
        // cannot be decoded it shows none rather than a recycled row's.
        holder.templateImage.setImageDrawable(null);
        if (cardTemplateList.get(position).getImage() != null) {

            try {
                // Decodes the whole stored byte array, then scales it to the template's own
                // previewWidth and previewHeight. Undecodable bytes or a non-positive size throw
                // inside the try, so the error is printed and the row stays blank.
                Bitmap pictureBitmap = BitmapFactory.decodeByteArray(cardTemplateList.get(position).getImage(),0,cardTemplateList.get(position).getImage().length);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(pictureBitmap, cardTemplateList.get(position).getPreviewWidth(), cardTemplateList.get(position).getPreviewHeight(), false);
                holder.templateImage.setImageBitmap(resizedBitmap);

                Log.d("byte array",cardTemplateList.get(position).getImage().length+"");

            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        else
        {
            Log.d("byte array","null");
        }
        // The listener captures the position from bind time and reads the list only when tapped,
        // so it relies on the row being rebound whenever the list's order or length changes.
        holder.itemView.setOnClickListener(view -> {

            // The static flag is set before the editor starts, so it is already true when that
            // activity begins.
            MyTemplateActivity.isShowAd = true;
            Intent intent = new Intent(activity, CardEditorActivity.class);
            // The id goes in as a long and the backgroundId as an int, so the receiver must read
            // each with the matching getLongExtra or getIntExtra call.
            intent.putExtra("themeId", cardTemplateList.get(position).id);
            intent.putExtra("backgroundId", cardTemplateList.get(position).getBackgroundId());
            intent.putExtra("isFromSaved", true);
            activity.startActivity(intent);
        });

    }


    @Override
    public int getItemCount() {

        // An empty list gives zero rows and no binds.
        return cardTemplateList.size();
    }


    /**
     * Looks up the template_image view once per holder, so binds do not search the layout again.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        ImageView templateImage;

        MyHolder(View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.template_image);
        }
    }

}
