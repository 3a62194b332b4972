/*
 * Binds the answer screen's layout to typed fields for thirteen of its views. inflate builds the
 * layout and hands its root to bind, which looks up each required child by id in a fixed order and
 * builds the binding only when all thirteen are found; the first missing one ends the search with
 * an exception naming its resource. Once built, the fields are final and never change.
 */
package com.talralin.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talralin.im.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot.
 */
public final class ActivityAnswerBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAccept;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivHangup;

  @NonNull
  public final ImageView ivReject;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final LinearLayout llCamera;

  @NonNull
  public final LinearLayout llSpeaker;

  @NonNull
  public final LinearLayout llSwitchCamera;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlLayoutFloatIcon;

  @NonNull
  public final TextView tvNetStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way to build one and every field is known to be non-null.
   */
  private ActivityAnswerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAccept, @NonNull ImageView ivCamera, @NonNull ImageView ivHangup, @NonNull ImageView ivReject, @NonNull ImageView ivSpeaker, @NonNull ImageView ivSwitchCamera, @NonNull LinearLayout llCamera, @NonNull LinearLayout llSpeaker, @NonNull LinearLayout llSwitchCamera, @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout rlLayoutFloatIcon, @NonNull TextView tvNetStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAccept = ivAccept;
    this.ivCamera = ivCamera;
    this.ivHangup = ivHangup;
    this.ivReject = ivReject;
    this.ivSpeaker = ivSpeaker;
    this.ivSwitchCamera = ivSwitchCamera;
    this.llCamera = llCamera;
    this.llSpeaker = llSpeaker;
    this.llSwitchCamera = llSwitchCamera;
    this.rlContainer = rlContainer;
    this.rlLayoutFloatIcon = rlLayoutFloatIcon;
    this.tvNetStatus = tvNetStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached layout: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater create layout params from it;
    // the root is then added by hand, and attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so when a lookup fails the message can still name the view
    // that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; reaching the return
    // means every view was found.
    missingId: {
      id = R.id.ivAccept;
      // findChildViewById searches the views beneath rootView, not rootView itself.
      ImageView ivAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivAccept == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivHangup;
      ImageView ivHangup = ViewBindings.findChildViewById(rootView, id);
      if (ivHangup == null) {
        break missingId;
      }

      id = R.id.ivReject;
      ImageView ivReject = ViewBindings.findChildViewById(rootView, id);
      if (ivReject == null) {
        break missingId;
      }

      id = R.id.ivSpeaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.ivSwitchCamera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.llCamera;
      LinearLayout llCamera = ViewBindings.findChildViewById(rootView, id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.llSpeaker;
      LinearLayout llSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (llSpeaker == null) {
        break missingId;
      }

      id = R.id.llSwitchCamera;
      LinearLayout llSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchCamera == null) {
        break missingId;
      }

      // Resource ids in snake_case, such as rl_container, map to camelCase fields like
      // rlContainer.
      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_layout_float_icon;
      RelativeLayout rlLayoutFloatIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlLayoutFloatIcon == null) {
        break missingId;
      }

      id = R.id.tvNetStatus;
      TextView tvNetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNetStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so binding a root of another view type throws
      // ClassCastException.
      return new ActivityAnswerBinding((RelativeLayout) rootView, ivAccept, ivCamera, ivHangup, ivReject, ivSpeaker, ivSwitchCamera, llCamera, llSpeaker, llSwitchCamera, rlContainer, rlLayoutFloatIcon, tvNetStatus, tvTime);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
