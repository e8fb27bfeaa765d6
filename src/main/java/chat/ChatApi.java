package chat;

import com.lib.chat.gpt.main.model.request.ChatRequest;
import com.lib.chat.gpt.main.model.request.EmailRequest;
import com.lib.chat.gpt.main.model.response.ChatResp;

import hb.b_2;
import jb.i_2;
import jb.k_2;
import jb.o_2;

public interface ChatApi {

    /**
     * Both calls post to the same endpoint and take the Authorization header value as given by the
     * caller.
     */
    @k_2({"Accept: application/json"})
    @o_2("chat/completions")
    b_2<ChatResp> chatCompletion(@i_2("Authorization") String API_KEY, @jb.a_2 ChatRequest chatRequest);
    @k_2({"Accept: application/json"})
    @o_2("chat/completions")
    b_2<ChatResp> emailCompletion(@i_2("Authorization") String API_KEY, @jb.a_2 EmailRequest chatRequest);

}
