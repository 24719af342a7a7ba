package jpl.eda.dir;

/**
 * This is a project-related task.
 *
 */
public interface Task extends Documentable {
    public static final Task[] EMPTY_TASK_ARRAY = {};

    public Project getProject() throws DirectoryException;

    /**
     * @return the organization of a task may be <code>null</code>.
     */
    public Organization getOrganization()throws DirectoryException;

    public boolean isChargeable();

    public Person getManager() throws DirectoryException;

    public LifetimeDates getLifetimeDates();
};
