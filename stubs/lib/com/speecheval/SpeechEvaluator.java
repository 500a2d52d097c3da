// Stand-in for a speech-evaluation SDK (none is served; nothing leaves the machine). It does not
// recognise speech: it scores a recording only by how long it is, read from its size at the
// 64 kbit/s AAC that util.RecordManager writes. About 0.5 s per character scores best; shorter
// takes score lower, much longer ones too. Every character and phone gets that same score.
package com.speecheval;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class SpeechEvaluator {
    private static final double BYTES_PER_SECOND = 64000 / 8.0;
    private static final double SECONDS_PER_CHAR = 0.5;

    /**
     * Result in the SDK's form: {"result":{"overall":n,"details":[{"char":c,"overall":n,
     * "phone":[{"vowel":syllable,"score":n}]}]}}, one detail per character of text, the syllable
     * taken from the space-separated pinyin.
     */
    public static JSONObject evaluate(String audioPath, String text, String pinyin) throws JSONException {
        double seconds = new File(audioPath).length() / BYTES_PER_SECOND;
        double ratio = seconds / Math.max(1, text.length()) / SECONDS_PER_CHAR;
        int overall = (int) Math.round(ratio <= 1 ? 100 * ratio : 100 / Math.sqrt(ratio));
        String[] syllables = pinyin == null ? new String[0] : pinyin.trim().split("\\s+");
        JSONArray details = new JSONArray();
        for (int i = 0; i < text.length(); i++) {
            JSONObject phone = new JSONObject().put("vowel", i < syllables.length ? syllables[i] : "").put("score", overall);
            details.put(new JSONObject().put("char", text.substring(i, i + 1)).put("overall", overall)
                    .put("phone", new JSONArray().put(phone)));
        }
        return new JSONObject().put("result", new JSONObject().put("overall", overall).put("details", details));
    }
}
