/*
 * Inherits everything from RedDaysAdapter: each gallery cell is a red_item showing the line's
 * "id", such as "1".
 */
package ba.dysko.BLinfo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each item's "id" value in the lines gallery, one line a cell.
 */
public class RedLinesAdapter extends RedDaysAdapter {

	public RedLinesAdapter(Activity parentActivity, ArrayList<HashMap<String, String>> items) {
		super(parentActivity, items);
	}
}
