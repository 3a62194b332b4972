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

public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final TextView tvLater;

  @NonNull
  public final TextView tvVersionCode;

  private DialogAppUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvInstall, @NonNull TextView tvLater, @NonNull TextView tvVersionCode) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvInstall = tvInstall;
    this.tvLater = tvLater;
    this.tvVersionCode = tvVersionCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_install;
      TextView tvInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvInstall == null) {
        break missingId;
      }

      id = R.id.tv_later;
      TextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tv_version_code;
      TextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) {
        break missingId;
      }

      return new DialogAppUpdateBinding((LinearLayout) rootView, tvContent, tvInstall, tvLater, tvVersionCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
