/*
 * Provides Android text-to-speech helpers built on one shared TextToSpeech engine held in static
 * fields, together with flags for whether it is usable and whether creation has started. Speech
 * requests either run at once when the engine is ready or are routed through runWhenReady, which
 * starts the engine or defers the work. Per-language settings are read from PrefsCache under keys
 * ending in the language code: rate, pitch and a stored voice name. The voice picker, speakNow and
 * getSelectedVoiceLabel share that voice-name key. The picker and getSelectedVoiceLabel both build
 * the same filtered, sorted voice list, with "Default Voice" always at index 0.
 */
package app.tts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import app.core4.Callback;
import app.core4.PrefsCache;
import app.core4.TtsInitStatusListener;
import app.core4.TtsReadyListener;
import app.core4.VoiceSelectListener;
import compare.DispatchComparator;
import deferred.DeferredRunnable;
import dispatch.DispatchDismissListener3;
import task.runner.DispatchRunnable;

public abstract class TtsUtils {

    /**
     * Single engine shared by every method here; it is created with the application context, so
     * the static field holds no Activity.
     */
    public static TextToSpeech engine;
    /**
     * Must be true before the engine is used for voices or speech; while it is false, callers
     * defer or give up.
     */
    public static boolean ready = false;
    /**
     * Set when engine creation starts so that repeated calls do not create a second engine while
     * the first is still starting.
     */
    public static boolean initializing = false;

