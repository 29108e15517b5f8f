/*
 * readFile loads a whole file into a String in one read. calcArival turns both times into minutes
 * through toMinutes, adds them and wraps at midnight before formatting.
 */
package ba.dysko.BLinfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the saved JSON files and computes arrival times for the timetable.
 */
public class Utils {

	// Vraca cijeli sadrzaj fajla kao tekst
	public String readFile(String path) throws IOException {
		File file = new File(path);
		DataInputStream stream = new DataInputStream(new FileInputStream(file));
		try {
			// The buffer is sized once from the file length, and readFully needs exactly that many
			// bytes; an empty file gives an empty string.
			byte[] data = new byte[(int) file.length()];
			stream.readFully(data);
			return new String(data, "UTF-8");
		} finally {
			stream.close();
		}
	}

	/**
	 * Arrival time as "HH:mm" on the 24-hour clock: startTime ("HH:mm") plus offset, which is
	 * either "HH:mm" ("00:00" for the first stop) or a whole number of minutes.
	 */
	public String calcArival(String startTime, String offset) {
		// Example: "23:55" and "10" give 1435 + 10 = 1445, and 1445 % 1440 = 5 gives "00:05".
		int minutes = toMinutes(startTime) + toMinutes(offset);
		minutes = minutes % (24 * 60);
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	private int toMinutes(String time) {
		String[] _time = time.split(":");
		// No colon means plain minutes ("5" → 5); otherwise the parts are hours and minutes
		// ("06:58" → 418). Non-numeric parts throw NumberFormatException.
		if (_time.length == 1)
			return Integer.parseInt(_time[0]);
		return Integer.parseInt(_time[0]) * 60 + Integer.parseInt(_time[1]);
	}
}
