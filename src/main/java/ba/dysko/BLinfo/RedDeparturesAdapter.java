/*
 * Inherits everything from RedDaysAdapter: each grid cell is a red_item showing the departure's
 * "id", variant letter included, such as "06:30a".
 */
package ba.dysko.BLinfo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each item's "id" value in the departures grid, one departure a cell; the grid's click reads it back from lineID.
 */
public class RedDeparturesAdapter extends RedDaysAdapter {

	public RedDeparturesAdapter(Activity parentActivity, ArrayList<HashMap<String, String>> items) {
		super(parentActivity, items);
	}
}
