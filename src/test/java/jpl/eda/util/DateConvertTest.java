/*
 * Checks DateConvert's ISO 8601 formatting and parsing. Formatting gives UTC with milliseconds and
 * a Z suffix, and parsing inverts it. Parsing also accepts a space-separated form without
 * milliseconds and a numeric offset.
 */
package jpl.eda.util;

import java.util.Date;

import junit.framework.TestCase;

public class DateConvertTest extends TestCase {
  public DateConvertTest(String name) {
    super(name);
  }

  public void testRoundTrip() throws Exception {
    Date date = new Date(1234567890123L);
    String text = DateConvert.isoFormat(date);
    assertEquals("2009-02-13T23:31:30.123Z", text);
    assertEquals(date, DateConvert.isoParse(text));
    // With no zone the text is read as UTC, and milliseconds default to zero, giving
    // 1234567890000.
    assertEquals(new Date(1234567890000L), DateConvert.isoParse("2009-02-13 23:31:30"));
    // +02:00 is two hours ahead of UTC, so 01:31:30 there is 23:31:30 UTC on the previous day, the
    // same instant as date.
    assertEquals(date, DateConvert.isoParse("2009-02-14T01:31:30.123+02:00"));
  }

  public void testRejectsNonsense() {
    try {
      DateConvert.isoParse("yesterday");
      fail("parsed nonsense");
    } catch (java.text.ParseException expected) {}
  }
}
