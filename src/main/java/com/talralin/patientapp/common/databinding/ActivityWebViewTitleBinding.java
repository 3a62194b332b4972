/*
 * Binds the web view page layout: bind looks up the title bar and the WebView, which comes from
 * com.tencent.smtt.sdk rather than android.webkit, and throws naming the first one missing.
 */
package com.talralin.patientapp.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talralin.patientapp.common.R;
import com.talralin.patientapp.common.ui.titlebar.TitleBar;
import com.tencent.smtt.sdk.WebView;

public final class ActivityWebViewTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself; bind passes rootView for both, since findChildViewById never
   * matches the root.
   */
  @NonNull
  public final LinearLayout llWebView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WebView webView;

  private ActivityWebViewTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llWebView, @NonNull TitleBar titleBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.llWebView = llWebView;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params; attachToParent true adds the root by hand and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewTitleBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the exception names whichever view was absent.
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout once for each of the two slots it fills.
      return new ActivityWebViewTitleBinding((LinearLayout) rootView, (LinearLayout) rootView, titleBar, webView);
    }
    // getResourceName yields the package:type/entry form of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
