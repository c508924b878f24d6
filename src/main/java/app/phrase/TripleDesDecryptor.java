/*
 * Single shared decryptor for Triple DES CBC data with PKCS5 padding. setIds must run before
 * decrypt, since the key is derived from the joined ids; without it decrypt throws
 * NullPointerException. The key is the MD5 of the joined ids widened to 24 bytes by reusing the
 * first 8, so the third DES key equals the first. The field is shared without locking, so calls to
 * setIds on another thread can change the key under decrypt.
 */
package app.phrase;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesDecryptor {

    String joinedIds;

    private static final TripleDesDecryptor instance = new TripleDesDecryptor();
    private TripleDesDecryptor(){}
    public static TripleDesDecryptor getInstance(){
        return instance;
    }

    /**
     * Each id is followed by a tab, so [3, 17] gives "3\t17\t"; the key depends on order and on
     * that trailing tab.
     */
    private String joinIds(ArrayList<Integer> idList){
        ArrayList<String> stringIdList = new ArrayList<String>();
        for(Integer i : idList){
            stringIdList.add(String.valueOf(i));
        }

        String result = "";
        for (String id:stringIdList) {
            result += id+"\t";
        }
        return result;
    }

    public String decrypt(byte[] bytes ) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // MD5 gives 16 bytes; copyOf pads to 24 with zeros, which the loop below overwrites.
        byte[] secretKey = Arrays.copyOf(MessageDigest.getInstance("md5").digest(joinedIds.getBytes("utf-8")), 24);
        // Copy the first 8 bytes into the last 8 to form a 24-byte 3DES key
        for(int i = 0,j=16;i<8 ;i++,j++ ){
            secretKey[j] = secretKey[i];
        }
        SecretKeySpec key = new SecretKeySpec(secretKey, "DESede");
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        // PKCS5 padding is stripped on doFinal; a wrong key usually ends in BadPaddingException.
        Cipher decipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        decipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] plainText = decipher.doFinal(bytes);
        // The result is read as UTF-8, so the plaintext must have been UTF-8.
        return new String(plainText, "UTF-8");
    }

    public void setIds(ArrayList<Integer> idList){
        this.joinedIds = joinIds(idList);
    }

}
