package jpl.eda.profile.handlers;

import java.util.List;
import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileException;
import jpl.eda.xmlquery.XMLQuery;

/**
 * A source of profiles that a profile server asks on each query.
 */
public interface ProfileHandler {
    /**
     * Find the profiles that match a query.
     *
     * @param query The query.
     * @return a list of {@link Profile}s.
     * @throws ProfileException if the search fails.
     */
    List findProfiles(XMLQuery query) throws ProfileException;

    /**
     * Get a profile by id.
     *
     * @param profId The profile id.
     * @return the profile.
     * @throws ProfileException if it cannot be had.
     */
    Profile get(String profId) throws ProfileException;
}
