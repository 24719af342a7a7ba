package jpl.eda.gui;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that accepts only nonnegative integers. Its document rejects
 * any edit that would not leave a nonnegative integer in the field.
 * 
 */
class NonnegativeIntegerField extends JTextField {
  /**
   * Our number format.
   */
  private NumberFormat integerFormatter = NumberFormat.getInstance();

  /** Creates a NonnegativeIntegerField with an initial value of 0. */
  public NonnegativeIntegerField() {
    this(0, 6);
  }

  /**
   * Creates a NonnegativeIntegerField with the given initial value and a
   * width of 6.
   */
  public NonnegativeIntegerField(final int initialValue) {
    this(initialValue, 6);
  }

  /**
   * Creates a NonnegativeIntegerField with the given initial value and width.
   */
  public NonnegativeIntegerField(final int initialValue, final int numColumns) {
    super(numColumns);
    integerFormatter.setParseIntegerOnly(true);
    // Without grouping, 12345 formats as "12345". The document's parse would reject "12,345", so
    // setValue would leave the field empty.
    integerFormatter.setGroupingUsed(false); // Avoid commas
    setValue(initialValue);
  }

  //--------------------------------------------
  // Value access
  //--------------------------------------------

  public int getValue() {
    // Text that does not parse, such as an empty field after deleting everything, yields 0.
    int rc = 0;

    try {
      rc = integerFormatter.parse(getText()).intValue();
    }
    catch (ParseException cantHappen) {}

    return rc;
  }

  public void setValue(final int value) {
    // This check comes before setText, so a negative value never reaches the document.
    if (value < 0) {
      throw new IllegalArgumentException("Nonnegative integers only");
    } 

    setText(integerFormatter.format(value));
  }

  //----------------------------------
  // Overrides JTextField's
  //----------------------------------

  protected Document createDefaultModel() {
    // JTextField calls this from its constructor, so the filtering document is in place before
    // setValue runs.
    return new NonnegativeIntegerDocument(this);
  }

  //-------------------------
  // Inner Classes
  //-------------------------

  /**
   * A document used by a NonnegativeIntegerField. Limits the contents of the
   * field to nonnegative integers.
   */
  private static class NonnegativeIntegerDocument extends PlainDocument {
    private NonnegativeIntegerDocument(
        final NonnegativeIntegerField owner) {}

    //------------------------------
    // Overrides PlainDocument's
    //------------------------------

    public void insertString(final int offset, final String str,
        final AttributeSet attrs) throws BadLocationException {
      if (str == null) {
        return;
      } 

      // Each edit is checked against the whole resulting text, not just the inserted piece.
      final String before = getText(0, getLength());

      // Verify offset is legal.
      if (offset > before.length() || offset < 0) {
        throw new BadLocationException("can't insert at " +
            offset + ", max=" + before.length(), offset);
      } 

      // Partition the initial string into the left and right pieces,
      // then insert the inserted string in between.
      String after;
      if (offset == 0) {
        after = str + before;
      } 
      else if (offset == before.length()) {
        after = before + str;
      } 
      else {
        // For example, "12" with "5" inserted at offset 1 gives "152".
        after = before.substring(0, offset) + str + before.substring(offset);
      } 

      // Verify the final string is legal.
      if (after.equals("-")) {
        // A lone minus sign is dropped without inserting anything.
        return;
      } 

      try {
        // parseInt rejects any non-digit and any value above Integer.MAX_VALUE, so such edits are
        // silently dropped. Removals are never checked here.
        final int v = Integer.parseInt(after.replace(',', '\0'));
        if (v >= 0) {
          super.insertString(offset, str, attrs);
        } 
      }
      catch (NumberFormatException ex) {}
    } // end-insertString()
  } // end-private static class NonnegativeIntegerDocument
} // end-class NonnegativeIntegerField
