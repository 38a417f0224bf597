// Stand-in for the tutoring service's API server (a stub, not the real service): the home page and
// homework. Banners (advertisement/), examination papers, their question pictures' files, and the
// students' answer papers made of uploaded pictures (tutor/examinationPaper/).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stub.server.Store.s;

final class HomeworkApi {
    private final Store store;

    HomeworkApi(StubServer server) {
        this.store = server.store;
        server.onOpen("advertisement/banner", this::banner);
        server.on("tutor/examinationPaper/getAllExaminationPaper", this::getAllExaminationPaper);
        server.on("tutor/examinationPaper/getExaminationPaperFiles", this::getExaminationPaperFiles);
        server.on("tutor/examinationPaper/saveAnswerPaper", this::saveAnswerPaper);
        server.on("tutor/examinationPaper/getAnswerPaper", this::getAnswerPaper);
        server.on("tutor/examinationPaper/deleteAnswerPaperFiles", this::deleteAnswerPaperFiles);
    }

    private JsonElement banner(StubServer.Call call) {
        JsonArray array = new JsonArray();
        for (JsonObject banner : store.banners) {
            array.add(Store.pick(banner, "title", "imgUrl", "linkType", "linkUrl"));
        }
        return array;
    }

    /** The papers set for this student (a paper without studentIds is set for everyone). */
    private JsonElement getAllExaminationPaper(StubServer.Call call) {
        JsonArray array = new JsonArray();
        for (JsonObject paper : store.papers) {
            JsonArray students = paper.getAsJsonArray("studentIds");
            if (students == null || students.size() == 0 || Store.contains(students, call.str("userId"))) {
                array.add(Store.pick(paper, "id", "name"));
            }
        }
        return array;
    }

    private JsonElement getExaminationPaperFiles(StubServer.Call call) {
        JsonObject paper = Store.need(store.papers, call.str("examinationPaperId"), "试卷");
        JsonArray array = new JsonArray();
        for (JsonElement f : paper.getAsJsonArray("files")) {
            JsonObject file = Store.pick(f.getAsJsonObject(), "id", "questionUri", "answerUri", "pxh");
            file.addProperty("examinationPaperId", s(paper, "id"));
            array.add(file);
        }
        return array;
    }

    /** Adds uploaded pictures (by key) to the student's answer paper, which becomes the latest. */
    private JsonElement saveAnswerPaper(StubServer.Call call) {
        String studentId = call.str("studentId");
        JsonObject paper = Store.need(store.papers, call.str("examinationPaperId"), "试卷");
        if (!"s".equals(s(store.account(studentId), "type"))) {
            throw new StubServer.Fail("学生不存在");
        }
        List<String> keys = call.strings("answerPics");
        if (keys.isEmpty()) {
            throw new StubServer.Fail("请选择答题图片");
        }
        for (String key : keys) {
            if (!store.hasObject(key)) {
                throw new StubServer.Fail("图片未上传");
            }
        }
        JsonObject answer = answerPaper(studentId, s(paper, "id"));
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("id", store.newId("ap"));
            answer.addProperty("studentId", studentId);
            answer.addProperty("examinationPaperId", s(paper, "id"));
            answer.add("answerPics", new JsonArray());
        }
        for (String key : keys) {
            JsonObject pic = new JsonObject();
            pic.addProperty("id", store.newId("pic"));
            pic.addProperty("uri", key);
            answer.getAsJsonArray("answerPics").add(pic);
        }
        store.answerPapers.remove(answer);
        store.answerPapers.add(answer);
        return new JsonObject();
    }

    /** The student's answer paper for a paper, or the latest one when the paper id is empty. */
    private JsonObject answerPaper(String studentId, String paperId) {
        JsonObject found = null;
        for (JsonObject answer : store.answerPapers) {
            if (s(answer, "studentId").equals(studentId) && (paperId.isEmpty() || paperId.equals(s(answer, "examinationPaperId")))) {
                found = answer;
            }
        }
        return found;
    }

    /** Empty answerPics when the student has not answered (the app says "no answers"). */
    private JsonElement getAnswerPaper(StubServer.Call call) {
        String studentId = call.str("studentId");
        JsonObject answer = answerPaper(studentId, call.str("examinationPaperId"));
        String paperId = answer == null ? call.str("examinationPaperId") : s(answer, "examinationPaperId");
        JsonObject o = new JsonObject();
        o.addProperty("id", s(answer, "id"));
        o.addProperty("studentId", studentId);
        JsonObject paper = Store.pick(Store.find(store.papers, "id", paperId), "id", "name");
        o.add("examinationPaper", paper);
        o.add("answerPics", answer == null ? new JsonArray() : answer.getAsJsonArray("answerPics").deepCopy());
        return o;
    }

    /** Removes pictures, by id, from the caller's own answer papers. */
    private JsonElement deleteAnswerPaperFiles(StubServer.Call call) {
        List<String> ids = call.strings("answerPics");
        for (JsonObject answer : store.answerPapers) {
            if (!s(answer, "studentId").equals(s(call.account, "id"))) {
                continue;
            }
            JsonArray pics = answer.getAsJsonArray("answerPics");
            for (int i = pics.size() - 1; i >= 0; i--) {
                if (ids.contains(s(pics.get(i).getAsJsonObject(), "id"))) {
                    pics.remove(i);
                }
            }
        }
        return new JsonObject();
    }
}
