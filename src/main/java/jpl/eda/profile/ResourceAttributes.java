/*
 * Holds a profile's resource attributes: five single-valued strings and fourteen string lists,
 * read from and written to a resAttributes XML element. LIST_TAGS and the private lists() array
 * pair each list with its tag by position, and both the Element constructor and toXML walk them
 * together. Lists passed to the constructor are stored as they are, and the getters hand out those
 * stored lists, so callers edit the attributes in place. ProfileEngine turns the tag names written
 * by toXML into lower-case query field names.
 */
package jpl.eda.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Attributes of the resource a profile describes: the Dublin Core fields plus the
 * resource's contexts, aggregation, class and locations.  Every list is live and
 * never null.
 */
public class ResourceAttributes implements Serializable {
    /** Tag names of the lists, in the order of {@link #lists}. */
    private static final String[] LIST_TAGS = { "Format", "Creator", "Subject", "Publisher", "Contributor",
        "Date", "Type", "Source", "Language", "Relation", "Coverage", "Rights", "resContext", "resLocation" };

    private Profile profile;
    private String identifier;
    private String title;
    private String description;
    private String resAggregation;
    private String resClass;
    /**
     * The fourteen lists are never null after construction, because the constructor replaces null
     * with a new empty list and no setter exists for them.
     */
    private List formats, creators, subjects, publishers, contributors, dates, types, sources, languages,
        relations, coverages, rights, resContexts, resLocations;

    /**
     * Create empty resource attributes.
     */
    public ResourceAttributes() {
        this(null);
    }

    /**
     * Create empty resource attributes of a profile.
     *
     * @param profile The profile.
     */
    public ResourceAttributes(Profile profile) {
        // Passes null for all nineteen values, so every string starts null and each list starts as
        // a new empty ArrayList.
        this(profile, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null);
    }

    /**
     * Create resource attributes.  Null lists become empty lists.
     */
    public ResourceAttributes(Profile profile, String identifier, String title, List formats, String description,
        List creators, List subjects, List publishers, List contributors, List dates, List types, List sources,
        List languages, List relations, List coverages, List rights, List resContexts, String resAggregation,
        String resClass, List resLocations) {
        this.profile = profile;
        this.identifier = identifier;
        this.title = title;
        this.description = description;
        this.resAggregation = resAggregation;
        this.resClass = resClass;
        // A list given here is kept, not copied, so it stays shared with the caller.
        this.formats = list(formats);
        this.creators = list(creators);
        this.subjects = list(subjects);
        this.publishers = list(publishers);
        this.contributors = list(contributors);
        this.dates = list(dates);
        this.types = list(types);
        this.sources = list(sources);
        this.languages = list(languages);
        this.relations = list(relations);
        this.coverages = list(coverages);
        this.rights = list(rights);
        this.resContexts = list(resContexts);
        this.resLocations = list(resLocations);
    }

    /**
     * Read resource attributes from a <code>&lt;resAttributes&gt;</code> element.
     *
     * @param profile The profile.
     * @param e The element.
     */
    ResourceAttributes(Profile profile, Element e) {
        // Starts from all-empty attributes so the loop only has to fill in the tags it finds.
        this(profile);
        // Holds the same list objects as the fields, so adding to lists[j] fills the matching
        // field.
        List[] lists = lists();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node n = nodes.item(i);
            String name = n.getNodeName();
            String text = Profile.text(n);
            // A repeated single-valued tag keeps its last text; a repeated list tag appends each
            // text in document order; any other node name, such as the text between elements, is
            // ignored.
            if (name.equals("Identifier")) identifier = text;
            else if (name.equals("Title")) title = text;
            else if (name.equals("Description")) description = text;
            else if (name.equals("resAggregation")) resAggregation = text;
            else if (name.equals("resClass")) resClass = text;
            else for (int j = 0; j < LIST_TAGS.length; ++j)
                if (name.equals(LIST_TAGS[j])) lists[j].add(text);
        }
    }

    /**
     * Write these attributes as a <code>&lt;resAttributes&gt;</code> element.
     *
     * @param doc Document that will hold the element.
     * @return the element.
     */
    Element toXML(Document doc) {
        Element e = doc.createElement("resAttributes");
        List[] lists = lists();
        Profile.add(e, "Identifier", identifier);
        Profile.add(e, "Title", title);
        // Format goes right after Title and resLocation goes last, which relies on Format being
        // first and resLocation last in LIST_TAGS; reordering that array changes the written
        // order.
        Profile.add(e, LIST_TAGS[0], lists[0]);
        Profile.add(e, "Description", description);
        // Runs j from 1 to 12 of the fourteen tags, covering Creator through resContext.
        for (int j = 1; j < LIST_TAGS.length - 1; ++j)
            Profile.add(e, LIST_TAGS[j], lists[j]);
        Profile.add(e, "resAggregation", resAggregation);
        Profile.add(e, "resClass", resClass);
        Profile.add(e, LIST_TAGS[LIST_TAGS.length - 1], lists[LIST_TAGS.length - 1]);
        return e;
    }

    /** The lists in the order of {@link #LIST_TAGS}. */
    private List[] lists() {
        // The order must match LIST_TAGS index for index, or the Element constructor and toXML
        // pair lists with the wrong tags.
        return new List[] { formats, creators, subjects, publishers, contributors, dates, types, sources, languages,
            relations, coverages, rights, resContexts, resLocations };
    }

    /**
     * Returns the given list itself when it is not null.
     */
    private static List list(List l) {
        return l == null? new ArrayList() : l;
    }

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getResAggregation() { return resAggregation; }
    public void setResAggregation(String resAggregation) { this.resAggregation = resAggregation; }
    public String getResClass() { return resClass; }
    public void setResClass(String resClass) { this.resClass = resClass; }
    /**
     * List getters return the stored list rather than a copy, so changes made through them show up
     * in toXML.
     */
    public List getFormats() { return formats; }
    public List getCreators() { return creators; }
    public List getSubjects() { return subjects; }
    public List getPublishers() { return publishers; }
    public List getContributors() { return contributors; }
    public List getDates() { return dates; }
    public List getTypes() { return types; }
    public List getSources() { return sources; }
    public List getLanguages() { return languages; }
    public List getRelations() { return relations; }
    public List getCoverages() { return coverages; }
    public List getRights() { return rights; }
    public List getResContexts() { return resContexts; }
    public List getResLocations() { return resLocations; }
}
