package com.jalnorel.icsesamplepaper;

import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Leaves AbsSpinner as on a device. Robolectric's own shadow tells the listener on every
 * setSelection, and the screens' listeners set the selection themselves, which it turns into
 * endless recursion.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinnerShadow extends ShadowAdapterView<SpinnerAdapter> {
}
