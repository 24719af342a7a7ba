package jpl.eda.dir.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jpl.eda.dir.BadgeNumber;
import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.GroupName;
import jpl.eda.dir.OrganizationNumber;
import jpl.eda.dir.Person;
import jpl.eda.dir.UserName;
import jpl.eda.util.CacheMap;
import jpl.eda.util.Utility;
import jpl.eda.util.XML;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An implementation of the {@link Person Person} interface for
 * Directory database access.
 * <P>
 * Java system properties used:
 * <DL>
 * <DT>jpl.eda.dir.db.PersonImpl.cache<DD>
 * the number of recently-obtained Persons
 * to keep in memory, default is 10</DL>
 */
class PersonImpl implements Person {
    /**
     * Default number of Persons to cache if the
     * {@link #cache cache} system property is not set to an
     * integer: 10
     */
    private final static int DEFAULT_CACHE_SIZE = 10;
    
    /**
     * Map of recently-seen Persons
     */
    private static CacheMap cache;
    
    /**
     * Load the properties and build the cache
     */
    static {
        Utility.loadProperties(System.getProperties(), classForName("jpl.eda.dir.db.PersonImpl"),
                               "PersonImpl.properties");
        cache = new CacheMap(Integer.getInteger("jpl.eda.dir.db.PersonImpl.cache",
                                                DEFAULT_CACHE_SIZE).intValue());
    }
    
    // Trivial instance variables
    private UserName userName;
    private OrganizationNumber organizationNumber;
    private String companyName;
    private BadgeNumber badgeNumber;
    private Date lastLogin;
    private int sponsorID;
    private String comments;
    private String personTypeCode;
    private String firstName;
    private String lastName;
    private String middleInitial;
    private String fullName;
    private String building;
    private String room;
    private String mailStop;
    private String businessAddress;
    private String phone;
    private String fax;
    private String email;
    private String emailTypeCode;
    private String postOffice;
    private int id;

    /**
     * List of IDs of the Persons which designate this Person as their
     * sponsor.  Not accessible directly outside of the class;
     * retrieved via {@link #getSponsees getSponsees()}
     * @see Person#getSponsees
     */
    private List sponsees;

    /**
     * Thread filling {@link #sponsees}; joined before the list is read.
     */
    private Thread sponseesFetcher;
    
    {
        sponsees = new ArrayList();
    }

    /**
     * Find the PersonImpl objects for the records in the Directory
     * database which match the given where clause.  The fields of new
     * objects will be populated and the data structures set up for
     * creating the lists for the One-to-Many relationships.
     * @param where clause for the <tt>select ... from ... where</tt>
     * statement to return the person record.
     * @return Iterator of Person objects representing the resulting
     * collection of Directory Persons
     * @exception SQLException database access failed
     */
    static Iterator find(String where)
            throws SQLException {
        Statement stmt = DB.get().createStatement();
        try {
        ResultSet rs = stmt.executeQuery
            (new StringBuffer()
             .append("select person.user_name").append(", ")
             .append("person_history.organization_number").append(", ")
             .append("nbs_person.company_name").append(", ")
             .append("person.badge_number").append(", ")
             .append("person.last_login_date").append(", ")
             .append("person.sponsor_person_id").append(", ")
             .append("person.comments").append(", ")
             .append("person_history.person_type_code").append(", ")
             .append("person_history.first_name").append(", ")
             .append("person_history.last_name").append(", ")
             .append("person_history.middle_initial").append(", ")
             .append("person_history.full_name").append(", ")
             .append("person_history.building").append(", ")
             .append("person_history.room").append(", ")
             .append("person_history.mail_stop").append(", ")
             .append("person_history.business_address").append(", ")
             .append("person_history.telephone").append(", ")
             .append("person_history.fax").append(", ")
             .append("person_history.email_mediated").append(", ")
             .append("person_history.email_type_code").append(", ")
             .append("person_history.post_office").append(", ")
             .append("person.person_id")
             .append(" from person").append(", ")
             .append("person_history").append(", ")
             .append("nbs_person")
             .append(" where person.badge_number = person_history.badge_number")
             .append(" and person_history.badge_number = nbs_person.person_number")
             .append(" and (").append(where).append(")")
             .toString());
        List list = new ArrayList();
        while (rs.next()) {
            int personID = rs.getInt(PERSON_ID_COLUMN);
            PersonImpl personImpl = (PersonImpl)cache.get(new Integer(personID));
            if (personImpl == null) {
                personImpl = createPerson(rs);
            }
            list.add(personImpl);
        }
        rs.close();
        return list.iterator();
        } finally {
            stmt.close();
        }
    }
    
    /**
     * Create a new PersonImpl given the current row of a
     * result set, and put the new object in the cache.
     * @return the new PersonImpl object
     */
    private static PersonImpl createPerson(ResultSet rs)
            throws SQLException {
        PersonImpl personImpl = new PersonImpl(rs);
        cache.put(new Integer(personImpl.id), personImpl);
        return personImpl;
    }

