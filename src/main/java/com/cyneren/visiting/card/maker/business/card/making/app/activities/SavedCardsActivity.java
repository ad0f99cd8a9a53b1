/*
 * Shows the user's saved card images in a two-column grid. onCreate binds the views, hands the
 * shared fileList to the adapter, and fills that list from loadImagesFiles with the PNG files
 * whose names start with front_card. On Android M and later without storage access,
 * loadImagesFiles asks for the permission and returns nothing. onRequestPermissionsResult then
 * fills the list once access is granted. The adapter reads the same list object, so the grid
 * updates when entries are added to it and notifyDataSetChanged is called.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.MySavedCardsAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.Utils;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AdsManager;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AnalyticsManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class SavedCardsActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    Unbinder unbinder;
    @BindView(R.id.my_cards_recycler_view)
    RecyclerView recyclerViewCards;
    @BindView(R.id.no_card_saved)
    TextView noCardSaved;

    MySavedCardsAdapter cardsAdapter;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's storage
     * request.
     */
    private static final int READ_EXTERNAL_STORAGE_PERMISSION = 233;
    /**
     * Shared with the adapter by reference; it is appended to and never replaced.
     */
    List<File> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_cards);
        unbinder = ButterKnife.bind(this);
        fileList = new ArrayList<>();
        cardsAdapter = new MySavedCardsAdapter(this, fileList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        AnalyticsManager.getInstance().sendAnalytics("Gallery_Screen", "Gallery_Screen");
        if (Utils.isNetworkAvailable(SavedCardsActivity.this)) {
            if (!SharedPrefHelper.readBoolean(SavedCardsActivity.this, "IS_ADS_DISABLED", false)) {
                AdsManager.getInstance().showInterstitialAd(getString(R.string.Business_Card_Int_Main_Menu));
            }
        }

        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });


        recyclerViewCards.setLayoutManager(gridLayoutManager);
        recyclerViewCards.setAdapter(cardsAdapter);
        // An empty array here means either that there are no files or that a permission request is
        // pending.
        File[] listFile = loadImagesFiles();
        // listFiles returns null when the folder cannot be read as a directory, and this check
        // skips that case.
        if (listFile != null) {
            for (File file : listFile) {
                if (file.exists()) {
                    Log.d("filename", file.getName());
                    // Only front-side images are listed: for example front_card_1.png is shown,
                    // while a file whose name does not start with front_card is left out.
                    // Directories pass the filter but are kept only if their name matches too.
                    if (file.getName().startsWith("front_card"))
                        fileList.add(file);
                }
            }
            cardsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the entries of DCIM/VisitingCards that ImageFileFilter accepts, creating the folder
     * if it is missing. On M and later the permission is checked first. Without it, a request is
     * started and an empty array is returned, so the caller adds nothing until the permission
     * callback reloads.
     */
    public File[] loadImagesFiles() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/VisitingCards");
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file.listFiles(new ImageFileFilter());
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        READ_EXTERNAL_STORAGE_PERMISSION);
                return new File[]{};
            }
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/VisitingCards");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.listFiles(new ImageFileFilter());
        }
    }

    private class ImageFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // Directories are accepted as well as PNG files; the front_card name check in the
            // callers decides what is shown.
            if (file.isDirectory()) {
                return true;
            } else if (isImageFile(file.getAbsolutePath())) {
                return true;
            }
            return false;
        }
    }

    private boolean isImageFile(String filePath) {
        // The test is case-sensitive, so card.png passes while card.PNG and card.jpg do not.
        if (filePath.endsWith(".png")) {
            return true;
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reloads only for this screen's request code and when a result was delivered; a denial
        // leaves the grid empty.
        if (grantResults.length > 0 && requestCode == READ_EXTERNAL_STORAGE_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                File[] listFile = loadImagesFiles();
                if (listFile != null) {
                    for (File file : listFile) {
                        if (file.exists() && file.getName().startsWith("front_card"))
                            fileList.add(file);
                    }
                    cardsAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
