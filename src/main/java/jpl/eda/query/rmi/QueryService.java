package jpl.eda.query.rmi;

//--------------------------------------------------------------------------
//
// jpl.eda.query.rmi.QueryService
//
//--------------------------------------------------------------------------
/** <p>Defines one method: <code>Server createServer()</code></p>
 *
 **/
public interface QueryService extends java.rmi.Remote {
//---------------------------------------------------------------------------
//                         Methods
//---------------------------------------------------------------------------

  public Server createServer() throws java.rmi.RemoteException;
}
