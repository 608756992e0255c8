/*
 * Turns a list of typed tokens into a tree of expression and statement nodes by recursive descent,
 * reading and moving the shared cursor pos as it goes. parseStatement handles keyword-led
 * statements and blocks and hands everything else to the expression chain: parseConditional,
 * parseEquality, parseRelational, parseAdditive, parseMultiplicative, parsePostfix and
 * parsePrimary, each level calling the next tighter one for its operands. A level that reads a
 * token it does not handle steps pos back by one so its caller sees that token again. Built nodes
 * pass through internExpr or internStmt, so equal nodes are shared through two static maps. fail,
 * expectToken and nextToken report errors as FetchException carrying the line counter.
 */
package ads.bridge;

import android.util.Pair;

import com.ironsource.adqualitysdk.sdk.StringFog;

import app.listeners.DeclarationItemParser;
import webbridge.ListItemParser;
import rn.AdListener2;
import app.settings.AppAdapter;
import ve.MessageFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ExpressionParser
{
    /**
     * Keyword texts are set from StringFog.decrypt in the static block; parseStatement and
     * parsePrimary compare tokens against them with equals after a hashCode switch.
     */
    public static final String CONDITIONAL_KEYWORD;
    public static final String ALTERNATIVE_KEYWORD;
    public static final String LOOP_HEADER_KEYWORD;
    public static final String LOOP_KEYWORD;
    public static final String RESULT_KEYWORD;
    public static final String PRIMARY_JUMP_KEYWORD;
    public static final String SECONDARY_JUMP_KEYWORD;
    /**
     * BLOCK_OPEN is matched in two places: at the start of a statement it begins a block, and
     * inside an expression it begins an object literal.
     */
    public static final String BLOCK_OPEN;
    public static final String GUARDED_BLOCK_KEYWORD;
    public static final String HANDLER_KEYWORD;
    public static final String NULL_KEYWORD;
    public static final String REFERENCE_KEYWORD;
    public static final String DECLARATION_KEYWORD;
    // Interning caches: equal nodes are shared instead of duplicated
    public static final HashMap expressionCache;
    public static final HashMap statementCache;
    /**
     * Index of the next unread token. nextToken advances it, and the many --this.pos steps undo a
     * read when a level sees a token it does not own.
     */
    public int pos = 0;
    /**
     * Counter passed to each FetchException. parseBlock adds one per statement and one for the
     * closing token, so it counts parsed statements rather than reading any position from the
     * tokens.
     */
    public int line = 0;
    /**
     * Current block nesting. parseBlock raises it before its statements and lowers it after, and
     * IfStmt and ArgList store the value seen when they are built. As a byte it holds values up to
     * 127.
     */
    public byte depth = 0;

   /**
    * Assembles a message in this order: a fixed prefix, the expected text, the context when not
    * null, the actual text added through TargetClassDescriptor.appendTo, and the hint formatted by
    * MessageFormatter when not null. A null context or hint adds an empty string rather than the
    * word null.
    */
   public static String describeError(String expected, String actual, Object context, String hint) {
      String contextText = context != null ? StringFog.decrypt("", "") + context : "";
      StringBuilder builder = new StringBuilder();
      builder.append(StringFog.decrypt("", ""));
      builder.append(expected);
      builder.append(contextText);
      TargetClassDescriptor.appendTo("", "", actual, builder);
      return builder.append(hint != null ? MessageFormatter.format("", "", hint) : "").toString();
   }

   /**
    * Returns the statement already stored under an equal key, or stores and returns the given one
    * on first sight. Equality is whatever BaseAction's equals and hashCode define, so two
    * separately parsed but equal statements become one shared object. The static map holds every
    * distinct statement it has seen.
    */
   public static BaseAction internStmt(BaseAction action) {
      BaseAction cached = (BaseAction) statementCache.get(action);
      if (cached == null) {
         statementCache.put(action, action);
         return action;
      }

      return cached;
   }

   /**
    * Same lookup-or-store as internStmt, for expression nodes. Each call site uses the returned
    * node rather than the argument, because on a repeat the argument is dropped and the earlier
    * equal instance comes back.
    */
   public static ExprNode internExpr(ExprNode node) {
      ExprNode cached = (ExprNode) expressionCache.get(node);
      if (cached == null) {
         expressionCache.put(node, node);
         return node;
      }

      return cached;
   }

   /**
    * Looks at the token at pos without moving it and returns null once pos reaches the end;
    * parseConditional and the alternative check in parseStatement test pos against the size first
    * for that reason. A failure while reading is rethrown as FetchException with the current line.
    */
   public final TaggedValue peekToken(ArrayList tokens) {
      try {
         if (this.pos < tokens.size()) {
            return (TaggedValue) tokens.get(this.pos);
         }
         return null;
      } catch (Exception e) {
         String message = StringFog.decrypt("", "");
         throw new FetchException(message, e, this.line);
      }
   }

   /**
    * Left-associative level: each round reads one operator and folds the left side with a new
    * multiplicative operand, so a op b op c nests as ((a op b) op c). The third and fourth matches
    * take no right operand. They cast the current left side to Identifier, so it must be one, wrap
    * it in NegateExpr or NotExpr and return at once, ending the loop.
    */
   public final ExprNode parseAdditive(ArrayList tokens) {
      ExprNode left = this.parseMultiplicative(tokens);
      while (this.pos < tokens.size()) {
         byte match = -1;
         String operator = this.nextToken(tokens).value;
         // The hashCode switch only narrows the candidates. The equals check against the decrypted
         // text decides, and a string that shares the hash but differs leaves match at -1.
         switch (operator.hashCode()) {
         case 43:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 0;
            }
            break;
         case 45:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 1;
            }
            break;
         case 1376:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 2;
            }
            break;
         case 1440:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 3;
            }
         }

         switch (match) {
         case 0:
            left = internExpr(new OperatorNode(left, this.parseMultiplicative(tokens), 1));
            break;
         case 1:
            left = internExpr(new ArithmeticOperator(left, this.parseMultiplicative(tokens), 2));
            break;
         case 2:
            return internExpr(new NegateExpr((Identifier) left));
         case 3:
            return internExpr(new NotExpr((Identifier) left));
         default:
            // Any other token belongs to an outer level, so pos steps back one and the caller
            // reads that token again.
            --this.pos;
            return left;
         }
      }

      return left;
   }

   /**
    * Reads at most one operator, and its right side is a full parseEquality call, so chains nest
    * to the right: a op b op c becomes a op (b op c). The two matches give OperatorNode codes 0
    * and 2; code 1 of the same node type is used by the first additive operator.
    */
   public final ExprNode parseEquality(ArrayList tokens) {
      ExprNode left = this.parseRelational(tokens);
      if (this.pos < tokens.size()) {
         String operator = this.nextToken(tokens).value;
         byte match = -1;
         switch (operator.hashCode()) {
         case 1216:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 0;
            }
            break;
         case 3968:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 1;
            }
         }

         switch (match) {
         case 0:
            left = internExpr(new OperatorNode(left, this.parseEquality(tokens), 0));
            break;
         case 1:
            left = internExpr(new OperatorNode(left, this.parseEquality(tokens), 2));
            break;
         default:
            --this.pos;
         }
      }

      return left;
   }

   /**
    * Applies postfix forms to one primary in a loop, so several can follow each other. The first
    * match goes to parseCall for member access or a call, and the second starts an index.
    */
   public final ExprNode parsePostfix(ArrayList tokens) {
      ExprNode node = this.parsePrimary(tokens);

      while (this.pos < tokens.size()) {
         byte match = -1;
         String operator = this.nextToken(tokens).value;
         switch (operator.hashCode()) {
         case 46:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 0;
            }
            break;
         case 91:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 1;
            }
         }

         switch (match) {
         case 0:
            node = this.parseCall(node, tokens);
            break;
         // After the index expression the closing token is required, then one more token is read.
         // If it equals the range separator, an end expression follows and the node becomes
         // ConditionalExpr(node, index, end); otherwise the token is pushed back and
         // JsonPathResolver(node, index) is built. Because that extra read uses nextToken, an
         // index cannot end the input.
         case 1: {
            ExprNode index = this.parseConditional(tokens);
            String expected = StringFog.decrypt("", "");
            String hint = StringFog.decrypt("", "");
            this.expectToken(this.nextToken(tokens), expected, index, hint);
            TaggedValue next = this.nextToken(tokens);
            String rangeSeparator = StringFog.decrypt("", "");
            if (next.value.equals(rangeSeparator)) {
               ExprNode end = this.parseConditional(tokens);
               node = internExpr(new ConditionalExpr(node, index, end));
            } else {
               --this.pos;
               node = internExpr(new JsonPathResolver(node, index));
            }
            break;
         }
         default:
            --this.pos;
            return node;
         }
      }

      return node;
   }

   /**
    * Same left-folding loop as parseAdditive, one level tighter, with postfix expressions as
    * operands. The three matches build ArithmeticOperator with codes 1, 0 and 3, while the
    * additive level uses code 2 of that type.
    */
   public final ExprNode parseMultiplicative(ArrayList tokens) {
      ExprNode left = this.parsePostfix(tokens);
      while (this.pos < tokens.size()) {
         byte match = -1;
         String operator = this.nextToken(tokens).value;
         switch (operator.hashCode()) {
         case 37:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 0;
            }
            break;
         case 42:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 1;
            }
            break;
         case 47:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 2;
            }
         }

         switch (match) {
         case 0:
            left = internExpr(new ArithmeticOperator(left, this.parsePostfix(tokens), 1));
            break;
         case 1:
            left = internExpr(new ArithmeticOperator(left, this.parsePostfix(tokens), 0));
            break;
         case 2:
            left = internExpr(new ArithmeticOperator(left, this.parsePostfix(tokens), 3));
            break;
         default:
            --this.pos;
            return left;
         }
      }

      return left;
   }

   /**
    * Both branches are full parseConditional calls, so a chain cond1, t1, cond2, t2, f nests as
    * TernaryExpr(cond1, t1, TernaryExpr(cond2, t2, f)). pos is checked against the size before
    * peeking because peekToken returns null at the end.
    */
   public final ExprNode parseConditional(ArrayList tokens) {
      ExprNode condition = this.parseEquality(tokens);
      if (this.pos < tokens.size()) {
         TaggedValue token = this.peekToken(tokens);
         String questionToken = StringFog.decrypt("", "");
         if (token.value.equals(questionToken)) {
            ++this.pos;
            ExprNode whenTrue = this.parseConditional(tokens);
            String expected = StringFog.decrypt("", "");
            String hint = StringFog.decrypt("", "");
            this.expectToken(this.nextToken(tokens), expected, whenTrue, hint);
            ExprNode whenFalse = this.parseConditional(tokens);
            return internExpr(new TernaryExpr(condition, whenTrue, whenFalse));
         }
      }

      return condition;
   }

   /**
    * Reads one token and dispatches on its TokenType: identifiers, number, text and boolean
    * literals, string literals, keywords, and symbols that start unary, grouped, list and object
    * forms. Any other type fails.
    */
   public final ExprNode parsePrimary(ArrayList tokens) {
      TaggedValue token = this.nextToken(tokens);
      TokenType type = token.key;
      // An identifier always reads one more token to choose between assignment, named call and
      // plain name, so an identifier can never be the last token of the input.
      if (type == TokenType.IDENTIFIER) {
         String name = token.value;
         String next = this.nextToken(tokens).value;
         byte match = -1;
         switch (next.hashCode()) {
         case 40:
            if (next.equals(StringFog.decrypt("", ""))) {
               match = 1;
            }
            break;
         case 61:
            if (next.equals(StringFog.decrypt("", ""))) {
               match = 0;
            }
         }

         switch (match) {
         // The assigned value is a full conditional, and that value can itself begin with an
         // identifier and the assignment token, so chained assignments nest to the right.
         case 0:
            Identifier target = (Identifier) internExpr(new Identifier(name));
            ExprNode value = this.parseConditional(tokens);
            return internExpr(new Assignment(target, value));
         case 1:
            return internExpr(new NamedCall(name, this.parseList(tokens, StringFog.decrypt("", ""), new ListItemParser(this, 16))));
         default:
            --this.pos;
            return internExpr(new Identifier(name));
         }
      }

      if (type == TokenType.TEXT || type == TokenType.INTEGER || type == TokenType.DECIMAL || type == TokenType.BOOLEAN) {
         // Integer tokens try int first, then long. For example 3000000000 exceeds 2147483647, so
         // it comes back as a Long literal with code 2. If neither parses, control falls through
         // to the text literal below. Literal codes are 0 boolean, 1 int, 2 long, 3 double and 4
         // text.
         if (type == TokenType.INTEGER) {
            try {
               Integer intValue = Integer.parseInt(token.value);
               return internExpr(new Literal(intValue, 1));
            } catch (Exception e) {
               try {
                  Long longValue = Long.parseLong(token.value);
                  return internExpr(new Literal(longValue, 2));
               } catch (Exception ignored) {
                  // not a number: handled as a text literal below
               }
            }
         } else {
            if (type == TokenType.DECIMAL) {
               Double doubleValue = Double.parseDouble(token.value);
               return internExpr(new Literal(doubleValue, 3));
            }
            if (type == TokenType.BOOLEAN) {
               // Boolean.parseBoolean returns true only for the text true in any letter case and
               // false for anything else, so this branch never throws.
               Boolean booleanValue = Boolean.parseBoolean(token.value);
               return internExpr(new Literal(booleanValue, 0));
            }
         }

         // TEXT tokens, and integer tokens that fit neither int nor long, become text literals
         // with code 4 after StringInterner.intern.
         String text = StringInterner.intern(token.value);
         return internExpr(new Literal(text, 4));
      }

      if (type == TokenType.STRING_LITERAL) {
         return internExpr(new StringLiteral(token.value));
      }

      if (type == TokenType.KEYWORD) {
         String keyword = token.value;
         byte match = -1;
         switch (keyword.hashCode()) {
         case 3392903:
            if (keyword.equals(NULL_KEYWORD)) {
               match = 0;
            }
            break;
         case 109801339:
            if (keyword.equals(REFERENCE_KEYWORD)) {
               match = 1;
            }
         }

         switch (match) {
         case 0:
            synchronized (NullLiteral.class) {
            }
            // The null keyword yields the shared NullLiteral.INSTANCE directly, without going
            // through internExpr.
            return NullLiteral.INSTANCE;
         // The reference keyword must be followed by the expected token. parseCall then reads a
         // name after it and builds member access or a call on an Identifier holding the keyword
         // text.
         case 1:
            String expected = StringFog.decrypt("", "");
            String hint = StringFog.decrypt("", "");
            this.expectToken(this.nextToken(tokens), expected, token, hint);
            return this.parseCall(internExpr(new Identifier(REFERENCE_KEYWORD)), tokens);
         default:
            // Any other keyword returns null, and that null becomes the operand the caller
            // receives.
            return null;
         }
      }

      if (type != TokenType.SYMBOL) {
         // fail always throws, so the throw null after it is never reached; it only gives the
         // branch an end without a return value.
         this.fail(StringFog.decrypt("", "") + token);
         throw null;
      }

      String symbol = token.value;
      byte match = -1;
      switch (symbol.hashCode()) {
      case 33:
         if (symbol.equals(StringFog.decrypt("", ""))) {
            match = 0;
         }
         break;
      case 40:
         if (symbol.equals(StringFog.decrypt("", ""))) {
            match = 1;
         }
         break;
      case 45:
         if (symbol.equals(StringFog.decrypt("", ""))) {
            match = 2;
         }
         break;
      case 91:
         if (symbol.equals(StringFog.decrypt("", ""))) {
            match = 3;
         }
         break;
      case 123:
         if (symbol.equals(BLOCK_OPEN)) {
            match = 4;
         }
      }

      switch (match) {
      // The operand is a postfix expression, so this form binds tighter than any binary operator
      // and covers calls and indexes written after it.
      case 0: {
         ExprNode operand = this.parsePostfix(tokens);
         return internExpr(new NegatedMatcher(operand));
      }
      // The closing token is checked after the GroupExpr is built so that a failed check can show
      // the group as context.
      case 1: {
         ExprNode inner = this.parseConditional(tokens);
         ExprNode group = internExpr(new GroupExpr(inner));
         String expected = StringFog.decrypt("", "");
         String hint = StringFog.decrypt("", "");
         this.expectToken(this.nextToken(tokens), expected, group, hint);
         return group;
      }
      // Built as a binary ArithmeticOperator with code 2 and a zero Literal on the left, the same
      // node parseAdditive builds for its second operator. The operand is only a primary, so for
      // this symbol, a, member access, b the postfix loop applies the access to
      // ArithmeticOperator(0, a), not to a.
      case 2: {
         Integer zero = 0;
         ExprNode zeroLiteral = internExpr(new Literal(zero, 1));
         ExprNode operand = this.parsePrimary(tokens);
         return internExpr(new ArithmeticOperator(zeroLiteral, operand, 2));
      }
      // List literal: items are parsed by ListItemParser up to the closing token and wrapped in a
      // CompositeSpec.
      case 3: {
         ArrayList elements = this.parseList(tokens, StringFog.decrypt("", ""), new ListItemParser(this, 16));
         return internExpr(new CompositeSpec(elements));
      }
      // Object literal: AdListener2 yields Pair items of key and value. Copying them into a
      // HashMap means a repeated key keeps its last value and entry order is not kept.
      case 4: {
         HashMap map = new HashMap();
         ArrayList entries = this.parseList(tokens, StringFog.decrypt("", ""), new AdListener2(this));
         int size = entries.size();
         for (int index = 0; index < size; index++) {
            Pair pair = (Pair) entries.get(index);
            map.put((String) pair.first, (ExprNode) pair.second);
         }
         return internExpr(new ObjectLiteral(map));
      }
      default:
         this.fail(StringFog.decrypt("", "") + token.value);
         throw null;
      }
   }

   /**
    * Reads the first word and dispatches on keyword or symbol. A word that only shares a hash with
    * a keyword breaks out of the switch to the expression statement at the end.
    */
   public final BaseAction parseStatement(ArrayList tokens) {
      String word = this.nextToken(tokens).value;
      ExprNode update = null;
      BaseAction alternative = null;
      switch (word.hashCode()) {
      case -934396624:
         // A terminator right after the keyword gives PrefixedAction(null), otherwise the
         // expression is stored. The peek does not consume, so in both cases the terminator is
         // consumed and checked afterwards.
         if (word.equals(RESULT_KEYWORD)) {
            TaggedValue next = this.peekToken(tokens);
            String terminator = StringFog.decrypt("", "");
            BaseAction result;
            if (next.value.equals(terminator)) {
               result = internStmt(new PrefixedAction(null));
            } else {
               result = internStmt(new PrefixedAction(this.parseConditional(tokens)));
            }
            String expected = StringFog.decrypt("", "");
            String hint = StringFog.decrypt("", "");
            this.expectToken(this.nextToken(tokens), expected, result, hint);
            return result;
         }
         break;
      case -567202649:
         // The two jump keywords each require one following token and carry no operand. They
         // differ only in the TypedFactory code: 1 here and 0 for PRIMARY_JUMP_KEYWORD.
         if (word.equals(SECONDARY_JUMP_KEYWORD)) {
            this.expectKeyword(StringFog.decrypt("", ""), StringFog.decrypt("", ""), tokens);
            return internStmt(new TypedFactory(1));
         }
         break;
      case 59:
         if (word.equals(StringFog.decrypt("", ""))) {
            // A lone terminator is an empty statement, stored as BaseStep with no expression.
            return internStmt(new BaseStep(null));
         }
         break;
      case 123:
         if (word.equals(BLOCK_OPEN)) {
            // The opening token is already consumed here, which is what parseBlock expects.
            return this.parseBlock(tokens);
         }
         break;
      case 3357:
         // The tokens around the condition are checked, then the body is a single statement. An
         // alternative keyword is taken only right after that body, so with nested conditionals
         // the inner one claims it first.
         if (word.equals(CONDITIONAL_KEYWORD)) {
            this.expectKeyword(StringFog.decrypt("", ""), StringFog.decrypt("", ""), tokens);
            ExprNode condition = this.parseConditional(tokens);
            String expected = StringFog.decrypt("", "");
            String hint = StringFog.decrypt("", "");
            this.expectToken(this.nextToken(tokens), expected, condition, hint);
            BaseAction body = this.parseStatement(tokens);
            if (this.pos < tokens.size()) {
               TaggedValue next = this.peekToken(tokens);
               if (next.value.equals(ALTERNATIVE_KEYWORD)) {
                  ++this.pos;
                  alternative = this.parseStatement(tokens);
               }
            }

            // The depth stored is that of the enclosing block, since only parseBlock changes it.
            return internStmt(new IfStmt(condition, body, alternative, this.depth));
         }
         break;
      case 101577:
         // Three-part header. The first and third parts may be empty, which is detected by peeking
         // for their end token and consuming it; the middle condition is always parsed. With all
         // parts present the reads go init, separator, condition, expected token, update, closing
         // token, then the body statement.
         if (word.equals(LOOP_HEADER_KEYWORD)) {
            this.expectKeyword(StringFog.decrypt("", ""), StringFog.decrypt("", ""), tokens);
            String separator = StringFog.decrypt("", "");
            ExprNode init;
            if (!this.peekToken(tokens).value.equals(separator)) {
               init = this.parseConditional(tokens);
               String hint = MessageFormatter.format("", "", separator);
               this.expectToken(this.nextToken(tokens), separator, init, hint);
            } else {
               init = null;
               ++this.pos;
            }

            ExprNode condition = this.parseConditional(tokens);
            String expected = StringFog.decrypt("", "");
            String hint = StringFog.decrypt("", "");
            this.expectToken(this.nextToken(tokens), expected, condition, hint);
            String closing = StringFog.decrypt("", "");
            if (!this.peekToken(tokens).value.equals(closing)) {
               update = this.parseConditional(tokens);
               String closingHint = MessageFormatter.format("", "", closing);
               this.expectToken(this.nextToken(tokens), closing, update, closingHint);
            } else {
               ++this.pos;
            }

            return internStmt(new ForStmt(init, condition, update, this.parseStatement(tokens)));
         }
         break;
      case 115131:
         // Required order: block opening, guarded block, handler keyword, an opening token, one
         // identifier naming the handled value, a closing token, another block opening and the
         // handler block. A non-identifier name fails with a message naming the expected and
         // actual token types.
         if (word.equals(GUARDED_BLOCK_KEYWORD)) {
            this.expectKeyword(BLOCK_OPEN, StringFog.decrypt("", ""), tokens);
            ArgList guarded = this.parseBlock(tokens);
            String handlerHint = StringFog.decrypt("", "");
            this.expectKeyword(HANDLER_KEYWORD, handlerHint, tokens);
            this.expectKeyword(StringFog.decrypt("", ""), StringFog.decrypt("", ""), tokens);
            TaggedValue nameToken = this.nextToken(tokens);
            TokenType identifierType = TokenType.IDENTIFIER;
            String nameHint = StringFog.decrypt("", "");
            if (!nameToken.key.equals(identifierType)) {
               this.fail(describeError(identifierType.toString(), nameToken.key.toString(), guarded, nameHint));
               throw null;
            }

            Identifier errorName = (Identifier) internExpr(new Identifier(nameToken.value));
            this.expectKeyword(StringFog.decrypt("", ""), StringFog.decrypt("", ""), tokens);
            this.expectKeyword(BLOCK_OPEN, StringFog.decrypt("", ""), tokens);
            ArgList handler = this.parseBlock(tokens);
            // The FunctionDecl holds the guarded block, the handler block and the name, in that
            // order.
            return internStmt(new FunctionDecl(guarded, handler, errorName));
         }
         break;
      case 116519:
         if (word.equals(DECLARATION_KEYWORD)) {
            // The declarations form a list parsed item by item by DeclarationItemParser, with the
            // same separator and closing check as any other list.
            ArrayList declarations = this.parseList(tokens, StringFog.decrypt("", ""), new DeclarationItemParser(this));
            return internStmt(new ActionList(declarations));
         }
         break;
      case 94001407:
         if (word.equals(PRIMARY_JUMP_KEYWORD)) {
            this.expectKeyword(StringFog.decrypt("", ""), StringFog.decrypt("", ""), tokens);
            return internStmt(new TypedFactory(0));
         }
         break;
      case 113101617:
         if (word.equals(LOOP_KEYWORD)) {
            // Condition-only loop: opening token, condition, closing token, then one body
            // statement, built as ChainedResolver(condition, body).
            this.expectKeyword(StringFog.decrypt("", ""), StringFog.decrypt("", ""), tokens);
            ExprNode condition = this.parseConditional(tokens);
            this.expectKeyword(StringFog.decrypt("", ""), StringFog.decrypt("", ""), tokens);
            return internStmt(new ChainedResolver(condition, this.parseStatement(tokens)));
         }
         break;
      default:
         break;
      }

      // The first word was consumed for the keyword test, so stepping back lets parseConditional
      // read it again as the start of an expression statement, which must end with the terminator.
      --this.pos;
      ExprNode expression = this.parseConditional(tokens);
      String expected = StringFog.decrypt("", "");
      String hint = StringFog.decrypt("", "");
      this.expectToken(this.nextToken(tokens), expected, expression, hint);
      return internStmt(new BaseStep(expression));
   }

   /**
    * Like parseEquality, it reads at most one operator and recurses on the right. Four matches
    * build ComparisonExpr with codes 3, 2, 0 and 1, and the other two build ShortCircuitExpr with
    * codes 0 and 1. Because this level sits below equality, these operators bind tighter than the
    * equality ones.
    */
   public final ExprNode parseRelational(ArrayList tokens) {
      ExprNode left = this.parseAdditive(tokens);
      if (this.pos < tokens.size()) {
         String operator = this.nextToken(tokens).value;
         byte match = -1;
         switch (operator.hashCode()) {
         case 60:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 0;
            }
            break;
         case 62:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 1;
            }
            break;
         case 1084:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 2;
            }
            break;
         case 1921:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 3;
            }
            break;
         case 1952:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 4;
            }
            break;
         case 1983:
            if (operator.equals(StringFog.decrypt("", ""))) {
               match = 5;
            }
         }

         switch (match) {
         case 0:
            left = internExpr(new ComparisonExpr(left, this.parseRelational(tokens), 3));
            break;
         case 1:
            left = internExpr(new ComparisonExpr(left, this.parseRelational(tokens), 2));
            break;
         case 2:
            left = internExpr(new ShortCircuitExpr(left, this.parseRelational(tokens), 0));
            break;
         case 3:
            left = internExpr(new ComparisonExpr(left, this.parseRelational(tokens), 0));
            break;
         case 4:
            left = internExpr(new ShortCircuitExpr(left, this.parseRelational(tokens), 1));
            break;
         case 5:
            left = internExpr(new ComparisonExpr(left, this.parseRelational(tokens), 1));
            break;
         default:
            --this.pos;
            break;
         }
      }

      return left;
   }

   /**
    * Precondition: the list's opening token has been consumed. An immediate closing token gives an
    * empty list. Otherwise the read is undone and items are parsed while each is followed by the
    * separator, and the token after the last item must equal closing. For a, separator, b, closing
    * the result holds two items.
    */
   public final ArrayList parseList(ArrayList tokens, String closing, ItemParser itemParser) {
      ArrayList items = new ArrayList();
      if (!this.nextToken(tokens).value.equals(closing)) {
         --this.pos;
         items.add(itemParser.parseItem(tokens));

         TaggedValue token;
         for (token = this.nextToken(tokens); token.value.equals(StringFog.decrypt("", "")); token = this.nextToken(tokens)) {
            items.add(itemParser.parseItem(tokens));
         }

         StringBuilder builder = new StringBuilder();
         TargetClassDescriptor.appendTo("", "", closing, builder);
         // The items collected so far are passed as context, so a failed closing check shows them
         // in the message.
         this.expectToken(token, closing, items, TargetClassDescriptor.finish(builder, "", ""));
      }

      return items;
   }

   /**
    * Returns the token at pos and advances pos. Unlike peekToken, reading past the end raises
    * FetchException with the current line instead of returning null.
    */
   public final TaggedValue nextToken(List tokens) {
      try {
         if (this.pos >= tokens.size()) {
            String message = StringFog.decrypt("", "");
            throw new FetchException(message, null, this.line);
         }
         return (TaggedValue) tokens.get(this.pos++);
      } catch (Exception e) {
         String message = StringFog.decrypt("", "");
         throw new FetchException(message, e, this.line);
      }
   }

   /**
    * Precondition: the block's opening token has been consumed. Statements are parsed until the
    * peeked token equals the closing text, which is then consumed. The ArgList stores the raised
    * depth, so a top-level block starting at depth 0 records 1 and a block inside it records 2.
    * depth is lowered again so sibling blocks see the same value.
    */
   public final ArgList parseBlock(ArrayList tokens) {
      ArrayList statements = new ArrayList();
      byte blockDepth = ++this.depth;
      TaggedValue token = this.peekToken(tokens);

      while (true) {
         String closing = StringFog.decrypt("", "");
         if (token.value.equals(closing)) {
            break;
         }
         ++this.line;
         statements.add(this.parseStatement(tokens));
         token = this.peekToken(tokens);
      }

      ++this.pos;
      ++this.line;
      --this.depth;
      return (ArgList) internStmt(new ArgList(statements, blockDepth));
   }

   /**
    * Called right after a member-access token; the name must be an IDENTIFIER token or a
    * FetchException is thrown. If the next token opens a leading list, it is read with AppAdapter,
    * one more expected token is checked, and the call arguments follow. A call opening goes
    * straight to the arguments. Anything else is pushed back and gives MemberAccess(target, name).
    */
   public final ExprNode parseCall(ExprNode target, ArrayList tokens) {
      TaggedValue token = this.nextToken(tokens);
      ArrayList leadingArguments = null;
      if (token.key != TokenType.IDENTIFIER) {
         String message = StringFog.decrypt("", "") + token;
         throw new FetchException(message, null, this.line);
      }

      String name = token.value;
      TaggedValue next = this.nextToken(tokens);
      String leadingOpen = StringFog.decrypt("", "");
      if (next.value.equals(leadingOpen)) {
         leadingArguments = this.parseList(tokens, StringFog.decrypt("", ""), new AppAdapter(this));
         String expected = StringFog.decrypt("", "");
         String hint = StringFog.decrypt("", "");
         this.expectToken(this.nextToken(tokens), expected, leadingArguments, hint);
      } else {
         String callOpen = StringFog.decrypt("", "");
         if (!next.value.equals(callOpen)) {
            --this.pos;
            return internExpr(new MemberAccess(target, name));
         }
      }

      ArrayList arguments = this.parseList(tokens, StringFog.decrypt("", ""), new ListItemParser(this, 16));
      // With no leading list and empty arguments, this yields FunctionLiteral(target, name, null,
      // empty list).
      return internExpr(new FunctionLiteral(target, name, leadingArguments, arguments));
   }

   public final void fail(String message) {
      // Never returns normally; the FetchException carries the current line counter.
      throw new FetchException(message, null, this.line);
   }

   /**
    * Consumes the next token and requires its text to equal expected. No context is passed, so the
    * message leaves that part out.
    */
   public final void expectKeyword(String expected, String hint, ArrayList tokens) {
      this.expectToken(this.nextToken(tokens), expected, null, hint);
   }

   /**
    * Compares only the token's text, not its TokenType. On a mismatch the message gets the
    * expected text framed through TargetClassDescriptor and the actual text after a prefix, plus
    * context and hint, before fail throws.
    */
   public final void expectToken(TaggedValue token, String expected, Object context, String hint) {
      if (!token.value.equals(expected)) {
         StringBuilder builder = new StringBuilder();
         TargetClassDescriptor.appendTo("", "", expected, builder);
         this.fail(describeError(TargetClassDescriptor.finish(builder, "", ""),
               TargetClassDescriptor.finish(new StringBuilder().append(StringFog.decrypt("", "")).append(token.value), "", ""),
               context, hint));
         throw null;
      }
   }

   static {
      // The first decrypted value is not kept. The keyword constants below are static finals set
      // here, so they are in place before any parse method of this class runs.
      StringFog.decrypt("", "");
      CONDITIONAL_KEYWORD = StringFog.decrypt("", "");
      ALTERNATIVE_KEYWORD = StringFog.decrypt("", "");
      LOOP_HEADER_KEYWORD = StringFog.decrypt("", "");
      LOOP_KEYWORD = StringFog.decrypt("", "");
      RESULT_KEYWORD = StringFog.decrypt("", "");
      PRIMARY_JUMP_KEYWORD = StringFog.decrypt("", "");
      SECONDARY_JUMP_KEYWORD = StringFog.decrypt("", "");
      BLOCK_OPEN = StringFog.decrypt("", "");
      GUARDED_BLOCK_KEYWORD = StringFog.decrypt("", "");
      HANDLER_KEYWORD = StringFog.decrypt("", "");
      NULL_KEYWORD = StringFog.decrypt("", "");
      REFERENCE_KEYWORD = StringFog.decrypt("", "");
      DECLARATION_KEYWORD = StringFog.decrypt("", "");
      // Both caches are created once here and shared by every ExpressionParser instance.
      expressionCache = new HashMap();
      statementCache = new HashMap();
   }
}
