/*
 * Binds the single-view render layout. inflate creates the tree from its layout resource and
 * passes it to bind, which looks up a guideline and two relative layouts by ID and wraps them with
 * the RelativeLayout root. A binding is constructed only when all three lookups succeed, so its
 * public fields are never null.
 */
package com.talralin.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralin.im.R;

public final class TuicallkitRenderViewSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Guideline glHorizontalTop;

  @NonNull
  public final RelativeLayout rlRenderInvitee;

  @NonNull
  public final RelativeLayout rlRenderInviter;

  private TuicallkitRenderViewSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull Guideline glHorizontalTop, @NonNull RelativeLayout rlRenderInvitee,
      @NonNull RelativeLayout rlRenderInviter) {
    this.rootView = rootView;
    this.glHorizontalTop = glHorizontalTop;
    this.rlRenderInvitee = rlRenderInvitee;
    this.rlRenderInviter = rlRenderInviter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TuicallkitRenderViewSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TuicallkitRenderViewSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, because the parent only shapes the layout params. Asking
    // to attach with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.tuicallkit_render_view_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TuicallkitRenderViewSingleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds the three lookups, and the first null breaks out with id still
    // holding that view's ID, which getResourceName turns into the exception text. For example, a
    // missing rl_render_invitee skips the rl_render_inviter lookup and is the one reported.
    missingId: {
      id = R.id.gl_horizontal_top;
      Guideline glHorizontalTop = ViewBindings.findChildViewById(rootView, id);
      if (glHorizontalTop == null) {
        break missingId;
      }

      id = R.id.rl_render_invitee;
      RelativeLayout rlRenderInvitee = ViewBindings.findChildViewById(rootView, id);
      if (rlRenderInvitee == null) {
        break missingId;
      }

      id = R.id.rl_render_inviter;
      RelativeLayout rlRenderInviter = ViewBindings.findChildViewById(rootView, id);
      if (rlRenderInviter == null) {
        break missingId;
      }

      // rootView itself must be a RelativeLayout for this cast to succeed.
      return new TuicallkitRenderViewSingleBinding((RelativeLayout) rootView, glHorizontalTop,
          rlRenderInvitee, rlRenderInviter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
