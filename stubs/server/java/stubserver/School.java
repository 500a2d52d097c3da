package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;
import static stubserver.StubServer.toInt;

/**
 * Stands in for the teacher, class and homework part of the app's backend: binding by teacher
 * number, homework made from the teacher's templates in seed.json when a teacher is bound, and
 * completion computed from the homework records the user submitted.
 */
class School {

    private static final String[][] CHECKPOINTS = {{"来侦查", "investigate"}, {"找错误", "findError"}, {"小报告", "smallReport"},
            {"新发现", "discovery"}, {"画一画", "draw"}};

    private final StubServer s;

    School(StubServer s) {
        this.s = s;
    }

    private JsonObject teacher(String idOrNo) {
        for (JsonElement e : s.coll("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (!idOrNo.isEmpty() && (str(t, "id").equals(idOrNo) || str(t, "job_no").equalsIgnoreCase(idOrNo))) return t;
        }
        return null;
    }

    private List<JsonObject> bindings(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : s.bindings) if (str(b, "user_id").equals(uid)) l.add(b);
        return l;
    }

    int bindingCount(String uid) {
        return bindings(uid).size();
    }

    private JsonObject binding(String uid, String teacherId) {
        for (JsonObject b : bindings(uid)) if (str(b, "teacher_id").equals(teacherId)) return b;
        return null;
    }

    Object byCode(Req r) {
        JsonObject t = teacher(r.s("teacherCode"));
        if (t == null) throw new Fail(20025, "没有这个老师编号");
        return s.tpl("TeacherInfoBean", obj("id", str(t, "id"), "job_no", str(t, "job_no"), "user_name", str(t, "user_name"),
                "sex", str(t, "sex"), "school_name", str(t, "school_name"), "avatar", str(t, "avatar")));
    }

    // 绑定老师：按老师的作业模板给学生布置作业，并发一条消息
    Object bind(Req r) {
        JsonObject u = s.need(r);
        String uid = str(u, "user_id");
        JsonObject t = teacher(r.s("teacherId"));
        if (t == null) throw new Fail(20025, "没有这个老师");
        if (binding(uid, str(t, "id")) != null) throw new Fail(30001, "已经绑定过这位老师");
        String today = StubServer.today();
        s.bindings.add(obj("user_id", uid, "teacher_id", str(t, "id"), "bind_date", today,
                "end_date", StubServer.addDays(today, t.get("course_days").getAsInt())));
        for (JsonElement e : t.getAsJsonArray("homework")) {
            JsonObject h = e.getAsJsonObject();
            String wid = s.id();
            JsonArray settings = new JsonArray();
            for (JsonElement se : h.getAsJsonArray("settings")) {
                JsonObject st = se.getAsJsonObject().deepCopy();
                st.addProperty("work_setting_id", s.id());
                settings.add(st);
            }
            String date = StubServer.addDays(today, h.get("day_offset").getAsInt());
            s.homework.add(obj("work_task_id", wid, "teacher_id", str(t, "id"), "user_id", uid, "create_date", date, "settings", settings));
            s.message(uid, obj("name", str(t, "user_name"), "template_name", "新作业", "content", date + " 的作业已布置，快去完成吧",
                    "template_type", "-1", "type", "1", "app_type", "", "url", "", "info_id", wid));
        }
        return new JsonObject();
    }

    Object unbind(Req r) {
        String uid = str(s.need(r), "user_id");
        JsonObject b = binding(uid, r.s("teacherId"));
        if (b == null) throw new Fail(1, "没有绑定这位老师");
        s.bindings.remove(b);
        s.homework.removeIf(h -> str(h, "user_id").equals(uid) && str(h, "teacher_id").equals(r.s("teacherId")));
        return new JsonObject();
    }

    Object isBound(Req r) {
        JsonObject t = teacher(r.s("teacherNo"));
        boolean b = t != null && binding(str(s.need(r), "user_id"), str(t, "id")) != null;
        return s.tpl("BindShipBean", obj("is_bind", b ? 1 : 0));
    }

    Object anyBound(Req r) {
        return s.tpl("BindShipBean", obj("is_bind", bindingCount(str(s.need(r), "user_id")) > 0 ? 1 : 0));
    }

