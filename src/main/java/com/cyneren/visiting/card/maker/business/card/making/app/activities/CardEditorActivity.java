/*
 * Runs a two-sided card editor in which a front and a back PhotoEditorView hold movable text,
 * image, icon and shape views, and isFront decides which side is shown and receives new views.
 * Each added view goes into a side's view list (addedViews or addedViewsBack), and a ViewInCard
 * description goes into that side's description list (saveViewsList or saveViewsListBack) at the
 * same index. Every later lookup goes from a view through indexOf to its description, so adding,
 * gesture ends, text edits and removals must keep each pair of lists aligned. A new card is built
 * after first layout from an asset JSON template chosen by backgroundId, while a stored card is
 * read from LocalDatabase by GetTemplate and rebuilt from saved screen coordinates. Saving either
 * renders both sides to PNG files through chained AsyncTasks, or stores a thumbnail and every
 * description through SaveTemplate. isTemplateSaved and isImageSaved record whether the current
 * state has been stored since the last change.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.ChangeBackgroundAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.ChangeTemplateAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.IconsAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.ShapesAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.database.LocalDatabase;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.CardTemplate;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.TemplateJSON;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.ViewInCard;
import com.cyneren.visiting.card.maker.business.card.making.app.editor.BitmapUtil;
import com.cyneren.visiting.card.maker.business.card.making.app.editor.MultitouchListener;
import com.cyneren.visiting.card.maker.business.card.making.app.editor.OnPhotoEditorListener;
import com.cyneren.visiting.card.maker.business.card.making.app.editor.PhotoEditorView;
import com.cyneren.visiting.card.maker.business.card.making.app.editor.SaveSettings;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.GradientView;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.JsonUtils;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.Utils;
import com.cyneren.visiting.card.maker.business.card.making.app.inapp.MyBilling;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AdsManager;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AnalyticsManager;
import com.myhexaville.smartimagepicker.ImagePicker;

import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Activity bound to activity_card_editor with ButterKnife; the bound views below are usable only
 * after the bind in onCreate, and the binding is released in onDestroy.
 */
