/*
 * Profile element with no listed values and no bounds: getValues gives a new empty list on every
 * call, so adding to it is lost.
 */
package jpl.eda.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile element whose values are not restricted.
 */
public class UnspecifiedProfileElement extends ProfileElement {
    /**
     * Create an unspecified element.
     */
    public UnspecifiedProfileElement(Profile profile, String name, String id, String desc, String type,
        String unit, List synonyms, boolean obligatory, int maxOccurrence, String comments) {
        super(profile, name, id, desc, type, unit, synonyms, obligatory, maxOccurrence, comments);
    }

    public List getValues() {
        return new ArrayList();
    }

    /**
     * With both bounds null, ProfileEngine gives this element's field no values, so only IS NULL
     * matches it.
     */
    public String getMinValue() {
        return null;
    }

    public String getMaxValue() {
        return null;
    }
}
