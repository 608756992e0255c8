/*
 * Builds and shares the token tables of a small tokenizer: single-character operators and
 * multi-character operators indexed by character code, keywords and literals in a text map, plus
 * three maps that intern tokens on demand. Whether tokens are shared or freshly created is fixed
 * per instance from the static enabled flag at construction. reset drops the shared instance and
 * clears its maps.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TokenCache {
   public static final String keyFirst = StringFog.decrypt("", "");
   public static final String keySecond = StringFog.decrypt("", "");
   public static final List keys = Arrays.asList(new String[]{StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", "")});
   /**
    * Cleared by reset; a new value has to be assigned elsewhere before it is used again.
    */
   public static volatile TokenCache instance;
   /**
    * Read once per construction into cacheEnabled, so changing it later does not affect an
    * existing cache.
    */
   public static volatile boolean enabled;
   /**
    * Indexed by character code, so every operator character must have a code below 128.
    */
   public final TaggedValue[] singleCharTokens = new TaggedValue[128];
   /**
    * Indexed by the first character only; if two tokens share a first character, the later one in
    * the list holds the slot.
    */
   public final TaggedValue[] multiCharTokens = new TaggedValue[128];
   /**
    * Keywords from keys plus the two literal entries added at the end of the constructor.
    */
   public final HashMap textTokens = new HashMap();
   /**
    * Filled only through getOrCreate and emptied by reset.
    */
   public final HashMap keywordTokens = new HashMap();
   public final HashMap symbolTokens = new HashMap();
   public final HashMap literalTokens = new HashMap();
   public final boolean cacheEnabled = enabled;

   public TokenCache() {
      String chars = StringFog.decrypt("", "");

      int index;
      for(index = 0; index < chars.length(); ++index) {
         char current = chars.charAt(index);
         this.singleCharTokens[current] = new TaggedValue(TokenType.OPERATOR, String.valueOf(current));
      }

      List multiChar = Arrays.asList(new String[]{StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", "")});

      for(index = 0; index < multiChar.size(); ++index) {
         String token = (String)multiChar.get(index);
         this.multiCharTokens[token.charAt(0)] = new TaggedValue(TokenType.OPERATOR, token);
      }

      Iterator iterator = keys.iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         this.textTokens.put(key, new TaggedValue(TokenType.KEYWORD, key));
      }

      // Added after the keywords, so a keyword with the same text would be replaced by this
      // literal entry.
      this.textTokens.put(StringFog.decrypt("", ""), new TaggedValue(TokenType.LITERAL, StringFog.decrypt("", "")));
      this.textTokens.put(StringFog.decrypt("", ""), new TaggedValue(TokenType.LITERAL, StringFog.decrypt("", "")));
   }

   /**
    * Swaps out the instance under the class lock, then clears the old maps under that cache's own
    * lock; the two operator arrays are left as they are.
    */
   public static synchronized void reset() {
      TokenCache cache = instance;
      instance = null;
      if (cache != null) {
         synchronized(cache) {
            cache.textTokens.clear();
            cache.keywordTokens.clear();
            cache.symbolTokens.clear();
            cache.literalTokens.clear();
         }
      }

   }

   // With caching on, the pair is looked up by its first character only.
   public final TaggedValue getPair(char first, char second) {
      // Returns null when no multi-character operator starts with first.
      return !this.cacheEnabled ? new TaggedValue(TokenType.OPERATOR, "" + first + second) : this.multiCharTokens[first];
   }

   /**
    * With caching on, asking twice for the same text in the same map returns the same object; the
    * second call finds the entry that the first stored.
    */
   public final TaggedValue getOrCreate(HashMap map, TokenType type, String text) {
      if (!this.cacheEnabled) {
         return new TaggedValue(type, text);
      } else {
         TaggedValue value = (TaggedValue)map.get(text);
         if (value == null) {
            value = new TaggedValue(type, text);
            map.put(text, value);
         }

         return value;
      }
   }
}
