package jpl.eda.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile element that takes values in a range.
 */
public class RangedProfileElement extends ProfileElement {
    private double min;
    private double max;

    /**
     * Create a ranged element.
     *
     * @param min Lower bound.
     * @param max Upper bound.
     */
    public RangedProfileElement(Profile profile, String name, String id, String desc, String type, String unit,
        List synonyms, boolean obligatory, int maxOccurrence, String comments, double min, double max) {
        super(profile, name, id, desc, type, unit, synonyms, obligatory, maxOccurrence, comments);
        this.min = min;
        this.max = max;
    }

    public List getValues() {
        return new ArrayList();
    }

    public String getMinValue() {
        return String.valueOf(min);
    }

    public String getMaxValue() {
        return String.valueOf(max);
    }
}
