import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a custom charset data file (.wmb, read by com.wm.g11n.io.charset.CharsetData.load) from
 * a JDK charset, by enumerating its byte sequences and code points. Not part of the library:
 *
 *   java tools/CharsetDataGenerator.java JDK-CHARSET OUTPUT.wmb SBCS|DBCS|MBCS|EBCDIC_STATEFUL [HELPER-CLASS [notables]]
 *
 * For EBCDIC_STATEFUL data the shift bytes are left out of the encode entries. With the helper
 * com.wm.g11n.io.charset.Gb18030CharsetHelper (and target/classes on the class path) the code
 * points that its computed four-byte ranges give are left out; with "notables" both tables are empty,
 * for a helper that works by rule.
 */
public class CharsetDataGenerator {
    /**
     * Actions share one int: a code point stays below NEXT, and the NEXT and SHIFT flags carry a
     * state index in the low bits.
     */
    static final int MALFORMED = -1, UNMAPPABLE = -2, NEXT = 0x01000000, SHIFT = 0x02000000;

    final Charset charset;
    long[][] computed = new long[0][];
    final List<int[]> states = new ArrayList<>();
    final Map<String, byte[]> multi = new TreeMap<>();
    int maxBytes = 1;

    CharsetDataGenerator(Charset charset) {
        this.charset = charset;
    }

    int newState() {
        int[] state = new int[256];
        Arrays.fill(state, MALFORMED);
        states.add(state);
        return states.size() - 1;
    }

    /** Fills state from the sequences that start with prefix; shift is the prefix that reached its base state. */
    void explore(int state, byte[] shift, byte[] prefix) {
        for (int b = 0; b < 256; b++) {
            byte[] seq = Arrays.copyOf(prefix, prefix.length + 1);
            seq[prefix.length] = (byte) b;
            byte[] input = concat(shift, seq);
            CharsetDecoder decoder = charset.newDecoder();
            ByteBuffer in = ByteBuffer.wrap(input);
            CharBuffer out = CharBuffer.allocate(16);
            // With endOfInput false, an incomplete sequence leaves input unread instead of
            // reporting malformed, which is how a lead byte is recognised.
            CoderResult result = decoder.decode(in, out, false);
            out.flip();
            if (result.isError()) {
                // An error before the shift prefix is fully read says nothing about b, so it
                // counts as malformed.
                states.get(state)[b] = (in.position() < shift.length) ? MALFORMED : result.isMalformed() ? MALFORMED : UNMAPPABLE;
            } else if (in.hasRemaining()) {
                if (out.hasRemaining() || seq.length == 4) continue;
                int next = newState();
                states.get(state)[b] = NEXT | next;
                explore(next, shift, seq);
                if (Arrays.stream(states.get(next)).allMatch(a -> a == MALFORMED)) {
                    // Every state the recursion created has an index at or above next, so clearing
                    // from next drops the whole dead subtree at once.
                    states.subList(next, states.size()).clear();
                    states.get(state)[b] = MALFORMED;
                }
            } else if (!out.hasRemaining()) {
                // A byte that decodes to nothing counts as a shift only when it stands alone;
                // longer silent sequences stay malformed.
                if (prefix.length > 0) continue;
                if (shift.length == 0) {
                    int base = newState();
                    states.get(state)[b] = SHIFT | base;
                    explore(base, seq, new byte[0]);
                } else {
                    // A shift met inside a shifted base state carries index bits of 0, the root
                    // state.
                    states.get(state)[b] = SHIFT;
                }
            } else {
                String text = out.toString();
                // Four-byte sequences in the computed ranges come from the helper's rule, not from
                // the tables.
                if (isComputed(text.codePointAt(0)) && seq.length == 4) continue;
                maxBytes = Math.max(maxBytes, seq.length);
                if (text.codePointCount(0, text.length()) == 1) states.get(state)[b] = text.codePointAt(0);
                else multi.put(text, seq);
            }
        }
    }

