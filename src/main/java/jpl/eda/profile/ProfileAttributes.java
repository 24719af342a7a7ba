package jpl.eda.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Attributes of the profile itself: its id, version, type, status, security type,
 * parent and children, registration authority and revision notes.
 */
public class ProfileAttributes implements Serializable {
    private String id;
    private String version;
    private String type;
    private String statusID;
    private String securityType;
    private String parent;
    private List children;
    private String regAuthority;
    private List revisionNotes;

    /**
     * Create empty profile attributes.
     */
    public ProfileAttributes() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Create profile attributes.
     *
     * @param id Profile id.
     * @param version Version.
     * @param type Type.
     * @param statusID Status.
     * @param securityType Security type.
     * @param parent Id of the parent profile.
     * @param children Ids of the child profiles; null for none.
     * @param regAuthority Registration authority.
     * @param revisionNotes Revision notes; null for none.
     */
    public ProfileAttributes(String id, String version, String type, String statusID, String securityType,
        String parent, List children, String regAuthority, List revisionNotes) {
        this.id = id;
        this.version = version;
        this.type = type;
        this.statusID = statusID;
        this.securityType = securityType;
        this.parent = parent;
        this.children = children == null? new ArrayList() : children;
        this.regAuthority = regAuthority;
        this.revisionNotes = revisionNotes == null? new ArrayList() : revisionNotes;
    }

    /**
     * Read profile attributes from a <code>&lt;profAttributes&gt;</code> element.
     *
     * @param e The element.
     */
    ProfileAttributes(Element e) {
        this();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node n = nodes.item(i);
            String text = Profile.text(n);
            switch (n.getNodeName()) {
            case "profId": id = text; break;
            case "profVersion": version = text; break;
            case "profType": type = text; break;
            case "profStatusId": statusID = text; break;
            case "profSecurityType": securityType = text; break;
            case "profParentId": parent = text; break;
            case "profChildId": children.add(text); break;
            case "profRegAuthority": regAuthority = text; break;
            case "profRevisionNote": revisionNotes.add(text); break;
            }
        }
    }

    /**
     * Write these attributes as a <code>&lt;profAttributes&gt;</code> element.
     *
     * @param doc Document that will hold the element.
     * @return the element.
     */
    Element toXML(Document doc) {
        Element e = doc.createElement("profAttributes");
        Profile.add(e, "profId", id);
        Profile.add(e, "profVersion", version);
        Profile.add(e, "profType", type);
        Profile.add(e, "profStatusId", statusID);
        Profile.add(e, "profSecurityType", securityType);
        Profile.add(e, "profParentId", parent);
        Profile.add(e, "profChildId", children);
        Profile.add(e, "profRegAuthority", regAuthority);
        Profile.add(e, "profRevisionNote", revisionNotes);
        return e;
    }

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatusID() { return statusID; }
    public void setStatusID(String statusID) { this.statusID = statusID; }
    public String getSecurityType() { return securityType; }
    public void setSecurityType(String securityType) { this.securityType = securityType; }
    public String getParent() { return parent; }
    public void setParent(String parent) { this.parent = parent; }
    public String getRegAuthority() { return regAuthority; }
    public void setRegAuthority(String regAuthority) { this.regAuthority = regAuthority; }

    /**
     * Get the ids of the child profiles; the list is live.
     *
     * @return a list of Strings.
     */
    public List getChildren() { return children; }

    /**
     * Get the revision notes; the list is live.
     *
     * @return a list of Strings.
     */
    public List getRevisionNotes() { return revisionNotes; }
}
