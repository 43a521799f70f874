/*
 * Turns the SQL script into a SQLite file and writes it, encrypted, over the app's asset;
 * Robolectric is used only to get a working SQLiteDatabase and the helper's key.
 */
package com.it.ncert12thclasshindi;

import android.database.sqlite.SQLiteDatabase;

import com.it.ncert12thclasshindi.dao.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Not a test: rebuilds the bundled asset from src/main/sql/NcertHindi_1.5.sql, encrypted the way
 * DataBaseHelper.decrypt reads it (16 random IV bytes, then AES/CBC/PKCS5Padding under
 * DataBaseHelper's own key). Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildDatabase {

    @Test
    public void build() throws Exception {
        File plain = File.createTempFile("NcertHindi", ".db");
        // createTempFile only supplies a unique path; the empty file is removed so
        // openOrCreateDatabase creates the database there itself.
        plain.delete();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(plain, null);
        String sql = new String(Files.readAllBytes(Paths.get("src/main/sql/NcertHindi_1.5.sql")), StandardCharsets.UTF_8);
        // Splits at a semicolon that ends a line, optionally followed by whitespace; blank pieces,
        // such as whatever follows the last semicolon, are skipped.
        for (String statement : sql.split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) {
                database.execSQL(statement);
            }
        }
        database.close();

        // Arrays.copyOf cuts the key bytes to 16 or pads them with zero bytes, so AES always gets
        // a 128-bit key.
        byte[] key = Arrays.copyOf(new DataBaseHelper(RuntimeEnvironment.getApplication()).getEncryptionKey().getBytes(), 16);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        try (FileOutputStream out = new FileOutputStream("src/main/assets/NcertHindi_1.5.db")) {
            out.write(iv);
            // PKCS5 padding always adds 1 to 16 bytes: a 20480-byte database becomes 20496 bytes
            // of ciphertext, and 20512 bytes with the IV.
            out.write(cipher.doFinal(Files.readAllBytes(plain.toPath())));
        }
    }
}
