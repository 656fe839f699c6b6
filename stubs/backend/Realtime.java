// Replacement of the app's backend for development and tests: the realtime channel, Pusher protocol over a WebSocket.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uses the WebSocket server that pusher-java-client 1.8 brings (com.pusher:java-websocket).
 * Speaks the part of the Pusher protocol the client uses: connection established, subscribe /
 * unsubscribe, ping / pong, and events pushed to the subscribers of a channel. Any path is accepted
 * (the client connects to /app/&lt;key&gt;?client=java-client&amp;protocol=5&amp;version=...).
 */
class Realtime extends WebSocketServer {
    private final Map<WebSocket, Set<String>> channels = new ConcurrentHashMap<>();

    Realtime(InetSocketAddress address) {
        super(address);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        channels.put(conn, ConcurrentHashMap.<String>newKeySet());
        conn.send(message("pusher:connection_established", null, "{\"socket_id\":\"1.1\",\"activity_timeout\":120}"));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        channels.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject in = Backend.G.fromJson(text, JsonElement.class).getAsJsonObject();
        String event = in.has("event") ? in.get("event").getAsString() : "";
        JsonElement data = in.get("data");
        if (data != null && data.isJsonPrimitive()) data = Backend.G.fromJson(data.getAsString(), JsonElement.class);
        String channel = data != null && data.isJsonObject() && data.getAsJsonObject().has("channel")
                ? data.getAsJsonObject().get("channel").getAsString() : null;
        Set<String> mine = channels.get(conn);
        if ("pusher:subscribe".equals(event) && channel != null && mine != null) {
            mine.add(channel);
            conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
        } else if ("pusher:unsubscribe".equals(event) && channel != null && mine != null) {
            mine.remove(channel);
        } else if ("pusher:ping".equals(event)) {
            conn.send(message("pusher:pong", null, "{}"));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }

    /** Sends the event to every connection subscribed to the channel; data is a JSON text. */
    void publish(String channel, String event, String data) {
        for (Map.Entry<WebSocket, Set<String>> e : channels.entrySet()) {
            if (e.getValue().contains(channel) && e.getKey().isOpen()) e.getKey().send(message(event, channel, data));
        }
    }

    private static String message(String event, String channel, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        if (channel != null) o.addProperty("channel", channel);
        o.addProperty("data", data);
        return o.toString();
    }
}
