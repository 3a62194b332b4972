/*
 * Binds the activity_login layout. inflate builds the view tree unattached and passes it to bind,
 * which fetches eight required child views by id and keeps them, with the root, in final fields.
 * The container field is not looked up: it is the root itself cast to LinearLayout, so container
 * and getRoot return the same view. A missing child ends bind with a NullPointerException that
 * names its resource, and the root must be a LinearLayout or the cast throws.
 */
package com.talralin.patientapp.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralin.patientapp.user.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbAgree;

  /**
   * The same object as rootView; bind sets it from the cast root, not from R.id.container.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText etInputCode;

  @NonNull
  public final EditText etInputPhone;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvVersionCode;

  @NonNull
  public final TextView tvWxLogin;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull CheckBox cbAgree, @NonNull LinearLayout container, @NonNull EditText etInputCode,
      @NonNull EditText etInputPhone, @NonNull TextView tvAgree, @NonNull TextView tvSendCode,
      @NonNull TextView tvVersionCode, @NonNull TextView tvWxLogin) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbAgree = cbAgree;
    this.container = container;
    this.etInputCode = etInputCode;
    this.etInputPhone = etInputPhone;
    this.tvAgree = tvAgree;
    this.tvSendCode = tvSendCode;
    this.tvVersionCode = tvVersionCode;
    this.tvWxLogin = tvWxLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so addView below is the only place attaching happens;
    // passing parent still lets the root take its layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true flag with a null parent fails at addView. When the flag is true, the view is attached
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // Lookups run in a fixed order, and each sets id before its search, so a break reports the
    // first absent view.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbAgree;
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      // There is no lookup and no id update here. If rootView is not a LinearLayout, this cast
      // throws ClassCastException before the remaining views are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.etInputCode;
      EditText etInputCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputCode == null) {
        break missingId;
      }

      id = R.id.etInputPhone;
      EditText etInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (etInputPhone == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvSendCode;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tvVersionCode;
      TextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) {
        break missingId;
      }

      id = R.id.tvWxLogin;
      TextView tvWxLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvWxLogin == null) {
        break missingId;
      }

      // Reached only when every lookup passed, so all arguments are non-null.
      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, cbAgree, container,
          etInputCode, etInputPhone, tvAgree, tvSendCode, tvVersionCode, tvWxLogin);
    }
    // Only reached through a break, with id still holding the absent view; getResourceName turns
    // it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
