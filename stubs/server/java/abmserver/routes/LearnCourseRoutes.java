// Part of the backend stand-in (see abmserver.AbmServer): the study center's course files, the
// courseware PDFs the PDF preview (/study/coursePDFBrowser) downloads. Seed data:
// seed/learn-course.json (studyCoursewares; its channels, courses and collects join learn.json's).
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class LearnCourseRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        server.route("GET", "/study/courseware/{name}", this::courseware);
    }

    /** A courseware file as a one-page PDF whose text is its title. */
    private Reply courseware(Call call) {
        JsonObject file = call.store().find("studyCoursewares", "name", call.pathVar("name"));
        if (file == null) {
            return Reply.status(404, Envelope.fail(404, "no such file"));
        }
        String text = "BT /F1 24 Tf 72 720 Td (" + file.get("title").getAsString() + ") Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/Contents 4 0 R>>endobj\n"
                + "4 0 obj<</Length " + text.getBytes(StandardCharsets.UTF_8).length + ">>stream\n" + text
                + "\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return Reply.bytes(200, "application/pdf", pdf.getBytes(StandardCharsets.UTF_8));
    }
}
