package com.lib.chat.gpt.main.model.request;

import com.lib.chat.gpt.main.model.response.ChatMsgData;

import java.util.ArrayList;

/**
 * Body of a chat-completions request; field names are the JSON keys.
 */
public class ChatRequest {
    public String model;
    public ArrayList<ChatMsgData> messages;
    public double temperature;
    /**
     * Upper limit on the tokens the answer may use.
     */
    public long max_tokens;
}
