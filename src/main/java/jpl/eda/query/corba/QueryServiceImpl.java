/*
 * CORBA query service object that activates a new query Server servant on each createServer call
 * and forwards control commands to its ExecServer.
 */
package jpl.eda.query.corba;

import jpl.eda.ExecServer;
import jpl.eda.io.Log;
import jpl.eda.util.CORBAMgr;

/**
 * CORBA query service: hands each client its own {@link ServerImpl}.
 */
public class QueryServiceImpl extends QueryServicePOA
{
    private ExecServer server = null;

    public QueryServiceImpl(ExecServer server)
    {
        this.server = server;
        Log.get("Info").println("QueryServiceImpl(): The query service " + server.getName() + " was started.");
    }

    public Server createServer()
    {
        // _this with the ORB activates the new servant in its default POA and returns its
        // reference. The servant stays active until its destroy runs.
        return new ServerImpl()._this(CORBAMgr.getCORBAMgr().getORB());
    }

    public String getServerInterfaceName() {
        return "jpl.eda.query.corba.QueryService";
    }

    public byte[] control(byte[] command) { return server.control(command); }
    public void controlAsync(byte[] command) { server.control(command); }

} // End of QueryServiceImpl
