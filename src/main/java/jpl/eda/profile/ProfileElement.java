package jpl.eda.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A data element of a profile: its name, id, description, type, unit, synonyms,
 * obligation, maximum occurrence and comments.  Subclasses say which values it
 * takes: an enumeration, a range or anything.
 */
public abstract class ProfileElement implements Serializable {
    protected Profile profile;
    protected String name;
    protected String id;
    protected String desc;
    protected String type;
    protected String unit;
    protected List synonyms;
    protected boolean obligatory;
    protected int maxOccurrence;
    protected String comments;

    /**
     * Create a profile element.
     *
     * @param profile Profile that holds it.
     * @param name Name.
     * @param id Id.
     * @param desc Description.
     * @param type Data type.
     * @param unit Unit.
     * @param synonyms Other names; null for none.
     * @param obligatory Whether it is required.
     * @param maxOccurrence Maximum occurrence.
     * @param comments Comments.
     */
    protected ProfileElement(Profile profile, String name, String id, String desc, String type, String unit,
        List synonyms, boolean obligatory, int maxOccurrence, String comments) {
        this.profile = profile;
        this.name = name;
        this.id = id;
        this.desc = desc;
        this.type = type;
        this.unit = unit;
        this.synonyms = synonyms == null? new ArrayList() : synonyms;
        this.obligatory = obligatory;
        this.maxOccurrence = maxOccurrence;
        this.comments = comments;
    }

    /**
     * Get the values of an enumerated element.
     *
     * @return a list of Strings; empty unless enumerated.
     */
    public abstract List getValues();

    /**
     * Get the lower bound of a ranged element.
     *
     * @return the bound, or null unless ranged.
     */
    public abstract String getMinValue();

    /**
     * Get the upper bound of a ranged element.
     *
     * @return the bound, or null unless ranged.
     */
    public abstract String getMaxValue();

    public String getName() { return name; }
    public String getID() { return id; }
    public String getDescription() { return desc; }
    public String getType() { return type; }
    public String getUnit() { return unit; }
    public List getSynonyms() { return synonyms; }
    public boolean isObligatory() { return obligatory; }
    public int getMaxOccurrence() { return maxOccurrence; }
    public String getComments() { return comments; }

    /**
     * Write this element as a <code>&lt;profElement&gt;</code>; its first child is
     * whitespace, its second <code>&lt;elemName&gt;</code> (the name as
     * metadata.validation.SchemaParser reads it).
     *
     * @param doc Document that will hold the element.
     * @return the element.
     */
    Element toXML(Document doc) {
        Element e = doc.createElement("profElement");
        Profile.add(e, "elemName", name);
        Profile.add(e, "elemId", id);
        Profile.add(e, "elemDesc", desc);
        Profile.add(e, "elemType", type);
        Profile.add(e, "elemUnit", unit);
        Profile.add(e, "elemEnumFlag", this instanceof EnumeratedProfileElement? "T" : "F");
        Profile.add(e, "elemValue", getValues());
        Profile.add(e, "elemMinValue", getMinValue());
        Profile.add(e, "elemMaxValue", getMaxValue());
        Profile.add(e, "elemSynonym", synonyms);
        Profile.add(e, "elemObligation", obligatory? "Required" : "Optional");
        Profile.add(e, "elemMaxOccurrence", String.valueOf(maxOccurrence));
        Profile.add(e, "elemComment", comments);
        // whitespace before each child, so that <elemName> is child 1 however the document is written
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            e.insertBefore(doc.createTextNode("\n"), n);
        return e;
    }

    /**
     * Read a <code>&lt;profElement&gt;</code>: enumerated if its enumeration flag is T,
     * ranged if it has both bounds, else unspecified.
     *
     * @param profile Profile that holds it.
     * @param e The element.
     * @return the profile element.
     * @throws NumberFormatException if a bound or the occurrence is no number.
     */
    static ProfileElement read(Profile profile, Element e) {
        String name = null, id = null, desc = null, type = null, unit = null, enumFlag = null, min = null,
            max = null, obligation = null, occurrence = null, comment = null;
        List values = new ArrayList(), synonyms = new ArrayList();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node n = nodes.item(i);
            String text = Profile.text(n);
            switch (n.getNodeName()) {
            case "elemName": name = text; break;
            case "elemId": id = text; break;
            case "elemDesc": desc = text; break;
            case "elemType": type = text; break;
            case "elemUnit": unit = text; break;
            case "elemEnumFlag": enumFlag = text; break;
            case "elemValue": values.add(text); break;
            case "elemMinValue": min = text; break;
            case "elemMaxValue": max = text; break;
            case "elemSynonym": synonyms.add(text); break;
            case "elemObligation": obligation = text; break;
            case "elemMaxOccurrence": occurrence = text; break;
            case "elemComment": comment = text; break;
            }
        }
        boolean obligatory = "Required".equalsIgnoreCase(obligation);
        int maxOccurrence = occurrence == null? 0 : Integer.parseInt(occurrence.trim());
        if ("T".equalsIgnoreCase(enumFlag))
            return new EnumeratedProfileElement(profile, name, id, desc, type, unit, synonyms, obligatory,
                maxOccurrence, comment, values);
        if (min != null && max != null)
            return new RangedProfileElement(profile, name, id, desc, type, unit, synonyms, obligatory,
                maxOccurrence, comment, Double.parseDouble(min.trim()), Double.parseDouble(max.trim()));
        return new UnspecifiedProfileElement(profile, name, id, desc, type, unit, synonyms, obligatory,
            maxOccurrence, comment);
    }
}
