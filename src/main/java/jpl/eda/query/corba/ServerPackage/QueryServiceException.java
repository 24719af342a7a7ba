/*
 * CORBA user exception carrying one errorInfo string, which QueryServiceExceptionHelper marshals
 * after the repository id.
 */
package jpl.eda.query.corba.ServerPackage;

//--------------------------------------------------------------------------
//
// jpl.eda.query.corba.ServerPackage.QueryServiceException
//
//--------------------------------------------------------------------------
/** <p>corba exception for query service server.</p>
 *
 **/
 
public final class QueryServiceException extends org.omg.CORBA.UserException { 

public QueryServiceException()
{ 
    // The helper's repository id becomes the exception message, and errorInfo stays at its empty
    // default.
    super(QueryServiceExceptionHelper.id());

} 

//------------------------------------------------------------------
// member: errorInfo
//------------------------------------------------------------------
public String errorInfo="";

public QueryServiceException(String __why, String errorInfo)
{ 
    // The message is the repository id with the reason appended directly, with no separator
    // between them.
    super(QueryServiceExceptionHelper.id()+__why);
    this.errorInfo = errorInfo;
} 

public QueryServiceException(String errorInfo)
{ 
    this.errorInfo = errorInfo;
} 

}
