/*
 * Binds the dialog_agree_login layout, whose root is a LinearLayout, to typed fields for its three
 * TextViews. A caller either inflates the layout through an inflate overload or wraps a view that
 * is already inflated with bind. Both paths end in bind, which looks up each child by ID and
 * builds the binding only when all three views are found.
 */
package com.talralin.patientapp.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talralin.patientapp.user.R;

public final class DialogAgreeLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvOk;

  private DialogAgreeLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvNo, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvNo = tvNo;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent set to false and added afterwards, so parent must
    // not be null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_agree_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreeLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps the ID being looked up in id. A missing view breaks out of the
    // block, and the code after it reports that ID by its resource name in a NullPointerException.
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvNo;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The cast assumes the root is the layout's LinearLayout; a root of another type throws
      // ClassCastException.
      return new DialogAgreeLoginBinding((LinearLayout) rootView, tvContent, tvNo, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
