/*
 * Extracts card data from magnetic stripe track text with regular expressions and keeps the
 * results in public fields that later calls overwrite. parseTrack1 matches the track 1 layout,
 * stores the card number and passes the name field to parse. parse clears the name fields and
 * picks parseSlashFormat when a '/' is present, else parseSpaceFormat. parseTrack2Simple stores
 * only the card number, while parseTrack2 and isTrack1 only report whether the input has the
 * expected shape.
 */
package app.device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses magnetic stripe track data and the card holder name field of track 1.
 */
public class TrackParser {

	/**
	 * parse resets the four name fields to empty; cardNumber changes only when parseTrack1 or
	 * parseTrack2Simple get past their number length check.
	 */
	public String suffix = "";
	public String lastName = "";
	public String title = "";
	public String firstName = "";
	public String cardNumber = "";

	/**
	 * Splits a track 1 name field; names containing '/' use the
	 * "LAST/FIRST" layout, all others the space separated layout.
	 */
	public final void parse(String sd) {
		// Null or empty input returns before the reset, so the previous name fields survive.
		if (sd == null || sd.length() == 0) {
			return;
		}
		suffix = lastName = title = firstName = "";
		char type = ' ';
		// A '/' anywhere selects the slash layout; without one, type stays ' ' and the space
		// layout runs.
		for (int i = 0; i < sd.length(); i++) {
			if (sd.charAt(i) == '/') {
				type = '/';
				break;
			}
		}
		switch (type) {
		case '/':
			// Index errors are only reported on stderr, and fields filled before the failure keep
			// their partial values.
			try {
				parseSlashFormat(sd);
			} catch (IndexOutOfBoundsException e) {
				System.err.println("warning: name parse get fail");
			}
			break;
		case ' ':
			try {
				parseSpaceFormat(sd);
			} catch (IndexOutOfBoundsException e) {
				System.err.println("warning: name parse get fail");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Splits at the first '/': the text before it gives the last name and an optional title, and
	 * the text after it gives an optional suffix and a first-name initial. For example, 'SMITH
	 * MR/JOHN A.JR' gives title 'MR', last name 'SMITH', suffix 'JR' and first name 'A'.
	 */
	public final void parseSlashFormat(String sd) throws IndexOutOfBoundsException {
		String n1 = "";
		String n2 = "";
		int i = 0;
		for (i = 0; i < sd.length(); i++) {
			if (sd.charAt(i) == '/') {
				i++;
				break;
			}
			n1 += sd.charAt(i);
		}
		for (; i < sd.length(); i++)
			n2 += sd.charAt(i);
		n1 = n1.trim();
		// a short last word before the '/' is taken as the title
		for (i = n1.length() - 1; i >= 0; i--) {
			if (n1.charAt(i) == ' ') {
				i++;
				break;
			}
		}
		// With no space, i ends at -1 and all of n1 is the last name. Otherwise a last word of at
		// most three characters becomes the title, so 'SMITH JONES' stays whole.
		if (i <= 0)
			i = n1.length();
		else {
			if (n1.length() - 1 - i <= 2) {
				for (int j = i; j < n1.length(); j++)
					title += n1.charAt(j);
			} else
				i = n1.length();
		}
		for (int j = 0; j < i; j++) {
			lastName += n1.charAt(j);
		}
		lastName = lastName.trim();
		// text after the last '.' is the suffix
		for (i = n2.length() - 1; i >= 0; i--) {
			if (n2.charAt(i) == '.') {
				break;
			}
		}
		// A '.' at index 0 is ignored like a missing one; otherwise the text after the last '.'
		// becomes the suffix and is cut from n2 along with the '.'.
		if (i > 0) {
			for (int j = i + 1; j < n2.length(); j++)
				suffix += n2.charAt(j);
			n2 = n2.substring(0, i);
		}
		for (i = n2.length() - 1; i >= 0; i--) {
			if (n2.charAt(i) == ' ') {
				break;
			}
		}
		// Only one character is kept, the first letter after n2's last space, so a single word
		// such as 'JOHN' leaves firstName empty.
		if (i > 0 && n2.length() - 1 - i > 0) {
			firstName += n2.charAt(i + 1);
			n2 = n2.substring(0, i);
		}
		n2.trim();
	}

	/**
	 * Reads the name from its end: an optional short title, then the last name, then a one-letter
	 * word as the first name. For example, 'JOHN A SMITH JR' gives title 'JR', last name 'SMITH'
	 * and first name 'A'.
	 */
	public final void parseSpaceFormat(String sd) throws IndexOutOfBoundsException {
		sd = sd.trim();
		int i = 0;
		for (i = sd.length() - 1; i >= 0; i--) {
			if (sd.charAt(i) == ' ') {
				i++;
				break;
			}
		}
		// Unlike the slash layout, only a last word of one or two characters counts as a title; i
		// then steps back onto the space so that n1 excludes it.
		if (i <= 0)
			i = sd.length();
		else {
			if (sd.length() - i <= 2) {
				for (int j = i; j < sd.length(); j++)
					title += sd.charAt(j);
				i--;
			} else
				i = sd.length();
		}
		String n1 = sd.substring(0, i);
		for (i = n1.length() - 1; i >= 0; i--) {
			if (n1.charAt(i) == ' ') {
				i++;
				break;
			}
		}
		// With no space, i is -1 and lastName stays empty, so a single word like 'SMITH' fills no
		// field at all.
		if (i > 0) {
			lastName = n1.substring(i).trim();
			n1 = n1.substring(0, i);
		}
		n1 = n1.trim();
		for (i = n1.length() - 1; i > 0; i--) {
			if (n1.charAt(i) == ' ') {
				i++;
				break;
			}
		}
		if (n1.length() - i == 1) {
			firstName += n1.charAt(i);
			n1 = n1.substring(0, i).trim();
		}
		n1.trim();
	}

	/**
	 * Input of 20 or more characters returns true once split. Without a second piece, that is
	 * without any '/' or '^', it returns false.
	 */
	public boolean isTrack1(byte[] raw) {
		if (raw == null)
			return false;
		String sourcestr = new String(raw);
		// The bytes are decoded with the platform default charset, and fewer than 20 characters
		// are rejected.
		if (sourcestr.length() < 20)
			return false;

		String sresult = new String("");
		Pattern pattern;
		String[] strs;
		String[] names;

		// The '^' inside the brackets is literal. Split drops trailing empty strings, so text
		// whose only separator is at its end yields one piece and returns false.
		pattern = Pattern.compile("[/^]+");
		strs = pattern.split(sourcestr);
		if (strs.length < 2)
			return false;

		String name = strs[1];
		pattern = Pattern.compile("[/$]+");
		names = pattern.split(name);

		for (String s : names) {
			sresult += s;
			sresult += " ";
		}

		return true;
	}

	public boolean parseTrack2(byte[] raw) {
		byte[] d;
		if (raw == null)
			return false;
		String sourcestr = new String(raw);
		if (sourcestr.length() < 20)
			return false;

		// find can match in the middle of the text. The first pattern allows a leading ';' and
		// needs a closing '?', and the fallback needs neither. The groups are the number, a
		// four-character expiry, eight characters and the rest.
		Pattern pattern = Pattern
				.compile(";?([0-9\\*]{1,19})=([0-9\\*]{4})(.{8})(.*)\\?");

		Pattern pattern2 = Pattern
				.compile("([0-9\\*]{1,19})=([0-9\\*]{4})(.{8})(.*)");

		Matcher matcher = pattern.matcher(sourcestr);
		Matcher matcher2 = pattern2.matcher(sourcestr);

		if (matcher.find()) {

		} else if (matcher2.find()) {
			matcher = matcher2;
		} else {
			return false;
		}

		String[] sources = new String[matcher.groupCount()];
		for (int i = 1; i <= matcher.groupCount(); i++) {
			sources[i - 1] = matcher.group(i);
		}
		// The pattern already caps the number at 19 characters, so in effect this check rejects
		// numbers under 12.
		if (sources[0].length() < 12 || sources[0].length() > 19)
			return false;

		int i;
		String sd_cardnumber;
		String sd_expire_date;
		String head;
		String tail;
		String sd_track;
		int sd_digitcount;
		int headcount;
		int tailcount;

		sd_cardnumber = sources[0];
		sd_expire_date = sources[1];
		// head drops the first six digits, so it keeps at least six characters and taking its last
		// four stays in range.
		head = sd_cardnumber.substring(6, sd_cardnumber.length());
		tail = sources[3];
		tailcount = tail.length();
		headcount = head.length();

		// mask all but the last four digits
		if (tailcount > 0 && headcount > 12) {
			sd_track = head + tail;
			sd_digitcount = headcount + tailcount;
			d = new byte[sd_digitcount];
			for (i = 0; i < sd_digitcount - 4; i++) {
				d[i] = '*';
			}
			String r1 = new String(d);
			String r2 = sd_track.substring(sd_digitcount - 4, sd_digitcount);
			String r = r1 + r2;

		} else {
			d = new byte[head.length()];
			for (i = 0; i < head.length() - 4; i++) {
				d[i] = '*';
			}
			String r1 = new String(d);
			String r2 = head.substring(head.length() - 4, head.length());
			String str_ret2 = r1 + r2;
		}

		return true;
	}

	/**
	 * Returns false for null input, no match, a wrong leading format character or a number under
	 * 12 characters; otherwise it stores cardNumber and splits the name field.
	 */
	public boolean parseTrack1(byte[] raw) {
		if (raw == null)
			return false;
		String sourcestr = new String(raw);

		Pattern pattern = Pattern
				.compile("%?[B\\*]([0-9\\*]{1,19})\\^(.{2,26})\\^([0-9\\*]{4})(.{3})(.*)\\?");
		Pattern pattern2 = Pattern
				.compile("[B\\*]([0-9\\*]{1,19})\\^(.{2,26})\\^([0-9\\*]{4})(.{3})(.*)");
		Matcher matcher = pattern.matcher(sourcestr);
		Matcher matcher2 = pattern2.matcher(sourcestr);

		if (matcher.find()) {
			// The format code must sit right after the '%', or first when there is no '%'.
			int f = sourcestr.charAt(0) == '%' ? 1 : 0;
			if (sourcestr.charAt(f) != '*' && sourcestr.charAt(f) != 'B')
				return false;
		} else if (matcher2.find()) {
			// Without a closing '?', the format character must be at index 0, so a leading '%'
			// fails here.
			if (sourcestr.charAt(0) != '*' && sourcestr.charAt(0) != 'B')
				return false;
			matcher = matcher2;
		} else {
			return false;
		}

		String[] sources = new String[matcher.groupCount()];
		for (int i = 1; i <= matcher.groupCount(); i++) {
			sources[i - 1] = matcher.group(i);
		}
		if (sources[0].length() < 12 || sources[0].length() > 19)
			return false;

		// A failed name split only prints a warning, so the method still returns true.
		cardNumber = sources[0];
		parse(sources[1]);
		String sd_expire_date;
		String sd_service_code;
		String sd_discretionary;

		sd_expire_date = sources[2];
		sd_service_code = sources[3];
		String sd_tmp = cardNumber.substring(0, 6);
		int digitcount = cardNumber.length();
		sd_tmp = cardNumber.substring(digitcount - 4, digitcount);
		sd_discretionary = sources[4];
		return true;
	}

	public boolean parseTrack2Simple(byte[] raw) {
		if (raw == null)
			return false;
		String sourcestr = new String(raw);
		if (sourcestr.length() < 20)
			return false;

		// Same as parseTrack2, except that the group after the expiry has three characters instead
		// of eight.
		Pattern pattern = Pattern
				.compile(";?([0-9\\*]{1,19})=([0-9\\*]{4})(.{3})(.*)\\?");

		Pattern pattern2 = Pattern
				.compile("([0-9\\*]{1,19})=([0-9\\*]{4})(.{3})(.*)");

		Matcher matcher = pattern.matcher(sourcestr);
		Matcher matcher2 = pattern2.matcher(sourcestr);

		if (matcher.find()) {

		} else if (matcher2.find()) {
			matcher = matcher2;
		} else {
			return false;
		}

		String[] sources = new String[matcher.groupCount()];
		for (int i = 1; i <= matcher.groupCount(); i++) {
			sources[i - 1] = matcher.group(i);
		}
		if (sources[0].length() < 12 || sources[0].length() > 19)
			return false;

		int digitcount;

		String sd_cardnumber;
		String sd_expire_date;
		String sd_service_code;
		String sd_discretionary;

		sd_cardnumber = sources[0];
		// cardNumber is replaced only after the length check passes; failed input keeps the old
		// value.
		cardNumber = sd_cardnumber;
		String sd_tmp = sd_cardnumber.substring(0, 6);
		digitcount = sd_cardnumber.length();
		sd_tmp = sd_cardnumber.substring(digitcount - 4, digitcount);

		sd_expire_date = sources[1];
		sd_service_code = sources[2];
		sd_discretionary = sources[3];

		return true;
	}

}
