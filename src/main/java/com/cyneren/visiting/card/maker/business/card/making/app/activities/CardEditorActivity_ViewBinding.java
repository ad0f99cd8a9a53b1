/*
 * Wires CardEditorActivity to its layout. It finds the front and back editor views, the add-text
 * panel, the item list, the progress layout and the delete control, stores them in the activity's
 * fields, and attaches click handlers that forward to the activity's methods. The constructor does
 * all lookups and listener setup at once, and unbind reverses it by nulling the fields and
 * detaching every listener. Views that only carry a click handler are held in fields of this
 * class, not the activity, because unbind needs them to remove the listeners.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.editor.PhotoEditorView;

public class CardEditorActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks the binding as cleared.
   */
  private CardEditorActivity target;

  /**
   * Each of these views gets a click handler in the constructor; they are held only so unbind can
   * remove those handlers.
   */
  private View addTextIconView;
  private View crossIconView;
  private View deleteTemplateView;
  private View previewCardView;
  private View changeTemplateView;
  private View changeBackgroundView;
  private View changeBackSideView;
  private View addTextToCardView;
  private View addLogoToCardView;
  private View addIconToCardView;
  private View addShapeToCardView;
  private View saveCardView;
  private View rateUsView;
  private View noAdsView;
  private View exitCardView;
  private View tipsIconView;
  private View shareCardBottomView;

  @UiThread
  public CardEditorActivity_ViewBinding(CardEditorActivity target) {
    // Searches the whole activity window by starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardEditorActivity_ViewBinding(final CardEditorActivity target, View source) {
    this.target = target;

    // Reused for each click-bound view: looked up once, stored in the matching field of this
    // class, and given its listener.
    View view;
    // Each required lookup throws with the quoted field name in its message if the id is missing
    // or the view has another type, so a layout change fails here rather than later as a null
    // field.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.card_editor_view, "field 'parentView'", PhotoEditorView.class);
    target.parentViewBack = Utils.findRequiredViewAsType(source, R.id.card_editor_view_back, "field 'parentViewBack'", PhotoEditorView.class);
    target.addTextLayout = Utils.findRequiredViewAsType(source, R.id.add_text_to_card_layout, "field 'addTextLayout'", LinearLayout.class);
    target.addTextET = Utils.findRequiredViewAsType(source, R.id.add_edit_text_view, "field 'addTextET'", EditText.class);
    // This view is both an activity field and a click target, so it is first found as a plain View
    // and then cast for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.add_text_icon, "field 'addTextIcon' and method 'onAddTextIconClicked'");
    target.addTextIcon = Utils.castView(view, R.id.add_text_icon, "field 'addTextIcon'", ImageView.class);
    addTextIconView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores further clicks on any
    // bound view until the main thread runs its re-enable step, so a double tap calls
    // onAddTextIconClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTextIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cross_icon, "field 'crossIcon' and method 'onAddTextCancel'");
    target.crossIcon = Utils.castView(view, R.id.cross_icon, "field 'crossIcon'", ImageView.class);
    crossIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTextCancel();
      }
    });
    // These three are only read by the activity and get no listener.
    target.flipText = Utils.findRequiredViewAsType(source, R.id.flip_side_text, "field 'flipText'", TextView.class);
    target.addItemsRV = Utils.findRequiredViewAsType(source, R.id.add_items_to_card_rv, "field 'addItemsRV'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_template, "field 'deleteTemplate' and method 'onDeleteTemplateClick'");
    target.deleteTemplate = Utils.castView(view, R.id.delete_template, "field 'deleteTemplate'", LinearLayout.class);
    deleteTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteTemplateClick();
      }
    });
    // From here on the views exist only as click targets; the activity has no field for them, and
    // each tap calls the named handler method.
    view = Utils.findRequiredView(source, R.id.preview_card, "method 'onPreviewCardClick'");
    previewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_template, "method 'onChangeCardTemplate'");
    changeTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeCardTemplate();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_bg_of_card, "method 'onChangeCardBackground'");
    changeBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeCardBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_back_side, "method 'onFlipCardSideClick'");
    changeBackSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlipCardSideClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_text_to_card, "method 'onAddTextClicked'");
    addTextToCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_logo_to_card, "method 'onAddLogoClicked'");
    addLogoToCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddLogoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_icon_to_card, "method 'onAddIconClicked'");
    addIconToCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_logos_to_card, "method 'onAddShapeClicked'");
    addShapeToCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddShapeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_card, "method 'onSaveCardClicked'");
    saveCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_us, "method 'onRateUsClick'");
    rateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_ads, "method 'onNoAdsClick'");
    noAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoAdsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_card, "method 'onExitCardClick'");
    exitCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tips_icon, "method 'onTipsClick'");
    tipsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipsClick();
      }
    });
    // shareCardBottomView is the last of the seventeen click views; a new one needs both a
    // listener here and a matching reset in unbind.
    view = Utils.findRequiredView(source, R.id.share_card_bottom, "method 'onShareFromBottomClick'");
    shareCardBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareFromBottomClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local so the activity's fields can still be cleared after this.target
    // is nulled; nulling it first makes a second call throw.
    CardEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor set, including the three click views, so the
    // activity no longer points at the old layout.
    target.parentView = null;
    target.parentViewBack = null;
    target.addTextLayout = null;
    target.addTextET = null;
    target.addTextIcon = null;
    target.crossIcon = null;
    target.flipText = null;
    target.addItemsRV = null;
    target.progressLayout = null;
    target.deleteTemplate = null;

    // Removing each listener drops the anonymous class that holds target, so the views no longer
    // reference the activity through it; each view field here is nulled right after.
    addTextIconView.setOnClickListener(null);
    addTextIconView = null;
    crossIconView.setOnClickListener(null);
    crossIconView = null;
    deleteTemplateView.setOnClickListener(null);
    deleteTemplateView = null;
    previewCardView.setOnClickListener(null);
    previewCardView = null;
    changeTemplateView.setOnClickListener(null);
    changeTemplateView = null;
    changeBackgroundView.setOnClickListener(null);
    changeBackgroundView = null;
    changeBackSideView.setOnClickListener(null);
    changeBackSideView = null;
    addTextToCardView.setOnClickListener(null);
    addTextToCardView = null;
    addLogoToCardView.setOnClickListener(null);
    addLogoToCardView = null;
    addIconToCardView.setOnClickListener(null);
    addIconToCardView = null;
    addShapeToCardView.setOnClickListener(null);
    addShapeToCardView = null;
    saveCardView.setOnClickListener(null);
    saveCardView = null;
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    noAdsView.setOnClickListener(null);
    noAdsView = null;
    exitCardView.setOnClickListener(null);
    exitCardView = null;
    tipsIconView.setOnClickListener(null);
    tipsIconView = null;
    shareCardBottomView.setOnClickListener(null);
    shareCardBottomView = null;
  }
}
