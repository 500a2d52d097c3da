package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

/**
 * Stands in for the manor and detective-puzzle part of the app's backend: the pet's egg stages,
 * name, dress-up and food bought with stars, daily tasks computed from today's training, sign-in,
 * feeding time, and the puzzle pieces a detective case earns (2 stars or more).
 */
class Manor {

    private static final String[] PIECES = {"", "investigate", "findError", "smallReport", "discovery", "draw"};
    private static final long EAT_MS = 12 * 3600 * 1000L;

    private final StubServer s;
    private final Map<String, JsonObject> manors = new HashMap<>();
    private final Map<String, JsonObject> puzzles = new HashMap<>();

    Manor(StubServer s) {
        this.s = s;
    }

    void forget(String uid) {
        manors.remove(uid);
        puzzles.keySet().removeIf(k -> k.startsWith(uid + "|"));
    }

    // 庄园状态；每天的任务计数换日清零
    private JsonObject state(Req r) {
        return state(str(s.need(r), "user_id"));
    }

    private JsonObject state(String uid) {
        JsonObject m = manors.computeIfAbsent(uid, k -> obj("user_id", k, "nick_name", "朗朗", "stars", 0, "status", 0, "clothes", "",
                "hat", "", "food", "", "start_eat_time", "", "eat_at", 0L, "owned", new JsonObject()));
        if (!StubServer.today().equals(str(m.getAsJsonObject("day"), "date")))
            m.add("day", obj("date", StubServer.today(), "sign_in", 0, "share_it", 0, "invite", 0, "claimed", new JsonObject()));
        return m;
    }

    // 种子账号和测试用：以前几天攒下的星星和蛋的阶段
    void set(String uid, int stars, int status) {
        JsonObject m = state(uid);
        m.addProperty("stars", stars);
        m.addProperty("status", status);
    }

    private static int stars(JsonObject m) {
        return m.get("stars").getAsInt();
    }

    Object info(Req r) {
        JsonObject m = state(r);
        return s.tpl("ManorLanglangBean", obj("user_id", str(m, "user_id"), "nick_name", str(m, "nick_name"), "star_stick_number", stars(m),
                "status", m.get("status"), "clothes", str(m, "clothes"), "hat", str(m, "hat"), "food", str(m, "food"),
                "start_eat_time", str(m, "start_eat_time")));
    }

    Object rename(Req r) {
        if (r.s("nickName").trim().isEmpty()) throw new Fail(1, "名字不能为空");
        state(r).addProperty("nick_name", r.s("nickName").trim());
        return new JsonObject();
    }

    // 孵蛋：星星够下一阶段就长大，花掉这一阶段的星星
    Object hatch(Req r) {
        JsonObject m = state(r);
        int st = m.get("status").getAsInt();
        JsonArray stages = s.seed.getAsJsonArray("egg_stages");
        if (st >= 4 || stars(m) < stages.get(st).getAsInt()) throw new Fail(20030, "心心不够");
        m.addProperty("stars", stars(m) - stages.get(st).getAsInt());
        m.addProperty("status", st + 1);
        return new JsonObject();
    }

