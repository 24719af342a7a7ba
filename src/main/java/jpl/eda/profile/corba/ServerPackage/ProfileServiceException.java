/*
 * IDL user exception thrown by the profile servers; it carries a readable message in errorInfo,
 * which its helper marshals.
 */
package jpl.eda.profile.corba.ServerPackage;

//--------------------------------------------------------------------------
//
// jpl.eda.profile.corba.ServerPackage.ProfileServiceException
//
//--------------------------------------------------------------------------
/** <p>corba exception for profile service server.</p>
 *
 **/
 
public final class ProfileServiceException extends org.omg.CORBA.UserException { 

/**
 * ProfileServiceExceptionHelper.read uses this form, then fills in errorInfo from the stream.
 */
public ProfileServiceException()
{ 
    super(ProfileServiceExceptionHelper.id());

} 

//------------------------------------------------------------------
// member: errorInfo
//------------------------------------------------------------------
public String errorInfo="";

/**
 * The reason is appended to the repository id to make the exception message, and errorInfo holds
 * the detail separately.
 */
public ProfileServiceException(String __why, String errorInfo)
{ 
    super(ProfileServiceExceptionHelper.id()+__why);
    this.errorInfo = errorInfo;
} 

public ProfileServiceException(String errorInfo)
{ 
    this.errorInfo = errorInfo;
} 

}
