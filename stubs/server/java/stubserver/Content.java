package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;
import static stubserver.StubServer.where;

/**
 * Stands in for the content part of the app's backend (roads, stories, scenes, detective cases,
 * card games, courses, recommendations): reads seed.json, filters by the caller's parameters and
 * marks per user what is locked (members only) and what was trained.
 */
class Content {

    private final StubServer s;

    Content(StubServer s) {
        this.s = s;
    }

    // 非会员：不免费的内容上锁
    private boolean open(Req r, JsonObject item) {
        return item.get("free") == null || item.get("free").getAsBoolean() || StubServer.member(s.user(r));
    }

    private JsonObject word(String id) {
        for (JsonElement e : s.coll("words")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    // 词语：字、拼音、声调放在 listKey 下
    JsonObject wordView(String id, String listKey) {
        JsonObject w = word(id);
        if (w == null) return obj("id", id);
        JsonObject v = w.deepCopy();
        v.add(listKey, w.get("list"));
        if (!listKey.equals("list")) v.remove("list");
        return v;
    }

    JsonObject wordByName(String name) {
        for (JsonElement e : s.coll("words")) if (str(e.getAsJsonObject(), "voca_name").equals(name)) return e.getAsJsonObject();
        return null;
    }

    JsonObject wordOf(String id) {
        return word(id);
    }

    // 音节路 / 词汇路：分页，带锁与点亮
    Object road(Req r, String coll, String bean, int type) {
        JsonObject u = s.user(r);
        JsonArray all = new JsonArray();
        for (JsonElement e : s.coll(coll)) {
            JsonObject it = e.getAsJsonObject();
            boolean free = it.get("free").getAsBoolean();
            all.add(obj("id", str(it, "id"), "level_id", str(it, "level_id"), "level_name", str(it, "level_name"),
                    "syllable_name", str(it, "syllable_name"), "is_fee", free ? 1 : 0, "is_vip", StubServer.member(u) ? "1" : "0",
                    "member_type", u == null ? "1" : str(u, "member_type"),
                    "is_light", u != null && s.rec.learned(str(u, "user_id"), type, str(it, "id")) ? "1" : "0"));
        }
        return s.tpl(bean, StubServer.page(all, r, 1));
    }

    Object roadDetail(Req r, String coll, String bean) {
        JsonObject it = s.find(coll, "id", r.s("id"));
        if (!open(r, it)) throw new Fail(20029, "会员专享");
        JsonObject v = it.deepCopy();
        JsonArray vo = new JsonArray();
        for (JsonElement w : it.getAsJsonArray("words")) vo.add(wordView(w.getAsString(), "list"));
        v.add("list_vo", vo);
        JsonObject u = s.user(r);
        v.addProperty("is_learn", u != null && s.rec.learned(str(u, "user_id"), coll.equals("syllables") ? 0 : 1, str(it, "id")) ? "1" : "0");
        return s.tpl(bean, v);
    }

    Object levels(Req r) {
        return s.tpl("LogicalLeveBean", obj("mapLevelList", where(s.coll("levels"), "type", r.s("type"))));
    }

    private JsonArray storiesAndScenes() {
        JsonArray a = new JsonArray();
        a.addAll(s.coll("stories"));
        a.addAll(s.coll("scenes"));
        return a;
    }

    private JsonObject sceneCard(Req r, JsonObject it) {
        return obj("id", str(it, "id"), "scene_name", str(it, "scene_name"), "card_img", str(it, "card_img"),
                "card_direction", it.get("card_direction"), "scene_audio", str(it, "scene_audio"),
                "card_number", it.has("mapStoryList") ? it.getAsJsonArray("mapStoryList").size() : 1,
                "isLock", open(r, it) ? "1" : "0");
    }

    Object storyList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(storiesAndScenes(), "level_id", r.s("level_id"))) out.add(sceneCard(r, e.getAsJsonObject()));
        return s.tpl("LogicalStoryBean", obj("mapList", out));
    }

    Object storyDetails(Req r) {
        JsonObject it = s.find("stories", "id", r.s("train_scene_id"));
        return s.tpl("LogicalStoryDetailsBean", obj("scene_audio", str(it, "scene_audio"), "mapStoryList", it.get("mapStoryList")));
    }

    Object sceneDetails(Req r) {
        JsonObject it = s.find("scenes", "id", r.s("train_scene_id"));
        JsonArray vocab = new JsonArray();
        for (JsonElement e : it.getAsJsonArray("vocab")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("vocabulary_name", str(word(str(v, "vocabulary_id")), "voca_name"));
            vocab.add(v);
        }
        return s.tpl("SceneDetailBean", obj("mapCard", obj("id", str(it, "id"), "card_img", str(it, "card_img"), "audio", str(it, "audio"),
                "mapCardVocabularyRelationshipList", vocab, "mapPromptQuestionList", it.get("prompts"))));
    }

