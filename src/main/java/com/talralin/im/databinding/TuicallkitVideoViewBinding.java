/*
 * Binds the video-view layout, whose RelativeLayout root holds a background image and a
 * TUIVideoView. Both inflate overloads end in bind, which looks those two up by ID before building
 * the binding. The root is exposed twice, through getRoot and through videoView, and both refer to
 * the same object.
 */
package com.talralin.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralin.im.R;
import com.talralin.im.call.tui.view.videolayout.TUIVideoView;

public final class TuicallkitVideoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgVideoBackground;

  @NonNull
  public final TUIVideoView txCloudView;

  @NonNull
  public final RelativeLayout videoView;

  private TuicallkitVideoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgVideoBackground, @NonNull TUIVideoView txCloudView,
      @NonNull RelativeLayout videoView) {
    this.rootView = rootView;
    this.imgVideoBackground = imgVideoBackground;
    this.txCloudView = txCloudView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TuicallkitVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TuicallkitVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tuicallkit_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TuicallkitVideoViewBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups can fail here, and whichever is missing first is left in id and reported
    // through its resource name.
    missingId: {
      id = R.id.img_video_background;
      ImageView imgVideoBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoBackground == null) {
        break missingId;
      }

      id = R.id.tx_cloud_view;
      TUIVideoView txCloudView = ViewBindings.findChildViewById(rootView, id);
      if (txCloudView == null) {
        break missingId;
      }

      // videoView is the root itself, taken by cast rather than searched for, so it can never
      // trigger the missing-view exception. The cast also requires the root to be a
      // RelativeLayout.
      RelativeLayout videoView = (RelativeLayout) rootView;

      return new TuicallkitVideoViewBinding((RelativeLayout) rootView, imgVideoBackground,
          txCloudView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
