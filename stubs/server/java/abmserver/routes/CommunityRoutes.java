// Part of the backend stand-in (see abmserver.AbmServer): the community endpoints of
// com.bravolin.community not served by LearnRoutes: the topics a story can be published to (the
// topic picker). Seed data: seed/community.json.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class CommunityRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        server.authRoute("GET", "/content-material-app/app/community/topic/all", this::publishTopics);
    }

    /** The open topics a story can be published to, in their display order. */
    private Reply publishTopics(Call call) {
        List<JsonObject> open = call.store().query("communityPublishTopics", t -> t.get("open").getAsBoolean());
        open.sort(Comparator.comparingInt(t -> t.get("sort").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject t : open) {
            JsonObject o = t.deepCopy();
            o.remove("open");
            o.remove("sort");
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }
}
