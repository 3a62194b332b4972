/*
 * Binds the activity_ring_yx_data layout, whose fourteen required children are eight TextViews,
 * four Buttons and two LinearLayouts. inflate builds the tree unattached and calls bind. bind
 * fetches each child by id under the root in a fixed order, and only then calls the private
 * constructor. The first child not found stops bind with a NullPointerException naming its
 * resource, so a built binding never has a null field. The root has to be a LinearLayout, because
 * bind casts it.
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

public final class ActivityRingYxDataBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot and cast from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OOValueTextYx;

  @NonNull
  public final TextView batteryLevelText;

  @NonNull
  public final Button bloodOxygenDetectButtonYx;

  @NonNull
  public final Button bloodPressureDetectButtonYx;

  @NonNull
  public final TextView bloodPressureTextYx;

  @NonNull
  public final TextView currentDeviceText;

  /**
   * Two LinearLayout children are bound: this one and deviceInfoLayout. Each is cast from the
   * generic lookup result, so a view of another type under its id throws ClassCastException during
   * bind.
   */
  @NonNull
  public final LinearLayout deviceContainerYx;

  @NonNull
  public final LinearLayout deviceInfoLayout;

  @NonNull
  public final TextView firmwareVersionText;

  @NonNull
  public final TextView hardwareVersionText;

  @NonNull
  public final Button heartRateDetectButtonYx;

  @NonNull
  public final TextView heartRateTextYx;

  @NonNull
  public final TextView sportStepTextYx;

  @NonNull
  public final Button unbindDeviceButton;

  /**
   * Private, so every instance passes through bind's checks; it only stores the fourteen views and
   * the root.
   */
  private ActivityRingYxDataBinding(@NonNull LinearLayout rootView, @NonNull TextView OOValueTextYx,
      @NonNull TextView batteryLevelText, @NonNull Button bloodOxygenDetectButtonYx,
      @NonNull Button bloodPressureDetectButtonYx, @NonNull TextView bloodPressureTextYx,
      @NonNull TextView currentDeviceText, @NonNull LinearLayout deviceContainerYx,
      @NonNull LinearLayout deviceInfoLayout, @NonNull TextView firmwareVersionText,
      @NonNull TextView hardwareVersionText, @NonNull Button heartRateDetectButtonYx,
      @NonNull TextView heartRateTextYx, @NonNull TextView sportStepTextYx,
      @NonNull Button unbindDeviceButton) {
    this.rootView = rootView;
    this.OOValueTextYx = OOValueTextYx;
    this.batteryLevelText = batteryLevelText;
    this.bloodOxygenDetectButtonYx = bloodOxygenDetectButtonYx;
    this.bloodPressureDetectButtonYx = bloodPressureDetectButtonYx;
    this.bloodPressureTextYx = bloodPressureTextYx;
    this.currentDeviceText = currentDeviceText;
    this.deviceContainerYx = deviceContainerYx;
    this.deviceInfoLayout = deviceInfoLayout;
    this.firmwareVersionText = firmwareVersionText;
    this.hardwareVersionText = hardwareVersionText;
    this.heartRateDetectButtonYx = heartRateDetectButtonYx;
    this.heartRateTextYx = heartRateTextYx;
    this.sportStepTextYx = sportStepTextYx;
    this.unbindDeviceButton = unbindDeviceButton;
  }

  /**
   * Returns the concrete LinearLayout type, narrowing the View declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRingYxDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRingYxDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the parent only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_ring_yx_data, parent, false);
    // With true, parent must be non-null because addView is called on it. The view is attached
    // before bind runs, so a bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRingYxDataBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // Labeled block: every lookup writes its id into id first, so breaking out leaves id on the
    // first absent child in the order below.
    missingId: {
      // The lookup order decides which child is reported when several are missing; a missing
      // OOValueTextYx is reported ahead of all others.
      id = R.id.OOValueTextYx;
      TextView OOValueTextYx = ViewBindings.findChildViewById(rootView, id);
      if (OOValueTextYx == null) {
        break missingId;
      }

      id = R.id.batteryLevelText;
      TextView batteryLevelText = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelText == null) {
        break missingId;
      }

      id = R.id.bloodOxygenDetectButtonYx;
      Button bloodOxygenDetectButtonYx = ViewBindings.findChildViewById(rootView, id);
      if (bloodOxygenDetectButtonYx == null) {
        break missingId;
      }

      id = R.id.bloodPressureDetectButtonYx;
      Button bloodPressureDetectButtonYx = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureDetectButtonYx == null) {
        break missingId;
      }

      id = R.id.bloodPressureTextYx;
      TextView bloodPressureTextYx = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureTextYx == null) {
        break missingId;
      }

      id = R.id.currentDeviceText;
      TextView currentDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (currentDeviceText == null) {
        break missingId;
      }

      id = R.id.deviceContainerYx;
      LinearLayout deviceContainerYx = ViewBindings.findChildViewById(rootView, id);
      if (deviceContainerYx == null) {
        break missingId;
      }

      // The second LinearLayout lookup; as with deviceContainerYx, a wrong view type here fails at
      // the cast rather than at the null check.
      id = R.id.deviceInfoLayout;
      LinearLayout deviceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.firmwareVersionText;
      TextView firmwareVersionText = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionText == null) {
        break missingId;
      }

      id = R.id.hardwareVersionText;
      TextView hardwareVersionText = ViewBindings.findChildViewById(rootView, id);
      if (hardwareVersionText == null) {
        break missingId;
      }

      id = R.id.heartRateDetectButtonYx;
      Button heartRateDetectButtonYx = ViewBindings.findChildViewById(rootView, id);
      if (heartRateDetectButtonYx == null) {
        break missingId;
      }

      id = R.id.heartRateTextYx;
      TextView heartRateTextYx = ViewBindings.findChildViewById(rootView, id);
      if (heartRateTextYx == null) {
        break missingId;
      }

      id = R.id.sportStepTextYx;
      TextView sportStepTextYx = ViewBindings.findChildViewById(rootView, id);
      if (sportStepTextYx == null) {
        break missingId;
      }

      // This is the last lookup. If only this view is absent, the thirteen views found before it
      // are dropped and the exception names unbindDeviceButton.
      id = R.id.unbindDeviceButton;
      Button unbindDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (unbindDeviceButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root cast to LinearLayout throws if
      // the layout has another root type.
      return new ActivityRingYxDataBinding((LinearLayout) rootView, OOValueTextYx, batteryLevelText,
          bloodOxygenDetectButtonYx, bloodPressureDetectButtonYx, bloodPressureTextYx,
          currentDeviceText, deviceContainerYx, deviceInfoLayout, firmwareVersionText,
          hardwareVersionText, heartRateDetectButtonYx, heartRateTextYx, sportStepTextYx,
          unbindDeviceButton);
    }
    // Only reached through a break; getResourceName turns the stored numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed bind ends here, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
