/*
 * Binds the activity_ring_data layout, which has eight required children: four TextViews, three
 * Buttons and one nested LinearLayout. inflate creates the tree without attaching it and defers to
 * bind. bind finds each child by id under the root and, once all eight are found, builds the
 * holder with the root. Any absent child makes bind throw a NullPointerException naming its
 * resource, so every public field of a built binding is set.
 */
package com.talralin.patientapp.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralin.patientapp.user.R;

public final class ActivityRingDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OOValueText;

  @NonNull
  public final Button bloodOxygenDetectButton;

  @NonNull
  public final Button bloodPressureDetectButton;

  @NonNull
  public final TextView bloodPressureText;

  /**
   * Typed as LinearLayout, while findChildViewById is generic; its result is cast on assignment,
   * so a view of another type under this id throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout deviceContainer;

  @NonNull
  public final Button heartRateDetectButton;

  @NonNull
  public final TextView heartRateText;

  @NonNull
  public final TextView sportStepText;

  /**
   * Private, so instances come only from bind after every view has been checked.
   */
  private ActivityRingDataBinding(@NonNull LinearLayout rootView, @NonNull TextView OOValueText,
      @NonNull Button bloodOxygenDetectButton, @NonNull Button bloodPressureDetectButton,
      @NonNull TextView bloodPressureText, @NonNull LinearLayout deviceContainer,
      @NonNull Button heartRateDetectButton, @NonNull TextView heartRateText,
      @NonNull TextView sportStepText) {
    this.rootView = rootView;
    this.OOValueText = OOValueText;
    this.bloodOxygenDetectButton = bloodOxygenDetectButton;
    this.bloodPressureDetectButton = bloodPressureDetectButton;
    this.bloodPressureText = bloodPressureText;
    this.deviceContainer = deviceContainer;
    this.heartRateDetectButton = heartRateDetectButton;
    this.heartRateText = heartRateText;
    this.sportStepText = sportStepText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRingDataBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view; the parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_ring_data, parent, false);
    // Attaching needs a non-null parent, because addView is called on it; the view is attached
    // before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRingDataBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // Labeled block: each lookup stores its id in id before searching, so a break leaves the id of
    // the first view missing in this order.
    missingId: {
      id = R.id.OOValueText;
      TextView OOValueText = ViewBindings.findChildViewById(rootView, id);
      if (OOValueText == null) {
        break missingId;
      }

      // Because of the order, a missing OOValueText is reported ahead of this button, even when
      // both are absent.
      id = R.id.bloodOxygenDetectButton;
      Button bloodOxygenDetectButton = ViewBindings.findChildViewById(rootView, id);
      if (bloodOxygenDetectButton == null) {
        break missingId;
      }

      id = R.id.bloodPressureDetectButton;
      Button bloodPressureDetectButton = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureDetectButton == null) {
        break missingId;
      }

      id = R.id.bloodPressureText;
      TextView bloodPressureText = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureText == null) {
        break missingId;
      }

      id = R.id.deviceContainer;
      LinearLayout deviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceContainer == null) {
        break missingId;
      }

      id = R.id.heartRateDetectButton;
      Button heartRateDetectButton = ViewBindings.findChildViewById(rootView, id);
      if (heartRateDetectButton == null) {
        break missingId;
      }

      id = R.id.heartRateText;
      TextView heartRateText = ViewBindings.findChildViewById(rootView, id);
      if (heartRateText == null) {
        break missingId;
      }

      id = R.id.sportStepText;
      TextView sportStepText = ViewBindings.findChildViewById(rootView, id);
      if (sportStepText == null) {
        break missingId;
      }

      // Reached once all eight lookups succeed; the root is cast to LinearLayout, which throws if
      // the layout root has another type.
      return new ActivityRingDataBinding((LinearLayout) rootView, OOValueText,
          bloodOxygenDetectButton, bloodPressureDetectButton, bloodPressureText, deviceContainer,
          heartRateDetectButton, heartRateText, sportStepText);
    }
    // Reached only through a break; the numeric id left in id becomes a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
