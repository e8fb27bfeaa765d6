package com.lib.chat.gpt.main.model.response;

/**
 * One choice of a chat-completions answer, also used as a row of the chat list.
 */
public class ChatData {
    public ChatMsgData message;
    /**
     * Not part of the JSON answer, so parsing leaves it false.
     */
    public boolean isAnimationDone;
}