    boolean isComputed(int cp) {
        for (long[] range : computed) if (cp >= range[0] && cp <= range[1]) return true;
        return false;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public static void main(String[] args) throws IOException {
        Charset charset = Charset.forName(args[0]);
        boolean stateful = args[2].equals("EBCDIC_STATEFUL");
        CharsetDataGenerator gen = new CharsetDataGenerator(charset);
        boolean tables = !(args.length > 4 && args[4].equals("notables"));
        if (args.length > 3 && args[3].endsWith("Gb18030CharsetHelper")) {
            try {
                // Loaded by reflection, so the library classes are needed only when this helper is
                // named.
                gen.computed = (long[][]) Class.forName("com.wm.g11n.io.charset.Gb18030Data").getField("gb18030Ranges").get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("target/classes must be on the class path", e);
            }
        }
        if (tables) gen.explore(gen.newState(), new byte[0], new byte[0]);
        else gen.maxBytes = 4;
        // The ISO-2022-JP helper writes a three-byte escape before and after a double-byte run.
        if (args.length > 3 && args[3].endsWith("Iso2022JPCharsetHelper")) gen.maxBytes = 8;

        CharsetEncoder encoder = charset.newEncoder();
        TreeMap<Integer, byte[]> encode = new TreeMap<>();
        // Starts at the four-byte ceiling and stays 4 if nothing encodes.
        int minBytes = 4;
        for (int cp = 0; tables && cp <= 0x10FFFF; cp++) {
            // Lone surrogates are not code points and cannot be encoded.
            if (cp >= 0xD800 && cp <= 0xDFFF) continue;
            String s = new String(Character.toChars(cp));
            if (!encoder.canEncode(s)) continue;
            ByteBuffer bytes = charset.newEncoder().onUnmappableCharacter(CodingErrorAction.REPORT).encode(CharBuffer.wrap(s));
            byte[] b = Arrays.copyOf(bytes.array(), bytes.limit());
            if (gen.isComputed(cp) && b.length == 4) continue;
            // Strips the leading shift-out 0x0E and any trailing shift-in 0x0F, so only the
            // double-byte value is stored.
            if (stateful && b.length > 1 && b[0] == 0x0E) b = Arrays.copyOfRange(b, 1, b[b.length - 1] == 0x0F ? b.length - 1 : b.length);
            encode.put(cp, b);
            minBytes = Math.min(minBytes, b.length);
        }

        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(args[1]))) {
            out.writeByte(2);
            out.writeByte(tables ? minBytes : 1);
            // Shift bytes are left out for stateful data, so two bytes is the longest entry.
            out.writeByte(stateful ? 2 : gen.maxBytes);
            byte[] substitution = encoder.replacement();
            out.writeInt(substitution.length);
            out.write(substitution);
            writeASCII(out, args[2]);
            writeASCII(out, charset.name());
            out.writeInt(gen.states.size());
            for (int[] state : gen.states) {
                int count = 0;
                // Only bytes that are not malformed are written, as byte-action pairs.
                for (int action : state) if (action != MALFORMED) count++;
                out.writeInt(count);
                for (int b = 0; b < 256; b++) {
                    if (state[b] == MALFORMED) continue;
                    out.writeByte(b);
                    out.writeInt(state[b]);
                }
            }
            out.writeInt(encode.size());
            for (Map.Entry<Integer, byte[]> e : encode.entrySet()) {
                out.writeInt(e.getKey());
                out.writeByte(e.getValue().length);
                out.write(e.getValue());
            }
            writeASCII(out, args.length > 3 ? args[3] : "");
            out.writeInt(gen.multi.size());
            for (Map.Entry<String, byte[]> e : gen.multi.entrySet()) {
                // The length counts UTF-16 units, and each unit is written as a full int.
                out.writeByte(e.getKey().length());
                for (char c : e.getKey().toCharArray()) out.writeInt(c);
                out.writeInt(e.getValue().length);
                out.write(e.getValue());
                out.writeByte(3);
            }
        }
        System.out.println(args[1] + ": " + gen.states.size() + " states, " + encode.size() + " code points");
    }

    static void writeASCII(DataOutputStream out, String s) throws IOException {
        // The length takes one byte, so a string must be shorter than 256 chars; writeBytes keeps
        // only the low byte of each char.
        out.writeByte(s.length());
        out.writeBytes(s);
    }
}