    Object cardQuestions(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(s.coll("card_questions"), "train_scene_id", r.s("train_scene_id"))) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.remove("answers");
            out.add(s.tpl("CardQuestionBean", q));
        }
        return out;
    }

    // 所有题目：故事、情景和侦查题
    private JsonObject question(String id) {
        for (JsonElement e : s.coll("card_questions")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        for (JsonElement d : s.coll("detective_scenes"))
            for (JsonElement e : d.getAsJsonObject().getAsJsonArray("investigation"))
                if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new Fail(1, "没有这道题");
    }

    Object answers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : question(r.s("card_question_id")).getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("card_question_id", r.s("card_question_id"));
            out.add(a);
        }
        return s.tpl("QuestionAnswerBean", obj("mapQuestionAnswerList", out));
    }

    String levelName(String levelId) {
        for (JsonElement e : s.coll("levels")) if (str(e.getAsJsonObject(), "id").equals(levelId)) return str(e.getAsJsonObject(), "level_name");
        return "";
    }

    // 下一个：按关卡顺序找之后第一个能打开的
    Object nextStory(Req r) {
        List<JsonObject> order = new ArrayList<>();
        String type = r.s("type").equals("3") ? "3" : "2";
        for (JsonElement l : where(s.coll("levels"), "type", type))
            for (JsonElement e : where(s.coll(type.equals("3") ? "scenes" : "stories"), "level_id", str(l.getAsJsonObject(), "id")))
                order.add(e.getAsJsonObject());
        boolean after = false;
        for (JsonObject it : order) {
            if (after && open(r, it))
                return s.tpl("NextStoryBean", obj("id", str(it, "id"), "scene_name", str(it, "scene_name"), "level_id", str(it, "level_id"),
                        "level_name", levelName(str(it, "level_id")), "card_direction", it.get("card_direction")));
            if (str(it, "id").equals(r.s("train_scene_id"))) after = true;
        }
        throw new Fail(1, "没有下一个了");
    }

    // 单个词语的训练详情，带上已录的成绩
    Object word(Req r, String bean) {
        String vid = r.s("vocabulary_id");
        JsonObject v = wordView(vid, "list_vo");
        String rid = !r.s("report_train_id").isEmpty() ? r.s("report_train_id") : r.s("report_id");
        // 第一个词：先开一条记录，念的词语都收进这一条
        if (rid.isEmpty() && s.user(r) != null)
            rid = str(s.rec.open(r, bean.startsWith("Scene") ? "5" : "6", bean.startsWith("Scene") ? "" : "discovery"), "report_train_id");
        v.addProperty("report_train_id", rid);
        JsonObject rec = s.rec.byIdOrNull(rid);
        if (rec != null)
            for (JsonElement e : rec.getAsJsonArray("words")) {
                JsonObject w = e.getAsJsonObject();
                if (str(w, "vocabulary_id").equals(vid)) {
                    v.addProperty("total_score", str(w, "total_score"));
                    v.addProperty("detail_score", str(w, "detail_score"));
                    v.addProperty("record_url", str(w, "record_url"));
                    v.addProperty("sceneVocabulary_id", str(w, "id"));
                }
            }
        return s.tpl(bean, v);
    }

    Object detectiveScenes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.coll("detective_scenes")) {
            JsonObject d = e.getAsJsonObject();
            out.add(s.tpl("DetectiveSceneBean", obj("id", str(d, "id"), "scene_name", str(d, "scene_name"), "scene_img", str(d, "scene_img"),
                    "scene_audio", str(d, "scene_audio"), "prompt_audio", str(d, "prompt_audio"), "card_direction", d.get("card_direction"),
                    "isLock", open(r, d) ? "1" : "0")));
        }
        return out;
    }

    Object detective(Req r, String key, String bean) {
        JsonElement part = s.find("detective_scenes", "id", r.s("sceneId")).get(key);
        if (!part.isJsonArray()) return s.tpl(bean, part);
        JsonArray out = new JsonArray();
        for (JsonElement e : part.getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.remove("answers");
            out.add(s.tpl(bean, q));
        }
        return out;
    }

    Object categories(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.coll("perceive_categories")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement g : c.getAsJsonArray("games"))
                if (g.getAsString().equals(r.s("type")))
                    out.add(s.tpl("CardTypeBean", obj("vocabulary_id", str(c, "vocabulary_id"), "syllable_name", str(c, "syllable_name"))));
        }
        return out;
    }

    // 卡片游戏的题目：从所选类别的词语里随机生成
    Object perceiveRounds(Req r) {
        List<String> cats = new ArrayList<>();
        for (String c : r.s("vocabularyId").split(",")) if (!c.trim().isEmpty() && !c.equals("000")) cats.add(c.trim());
        boolean all = cats.isEmpty() || r.s("isRandom").equals("0");
        List<JsonObject> pool = new ArrayList<>();
        for (JsonElement e : s.coll("perceive_items"))
            if (all || cats.contains(str(e.getAsJsonObject(), "category"))) pool.add(e.getAsJsonObject());
        int quantity = Math.max(2, r.i("quantity"));
        int rounds = Math.max(1, r.i("practiceCount"));
        JsonArray out = new JsonArray();
        if (r.s("type").equals("0")) {
            Collections.shuffle(pool, s.rnd);
            JsonArray cards = new JsonArray();
            for (int i = 0; i < Math.max(1, r.i("quantity")); i++) { // 每种图两张
                cards.add(pool.get(i % pool.size()));
                cards.add(pool.get(i % pool.size()));
            }
            List<JsonElement> l = new ArrayList<>();
            cards.forEach(l::add);
            Collections.shuffle(l, s.rnd);
            JsonArray sh = new JsonArray();
            l.forEach(sh::add);
            out.add(s.tpl("PerceiveGameBean", obj("syllableListMap", sh)));
            return out;
        }
        List<JsonObject> left = new ArrayList<>(); // 还没当过题目的词：用完再从头抽
        for (int n = 0; n < rounds; n++) {
            Collections.shuffle(pool, s.rnd);
            if (r.s("type").equals("1")) {
                if (left.isEmpty()) left.addAll(pool);
                JsonObject right = left.remove(0);
                List<JsonElement> l = new ArrayList<>();
                l.add(right);
                for (JsonObject it : pool) if (it != right && l.size() < quantity) l.add(it);
                Collections.shuffle(l, s.rnd);
                JsonArray opts = new JsonArray();
                l.forEach(opts::add);
                out.add(s.tpl("PerceiveGameBean", obj("correctVocabulary", right, "syllableListMap", opts)));
            } else {
                String cat = str(pool.get(0), "category");
                JsonObject c = s.find("perceive_categories", "vocabulary_id", cat);
                JsonArray right = new JsonArray(), opts = new JsonArray();
                int want = 1 + s.rnd.nextInt(Math.max(1, quantity - 1));
                for (JsonObject it : pool) if (str(it, "category").equals(cat) && right.size() < want) right.add(it);
                opts.addAll(right);
                List<JsonElement> others = new ArrayList<>(pool); // 别的牌先从选的类里挑，不够再从全部里挑
                s.coll("perceive_items").forEach(others::add);
                for (JsonElement e : others)
                    if (opts.size() < quantity && !str(e.getAsJsonObject(), "category").equals(cat) && !opts.contains(e)) opts.add(e);
                List<JsonElement> l = new ArrayList<>();
                opts.forEach(l::add);
                Collections.shuffle(l, s.rnd);
                JsonArray sh = new JsonArray();
                l.forEach(sh::add);
                out.add(s.tpl("PerceiveGameBean", obj("classifyMap", obj("id", cat, "data_classify_update_id", cat,
                        "syllable_name", str(c, "syllable_name"), "guidelines", str(c, "guidelines"), "audio_url", str(c, "audio_url")),
                        "correctList", right, "syllableListMap", sh)));
            }
        }
        return out;
    }

    Object coursePage(Req r) {
        JsonArray a = r.s("course_type_id").isEmpty() ? s.coll("courses") : where(s.coll("courses"), "course_type_id", r.s("course_type_id"));
        return s.tpl("ClassCommendBean", StubServer.page(a, r, 1));
    }

    Object recommendWords(Req r) {
        JsonObject rc = s.school.recommendation(str(s.need(r), "user_id"), null, r.s("recommend_id"));
        if (rc == null) throw new Fail(1, "没有这个推荐");
        if (!StubServer.member(s.user(r))) throw new Fail(20029, "会员专享");
        JsonArray out = new JsonArray();
        for (JsonElement w : rc.getAsJsonArray("words")) out.add(s.tpl("RecommendVoBean", wordView(w.getAsString(), "singleList")));
        return out;
    }

    // 测评：每项测试带它的词语
    Object tests(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(s.coll("tests"), "test_type", r.s("test_type"))) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonArray vo = new JsonArray();
            for (JsonElement id : t.getAsJsonArray("words")) {
                JsonObject w = word(id.getAsString());
                if (w == null) continue;
                vo.add(s.tpl("TestVoBean", obj("id", str(w, "id"), "voca_name", str(w, "voca_name"), "img_url", str(w, "img_url"),
                        "audio_url", str(w, "audio_url"), "video_url", str(w, "video_url"), "pinyin", str(w, "pinyin_name"))));
            }
            t.remove("words");
            t.add("listVo", vo);
            out.add(s.tpl("TestListBean", t));
        }
        return out;
    }

    Object suggestSyllable(Req r) {
        JsonArray a = where(s.coll("syllables"), "syllable_name", r.s("syllableName"));
        if (a.size() == 0) throw new Fail(1, "没有找到这个音节");
        JsonObject it = a.get(0).getAsJsonObject();
        if (!open(r, it)) throw new Fail(20029, "会员专享");
        return s.tpl("SuggestSyllableBean", obj("syllableId", str(it, "id"), "level_id", str(it, "level_id")));
    }
}
