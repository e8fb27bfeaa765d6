// Stand-in for the remote chat-completions service that chat.ChatApi posts to; the real one cannot
// be had. A small local HTTP server (JDK com.sun.net.httpserver) on this machine's loopback
// address: POST <base>/chat/completions answers one assistant message computed from the last user
// message, with usage counts computed from the words, and a 401 with {"error":{"message":...}}
// when the bearer key is empty. Point chat.ServiceFactory.BASE_URL at baseUrl() to use it.
package chat.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

public class ChatCompletionsServer implements HttpHandler {
    public final HttpServer server;
    public final String basePath;
    private final AtomicLong requestCount = new AtomicLong();

    public ChatCompletionsServer(String basePath) throws IOException {
        this.basePath = basePath.endsWith("/") ? basePath : basePath + "/";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(this.basePath + "chat/completions", this);
    }

    /** Starts a server under the base path "/v1/" on a free port. */
    public static ChatCompletionsServer start() throws IOException {
        ChatCompletionsServer chatServer = new ChatCompletionsServer("/v1/");
        chatServer.server.start();
        return chatServer;
    }

    /** The base URL to hand to ServiceFactory, ending in "/". */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + basePath;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendError(exchange, 405, "Method " + exchange.getRequestMethod() + " is not allowed; use POST.");
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String key = authorization == null ? "" : authorization.trim();
            // Any non-empty key is accepted here; the real service also answers 401 for a key it
            // does not know.
            if (key.regionMatches(true, 0, "Bearer", 0, 6)) {
                key = key.substring(6).trim();
            }
            if (key.isEmpty()) {
                sendError(exchange, 401, "No API key provided. Send it in the Authorization header as \"Bearer <key>\".");
                return;
            }
            JsonObject request;
            try {
                request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                sendError(exchange, 400, "The request body is not a JSON object.");
                return;
            }
            JsonArray messages = request.has("messages") && request.get("messages").isJsonArray() ? request.getAsJsonArray("messages") : new JsonArray();
            String lastUserMessage = null;
            int promptTokens = 0;
            for (JsonElement element : messages) {
                JsonObject message = element.getAsJsonObject();
                String content = message.has("content") && !message.get("content").isJsonNull() ? message.get("content").getAsString() : "";
                promptTokens += countWords(content);
                if (message.has("role") && "user".equals(message.get("role").getAsString())) {
                    lastUserMessage = content;
                }
            }
            if (lastUserMessage == null) {
                sendError(exchange, 400, "The request has no message with the role \"user\".");
                return;
            }
            long maxTokens = request.has("max_tokens") ? request.get("max_tokens").getAsLong() : Long.MAX_VALUE;
            String[] words = reply(lastUserMessage).split("\\s+");
            // prompt_tokens and completion_tokens count whitespace-separated words, and max_tokens
            // cuts the reply by words; the real service counts model tokens, so its numbers
            // differ.
            int completionTokens = (int) Math.min(words.length, Math.max(maxTokens, 0));
            StringBuilder content = new StringBuilder();
            for (int i = 0; i < completionTokens; i++) {
                content.append(i == 0 ? "" : " ").append(words[i]);
            }

            JsonObject assistant = new JsonObject();
            assistant.addProperty("role", "assistant");
            assistant.addProperty("content", content.toString());
            JsonObject choice = new JsonObject();
            choice.addProperty("index", 0);
            choice.add("message", assistant);
            choice.addProperty("finish_reason", completionTokens < words.length ? "length" : "stop");
            JsonArray choices = new JsonArray();
            choices.add(choice);
            JsonObject usage = new JsonObject();
            usage.addProperty("prompt_tokens", promptTokens);
            usage.addProperty("completion_tokens", completionTokens);
            usage.addProperty("total_tokens", promptTokens + completionTokens);
            JsonObject response = new JsonObject();
            response.addProperty("id", "chatcmpl-local-" + requestCount.incrementAndGet());
            response.addProperty("object", "chat.completion");
            response.addProperty("created", System.currentTimeMillis() / 1000L);
            response.addProperty("model", request.has("model") ? request.get("model").getAsString() : "");
            response.add("choices", choices);
            response.add("usage", usage);
            send(exchange, 200, response);
        } finally {
            exchange.close();
        }
    }

    /** The assistant's answer: the user's message restated with its word and sentence counts. */
    public static String reply(String userMessage) {
        String text = userMessage.trim();
        int sentences = text.isEmpty() ? 0 : text.split("[.!?]+(\\s+|$)").length;
        return "You wrote " + countWords(text) + " words in " + sentences + (sentences == 1 ? " sentence: " : " sentences: ") + text;
    }

    public static int countWords(String text) {
        String trimmed = text.trim();
        return trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length;
    }

    private void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", code == 401 ? "invalid_request_error" : "request_error");
        JsonObject body = new JsonObject();
        body.add("error", error);
        send(exchange, code, body);
    }

    private void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
