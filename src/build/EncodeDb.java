/*
 * Build-time tool (run by prepare.sh): prints the phrase database's SQL with each
 * enc(mask, 'text') replaced by the blob the app reads back: the text encrypted with Triple DES,
 * keyed by the app's id list (as TripleDesDecryptor derives it), each byte XORed with the
 * column's mask. The native step's stand-in leaves blobs unchanged.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncodeDb {
    public static void main(String[] args) throws Exception {
        String ids = "";
        // Each id is followed by a tab, trailing one included. The list must match MainActivity's
        // ids and order, or the key differs and the app cannot read the blobs.
        for (int id : new int[]{234, 43, 67, 84, 74, 934, 845, 754, 4282, 32, 876, 278, 1478, 87, 756}) {
            ids += id + "\t";
        }
        // MD5 gives 16 bytes, which are zero-padded to 24.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("md5").digest(ids.getBytes(StandardCharsets.UTF_8)), 24);
        // Copies bytes 0..7 over 16..23, so the key is K1 K2 K1.
        System.arraycopy(key, 0, key, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));

        // Group 1 is the mask in 0x hex. Group 2 is the quoted SQL text, where '' stands for one
        // quote.
        Matcher m = Pattern.compile("enc\\((0x\\p{XDigit}+), '((?:[^']|'')*)'\\)").matcher(Files.readString(Path.of(args[0])));
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            int mask = Integer.decode(m.group(1));
            StringBuilder hex = new StringBuilder("X'");
            // The quote is unescaped before encrypting. doFinal resets the cipher, so one init
            // serves every match.
            for (byte b : cipher.doFinal(m.group(2).replace("''", "'").getBytes(StandardCharsets.UTF_8))) {
                // The & 0xff keeps two hex digits per byte, so only the mask's low 8 bits count:
                // 0x1ff acts as 0xff.
                hex.append(String.format("%02x", (b ^ mask) & 0xff));
            }
            m.appendReplacement(out, hex.append("'").toString());
        }
        m.appendTail(out);
        System.out.print(out);
    }
}
