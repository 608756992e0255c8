package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strings.MarginCalculator;
import text.MessageFormat;
import threads.PerThreadValue;

public abstract class TokenLexer {
	public static final Pattern wordPattern;
	public static final Pattern doubleQuotePattern;
	public static final Pattern singleQuotePattern;
	public static final Pattern numberPattern;
	public static final Pattern variablePattern;
	public static final Pattern qualifiedNamePattern;
	public static volatile boolean useMatcherCache = false;
	public static final PerThreadValue matcherCache;

	static {
		StringFog.decrypt("", "");
		wordPattern        = Pattern.compile(StringFog.decrypt("", ""));
		doubleQuotePattern = Pattern.compile(StringFog.decrypt("", ""));
		singleQuotePattern = Pattern.compile(StringFog.decrypt("", ""));
		numberPattern      = Pattern.compile(StringFog.decrypt("", ""));
		variablePattern    = Pattern.compile(StringFog.decrypt("", ""));
		qualifiedNamePattern = Pattern.compile(StringFog.decrypt("", ""));
		matcherCache = new PerThreadValue(21);
	}

	public static String findMatchAt(Pattern pattern, String input, int off) {
		Matcher matcher;
		if (useMatcherCache) {
			Map<Pattern, Matcher> cache = (Map) matcherCache.get();
			matcher = cache.get(pattern);
			if (matcher == null) {
				matcher = pattern.matcher("");
				cache.put(pattern, matcher);
			}
			matcher.reset(input);
		}
		else {
			matcher = pattern.matcher(input);
		}
		matcher.region(off, input.length());
		if (matcher.find()) {
			return input.substring(matcher.start(), matcher.end());
		}
		return null;
	}

