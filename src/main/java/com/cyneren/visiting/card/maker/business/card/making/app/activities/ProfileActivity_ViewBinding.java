/*
 * Connects ProfileActivity's annotated fields and click handlers to the views of its layout, and
 * disconnects them again. The constructor looks up each view by id and assigns it to the matching
 * field. It then attaches click listeners that forward to the handler methods, keeping the four
 * clicked views in fields so unbind can detach them. unbind clears the target, the view fields and
 * the listeners, and may run only once.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneren.visiting.card.maker.business.card.making.app.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    private android.view.View view7f0a009d;
    private android.view.View view7f0a005b;
    private android.view.View view7f0a011b;
    private android.view.View view7f0a00ef;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup names the field it fills; that text identifies the field in the error raised
        // when the id is missing from the layout or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
        target.phoneNo = Utils.findRequiredViewAsType(source, R.id.phone_no, "field 'phoneNo'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.jobTitle = Utils.findRequiredViewAsType(source, R.id.job_title, "field 'jobTitle'", EditText.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", EditText.class);
        target.address1 = Utils.findRequiredViewAsType(source, R.id.address_1, "field 'address1'", EditText.class);
        target.address2 = Utils.findRequiredViewAsType(source, R.id.address_2, "field 'address2'", EditText.class);
        target.address3 = Utils.findRequiredViewAsType(source, R.id.address_3, "field 'address3'", EditText.class);
        target.website = Utils.findRequiredViewAsType(source, R.id.website, "field 'website'", EditText.class);
        target.companyTagLine = Utils.findRequiredViewAsType(source, R.id.company_tag_line, "field 'companyTagLine'", EditText.class);
        target.logoIV = Utils.findRequiredViewAsType(source, R.id.logoIV, "field 'logoIV'", AppCompatImageView.class);
        // Clicked views only need the View type because they serve only to receive listeners; the
        // string names the handler for the missing-view error.
        view = Utils.findRequiredView(source, R.id.goto_home, "method 'onGotoHome'");
        view7f0a009d = view;
        // The debouncing listener swallows rapid repeated clicks, so a quick double tap runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onGotoHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_logo, "method 'onChooseLogo'");
        view7f0a005b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onChooseLogo();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_designing, "method 'onStartDesigning'");
        view7f0a011b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onStartDesigning();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_profile, "method 'onSaveProfile'");
        view7f0a00ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onSaveProfile();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail at the check above.
        this.target = null;

        target.toolbar = null;
        target.name = null;
        target.phoneNo = null;
        target.email = null;
        target.jobTitle = null;
        target.companyName = null;
        target.address1 = null;
        target.address2 = null;
        target.address3 = null;
        target.website = null;
        target.companyTagLine = null;
        target.logoIV = null;

        // Removing the listeners drops their references to the activity, so these views no longer
        // call into it after unbinding.
        view7f0a009d.setOnClickListener(null);
        view7f0a009d = null;
        view7f0a005b.setOnClickListener(null);
        view7f0a005b = null;
        view7f0a011b.setOnClickListener(null);
        view7f0a011b = null;
        view7f0a00ef.setOnClickListener(null);
        view7f0a00ef = null;
    }
}
