package com.dt.abm.ui.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner the console tool opens (IntentIntegrator.setCaptureActivity): the zxing capture
 * screen, declared as the app's own activity so it follows the app's orientation and theme.
 */
public class ScanActivity extends CaptureActivity {
}
