/*
 * Builds an eight-character key from the current clock fields and two random characters, each
 * field mapped to one character.
 */
package com.lorlevio.libs.utils;

import java.util.Calendar;
import java.util.Random;

public class UniqueKeyGenerator {

	public static String getUniqueKey() {
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		// Keeps two digits of the year for the lookup.
		year = year - 2000;
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);
		StringBuilder key = new StringBuilder();
		// Month from Calendar counts from 0, and seconds and minutes reach 59; for example,
		// seconds 59 go to getCharValue(59), then to getCharValue(33), then to table entry 7.
		key.append(getCharValue(seconds));
		key.append(getCharValue(year));
		key.append(getCharValue(hours));
		key.append(getCharValue(day));
		key.append(getRandomCharacter());
		key.append(getCharValue(month));
		key.append(getCharValue(minutes));
		key.append(getRandomCharacter());
		return key.toString();
	}

	private static String getRandomCharacter() {
		Random randomGenerator = new Random();
		// Values 0 to 9 become digits, and 10 to 35 become table characters; for example, 27 maps
		// to entry 1.
		int randvalue = randomGenerator.nextInt(36);
		if (randvalue < 10) {
			return String.valueOf(randvalue);
		} else {
			return String.valueOf(getCharValue(randvalue));
		}
	}

	private static char getCharValue(int value) {
		String key = "UNFHDVOGLPWCZMQKAXRJBYSEIT";
		char[] keyArray = key.toCharArray();
		// 26 goes to the last branch and maps to entry 0.
		if (value < 26) {
			return keyArray[value];
		} else if (value > 26 && value < 51) {
			return keyArray[value - 26];
		} else {
			return getCharValue(value - 26);
		}
	}

}
