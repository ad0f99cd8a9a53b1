/*
 * Lets the user edit and store the personal and company details used on their cards. onCreate
 * binds the views, attaches one shared text watcher to every field, loads stored values through
 * initFields and wires an image picker for the logo. The isSaved flag is shared by the watcher,
 * the picker callback, onSaveProfile and onBackPressed. Edits and a new logo clear it, and saving
 * sets it. Leaving while it is false shows a dialog offering to save or discard. The picker needs
 * this activity's permission results and activity results forwarded to it, which the last two
 * overrides do.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.Utils;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AdsManager;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AnalyticsManager;
import com.myhexaville.smartimagepicker.ImagePicker;

import java.io.IOException;
import java.io.InputStream;

public class ProfileActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone_no)
    EditText phoneNo;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.job_title)
    EditText jobTitle;
    @BindView(R.id.company_name)
    EditText companyName;
    @BindView(R.id.address_1)
    EditText address1;
    @BindView(R.id.address_2)
    EditText address2;
    @BindView(R.id.address_3)
    EditText address3;
    @BindView(R.id.website)
    EditText website;
    @BindView(R.id.company_tag_line)
    EditText companyTagLine;
    @BindView(R.id.logoIV)
    AppCompatImageView logoIV;

    /**
     * The logo saved with the profile: the stored one that initFields shows, or a newly picked one.
     */
    Bitmap logo;

    private ImagePicker imagePicker;
    /**
     * True when the fields match what is stored. It starts true, and onSaveProfile returns early
     * while it holds, so pressing save with no edits writes nothing.
     */
    boolean isSaved = true;
    Unbinder unbinder;

    // Any edit marks the profile as unsaved
    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isSaved = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        unbinder = ButterKnife.bind(this);
        name.addTextChangedListener(filterTextWatcher);
        phoneNo.addTextChangedListener(filterTextWatcher);
        email.addTextChangedListener(filterTextWatcher);
        jobTitle.addTextChangedListener(filterTextWatcher);
        companyName.addTextChangedListener(filterTextWatcher);
        address1.addTextChangedListener(filterTextWatcher);
        address2.addTextChangedListener(filterTextWatcher);
        address3.addTextChangedListener(filterTextWatcher);
        website.addTextChangedListener(filterTextWatcher);
        companyTagLine.addTextChangedListener(filterTextWatcher);
        // initFields runs after the watchers are attached, so each setText there fires them and
        // clears isSaved until it is reset below.
        initFields();

        AnalyticsManager.getInstance().sendAnalytics("Profile_Screen", "Profile_Screen");
        // The interstitial is requested only with a network connection and while the stored
        // IS_ADS_DISABLED flag is false; the flag reads as false when it was never written.
        if (Utils.isNetworkAvailable(ProfileActivity.this)) {
            if (!SharedPrefHelper.readBoolean(ProfileActivity.this, "IS_ADS_DISABLED", false)) {
                AdsManager.getInstance().showInterstitialAd(getString(R.string.Business_Card_Int_Main_Menu));
            }
        }
        // Undoes the isSaved = false that the setText calls in initFields triggered through the
        // watchers, so freshly loaded values count as saved.
        isSaved = true;
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // The picker crops to a 1:1 ratio, and its callback receives the URI of the chosen image.
        imagePicker = new ImagePicker(ProfileActivity.this,
                null,
                imageUri -> {
                    // try-with-resources closes the stream whether decoding succeeds or throws.
                    try (InputStream imageStream = ProfileActivity.this.getContentResolver().openInputStream(imageUri)) {
                        Bitmap pickedLogo = BitmapFactory.decodeStream(imageStream);
                        // The decoded full-size bitmap becomes the logo that onSaveProfile stores.
                        // Picking a logo clears isSaved, so it counts as an edit just like typing.
                        logo = pickedLogo;
                        Bitmap.createScaledBitmap(pickedLogo, 100, 100, false);
                        logoIV.setImageBitmap(pickedLogo);
                        isSaved = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ProfileActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }).setWithImageCrop(1, 1);
    }

    /**
     * Each field falls back to sample text when its key has never been written, so a first visit
     * shows a filled example profile.
     */
    private void initFields() {
        name.setText(SharedPrefHelper.readString(this, "USER_NAME", "John Smith"));
        phoneNo.setText(SharedPrefHelper.readString(this, "USER_PHONE_NO", "+98 76543210"));
        email.setText(SharedPrefHelper.readString(this, "USER_EMAIL", "example@gmail.com"));
        jobTitle.setText(SharedPrefHelper.readString(this, "USER_JOB_TITLE", "Manager"));
        companyName.setText(SharedPrefHelper.readString(this, "USER_COMPANY_NAME", "Company Name"));
        address1.setText(SharedPrefHelper.readString(this, "USER_ADDRESS_1", "Street address here"));
        address2.setText(SharedPrefHelper.readString(this, "USER_ADDRESS_2", "City Address here"));
        address3.setText(SharedPrefHelper.readString(this, "USER_ADDRESS_3", "Country, Postcode"));
        website.setText(SharedPrefHelper.readString(this, "USER_WEBSITE", "www.example.com"));
        companyTagLine.setText(SharedPrefHelper.readString(this, "USER_COMPANY_TAG_LINE", "My Tag Line"));

        // An empty or absent stored logo leaves logo null and the image view as the layout set it.
        if (!SharedPrefHelper.readString(this, "USER_COMPANY_LOGO", "").isEmpty()) {
            Bitmap companyLogo = Utils.convertBase64ToBitmap(SharedPrefHelper.readString(this, "USER_COMPANY_LOGO", ""));
            logoIV.setImageBitmap(companyLogo);
            logo = companyLogo;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate; the binding throws if unbind runs a second time.
        unbinder.unbind();
    }

    @OnClick(R.id.goto_home)
    void onGotoHome() {
        onBackPressed();
    }

    @OnClick(R.id.choose_logo)
    void onChooseLogo() {
        imagePicker.choosePicture(true);
    }

    @OnClick(R.id.start_designing)
    void onStartDesigning() {
        // The template screen is started first. onBackPressed then closes this one only if nothing
        // is unsaved; otherwise the save dialog is shown on this activity.
        startActivity(new Intent(ProfileActivity.this, SetectTemplateActivity.class));
        onBackPressed();
    }

    @OnClick(R.id.save_profile)
    void onSaveProfile() {
        // With no edits since the last load or save, nothing is written and no toast is shown.
        if (isSaved)
            return;
        SharedPrefHelper.writeString(this, "USER_NAME", name.getText().toString());
        SharedPrefHelper.writeString(this, "USER_PHONE_NO", phoneNo.getText().toString());
        SharedPrefHelper.writeString(this, "USER_EMAIL", email.getText().toString());
        SharedPrefHelper.writeString(this, "USER_JOB_TITLE", jobTitle.getText().toString());
        SharedPrefHelper.writeString(this, "USER_COMPANY_NAME", companyName.getText().toString());
        SharedPrefHelper.writeString(this, "USER_ADDRESS_1", address1.getText().toString());
        SharedPrefHelper.writeString(this, "USER_ADDRESS_2", address2.getText().toString());
        SharedPrefHelper.writeString(this, "USER_ADDRESS_3", address3.getText().toString());
        SharedPrefHelper.writeString(this, "USER_WEBSITE", website.getText().toString());
        SharedPrefHelper.writeString(this, "USER_COMPANY_TAG_LINE", companyTagLine.getText().toString());
        // The logo is stored as a Base64 string, the form that initFields decodes back into a
        // bitmap.
        SharedPrefHelper.writeString(this, "USER_COMPANY_LOGO", Utils.convertBitmapToBase64(logo));

        isSaved = true;
        Toast.makeText(this, "Profile Saved Successfully.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Leaves only when everything is saved; otherwise the dialog lets the user choose between
        // saving and discarding.
        if (isSaved) {
            super.onBackPressed();
        } else {
            showSaveDialog();
        }
    }

    /**
     * Reuses the card editor's exit dialog: the template-save button is hidden and the image-save
     * button is relabelled to save the profile.
     */
    private void showSaveDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_editing_dialog_layout);

        // Discarding calls finish directly rather than onBackPressed, which would reopen this
        // dialog while isSaved is false.
        dialog.findViewById(R.id.exit_editing).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.findViewById(R.id.save_card_template).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.save_card_image)).setText("Save Profile");
        // Saving sets isSaved but does not close the screen, so a further back press is needed to
        // leave.
        dialog.findViewById(R.id.save_card_image).setOnClickListener(v -> {
            dialog.dismiss();
            onSaveProfile();
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission outcome so the picker can react to the request it made.
        imagePicker.handlePermission(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the picked or cropped image result back to the picker, which then calls the
        // callback set in onCreate.
        imagePicker.handleActivityResult(resultCode, requestCode, data);
    }
}
