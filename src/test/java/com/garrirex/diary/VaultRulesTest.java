/*
 * Checks the vault's data rules under Robolectric by round trips and fixed values: a DES string
 * and file encrypted then decrypted with one key, a file header XORed twice, a PIN hashed to a
 * known digest, and a date moved forward twelve months. Each test stands alone and shares only the
 * temporary folder rule.
 */
package com.garrirex.diary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the vault's data rests on: the DES string and file cipher, the video header XOR, the PIN hash, the paid-until date. */
@RunWith(RobolectricTestRunner.class)
public class VaultRulesTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so the files named
     * below never clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void stringAndFileComeBackFromTheCipher() throws Exception {
        // The same key string goes to the constructor and to each string call, so the test does
        // not show which of the two the cipher uses.
        String key = "0123456789abcdef0123456789abcdef";
        DesFileCipher cipher = new DesFileCipher(key);
        String coded = cipher.encryptString("1589508952473", key);
        assertNotEquals("1589508952473", coded);
        assertEquals("1589508952473", cipher.decryptString(coded, key));

        byte[] data = new byte[5000];
        // The cast to byte wraps i * 7, which gives a varied, repeating pattern; an all-zero
        // buffer would hide a cipher that leaves bytes unchanged.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        File plain = tmp.newFile("plain");
        Files.write(plain.toPath(), data);
        File enc = new File(tmp.getRoot(), "enc");
        File dec = new File(tmp.getRoot(), "dec");
        cipher.encryptFile(plain.getPath(), enc.getPath());
        // The encrypted file must differ from the plain bytes, or a copy would also pass the round
        // trip below.
        assertFalse(java.util.Arrays.equals(data, Files.readAllBytes(enc.toPath())));
        cipher.decryptFile(enc.getPath(), dec.getPath());
        assertArrayEquals(data, Files.readAllBytes(dec.toPath()));
    }

    @Test
    public void headerXorTwiceRestoresTheFile() throws Exception {
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 3 + 1);
        File video = tmp.newFile("video");
        Files.write(video.toPath(), data);
        DesFileCipher cipher = new DesFileCipher("key");
        cipher.xorFileHeader(video.getPath());
        byte[] once = Files.readAllBytes(video.toPath());
        // Byte 5 changes and byte 700 does not, so the XORed header covers offset 5 but ends
        // before offset 700.
        assertNotEquals(data[5], once[5]);
        assertEquals(data[700], once[700]);
        // XOR undoes itself, so a second call on the same file must give back the first bytes.
        cipher.xorFileHeader(video.getPath());
        assertArrayEquals(data, Files.readAllBytes(video.toPath()));
    }

    @Test
    public void pinHashAndPaidUntilDate() {
        MediaUtils utils = new MediaUtils();
        String hash = utils.insertMarker(utils.md5Hex("123456"));
        // The expected value is the MD5 hex of "123456" with "a3b6" put after its first eight
        // characters, so the marker goes in at that place.
        assertEquals("e10adc39a3b6" + "49ba59abbe56e057f20f883e", hash);

        Calendar start = Calendar.getInstance();
        // Adding twelve months to 31 January lands on 31 January a year later; the test checks
        // year, month and day, not the time of day.
        start.set(2025, Calendar.JANUARY, 31, 10, 0, 0);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(utils.addMonths(12, start.getTimeInMillis()));
        assertEquals(2026, end.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, end.get(Calendar.MONTH));
        assertEquals(31, end.get(Calendar.DAY_OF_MONTH));
    }
}
