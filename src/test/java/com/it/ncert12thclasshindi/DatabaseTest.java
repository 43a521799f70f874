/*
 * Exercises DataBaseHelper on the asset it decrypts: per-type chapter filtering, recovery from a
 * failed decryption, and keeping the copied file across starts. describe flattens subjects into
 * one comparable string, and solutionList runs the two helper queries in order on a fresh helper.
 */
package com.it.ncert12thclasshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import com.it.ncert12thclasshindi.dao.DataBaseHelper;
import com.it.ncert12thclasshindi.pojo.ChapterDto;
import com.it.ncert12thclasshindi.pojo.SubjectDto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DatabaseTest extends AppHarness {

    /**
     * Each subject becomes its name, count and chapter ids, e.g. "इतिहास 1 [5]".
     */
    private static String describe(List<SubjectDto> subjects) {
        List<String> out = new ArrayList<>();
        for (SubjectDto subject : subjects) {
            List<String> ids = new ArrayList<>();
            for (ChapterDto chapter : subject.getChapterList()) {
                ids.add(chapter.getId());
            }
            out.add(subject.getSubjectName() + " " + subject.getCount() + " " + ids);
        }
        return out.toString();
    }

    private static List<SubjectDto> solutionList(String type) throws Exception {
        DataBaseHelper helper = new DataBaseHelper(app());
        // openDataBase is called before each of the two queries.
        helper.openDataBase();
        List<SubjectDto> subjects = helper.getAllSubjects("1");
        helper.openDataBase();
        return helper.getAllSolutionList(subjects, type);
    }

    @Test
    public void solutionListKeepsChaptersWithThatLinkAndDropsEmptySubjects() throws Exception {
        new DataBaseHelper(app()).createDataBase();
        // Notes and solution keep different chapters of the same subject, e.g. chapters 1 and 3
        // versus 1 and 2 for हिंदी (आरोह); the count equals the kept chapters, and only 3 of the 4
        // subjects have any.
        assertEquals("[हिंदी (आरोह) 2 [1, 3], इतिहास 1 [5], भूगोल 1 [6]]", describe(solutionList("notes")));
        assertEquals("[हिंदी (आरोह) 2 [1, 2], इतिहास 1 [4], भूगोल 1 [6]]", describe(solutionList("solution")));
    }

    @Test
    public void failedDecryptionLeavesNoFileSoTheNextStartCopiesAgain() throws Exception {
        // Overriding the key makes decryption fail; no database file may remain, so the next
        // launch copies the asset again and finds all 4 subjects.
        new DataBaseHelper(app()) {
            @Override
            public String getEncryptionKey() {
                return "not the key";
            }
        }.createDataBase();
        assertFalse(app().getDatabasePath("NcertHindi_1.5.db").exists());
        launch();
        DataBaseHelper helper = new DataBaseHelper(app());
        helper.openDataBase();
        assertEquals(4, helper.getAllSubjects("1").size());
    }

    @Test
    public void secondStartDoesNotCopyTheAssetAgain() throws Exception {
        launch();
        String path = app().getDatabasePath("NcertHindi_1.5.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Adds a marker table after the first launch; finding it after the second launch shows the
        // file was not replaced by a fresh copy.
        db.execSQL("CREATE TABLE kept (id INTEGER)");
        db.close();
        launch();
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, db.rawQuery("SELECT * FROM sqlite_master WHERE name = ?", new String[] {"kept"}).getCount());
        db.close();
    }
}
