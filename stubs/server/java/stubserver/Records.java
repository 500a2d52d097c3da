package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;
import static stubserver.StubServer.toInt;

/**
 * Stands in for the training-record part of the app's backend: stores what a user submits
 * (trainings, games, tests, drawings, recordings) and computes record lists, details, history,
 * stars and the day and week reports from what was stored.
 */
class Records {

    private final StubServer s;

    Records(StubServer s) {
        this.s = s;
    }

    // ---------------------------------------------------------------- 存记录

    private JsonObject create(Req r, String type) {
        JsonObject u = s.need(r);
        String now = StubServer.now();
        JsonObject rec = obj("report_train_id", s.id(), "user_id", str(u, "user_id"), "type", type, "train_type", "",
                "ref", "", "sub", "", "train_name", r.s("train_name"), "level", r.s("level"), "total_score", 0, "star_num", "",
                "complete_time", "", "train_hour_long", "", "train_frequency", "", "create_time", now, "date", now.substring(0, 10),
                "remark", "", "cardVO", new JsonArray(), "words", new JsonArray(), "attempts", new JsonArray(), "closed", true);
        task(rec, r);
        s.records.add(rec);
        return rec;
    }

    // 训练模式与作业
    private static void task(JsonObject rec, Req r) {
        String model = !r.s("train_model").isEmpty() ? r.s("train_model") : r.s("trainModel");
        String work = "";
        for (String k : new String[]{"work_task_id", "work_id", "workId"}) if (work.isEmpty()) work = r.s(k);
        rec.addProperty("train_model", model.isEmpty() ? "0" : model);
        rec.addProperty("work_task_id", work);
        rec.addProperty("work_type", r.s("work_type"));
    }

    // 词语训练开始时开的记录（情景 5，侦探新发现 6），交卷时由 complete 关上
    JsonObject open(Req r, String type, String sub) {
        JsonObject rec = create(r, type);
        rec.addProperty("sub", sub);
        rec.addProperty("closed", false);
        return rec;
    }

    // 交卷：id 指的这类记录补上模式与作业后关上，没有就新开一条
    private JsonObject complete(Req r, String id, String type) {
        JsonObject rec = byIdOrNull(id);
        if (rec == null || !type.equals(str(rec, "type"))) return create(r, type);
        task(rec, r);
        rec.addProperty("closed", true);
        return rec;
    }

    private static int correct(JsonArray cards) {
        int n = 0;
        for (JsonElement e : cards) if (toInt(str(e.getAsJsonObject(), "is_correct")) == 0) n++;
        return n;
    }

    private static int stars(int right, int total) {
        return total == 0 ? 0 : Math.round(3f * right / total);
    }

    private static JsonObject reportId(JsonObject rec) {
        return obj("report_train_id", str(rec, "report_train_id"));
    }

    Object submitLogical(Req r) {
        JsonObject rec = create(r, "4");
        rec.addProperty("ref", r.s("logiCalId"));
        rec.add("cardVO", r.arr("cardVO"));
        rec.addProperty("total_score", r.arr("cardVO").size() > 0 ? correct(r.arr("cardVO")) : r.i("total_score"));
        return s.tpl("SubmitLogicalBean", reportId(rec));
    }

    Object submitScene(Req r) {
        JsonObject rec = complete(r, r.s("report_train_id"), "5");
        rec.addProperty("ref", r.s("logiCalId"));
        rec.addProperty("train_name", r.s("train_name"));
        rec.addProperty("level", r.s("level"));
        rec.addProperty("remark", r.s("url"));
        rec.add("cardVO", r.arr("cardVO"));
        rec.addProperty("total_score", r.arr("cardVO").size() > 0 ? correct(r.arr("cardVO")) : r.i("total_score"));
        return s.tpl("SubmitLogicalBean", reportId(rec));
    }

    private JsonObject detective(Req r, String sceneKey, String sub, int stars) {
        JsonObject rec = sub.equals("discovery") ? complete(r, r.s("reportId"), "6") : create(r, "6");
        rec.addProperty("ref", r.s(sceneKey));
        rec.addProperty("sub", sub);
        rec.addProperty("star_num", String.valueOf(Math.max(0, Math.min(3, stars))));
        rec.add("cardVO", r.arr("cardVO"));
        return rec;
    }

    Object submitInvestigation(Req r) {
        JsonArray cards = r.arr("cardVO");
        String sub = r.s("train_name").endsWith("-小报告") ? "smallReport" : "investigate";
        JsonObject rec = detective(r, "logiCalId", sub, stars(correct(cards), cards.size()));
        rec.addProperty("total_score", correct(cards));
        return s.tpl("SubmitLogicalBean", reportId(rec));
    }

    Object submitFindError(Req r) {
        JsonArray cards = r.arr("cardVO");
        JsonObject rec = detective(r, "sceneId", "findError", stars(r.i("correctNum"), cards.size()));
        rec.addProperty("total_score", r.i("correctNum"));
        return s.tpl("SubmitLogicalBean", reportId(rec));
    }

    Object submitDiscovery(Req r) {
        JsonObject rec = detective(r, "sceneId", "discovery", r.s("audioUrl").isEmpty() ? 1 : 3);
        rec.addProperty("train_name", str(s.find("detective_scenes", "id", r.s("sceneId")), "scene_name") + "-新发现");
        rec.addProperty("remark", r.s("audioUrl"));
        JsonObject words = byIdOrNull(r.s("reportId"));
        if (words != null && words != rec) rec.add("words", words.getAsJsonArray("words"));
        return s.tpl("SubmitLogicalBean", reportId(rec));
    }

    Object submitStroke(Req r) {
        JsonObject rec = detective(r, "sceneId", "draw", r.i("starNum"));
        rec.addProperty("remark", r.s("imgUrl"));
        rec.addProperty("stroke_id", r.s("strokeId"));
        return s.tpl("SubmitLogicalBean", reportId(rec));
    }

