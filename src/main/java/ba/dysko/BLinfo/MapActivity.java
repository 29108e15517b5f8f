/*
 * Shows the map layout and does nothing more: it holds no state and handles no input, and BLinfo's
 * Mapa tab hosts it.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Mapa: the map screen. No map service is built in; the layout shows a placeholder image of the
 * map.
 */
public class MapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
	}
}