    /**
     * Shows a single-choice dialog of the voices for lang. If no engine exists it starts one but
     * still shows a "not ready" toast, so the user must open the picker again once the engine is
     * ready.
     */
    public static void showVoicePicker(Context c, String lang, Callback done){
        if(c==null) return;
        if(engine==null && !initializing){
            initializing=true;
            engine=new TextToSpeech(c.getApplicationContext(), new TtsInitStatusListener());
        }
        // This also covers the engine that was just created above, because it cannot be ready yet.
        if(engine==null || !ready){
            Toast.makeText(c,"Text-to-Speech is not ready",Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Voice> voices=getVoicesForLanguage(lang);
        ArrayList<String> labels=buildVoiceLabels(voices);
        String[] items=labels.toArray(new String[0]);

        // An empty stored name means no specific voice was chosen, which leaves item 0 ("Default
        // Voice") checked.
        String currentName=(String)PrefsCache.read("", "tts_voice_name_"+lang);
        // Item 0 is the default voice, so stored voices are shifted by one
        int checked=0;
        if(currentName!=null && !currentName.isEmpty()){
            for(int i=0; i<voices.size(); i++){
                if(currentName.equals(voices.get(i).getName())){
                    // For example, a stored name matching voices.get(2) checks item 3, because
                    // labels has "Default Voice" at index 0.
                    checked=i+1;
                    break;
                }
            }
        }

        Dialog dlg=new AlertDialog.Builder(c)
                .setTitle("Choose Voice")
                .setSingleChoiceItems(items, checked, new VoiceSelectListener(lang, voices, c, done))
                .setPositiveButton("Close", null)
                .create();
        // done is passed to both the selection listener and the dismiss listener, so closing the
        // dialog in either way reaches the same callback object.
        dlg.setOnDismissListener(new DispatchDismissListener3(done, 10));
        dlg.show();
    }


    /**
     * Blank or whitespace-only text is ignored. With a ready engine the text is spoken at once;
     * otherwise the text and language are wrapped in a runnable and handed to runWhenReady.
     */
    public static void speak(Context ctx, String text, String language){
        if(ctx==null || text==null || text.trim().isEmpty()) return;
        if(engine!=null && ready){
            speakNow(text, language);
            return;
        }
        runWhenReady(ctx, new DispatchRunnable(text, language, 2));
    }

    /**
     * Picks a short sample sentence for the language code and speaks it through speak, so it
     * follows the same ready or deferred path and the same rate, pitch and voice settings.
     */
    public static void speakPreview(Context ctx, String language){
        String sample;
        // Matching is exact and case-sensitive, so region codes such as "zh-TW" or "pt-BR" need
        // their own case; any code not listed falls to the English sample.
        switch(language){
            case "af": sample="Hallo, dit is 'n stemvoorskou."; break;
            case "sq": sample="Përshëndetje, kjo është një pamje paraprake e zërit."; break;
            case "am": sample="ሰላም፣ ይህ የድምፅ ቅድመ እይታ ነው።"; break;
            case "ar": sample="مرحبًا، هذه معاينة للصوت."; break;
            case "hy": sample="Բարև, սա ձայնի նախադիտում է։"; break;
            case "az": sample="Salam, bu səs önizləməsidir."; break;
            case "eu": sample="Kaixo, hau ahotsaren aurrebista da."; break;
            case "be": sample="Прывітанне, гэта папярэдні прагляд голасу."; break;
            case "bn": sample="হ্যালো, এটি একটি ভয়েস প্রিভিউ।"; break;
            case "bs": sample="Zdravo, ovo je pregled glasa."; break;
            case "bg": sample="Здравейте, това е предварителен преглед на гласа."; break;
            case "my": sample="မင်္ဂလာပါ၊ ဤသည် အသံအစမ်းဖြစ်သည်။"; break;
            case "ca": sample="Hola, aquesta és una vista prèvia de la veu."; break;
            case "ny": sample="Moni, ichi ndi chitsanzo cha mawu."; break;
            case "zh": sample="你好，这是语音预览。"; break;
            case "zh-TW": sample="你好，這是語音預覽。"; break;
            case "co": sample="Salute, questu hè una anteprima di voce."; break;
            case "hr": sample="Pozdrav, ovo je pregled glasa."; break;
            case "cs": sample="Ahoj, toto je ukázka hlasu."; break;
            case "da": sample="Hej, dette er en forhåndsvisning af stemmen."; break;
            case "nl": sample="Hallo, dit is een voorbeeld van de stem."; break;
            case "eo": sample="Saluton, ĉi tio estas voĉa antaŭvido."; break;
            case "et": sample="Tere, see on hääle eelvaade."; break;
            case "tl":
            case "fil": sample="Hello, ito ay preview ng boses."; break;
            case "fi": sample="Hei, tämä on äänen esikatselu."; break;
            case "fr": sample="Bonjour, ceci est un aperçu de la voix."; break;
            case "fy": sample="Hallo, dit is in stimfoarbyld."; break;
            case "gl": sample="Ola, esta é unha vista previa da voz."; break;
            case "ka": sample="გამარჯობა, ეს ხმის წინასწარი გადახედვაა."; break;
            case "de": sample="Hallo, dies ist eine Stimmvorschau."; break;
            case "el": sample="Γεια σας, αυτή είναι μια προεπισκόπηση φωνής."; break;
            case "gu": sample="નમસ્તે, આ અવાજનું પૂર્વાવલોકન છે."; break;
            case "ht": sample="Bonjou, sa se yon aperçu vwa."; break;
            case "ha": sample="Sannu, wannan samfotin murya ne."; break;
            case "haw": sample="Aloha, he nānā mua kēia o ka leo."; break;
            case "he": sample="שלום, זוהי תצוגה מקדימה של הקול."; break;
            case "hi": sample="नमस्ते, यह आवाज़ का पूर्वावलोकन है।"; break;
            case "hmn": sample="Nyob zoo, qhov no yog kev sim suab."; break;
            case "hu": sample="Helló, ez egy hangelőnézet."; break;
            case "is": sample="Halló, þetta er forskoðun á rödd."; break;
            case "ig": sample="Ndewo, nke a bụ nlele olu."; break;
            case "id": sample="Halo, ini adalah pratinjau suara."; break;
            case "ga": sample="Dia duit, is réamhamharc gutha."; break;
            case "it": sample="Ciao, questa è un'anteprima della voce."; break;
            case "ja": sample="こんにちは。これは音声のプレビューです。"; break;
            case "jw": sample="Halo, iki pratinjau swara."; break;
            case "kn": sample="ಹಲೋ, ಇದು ಧ್ವನಿ ಪೂರ್ವವೀಕ್ಷಣೆ."; break;
            case "kk": sample="Сәлем, бұл дауыс алдын ала қарауы."; break;
            case "km": sample="សួស្តី នេះគឺជាការមើលសំឡេងជាមុន"; break;
            case "ko": sample="안녕하세요. 음성 미리듣기입니다."; break;
            case "ku": sample="Silav, ev pêşdîtina dengê ye."; break;
            case "ky": sample="Салам, бул үн алдын ала кароо."; break;
            case "lo": sample="ສະບາຍດີ ນີ້ແມ່ນການຟັງສຽງຕົວຢ່າງ"; break;
            case "la": sample="Salve, haec est praevisio vocis."; break;
            case "lv": sample="Sveiki, šis ir balss priekšskatījums."; break;
            case "lt": sample="Sveiki, tai yra balso peržiūra."; break;
            case "lb": sample="Moien, dëst ass eng Stëmmvirschau."; break;
            case "mk": sample="Здраво, ова е преглед на гласот."; break;
            case "mg": sample="Salama, ity dia santionan'ny feo."; break;
            case "ms": sample="Halo, ini ialah pratonton suara."; break;
            case "ml": sample="ഹലോ, ഇത് ശബ്ദത്തിന്റെ മുൻകാഴ്ചയാണ്."; break;
            case "mt": sample="Hello, din hija preview tal-vuċi."; break;
            case "mi": sample="Kia ora, he arokite reo tēnei."; break;
            case "mr": sample="नमस्कार, हा आवाजाचा पूर्वावलोकन आहे."; break;
            case "mn": sample="Сайн байна уу, энэ бол дууны урьдчилсан үзүүлэлт."; break;
            case "ne": sample="नमस्ते, यो आवाजको पूर्वावलोकन हो।"; break;
            case "no":
            case "nb": sample="Hei, dette er en forhåndsvisning av stemmen."; break;
            case "or": sample="ନମସ୍କାର, ଏହା ଏକ ସ୍ୱର ପୂର୍ବାବଲୋକନ।"; break;
            case "ps": sample="سلام، دا د غږ مخکتنه ده."; break;
            case "fa": sample="سلام، این پیش‌نمایش صدا است."; break;
            case "pl": sample="Witaj, to jest podgląd głosu."; break;
            case "pt":
            case "pt-BR": sample="Olá, esta é uma prévia da voz."; break;
            case "pa": sample="ਹੈਲੋ, ਇਹ ਆਵਾਜ਼ ਦੀ ਝਲਕ ਹੈ।"; break;
            case "ro": sample="Salut, aceasta este o previzualizare a vocii."; break;
            case "ru": sample="Здравствуйте, это предварительный просмотр голоса."; break;
            case "sm": sample="Talofa, o le fa'ata'ita'iga lea o le leo."; break;
            case "gd": sample="Halò, seo ro-shealladh gutha."; break;
            case "sr": sample="Здраво, ово је преглед гласа."; break;
            case "st": sample="Lumela, sena ke ponelopele ea lentsoe."; break;
            case "sn": sample="Mhoro, ichi chiratidzo chezwi."; break;
            case "sd": sample="هيلو، هي آواز جو ڏيک آهي."; break;
            case "si": sample="හෙලෝ, මෙය හඬ පෙරදසුනකි."; break;
            case "sk": sample="Ahoj, toto je ukážka hlasu."; break;
            case "sl": sample="Pozdravljeni, to je predogled glasu."; break;
            case "so": sample="Salaan, kani waa tusaale cod."; break;
            case "es": sample="Hola, esta es una vista previa de la voz."; break;
            case "su": sample="Halo, ieu sawangan sora."; break;
            case "sw": sample="Hujambo, huu ni muhtasari wa sauti."; break;
            case "sv": sample="Hej, detta är en röstförhandsvisning."; break;
            case "tg": sample="Салом, ин пешнамоиши овоз аст."; break;
            case "ta": sample="வணக்கம், இது குரல் முன்னோட்டம்."; break;
            case "te": sample="హలో, ఇది వాయిస్ ప్రివ్యూ."; break;
            case "th": sample="สวัสดี นี่คือตัวอย่างเสียงพูด"; break;
            case "tr": sample="Merhaba, bu bir ses önizlemesidir."; break;
            case "uk": sample="Привіт, це попередній перегляд голосу."; break;
            case "ur": sample="ہیلو، یہ آواز کا پیش نظارہ ہے۔"; break;
            case "uz": sample="Salom, bu ovoz namunasi."; break;
            case "vi": sample="Xin chào, đây là giọng đọc thử."; break;
            case "cy": sample="Helo, dyma ragolwg llais."; break;
            case "xh": sample="Molo, olu luvavanyo lwesandi."; break;
            case "yi": sample="העלא, דאָס איז אַ שטימע פאָרויסיקע ווייַזונג."; break;
            case "yo": sample="Bawo, eyi jẹ awotẹlẹ ohun."; break;
            case "ceb": sample="Hello, kini usa ka voice preview."; break;
            case "zu": sample="Sawubona, lokhu ukubuka kuqala kwezwi."; break;
            default: sample="Hello, this is a voice preview."; break;
        }

        speak(ctx, sample, language);
    }


    // ====================================================================
    // Voice label builder
    // ====================================================================

    public static ArrayList<String> buildVoiceLabels(ArrayList<Voice> voices){
        ArrayList<String> labels=new ArrayList<>();
        HashMap<String, Integer> countByCountry=new HashMap<>();
        labels.add("Default Voice");

        for(Voice voice : voices){
            Locale voiceLocale=voice.getLocale();
            String countryName="";
            if(voiceLocale!=null){
                countryName=voiceLocale.getDisplayCountry(Locale.ENGLISH);
            }
            // When the English display name is empty, the raw country code is used instead, and a
            // voice with no locale is grouped under "Default".
            if(countryName==null || countryName.trim().isEmpty()){
                countryName=voiceLocale==null ? "Default" : voiceLocale.getCountry();
            }

            // countByCountry holds the last number handed out per country name, so the first voice
            // of a country gets 1 and each later one gets one more.
            int countForCountry=1;
            if(countByCountry.containsKey(countryName)){
                countForCountry=countByCountry.get(countryName)+1;
            }
            countByCountry.put(countryName, countForCountry);

            String label=countryName+" "+countForCountry;
            if(voice.isNetworkConnectionRequired()){
                label+=" (Network)";
            }
            labels.add(label);
        }
        return labels;
    }

    // ====================================================================
    // Preference helpers for rate + pitch
    // ====================================================================

    public static float getRate(String languageCode){
        String key="tts_rate_"+languageCode;
        return (Float)app.core4.PrefsCache.read(1.0f, key);
    }

    /**
     * Same lookup as getRate but for pitch, also defaulting to 1.0.
     */
    public static float getPitch(String languageCode){
        String key="tts_pitch_"+languageCode;
        return (Float)app.core4.PrefsCache.read(1.0f, key);
    }

    // ====================================================================
    // Speech helpers
    // ====================================================================

    public static void speakNow(String text, String language){
        if(engine==null) return;
        try{
            // Stops current speech first, so a new request cuts off the previous one instead of
            // overlapping it.
            engine.stop();
            engine.setSpeechRate(getRate(language));
            engine.setPitch(getPitch(language));

            String voiceKey="tts_voice_name_"+language;
            String voiceName=(String)app.core4.PrefsCache.read("", voiceKey);
            boolean voiceSet=false;
            // A stored voice is used only if the engine still lists a voice with exactly that
            // name; otherwise the code falls back to setting the language.
            if(voiceName!=null && !voiceName.isEmpty()){
                Set<Voice> available=engine.getVoices();
                if(available!=null){
                    for(Voice v : available){
                        if(voiceName.equals(v.getName())){
                            engine.setVoice(v);
                            voiceSet=true;
                            break;
                        }
                    }
                }
            }
            // The language is set only when no stored voice was applied, so that it does not
            // replace the voice just chosen. A failure here is ignored so that speech still runs
            // with the engine's current language.
            if(!voiceSet){
                try{
                    Locale locale=parseLocale(language);
                    engine.setLanguage(locale);
                } catch(Exception ex){}
            }
            // QUEUE_FLUSH drops anything still queued; the utterance id is built from the current
            // time in milliseconds.
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts_"+System.currentTimeMillis());
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs r now if the engine is ready. While creation is in progress, it posts a
     * DeferredRunnable built from c and r to the main looper 200 ms later. Otherwise it starts
     * creating the engine with a TtsReadyListener that holds r.
     */
    public static void runWhenReady(Context c, Runnable r){
        if(c==null) return;
        if(engine!=null && ready && engine!=null){
            r.run();
            return;
        }
        if(initializing){
            Handler h=new Handler(Looper.getMainLooper());
            h.postDelayed(new DeferredRunnable(11, c, r), 200);
            return;
        }
        // The flag is set before the constructor runs, so a call that arrives during startup takes
        // the deferred branch instead of creating another engine.
        initializing=true;
        engine=new TextToSpeech(c.getApplicationContext(), new TtsReadyListener(r));
    }

    /**
     * Returns an empty list when the engine is not ready or lists no voices. A voice must match
     * the target language. Country decides the match only when both the target and the voice have
     * one. For example, "en-US" keeps en-US and plain "en" voices but drops en-GB, while "en"
     * keeps every English voice.
     */
    public static ArrayList<Voice> getVoicesForLanguage(String language){
        ArrayList<Voice> result=new ArrayList<>();
        if(engine==null || !ready) return result;
        Locale target=parseLocale(language);
        String lang=target.getLanguage();
        String country=target.getCountry();
        Set<Voice> voices=engine.getVoices();
        if(voices==null) return result;

        for(Voice v : voices){
            Locale vl=v.getLocale();
            if(vl==null) continue;
            if(!vl.getLanguage().equals(lang)) continue;
            if(!country.isEmpty() && !vl.getCountry().isEmpty() && !vl.getCountry().equals(country)) continue;
            result.add(v);
        }
        // The result is sorted so that the picker and getSelectedVoiceLabel see the same order,
        // which their index-based label lookup relies on.
        Collections.sort(result, new DispatchComparator(8));
        return result;
    }

    /**
     * Rebuilds the same voice list and labels as the picker and returns the label at the stored
     * voice's index plus one. It gives "Default Voice" when no name is stored, when the engine is
     * not ready (the list is empty), or when the stored voice is no longer offered.
     */
    public static String getSelectedVoiceLabel(String languageCode){
        String key="tts_voice_name_"+languageCode;
        String stored=(String)app.core4.PrefsCache.read("", key);
        if(stored==null || stored.isEmpty()) return "Default Voice";

        ArrayList<Voice> voices=getVoicesForLanguage(languageCode);
        ArrayList<String> labels=buildVoiceLabels(voices);

        for(int i=0; i<voices.size(); i++){
            if(stored.equals(voices.get(i).getName())){
                return labels.get(i+1);
            }
        }
        return "Default Voice";
    }

    /**
     * Parses the code as a BCP 47 tag, so "zh-TW" yields language zh and country TW. If that gives
     * an empty language or throws, the raw code is passed to the Locale constructor as a language.
     */
    public static Locale parseLocale(String code){
        try{
            Locale l=Locale.forLanguageTag(code);
            // forLanguageTag returns a locale with an empty language for an ill-formed tag instead
            // of failing, so the empty check is what triggers the fallback.
            if(l==null || l.getLanguage()==null || l.getLanguage().isEmpty()){
                l=new Locale(code);
            }
            return l;
        } catch(Exception ex){
            return new Locale(code);
        }
    }
}
