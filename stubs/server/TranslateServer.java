// Stand-in for the app's own translate, dictionary and cloud-OCR server, whose address the app reads
// from the settings "urlTranslate" and "urlOCR" (app.core4.ApiClients); that server can't be had
// here. It answers what the app's clients send (app.translate.TranslateApi, ocr.OcrApi) on a free
// port of this machine, with the "key" header taken as sent: text is translated word by word from
// glossary.tsv beside this file (unknown words stay as they are, case and lines are kept), the
// dictionary answers from the same glossary, and ocr_v2 reads the uploaded image with Tesseract
// through Tess4J.
package server;

import android.graphics.Rect;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googlecode.tesseract.android.Tess4jBridge;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public final class TranslateServer {
    private static final Pattern WORD = Pattern.compile("\\p{L}+(?:['’]\\p{L}+)*");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Gson gson = new Gson();
    /** The glossary's header: "pos", then the language codes that the app sends (from, to). */
    private final List<String> columns;
    private final List<String[]> rows = new ArrayList<>();
    private final HttpServer http;

    public TranslateServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                TranslateServer.class.getResourceAsStream("glossary.tsv"), StandardCharsets.UTF_8))) {
            columns = Arrays.asList(reader.readLine().split("\t"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                rows.add(line.split("\t"));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/v1/translate_hub", exchange -> answer(exchange, this::translate));
        http.createContext("/api/v1/translate", exchange -> answer(exchange, this::translate));
        http.createContext("/api/v1/segments", exchange -> answer(exchange, this::segments));
        http.createContext("/api/v1/dictionary", exchange -> answer(exchange, this::dictionary));
        http.createContext("/api/v1/ocr_v2", exchange -> answer(exchange, this::recognize));
        http.start();
    }

    /** The base URL that the settings "urlTranslate" and "urlOCR" take. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private interface Endpoint {
        Object reply(HttpExchange exchange) throws IOException;
    }

    private void answer(HttpExchange exchange, Endpoint endpoint) throws IOException {
        int status = 200;
        Object reply;
        try {
            reply = endpoint.reply(exchange);
        } catch (Exception e) {
            status = e instanceof FileNotFoundException ? 404 : 500;
            reply = String.valueOf(e);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject request(HttpExchange exchange) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String field(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** translate_hub {from,to,text} and translate {from,to,text,provider,isPremiumUser}: {text,provider}. */
    private Object translate(HttpExchange exchange) throws IOException {
        JsonObject request = request(exchange);
        String text = field(request, "text");
        String from = field(request, "from");
        String to = field(request, "to");
        StringBuilder translated = new StringBuilder();
        Matcher word = WORD.matcher(text);
        int end = 0;
        while (word.find()) {
            translated.append(text, end, word.start()).append(translateWord(word.group(), from, to));
            end = word.end();
        }
        translated.append(text.substring(end));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("text", translated.toString());
        reply.put("provider", "glossary");
        return reply;
    }

    /** segments {language,text}: {segments}, the words of the text. */
    private Object segments(HttpExchange exchange) throws IOException {
        List<String> words = new ArrayList<>();
        Matcher word = WORD.matcher(field(request(exchange), "text"));
        while (word.find()) {
            words.add(word.group());
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("segments", words);
        return reply;
    }

    /** dictionary {from,to,word}: the WordResult fields; a word the glossary lacks is not found (404). */
    private Object dictionary(HttpExchange exchange) throws IOException {
        JsonObject request = request(exchange);
        String word = field(request, "word");
        String[] row = find(word, field(request, "from"));
        int to = columns.indexOf(field(request, "to"));
        if (row == null || to < 1) {
            throw new FileNotFoundException("No dictionary entry for \"" + word + "\"");
        }
        Map<String, Object> sense = new LinkedHashMap<>();
        sense.put("partOfSpeech", row[0]);
        sense.put("meaning", row[to]);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("word", word);
        reply.put("mainMeaning", row[to]);
        reply.put("definitions", List.of(sense));
        return reply;
    }

    /** The glossary row that holds word in the column of language, or in any column for "auto". */
    private String[] find(String word, String language) {
        int column = columns.indexOf(language);
        for (String[] row : rows) {
            for (int i = 1; i < row.length; i++) {
                if ((column < 1 || i == column) && row[i].equalsIgnoreCase(word)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** A known word in the case of the original: "HELLO" gives "HOLA", "Hello" "Hola". */
    private String translateWord(String word, String from, String to) {
        String[] row = find(word, from);
        int column = columns.indexOf(to);
        if (row == null || column < 1) {
            return word;
        }
        String translation = row[column];
        if (word.length() > 1 && word.equals(word.toUpperCase(Locale.ROOT))) {
            return translation.toUpperCase(Locale.ROOT);
        }
        if (Character.isUpperCase(word.codePointAt(0))) {
            return translation.substring(0, 1).toUpperCase(Locale.ROOT) + translation.substring(1);
        }
        return translation;
    }

    /** ocr_v2, multipart (language, isManga, isVertical, image): {blocks}, Tesseract's paragraphs. */
    private Object recognize(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = MediaType.get(exchange.getRequestHeaders().getFirst("Content-Type")).parameter("boundary");
        MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary);
        for (MultipartReader.Part part = reader.nextPart(); part != null; part = reader.nextPart()) {
            Matcher name = PART_NAME.matcher(part.headers().get("Content-Disposition"));
            parts.put(name.find() ? name.group(1) : "", part.body().readByteArray());
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(parts.get("image")));
        int width = image.getWidth();
        int height = image.getHeight();
        // The language is a hint: its trained data is used when Tesseract has it, else English's.
        String language = parts.containsKey("language") ? new String(parts.get("language"), StandardCharsets.UTF_8) : "";
        language = Locale.forLanguageTag(language).getISO3Language();
        String tessdata = Tess4jBridge.tessdataPath();
        if (language.isEmpty() || !Tess4jBridge.hasTrainedData(tessdata, language)) {
            language = "eng";
        }
        List<Map<String, Object>> blocks = new ArrayList<>();
        ITessAPI.TessBaseAPI handle = TessAPI.INSTANCE.TessBaseAPICreate();
        try {
            if (TessAPI.INSTANCE.TessBaseAPIInit3(handle, tessdata, language) != 0) {
                throw new IOException("Tesseract has no data for " + language);
            }
            TessAPI.INSTANCE.TessBaseAPISetPageSegMode(handle, ITessAPI.TessPageSegMode.PSM_AUTO);
            Tess4jBridge.setImage(handle, image.getRGB(0, 0, width, height, null, 0, width), width, height);
            TessAPI.INSTANCE.TessBaseAPIRecognize(handle, null);
            ITessAPI.TessResultIterator results = TessAPI.INSTANCE.TessBaseAPIGetIterator(handle);
            if (results == null) {
                return Map.of("blocks", blocks);
            }
            ITessAPI.TessPageIterator page = TessAPI.INSTANCE.TessResultIteratorGetPageIterator(results);
            int level = ITessAPI.TessPageIteratorLevel.RIL_PARA;
            do {
                String text = Tess4jBridge.text(TessAPI.INSTANCE.TessResultIteratorGetUTF8Text(results, level));
                if (text != null && !text.trim().isEmpty()) {
                    Rect box = Tess4jBridge.boundingBox(page, level);
                    Map<String, Object> block = new LinkedHashMap<>();
                    block.put("text", text.trim());
                    block.put("left", box.left);
                    block.put("top", box.top);
                    block.put("right", box.right);
                    block.put("bottom", box.bottom);
                    blocks.add(block);
                }
            } while (TessAPI.INSTANCE.TessPageIteratorNext(page, level) != 0);
            TessAPI.INSTANCE.TessResultIteratorDelete(results);
        } finally {
            TessAPI.INSTANCE.TessBaseAPIEnd(handle);
            TessAPI.INSTANCE.TessBaseAPIDelete(handle);
        }
        return Map.of("blocks", blocks);
    }
}
