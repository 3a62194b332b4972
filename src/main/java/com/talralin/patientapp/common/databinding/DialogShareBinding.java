package com.talralin.patientapp.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talralin.patientapp.common.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llShareFriend;

  @NonNull
  public final LinearLayout llSharePyq;

  @NonNull
  public final TextView tvClose;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llShareFriend, @NonNull LinearLayout llSharePyq, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.llShareFriend = llShareFriend;
    this.llSharePyq = llSharePyq;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_share_friend;
      LinearLayout llShareFriend = ViewBindings.findChildViewById(rootView, id);
      if (llShareFriend == null) {
        break missingId;
      }

      id = R.id.ll_share_pyq;
      LinearLayout llSharePyq = ViewBindings.findChildViewById(rootView, id);
      if (llSharePyq == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      return new DialogShareBinding((LinearLayout) rootView, llShareFriend, llSharePyq, tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
