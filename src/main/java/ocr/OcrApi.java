package ocr;

import api.ApiCall;
import dto.TextPayload;
import http.Header;
import http.Multipart;
import http.Part;
import http.Post;
import net.BodyPart;
import net.RequestContent;

public interface OcrApi {

    /**
     * Multipart POST with three text parts and one image part. The key is sent in a header named
     * "key".
     */
    @Post("api/v1/ocr_v2")
    @Multipart
    ApiCall<TextPayload> recognize(
            @Header(value = "key") String value,
            @Part("language") RequestContent language,
            @Part("isManga") RequestContent isManga,
            @Part("isVertical") RequestContent isVertical,
            @Part BodyPart image);
}
