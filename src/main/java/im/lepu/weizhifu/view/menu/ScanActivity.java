/*
 * Fills the screen with a camera scanner view that runs only while the activity is resumed. The
 * first decoded code's text goes back to the caller under "Result" with RESULT_OK, and the
 * activity closes.
 */
package im.lepu.weizhifu.view.menu;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;

import im.lepu.weizhifu.view.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a code with the camera and returns its text as "Result" (RESULT_OK).
 */
public class ScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on each resume, before the camera starts, so a decode after the
        // screen comes back still reaches handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        setResult(RESULT_OK, new Intent().putExtra("Result", result.getText()));
        finish();
    }
}