    /**
     * Get a Person, based on the unique identifier of the Person.
     * @param id of this Person
     * @return the Person with that ID, or <code>null</code> if no
     * such Person exists
     */
    static PersonImpl getPerson(int id)
            throws SQLException {
        PersonImpl personImpl = (PersonImpl)cache.get(new Integer(id));
        if (personImpl == null) {
            Iterator iter = find(new StringBuffer()
                                 .append("person.person_id = ")
                                 .append(id)
                                 .toString());
            if (iter.hasNext()) {
                personImpl = (PersonImpl)iter.next();
                if (iter.hasNext()) {
                    throw new IllegalStateException
                        (new StringBuffer()
                         .append("Database corrupted: more than one person with id ")
                         .append(id)
                         .toString());
                }
            }
        }
        return personImpl;
    }
    
    /**
     * Create a new PersonImpl given the current row of a
     * result set.
     */
    private PersonImpl(ResultSet rs)
            throws SQLException {
        userName = new UserName(rs.getString(USER_NAME_COLUMN));
        organizationNumber = new OrganizationNumber(rs.getString(ORGANIZATION_NUMBER_COLUMN));
        companyName = rs.getString(COMPANY_NAME_COLUMN);
        badgeNumber = new BadgeNumber(rs.getString(BADGE_NUMBER_COLUMN));
        lastLogin = rs.getDate(LAST_LOGIN_COLUMN);
        sponsorID = rs.getInt(SPONSOR_COLUMN);
        if (rs.wasNull()) sponsorID = -1;
        comments = rs.getString(COMMENTS_COLUMN);
        personTypeCode = rs.getString(PERSON_TYPE_CODE_COLUMN);
        firstName = rs.getString(FIRST_NAME_COLUMN);
        lastName = rs.getString(LAST_NAME_COLUMN);
        middleInitial = rs.getString(MIDDLE_INITIAL_COLUMN);
        fullName = rs.getString(FULL_NAME_COLUMN);
        building = rs.getString(BUILDING_COLUMN);
        room = rs.getString(ROOM_COLUMN);
        mailStop = rs.getString(MAIL_STOP_COLUMN);
        businessAddress = rs.getString(BUSINESS_ADDRESS_COLUMN);
        phone = rs.getString(PHONE_COLUMN);
        fax = rs.getString(FAX_COLUMN);
        email = rs.getString(EMAIL_COLUMN);
        emailTypeCode = rs.getString(EMAIL_TYPE_CODE_COLUMN);
        postOffice = rs.getString(POST_OFFICE_COLUMN);
        id = rs.getInt(PERSON_ID_COLUMN);
        // One to Many relationships fetch
        sponseesFetcher = new SponseesFetcher(this);
        sponseesFetcher.start();
    }
    