    private JsonObject teacherItem(JsonObject b) {
        JsonObject t = teacher(str(b, "teacher_id"));
        boolean ended = StubServer.today().compareTo(str(b, "end_date")) > 0;
        return obj("teacher_user_id", str(t, "id"), "id", str(t, "id"), "job_no", str(t, "job_no"), "user_name", str(t, "user_name"),
                "sex", str(t, "sex"), "avatar", str(t, "avatar"), "school_name", str(t, "school_name"), "bind_date", str(b, "bind_date"),
                "end_date", str(b, "end_date"), "is_end", ended ? "1" : "0");
    }

    JsonObject firstTeacher(String uid) {
        List<JsonObject> l = bindings(uid);
        return l.isEmpty() ? new JsonObject() : teacherItem(l.get(0));
    }

    // 我的老师；带 isEnd 时只列已结束或未结束的，isEnd=1 时页码从 0 开始
    Object teacherPage(Req r) {
        JsonArray all = new JsonArray();
        for (JsonObject b : bindings(str(s.need(r), "user_id"))) {
            JsonObject it = teacherItem(b);
            if (!r.p.containsKey("isEnd") || str(it, "is_end").equals(r.s("isEnd"))) all.add(it);
        }
        return s.tpl("MyTeacherBean", StubServer.page(all, r, r.s("isEnd").equals("1") ? 0 : 1));
    }

    Object courseDetails(Req r) {
        String uid = str(s.need(r), "user_id");
        JsonObject b = binding(uid, r.s("teacherId"));
        if (b == null) throw new Fail(1, "没有绑定这位老师");
        int tasks = 0;
        for (JsonObject h : works(uid, r.s("teacherId"))) if (str(h, "create_date").compareTo(StubServer.today()) <= 0) tasks++;
        java.util.Set<String> days = new java.util.TreeSet<>();
        for (JsonObject o : s.rec.mine(uid, null)) if (str(o, "date").compareTo(str(b, "bind_date")) >= 0) days.add(str(o, "date"));
        return s.tpl("ClassDetailBean", obj("taskSum", tasks, "learned_date", days.size()));
    }

    Object bindingInfo(Req r) {
        return s.tpl("BindTeacherInfoBean", firstTeacher(str(s.need(r), "user_id")));
    }