    Object submitGame(Req r) {
        String type = r.s("type");
        if (!type.matches("[789]")) throw new Fail(1, "游戏类型不对");
        JsonObject rec = create(r, type);
        rec.addProperty("train_name", r.s("trainName"));
        rec.addProperty("star_num", r.s("starNum"));
        rec.addProperty("complete_time", r.s("completeTime"));
        rec.addProperty("train_hour_long", r.s("completeTime"));
        rec.addProperty("train_frequency", r.s("trainFrequency"));
        for (String k : new String[]{"vocabularyIds", "dataClassifyId", "successVocabulary", "errorVocabulary"})
            rec.addProperty(k, r.s(k));
        return s.tpl("ResponseGameOperatingBean", reportId(rec));
    }

    private String breathName(String trainType) {
        return str(s.seed.getAsJsonObject("train_names"), "2-" + trainType);
    }

    Object submitBalloon(Req r) {
        JsonObject rec = create(r, "2");
        rec.addProperty("train_type", "0");
        rec.addProperty("train_name", breathName("0"));
        rec.add("attempts", r.arr("list"));
        trained(rec);
        return s.tpl("VoiceResultBean", reportId(rec));
    }

    Object createVoiceBig(Req r) {
        JsonObject rec = create(r, "2");
        rec.addProperty("train_type", "1");
        rec.addProperty("train_name", breathName("1"));
        rec.addProperty("closed", false);
        return s.tpl("CreateVoiceBigReportBean", obj("report_train_id", str(rec, "report_train_id"), "create_time", str(rec, "create_time"),
                "train_type", "1", "train_name", str(rec, "train_name"), "type", "2", "train_model", str(rec, "train_model"),
                "create_by", str(rec, "user_id"), "teacher_id", ""));
    }

    Object submitOneVoiceBig(Req r) {
        JsonObject rec = byIdOrNull(r.s("report_train_id"));
        if (rec == null) {
            // 上次运行留下的报告号：沿用它，后面的提交和详情才对得上
            rec = create(r, "2");
            if (r.s("report_train_id").matches("\\d+")) {
                rec.addProperty("report_train_id", r.s("report_train_id"));
                s.seq = Math.max(s.seq, Integer.parseInt(r.s("report_train_id")));
            }
            rec.addProperty("train_type", "1");
            rec.addProperty("train_name", breathName("1"));
        }
        JsonObject a = new JsonObject();
        for (String k : new String[]{"voice_long", "voice_big", "total_score", "train_hour_long", "voice_max_big"})
            a.addProperty(k, StubServer.toNum(r.s(k)));
        rec.getAsJsonArray("attempts").add(a);
        trained(rec);
        return new JsonObject();
    }

    // 练习时长：各次的时长加起来
    private static void trained(JsonObject rec) {
        double t = 0;
        for (JsonElement e : rec.getAsJsonArray("attempts")) t += StubServer.toNum(str(e.getAsJsonObject(), "train_hour_long"));
        rec.addProperty("train_hour_long", String.valueOf(Math.round(t)));
    }

    Object closeVoiceBig(Req r) {
        JsonObject rec = byId(r.s("report_train_id"));
        rec.addProperty("closed", true);
        return new JsonObject();
    }

    Object submitWorkBreath(Req r) {
        JsonObject rec = create(r, "2");
        int wt = r.i("work_type");
        rec.addProperty("train_type", String.valueOf(Math.max(0, wt - 2)));
        rec.addProperty("train_name", breathName(String.valueOf(Math.max(0, wt - 2))));
        rec.addProperty("train_model", "3");
        rec.addProperty("train_long", r.i("train_long"));
        rec.add("attempts", r.arr("list"));
        trained(rec);
        int total = 0;
        for (JsonObject o : workRecords(str(rec, "user_id"), r.s("work_task_id"), r.s("work_type"))) total += toInt(str(o, "train_long"));
        return s.tpl("WorkSubmitBean", obj("total_long", total));
    }

    // 词语成绩：加到打开着的记录里，没有就新开一条
    Object submitWord(Req r) {
        String p = r.path;
        String type = p.startsWith("syllable") ? "0" : p.startsWith("logical") ? "5" : p.startsWith("work") ? r.s("work_type") : "1";
        String rid = !r.s("report_train_id").isEmpty() ? r.s("report_train_id") : r.s("report_id");
        JsonObject rec = byIdOrNull(rid);
        if (rec == null || rec.get("closed").getAsBoolean() && !"5".equals(type)) {
            rec = create(r, type.isEmpty() ? "1" : type);
            rec.addProperty("closed", false);
            if (p.startsWith("work")) rec.addProperty("train_model", "3");
            for (String k : new String[]{"recommendId", "recommend_id", "syllable_id", "classify_id", "id", "train_scene_id"})
                if (str(rec, "ref").isEmpty()) rec.addProperty("ref", r.s(k));
        }
        String vid = r.s("vocabulary_id");
        JsonObject w = s.content.wordOf(vid);
        if (w == null && !r.s("vocabulary_name").isEmpty()) w = s.content.wordByName(r.s("vocabulary_name"));
        JsonObject res = obj("id", s.id(), "vocabulary_id", w == null ? vid : str(w, "id"),
                "vocabulary_name", w == null ? r.s("vocabulary_name") : str(w, "voca_name"), "total_score", r.i("total_score"),
                "detail_score", r.s("detail_score"), "record_url", r.s("record_url"), "create_time", StubServer.now());
        // 同一次训练里再读的词：新成绩换掉旧的
        JsonArray words = rec.getAsJsonArray("words");
        int at = -1;
        for (int i = 0; i < words.size(); i++) {
            JsonObject o = words.get(i).getAsJsonObject();
            if (str(o, "vocabulary_id").equals(str(res, "vocabulary_id")) && str(o, "vocabulary_name").equals(str(res, "vocabulary_name"))) at = i;
        }
        if (at < 0) words.add(res);
        else words.set(at, res);
        return s.tpl(p.startsWith("logical") ? "SceneVocabularyBean" : "VoPraResultBean", obj("report_train_id", str(rec, "report_train_id"),
                "record_url", r.s("record_url"), "sceneVocabulary_id", str(res, "id")));
    }

