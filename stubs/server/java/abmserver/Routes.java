// Part of the backend stand-in (see AbmServer): each part's endpoints, in abmserver/routes/<Part>Routes.java.
package abmserver;

public interface Routes {
    void register(AbmServer server);
}
