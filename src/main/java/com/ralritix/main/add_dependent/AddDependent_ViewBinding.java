/*
 * Binds the AddDependent screen's layout views to the activity's fields and routes their events
 * back to it. The constructor looks up each id under a root view, casts it to the field's type and
 * assigns it. For views that get listeners it also keeps the raw view in a private field. Focus
 * changes on the name, relation and birth-date fields go to target.onFocusChange. Clicks on
 * relation, birth date, country code, picture, calendar, save and add-special-request go to
 * target.onClick. unbind may run once: it nulls the activity's fields, then detaches the listeners
 * through the stored views.
 */
package com.ralritix.main.add_dependent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ralritix.R;

public class AddDependent_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value here marks the binding as already released.
   */
  private AddDependent target;

  /**
   * These view fields exist only so unbind can remove listeners; views bound without listeners are
   * not kept.
   */
  private View etDepFnmView;

  private View etDepLnmView;

  private View etRelationView;

  private View etDepDobView;

  private View countryCodeView;

  private View ivDependentPicView;

  private View ivDepCalendrView;

  private View tvSaveProfileView;

  private View tvAddSpecialReqView;

  public AddDependent_ViewBinding(AddDependent target) {
    // Uses the window's decor view as the root, so the content view must already be set; otherwise
    // the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AddDependent_ViewBinding(final AddDependent target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id and casts in one step; the quoted description goes into
    // the exception message if the id is absent or the view has another type.
    target.til_dep_fnm = Utils.findRequiredViewAsType(source, R.id.til_dep_fnm, "field 'til_dep_fnm'", TextInputLayout.class);
    target.til_dep_lnm = Utils.findRequiredViewAsType(source, R.id.til_dep_lnm, "field 'til_dep_lnm'", TextInputLayout.class);
    target.til_dep_dob = Utils.findRequiredViewAsType(source, R.id.til_dep_dob, "field 'til_dep_dob'", TextInputLayout.class);
    target.til_dep_reltn = Utils.findRequiredViewAsType(source, R.id.til_dep_reltn, "field 'til_dep_reltn'", TextInputLayout.class);
    // Looked up and cast in two steps because the uncast view is also stored in etDepFnmView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.et_dep_fnm, "field 'et_dep_fnm' and method 'onFocusChange'");
    target.et_dep_fnm = Utils.castView(view, R.id.et_dep_fnm, "field 'et_dep_fnm'", EditText.class);
    etDepFnmView = view;
    // Each anonymous listener captures the final target, so the view holds a reference to the
    // activity until unbind detaches it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_dep_lnm, "field 'et_dep_lnm' and method 'onFocusChange'");
    target.et_dep_lnm = Utils.castView(view, R.id.et_dep_lnm, "field 'et_dep_lnm'", EditText.class);
    etDepLnmView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // This field gets both a click and a focus listener, so target.onClick and
    // target.onFocusChange both see it and must tell views apart by v.
    view = Utils.findRequiredView(source, R.id.etRelation, "field 'etRelation', method 'onClick', and method 'onFocusChange'");
    target.etRelation = Utils.castView(view, R.id.etRelation, "field 'etRelation'", EditText.class);
    etRelationView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // The layout id etDepDob is bound to the field et_dep_dob; a rename must keep both the id and
    // the field in step.
    view = Utils.findRequiredView(source, R.id.etDepDob, "field 'et_dep_dob', method 'onClick', and method 'onFocusChange'");
    target.et_dep_dob = Utils.castView(view, R.id.etDepDob, "field 'et_dep_dob'", EditText.class);
    etDepDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // Mobile number and flag get no listeners, so they are assigned directly and not kept in a
    // view field.
    target.et_dep_mobno = Utils.findRequiredViewAsType(source, R.id.et_dep_mobno, "field 'et_dep_mobno'", EditText.class);
    target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.countryFlag, "field 'ivCountryFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.countryCode, "field 'tvCountryCode' and method 'onClick'");
    target.tvCountryCode = Utils.castView(view, R.id.countryCode, "field 'tvCountryCode'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDependentPic, "field 'ivDependentPic' and method 'onClick'");
    target.ivDependentPic = Utils.castView(view, R.id.ivDependentPic, "field 'ivDependentPic'", ImageView.class);
    ivDependentPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDepCalendr, "field 'ivDepCalendr' and method 'onClick'");
    target.ivDepCalendr = Utils.castView(view, R.id.ivDepCalendr, "field 'ivDepCalendr'", ImageView.class);
    ivDepCalendrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout id rvRequirements fills the field rvRequirementsList.
    target.rvRequirementsList = Utils.findRequiredViewAsType(source, R.id.rvRequirements, "field 'rvRequirementsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvSaveProfile, "field 'tvSaveProfile' and method 'onClick'");
    target.tvSaveProfile = Utils.castView(view, R.id.tvSaveProfile, "field 'tvSaveProfile'", TextView.class);
    tvSaveProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The gender group, its two buttons and the special-request views are bound without listeners;
    // the activity reads or sets them itself.
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rgGender, "field 'rgGender'", RadioGroup.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.radioM = Utils.findRequiredViewAsType(source, R.id.radioM, "field 'radioM'", RadioButton.class);
    target.radioF = Utils.findRequiredViewAsType(source, R.id.radioF, "field 'radioF'", RadioButton.class);
    target.etSpecialText = Utils.findRequiredViewAsType(source, R.id.etSpecialTxt, "field 'etSpecialText'", EditText.class);
    target.tvSpecial = Utils.findRequiredViewAsType(source, R.id.tvSpecial, "field 'tvSpecial'", TextView.class);
    target.tvReq = Utils.findRequiredViewAsType(source, R.id.tvReq, "field 'tvReq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_special_req, "field 'tv_add_special_req' and method 'onClick'");
    target.tv_add_special_req = Utils.castView(view, R.id.tv_add_special_req, "field 'tv_add_special_req'", TextView.class);
    tvAddSpecialReqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddDependent target = this.target;
    // A second unbind throws instead of running again on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so even if a later step throws, another unbind
    // still fails at the check above.
    this.target = null;

    // After this, activity code that touches these fields gets a NullPointerException.
    target.til_dep_fnm = null;
    target.til_dep_lnm = null;
    target.til_dep_dob = null;
    target.til_dep_reltn = null;
    target.et_dep_fnm = null;
    target.et_dep_lnm = null;
    target.etRelation = null;
    target.et_dep_dob = null;
    target.et_dep_mobno = null;
    target.ivCountryFlag = null;
    target.tvCountryCode = null;
    target.ivDependentPic = null;
    target.ivDepCalendr = null;
    target.rvRequirementsList = null;
    target.tvSaveProfile = null;
    target.rgGender = null;
    target.tvGender = null;
    target.radioM = null;
    target.radioF = null;
    target.etSpecialText = null;
    target.tvSpecial = null;
    target.tvReq = null;
    target.tv_add_special_req = null;

    // Detaching listeners removes the views' references to the activity held by the anonymous
    // classes; each stored view is then dropped.
    etDepFnmView.setOnFocusChangeListener(null);
    etDepFnmView = null;
    etDepLnmView.setOnFocusChangeListener(null);
    etDepLnmView = null;
    // etRelationView and etDepDobView carry two listeners each, so both the click and the focus
    // listener are cleared.
    etRelationView.setOnClickListener(null);
    etRelationView.setOnFocusChangeListener(null);
    etRelationView = null;
    etDepDobView.setOnClickListener(null);
    etDepDobView.setOnFocusChangeListener(null);
    etDepDobView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    ivDependentPicView.setOnClickListener(null);
    ivDependentPicView = null;
    ivDepCalendrView.setOnClickListener(null);
    ivDepCalendrView = null;
    tvSaveProfileView.setOnClickListener(null);
    tvSaveProfileView = null;
    tvAddSpecialReqView.setOnClickListener(null);
    tvAddSpecialReqView = null;
  }
}
