/*
 * Retrofit declaration of two identical chat calls: each POSTs a ChatRequest to chat/completions
 * under the base URL, with a caller-supplied Authorization value, and parses the reply as
 * ChatResp.
 */
package chat;

import com.lib.chat.gpt.main.model.request.ChatRequest;
import com.lib.chat.gpt.main.model.response.ChatResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ChatApi {

    @Headers({"Accept: application/json"})
    @POST("chat/completions")
    Call<ChatResp> chatCompletion(@Header("Authorization") String API_KEY, @Body ChatRequest chatRequest);
    @Headers({"Accept: application/json"})
    @POST("chat/completions")
    Call<ChatResp> emailCompletion(@Header("Authorization") String API_KEY, @Body ChatRequest chatRequest);

}
