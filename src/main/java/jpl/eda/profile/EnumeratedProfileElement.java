package jpl.eda.profile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A profile element that takes one of a list of values.
 */
public class EnumeratedProfileElement extends ProfileElement {
    /** The values, as Strings. */
    private List values = new ArrayList();

    /**
     * Create an enumerated element.  Values may be numbers or Strings; they are kept
     * as Strings.
     *
     * @param values The values.
     */
    public EnumeratedProfileElement(Profile profile, String name, String id, String desc, String type, String unit,
        List synonyms, boolean obligatory, int maxOccurrence, String comments, List values) {
        super(profile, name, id, desc, type, unit, synonyms, obligatory, maxOccurrence, comments);
        if (values != null)
            for (Iterator i = values.iterator(); i.hasNext();)
                this.values.add(String.valueOf(i.next()));
    }

    public List getValues() {
        return values;
    }

    public String getMinValue() {
        return null;
    }

    public String getMaxValue() {
        return null;
    }
}