public class CardEditorActivity extends AppCompatActivity {
    /**
     * Request code for the storage write permission that is asked before saving the card as
     * images; when it comes back granted, onRequestPermissionsResult goes on to saveCardAsImage.
     */
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_SAVE_Card = 444;
    @BindView(R.id.card_editor_view)
    PhotoEditorView parentView;
    @BindView(R.id.card_editor_view_back)
    PhotoEditorView parentViewBack;
    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;
    @BindView(R.id.add_items_to_card_rv)
    RecyclerView addItemsRV;
    @BindView(R.id.add_edit_text_view)
    EditText addTextET;
    @BindView(R.id.add_text_icon)
    ImageView addTextIcon;
    @BindView(R.id.add_text_to_card_layout)
    LinearLayout addTextLayout;
    @BindView(R.id.flip_side_text)
    TextView flipText;
    @BindView(R.id.delete_template)
    LinearLayout deleteTemplate;
    @BindView(R.id.cross_icon)
    ImageView crossIcon;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * True when the card came from the database through the intent extra, and set after the first
     * template save. SaveTemplate uses it to choose update over insert, and DeleteTemplate deletes
     * rows only when it is set.
     */
    private boolean isFromSaved = false;
    private boolean isIcon = false;
    /**
     * Cleared by every add, template placement and gesture end, and set only after SaveTemplate
     * finishes. While true, the save dialogs hide the template option.
     */
    private boolean isTemplateSaved = false;
    /**
     * Cleared by every add and gesture end, and set after both PNG files are written. Sharing from
     * the bottom bar needs it together with a non-empty fileName.
     */
    private boolean isImageSaved = false;
    /**
     * Card design number n, which selects the assets front/cn.webp, back/cn.webp and
     * templateJSON/tn.json; for example 7 gives front/c7.webp. It is 0 when the intent has no
     * extra, and GetTemplate replaces it with the stored template's value.
     */
    private int backgroundId = 0;
    /**
     * Front views in the order they were added; entry i pairs with saveViewsList entry i.
     */
    private List<View> addedViews;
    /**
     * Back views in the order they were added; entry i pairs with saveViewsListBack entry i.
     */
    private List<View> addedViewsBack;
    /**
     * Receives front views removed through their close icon; clearAllViews empties it.
     */
    private List<View> redoViews;
    /**
     * Descriptions of views removed from either side. On the next template save, SaveTemplate
     * deletes from the database those among them that were already stored.
     */
    private List<ViewInCard> removedViewsList;
    /**
     * Front descriptions written to the database on a template save. Together with
     * saveViewsListBack its size also decides whether back press asks to save first.
     */
    private List<ViewInCard> saveViewsList;
    private List<ViewInCard> saveViewsListBack;
    /**
     * The template row: created in saveCardDesign for a new card or read in GetTemplate for a
     * stored one. saveImageThumbnail fills its image bytes and preview size before SaveTemplate
     * writes it.
     */
    private CardTemplate cardTemplate;
    /**
     * Picks a gallery image cropped to a square and hands the decoded bitmap and the picker's file
     * path to addImage.
     */
    private ImagePicker imagePicker;
    /**
     * Passed to every MultitouchListener; it is not assigned anywhere in this class, so those
     * listeners receive null.
     */
    private View deleteView;
    private LayoutInflater mLayoutInflater;
    /**
     * Apart from a log line on text edits, only onStopViewChangeListener acts: it copies a view's
     * final geometry into its description.
     */
    private OnPhotoEditorListener mOnPhotoEditorListener;
    private Typeface mDefaultTextTypeface;
    /**
     * True while the front is shown. It is toggled by onFlipCardSideClick, set back to true by
     * onChangeTemplateCallback, and read by addViewToParent, gesture ends and the text dialog to
     * choose a side's lists.
     */
    private boolean isFront = true;
    /**
     * Last name entered in the file name dialog, without prefix or extension. It stays empty until
     * the first image save, and the share paths are rebuilt from it.
     */
    private String fileName = "";
    private static final int RESULT_LOAD_IMG = 332;
    private static final int READ_EXTERNAL_STORAGE_PERMISSION = 233;
    /**
     * Front capture for the preview dialog, recycled when that dialog is closed, so every preview
     * takes a new capture.
     */
    private Bitmap frontSide;
    private Bitmap backSide;
    /**
     * Billing helper created in onCreate; the no-ads button starts its purchase flow.
     */
    MyBilling mBilling;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_editor);
        // Binding has to come first, since every bound view below is null until it runs.
        unbinder = ButterKnife.bind(this);
        mBilling = new MyBilling(this);
        mBilling.onCreate();
        // Inflater used by getLayout for every text and image view added to the card.
        mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All six lists are created here, before any layout callback can add views or descriptions
        // to them.
        addedViews = new ArrayList<>();
        addedViewsBack = new ArrayList<>();
        saveViewsList = new ArrayList<>();
        saveViewsListBack = new ArrayList<>();
        redoViews = new ArrayList<>();
        removedViewsList = new ArrayList<>();
        mDefaultTextTypeface = ResourcesCompat.getFont(this, R.font.roboto_regular);
        // Both panels start hidden; before layout their size is 0, so the slide distance is 0 and
        // only the fade and the final GONE take effect.
        hideShowItemLayout();
        hideAddTextLayout();
        // Both extras fall back to defaults (false and 0) when the starting intent does not carry
        // them.
        isFromSaved = getIntent().getBooleanExtra("isFromSaved",false);
        backgroundId = getIntent().getIntExtra("backgroundId",0);


        // The callback decodes the picked image from its content URI; an IOException while opening
        // or closing the stream only shows a toast, and no view is added.
        imagePicker = new ImagePicker(this,null, imageUri -> {
            try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                Bitmap image = BitmapFactory.decodeStream(inputStream);
                addImage(image,imagePicker.getImageFile().getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(CardEditorActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }).setWithImageCrop(1,1);

        // Deleting is offered only for a card that already exists in the database.
        if(isFromSaved){
            deleteTemplate.setVisibility(View.VISIBLE);
        } else {
            deleteTemplate.setVisibility(View.GONE);
        }

        mOnPhotoEditorListener = new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View rootView, String text, int colorCode) {
                Log.d("View", "Edited");
            }

            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
            }

            @Override
            public void onRemoveViewListener(int numberOfAddedViews) {
            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {
            }

            // Called by MultitouchListener at the end of a gesture and by addViewToParent after a
            // new view's first layout. It writes the view's screen position, size, scale and
            // rotation into the description at the same index in the shown side's lists.
            @Override
            public void onStopViewChangeListener(View v, ViewType viewType) {

                // getLocationOnScreen includes the view's own scale and rotation, so a scaled view
                // reports its transformed top-left corner; loadViewToParent undoes the scale part
                // of this when it rebuilds a view.
                int[] currentLocationOnScreen = new int[2];
                v.getLocationOnScreen(currentLocationOnScreen);
                // Any move, scale or rotation makes both stored copies stale, so both save options
                // are offered again.
                isTemplateSaved = false;
                isImageSaved  = false;
                // The list is chosen by the shown side, which is the side whose view can be
                // touched.
                if(isFront){
                    saveViewsList.get(addedViews.indexOf(v)).setScaleX(v.getScaleX());
                    saveViewsList.get(addedViews.indexOf(v)).setScaleY(v.getScaleY());
                    saveViewsList.get(addedViews.indexOf(v)).setPositionX(currentLocationOnScreen[0]);
                    saveViewsList.get(addedViews.indexOf(v)).setPositionY(currentLocationOnScreen[1]);
                    saveViewsList.get(addedViews.indexOf(v)).setWidth(v.getWidth());
                    saveViewsList.get(addedViews.indexOf(v)).setHeight(v.getHeight());
                    saveViewsList.get(addedViews.indexOf(v)).setDeltaAngle(v.getRotation());
                } else {
                    saveViewsListBack.get(addedViewsBack.indexOf(v)).setScaleX(v.getScaleX());
                    saveViewsListBack.get(addedViewsBack.indexOf(v)).setScaleY(v.getScaleY());
                    saveViewsListBack.get(addedViewsBack.indexOf(v)).setPositionX(currentLocationOnScreen[0]);
                    saveViewsListBack.get(addedViewsBack.indexOf(v)).setPositionY(currentLocationOnScreen[1]);
                    saveViewsListBack.get(addedViewsBack.indexOf(v)).setWidth(v.getWidth());
                    saveViewsListBack.get(addedViewsBack.indexOf(v)).setHeight(v.getHeight());
                    saveViewsListBack.get(addedViewsBack.indexOf(v)).setDeltaAngle(v.getRotation());
                }

              Log.d("data",currentLocationOnScreen[0] + ":"+
                        currentLocationOnScreen[1] + "::"
                        + v.getMeasuredWidth() +":"
                        + v.getMeasuredHeight());

            }
        };


        // Loading template if exists
        if(isFromSaved){
            // The stored template id. Its rows are read on a background thread by GetTemplate,
            // which then rebuilds the views. Their stored positions are screen coordinates, so the
            // read starts once the card has been laid out.
            long templateId = getIntent().getLongExtra("themeId", -1);
            // Removing the listener inside its callback makes it run once; left in place, every
            // later layout pass would start another GetTemplate and add the stored views again.
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    new GetTemplate(templateId).execute();
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                }
            });

        } else {
            // Backgrounds load before layout, so the source drawables and their intrinsic sizes
            // are ready when template placement reads them.
            initParentView();

            // Template positions are percentages of the laid-out source image, so loading waits
            // for the first layout and then removes the listener to run once.
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loadTemplate();
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                }
            });
        }


    }

    /**
     * Reads templateJSON/t<backgroundId>.json from assets, parses it with Gson, and adds a text
     * view for every entry of type 0 and an image view for every entry of type 1; other types are
     * skipped. Any exception, such as a missing asset or a colour string that Color.parseColor
     * rejects, is logged and ends the loop, so the entries after it are not added.
     */
    private void loadTemplate() {

        try {
            // For example, backgroundId 12 reads templateJSON/t12.json.
            String json = JsonUtils.readJsonFromAssets(this
                    , "templateJSON/t"+backgroundId+".json");

            Gson gson = new Gson();
            TemplateJSON templateJSON = gson.fromJson(json, new TypeToken<TemplateJSON>() {}.getType());
            if(templateJSON != null){
                for(ViewInCard viewInCard : templateJSON.getViewsInCard()){
                    if(viewInCard.getViewType() == 0){
                        // In a template the text field holds a tag such as name or phone, which is
                        // replaced by the user's stored value or a placeholder; an unknown tag
                        // gives an empty text.
                        String text = getTextFromPrefs(viewInCard.getText());
                        this.addTextFromTemplate(mDefaultTextTypeface
                                ,text
                                , Color.parseColor(viewInCard.getTintColor())
                                ,viewInCard);
                    } else if(viewInCard.getViewType() == 1) {
                        addImageFromTemplate(viewInCard);
                    }
                }
            }


        } catch (Exception e){
            Log.e("TAG", "template: "+e.getLocalizedMessage() );
        }


    }


    /**
     * Builds a text view from a template entry: a tap toggles its border and close icon, a long
     * press opens the edit dialog, and addViewToParentFromTemplate places it at the entry's
     * percentages.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addTextFromTemplate(@Nullable Typeface textTypeface, String text, int colorCode, ViewInCard viewInCard) {
        final View textRootView = getLayout(ViewType.TEXT);
        TextView textInputTv = textRootView.findViewById(R.id.tvPhotoEditorText);
        ImageView imgClose = textRootView.findViewById(R.id.imgPhotoEditorClose);
        final FrameLayout frmBorder = textRootView.findViewById(R.id.frmBorder);

        textInputTv.setText(text);
        textInputTv.setTextColor(colorCode);
        if (textTypeface != null)
            textInputTv.setTypeface(textTypeface);

        // Each view gets its own listener, since the gesture callbacks capture this view's border,
        // close icon and text.
        final MultitouchListener multitouchListener = getMultitouchListener();

        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {

            @Override
            public void onClick() {

                // The border's tag stores whether the border is shown, with null meaning never
                // toggled. The first tap reads null as false, shows the border and close icon and
                // stores true; the next tap hides them and stores false.
                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {
                String text = textInputTv.getText().toString();
                int colorCode = textInputTv.getCurrentTextColor();

                // The dialog writes its result to this view and to its description, found through
                // the view's index in the shown side's list.
                showChangeTextDialog(text,textRootView,textInputTv);

                if (mOnPhotoEditorListener != null)
                    mOnPhotoEditorListener.onEditTextChangeListener(textRootView, text, colorCode);
            }
        });

        textRootView.setOnTouchListener(multitouchListener);
        addViewToParentFromTemplate(textRootView, ViewType.TEXT, viewInCard);

    }

    /**
     * Opens a dialog that edits the text and colour of one view. The starting colour comes from
     * the view's description, picker moves only update the preview swatch, and confirming writes
     * the text and colour to both the TextView and the description.
     */
    private void showChangeTextDialog(String text, View textRootView,TextView textInputTv){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_text_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // One-element array because the anonymous listeners can capture only effectively final
        // locals, yet must read and replace the colour.
        final String[] hexColor = new String[1];
        EditText changeTextET = dialog.findViewById(R.id.change_text_et);
        View colorView = dialog.findViewById(R.id.color_view);
        changeTextET.setText(text);
        // Text and colour are written to the view and to the description together, so the next
        // template save stores what is shown.
        dialog.findViewById(R.id.change_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textInputTv.setText(changeTextET.getText().toString());
                textInputTv.setTextColor(Color.parseColor(hexColor[0]));
                if(isFront){
                    saveViewsList.get(addedViews.indexOf(textRootView)).setText(changeTextET.getText().toString());
                    saveViewsList.get(addedViews.indexOf(textRootView)).setTintColor(hexColor[0]);
                } else {
                    saveViewsListBack.get(addedViewsBack.indexOf(textRootView)).setText(changeTextET.getText().toString());
                    saveViewsListBack.get(addedViewsBack.indexOf(textRootView)).setTintColor(hexColor[0]);
                }
                dialog.dismiss();
            }
        });
        GradientView colorPicker = dialog.findViewById(R.id.colorPicker);
        // The description's tintColor, a colour string, seeds the swatch and the picker;
        // Color.parseColor throws if the string is not a valid colour.
        if(isFront) {
            hexColor[0] = saveViewsList.get(addedViews.indexOf(textRootView)).getTintColor();
            colorView.setBackgroundColor(Color.parseColor(hexColor[0]));
            colorPicker.setColor(Color.parseColor(hexColor[0]));
        } else {
            hexColor[0]= saveViewsListBack.get(addedViewsBack.indexOf(textRootView)).getTintColor();
            colorView.setBackgroundColor(Color.parseColor(hexColor[0]));
            colorPicker.setColor(Color.parseColor(hexColor[0]));
        }

        colorPicker.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
            @Override
            public void onColorChanged(GradientView view, int color) {
                // Integer.toHexString of an ARGB int drops leading zeros; for an opaque colour it
                // gives eight digits, so 0xFF336699 becomes "#ff336699", which Color.parseColor
                // reads as #AARRGGBB.
                hexColor[0] = "#"+Integer.toHexString(color);
                colorView.setBackgroundColor(Color.parseColor(hexColor[0]));
                Log.d("color",hexColor[0]);
            }
        });

        dialog.show();

    }

    /**
     * Builds an image view for a template logo entry. The logo is the base64 image stored under
     * USER_COMPANY_LOGO, or the bundled logo_basic when none is stored; a long press does nothing
     * for images.
     */
    public void addImageFromTemplate(ViewInCard viewInCard) {

        final View imageRootView = getLayout(ViewType.IMAGE);
        ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        final FrameLayout frmBorder = imageRootView.findViewById(R.id.frmBorder);
        final ImageView imgClose = imageRootView.findViewById(R.id.imgPhotoEditorClose);
        // An empty stored value means no logo was saved, which selects the bundled image.
        String companyLogo = SharedPrefHelper.readString(CardEditorActivity.this,"USER_COMPANY_LOGO","");
        if(!companyLogo.isEmpty()){
            Bitmap logoImage = Utils.convertBase64ToBitmap(companyLogo);
            imageView.setImageBitmap(logoImage);
        } else {
            imageView.setImageResource(R.drawable.logo_basic);
        }

        MultitouchListener multitouchListener = getMultitouchListener();
        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {

            }
        });

        imageRootView.setOnTouchListener(multitouchListener);
        addViewToParentFromTemplate(imageRootView, ViewType.IMAGE, viewInCard);

    }

    /**
     * Adds a template view to the side named by its entry, then uses two layout passes. The first
     * pass turns the entry's percentage position into margins using the laid-out source and the
     * view's measured width; the second pass, after those margins apply, records the final
     * geometry with saveView and removes the listener.
     */
    private void addViewToParentFromTemplate(View rootView, ViewType viewType, ViewInCard viewInCard) {
        isTemplateSaved = false;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int[] currentLocationOnScreen = new int[2];
        // This local deliberately shadows the field: the side comes from the template entry, not
        // from the side currently shown.
        boolean isFront = viewInCard.isFront;
        PhotoEditorView parentView = isFront ? this.parentView
                : this.parentViewBack;

        parentView.getSource().getLocationInWindow(currentLocationOnScreen);
        parentView.addView(rootView, params);
        if(viewInCard.isFront()) {
            // The view is listed at once, while its description is appended only on the second
            // layout pass; until then this side's lists differ in length.
            addedViews.add(rootView);
        } else {
            addedViewsBack.add(rootView);
        }

        // Array so the anonymous listener can flip the flag between layout passes.
        boolean[] isFirstPass = {true};

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // First pass positions the view, the next one stores it
                if(isFirstPass[0]){
                    isFirstPass[0] = false;
                    // Width over height of the background drawable. With a 1050 by 600 drawable
                    // the ratio is 1.75, so a source 400 high gives a scaledWidth of 700 below.
                    float aspectRatio = (float)parentView.getSource().getDrawable().getIntrinsicWidth() / (float)parentView.getSource().getDrawable().getIntrinsicHeight();

                    Log.d("ratio",parentView.getSource().getDrawable().getIntrinsicWidth()+" : "+ parentView.getSource().getDrawable().getIntrinsicHeight() + " : "+aspectRatio);

                    int imageHeight = parentView.getSource().getHeight();
                    float scaledWidth = imageHeight * aspectRatio;
                    Log.d("width : org width",scaledWidth+" : "+parentView.getSource().getWidth());
                    // X percentage of the scaled image width, cast to int before the divide by
                    // 100; positionX 20 on a scaledWidth of 700 gives 140. Y is a percentage of
                    // the source height: 50 on 400 gives 200.
                    int leftWidth = (int) (viewInCard.getPositionX() * scaledWidth)  / 100;
                    int topHeight = (int) (parentView.getSource().getHeight() * viewInCard.getPositionY()) / 100;

                    // pivotX 50 treats the x as the centre of the scaled view. With width 100 and
                    // scaleX 1.2: 140 - 50 + (100 - 120) / 2 = 80. The scale term allows for the
                    // view being scaled around its centre.
                    if(viewInCard.pivotX == 50.0f) {
                        leftWidth = (int) (leftWidth  - (rootView.getWidth() / 2) + (rootView.getWidth() - (rootView.getWidth() * viewInCard.getScaleX())) / 2);
                    } else if (viewInCard.pivotX == 100){
                        leftWidth = (int) (leftWidth - rootView.getWidth() + (rootView.getWidth() - (rootView.getWidth() * viewInCard.getScaleX())));
                    }
                    // Adds half the gap between the source's width and the scaled image width, as
                    // for an image that fills the height and is centred: a source 760 wide gives
                    // (760 - 700) / 2 = 30, so 80 becomes 110.
                    leftWidth = (int) (leftWidth + ((parentView.getSource().getWidth()-scaledWidth) /2));

                    params.setMargins(leftWidth, topHeight, 0, 0);
                    Log.d("view width before", rootView.getWidth()+" : "+rootView.getMeasuredWidth());
                    rootView.setPivotX(viewInCard.getPivotX());
                    rootView.setPivotY(viewInCard.getPivotY());
                    rootView.setScaleX(viewInCard.getScaleX());
                    rootView.setScaleY(viewInCard.getScaleY());
                    rootView.setRotation(viewInCard.getDeltaAngle());
                    // New layout params trigger another layout, which is the second pass that
                    // stores the view.
                    rootView.setLayoutParams(params);
                    rootView.requestLayout();

                } else {

                    // Saving the view
                    saveView(viewType,rootView,viewInCard);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                }

            }
        });

        Log.d("view width after", rootView.getWidth()+" : "+rootView.getMeasuredWidth());
        if (mOnPhotoEditorListener != null){
            // The count passed is the size of the side's view list that the view was added to.
            mOnPhotoEditorListener.onAddViewListener(viewType, (viewInCard.isFront()? addedViews : addedViewsBack).size());
        }
    }

    /**
     * Appends a description built from the view's current geometry to the list of the side named
     * by viewInCard. The row id, isSaved and tintColor are carried over, so a stored view is
     * updated on the next save instead of inserted again.
     */
    private void saveView(ViewType viewType, View rootView, ViewInCard viewInCard) {
        // Saving the view

        int[] pos = new int[2];
        // Position is read in window coordinates; a view restored by loadViewToParent has its
        // stored values copied back over these right after.
        rootView.getLocationInWindow(pos);
        Log.d("On Saving View",pos[0]+" : "+pos[1]);

        if(viewInCard.isFront()) {

            // Type codes match what GetTemplate and loadTemplate read: 0 text, 1 image, 2 icon, 3
            // shape. Text takes the view's displayed string, so a template tag is stored as the
            // user's resolved value.
            if (viewType == ViewType.TEXT) {
                TextView rootTextView = rootView.findViewById(R.id.tvPhotoEditorText);
                saveViewsList.add(new ViewInCard(0, rootTextView.getText().toString()
                        , -1
                        , -1
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , pos[0]
                        , pos[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , -1
                        , rootView.getRotation()
                        , viewInCard.isSaved
                        , viewInCard.isFront()
                        , viewInCard.tintColor));

            } else if (viewType == ViewType.IMAGE) {
                // The image keeps the entry's text, which loadImage later compares with "logo" to
                // choose the stored logo over the image path.
                saveViewsList.add(new ViewInCard(1, viewInCard.getText()
                        , -1
                        , -1
                        , viewInCard.getImagePath()
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , pos[0]
                        , pos[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , -1
                        , rootView.getRotation()
                        , viewInCard.isSaved
                        , viewInCard.isFront()
                        , viewInCard.tintColor));

            } else if (viewType == ViewType.EMOJI) {
                // The icon stores its iconId in the third argument and -1 in the shape slot; the
                // shape branch below does the reverse with shapeId.
                saveViewsList.add(new ViewInCard(2, viewInCard.getText(), viewInCard.getIconId()
                        , -1
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , pos[0]
                        , pos[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , -1
                        , rootView.getRotation()
                        , viewInCard.isSaved
                        , viewInCard.isFront()
                        , viewInCard.tintColor));

            } else if (viewType == ViewType.BRUSH_DRAWING) {

                saveViewsList.add(new ViewInCard(3, viewInCard.getText()
                        , -1
                        , viewInCard.getShapeId()
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , pos[0]
                        , pos[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , -1
                        , rootView.getRotation()
                        , viewInCard.isSaved
                        , viewInCard.isFront()
                        , viewInCard.tintColor));
            }
        } else {
            if (viewType == ViewType.TEXT) {
                TextView rootTextView = rootView.findViewById(R.id.tvPhotoEditorText);
                saveViewsListBack.add(new ViewInCard(0, rootTextView.getText().toString()
                        , -1
                        , -1
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , pos[0]
                        , pos[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , -1
                        , rootView.getRotation()
                        , viewInCard.isSaved
                        , viewInCard.isFront()
                        , viewInCard.tintColor));

            } else if (viewType == ViewType.IMAGE) {
                saveViewsListBack.add(new ViewInCard(1, viewInCard.getText()
                        , -1
                        , -1
                        , viewInCard.getImagePath()
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , pos[0]
                        , pos[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , -1
                        , rootView.getRotation()
                        , viewInCard.isSaved
                        , viewInCard.isFront()
                        , viewInCard.tintColor));

            } else if (viewType == ViewType.EMOJI) {
                saveViewsListBack.add(new ViewInCard(2, viewInCard.getText(), viewInCard.getIconId()
                        , -1
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , pos[0]
                        , pos[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , -1
                        , rootView.getRotation()
                        , viewInCard.isSaved
                        , viewInCard.isFront()
                        , viewInCard.tintColor));

            } else if (viewType == ViewType.BRUSH_DRAWING) {

                saveViewsListBack.add(new ViewInCard(3, viewInCard.getText()
                        , -1
                        , viewInCard.getShapeId()
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , pos[0]
                        , pos[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , -1
                        , rootView.getRotation()
                        , viewInCard.isSaved
                        , viewInCard.isFront()
                        , viewInCard.tintColor));
            }
        }
        // The entry just added is the last of its side's list; copying the row id onto it makes
        // the next save update that row.
        List<ViewInCard> sideList = viewInCard.isFront() ? saveViewsList : saveViewsListBack;
        sideList.get(sideList.size() - 1).id = viewInCard.id;

    }

    /**
     * Maps a template tag to its stored user value, falling back to a placeholder default when
     * nothing is stored. logo returns the stored base64 logo or an empty string, and an unknown
     * tag returns an empty string.
     */
    private String getTextFromPrefs(String tag) {
        String text = "";
        switch (tag) {
            case "name":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_NAME","John Smith");
                break;
            case "phone":
                text =SharedPrefHelper.readString(CardEditorActivity.this,"USER_PHONE_NO","+98 76543210");
                break;
            case "email":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_EMAIL","example@gmail.com");
                break;
            case "job":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_JOB_TITLE","Manager");
                break;
            case "company":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_COMPANY_NAME","Company Name");
                break;
            case "address1":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_ADDRESS_1","Street address here");
                break;
            case "address2":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_ADDRESS_2","City Address here");
                break;
            case "address3":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_ADDRESS_3","Country, Postcode");
                break;
            case "website":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_WEBSITE","www.example.com");
                break;
            case "companytag":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_COMPANY_TAG_LINE","My Tag Line");
                break;
            case "logo":
                text = SharedPrefHelper.readString(CardEditorActivity.this,"USER_COMPANY_LOGO","");
                break;
            default:
                break;
        }
        return text;
    }


    /**
     * Loads the front and back backgrounds for backgroundId into the two sources; for example 3
     * reads front/c3.webp and back/c3.webp. An IOException is printed, so if the back asset is
     * missing the front is already replaced while the back keeps its old image.
     */
    private void initParentView() {

        try {

            InputStream ims = getAssets().open("front/c"+backgroundId+".webp");

            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // set image to ImageView
            parentView.getSource().setImageDrawable(d);
            ims.close();

            InputStream inputStream = getAssets().open("back/c"+backgroundId+".webp");

            // load image as Drawable
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            // set image to ImageView
            parentViewBack.getSource().setImageDrawable(drawable);
            inputStream.close();

            // INVISIBLE rather than GONE keeps the back side measured and laid out, which placing
            // template views on that side reads.
            parentViewBack.setVisibility(View.INVISIBLE);
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Cancel clears the typed text and slides the add-text bar away.
     */
    @OnClick(R.id.cross_icon)
    void onAddTextCancel() {
        addTextET.setText("");
        hideAddTextLayout();
    }

    /**
     * Captures the front, then the back, each on its own AsyncTask, and opens the preview only
     * after both have succeeded. A failure at either step prints the error and hides the overlay
     * without a preview.
     */
    @OnClick(R.id.preview_card_layout)
    void onPreviewCardClick() {
        Log.d("preview", "clicked");

        AnalyticsManager.getInstance().sendAnalytics("Preview_Dialog","Preview_Dialog");

        progressLayout.setVisibility(View.VISIBLE);
        getBitmapAndShowPreview(new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(@NonNull String imagePath) {
                getBitmapBackAndShowPreview(new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onSuccess(@NonNull String imagePath) {
                        showPreviewDialog(frontSide,backSide);
                    }

                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        exception.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
                progressLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Toggles the list with a template picker; the adapter reports a choice through
     * onChangeTemplateCallback.
     */
    @OnClick(R.id.change_template_layout)
    void onChangeCardTemplate() {
        AnalyticsManager.getInstance().sendAnalytics("Change_Template","Change_Template");
        if (addItemsRV.getVisibility() == View.GONE) {
            ChangeTemplateAdapter changeTemplateAdapter = new ChangeTemplateAdapter(CardEditorActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CardEditorActivity.this);
            addItemsRV.setLayoutManager(layoutManager);
            addItemsRV.setAdapter(changeTemplateAdapter);
            showShowItemLayout();
        } else {
            hideShowItemLayout();
        }
    }

    /**
     * Toggles the list with a background picker; a choice comes back through
     * onChangeBackgroundCallback, which keeps all added views.
     */
    @OnClick(R.id.change_background_layout)
    void onChangeCardBackground() {
        AnalyticsManager.getInstance().sendAnalytics("Change_Background","Change_Background");
        if (addItemsRV.getVisibility() == View.GONE) {
            ChangeBackgroundAdapter changeBackgroundAdapter = new ChangeBackgroundAdapter(CardEditorActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CardEditorActivity.this);
            addItemsRV.setLayoutManager(layoutManager);
            addItemsRV.setAdapter(changeBackgroundAdapter);
            showShowItemLayout();
        } else {
            hideShowItemLayout();
        }
    }

    /**
     * Adds the typed text as a new white view centred on the shown side; empty input only shows a
     * toast and leaves the bar open.
     */
    @OnClick(R.id.add_text_icon)
    void onAddTextIconClicked() {
        AnalyticsManager.getInstance().sendAnalytics("Add_Text","Add_Text");
        isIcon = true;
        if (!addTextET.getText().toString().isEmpty()) {
            addText(mDefaultTextTypeface, addTextET.getText().toString(), Color.parseColor("#ffffff"));
            hideAddTextLayout();
        } else {
            Toast.makeText(CardEditorActivity.this,"Please write some text first.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches which side is shown. New views, gesture updates and text edits all follow isFront,
     * so this decides which side's lists they use.
     */
    @OnClick(R.id.flip_card_layout)
    void onFlipCardSideClick() {

        AnalyticsManager.getInstance().sendAnalytics("Flip_Side","Flip_Side");

        if(isFront) {
            isFront = false;
            parentView.setVisibility(View.GONE);
            parentViewBack.setVisibility(View.VISIBLE);
            flipText.setText("front side");
        } else {
            isFront = true;
            parentView.setVisibility(View.VISIBLE);
            parentViewBack.setVisibility(View.GONE);
            flipText.setText("back side");
        }

    }

    /**
     * Opens or closes the add-text bar according to its current visibility.
     */
    @OnClick(R.id.add_text_layout)
    void onAddTextClicked() {
        if (addTextLayout.getVisibility() == View.GONE) {
            showAddTextLayout();
        } else {
            hideAddTextLayout();
        }
    }

    /**
     * Opening the gallery needs storage read permission on API 23 and later; when it must be
     * requested, onRequestPermissionsResult opens the gallery once it is granted.
     */
    @OnClick(R.id.add_logo_layout)
    void onAddLogoClicked() {
        getReadExternalStoragePermissions();
    }



    /**
     * Toggles the list with icon choices; the adapter calls addIcon with the chosen id.
     */
    @OnClick(R.id.add_icon_layout)
    void onAddIconClicked() {
        AnalyticsManager.getInstance().sendAnalytics("Add_Icon","Add_Icon");
        if (addItemsRV.getVisibility() == View.GONE) {
            IconsAdapter iconsAdapter = new IconsAdapter(CardEditorActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CardEditorActivity.this);
            addItemsRV.setLayoutManager(layoutManager);
            addItemsRV.setAdapter(iconsAdapter);
            showShowItemLayout();
        } else {
            hideShowItemLayout();
        }
    }

    /**
     * Toggles the list with shape choices; the adapter calls addShape with the chosen id.
     */
    @OnClick(R.id.add_shape_layout)
    void onAddShapeClicked() {
        AnalyticsManager.getInstance().sendAnalytics("Add_Logo","Add_Logo");
        if (addItemsRV.getVisibility() == View.GONE) {
            ShapesAdapter shapesAdapter = new ShapesAdapter(CardEditorActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CardEditorActivity.this);
            addItemsRV.setLayoutManager(layoutManager);
            addItemsRV.setAdapter(shapesAdapter);
            showShowItemLayout();
        } else {
            hideShowItemLayout();
        }
    }

    /**
     * When both the template and the images are stored, only a toast is shown; otherwise the
     * dialog offers whichever of the two is still unsaved.
     */
    @OnClick(R.id.save_card_layout)
    void onSaveCardClicked() {

        if(isTemplateSaved && isImageSaved) {
            Toast.makeText(CardEditorActivity.this,"Card already Saved",Toast.LENGTH_SHORT).show();
        } else {
            showSaveDialog();
        }

    }

    @OnClick(R.id.rate_us_layout)
    void onRateUsClick(){

        AnalyticsManager.getInstance().sendAnalytics("Rate_Us_Editing","Rate_Us_Editing");

        Utils.onRateUs(CardEditorActivity.this);

    }

    /**
     * Starts the purchase that removes ads; the share, preview and save screens skip ads once
     * IS_ADS_DISABLED is set.
     */
    @OnClick(R.id.no_ads_layout)
    void onNoAdsClick() {
        AnalyticsManager.getInstance().sendAnalytics("No_Ads_Editing","No_Ads_Editing");
        mBilling.purchaseRemoveAds();
    }

    /**
     * Goes through onBackPressed so that a card with views asks to save before leaving.
     */
    @OnClick(R.id.exit_card_layout)
    void onExitCardClick(){

        AnalyticsManager.getInstance().sendAnalytics("Exit_Editing","Exit_Editing");
        onBackPressed();
    }

    @OnClick(R.id.delete_template)
    void onDeleteTemplateClick() {
        AnalyticsManager.getInstance().sendAnalytics("Delete_Template_Editing","Delete_Template_Editing");
        showDeleteTemplateClick();
    }

    @OnClick(R.id.tips)
    void onTipsClick() {
        AnalyticsManager.getInstance().sendAnalytics("Show_Tips","Show_Tips");
        showTipsDialog();

    }

    /**
     * Rebuilds the paths that saveCardAsImage wrote: with fileName "john" they are
     * DCIM/VisitingCards/front_card_john.png and back_card_john.png. Without a stored image and a
     * name, only a toast is shown.
     */
    @OnClick(R.id.share_from_bottom_layout)
    void onShareFromBottomClick() {

        AnalyticsManager.getInstance().sendAnalytics("Share_Card_Editing","Share_Card_Editing");

        if(isImageSaved && !fileName.isEmpty()){
            String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
            String newSaveDir = saveDir + "/VisitingCards";
            showShareIntent(newSaveDir+"/front_card_"+fileName+".png",newSaveDir+"/back_card_"+fileName+".png");
        } else {
            Toast.makeText(CardEditorActivity.this, "Save Image Before Sharing",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Asks for confirmation; yes runs DeleteTemplate, which removes the stored rows and finishes
     * the activity, while no just closes the dialog.
     */
    private void showDeleteTemplateClick() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Delete Template")
                .setMessage("Are you sure you want to delete this template?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteTemplate().execute();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Shows the tips dialog, which its close view dismisses.
     */
    private void showTipsDialog() {

        final Dialog dialog = new Dialog(CardEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tips_dialog_layout);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.close_dialog).setOnClickListener(v ->dialog.dismiss());

        dialog.show();

    }

    /**
     * Offers saving the template and saving the images, hiding any option already done. The image
     * option checks the write permission; when missing on API 23 and later it is requested, and
     * the save goes on in onRequestPermissionsResult.
     */
    private void showSaveDialog() {
        final Dialog dialog = new Dialog(CardEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_template_doalog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        if(isTemplateSaved) {
            dialog.findViewById(R.id.save_card_template).setVisibility(View.GONE);
        }

        if(isImageSaved) {
            dialog.findViewById(R.id.save_card_image).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.save_card_template).setOnClickListener(v -> {
            dialog.dismiss();
            AnalyticsManager.getInstance().sendAnalytics("Save_Card_Template","Save_Card_Template");
            saveCardDesign();
        });

        dialog.findViewById(R.id.save_card_image).setOnClickListener(v -> {
            dialog.dismiss();

            int permission = ActivityCompat.checkSelfPermission(CardEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_SAVE_Card );
                }
            } else {
                AnalyticsManager.getInstance().sendAnalytics("Save_Card_Image","Save_Card_Image");
                saveCardAsImage();
            }

        });

        dialog.show();
    }

    /**
     * Replaces both backgrounds and keeps every added view and description as they are.
     */
    public void onChangeBackgroundCallback(int id) {
        backgroundId = id;
        initParentView();

    }

    /**
     * Switches to another design: new backgrounds, every view and description removed, the front
     * shown again, and the new template loaded after the next layout.
     */
    public void onChangeTemplateCallback(int id) {
        backgroundId = id;
        initParentView();
        clearAllViews();
        // Template views are placed by their own side field, but the user is returned to the front
        // so the new card is seen from its first side.
        if(!isFront){
            parentViewBack.setVisibility(View.INVISIBLE);
            parentView.setVisibility(View.VISIBLE);
            isFront = true;
        }

        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loadTemplate();
                parentView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
            }
        });
    }

    /**
     * The picker's result arrives through onActivityResult and then the callback set up in
     * onCreate.
     */
    private void callGalleryIntent() {
        imagePicker.choosePicture(true);
    }

    /**
     * Below API 23 permissions are granted at install, so the gallery opens at once.
     */
    private void getReadExternalStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION);
            } else {
                callGalleryIntent();
            }
        } else {
            callGalleryIntent();
        }
    }

    /**
     * Passes every result to the image picker first, since it may have made requests of its own.
     * An empty grantResults, as when the request is interrupted, does nothing else; otherwise a
     * grant continues whichever action asked for the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermission(requestCode,grantResults);
        if (grantResults.length > 0) {
            switch (requestCode) {
                case READ_EXTERNAL_STORAGE_PERMISSION:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callGalleryIntent();
                    }
                    break;
                case WRITE_EXTERNAL_STORAGE_PERMISSION_SAVE_Card: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        saveCardAsImage();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Forwards every activity result to the image picker, which calls the callback set up in
     * onCreate with the picked image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.handleActivityResult(resultCode,requestCode, data);
    }

    /**
     * Adds the icon asset icons/i<iconId>.webp as a new view on the shown side; if the asset
     * cannot be read, the error is printed and the view is still added without an image.
     */
    public void addIcon(int iconId) {
        final View imageRootView = getLayout(ViewType.EMOJI);
        ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        final FrameLayout frmBorder = imageRootView.findViewById(R.id.frmBorder);
        final ImageView imgClose = imageRootView.findViewById(R.id.imgPhotoEditorClose);
        try {
            AssetManager assetManager = getAssets();
            InputStream ims = assetManager.open("icons/i"+iconId+".webp");

            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // set image to ImageView
            imageView.setImageDrawable(d);
            ims.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }

        MultitouchListener multitouchListener = getMultitouchListener();
        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {

            }
        });

        imageRootView.setOnTouchListener(multitouchListener);
        addViewToParent(imageRootView, ViewType.EMOJI, iconId,-1 ,"");

    }

    /**
     * Adds the shape asset logos/s<shapeId>.png as a new view on the shown side; a read failure is
     * printed and the view is added empty.
     */
    public void addShape(int shapeId) {
        final View imageRootView = getLayout(ViewType.BRUSH_DRAWING);
        ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        final FrameLayout frmBorder = imageRootView.findViewById(R.id.frmBorder);
        final ImageView imgClose = imageRootView.findViewById(R.id.imgPhotoEditorClose);
        try {
            AssetManager assetManager = getAssets();
            InputStream ims = assetManager.open("logos/s"+shapeId+".png");

            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // set image to ImageView
            imageView.setImageDrawable(d);
            ims.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }

        MultitouchListener multitouchListener = getMultitouchListener();
        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {

            }
        });
        imageRootView.setOnTouchListener(multitouchListener);
        addViewToParent(imageRootView, ViewType.BRUSH_DRAWING,-1,shapeId,"");
    }

    /**
     * Adds a picked bitmap as a new view. imagePath goes into the description so loadImage can
     * decode that file when the stored card is reopened.
     */
    public void addImage(Bitmap image, String imagePath) {

        final View imageRootView = getLayout(ViewType.IMAGE);
        ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        final FrameLayout frmBorder = imageRootView.findViewById(R.id.frmBorder);
        final ImageView imgClose = imageRootView.findViewById(R.id.imgPhotoEditorClose);
        imageView.setImageBitmap(image);

        MultitouchListener multitouchListener = getMultitouchListener();
        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {

            }
        });

        imageRootView.setOnTouchListener(multitouchListener);
        addViewToParent(imageRootView, ViewType.IMAGE, -1,-1, imagePath);

    }

    /**
     * Adds user text as a new view; its description starts with tint #ffffff, which the edit
     * dialog then reads as the starting colour.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addText(@Nullable Typeface textTypeface, String text, int colorCode) {
        final View textRootView = getLayout(ViewType.TEXT);
        TextView textInputTv = textRootView.findViewById(R.id.tvPhotoEditorText);
        ImageView imgClose = textRootView.findViewById(R.id.imgPhotoEditorClose);
        final FrameLayout frmBorder = textRootView.findViewById(R.id.frmBorder);

        textInputTv.setText(text);
        textInputTv.setTextColor(colorCode);
        if (textTypeface != null)
            textInputTv.setTypeface(textTypeface);

        MultitouchListener multitouchListener = getMultitouchListener();

        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {

            @Override
            public void onClick() {

                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {
                String text = textInputTv.getText().toString();
                int colorCode = textInputTv.getCurrentTextColor();

                showChangeTextDialog(text,textRootView,textInputTv);

                if (mOnPhotoEditorListener != null)
                    mOnPhotoEditorListener.onEditTextChangeListener(textRootView, text, colorCode);
            }
        });

        textRootView.setOnTouchListener(multitouchListener);
        addViewToParent(textRootView, ViewType.TEXT, -1, -1,"");

    }

    /**
     * Inflates the view for a type: text uses the text layout, and image, icon and shape share the
     * image layout. Each view is tagged with its type, and its close icon calls viewUndo.
     * Inflating with a null parent leaves the layout params to the later addView.
     */
    private View getLayout(ViewType viewType) {
        View rootView = null;
        switch (viewType) {
            case TEXT:
                rootView = mLayoutInflater.inflate(R.layout.view_photo_editor_text, null);
                TextView txtText = rootView.findViewById(R.id.tvPhotoEditorText);
                if (txtText != null && mDefaultTextTypeface != null) {
                    txtText.setGravity(Gravity.CENTER);
                    txtText.setTypeface(mDefaultTextTypeface);
                }
                break;

            case IMAGE:
                rootView = mLayoutInflater.inflate(R.layout.view_photo_editor_image, null);
                break;

            case BRUSH_DRAWING:
                rootView = mLayoutInflater.inflate(R.layout.view_photo_editor_image, null);
                break;

            case EMOJI:
                rootView = mLayoutInflater.inflate(R.layout.view_photo_editor_image, null);
                break;

        }

        if (rootView != null) {
            rootView.setTag(viewType);
            ImageView imgClose = rootView.findViewById(R.id.imgPhotoEditorClose);
            final View finalRootView = rootView;
            if (imgClose != null) {
                imgClose.setOnClickListener(v -> viewUndo(finalRootView, viewType));
            }
        }
        return rootView;
    }

    /**
     * Removes a view and its description from whichever side holds it. The description is taken
     * and removed by the view's index before the view leaves its list; in the other order indexOf
     * would return -1. With views A, B, C removing B moves description 1 to removedViewsList and
     * leaves two aligned pairs.
     */
    private void viewUndo(View removedView, ViewType viewType) {
        if (addedViews.size() > 0 && addedViews.contains(removedView)) {
            parentView.removeView(removedView);
            removedViewsList.add(saveViewsList.get(addedViews.indexOf(removedView)));
            saveViewsList.remove(addedViews.indexOf(removedView));
            addedViews.remove(removedView);
            redoViews.add(removedView);
            if (mOnPhotoEditorListener != null) {
                mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
                mOnPhotoEditorListener.onRemoveViewListener(viewType,addedViews.size());
            }

        } else if(addedViewsBack.size() > 0 && addedViewsBack.contains(removedView)){
            // If we are on back side
            parentViewBack.removeView(removedView);
            removedViewsList.add(saveViewsListBack.get(addedViewsBack.indexOf(removedView)));
            saveViewsListBack.remove(addedViewsBack.indexOf(removedView));
            addedViewsBack.remove(removedView);
        }
    }

    /**
     * Leaves at once when neither side has a description; otherwise the exit dialog offers to save
     * first.
     */
    @Override
    public void onBackPressed() {
        if (!(saveViewsList.size() + saveViewsListBack.size() > 0)) {
            super.onBackPressed();
        } else {
            showSaveExitDialog();
        }
    }

    /**
     * Exit dialog with save options for whatever is not yet stored; exiting clears the card so the
     * following back press closes the activity.
     */
    private void showSaveExitDialog() {

        final Dialog dialog = new Dialog(CardEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_editing_dialog_layout);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.exit_editing).setOnClickListener(v->{
            dialog.dismiss();
            clearAllViews();
            // clearAllViews empties both description lists, so this call reaches
            // super.onBackPressed instead of opening the dialog again.
            CardEditorActivity.this.onBackPressed();
        });
        if(isTemplateSaved) {
            dialog.findViewById(R.id.save_card_template).setVisibility(View.GONE);
        }

        if(isImageSaved) {
            dialog.findViewById(R.id.save_card_image).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.save_card_template).setOnClickListener(v -> {
            dialog.dismiss();
            AnalyticsManager.getInstance().sendAnalytics("Exit_Save_Card_Template","Exit_Save_Card_Template");
            saveCardDesign();
        });

        dialog.findViewById(R.id.save_card_image).setOnClickListener(v -> {
            dialog.dismiss();

            int permission = ActivityCompat.checkSelfPermission(CardEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_SAVE_Card );
                }
            } else {
                AnalyticsManager.getInstance().sendAnalytics("Exit_Save_Card_Image","Exit_Save_Card_Image");
                saveCardAsImage();
            }

        });

        dialog.show();
    }

    /**
     * Asks for a file name, pre-filled with the last one, and writes both sides as PNG files under
     * DCIM/VisitingCards. It returns silently without write permission. An empty name keeps the
     * dialog open with a toast; on success both files are offered for sharing.
     */
    private void saveCardAsImage() {

        int permissionCheck = ActivityCompat.checkSelfPermission(CardEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            return;

        final Dialog dialog = new Dialog(CardEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.file_name_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        TextView fileExtension = dialog.findViewById(R.id.file_extension);
        fileExtension.setText(".png");
        EditText fileName = dialog.findViewById(R.id.file_name);
        fileName.setText(this.fileName);
        // The overlay appears as the name dialog opens and is hidden by the save callbacks, or when
        // the dialog is cancelled with back or a tap outside it.
        progressLayout.setVisibility(View.VISIBLE);
        dialog.setOnCancelListener(d -> progressLayout.setVisibility(View.GONE));

        dialog.findViewById(R.id.save_file_name).setOnClickListener(v -> {
            if(!fileName.getText().toString().isEmpty()) {
                // The field is updated before the save starts, so the success callback and later
                // shares build their paths from this name.
                this.fileName = fileName.getText().toString();
                String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
                String newSaveDir = saveDir + "/VisitingCards";
                // The name passed is card_<name>.png; saveAsFile adds the front_ and back_
                // prefixes, which gives the front_card_ and back_card_ paths shared below.
                saveAsFile(newSaveDir+"/", "card_" + fileName.getText().toString() + ".png", new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onSuccess(@NonNull String imagePath) {
                        isImageSaved = true;
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(CardEditorActivity.this, "Card Saved", Toast.LENGTH_SHORT).show();
                        showShareIntent(newSaveDir+"/front_card_"+CardEditorActivity.this.fileName+".png",newSaveDir+"/back_card_"+CardEditorActivity.this.fileName+".png");
                    }

                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        isImageSaved = false;

                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(CardEditorActivity.this, "Cannot Save the Image", Toast.LENGTH_SHORT).show();
                    }

                });
                dialog.dismiss();
            } else {
                Toast.makeText(CardEditorActivity.this, "Enter file name before saving",Toast.LENGTH_SHORT).show();
            }

        });
        dialog.show();

    }

    /**
     * Shares both images in one ACTION_SEND_MULTIPLE intent through FileProvider content URIs. The
     * authority is the package name plus a fixed suffix, and it has to match a provider declared
     * for the app, otherwise getUriForFile throws. When the network is up and ads are not
     * disabled, an interstitial is shown as well.
     */
    private void showShareIntent(String frontImageURI, String backImageURI) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Visiting Card.");
        shareIntent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        File fileOut1=new File(frontImageURI);
        Uri fileUri1= FileProvider.getUriForFile(CardEditorActivity.this, getApplicationContext().getPackageName() + ".my.package.name.provider",fileOut1);
        imageUris.add(fileUri1);
        File fileOut2 = new File(backImageURI);
        Uri fileUri2 = FileProvider.getUriForFile(CardEditorActivity.this, getApplicationContext().getPackageName() + ".my.package.name.provider",fileOut2);
        imageUris.add(fileUri2);

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(Intent.createChooser(shareIntent,"Share Card to.."));
        if(Utils.isNetworkAvailable(CardEditorActivity.this) && !SharedPrefHelper.readBoolean(CardEditorActivity.this,"IS_ADS_DISABLED",false)){
            AdsManager.getInstance().showInterstitialAd(getString(R.string.Business_Card_Int_Card_Save));
            Log.d("adMob_Int_called","Save Image");
        }

    }

    /**
     * Saves the card as a template: a new CardTemplate is made only for a card not yet in the
     * database, named Example and dated with the day-month-year pattern. The thumbnail is rendered
     * first because it fills the template's image bytes, and SaveTemplate runs only after that
     * succeeds; a failure is only printed.
     */
    private void saveCardDesign() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        if (!isTemplateSaved &&! isFromSaved) {
            cardTemplate = new CardTemplate("Example", simpleDateFormat.format(new Date()), backgroundId);
        }

        saveImageThumbnail(new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(@NonNull String imagePath) {
                new SaveTemplate().execute();
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
            }
        });

    }

    /**
     * A new listener for each view. Its callbacks capture that view's border and text, so
     * listeners cannot be shared between views.
     */
    @NonNull
    private MultitouchListener getMultitouchListener() {
        return new MultitouchListener(deleteView, parentView, parentView.getSource(), true, mOnPhotoEditorListener);
    }

    /**
     * Adds a new view centred on the shown side and appends its description at the matching index.
     * The description is read straight after addView, so width, height and position are still
     * pre-layout values; the listener at the end replaces them after the first layout.
     */
    private void addViewToParent(View rootView, ViewType viewType, int iconId, int shapeId, String imagePath) {
        isTemplateSaved = false;
        isImageSaved  = false;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centring comes from the layout rule, so the position stored after the first layout is
        // the centred one.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if(isFront){
            parentView.addView(rootView, params);
            addedViews.add(rootView);
        } else {
            parentViewBack.addView(rootView, params);
            addedViewsBack.add(rootView);
        }

        // Saving the layout
        int[] currentLocationOnScreen = new int[2];
        // Read straight after addView and before any layout. The listener at the end replaces these
        // pre-layout values with the laid-out ones, as the end of a gesture does.
        rootView.getLocationOnScreen(currentLocationOnScreen);
        if(isFront) {

            if (viewType == ViewType.TEXT) {
                TextView rootTextView = rootView.findViewById(R.id.tvPhotoEditorText);
                saveViewsList.add(new ViewInCard(0, rootTextView.getText().toString()
                        , -1
                        , -1
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , currentLocationOnScreen[0]
                        , currentLocationOnScreen[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , 0
                        , rootView.getRotation()
                        , false
                        , isFront,"#ffffff"));

            } else if (viewType == ViewType.IMAGE) {
                saveViewsList.add(new ViewInCard(1, ""
                        , -1
                        , -1
                        , imagePath
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , currentLocationOnScreen[0]
                        , currentLocationOnScreen[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , 0
                        , rootView.getRotation()
                        , false
                        , isFront,"#ffffff"));

            } else if (viewType == ViewType.EMOJI) {
                saveViewsList.add(new ViewInCard(2, "", iconId
                        , -1
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , currentLocationOnScreen[0]
                        , currentLocationOnScreen[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , 0
                        , rootView.getRotation()
                        , false
                        , isFront,"#ffffff"));

            } else if (viewType == ViewType.BRUSH_DRAWING) {

                saveViewsList.add(new ViewInCard(3, ""
                        , -1
                        , shapeId
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , currentLocationOnScreen[0]
                        , currentLocationOnScreen[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , 0
                        , rootView.getRotation()
                        , false
                        , isFront,"#ffffff"));
            }
        } else {
            if (viewType == ViewType.TEXT) {
                TextView rootTextView = rootView.findViewById(R.id.tvPhotoEditorText);
                saveViewsListBack.add(new ViewInCard(0, rootTextView.getText().toString()
                        , -1
                        , -1
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , currentLocationOnScreen[0]
                        , currentLocationOnScreen[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , 0
                        , rootView.getRotation()
                        , false
                        , isFront,"#ffffff"));

            } else if (viewType == ViewType.IMAGE) {
                saveViewsListBack.add(new ViewInCard(1, ""
                        , -1
                        , -1
                        , imagePath
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , currentLocationOnScreen[0]
                        , currentLocationOnScreen[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , 0
                        , rootView.getRotation()
                        , false
                        , isFront,"#ffffff"));

            } else if (viewType == ViewType.EMOJI) {
                saveViewsListBack.add(new ViewInCard(2, "", iconId
                        , -1
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , currentLocationOnScreen[0]
                        , currentLocationOnScreen[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , 0
                        , rootView.getRotation()
                        , false
                        , isFront,"#ffffff"));

            } else if (viewType == ViewType.BRUSH_DRAWING) {

                saveViewsListBack.add(new ViewInCard(3, ""
                        , -1
                        , shapeId
                        , ""
                        , rootView.getWidth()
                        , rootView.getHeight()
                        , currentLocationOnScreen[0]
                        , currentLocationOnScreen[1]
                        , rootView.getScaleX()
                        , rootView.getScaleY()
                        , 0
                        , rootView.getRotation()
                        , false
                        , isFront,"#ffffff"));
            }
        }

        // Reports the front list's size, whichever side the view went to.
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(viewType, addedViews.size());

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Reuses the gesture-end handler, so the description receives the laid-out
                // position and size without a touch.
                mOnPhotoEditorListener.onStopViewChangeListener(rootView, viewType);
            }
        });
    }
    /**
     * Releases the ButterKnife bindings after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Rebuilds a stored icon from its iconId and places it at its stored screen position through
     * loadViewToParent.
     */
    public void loadIcon(ViewInCard viewInCard) {
        final View imageRootView = getLayout(ViewType.EMOJI);
        ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        final FrameLayout frmBorder = imageRootView.findViewById(R.id.frmBorder);
        final ImageView imgClose = imageRootView.findViewById(R.id.imgPhotoEditorClose);
        try {
            AssetManager assetManager = getAssets();
            InputStream ims = assetManager.open("icons/i"+viewInCard.getIconId()+".webp");

            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // set image to ImageView
            imageView.setImageDrawable(d);
            ims.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }

        MultitouchListener multitouchListener = getMultitouchListener();
        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {

            }
        });

        imageRootView.setOnTouchListener(multitouchListener);
        loadViewToParent(imageRootView, ViewType.EMOJI, viewInCard);

    }

    /**
     * Rebuilds a stored shape from its shapeId and places it at its stored screen position.
     */
    public void loadShape(ViewInCard viewInCard) {
        final View imageRootView = getLayout(ViewType.BRUSH_DRAWING);
        ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        final FrameLayout frmBorder = imageRootView.findViewById(R.id.frmBorder);
        final ImageView imgClose = imageRootView.findViewById(R.id.imgPhotoEditorClose);
        try {
            AssetManager assetManager = getAssets();
            InputStream ims = assetManager.open("logos/s"+viewInCard.getShapeId()+".png");

            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // set image to ImageView
            imageView.setImageDrawable(d);
            ims.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }

        MultitouchListener multitouchListener = getMultitouchListener();
        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {

            }
        });
        imageRootView.setOnTouchListener(multitouchListener);
        loadViewToParent(imageRootView, ViewType.BRUSH_DRAWING,viewInCard);

    }

    /**
     * Rebuilds a stored image. Text logo selects the logo currently stored in preferences, or
     * logo_basic when none is stored; otherwise the saved file path is decoded, and a missing file
     * leaves the view without an image.
     */
    public void loadImage(ViewInCard viewInCard) {

        final View imageRootView = getLayout(ViewType.IMAGE);
        ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        final FrameLayout frmBorder = imageRootView.findViewById(R.id.frmBorder);
        final ImageView imgClose = imageRootView.findViewById(R.id.imgPhotoEditorClose);
        if(viewInCard.getText().equals("logo")){
            String companyLogo  = getTextFromPrefs(viewInCard.getText());
            if(!companyLogo.isEmpty()){
                Bitmap logoImage = Utils.convertBase64ToBitmap(companyLogo);
                imageView.setImageBitmap(logoImage);
            } else {
                imageView.setImageResource(R.drawable.logo_basic);
            }

        } else {
            File image = new File(viewInCard.getImagePath());
            if (image.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                imageView.setImageBitmap(myBitmap);
            }
        }


        MultitouchListener multitouchListener = getMultitouchListener();
        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {
            @Override
            public void onClick() {
                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {

            }
        });

        imageRootView.setOnTouchListener(multitouchListener);
        loadViewToParent(imageRootView, ViewType.IMAGE, viewInCard);

    }

    /**
     * Rebuilds a stored text view; the text and colour come straight from the stored description,
     * already resolved from any template tag.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void loadText(@Nullable Typeface textTypeface, String text, int colorCode, ViewInCard viewInCard) {
        final View textRootView = getLayout(ViewType.TEXT);
        TextView textInputTv = textRootView.findViewById(R.id.tvPhotoEditorText);
        ImageView imgClose = textRootView.findViewById(R.id.imgPhotoEditorClose);
        final FrameLayout frmBorder = textRootView.findViewById(R.id.frmBorder);

        textInputTv.setText(text);
        textInputTv.setTextColor(colorCode);
        if (textTypeface != null)
            textInputTv.setTypeface(textTypeface);

        MultitouchListener multitouchListener = getMultitouchListener();

        multitouchListener.setOnGestureControl(new MultitouchListener.OnGestureControl() {

            @Override
            public void onClick() {

                boolean isBackgroundVisible = frmBorder.getTag() != null && (boolean) frmBorder.getTag();
                frmBorder.setBackgroundResource(isBackgroundVisible ? 0 : R.drawable.rounded_border_tv);
                imgClose.setVisibility(isBackgroundVisible ? View.GONE : View.VISIBLE);
                frmBorder.setTag(!isBackgroundVisible);
            }

            @Override
            public void onLongClick() {
                String text = textInputTv.getText().toString();
                int colorCode = textInputTv.getCurrentTextColor();

                showChangeTextDialog(text,textRootView,textInputTv);

                if (mOnPhotoEditorListener != null)
                    mOnPhotoEditorListener.onEditTextChangeListener(textRootView, text, colorCode);
            }
        });

        textRootView.setOnTouchListener(multitouchListener);
        loadViewToParent(textRootView, ViewType.TEXT, viewInCard);

    }

    /**
     * Places a stored view at its saved screen position. The parent's screen position is
     * subtracted to get margins, and the scale term undoes the shift that scaling around the
     * centre gives the reported top-left corner. Example: x 400, parent at 100, width 200, scale
     * 1.5 gives 300 + (300 - 200) / 2 = 350; the scaled view's left edge is then 350 + 100 - 150 =
     * 300 in the parent, 400 on screen.
     */
    private void loadViewToParent(View rootView, ViewType viewType, ViewInCard viewInCard) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The side comes from the description, not from the side shown.
        PhotoEditorView currentParentView = viewInCard.isFront ? parentView : parentViewBack;
        int[] parentLocation = new int[2];
        currentParentView.getLocationOnScreen(parentLocation);

        int left = (int) viewInCard.getPositionX() - parentLocation[0];
        int top = (int) viewInCard.getPositionY() - parentLocation[1];

        // Compensate the offset caused by scaling around the view centre
        left = (int) (left + (viewInCard.getWidth()*viewInCard.getScaleX()-viewInCard.getWidth())/2.0f);
        top = (int) (top + (viewInCard.getHeight()*viewInCard.getScaleY()-viewInCard.getHeight())/2.0f);
        params.setMargins(left, top, 0,0);

        rootView.setScaleX(viewInCard.getScaleX());
        rootView.setScaleY(viewInCard.getScaleY());
        rootView.setRotation(viewInCard.getDeltaAngle());
        rootView.setLayoutParams(params);
        // Adding the view after its transform and params are set means its first layout already
        // uses them.
        currentParentView.addView(rootView, params);

        if(viewInCard.isFront()) {
            addedViews.add(rootView);
        } else {
            addedViewsBack.add(rootView);
        }

        Log.d("top to be added",viewInCard.getHeight()+":"+viewInCard.getScaleY()+":"+(viewInCard.getHeight() * viewInCard.getScaleY() - viewInCard.getHeight()));
        Log.d("placed",viewInCard.getPositionX() + ":"
                + viewInCard.getPositionY() + "::"
                + viewInCard.getScaleX() + ":"
                + viewInCard.getScaleY());

        // saveView reads the view before its first layout, so the description then takes the
        // stored place and size. It keeps the row id and isSaved, so the next save updates the row.
        saveView(viewType,rootView,viewInCard);
        List<ViewInCard> sideList = viewInCard.isFront() ? saveViewsList : saveViewsListBack;
        ViewInCard description = sideList.get(sideList.size() - 1);
        description.setPositionX(viewInCard.getPositionX());
        description.setPositionY(viewInCard.getPositionY());
        description.setWidth(viewInCard.getWidth());
        description.setHeight(viewInCard.getHeight());
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(viewType, (viewInCard.isFront? addedViews : addedViewsBack).size());


    }

    /**
     * Clears the input, slides the bar up by its own height while fading it, and sets it GONE only
     * when the animation ends, so a show started meanwhile can replace this listener.
     */
    private void hideAddTextLayout() {
        addTextET.setText("");
        if (addTextLayout != null) {
            addTextLayout.animate().translationY(-addTextLayout.getHeight())
                    .alpha(0.0f)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(addTextLayout!=null) {
                                addTextLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }
    }

    /**
     * Visibility is set at the start of the animation so the slide and fade can be seen, and set
     * again at the end.
     */
    private void showAddTextLayout() {
        if (addTextLayout != null) {
            addTextLayout.animate().translationY(0)
                    .alpha(1.0f)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if(addTextLayout!=null){
                                addTextLayout.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(addTextLayout!=null) {
                                addTextLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }
    }

    /**
     * Slides the list sideways by a distance equal to its height while fading it, then sets it
     * GONE at the end; the toggle buttons check for that GONE state.
     */
    private void hideShowItemLayout() {
        if (addItemsRV != null) {
            addItemsRV.animate().translationX(addItemsRV.getHeight())
                    .alpha(0.0f)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(addItemsRV!=null) {
                                addItemsRV.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }
    }

    /**
     * Makes the list visible when the animation starts, then slides it back to its place and fades
     * it in.
     */
    private void showShowItemLayout() {
        if (addItemsRV != null) {
            addItemsRV.animate().translationX(0)
                    .alpha(1.0f)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if(addItemsRV!=null) {
                                addItemsRV.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(addItemsRV!=null) {
                                addItemsRV.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }
    }

    /**
     * Checks the write permission and hands over to saveAsFile; without the permission it returns
     * and onSaveListener is not called.
     */
    @Deprecated
    @SuppressLint("StaticFieldLeak")
    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveImage(@NonNull final String imagePath, String imageName, @NonNull final PhotoEditor.OnSaveListener onSaveListener) {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        saveAsFile(imagePath, imageName, onSaveListener);
    }

    /**
     * Saves with default SaveSettings; without write permission it returns and no callback is
     * made.
     */
    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveAsFile(@NonNull final String imagePath, String imageName, @NonNull final PhotoEditor.OnSaveListener onSaveListener) {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        SaveSettings saveSettings = new SaveSettings.Builder().build();


        saveAsFile(imagePath,imageName, saveSettings, onSaveListener);
    }

    /**
     * Writes the front as front_<imageName> in imagePath, then chains saveAsFileBack, so
     * onSaveListener hears once after both files or at the first failure. onPreExecute runs on the
     * UI thread and clears the selection borders before the capture. If the permission is gone by
     * onPostExecute, it returns without calling onSaveListener.
     */
    @SuppressLint("StaticFieldLeak")
    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveAsFile(@NonNull final String imagePath,@NonNull final String imageName, @NonNull final SaveSettings saveSettings, @NonNull final PhotoEditor.OnSaveListener onSaveListener) {
        Log.d("Tag", "Image Path: " + imagePath);
        parentView.saveFilter(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {
                new AsyncTask<String, String, Exception>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        clearHelperBox();
                        // Turning the drawing cache off drops any old cache, so getDrawingCache
                        // below builds a fresh one that shows the cleared borders.
                        parentView.setDrawingCacheEnabled(false);
                    }

                    @Override
                    @SuppressLint("MissingPermission")
                    protected Exception doInBackground(String... strings) {

                        File file = new File(imagePath);

                        if (!file.exists()) {
                            // The directory, such as DCIM/VisitingCards, is created when missing;
                            // the result of mkdirs is not checked, so a failure shows up as the
                            // exception from FileOutputStream.
                            file.mkdirs();
                        }

                        File fileOut = new File(file, "front_"+imageName);
                        try (FileOutputStream out = new FileOutputStream(fileOut)) {
                            if (parentView != null) {
                                parentView.setDrawingCacheEnabled(true);
                                Bitmap bitmap = BitmapUtil.removeTransparency(parentView.getDrawingCache());
                                // PNG is lossless, so the quality value 100 has no effect on the
                                // output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                            out.flush();

                            return null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("", "Failed to save File" );
                            return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        super.onPostExecute(e);
                        if (e == null) {
                            int permissionCheck = ActivityCompat.checkSelfPermission(CardEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }

                            // The back is written only after the front file succeeded.
                            saveAsFileBack(imagePath,imageName,saveSettings,onSaveListener);

                        } else {
                            e.printStackTrace();
                            onSaveListener.onFailure(e);
                        }
                    }
                }.execute();
            }

            public void onFailure(Exception e) {
                onSaveListener.onFailure(e);
            }
        });


    }

    /**
     * Writes the back side as back_<imageName> in the same directory and then reports success with
     * the directory path, or the failure, to onSaveListener.
     */
    @SuppressLint("StaticFieldLeak")
    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveAsFileBack(@NonNull final String imagePath,@NonNull final String imageName, @NonNull final SaveSettings saveSettings, @NonNull final PhotoEditor.OnSaveListener onSaveListener) {
        Log.d("Tag", "Image Path: " + imagePath);
        parentViewBack.saveFilter(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {
                new AsyncTask<String, String, Exception>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        clearHelperBoxBack();
                        parentViewBack.setDrawingCacheEnabled(false);
                    }

                    @Override
                    @SuppressLint("MissingPermission")
                    protected Exception doInBackground(String... strings) {

                        File file = new File(imagePath);

                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        File fileOut = new File(file, "back_"+imageName);
                        try (FileOutputStream out = new FileOutputStream(fileOut)) {
                            if (parentViewBack != null) {
                                parentViewBack.setDrawingCacheEnabled(true);
                                Bitmap bitmap = BitmapUtil.removeTransparency(parentViewBack.getDrawingCache());
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                            out.flush();
                            Log.d("", "Card Saved Successfully" );
                            return null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("", "Failed to save File" );
                            return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        super.onPostExecute(e);
                        if (e == null) {
                            onSaveListener.onSuccess(imagePath);
                        } else {
                            onSaveListener.onFailure(e);
                        }
                    }
                }.execute();
            }

            public void onFailure(Exception e) {
                onSaveListener.onFailure(e);
            }
        });


    }

    /*
     *This will clear all BOX from the screen
     * */
    @UiThread
    public void clearHelperBox() {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childAt = parentView.getChildAt(i);
            FrameLayout frmBorder = childAt.findViewById(R.id.frmBorder);
            if (frmBorder != null) {
                frmBorder.setBackgroundResource(0);
            }
            ImageView imgClose = childAt.findViewById(R.id.imgPhotoEditorClose);
            if (imgClose != null) {
                imgClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as clearHelperBox for the back side, run before the back is captured.
     */
    @UiThread
    public void clearHelperBoxBack() {
        for (int i = 0; i < parentViewBack.getChildCount(); i++) {
            View childAt = parentViewBack.getChildAt(i);
            FrameLayout frmBorder = childAt.findViewById(R.id.frmBorder);
            if (frmBorder != null) {
                frmBorder.setBackgroundResource(0);
            }
            ImageView imgClose = childAt.findViewById(R.id.imgPhotoEditorClose);
            if (imgClose != null) {
                imgClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes every added view from both sides and empties all six lists, which leaves the view
     * and description lists aligned by being empty.
     */
    public void clearAllViews() {
        for (int i = 0; i < addedViews.size(); i++) {
            parentView.removeView(addedViews.get(i));
        }
        for (int i = 0; i < addedViewsBack.size(); i++) {
            parentViewBack.removeView(addedViewsBack.get(i));
        }

        addedViews.clear();
        addedViewsBack.clear();
        redoViews.clear();
        saveViewsList.clear();
        saveViewsListBack.clear();
        removedViewsList.clear();
    }

    /**
     * Renders the front side at a quarter of its size into PNG bytes on cardTemplate, together
     * with the preview size. A 1200 by 700 capture becomes 300 by 175. cardTemplate must already
     * be set, as it is by saveCardDesign or GetTemplate; a failure from saveFilter itself is only
     * printed and onSaveListener is not called.
     */
    public void saveImageThumbnail(@NonNull final PhotoEditor.OnSaveListener onSaveListener) {
        parentView.saveFilter(new OnSaveBitmap() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {
                new AsyncTask<String, String, Exception>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        clearHelperBox();
                        parentView.setDrawingCacheEnabled(false);
                    }

                    @Override
                    protected Exception doInBackground(String... strings) {

                        try {
                            if (parentView != null) {
                                parentView.setDrawingCacheEnabled(true);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                Bitmap bitmap =  BitmapUtil.removeTransparency(parentView.getDrawingCache());

                                // Integer division: a width of 1201 gives a preview width of 300.
                                cardTemplate.setPreviewHeight(bitmap.getHeight()/4);
                                cardTemplate.setPreviewWidth(bitmap.getWidth()/4);

                                bitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth()/4,bitmap.getHeight() / 4,false);

                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                byte[] byteArray = stream.toByteArray();
                                cardTemplate.setImage(byteArray);

                                Log.d("Tag", "byteArray " + byteArray.length);
                            }

                            Log.d("Tag", "byteArray Saved Successfully");
                            return null;
                        } catch (Exception e) {
                            Log.d("Tag", "Failed to save byte Array");
                            return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        super.onPostExecute(e);
                        if (e == null) {
                            onSaveListener.onSuccess("");
                        } else {
                            onSaveListener.onFailure(e);
                        }
                    }
                }.execute();
            }

            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Captures the front side into the frontSide field after clearing its selection borders;
     * onPreviewCardClick then starts the back capture.
     */
    @SuppressLint("StaticFieldLeak")
    public void getBitmapAndShowPreview(@NonNull final PhotoEditor.OnSaveListener onSaveListener) {
        parentView.saveFilter(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {
                new AsyncTask<String, String, Exception>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        clearHelperBox();
                        parentView.setDrawingCacheEnabled(false);
                    }

                    @Override
                    @SuppressLint("MissingPermission")
                    protected Exception doInBackground(String... strings) {

                        try {
                            if(parentView != null) {
                                parentView.setDrawingCacheEnabled(true);
                                // The result is kept in a field because the preview dialog needs
                                // both sides once the second task ends.
                                frontSide = BitmapUtil.removeTransparency(parentView.getDrawingCache());
                            }
                            return null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("", "Failed to save File" );
                                return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        super.onPostExecute(e);
                        if (e == null) {
                            onSaveListener.onSuccess("");

                        } else {
                            onSaveListener.onFailure(e);
                        }
                    }
                }.execute();
            }

            @Override
            public void onFailure(Exception e) {
                onSaveListener.onFailure(e);
            }
        });
    }

    /**
     * Captures the back side into backSide after clearing its selection borders; only after this
     * does the preview dialog open.
     */
    @SuppressLint("StaticFieldLeak")
    public void getBitmapBackAndShowPreview(@NonNull final PhotoEditor.OnSaveListener onSaveListener) {
        parentViewBack.saveFilter(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {
                new AsyncTask<String, String, Exception>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        clearHelperBoxBack();
                        parentViewBack.setDrawingCacheEnabled(false);
                    }

                    @Override
                    @SuppressLint("MissingPermission")
                    protected Exception doInBackground(String... strings) {

                        try {

                            if(parentViewBack != null) {
                                parentViewBack.setDrawingCacheEnabled(true);
                                backSide = BitmapUtil.removeTransparency(parentViewBack.getDrawingCache());
                            }
                            return null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("", "Failed to save File" );
                            return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        super.onPostExecute(e);
                        if (e == null) {
                            onSaveListener.onSuccess("");
                        } else {
                            onSaveListener.onFailure(e);
                        }
                    }
                }.execute();
            }

            @Override
            public void onFailure(Exception e) {
                onSaveListener.onFailure(e);
            }
        });
    }

    /**
     * Shows both captures in a cancelable dialog and hides the overlay. Closing with the exit or
     * close button recycles both bitmaps, so the next preview captures again. Save and share both
     * lead to saveCardAsImage, whose success path shares the files.
     */
    private void showPreviewDialog(Bitmap frontSide, Bitmap backSide) {

        progressLayout.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(CardEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.preview_card_dialog_layout);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        // The interstitial is shown only with a network connection and ads not disabled in
        // preferences.
        if(Utils.isNetworkAvailable(CardEditorActivity.this) && !SharedPrefHelper.readBoolean(CardEditorActivity.this,"IS_ADS_DISABLED",false)){
            AdsManager.getInstance().showInterstitialAd(getString(R.string.Business_Card_Int_Card_Screen));
        }


        Log.d("dialog","preview dialog here");
        ImageView frontView = dialog.findViewById(R.id.front_preview);
        ImageView backView = dialog.findViewById(R.id.back_preview);

        frontView.setImageBitmap(frontSide);
        backView.setImageBitmap(backSide);

        dialog.findViewById(R.id.exit_preview).setOnClickListener(v ->{
            dialog.dismiss();
            frontSide.recycle();
            backSide.recycle();
        });
        dialog.findViewById(R.id.close_dialog).setOnClickListener(v ->{
            dialog.dismiss();
            frontSide.recycle();
            backSide.recycle();
        });

        dialog.findViewById(R.id.save_preview).setOnClickListener(v ->{
            dialog.dismiss();
            int permission = ActivityCompat.checkSelfPermission(CardEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_SAVE_Card );
                }
            } else {
                saveCardAsImage();
            }
        });

        dialog.findViewById(R.id.share_preview).setOnClickListener(v ->{
            dialog.dismiss();
            int permission = ActivityCompat.checkSelfPermission(CardEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_SAVE_Card );
                }
            } else {
                saveCardAsImage();
            }

        });

    }


    /**
     * Loads a stored card: the template row and its views are read by template id on a background
     * thread, then on the UI thread every view is rebuilt by its type code and the stored
     * backgrounds are loaded.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetTemplate extends AsyncTask<Void, Void, Void> {

        /**
         * Filled on the background thread and read in onPostExecute; it stays null when the
         * template row is not found.
         */
        List<ViewInCard> viewInCards;

        long id;
        GetTemplate(long id) {
            this.id = id;
            Log.d("template id ",id+"");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LocalDatabase localDatabase = LocalDatabase.getInstance(CardEditorActivity.this);
            // cardTemplate is kept on the activity, so a later save updates this row and a delete
            // removes it.
            cardTemplate = localDatabase.cardTemplateDAO().findById(id);

            if(cardTemplate != null) {
                viewInCards = localDatabase.viewInCardDAO().getAllViewsWhereThemeEquals(id);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(viewInCards != null && viewInCards.size() > 0) {
                for(ViewInCard viewInCard: viewInCards){
                    if(viewInCard.getViewType() == 0){
                        // Stored text is already the user's text, so it is used as is and not
                        // looked up in preferences.
                        loadText(mDefaultTextTypeface, viewInCard.getText(), Color.parseColor(viewInCard.getTintColor()), viewInCard);

                    } else if(viewInCard.getViewType() == 1){
                        loadImage(viewInCard);

                    } else if(viewInCard.getViewType() == 2) {
                        loadIcon(viewInCard);
                    } else if(viewInCard.getViewType() == 3) {
                        loadShape(viewInCard);
                    }

                }
            }
            // The backgrounds are loaded after the views; loadViewToParent places by screen
            // coordinates and does not read the drawables.
            backgroundId = cardTemplate.getBackgroundId();
            initParentView();
        }
    }

    /**
     * Writes the template and all descriptions to the database on a background thread. A stored
     * card is updated row by row and new rows are inserted; a new card inserts the template first
     * and then every view with the new id. On the UI thread the card is then marked saved and
     * treated as stored.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveTemplate extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            LocalDatabase localDatabase = LocalDatabase.getInstance(CardEditorActivity.this);

                if (isFromSaved) {
                    Log.d("template", "updated");
                    localDatabase.cardTemplateDAO().update(cardTemplate);
                    long id = cardTemplate.id;
                    Log.d("view", " theme_edited " +cardTemplate.id + " : "+ id);


                    for (ViewInCard viewInCard : saveViewsList) {
                        // Every description gets the template id, so views added during this
                        // session point to this template once inserted.
                        viewInCard.setTemplateId(id);


                        // isSaved tells rows already in the database apart from views added since
                        // opening; an inserted row's id is kept so the next save updates it.
                        if (viewInCard.isSaved()) {
                            Log.d("view", " front view updated");
                            localDatabase.viewInCardDAO().update(viewInCard);

                        }
                        else {
                            viewInCard.isSaved = true;
                            viewInCard.id = localDatabase.viewInCardDAO().insert(viewInCard);
                        }

                    }

                    for(ViewInCard viewInCard: saveViewsListBack) {
                        viewInCard.setTemplateId(id);

                        if(viewInCard.isSaved()) {
                            Log.d("view", " back view updated");
                            localDatabase.viewInCardDAO().update(viewInCard);
                        } else {
                            viewInCard.isSaved = true;
                            Log.d("view", " back view inserted");
                            viewInCard.id = localDatabase.viewInCardDAO().insert(viewInCard);
                        }
                    }

                    // Only removed views that were stored have rows to delete; unsaved ones need
                    // nothing.
                    for(ViewInCard removeView : removedViewsList) {
                        if(removeView.isSaved) {
                            localDatabase.viewInCardDAO().delete(removeView.getId());
                        }
                    }

                } else {
                    Log.d("template", "saved");
                    // insert returns the new row id. It must be set on every view before it is
                    // inserted so they reference the template, and each view keeps its own row id.
                    long id = localDatabase.cardTemplateDAO().insert(cardTemplate);
                    for(ViewInCard viewInCard: saveViewsList){
                        viewInCard.isSaved = true;
                        viewInCard.setTemplateId(id);
                        viewInCard.id = localDatabase.viewInCardDAO().insert(viewInCard);
                    }

                    for(ViewInCard viewInCard: saveViewsListBack){
                        viewInCard.isSaved = true;
                        viewInCard.setTemplateId(id);
                        viewInCard.id = localDatabase.viewInCardDAO().insert(viewInCard);
                    }
                    // Storing the new id lets later updates and DeleteTemplate use this row.
                    cardTemplate.id = id;
                }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isTemplateSaved = true;
            // From now on the card counts as stored, so the next save takes the update path and
            // delete is offered.
            isFromSaved = true;
            deleteTemplate.setVisibility(View.VISIBLE);
            Toast.makeText(CardEditorActivity.this,"Card Template Saved",Toast.LENGTH_SHORT).show();

            if(Utils.isNetworkAvailable(CardEditorActivity.this) && !SharedPrefHelper.readBoolean(CardEditorActivity.this,"IS_ADS_DISABLED",false)){
                AdsManager.getInstance().showInterstitialAd(getString(R.string.Business_Card_Int_Card_Save));
                Log.d("admob_Int_show","Save Template");
            }
        }

    }

    /**
     * Deletes the stored card: every description row by its id on both sides, then the template
     * row, and only when the card is stored. The activity finishes on the UI thread afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    private class DeleteTemplate extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {

            LocalDatabase localDatabase = LocalDatabase.getInstance(CardEditorActivity.this);


            if (isFromSaved) {
                long id = cardTemplate.id;
                for(ViewInCard viewInCard : saveViewsList ) {
                    viewInCard.setTemplateId(id);
                    localDatabase.viewInCardDAO().delete(viewInCard.id);
                }

                for(ViewInCard viewInCard : saveViewsListBack ) {
                    viewInCard.setTemplateId(id);
                    localDatabase.viewInCardDAO().delete(viewInCard.id);
                }

                localDatabase.cardTemplateDAO().delete(cardTemplate);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isTemplateSaved = true;
            isFromSaved = true;
            deleteTemplate.setVisibility(View.VISIBLE);
            Toast.makeText(CardEditorActivity.this,"Card Template Deleted",Toast.LENGTH_SHORT).show();
            // Finishing closes the editor, so none of the flags set above is read again.
            finish();
        }

    }

}
