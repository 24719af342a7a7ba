package jpl.eda;

/**
 * Operations every server started by the exec server answers: its interface name, and
 * control commands (XML-RPC method calls) handed on to its {@link ExecServer}.
 */
public interface ServerOperations
{
    /**
     * Returns the name of the most derived IDL interface, as a Java class name; its
     * <code>Helper</code> class narrows references to this server.
     */
    public String getServerInterfaceName();

    /**
     * Runs a control command and returns the XML-RPC response.
     */
    public byte[] control(byte[] command);

    /**
     * Runs a control command without waiting for it (oneway).
     */
    public void controlAsync(byte[] command);
}
