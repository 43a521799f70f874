/*
 * Makes a prebuilt SQLite database available and reads its subjects, chapters and exam papers into
 * lists of ChapterDto and SubjectDto for the rest of the app. createDataBase checks for the file
 * at DB_PATH plus DB_NAME and, if it is missing, clears the databases folder and decrypts the
 * AES-encrypted asset of the same name into it. openDataBase then opens that file into myDataBase,
 * which every query method reads. Each query method closes myDataBase before returning, so
 * openDataBase has to be called again before the next query.
 */
package com.it.ncert12thclasshindi.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.it.ncert12thclasshindi.pojo.ChapterDto;
import com.it.ncert12thclasshindi.pojo.SubjectDto;
import com.it.ncert12thclasshindi.utils.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataBaseHelper extends SQLiteOpenHelper implements AppConstants {

	/**
	 * TAG to logCat
	 */
	private static final String TAG = DataBaseHelper.class.getSimpleName();

	/**
	 * DB_NAME is both the asset name and the file name on disk, so decrypt reads and writes under
	 * the same name.
	 */
	private static String DB_NAME = "NcertHindi_1.5.db";
	/**
	 * Static and filled in by the constructor, so it is shared by every instance and stays empty
	 * until one DataBaseHelper has been built.
	 */
	private static String DB_PATH = "";

	/**
	 * Opened database
	 */
	private SQLiteDatabase myDataBase;

	private Context mycontext;

	/**
	 * Fixed class filter used only by getAllSolutionList; the other query methods take their class
	 * id as an argument.
	 */
	private String CLASS_ID = "1";

	public DataBaseHelper(Context context) throws IOException {
		// Version 1 with empty onCreate and onUpgrade: the schema is never built or migrated here,
		// it comes with the decrypted file.
		super(context, DB_NAME, null, 1);

		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		this.mycontext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {
		// Only the file's presence is tested, so a file left in place is reused as is and the
		// asset is not decrypted again.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			Log.i(TAG, "Database exists.");
		} else {

			// Opening through the helper makes sure the databases folder exists before the copy;
			// the empty database this may create is removed again by copyDataBase.
			this.getReadableDatabase();

			try {
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		boolean checkDB = false;

		try {
			String myPath = DB_PATH + DB_NAME;
			Log.i(TAG, "=============" + myPath);
			File dbfile = new File(myPath);
			// A file of any size counts as an existing database; its contents are not checked.
			checkDB = dbfile.exists();
			Log.i(TAG, "=============" + checkDB);
		} catch (SQLiteException e) {
			Log.i(TAG, "Database doesn't exist");
		}

		return checkDB;
	}

	/**
	 * Clears the databases folder and decrypts the bundled database from the
	 * assets into it.
	 * */
	private void copyDataBase() throws IOException {

		// deleting old or unwanted files in db directory
		try {
			File filedir = new File(DB_PATH);
			// Every file in the folder is removed, not only this database. If the folder cannot be
			// listed, the exception is caught and logged and decryption still runs.
			File[] files = filedir.listFiles();
			for (File file : files)
				file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		decrypt();

	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// Read-write, with no cursor factory. This must run after createDataBase and again after
		// every query method, since each one closes myDataBase.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		// The connection from openDataBase is closed first, then any connection the helper itself
		// opened through getReadableDatabase.
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// DB QUERY METHODS

	/**
	 * 
	 * @param paperMode
	 *            0 = list of exams ; otherwise = years of the given exam
	 * @param exam
	 *            exam whose years are listed
	 */
	public List<String> getAllPapers(int paperMode, String exam) {

		List<String> paperList = new ArrayList<String>();

		String selectQuery = "";
		String[] selectionArgs = null;

		// paperMode 0 lists distinct exams and ignores the exam argument. Any other value lists
		// the distinct years of that exam.
		if (paperMode == 0) {
			selectQuery = "SELECT DISTINCT (exam) FROM paper_link";
		} else {
			selectQuery = "SELECT DISTINCT (year) FROM paper_link WHERE exam = ?";
			selectionArgs = new String[] { String.valueOf(exam) };
		}

		// The loops below call moveToNext exactly getCount times, so every row is read once in
		// cursor order; zero rows give an empty list.
		Cursor cursor = myDataBase.rawQuery(selectQuery, selectionArgs);
		int cursorCount = cursor.getCount();

		for (int i = 0; i < cursorCount; i++) {

			cursor.moveToNext();
			String entry = "";

			if (paperMode == 0) {
				entry = cursor.getString(cursor.getColumnIndex("exam"));
			} else {
				entry = cursor.getString(cursor.getColumnIndex("year"));
			}

			paperList.add(entry);

		}

		cursor.close();
		// Closing here means the instance cannot run a second query until openDataBase is called
		// again.
		myDataBase.close();

		return paperList;
	}

	/**
	 * Rows match on both year and exam. The exam name is stored in the DTO's class id field, and
	 * the paper_link column becomes the chapter link.
	 */
	public List<ChapterDto> getAllPaperList(String year, String exam) {

		List<ChapterDto> chapterList = new ArrayList<ChapterDto>();

		String query = "SELECT * FROM paper_link WHERE year=? and exam=?";

		Cursor cursor = myDataBase.rawQuery(query, new String[] {
				String.valueOf(year), String.valueOf(exam) });

		int cursorCount = cursor.getCount();

		for (int i = 0; i < cursorCount; i++) {

			cursor.moveToNext();

			String title = cursor.getString(cursor.getColumnIndex("title"));
			String examName = cursor.getString(cursor.getColumnIndex("exam"));
			String chapterLink = cursor.getString(cursor
					.getColumnIndex("paper_link"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));

			ChapterDto dto = new ChapterDto();
			dto.setId(id + "");
			dto.setChapterName(title);
			dto.setClassId(examName);
			dto.setChapterLink(chapterLink);
			chapterList.add(dto);

		}

		cursor.close();
		myDataBase.close();

		return chapterList;

	}

	/**
	 * Returns one SubjectDto per subjects_hi row for the class, with the integer id turned into a
	 * string.
	 */
	public List<SubjectDto> getAllSubjects(String classId) {

		List<SubjectDto> subjectList = new ArrayList<SubjectDto>();

		String query = "SELECT * FROM subjects_hi where class_id=?";

		Cursor cursor = myDataBase.rawQuery(query,
				new String[] { String.valueOf(classId) });
		int cursorCount = cursor.getCount();

		for (int i = 0; i < cursorCount; i++) {

			cursor.moveToNext();

			String title = cursor.getString(cursor.getColumnIndex("title"));
			String rowClassId = cursor.getString(cursor
					.getColumnIndex("class_id"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));

			SubjectDto dto = new SubjectDto();
			dto.setId(id + "");
			dto.setSubjectName(title);
			dto.setClassId(rowClassId);
			subjectList.add(dto);
		}

		cursor.close();
		myDataBase.close();

		return subjectList;
	}

	/**
	 * For each subject passed in, its chapters are loaded and filtered by sType; only subjects
	 * left with at least one chapter are returned, each carrying its name, chapter count and
	 * chapter list.
	 */
	public List<SubjectDto> getAllSolutionList(List<SubjectDto> solutionList,
			String sType) {

		List<SubjectDto> subjectList = new ArrayList<SubjectDto>();

		for (int i = 0; i < solutionList.size(); i++) {

			List<ChapterDto> chapterList = new ArrayList<ChapterDto>();

			// Built by concatenation rather than bound arguments, with the class fixed to
			// CLASS_ID; the subject id is inserted as given, so it must be a plain value that
			// SQLite can compare.
			String query = "SELECT * FROM chapters_hi WHERE class_id== "
					+ CLASS_ID + " and subject_id== "
					+ solutionList.get(i).getId();

			Cursor cursor = myDataBase.rawQuery(query, null);
			int cursorCount = cursor.getCount();

			for (int j = 0; j < cursorCount; j++) {

				cursor.moveToNext();

				String title = cursor.getString(cursor
						.getColumnIndex("title"));

				String chapterLink = cursor.getString(cursor
						.getColumnIndex("chapter_link"));
				String solutionLink = cursor.getString(cursor
						.getColumnIndex("solution_link"));
				String notesLink = cursor.getString(cursor
						.getColumnIndex("notes_link"));

				int id = cursor.getInt(cursor.getColumnIndex("id"));

				ChapterDto dto = new ChapterDto();
				dto.setChapterName(title);
				dto.setChapterLink(chapterLink);
				dto.setNotesLink(notesLink);
				dto.setSolutionLink(solutionLink);
				dto.setId(id + "");

				// if Else condition for Notes & Solution

				if (sType.equalsIgnoreCase("notes")) {

					if (!TextUtils.isEmpty(notesLink)
							&& !notesLink.equalsIgnoreCase("null"))
						chapterList.add(dto);

				} else if (sType.equalsIgnoreCase("solution")) {

					if (!TextUtils.isEmpty(solutionLink)
							&& !solutionLink.equalsIgnoreCase("null"))
						chapterList.add(dto);

				}

			}
			cursor.close();

			// With three input subjects where the second has no usable link, two SubjectDto
			// entries come back, in input order.
			if (chapterList.size() > 0) {
				SubjectDto dto = new SubjectDto(solutionList.get(i)
						.getSubjectName(), chapterList.size(), chapterList);
				subjectList.add(dto);
			}
		}

		myDataBase.close();

		return subjectList;
	}

	/**
	 * Each solved paper becomes a ChapterDto whose chapter link is taken from the paper_link
	 * column.
	 */
	public List<ChapterDto> getAllSolvedPaperList(String classId) {

		List<ChapterDto> chapterList = new ArrayList<ChapterDto>();

		String query = "SELECT * FROM solve_paper WHERE class_id=?";

		Cursor cursor = myDataBase.rawQuery(query,
				new String[] { String.valueOf(classId) });

		int cursorCount = cursor.getCount();

		for (int i = 0; i < cursorCount; i++) {

			cursor.moveToNext();

			String title = cursor.getString(cursor.getColumnIndex("title"));
			String chapterLink = cursor.getString(cursor
					.getColumnIndex("paper_link"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));

			ChapterDto dto = new ChapterDto();
			dto.setId(id + "");
			dto.setChapterName(title);
			dto.setChapterLink(chapterLink);
			chapterList.add(dto);

		}

		cursor.close();
		myDataBase.close();

		return chapterList;

	}

	public List<ChapterDto> getAllChapters(String classId, String subjectId) {

		List<ChapterDto> chapterList = new ArrayList<ChapterDto>();

		String query = "SELECT * FROM chapters_hi where class_id=? and subject_id=?";

		Cursor cursor = myDataBase.rawQuery(query, new String[] {
				String.valueOf(classId), String.valueOf(subjectId) });
		int cursorCount = cursor.getCount();

		for (int i = 0; i < cursorCount; i++) {

			cursor.moveToNext();

			String title = cursor.getString(cursor.getColumnIndex("title"));
			String rowClassId = cursor
					.getString(cursor.getColumnIndex("class_id"));
			// is_pdf is copied as an integer without interpretation.
			int isPdf = cursor.getInt(cursor.getColumnIndex("is_pdf"));
			String rowSubjectId = cursor.getString(cursor
					.getColumnIndex("subject_id"));
			String chapterLink = cursor.getString(cursor
					.getColumnIndex("chapter_link"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));

			ChapterDto dto = new ChapterDto();
			dto.setId(id + "");
			dto.setChapterName(title);
			dto.setClassId(rowClassId);
			dto.setSubjectId(rowSubjectId);
			dto.setChapterLink(chapterLink);
			dto.setIsPdf(isPdf);
			chapterList.add(dto);

		}

		cursor.close();
		myDataBase.close();

		return chapterList;
	}

	/**
	 * Decrypts the database asset (16-byte IV followed by AES/CBC data) into
	 * the databases folder
	 * */
	void decrypt() {

		// Any failure from opening the asset to writing the file ends in the catch below.
		try {

			Log.i(getClass().getName(),
					"START decrypt.............................................");

			InputStream is = mycontext.getAssets().open(DB_NAME);
			// copyOf cuts the key bytes to 16 or pads them with zero bytes up to 16, giving a
			// 128-bit AES key.
			byte[] keyBytes = Arrays
					.copyOf(getEncryptionKey().getBytes(), 16);

			SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

			byte[] ivBytes = new byte[16];

			// The asset's first 16 bytes are the IV. A short read is only logged, and decryption
			// goes on with whatever IV bytes were filled.
			int response = is.read(ivBytes);
			if (response != ivBytes.length) {
				Log.i(getClass().getName(),
						"XX--YY--ZZ-----------------------------------------");
			}

			// PKCS5 padding is stripped by the cipher stream, so the file written holds only the
			// plain database bytes.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBytes));
			CipherInputStream cis = new CipherInputStream(is, cipher);

			String filePath = DB_PATH + DB_NAME;

			// output destination
			OutputStream databaseOutputStream = new FileOutputStream(filePath);

			byte[] buffer = new byte[4096];

			int length = -1;

			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 4096 decrypted bytes is written as it arrives.
			while ((length = cis.read(buffer)) > 0) {
				databaseOutputStream.write(buffer, 0, length);
			}

			// clean up

			databaseOutputStream.flush();
			databaseOutputStream.close();
			is.close();
			cis.close();

			Log.i(getClass().getName(),
					"END decrypt...............................................");
		} catch (Exception e) {
			// Failures are shown rather than thrown, so createDataBase returns normally even when
			// no database was written. A partly written file is removed, so the next start copies
			// the asset again.
			new File(DB_PATH + DB_NAME).delete();
			Toast.makeText(mycontext,
					"Error in decryption : " + e.getMessage(),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	/**
	 * Supplies the text that decrypt turns into the AES key; it is assembled one character at a
	 * time and returned unchanged.
	 */
	public String getEncryptionKey() {

		StringBuffer sb=new StringBuffer();
		sb.append("i");
		sb.append("d");
		sb.append("e");
		sb.append("a");
		sb.append("l");
		sb.append("i");
		sb.append("n");
		sb.append("d");
		sb.append("o");
		sb.append("r");
		sb.append("e");

		return sb.toString();

	}
}
