/*
 * Android InputFilter that rejects an edit when the resulting text is a whole number above
 * maxValue or fails to parse as an int.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxValueInputFilter implements InputFilter {

	public int maxValue;
	
	public MaxValueInputFilter(int maxValue){
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {

			// Rebuilds the text as it would read after the edit; with maxValue 59 and dest "6",
			// typing "3" gives "63", so "" drops the typed character, while typing "1" gives "61",
			// also dropped.
			StringBuilder input = new StringBuilder(dest);
			input.replace(dstart, dend, source.subSequence(start, end).toString());
			int value = Integer.parseInt(input.toString());

			return (value > maxValue) ? "" : null; 
		}

		catch (NumberFormatException nfe) {

		}     

		// Reached on NumberFormatException, including int overflow; when a deletion empties the
		// field the source is already empty, so returning "" still lets the deletion through.
		return "";
	}
}
