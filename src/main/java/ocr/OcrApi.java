/*
 * Declares a Retrofit multipart POST that sends a key header, three text parts and one image part,
 * and returns the response parsed as a TextPayload.
 */
package ocr;

import api.TextPayload;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface OcrApi {

    @POST("api/v1/ocr_v2")
    @Multipart
    Call<TextPayload> recognize(
            @Header("key") String value,
            @Part("language") RequestBody language,
            @Part("isManga") RequestBody isManga,
            @Part("isVertical") RequestBody isVertical,
            @Part MultipartBody.Part image);
}
