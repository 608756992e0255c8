/*
 * Static helpers over chains of e0_2 segments: comparing a byte range across segment boundaries,
 * splitting off one line that ends in LF or CRLF, and matching the front of a buffer against a
 * compiled options trie.
 */
package app.io;

import en.a0_2;
import en.e0_2;

public abstract class a_2 {

    public static final byte[] a;

    /**
     * For i from 1 to 18, entry i is ten to the power i minus one, the largest value with i
     * decimal digits; entry 0 is -1 and entry 19 is Long.MAX_VALUE.
     */
    public static final long[] b;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(ml.a_2.a);
        bytes.getClass();
        a = bytes;
        b = new long[]{-1, 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, 9999999999L, 99999999999L, 999999999999L, 9999999999999L, 99999999999999L, 999999999999999L, 9999999999999999L, 99999999999999999L, 999999999999999999L, Long.MAX_VALUE};
    }

    /**
     * Compares bytes[bytesOffset, bytesLimit) with the segment data from segmentPos onward.
     * Whenever pos reaches limit it moves on through segment.f and resumes at that segment's b. It
     * returns false at the first mismatch and true once the range is used up, so an empty range
     * gives true. The chain must hold enough bytes, otherwise segment.f is null and getClass
     * throws NullPointerException.
     */
    public static final boolean a(e0_2 segment, int segmentPos, byte[] bytes, int bytesOffset, int bytesLimit) {
        int limit = segment.c;
        int pos = segmentPos;
        byte[] data = segment.a;
        int i = bytesOffset;
        while (i < bytesLimit) {
            if (pos == limit) {
                segment = segment.f;
                segment.getClass();
                data = segment.a;
                pos = segment.b;
                limit = segment.c;
            }
            if (data[pos] != bytes[i]) {
                return false;
            }
            pos++;
            i++;
        }
        return true;
    }

    /**
     * newline must point at a '\n' byte, and the newline > 0 check keeps index -1 from being
     * probed. With "ab\r\n" and newline 3, byte 2 is 13, so two bytes are decoded and two are
     * skipped; with "ab\n" and newline 2, two are decoded and one is skipped.
     */
    public static final String readUtf8Line(en.j_2 buffer, long newline) {
        if (newline > 0) {
            // A '\r' right before the newline belongs to the line ending.
            if (buffer.o(newline - 1) == 13) {
                String line = buffer.a0(newline - 1, ml.a_2.a);
                buffer.skip(2L);
                return line;
            }
        }
        String line = buffer.a0(newline, ml.a_2.a);
        buffer.skip(1L);
        return line;
    }

    // Walks the options trie over the buffer's bytes; -2 means the buffer ended mid-match and truncated results were asked for.
    public static final int selectPrefix(en.j_2 buffer, a0_2 options, boolean selectTruncated) {
        e0_2 head = buffer.b;
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        byte[] data = head.a;
        int pos = head.b;
        int limit = head.c;
        // Each trie node starts with an opcode and a prefix index (-1 for none). An opcode of -n
        // is a scan of n bytes followed by one next step; an opcode of n >= 0 is a select with n
        // candidate bytes followed by their n next steps. A next step of 0 or more is the result;
        // a negative one is the negated trie position of the next node.
        int[] trie = options.d;
        e0_2 segment = head;
        int prefixIndex = -1;
        int triePos = 0;
        outer:
        while (true) {
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            if (segment == null) {
                break;
            }
            int nextPos;
            int nextStep;
            if (scanOrSelect < 0) {
                // Scan: a run of bytes that must all match.
                int trieLimit = scanOrSelect * -1 + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (value != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    if (nextPos == limit) {
                        segment = segment.f;
                        segment.getClass();
                        nextPos = segment.b;
                        data = segment.a;
                        limit = segment.c;
                        if (segment == head) {
                            // The buffer ran out partway through a scan. Example: with trie {-2,
                            // -1, 'a', 'b', 0}, "ab" returns 0 and "ax" returns -1 at the
                            // mismatch, while a single segment holding only "a" wraps back to head
                            // and gives -2 if selectTruncated is set, else -1.
                            if (!scanComplete) {
                                break outer;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select: the next byte picks one of several branches.
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (value == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.f;
                            segment.getClass();
                            nextPos = segment.b;
                            data = segment.a;
                            limit = segment.c;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