    // 训练结束：关掉记录，给出下一个音节或词包
    Object closeTrain(Req r) {
        JsonObject rec = byIdOrNull(r.s("report_train_id"));
        if (rec == null) rec = create(r, r.path.startsWith("syllable") ? "0" : r.path.startsWith("work") ? r.s("work_type") : "1");
        rec.addProperty("closed", true);
        if (!r.s("train_long").isEmpty()) rec.addProperty("train_hour_long", r.s("train_long"));
        rec.addProperty("total_score", avgScore(rec.getAsJsonArray("words")));
        rec.addProperty("train_total", rec.getAsJsonArray("words").size());
        boolean syl = r.path.startsWith("syllable");
        if (!syl && !r.path.startsWith("classify")) return reportId(rec);
        JsonArray items = s.coll(syl ? "syllables" : "classifies");
        JsonObject next = new JsonObject();
        for (int i = 0; i < items.size() - 1; i++)
            if (str(items.get(i).getAsJsonObject(), "id").equals(str(rec, "ref"))) {
                JsonObject n = items.get(i + 1).getAsJsonObject();
                next = obj("id", str(n, "id"), "syllable_name", str(n, "syllable_name"), "level_id", str(n, "level_id"),
                        "level_name", str(n, "level_name"), "is_fee", n.get("free").getAsBoolean() ? 1 : 0);
            }
        return s.tpl(syl ? "CusCommonBean" : "CusClassCommonBean", obj("report_train_id", str(rec, "report_train_id"),
                syl ? "next_syllable" : "next_classify", next));
    }

    Object markLearned(Req r) {
        JsonObject u = s.need(r);
        if (!u.has("learned")) u.add("learned", new JsonArray());
        String id = !r.s("id").isEmpty() ? r.s("id") : r.s("syllable_id");
        u.getAsJsonArray("learned").add("0:" + id);
        return new JsonObject();
    }

    boolean learned(String uid, int type, String id) {
        JsonObject u = s.users.get(uid);
        if (u != null && u.has("learned"))
            for (JsonElement e : u.getAsJsonArray("learned")) if (e.getAsString().equals(type + ":" + id)) return true;
        for (JsonObject o : mine(uid, null)) if (str(o, "type").equals(String.valueOf(type)) && str(o, "ref").equals(id)) return true;
        return false;
    }

    // ---------------------------------------------------------------- 查记录

    JsonObject byIdOrNull(String id) {
        for (JsonObject o : s.records) if (!id.isEmpty() && str(o, "report_train_id").equals(id)) return o;
        return null;
    }

    JsonObject byId(String id) {
        JsonObject o = byIdOrNull(id);
        if (o == null) throw new Fail(1, "没有这条记录");
        return o;
    }

