/*
 * Pins Localization's static lookups: condition-code descriptions and weekday names for the codes
 * tr, pt, cn and in, and the empty string it gives for any other language, code or day name.
 */
package com.sylano.indiaweather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalizationTest
{
	@Test
	public void describesConditionCodesInEachLanguage()
	{
		assertEquals("Güneşli", Localization.descriptionForCode(31, "tr"));
		// The language code is matched regardless of case, so PT works like pt, and CN like cn
		// further down.
		assertEquals("Sol", Localization.descriptionForCode(31, "PT"));
		assertEquals("太阳报", Localization.descriptionForCode(31, "cn"));
		assertEquals("सन", Localization.descriptionForCode(31, "in"));
		assertEquals("Trovoadas Dispersas", Localization.descriptionForCode(46, "pt"));
	}

	@Test
	public void descriptionIsEmptyForAnUnknownLanguageOrACodeOutOfRange()
	{
		// English has no table, so even a valid code gives an empty string rather than a fallback.
		assertEquals("", Localization.descriptionForCode(31, "en"));
		// 47 lies just past 46, the highest code checked above; 47, 3200 and -1 all give an empty
		// string rather than an exception.
		assertEquals("", Localization.descriptionForCode(47, "tr"));
		assertEquals("", Localization.descriptionForCode(3200, "in"));
		assertEquals("", Localization.descriptionForCode(-1, "cn"));
	}

	@Test
	public void namesWeekdaysInEachLanguage()
	{
		assertEquals("Pazartesi", Localization.TranslateDayOfWeek("Mon", "tr"));
		// Day abbreviations also match in any case ("sat"), but full names such as Friday give an
		// empty string.
		assertEquals("Sabado", Localization.TranslateDayOfWeek("sat", "pt"));
		assertEquals("星期天", Localization.TranslateDayOfWeek("Sun", "CN"));
		assertEquals("星期一", Localization.TranslateDayOfWeek("Mon", "cn"));
		assertEquals("星期二", Localization.TranslateDayOfWeek("Tue", "cn"));
		assertEquals("सोमवार", Localization.TranslateDayOfWeek("Mon", "in"));
		assertEquals("शुक्रवार", Localization.TranslateDayOfWeek("Fri", "in"));
		assertEquals("", Localization.TranslateDayOfWeek("Fri", "de"));
		assertEquals("", Localization.TranslateDayOfWeek("Friday", "tr"));
	}
}
