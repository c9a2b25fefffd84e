/*
 * Collects the place of a post. On open it takes the first last-known location from the enabled
 * providers and shows its coordinates, or a notice when none exists. The action-bar button then
 * packs those coordinates and the trimmed typed address into a Position and returns it with
 * RESULT_OK.
 */
package im.lepu.weizhifu.view.world;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Position;
import im.lepu.weizhifu.view.BaseActivity;

/**
 * Picks the place of a post: the device's last known coordinates (0/0 when there are none) and an
 * address the user types. "完成" returns them as "Position".
 */
public class CirclePositionActivity extends BaseActivity {

    /**
     * Stays null when no provider has a last fix or location access is refused, so every later
     * read checks for null.
     */
    Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_position);
        ((TextView) findViewById(R.id.actionTitle)).setText("所在位置");
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                // Providers are tried in the order getProviders lists them, and the first non-null
                // fix wins. The loop still visits the later providers but does not query them.
                if (location == null) {
                    location = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // No location permission: the position stays 0/0.
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.coordinates)).setText(location == null ? "无法获取当前位置"
                : String.format("经度 %.6f, 纬度 %.6f", location.getLongitude(), location.getLatitude()));
        final EditText address = (EditText) findViewById(R.id.address);
        TextView actionRight = (TextView) findViewById(R.id.actionRight);
        actionRight.setText("完成");
        actionRight.setVisibility(View.VISIBLE);
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Position position = new Position();
                // The coordinates come from the fix found in onCreate; the location is not
                // refreshed while the screen is open.
                position.setLongitude(location == null ? 0 : location.getLongitude());
                position.setLatitude(location == null ? 0 : location.getLatitude());
                position.setAddress(address.getText().toString().trim());
                setResult(RESULT_OK, new Intent().putExtra("Position", position));
                finish();
            }
        });
    }
}
