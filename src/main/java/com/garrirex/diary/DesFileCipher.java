/*
 * Encrypts and decrypts files, streams and strings with DES, and scrambles a file's first bytes in
 * place in a way that can be undone. The constructor turns the key string into one DES key and
 * builds one encrypt cipher and one decrypt cipher, which the stream and file methods share. The
 * string methods ignore that key and derive their own from the password argument on each call. The
 * file methods only open the input and pass it to the matching stream method.
 */
package com.garrirex.diary;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能：用DES算法加密/解密文件
 *
 */
public class DesFileCipher {

    /**
     * Built by setKey from the first eight bytes of the key string; initCiphers reads it, so it
     * must be set first.
     */
    private Key key;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * 构造函数，传递自定义的KEY
     */
    public DesFileCipher(String strKey) throws Exception {
        // Order matters: initCiphers sets up both ciphers from the key field, which setKey fills.
        setKey(strKey);
        initCiphers();
    }

    /**
     * 根据KEY实例化两个加解密算法
     */
    private void initCiphers() throws Exception {
        // 用密钥信息创建一个加密对象
        this.encryptCipher = Cipher.getInstance("DES");
        this.encryptCipher.init(Cipher.ENCRYPT_MODE, key);

        // 用密钥创建一个解密对象
        this.decryptCipher = Cipher.getInstance("DES");
        this.decryptCipher.init(Cipher.DECRYPT_MODE, this.key);
    }

    /**
     * 利用传递过来的KEY，生成DES密钥
     */
    public void setKey(String str) {
        // Uses the platform default charset; bytes past the eighth are dropped and shorter keys
        // are padded with zero bytes, so "abcdefghij" and "abcdefgh" give the same key.
        byte buf[] = str.getBytes();
        byte tmp[] = {0, 0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < tmp.length && i < buf.length; i++) {
            tmp[i] = buf[i];
        }
        this.key = new SecretKeySpec(tmp, "DES");
    }

    /*
     * 把指定路径（inPath）的文件加密，结果为指定的输出文件（outPath）
     */
    public boolean encryptFile(String inPath, String outPath) throws FileNotFoundException {
        return this.encryptStream(new FileInputStream(inPath), outPath);
    }

    /**
     * Keys DES from the UTF-8 bytes of password rather than the key field; DESKeySpec needs at
     * least eight bytes, and on that or any other failure the exception is swallowed and value
     * comes back as given.
     */
    public String encryptString(String value, String password) {
        String decryptedData = value;
        try {
            DESKeySpec dks = new DESKeySpec(password.getBytes("UTF-8"));
            SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            byte[] encryptedString = cipher.doFinal(value.getBytes("UTF-8"));
            // Output is Base64 text with the DEFAULT flags, the same flags decryptString decodes
            // with.
            decryptedData = Base64.encodeToString(encryptedString, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return decryptedData;
    }

    /*
     * 解密指定的输入流
     */
    public boolean decryptStream(InputStream in, String outPath) {
        if (in == null)
            return false;
        try {
            CipherInputStream cis = new CipherInputStream(in, decryptCipher);
            FileOutputStream out = new FileOutputStream(outPath);
            byte[] buf = new byte[1024];
            int numOfRead;
            // Copies in 1024-byte chunks until read reports end of stream; any exception is
            // printed and the method returns false.
            while ((numOfRead = cis.read(buf)) > 0) {
                out.write(buf, 0, numOfRead);
                out.flush();
            }
            out.close();
            cis.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 加密指定的输入流
     */
    public boolean encryptStream(InputStream in, String outPath) {
        if (in == null)
            return false;
        try {
            CipherInputStream cis = new CipherInputStream(in, encryptCipher);
            FileOutputStream out = new FileOutputStream(outPath);
            byte[] buf = new byte[1024];
            int numOfRead;
            while ((numOfRead = cis.read(buf)) > 0) {
                out.write(buf, 0, numOfRead);
                out.flush();
            }
            out.close();
            cis.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * XORs each of the first 600 bytes, or every byte of a shorter file, with its offset through a
     * memory-mapped buffer, so running it twice restores the file; it returns true only if every
     * step finishes.
     */
    public boolean xorFileHeader(String path) {
        //创建文件对象
        boolean result = false;
        try {
            File f = new File(path);
            RandomAccessFile raf = new RandomAccessFile(f, "rw");
            //创建内存映射文件
            //只处理前面600个字节
            long xorlen = 600;
            xorlen = raf.length() < xorlen ? raf.length() : xorlen;
            FileChannel fc = raf.getChannel();
            MappedByteBuffer mbbo =
                    fc.map(FileChannel.MapMode.READ_WRITE, 0, xorlen);

            //异或XOR
            for (int offset = 0; offset < xorlen; offset++) {
                byte src = mbbo.get(offset);
                // The byte cast keeps only the low eight bits of offset: at offset 300 (0x12C) the
                // mask is 0x2C, and a byte 0x41 at offset 3 becomes 0x42.
                byte xor = (byte) ((int) src ^ offset);
                mbbo.put(offset, xor);
            }

            //手动强制写入文件并清除缓冲区
            mbbo.force();
            mbbo.clear();
            fc.close();
            raf.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 把指定路径（inPath）的已加密文件解密，结果为指定的输出文件（outPath）
     */
    public boolean decryptFile(String inPath, String outPath) throws Exception {
        return this.decryptStream(new FileInputStream(inPath), outPath);
    }

    /**
     * Reverses encryptString with a key built the same way from password; the bytes become text in
     * the platform default charset, and on any failure codedString comes back unchanged.
     */
    public String decryptString(String codedString, String password) {
        String raw = codedString;
        try {
            DESKeySpec dks = new DESKeySpec(password.getBytes("UTF-8"));
            SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            byte[] encryptedWithoutB64 = Base64.decode(codedString, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            byte[] plainTextPwdBytes = cipher.doFinal(encryptedWithoutB64);
            raw = new String(plainTextPwdBytes);
        } catch (Exception e) {
        }
        return raw;
    }
}
