package stubserver;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Test code alone makes a user a paid member, here among the tests: nothing in the server, the
 * app or a setting can, and orders stay unpaid.
 */
public final class Members {

    public static void setMember(StubServer server, String userId) {
        synchronized (server) {
            JsonObject u = server.users.get(userId);
            u.addProperty("member_type", "2");
            u.addProperty("is_vip", "1");
            u.addProperty("member_valid", StubServer.fmt("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() + 365L * 86400000L)));
        }
    }
}