	public static ArrayList tokenize(String formCode, String template, String code) {
		TokenCache cache;
		synchronized (TokenCache.class) {
			cache = TokenCache.instance;
			if (cache == null) {
				cache = new TokenCache();
				TokenCache.instance = cache;
			}
		}
		ArrayList tokens = new ArrayList();
		int currIndex = 0;
		while (currIndex < code.length()) {
			char single = code.charAt(currIndex);
			int nextIndex = currIndex + 1;
			char inner = nextIndex < code.length() ? code.charAt(nextIndex) : '\u0000';

			switch (single) {
				case '\'': {
					String matchAtIndex = findMatchAt(singleQuotePattern, code, currIndex);
					if (matchAtIndex == null) {
						ErrorReporter.log(MessageFormat.format("", "", formCode),
								TargetClassDescriptor.describe("", "", template, new StringBuilder().append(StringFog.decrypt("", "")).append(currIndex)),
								null, null);
						break;
					}
					String quoted = MarginCalculator.trim(1, 1, matchAtIndex);
					if (quoted.length() == 1) {
						String charCode = String.valueOf((int) quoted.charAt(0));
						TaggedValue charToken;
						synchronized (cache) {
							charToken = cache.getOrCreate(cache.valueTokens, TokenType.VARIABLE, charCode);
						}
						tokens.add(charToken);
					} else {
						TaggedValue quotedToken;
						synchronized (cache) {
							quotedToken = cache.getOrCreate(cache.stringTokens, TokenType.STRING, quoted);
						}
						tokens.add(quotedToken);
					}
					currIndex = MarginCalculator.advance(2, currIndex, quoted);
					continue;
				}
				case '"': {
					String doubleQuoteStr = findMatchAt(doubleQuotePattern, code, currIndex);
					if (doubleQuoteStr == null) {
						ErrorReporter.log(MessageFormat.format("", "", formCode),
								TargetClassDescriptor.describe("", "", template, new StringBuilder().append(StringFog.decrypt("", "")).append(currIndex)),
								null, null);
						break;
					}
					String unquoted = MarginCalculator.trim(1, 1, doubleQuoteStr);
					TaggedValue stringToken;
					synchronized (cache) {
						stringToken = cache.getOrCreate(cache.stringTokens, TokenType.STRING, unquoted);
					}
					tokens.add(stringToken);
					currIndex += unquoted.length() + 2;
					continue;
				}
				case '(':
				case ')':
				case ',':
				case '{':
				case '}':
				case ':':
				case ';':
				case '?':
				case '.':
				case '*':
				case '%':
					tokens.add(!cache.enabled ? new TaggedValue(TokenType.SYMBOL, String.valueOf(single)) : cache.singleCharTokens[single]);
					break;
				case '+':
					if (inner == '+') {
						tokens.add(cache.getPair(single, inner));
						currIndex += 2;
						continue;
					}
					tokens.add(!cache.enabled ? new TaggedValue(TokenType.SYMBOL, String.valueOf(single)) : cache.singleCharTokens[single]);
					break;
				case '-':
					if (inner == '-') {
						tokens.add(cache.getPair(single, inner));
						currIndex += 2;
						continue;
					}
					tokens.add(!cache.enabled ? new TaggedValue(TokenType.SYMBOL, String.valueOf(single)) : cache.singleCharTokens[single]);
					break;
				case '/':
					tokens.add(!cache.enabled ? new TaggedValue(TokenType.SYMBOL, String.valueOf(single)) : cache.singleCharTokens[single]);
					break;
				case '!':
				case '<':
				case '=':
				case '>':
					if (inner != '=') {
						tokens.add(!cache.enabled ? new TaggedValue(TokenType.SYMBOL, String.valueOf(single)) : cache.singleCharTokens[single]);
						break;
					}
					tokens.add(cache.getPair(single, inner));
					currIndex += 2;
					continue;
				case '[':
				case ']':
					tokens.add(!cache.enabled ? new TaggedValue(TokenType.SYMBOL, String.valueOf(single)) : cache.singleCharTokens[single]);
					break;
				case '&':
				case '|':
					if (inner == single) {
						tokens.add(cache.getPair(single, inner));
						currIndex += 2;
						continue;
					}
					// a lone '&' or '|' is matched like any other character
				default:
					if (Character.isWhitespace(single)) {
						break;
					}

					String wordMatch = findMatchAt(wordPattern, code, currIndex);
					if (!TextUtils.isEmpty(wordMatch)) {
						if (wordMatch.length() + currIndex < code.length() && code.charAt(wordMatch.length() + currIndex) == '.') {
							String qualMatch = findMatchAt(qualifiedNamePattern, code, currIndex);
							if (!TextUtils.isEmpty(qualMatch)) {
								tokens.add(new TaggedValue(TokenType.QUALIFIED_NAME, qualMatch));
								currIndex += qualMatch.length();
								continue;
							}
						}
						TaggedValue wordToken;
						synchronized (cache) {
							if (!cache.enabled) {
								wordToken = new TaggedValue(!TokenCache.keyFirst.equals(wordMatch) && !TokenCache.keySecond.equals(wordMatch)
										? TokenCache.keys.contains(wordMatch) ? TokenType.KEYWORD : TokenType.IDENTIFIER : TokenType.LITERAL,
										wordMatch);
							} else {
								wordToken = cache.getOrCreate(cache.textTokens, TokenType.IDENTIFIER, wordMatch);
							}
						}
						tokens.add(wordToken);
						currIndex += wordMatch.length();
					} else {
						String numberMatch = findMatchAt(numberPattern, code, currIndex);
						if (!TextUtils.isEmpty(numberMatch)) {
							TaggedValue numberToken;
							synchronized (cache) {
								numberToken = cache.getOrCreate(cache.valueTokens, TokenType.NUMBER, numberMatch);
							}
							tokens.add(numberToken);
							currIndex += numberMatch.length();
						} else {
							String varMatch = findMatchAt(variablePattern, code, currIndex);
							if (TextUtils.isEmpty(varMatch)) {
								ErrorReporter.log(MessageFormat.format("", "", formCode),
										TargetClassDescriptor.describe("", "", template, new StringBuilder().append(StringFog.decrypt("", "")).append(single).append(StringFog.decrypt("", "")).append(currIndex)),
										null, null);
								break;
							}
							TaggedValue varToken;
							synchronized (cache) {
								varToken = cache.getOrCreate(cache.valueTokens, TokenType.VARIABLE, varMatch);
							}
							tokens.add(varToken);
							currIndex += varMatch.length();
						}
					}
					continue;
			}

			++currIndex;
		}

		return tokens;
	}
}