    // Interface Person
    public int getID() {
        return id;
    }
    public String getPrincipalName() {
        return userName.getName();
    }
    public UserName getUserName() {
        return userName;
    }
    public OrganizationNumber getOrganizationNumber() {
        return organizationNumber;
    }
    public String getCompanyName() {
        return companyName;
    }
    public BadgeNumber getBadgeNumber() {
        return badgeNumber;
    }
    public Date getLastLogin() {
        return lastLogin;
    }
    public int getSponsor() {
        return sponsorID;
    }
    public String getComments() {
        return comments;
    }
    public GroupName[] getGroupMemberships() {
        throw new UnsupportedOperationException("Groups not yet supported");
    }
    public GroupName[] getOwnedGroups() {
        throw new UnsupportedOperationException("Groups not yet supported");
    }
    public Integer[] getSponsees() {
        class Sponsees implements Accessor {
            public void access() {}
        }
        boolean interrupted = false;
        while (sponseesFetcher.isAlive()) {
            try {
                sponseesFetcher.join();
            } catch (InterruptedException ex) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
        accessSynchronizedField(new Sponsees(), sponsees);
        return (Integer[])sponsees.toArray(new Integer[0]);
    }
    public Integer[] getTasks() {
        throw new UnsupportedOperationException("Tasks not yet supported");
    }
    public Integer[] getProjects() {
        throw new UnsupportedOperationException("Projects not yet supported");
    }
    public String getPersonType() {
        return personTypeCode;
    }
    public String getFirstName() {
        return firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public String getMiddleInitial() {
        return middleInitial;
    }
    public String getFullName() {
        return fullName;
    }
    public String getBuilding() {
        return building;
    }
    public String getRoom() {
        return room;
    }
    public String getMailStop() {
        return mailStop;
    }
    public String getBusinessAddress() {
        return businessAddress;
    }
    public String getPhone() {
        return phone;
    }
    public String getFAX() {
        return fax;
    }
    public String getEmail() {
        return email;
    }
    public String getEmailType() {
        return emailTypeCode;
    }
    public String getPostOffice() {
        return postOffice;
    }
    public Node toXML(Document doc)
            throws DirectoryException {
        Element result = null;
        try {
            result = doc.createElement("person");
            XML.add(result, "userName", userName);
            XML.add(result, "personID", String.valueOf(getID()));
            XML.add(result, "organizationID", organizationNumber);
            XML.add(result, "companyID", companyName);
            XML.add(result, "badgeNumber", badgeNumber.toString());
            XML.add(result, "sponsor", String.valueOf(sponsorID));
            XML.add(result, "comments", getComments());
            Element sponsees = doc.createElement("sponsees");
            Integer[] sp = getSponsees();
            for (int i = 0; i < sp.length; i++) {
                XML.add(sponsees, "personID", sp[i]);
            }
            result.appendChild(sponsees);
            String pt = getPersonType();
            if (pt != null) XML.add(result, "personTypeID", pt);
            XML.add(result, "firstName", getFirstName());
            XML.add(result, "lastName", getLastName());
            XML.add(result, "middleInitial", getMiddleInitial());
            XML.add(result, "fullName", getFullName());
            XML.add(result, "building", getBuilding());
            XML.add(result, "room", getRoom());
            XML.add(result, "mailStop", getMailStop());
            XML.add(result, "businessAddress", getBusinessAddress());
            XML.add(result, "phone", getPhone());
            XML.add(result, "fax", getFAX());
            XML.add(result, "email", getEmail());
            String et = getEmailType();
            if (et != null) XML.add(result, "emailTypeID", et);
            XML.add(result, "postOffice", getPostOffice());
        } catch (DOMException ex) {
            throw new DirectoryException("XML DOM error", ex);
        }
        return result;
    }
    
    /**
     * Indexes of the columns in the result set
     */
    private static final int USER_NAME_COLUMN = 1;
    private static final int ORGANIZATION_NUMBER_COLUMN = 2;
    private static final int COMPANY_NAME_COLUMN = 3;
    private static final int BADGE_NUMBER_COLUMN = 4;
    private static final int LAST_LOGIN_COLUMN = 5;
    private static final int SPONSOR_COLUMN = 6;
    private static final int COMMENTS_COLUMN = 7;
    private static final int PERSON_TYPE_CODE_COLUMN = 8;
    private static final int FIRST_NAME_COLUMN = 9;
    private static final int LAST_NAME_COLUMN = 10;
    private static final int MIDDLE_INITIAL_COLUMN = 11;
    private static final int FULL_NAME_COLUMN = 12;
    private static final int BUILDING_COLUMN = 13;
    private static final int ROOM_COLUMN = 14;
    private static final int MAIL_STOP_COLUMN = 15;
    private static final int BUSINESS_ADDRESS_COLUMN = 16;
    private static final int PHONE_COLUMN = 17;
    private static final int FAX_COLUMN = 18;
    private static final int EMAIL_COLUMN = 19;
    private static final int EMAIL_TYPE_CODE_COLUMN = 20;
    private static final int POST_OFFICE_COLUMN = 21;
    private static final int PERSON_ID_COLUMN = 22;

    /**
     * Thread that retrieves the Persons that reference this
     * person as sponsor.
     * @see #getSponsees
     * @see #sponsees
     */
    private static class SponseesFetcher extends Thread implements Accessor {
        private final PersonImpl outer;
        private SponseesFetcher(PersonImpl outer) {
            this.outer = outer;
        }
        public void run() {
            outer.accessSynchronizedField(this, outer.sponsees);
        }
        public void access() {
            try {
                Statement stmt = DB.get().createStatement();
                try {
                ResultSet rs = stmt.executeQuery(new StringBuffer()
                                                 .append("select person_id from person")
                                                 .append(" where person.sponsor_person_id = ")
                                                 .append(outer.id)
                                                 .toString());
                while (rs.next()) {
                    outer.sponsees.add(new Integer(rs.getInt(1)));
                }
                rs.close();
                } finally {
                    stmt.close();
                }
            } catch (SQLException ex) {
                System.err.println
                    (new StringBuffer()
                     .append("Failed to get sponsees of person ")
                     .append(outer.id)
                     .append(": ")
                     .append(ex.getMessage())
                     .toString());
            }
        }
    }
    
    /**
     * Perform some action on a synchronized field of this object.
     * Typically invoked by a {@link SponseesFetcher} instance.
     * @param accessor object whose access method does all the work
     * @param field to lock while <code>accessor</code> is used
     */
    private void accessSynchronizedField(Accessor accessor, Object field) {
        synchronized(field) {
            accessor.access();
        }
    }
    
    /**
     * Interface for performing an action with everything in place
     * (e.g., locks, open database connection, ...)
     */
    private interface Accessor {
        /**
         * Access the target object with some action.
         * Invoked while a lock is held on the
         * thread's synchronized field
         */
        public void access();
    }
    /**
     * Determine the java.lang.Class object for the named class.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