    // 用户的记录，新的在前；model 为 null 时不按模式过滤；开着还没内容的不算
    List<JsonObject> mine(String uid, String model) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.records)
            if (str(o, "user_id").equals(uid) && (model == null || str(o, "train_model").equals(model))
                    && (o.get("closed").getAsBoolean() || o.getAsJsonArray("words").size() + o.getAsJsonArray("attempts").size() > 0)) l.add(0, o);
        return l;
    }

    // 做完的测评次数
    int tests(String uid) {
        int n = 0;
        for (JsonObject o : mine(uid, "4")) if (o.get("closed").getAsBoolean()) n++;
        return n;
    }

    List<JsonObject> workRecords(String uid, String work, String workType) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : mine(uid, "3"))
            if (str(o, "work_task_id").equals(work) && (workType == null || str(o, "work_type").equals(workType))) l.add(o);
        return l;
    }

    JsonObject latestWork(Req r) {
        List<JsonObject> l = workRecords(str(s.need(r), "user_id"), r.s("work_task_id"), null);
        for (JsonObject o : l) if (str(o, "type").equals(r.s("work_type")) || str(o, "work_type").equals(r.s("work_type"))) return o;
        throw new Fail(1, "还没有做这项作业");
    }

    static int avgScore(JsonArray words) {
        double t = 0;
        for (JsonElement e : words) t += StubServer.toNum(str(e.getAsJsonObject(), "total_score"));
        return words.size() == 0 ? 0 : (int) Math.round(t / words.size());
    }

    Object historyPage(Req r) {
        String uid = str(s.need(r), "user_id");
        boolean tests = r.s("trainModel").equals("4");
        JsonArray all = new JsonArray();
        for (JsonObject o : mine(uid, null)) {
            if (tests != str(o, "train_model").equals("4") || !o.get("closed").getAsBoolean()) continue;
            all.add(obj("report_train_id", str(o, "report_train_id"), "type", str(o, "type"), "train_type", str(o, "train_type"),
                    "train_name", str(o, "train_name"), "create_time", str(o, "create_time"), "total_score", o.get("total_score"),
                    "star_num", str(o, "star_num"), "complete_time", str(o, "complete_time"), "train_hour_long", str(o, "train_hour_long"),
                    "train_total", String.valueOf(o.getAsJsonArray("words").size() + o.getAsJsonArray("attempts").size()),
                    "train_model", str(o, "train_model"), "user_id", uid));
        }
        return s.tpl("HistoryRecordBean", StubServer.page(all, r, 1));
    }

    Object trainTypes(Req r) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (String t : new String[]{"0", "1", "2", "4", "5", "6", "7", "8", "9"}) m.put(t, 0);
        // 测评（模式 4）和没做完的不算训练
        for (JsonObject o : mine(str(s.need(r), "user_id"), null))
            if (!str(o, "train_model").equals("4") && o.get("closed").getAsBoolean()) m.computeIfPresent(str(o, "type"), (k, v) -> v + 1);
        JsonObject out = new JsonObject();
        m.forEach((k, v) -> out.addProperty(k, String.valueOf(v)));
        return out;
    }

    Object breathTypes(Req r) {
        int[] n = new int[2];
        for (JsonObject o : mine(str(s.need(r), "user_id"), null))
            if (str(o, "type").equals("2") && o.get("closed").getAsBoolean()) n[str(o, "train_type").equals("1") ? 1 : 0]++;
        return obj("0", String.valueOf(n[0]), "1", String.valueOf(n[1]));
    }

    // 词语成绩的显示：每个字带拼音、声调和分数
    private JsonArray wordResults(JsonObject rec) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("words")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject word = s.content.wordOf(str(w, "vocabulary_id"));
            String[] scores = charScores(str(w, "detail_score"));
            JsonArray single = new JsonArray();
            if (word != null) {
                int i = 0;
                for (JsonElement c : word.getAsJsonArray("list")) {
                    JsonObject ch = c.getAsJsonObject().deepCopy();
                    ch.addProperty("score", i < scores.length && !scores[i].isEmpty() ? scores[i] : str(w, "total_score"));
                    ch.add("list_phone", new JsonArray());
                    single.add(ch);
                    i++;
                }
            }
            JsonObject v = w.deepCopy();
            v.addProperty("train_name", str(w, "vocabulary_name"));
            v.addProperty("img_url", word == null ? "" : str(word, "img_url"));
            v.add("list_single", single);
            v.add("list_vo", single);
            out.add(v);
        }
        return out;
    }

    // 每字分数："80,70"，或评测的 details 数组 [{"char":..,"overall":n}]（情景词语、测评）
    private static String[] charScores(String d) {
        try {
            JsonArray a = JsonParser.parseString(d).getAsJsonArray();
            String[] out = new String[a.size()];
            for (int i = 0; i < a.size(); i++) out[i] = a.get(i).isJsonObject() ? str(a.get(i).getAsJsonObject(), "overall") : a.get(i).getAsString();
            return out;
        } catch (RuntimeException e) {
            return d.split("[,，\\s]+");
        }
    }

    Object wordDetail(JsonObject rec, String bean, String listKey) {
        return s.tpl(bean, obj("report_train_id", str(rec, "report_train_id"), "train_total", rec.getAsJsonArray("words").size(),
                "total_score", avgScore(rec.getAsJsonArray("words")), "create_time", str(rec, "create_time"), listKey, wordResults(rec)));
    }

    Object recommendDetail(Req r) {
        String ref = r.s("recommendId");
        for (JsonObject o : mine(str(s.need(r), "user_id"), null))
            if (str(o, "ref").equals(ref) && o.getAsJsonArray("words").size() > 0) return wordDetail(o, "RecommendVoDetailBean", "detailsList");
        throw new Fail(1, "还没有练习");
    }

    // 呼吸训练汇总
    private JsonObject breath(List<JsonObject> recs) {
        double hour = 0, maxLong = 0, sumBig = 0, maxBig = 0, sumLong = 0;
        int n = 0;
        for (JsonObject rec : recs)
            for (JsonElement e : rec.getAsJsonArray("attempts")) {
                JsonObject a = e.getAsJsonObject();
                double vl = StubServer.toNum(str(a, "voice_long")), vb = StubServer.toNum(str(a, "voice_big"));
                hour += StubServer.toNum(str(a, "train_hour_long"));
                maxLong = Math.max(maxLong, vl);
                sumLong += vl;
                sumBig += vb;
                maxBig = Math.max(maxBig, Math.max(vb, StubServer.toNum(str(a, "voice_max_big"))));
                n++;
            }
        // 气球和飞机都按 getUserVoiceStandard 的 train_type 1 判定，报告给同一个正常范围
        JsonObject std = s.standard("1");
        JsonObject dur = s.seed.getAsJsonObject("voice_standard").getAsJsonObject("duration");
        return obj("trained_count", n, "train_total", n, "train_hour_long", Math.round(hour), "voice_long", Math.round(maxLong),
                "voice_big", n == 0 ? 0 : Math.round(sumBig / n), "voice_max_big", Math.round(maxBig), "sum_long", Math.round(sumLong),
                "normal_volume", std, "normal_duration", dur);
    }

    Object breathReport(Req r) {
        JsonObject rec = byId(r.s("report_train_id"));
        String tt = str(rec, "train_type");
        JsonObject b = breath(java.util.Collections.singletonList(rec));
        // 比上一次同类训练时间长则为 1
        JsonObject prev = null;
        for (JsonObject o : s.records.subList(0, s.records.indexOf(rec)))
            if (str(o, "user_id").equals(str(rec, "user_id")) && str(o, "type").equals("2") && str(o, "train_type").equals(tt)) prev = o;
        long before = prev == null ? 0 : breath(java.util.Collections.singletonList(prev)).get("train_hour_long").getAsLong();
        b.addProperty("hour_rise", b.get("train_hour_long").getAsLong() >= before ? 1 : 0);
        b.addProperty("create_time", str(rec, "create_time"));
        b.addProperty("report_train_id", str(rec, "report_train_id"));
        b.addProperty("train_type", tt);
        b.addProperty("train_name", str(rec, "train_name"));
        return s.tpl("BreathReportBean", b);
    }

    Object workBreathReport(Req r) {
        List<JsonObject> l = workRecords(str(s.need(r), "user_id"), r.s("work_task_id"), r.s("work_type"));
        JsonObject b = breath(l);
        int secs = 0;
        for (JsonObject o : l) secs += toInt(str(o, "train_long"));
        return s.tpl("WorkBreathReportBean", obj("create_time", l.isEmpty() ? "" : str(l.get(0), "create_time"),
                "work_task_id", r.s("work_task_id"), "work_type", r.s("work_type"), "voice_big", b.get("voice_big"),
                "voice_long", secs, "voice_long_count", b.get("trained_count"), "train_long", String.valueOf(b.get("sum_long").getAsLong()),
                "train_hour_long", String.valueOf(secs), "normal_volume", b.get("normal_volume"), "normal_duration", b.get("normal_duration")));
    }

    // 题目按卡片分组
    Object logicalDetails(Req r) {
        JsonObject rec = byId(r.s("report_train_id"));
        Map<String, JsonObject> cards = new LinkedHashMap<>();
        for (JsonElement e : rec.getAsJsonArray("cardVO")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject g = cards.computeIfAbsent(str(c, "cardId"), k -> obj("card_img", str(c, "card_img"), "list", new JsonArray()));
            g.getAsJsonArray("list").add(obj("question_name", str(c, "question_name"), "is_correct", toInt(str(c, "is_correct"))));
        }
        JsonArray vo = new JsonArray();
        cards.values().forEach(vo::add);
        return s.tpl("LogicalDetailsBean", obj("train_name", str(rec, "train_name"), "level", str(rec, "level"),
                "create_time", str(rec, "create_time"), "total_score", str(rec, "total_score"), "cardVO", vo));
    }

    private JsonObject scene(JsonObject rec) {
        for (JsonElement e : s.coll("scenes")) if (str(e.getAsJsonObject(), "id").equals(str(rec, "ref"))) return e.getAsJsonObject();
        return new JsonObject();
    }

    Object sceneDetail(Req r) {
        JsonObject rec = byId(r.s("report_id"));
        JsonObject sc = scene(rec);
        JsonArray list = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("cardVO")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("is_correct", str(c, "is_correct"));
            list.add(c);
        }
        JsonArray cardVO = new JsonArray();
        cardVO.add(obj("card_img", str(sc, "card_img"), "audio", str(rec, "remark"), "list", list));
        return s.tpl("SceneVocabularyDetailBean", obj("report_train_id", str(rec, "report_train_id"), "train_name", str(rec, "train_name"),
                "create_time", str(rec, "create_time"), "level", str(rec, "level"), "cardVO", cardVO, "mapSceneVocabulary", wordResults(rec)));
    }

    Object sceneFinish(Req r) {
        JsonObject rec = byId(r.s("report_id"));
        JsonArray cardVO = new JsonArray();
        cardVO.add(obj("card_img", str(scene(rec), "card_img"), "list", rec.getAsJsonArray("cardVO")));
        JsonArray vocab = new JsonArray();
        JsonObject sc = scene(rec);
        if (sc.has("vocab"))
            for (JsonElement e : sc.getAsJsonArray("vocab")) {
                String vid = str(e.getAsJsonObject(), "vocabulary_id");
                JsonObject v = obj("vocabulary_id", vid, "vocabulary_name", str(s.content.wordOf(vid), "voca_name"), "isStudy", "0");
                for (JsonElement w : rec.getAsJsonArray("words"))
                    if (str(w.getAsJsonObject(), "vocabulary_id").equals(vid)) {
                        v = w.getAsJsonObject().deepCopy();
                        v.addProperty("isStudy", "1");
                    }
                vocab.add(v);
            }
        return s.tpl("SceneFinishBean", obj("report_train_id", str(rec, "report_train_id"), "train_name", str(rec, "train_name"),
                "total_score", str(rec, "total_score"), "level", str(rec, "level"), "create_time", str(rec, "create_time"),
                "train_model", str(rec, "train_model"), "cardVO", cardVO, "mapSceneVocabulary", vocab));
    }

    private String sceneImg(JsonObject rec) {
        for (JsonElement e : s.coll("detective_scenes"))
            if (str(e.getAsJsonObject(), "id").equals(str(rec, "ref"))) return str(e.getAsJsonObject(), "scene_img");
        return "";
    }

    private JsonObject detectiveBase(JsonObject rec) {
        return obj("report_train_id", str(rec, "report_train_id"), "train_name", str(rec, "train_name"), "create_time", str(rec, "create_time"),
                "star_num", str(rec, "star_num"), "sceneImg", sceneImg(rec), "scene_id", str(rec, "ref"));
    }

    Object investigateDetail(Req r) {
        JsonObject rec = byId(r.s("reportId"));
        JsonObject v = detectiveBase(rec);
        v.add("cardVO", obj("questionList", rec.getAsJsonArray("cardVO")));
        return s.tpl("InvestigateDetailBean", v);
    }

    Object discoveryDetail(Req r) {
        JsonObject rec = byId(r.s("reportId"));
        JsonObject v = detectiveBase(rec);
        v.addProperty("remark", str(rec, "remark"));
        v.add("mapSceneVocabulary", wordResults(rec));
        return s.tpl("DiscoveryDetailBean", v);
    }

    Object strokeDetail(Req r) {
        JsonObject rec = byId(r.s("reportId"));
        JsonObject v = detectiveBase(rec);
        v.addProperty("remark", str(rec, "remark"));
        v.addProperty("stroke_id", str(rec, "stroke_id"));
        v.addProperty("coloring_sample_img", str(s.find("detective_scenes", "id", str(rec, "ref")).getAsJsonObject("draw"), "coloring_sample_img"));
        return s.tpl("StrokeDetailBean", v);
    }

    Object gameDetail(Req r) {
        JsonObject rec = byId(r.s("reportId"));
        List<String> ids = new ArrayList<>();
        for (String k : new String[]{"vocabularyIds", "successVocabulary", "errorVocabulary"})
            for (String id : str(rec, k).split(",")) if (!id.trim().isEmpty() && !ids.contains(id.trim())) ids.add(id.trim());
        JsonArray vocab = new JsonArray();
        Map<String, JsonArray> byCat = new LinkedHashMap<>();
        for (String c : str(rec, "dataClassifyId").split(",")) if (!c.trim().isEmpty()) byCat.put(c.trim(), new JsonArray());
        for (JsonElement e : s.coll("perceive_items")) {
            JsonObject it = e.getAsJsonObject();
            if (!ids.contains(str(it, "id"))) continue;
            vocab.add(it);
            byCat.computeIfAbsent(str(it, "category"), k -> new JsonArray()).add(it);
        }
        JsonArray classes = new JsonArray();
        for (Map.Entry<String, JsonArray> en : byCat.entrySet()) {
            JsonArray c = StubServer.where(s.coll("perceive_categories"), "vocabulary_id", en.getKey());
            classes.add(obj("id", en.getKey(), "syllable_name", c.size() == 0 ? "" : str(c.get(0).getAsJsonObject(), "syllable_name"),
                    "dataVocabularyList", en.getValue()));
        }
        return s.tpl("PerceiveRecordDetailBean", obj("report_train_id", str(rec, "report_train_id"), "create_time", str(rec, "create_time"),
                "star_num", str(rec, "star_num"), "train_frequency", str(rec, "train_frequency"), "train_hour_long", str(rec, "complete_time"),
                "vocabularyList", vocab, "dataClassifyList", classes));
    }

    // 测试报告：按词语的类别（声母、韵母、声调）平均
    Object testReport(Req r) {
        JsonObject rec = byIdOrNull(r.s("report_train_id"));
        JsonObject out = new JsonObject();
        if (rec != null) {
            Map<String, double[]> sum = new LinkedHashMap<>();
            Map<String, JsonArray> poor = new LinkedHashMap<>();
            for (String c : new String[]{"conso", "nals", "tone"}) {
                sum.put(c, new double[2]);
                poor.put(c, new JsonArray());
            }
            for (JsonElement e : rec.getAsJsonArray("words")) {
                JsonObject w = e.getAsJsonObject();
                String c = str(s.content.wordOf(str(w, "vocabulary_id")), "class");
                if (!sum.containsKey(c)) continue;
                double sc = StubServer.toNum(str(w, "total_score"));
                sum.get(c)[0] += sc;
                sum.get(c)[1]++;
                if (sc < 60) {
                    // 读得差的词：记下它第一个字的声母、韵母或声调（学习建议按名字找音节）
                    JsonObject first = s.content.wordOf(str(w, "vocabulary_id")).getAsJsonArray("list").get(0).getAsJsonObject();
                    String spell = str(first, "spell");
                    String initial = spell.replaceAll("^(zh|ch|sh|[bpmfdtnlgkhjqxrzcsyw])?.*$", "$1");
                    JsonPrimitive item = new JsonPrimitive(c.equals("conso") ? initial : c.equals("nals") ? spell.substring(initial.length()) : str(first, "tone"));
                    if (!item.getAsString().isEmpty() && !poor.get(c).contains(item)) poor.get(c).add(item);
                }
            }
            int total = avgScore(rec.getAsJsonArray("words"));
            out = obj("total_score", total, "age_fraction", Math.min(99, total), "totalSum", total,
                    "consoSum", avg(sum.get("conso")), "nalsSum", avg(sum.get("nals")), "toneSum", avg(sum.get("tone")),
                    "poorConsoList", poor.get("conso"), "poorNalsList", poor.get("nals"), "poorToneList", poor.get("tone"));
        }
        return s.tpl("TestRecordBean", out);
    }

    private static long avg(double[] a) {
        return a[1] == 0 ? 0 : Math.round(a[0] / a[1]);
    }

    // 侦探关卡：各小游戏最好的星数
    Object detectiveStars(Req r) {
        JsonObject u = s.need(r);
        String scene = r.s("sceneId");
        Map<String, Integer> best = new LinkedHashMap<>();
        for (JsonObject o : mine(str(u, "user_id"), null)) {
            if (!str(o, "type").equals("6") || !str(o, "ref").equals(scene)) continue;
            if (r.s("trainModel").equals("3") && !str(o, "work_task_id").equals(r.s("workId"))) continue;
            best.merge(str(o, "sub"), toInt(str(o, "star_num")), Math::max);
        }
        JsonObject d = s.find("detective_scenes", "id", scene);
        JsonObject pz = s.manor.puzzleState(str(u, "user_id"), scene);
        return s.tpl("DetectiveSceneDetailsBean", obj("id", scene, "scene_name", str(d, "scene_name"), "scene_img", str(d, "scene_img"),
                "scene_audio", str(d, "scene_audio"), "prompt_audio", str(d, "prompt_audio"),
                "investigateStar", best.getOrDefault("investigate", 0), "findErrorStar", best.getOrDefault("findError", 0),
                "smallReportStar", best.getOrDefault("smallReport", 0), "discoveryStar", best.getOrDefault("discovery", 0),
                "strokeStar", best.getOrDefault("draw", 0), "carrySum", pz.get("carry"), "isNewPuzzle", pz.get("isNewPuzzle")));
    }

    Object userHome(Req r) {
        JsonObject u = s.need(r);
        String uid = str(u, "user_id");
        List<JsonObject> l = mine(uid, null);
        TreeSet<String> days = new TreeSet<>(), scenes = new TreeSet<>();
        int words = 0;
        double voice = 0;
        for (JsonObject o : l) {
            days.add(str(o, "date"));
            if (str(o, "type").equals("5")) scenes.add(str(o, "ref"));
            words += o.getAsJsonArray("words").size();
            for (JsonElement a : o.getAsJsonArray("attempts")) voice += StubServer.toNum(str(a.getAsJsonObject(), "voice_long"));
        }
        int last = days.isEmpty() ? 0 : daysBetween(days.last(), StubServer.today());
        return s.tpl("UserHomeBean", obj("sceneCount", scenes.size(), "totalCount", s.coll("scenes").size(),
                "recent_score", l.isEmpty() ? "" : str(l.get(0), "total_score"), "is_test", tests(uid) == 0 ? "0" : "1",
                "train_date_count", days.size(), "last_train_date", last, "voice_long", Math.round(voice), "trained_vocabulary", words,
                "uncomplete_work", s.school.unfinished(uid), "unread_message_count", s.unread(uid),
                "teacher_info", s.school.firstTeacher(uid), "list_banner", s.coll("banners")));
    }

    static int daysBetween(String a, String b) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return (int) Math.round((f.parse(b).getTime() - f.parse(a).getTime()) / 86400000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- 日报、周报

    Object today(Req r) {
        String uid = str(s.need(r), "user_id");
        for (JsonObject o : mine(uid, null)) if (str(o, "date").equals(StubServer.today())) return new JsonObject();
        throw new Fail(40005, "今天还没有训练");
    }

    private JsonObject dayReport(String uid, String date) {
        return s.dayReports.computeIfAbsent(uid + "|" + date, k -> obj("id", s.id(), "user_id", uid, "date", date));
    }

    Object dayList(Req r) {
        String uid = str(s.need(r), "user_id");
        TreeSet<String> days = new TreeSet<>(java.util.Collections.reverseOrder());
        for (JsonObject o : mine(uid, null)) if (!str(o, "train_model").equals("4")) days.add(str(o, "date"));
        JsonArray all = new JsonArray();
        for (String d : days) all.add(obj("id", str(dayReport(uid, d), "id"), "create_time", d));
        return s.tpl("TrainReportBean", StubServer.page(all, r, 1));
    }

    private JsonObject dayOf(Req r) {
        for (JsonObject d : s.dayReports.values()) if (str(d, "id").equals(r.s(r.p.containsKey("id") ? "id" : "report_train_day_id"))) return d;
        throw new Fail(1, "没有这份报告");
    }

    private String suggest(double v) {
        JsonObject t = s.seed.getAsJsonObject("report_texts");
        return str(t, v < 40 ? "low" : v < 80 ? "mid" : "high");
    }

    Object dayDetail(Req r, String bean) {
        JsonObject d = dayOf(r);
        String uid = str(d, "user_id"), date = str(d, "date");
        int[][] n = new int[3][3]; // [自主/作业/课堂][词语数, 逻辑数, 时长]
        int storyQ = 0, storyOk = 0, errQ = 0, errOk = 0, ordering = 0, sceneN = 0, att = 0;
        double vLong = 0, vBig = 0;
        JsonArray words = new JsonArray();
        Map<String, JsonElement> latest = new LinkedHashMap<>(); // 每个词只留最近一次
        for (JsonObject o : mine(uid, null)) {
            if (!str(o, "date").equals(date) || str(o, "train_model").equals("4")) continue;
            String m = str(o, "train_model"), t = str(o, "type");
            int k = m.equals("0") ? 0 : m.equals("3") ? 1 : 2;
            n[k][0] += o.getAsJsonArray("words").size();
            n[k][2] += toInt(str(o, "train_hour_long"));
            JsonArray ws = o.getAsJsonArray("words");
            for (int i = ws.size() - 1; i >= 0; i--) latest.putIfAbsent(str(ws.get(i).getAsJsonObject(), "vocabulary_name"), ws.get(i));
            JsonArray cards = o.getAsJsonArray("cardVO");
            if (t.equals("4") || t.equals("5")) {
                n[k][1]++;
                storyQ += cards.size();
                storyOk += correct(cards);
            }
            if (t.equals("4")) ordering++;
            if (t.equals("5")) sceneN++;
            if (str(o, "sub").equals("findError")) {
                errQ += cards.size();
                errOk += correct(cards);
            }
            for (JsonElement e : o.getAsJsonArray("attempts")) {
                vLong += StubServer.toNum(str(e.getAsJsonObject(), "voice_long"));
                vBig += StubServer.toNum(str(e.getAsJsonObject(), "voice_big"));
                att++;
            }
        }
        for (JsonElement w : latest.values()) words.add(w);
        // 80 分以上为好
        JsonArray good = new JsonArray(), bad = new JsonArray();
        for (JsonElement e : words)
            (StubServer.toNum(str(e.getAsJsonObject(), "total_score")) >= 80 ? good : bad).add(str(e.getAsJsonObject(), "vocabulary_name"));
        JsonArray learn = new JsonArray();
        if (words.size() > 0) learn.add(obj("syllableTypeName", "词语", "goodSyllableList", good, "badSyllableList", bad));
        int avg = avgScore(words);
        JsonObject std = s.standard("1"), dur = s.seed.getAsJsonObject("voice_standard").getAsJsonObject("duration");
        JsonObject mapVolume = obj("volume_start", str(std, "volume_start"), "volume_end", str(std, "volume_end"));
        JsonObject mapLong = obj("volume_start", str(dur, "volume_start"), "volume_end", str(dur, "volume_end"));
        long vl = att == 0 ? 0 : Math.round(vLong / att), vb = att == 0 ? 0 : Math.round(vBig / att);
        boolean commented = d.has("content_score");
        return s.tpl(bean, obj("id", str(d, "id"), "report_train_day_id", str(d, "id"), "report_date", date, "create_time", date, "student_id", uid,
                "teachersNumber", s.school.bindingCount(uid), "is_bind_teacher", s.school.bindingCount(uid) > 0 ? 1 : 0,
                "autonomyVocabularyNumber", n[0][0], "autonomyLogicalNumber", n[0][1], "operationVocabularyNumber", n[1][0],
                "operationLogicalNumber", n[1][1], "classroomVocabularyNumber", n[2][0], "classroomLogicalNumber", n[2][1],
                "learn_train_vo_count", n[0][0], "learn_train_long", n[0][2], "work_train_vo_count", n[1][0], "work_train_long", n[1][2],
                "class_train_vo_count", n[2][0], "class_train_long", n[2][2],
                "storyComprehensionNumber", storyQ, "storyComprehensionCorrectNumber", storyOk, "findErrorNumber", errQ,
                "findErrorCorrectNumber", errOk, "logicalOrderingNumber", ordering, "sceneVocabularyNumber", sceneN,
                "voice_long", vl, "voice_big", vb,
                "mapVolume", mapVolume, "mapLong", mapLong, "total_score", avg,
                "good_syllable", String.join("、", names(good)), "bad_syllable", String.join("、", names(bad)),
                "good_tone", tones(good), "bad_tone", tones(bad), "learnSyllableVOList", learn,
                "totalLearnSuggest", suggest(Math.min(100, (n[0][0] + n[1][0] + n[2][0]) * 10)), "toneSuggest", suggest(avg),
                "skillSuggest", att == 0 ? "" : skill(vl, mapLong, "long") + "\n" + skill(vb, mapVolume, "big"), "expressSuggess", suggest(sceneN * 50),
                "is_comment", commented ? "1" : "0", "content_score", d.get("content_score"), "teacher_score", d.get("teacher_score"),
                "learn_score", d.get("learn_score")));
    }

    // 气息长度、音量：对照报告旁画的正常范围
    private String skill(long v, JsonObject band, String kind) {
        String lv = v < StubServer.toNum(str(band, "volume_start")) ? "low" : v > StubServer.toNum(str(band, "volume_end")) ? "high" : "ok";
        return str(s.seed.getAsJsonObject("report_texts"), kind + "_" + lv);
    }

    // 这些词各字的声调，用 "," 连起来（不重复）
    private String tones(JsonArray names) {
        List<String> l = new ArrayList<>();
        for (String n : names(names)) {
            JsonObject w = s.content.wordByName(n);
            if (w != null) for (JsonElement c : w.getAsJsonArray("list")) if (!l.contains(str(c.getAsJsonObject(), "tone"))) l.add(str(c.getAsJsonObject(), "tone"));
        }
        return String.join(",", l);
    }

    private static List<String> names(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) if (!l.contains(e.getAsString())) l.add(e.getAsString());
        return l;
    }

    Object comment(Req r) {
        JsonObject d = dayOf(r);
        for (String k : new String[]{"content_score", "teacher_score", "learn_score"}) d.addProperty(k, toInt(r.s(k)));
        return new JsonObject();
    }

    // 周一到周日
    static String weekOf(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            c.add(Calendar.DATE, -back);
            String mon = StubServer.fmt("yyyy-MM-dd", c.getTime());
            return mon + "~" + StubServer.addDays(mon, 6);
        } catch (Exception e) {
            return date + "~" + date;
        }
    }

    Object weekList(Req r) {
        String uid = str(s.need(r), "user_id");
        TreeSet<String> weeks = new TreeSet<>(java.util.Collections.reverseOrder());
        for (JsonObject o : mine(uid, null)) weeks.add(weekOf(str(o, "date")));
        List<String> all = new ArrayList<>(weeks);
        int limit = r.i("limit") > 0 ? r.i("limit") : 10, from = r.i("start") * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) out.add(all.get(i));
        return out;
    }

    Object weekly(Req r) {
        String uid = str(s.need(r), "user_id");
        String[] p = r.s("period").split("~");
        String from = p[0].trim(), to = p.length > 1 ? p[1].trim() : StubServer.addDays(from, 6);
        int vocab = 0, scene = 0, logical = 0, det = 0, free = 0;
        JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (String d = from; d.compareTo(to) <= 0; d = StubServer.addDays(d, 1)) {
            int[][] c = new int[3][4]; // 词语数, 逻辑数, 题目数, 答对数
            double[] score = new double[3];
            for (JsonObject o : mine(uid, null)) {
                if (!str(o, "date").equals(d) || str(o, "train_model").equals("4")) continue;
                String m = str(o, "train_model"), t = str(o, "type");
                int k = m.equals("0") ? 0 : m.equals("3") ? 1 : 2;
                JsonArray w = o.getAsJsonArray("words");
                c[k][0] += w.size();
                score[k] += avgScore(w) * w.size();
                if (t.equals("4") || t.equals("5")) c[k][1]++;
                c[k][2] += o.getAsJsonArray("cardVO").size();
                c[k][3] += correct(o.getAsJsonArray("cardVO"));
                vocab += w.size();
                if (t.equals("5")) scene++;
                if (t.equals("4")) logical++;
                if (t.equals("6")) det++;
                if (k == 0) free++;
            }
            for (int k = 0; k < 3; k++)
                lists[k].add(obj("reportDate", d, "vocabularyNumber", c[k][0], "logicalNumber", c[k][1],
                        "questionCorrectRate", c[k][2] == 0 ? 0 : 100 * c[k][3] / c[k][2],
                        "vocabularyAverageScore", c[k][0] == 0 ? 0 : Math.round(score[k] / c[k][0])));
        }
        int[] hw = s.school.homeworkIn(uid, from, to);
        return s.tpl("WeekReportBean", obj("totalVocabulary", String.valueOf(vocab), "totalSituationalExpression", String.valueOf(scene),
                "totalLogicalOrderingNumber", String.valueOf(logical), "totalLittleDetective", String.valueOf(det),
                "autonomousNumber", String.valueOf(free), "classroomNumber", "0", "homeworkTotal", String.valueOf(hw[0]),
                "finishNumber", String.valueOf(hw[1]), "autonomyReportVOList", lists[0], "operationReportVOList", lists[1],
                "classroomReportVOList", lists[2]));
    }
}
