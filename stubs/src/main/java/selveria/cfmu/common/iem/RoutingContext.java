/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem;

/**
 * Where the server routes the queries of a simulation dataset; passed through by the client.
 */
public class RoutingContext {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
