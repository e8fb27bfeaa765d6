package com.lib.chat.gpt.main.model.response;

import java.util.ArrayList;

/**
 * Chat-completions answer; field names are the JSON keys.
 */
public class ChatResp {
    public ArrayList<ChatData> choices;
    public Usage usage;

    public static class Usage {
        /**
         * Token counts the API reports for the request and its answer.
         */
        public int prompt_tokens, completion_tokens, total_tokens;
    }
}
