/*
 * Represents a server user as a name, a password and a set of permissions. It converts to and from
 * a Hashtable form in which the permissions are a Vector of permission names. Identity rests on
 * the name alone: equals and hashCode use only the name, and equals also matches a plain String.
 */
package jpl.eda.console;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class User
implements Serializable {
    
    private String name;
    private String password;
    private Set permissions;
    
    public User() {
        // The default constructor fills in placeholder name and password values so that validation
        // passes.
        this("UNKNOWN", "INVALID", new HashSet());
    }
    
    public User(String name, String password) {
        this(name, password, new HashSet());
    }
    
    public User(String name, String password, Set permissions) {
        // A null or empty name, a null password and a null permission set are each rejected with
        // IllegalArgumentException.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException(
              "Name must be more than zero chars"
            );
        }
        if (password == null) throw new IllegalArgumentException(
          "Password must be defined"
        );
        if (permissions == null) throw new IllegalArgumentException(
          "Permissions must be defined"
        );
        this.name = name;
        this.password = password;
        // The set is kept as given, so later additions and removals also change the caller's set.
        this.permissions = permissions;
    }
    
    /**
     * The keys "name", "password" and "permissions" must match those written by toTable; a missing
     * name or password fails the checks above.
     */
    public User(Hashtable t) {
        this(
            (String) t.get("name"),
            (String) t.get("password"),
            toSet((Vector) t.get("permissions"))
        );
    }
    
    /**
     * The table includes the password and uses getPermissions, so TEST is never exported.
     */
    public Hashtable toTable() {
        Hashtable t = new Hashtable();
        t.put("name", getName());
        t.put("permissions", toVector(getPermissions()));
        t.put("password", getPassword());
        return t;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPassword() {
        return password;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    
    public boolean hasPermission(Permission permission) {
        return permissions.contains(permission);
    }
    
    public void addPermission(Permission permission) {
        permissions.add(permission);
    }
    
    public void removePermission(Permission permission) {
        permissions.remove(permission);
    }
    
    public Set getPermissions() {
        // Returns a copy with TEST removed, so hasPermission(TEST) can be true while this set
        // leaves it out.
        Set rc = new HashSet(permissions);
        rc.remove(Permission.TEST);
        return rc;
    }
    
    public boolean equals(Object rhs) {
        if (rhs == this) return true;
        if (rhs == null) return false;
        // A String matches when it equals the name, but only in this direction; "a".equals(user)
        // is false.
        if (rhs instanceof String) return ((String) rhs).equals(name);
        if (rhs instanceof User) return ((User) rhs).name.equals(name);
        return false;
    }
    
    public int hashCode() {
        return name.hashCode();
    }
    
    public String toString() {
        return "[name=" + name +
          ",password=" + password +
          ",permissions=" + permissions + "]";
    }
    
    @SuppressWarnings({"unchecked"})
    static Vector toVector(Set set) {
        // Each permission is stored by its name, so the Vector holds Strings.
        Vector perms = new Vector(set.size());
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Permission p = (Permission) i.next();
            perms.add(p.getName());
        }
        return perms;
    }

    @SuppressWarnings({"unchecked"})
    static Set toSet(Vector v) {
        Set set = new HashSet(v.size());
        Iterator i = v.iterator();
        while (i.hasNext()) {
            String s = (String) i.next();
            // Each name is turned back into a Permission through Permission.getPermission.
            set.add(Permission.getPermission(s));
        }
        return set;
    }
    
    private static final long serialVersionUID = 2417924179430327447L;
}