    Object dressups(Req r) {
        JsonObject owned = state(r).getAsJsonObject("owned");
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.where(s.coll("dressups"), "type", r.s("type"))) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            String have = str(owned, str(d, "id"));
            d.addProperty("expired_time", r.s("type").equals("2") ? "" : have);
            d.addProperty("status", r.s("type").equals("2") ? have : "");
            out.add(s.tpl("ManorHouseBean", d));
        }
        return out;
    }

    // 购买：价格以服务器数据为准
    Object buy(Req r) {
        JsonObject m = state(r);
        JsonObject d = s.find("dressups", "id", r.s("cabinId"));
        JsonObject owned = m.getAsJsonObject("owned");
        if (owned.has(str(d, "id"))) throw new Fail(20031, "已经拥有了");
        int cost = d.get("star_stick").getAsInt();
        if (stars(m) < cost) throw new Fail(20030, "心心不够");
        m.addProperty("stars", stars(m) - cost);
        boolean food = str(d, "type").equals("2");
        String expired = food ? "" : StubServer.fmt("yyyy-MM-dd HH:mm:ss", new java.util.Date(System.currentTimeMillis() + 15L * 86400000L));
        owned.addProperty(str(d, "id"), food ? "1" : expired);
        return s.tpl("BuyDressupBean", obj("cabin_id", str(d, "id"), "expired_time", expired, "status", food ? "1" : ""));
    }

    Object wear(Req r) {
        state(r).addProperty(r.s("type").equals("1") ? "hat" : "clothes", r.s("url"));
        return new JsonObject();
    }

    // 喂食：吃一次 12 小时，吃掉买来的食物
    Object feed(Req r) {
        JsonObject m = state(r);
        if (System.currentTimeMillis() - m.get("eat_at").getAsLong() < EAT_MS) throw new Fail(20032, "还在吃呢");
        JsonObject owned = m.getAsJsonObject("owned");
        if (!r.s("cabinId").isEmpty()) {
            if (!owned.has(r.s("cabinId"))) throw new Fail(1, "先买食物");
            owned.remove(r.s("cabinId"));
        }
        m.addProperty("food", r.s("url"));
        m.addProperty("eat_at", System.currentTimeMillis());
        m.addProperty("start_eat_time", StubServer.now());
        return s.tpl("ReqEatFoodBean", obj("start_eat_time", str(m, "start_eat_time")));
    }

    // 今天完成的任务次数（由今天的训练记录算出）
    private Map<String, Integer> done(JsonObject m) {
        JsonObject day = m.getAsJsonObject("day");
        int words = 0, logical = 0, scene = 0, error = 0;
        for (JsonObject o : s.rec.mine(str(m, "user_id"), null)) {
            if (!str(o, "date").equals(StubServer.today())) continue;
            words += o.getAsJsonArray("words").size();
            if (str(o, "type").equals("4")) logical++;
            if (str(o, "type").equals("5")) scene++;
            if (str(o, "sub").equals("findError")) error++;
        }
        Map<String, Integer> d = new HashMap<>();
        d.put("share_it", Math.min(3, day.get("share_it").getAsInt()));
        d.put("invite", Math.min(3, day.get("invite").getAsInt()));
        d.put("learn_vocabulary", Math.min(3, words / 10));
        d.put("logical_ordering", Math.min(1, logical));
        d.put("situational_expression", Math.min(1, scene));
        d.put("find_error", Math.min(1, error));
        return d;
    }

    private static int claimed(JsonObject m, String k) {
        JsonElement e = m.getAsJsonObject("day").getAsJsonObject("claimed").get(k);
        return e == null ? 0 : e.getAsInt();
    }

    Object tasks(Req r) {
        JsonObject m = state(r);
        JsonObject out = obj("user_id", str(m, "user_id"), "sign_in", m.getAsJsonObject("day").get("sign_in"));
        for (Map.Entry<String, Integer> en : done(m).entrySet()) {
            int left = Math.max(0, en.getValue() - claimed(m, en.getKey()));
            out.addProperty(en.getKey(), en.getValue());
            out.addProperty(en.getKey() + "_number", left);
            out.addProperty("is_" + en.getKey(), left > 0 ? 1 : 0);
        }
        return s.tpl("TaskDeatilBean", out);
    }

    Object signIn(Req r) {
        JsonObject m = state(r);
        JsonObject day = m.getAsJsonObject("day");
        if (day.get("sign_in").getAsInt() == 0) {
            day.addProperty("sign_in", 1);
            m.addProperty("stars", stars(m) + 5);
        }
        return new JsonObject();
    }

    Object share(Req r) {
        JsonObject day = state(r).getAsJsonObject("day");
        day.addProperty("share_it", Math.min(3, day.get("share_it").getAsInt() + 1));
        return new JsonObject();
    }

    // 领奖：每完成一次给的星星
    Object claim(Req r) {
        JsonObject m = state(r);
        String type = r.s("type");
        Map<String, Integer> unit = new HashMap<>();
        unit.put("share_it", 5);
        unit.put("invite", 15);
        unit.put("learn_vocabulary", 5);
        unit.put("logical_ordering", 10);
        unit.put("situational_expression", 10);
        unit.put("find_error", 10);
        Integer done = done(m).get(type);
        if (done == null) return new JsonObject();
        int n = Math.max(0, Math.min(r.p.containsKey("availableNumber") ? r.i("availableNumber") : done, done - claimed(m, type)));
        m.addProperty("stars", stars(m) + unit.get(type) * n);
        m.getAsJsonObject("day").getAsJsonObject("claimed").addProperty(type, claimed(m, type) + n);
        return obj("star_stick_number", stars(m));
    }

    // ---------------------------------------------------------------- 拼图

    private JsonObject puzzleOf(String uid, String scene) {
        return puzzles.computeIfAbsent(uid + "|" + scene, k -> obj("id", s.id(), "user_id", uid, "scene_id", scene, "is_fulfil", 0, "seen", 0));
    }

    // 五块拼图：该小游戏有 2 星以上的记录就得到
    private int[] pieces(String uid, String scene) {
        int[] p = new int[6];
        for (JsonObject o : s.rec.mine(uid, null))
            if (str(o, "type").equals("6") && str(o, "ref").equals(scene) && StubServer.toInt(str(o, "star_num")) >= 2)
                for (int k = 1; k < 6; k++) if (PIECES[k].equals(str(o, "sub"))) p[k] = 1;
        for (int k = 1; k < 6; k++) p[0] += p[k];
        return p;
    }

    JsonObject puzzleState(String uid, String scene) {
        JsonObject pz = puzzleOf(uid, scene);
        int carry = pieces(uid, scene)[0];
        return obj("carry", carry, "isNewPuzzle", carry > pz.get("seen").getAsInt() ? "0" : "1");
    }

    private JsonObject puzzleById(String id) {
        for (JsonObject p : puzzles.values()) if (str(p, "id").equals(id)) return p;
        throw new Fail(1, "没有这个拼图");
    }

    Object puzzle(Req r) {
        String uid = str(s.need(r), "user_id"), scene = r.s("sceneId");
        JsonObject d = s.find("detective_scenes", "id", scene);
        JsonObject pz = puzzleOf(uid, scene);
        int[] p = pieces(uid, scene);
        JsonObject rec = s.rec.byIdOrNull(r.s("reportId"));
        return s.tpl("GamePuzzleBean", obj("id", str(pz, "id"), "user_id", uid, "scene_id", scene, "scene_img", str(d, "scene_img"),
                "isNewPuzzle", puzzleState(uid, scene).get("isNewPuzzle"), "is_fulfil", pz.get("is_fulfil"), "work_id", r.s("work_id"),
                "puzzle1", p[1], "puzzle2", p[2], "puzzle3", p[3], "puzzle4", p[4], "puzzle5", p[5],
                "star_num", rec == null ? "" : str(rec, "star_num"), "listPuzzle", d.get("puzzles")));
    }

    Object puzzleFulfil(Req r) {
        puzzleById(r.s("puzzleId")).addProperty("is_fulfil", r.i("is_fulfil"));
        return new JsonObject();
    }

    Object puzzleSeen(Req r) {
        JsonObject pz = puzzleById(r.s("puzzleId"));
        if (r.s("is_new_puzzle").equals("1")) pz.addProperty("seen", pieces(str(pz, "user_id"), str(pz, "scene_id"))[0]);
        return new JsonObject();
    }
}