    private JsonArray myClasses(String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject b : bindings(uid))
            for (JsonElement c : StubServer.where(s.coll("classes"), "teacher_id", str(b, "teacher_id"))) {
                JsonObject v = c.getAsJsonObject().deepCopy();
                v.add("teacher", teacherItem(b));
                a.add(v);
            }
        return a;
    }

    Object classPage(Req r) {
        return s.tpl("MyClassBean", StubServer.page(myClasses(str(s.need(r), "user_id")), r, 1));
    }

    Object classDetail(Req r) {
        String id = !r.s("class_id").isEmpty() ? r.s("class_id") : !r.s("classId").isEmpty() ? r.s("classId") : r.s("id");
        for (JsonElement c : myClasses(str(s.need(r), "user_id")))
            if (id.isEmpty() || str(c.getAsJsonObject(), "id").equals(id)) return s.tpl("MyClassDetailBean", c);
        throw new Fail(1, "没有这个班级");
    }

    // ---------------------------------------------------------------- 作业

    private JsonObject work(Req r) {
        String wid = r.s("work_task_id");
        for (JsonObject h : s.homework) if (str(h, "work_task_id").equals(wid)) return h;
        throw new Fail(1, "没有这份作业");
    }

    private JsonObject setting(JsonObject h, String workType) {
        for (JsonElement e : h.getAsJsonArray("settings")) if (str(e.getAsJsonObject(), "work_type").equals(workType)) return e.getAsJsonObject();
        return null;
    }

    // 这一项作业里最新的相关记录
    private JsonObject itemRecord(JsonObject h, String type, String ref, String sub) {
        for (JsonObject o : s.rec.workRecords(str(h, "user_id"), str(h, "work_task_id"), null))
            if (str(o, "type").equals(type) && (ref == null || str(o, "ref").equals(ref)) && (sub == null || str(o, "sub").equals(sub))) return o;
        return null;
    }

    private static String sub(String checkpoint) {
        for (String[] c : CHECKPOINTS) if (checkpoint.contains(c[0])) return c[1];
        return checkpoint;
    }

    // 完成量：词语数、秒数、完成的项数
    private int complete(JsonObject h, JsonObject st) {
        String wt = str(st, "work_type");
        int n = 0;
        switch (wt) {
            case "0":
            case "1":
                java.util.Set<String> words = new java.util.HashSet<>();
                for (JsonObject o : s.rec.workRecords(str(h, "user_id"), str(h, "work_task_id"), null))
                    if (str(o, "type").equals(wt)) for (JsonElement w : o.getAsJsonArray("words")) words.add(str(w.getAsJsonObject(), "vocabulary_id"));
                return words.size();
            case "2":
            case "3":
                for (JsonObject o : s.rec.workRecords(str(h, "user_id"), str(h, "work_task_id"), wt)) n += toInt(str(o, "train_long"));
                return n;
            case "6":
                for (JsonElement e : st.getAsJsonArray("items")) {
                    JsonObject it = e.getAsJsonObject();
                    if (itemRecord(h, "6", str(it, "scene_id"), sub(str(it, "checkpoint_name"))) != null) n++;
                }
                return n;
            case "4":
            case "5":
                for (JsonElement e : st.getAsJsonArray("items")) if (itemRecord(h, wt, e.getAsString(), null) != null) n++;
                return n;
            default:
                return itemRecord(h, wt, null, null) != null ? 1 : 0;
        }
    }

    private boolean done(JsonObject h, JsonObject st) {
        String wt = str(st, "work_type");
        int c = complete(h, st);
        if (wt.equals("2") || wt.equals("3")) return c >= StubServer.toNum(str(st, "work_sum")) * 60;
        return c >= toInt(str(st, "task_size"));
    }

    private boolean done(JsonObject h) {
        for (JsonElement e : h.getAsJsonArray("settings")) if (!done(h, e.getAsJsonObject())) return false;
        return true;
    }

    private List<JsonObject> works(String uid, String teacherId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : s.homework)
            if (str(h, "user_id").equals(uid) && (teacherId.isEmpty() || str(h, "teacher_id").equals(teacherId))) l.add(0, h);
        return l;
    }

    int unfinished(String uid) {
        int n = 0;
        for (JsonObject h : works(uid, "")) if (!done(h) && str(h, "create_date").compareTo(StubServer.today()) <= 0) n++;
        return n;
    }

    int[] homeworkIn(String uid, String from, String to) {
        int[] n = new int[2];
        for (JsonObject h : works(uid, ""))
            if (str(h, "create_date").compareTo(from) >= 0 && str(h, "create_date").compareTo(to) <= 0) {
                n[0]++;
                if (done(h)) n[1]++;
            }
        return n;
    }

    Object workPage(Req r) {
        JsonArray all = new JsonArray();
        for (JsonObject h : works(str(s.need(r), "user_id"), r.s("teacherId"))) {
            if (str(h, "create_date").compareTo(StubServer.today()) > 0) continue;
            JsonArray list = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("settings"))
                list.add(obj("train_name", str(e.getAsJsonObject(), "train_name"), "work_num", str(e.getAsJsonObject(), "work_num")));
            all.add(obj("work_task_id", str(h, "work_task_id"), "create_date", str(h, "create_date"), "is_complete", done(h) ? "1" : "0", "list", list));
        }
        return s.tpl("HomeworkItemBean", StubServer.page(all, r, 1));
    }

    Object taskList(Req r) {
        JsonObject h = work(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("settings")) {
            JsonObject st = e.getAsJsonObject();
            String wt = str(st, "work_type");
            out.add(s.tpl("CheckHomeworkBean", obj("work_task_id", str(h, "work_task_id"), "work_type", wt, "train_name", str(st, "train_name"),
                    "task_size", wt.equals("2") || wt.equals("3") ? str(st, "work_sum") : str(st, "task_size"),
                    "complete", complete(h, st), "is_complete", done(h, st) ? "1" : "0")));
        }
        return out;
    }

    Object voiceWork(Req r) {
        JsonObject st = setting(work(r), r.s("work_type"));
        return s.tpl("VoiceWorkBean", st == null ? obj("work_setting_id", "", "work_sum", "0")
                : obj("work_setting_id", str(st, "work_setting_id"), "work_sum", str(st, "work_sum")));
    }

    Object logicalWork(Req r) {
        JsonObject h = work(r);
        String type = r.s("type").isEmpty() ? r.s("work_type") : r.s("type");
        JsonObject st = setting(h, type);
        JsonArray out = new JsonArray();
        if (st != null)
            for (JsonElement e : st.getAsJsonArray("items")) {
                JsonObject it = s.find(type.equals("5") ? "scenes" : "stories", "id", e.getAsString());
                JsonObject rec = itemRecord(h, type, e.getAsString(), null);
                out.add(s.tpl("WorkLogicalBean", obj("work_task_id", str(h, "work_task_id"), "work_setting_id", str(st, "work_setting_id"),
                        "work_type", type, "is_complete", rec != null ? "1" : "0", "report_train_id", rec == null ? "" : str(rec, "report_train_id"),
                        "levelname", s.content.levelName(str(it, "level_id")), "mapStoryDetails", obj("id", str(it, "id"),
                                "scene_name", str(it, "scene_name"), "card_img", str(it, "card_img"), "card_direction", it.get("card_direction"),
                                "scene_audio", str(it, "scene_audio")))));
            }
        return out;
    }

    Object detectiveWork(Req r) {
        JsonObject h = work(r);
        JsonObject st = setting(h, "6");
        JsonArray out = new JsonArray();
        if (st != null)
            for (JsonElement e : st.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                JsonObject d = s.find("detective_scenes", "id", str(it, "scene_id"));
                JsonObject rec = itemRecord(h, "6", str(it, "scene_id"), sub(str(it, "checkpoint_name")));
                out.add(s.tpl("WorkDetectiveBean", obj("work_task_id", str(h, "work_task_id"), "scene_id", str(d, "id"),
                        "scene_name", str(d, "scene_name"), "scene_img", str(d, "scene_img"), "checkpoint_name", str(it, "checkpoint_name"),
                        "is_complete", rec != null ? "1" : "0", "report_train_id", rec == null ? "" : str(rec, "report_train_id"))));
            }
        return out;
    }

    Object gameWork(Req r) {
        JsonObject h = work(r);
        JsonObject st = setting(h, r.s("work_type"));
        JsonArray out = new JsonArray();
        if (st != null) {
            JsonObject rec = itemRecord(h, r.s("work_type"), null, null);
            out.add(s.tpl("CheckPerceiveHomeworkBean", obj("id", str(st, "work_setting_id"), "work_setting_id", str(st, "work_setting_id"),
                    "work_task_id", str(h, "work_task_id"), "work_type", r.s("work_type"), "is_complete", rec != null ? "1" : "0",
                    "report_train_id", rec == null ? "" : str(rec, "report_train_id"), "moduleMap", st.get("moduleMap"))));
        }
        return out;
    }

    Object workWords(Req r) {
        JsonObject h = work(r);
        JsonObject st = setting(h, r.path.contains("Syllable") ? "0" : "1");
        JsonArray out = new JsonArray();
        if (st != null)
            for (JsonElement e : st.getAsJsonArray("items")) {
                JsonObject w = s.content.wordView(e.getAsString(), "list");
                w.addProperty("work_setting_id", str(st, "work_setting_id"));
                out.add(s.tpl("WorkVoBean", w));
            }
        return out;
    }

    // 某天的任务：当天的作业和推荐词语
    Object dayTasks(Req r) {
        JsonObject u = s.need(r);
        String uid = str(u, "user_id");
        String day = r.s("time").isEmpty() ? StubServer.today() : r.s("time");
        if (bindingCount(uid) == 0 && s.rec.tests(uid) == 0) throw new Fail(40003, "没有任务");
        JsonArray mapList = new JsonArray();
        for (JsonObject h : works(uid, "")) {
            if (!str(h, "create_date").equals(day)) continue;
            JsonObject t = teacher(str(h, "teacher_id"));
            JsonArray settings = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("settings")) {
                JsonObject st = e.getAsJsonObject();
                JsonArray scenes = new JsonArray(), points = new JsonArray(), vo = new JsonArray();
                String wt = str(st, "work_type");
                for (JsonElement it : st.getAsJsonArray("items")) {
                    if (wt.equals("6")) {
                        scenes.add(str(s.find("detective_scenes", "id", str(it.getAsJsonObject(), "scene_id")), "scene_name"));
                        points.add(str(it.getAsJsonObject(), "checkpoint_name"));
                    } else if (wt.equals("4") || wt.equals("5")) {
                        scenes.add(str(s.find(wt.equals("5") ? "scenes" : "stories", "id", it.getAsString()), "scene_name"));
                    } else {
                        vo.add(s.content.wordView(it.getAsString(), "list"));
                    }
                }
                settings.add(obj("work_task_id", str(h, "work_task_id"), "work_type", wt, "work_num", str(st, "work_num"),
                        "train_name", str(st, "train_name"), "is_complete", done(h, st) ? "1" : "0", "sceneName", scenes,
                        "checkpointName", points, "listVo", vo));
            }
            mapList.add(obj("work_task_id", str(h, "work_task_id"), "user_name", str(t, "user_name"), "sex", str(t, "sex"),
                    "avatar", str(t, "avatar"), "is_complete", done(h) ? "1" : "0", "listSetting", settings));
        }
        JsonObject rc = recommendation(uid, day, null);
        if (rc == null) rc = new JsonObject();
        JsonArray names = new JsonArray();
        if (rc.has("words")) for (JsonElement w : rc.getAsJsonArray("words")) names.add(str(s.content.wordOf(w.getAsString()), "voca_name"));
        boolean finished = false;
        for (JsonObject o : s.rec.mine(uid, null)) if (str(o, "ref").equals(str(rc, "id")) && str(o, "type").equals("1")) finished = true;
        return s.tpl("TaskAngleBean", obj("unread_message_count", s.unread(uid), "evaluation_count", s.rec.tests(uid),
                "recommendId", str(rc, "id"), "vocabularyList", names, "is_finish", finished ? "1" : "0", "mapList", mapList));
    }

    Object periodTasks(Req r) {
        String uid = str(s.need(r), "user_id");
        JsonArray out = new JsonArray();
        // 日历按 2026-9-1 这样不补零的日期来问
        String end = StubServer.addDays(r.s("endData"), 0);
        int guard = 0;
        for (String d = StubServer.addDays(r.s("startData"), 0); d.compareTo(end) <= 0 && guard++ < 400; d = StubServer.addDays(d, 1)) {
            boolean any = false;
            for (JsonObject h : works(uid, "")) if (str(h, "create_date").equals(d)) any = true;
            out.add(s.tpl("TaskDailyBean", obj("time", d, "isTask", any)));
        }
        return out;
    }

    /* The recommendation for a day comes from the user's latest pronunciation test done by that
       day (or the test with this id): the three words read worst of those scored under 60. Its
       id is the test's record id. */
    JsonObject recommendation(String uid, String day, String id) {
        for (JsonObject o : s.rec.mine(uid, "4")) {
            if (!o.get("closed").getAsBoolean() || (id != null ? !str(o, "report_train_id").equals(id) : str(o, "date").compareTo(day) > 0)) continue;
            List<JsonObject> poor = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("words"))
                if (StubServer.toNum(str(e.getAsJsonObject(), "total_score")) < 60) poor.add(e.getAsJsonObject());
            poor.sort(java.util.Comparator.comparingDouble(w -> StubServer.toNum(str(w, "total_score"))));
            JsonArray words = new JsonArray();
            for (JsonObject w : poor) {
                JsonPrimitive v = new JsonPrimitive(str(w, "vocabulary_id"));
                if (words.size() < 3 && !words.contains(v)) words.add(v);
            }
            return obj("id", str(o, "report_train_id"), "words", words);
        }
        return null;
    }
}
