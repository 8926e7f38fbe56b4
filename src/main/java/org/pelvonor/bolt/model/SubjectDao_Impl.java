/*
 * Stores and loads Subject records in the SQLite table `subject` through a Room RoomDatabase. The
 * constructor prepares three reusable statements: an insert-or-replace over 32 columns, a delete
 * by id and a delete of every row. insertRecord, deleteSubject and deleteAll wrap them in begin,
 * mark-successful and end transaction calls, so a failure rolls the change back. The three readers
 * share one mapping: they run a select, look up every column index by name, and copy each column
 * into a new Subject. Eight option columns are parsed from text into JSON arrays by
 * JsonArrayConverter, the same helper the insert uses in the other direction. Every DAO method
 * first calls the suspending-transaction guard, and every cursor, pooled query and shared
 * statement it acquires is released in a finally block.
 */
package org.pelvonor.bolt.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pelvonor.bolt.db.JsonArrayConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubjectDao_Impl implements SubjectDao {
  // Database handle used by every method for the guard check, transactions and queries. The three
  // statement helpers are built on this same instance, so the statements they prepare run in the
  // transactions opened through it.
  private final RoomDatabase __db;

  // Pairs the insert-or-replace text with its binder. insertRecord is its only user in this class.
  private final EntityInsertionAdapter<Subject> __insertionAdapterOfSubject;

  // Despite the general adapter type, it is set up only for deletes here: its query is a DELETE by
  // id, and deleteSubject is its only caller.
  private final EntityDeletionOrUpdateAdapter<Subject> __deletionAdapterOfSubject;

  // Reusable handle for the whole-table delete. deleteAll acquires it and must release it
  // afterwards so the prepared statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the three statement helpers and keeps the database reference. No SQL runs here.
  public SubjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs the INSERT text with a bind method. The placeholder numbers used
    // in bind must stay in step with the column list in createQuery, because SQLite matches each
    // bound value to a column purely by position.
    this.__insertionAdapterOfSubject = new EntityInsertionAdapter<Subject>(__db) {
      @Override
      public String createQuery() {
        // Names 32 columns and has 32 placeholders. The first placeholder is wrapped in nullif(?,
        // 0), so an id of 0 is written as NULL while any other id, say 7, is written as 7. OR
        // REPLACE means that a row which would break a primary-key or uniqueness constraint, for
        // example an existing row with id 7, is removed and the new row is written in its place
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `subject` (`id`,`first_name`,`last_name`,`contact`,`country`,`county`,`constituency`,`ward`,`village`,`recruitment_start`,`recruitment_end`,`subject_photo`,`survey`,`universe`,`subjectid`,`date_of_birth`,`gender`,`education`,`self_employed`,`incomestream`,`marital`,`native_language`,`religion`,`occupation`,`gender_options`,`education_options`,`self_employed_options`,`incomestream_options`,`marital_options`,`native_language_options`,`religion_options`,`occupation_options`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subject value) {
        // Position 1 must stay the id, because it is the placeholder wrapped in nullif. The id is
        // bound as a long with no null branch, so a value is always supplied here, unlike the text
        // columns below.
        stmt.bindLong(1, value.getId());
        // Every text field follows this pattern: a null getter result binds SQL NULL explicitly,
        // otherwise the string is bound. The explicit branch matters because Android's SQLite
        // statements reject a null passed to bindString.
        if (value.getFirst_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirst_name());
        }
        if (value.getLast_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLast_name());
        }
        if (value.getContact() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContact());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountry());
        }
        if (value.getCounty() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCounty());
        }
        if (value.getConstituency() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConstituency());
        }
        if (value.getWard() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWard());
        }
        if (value.getVillage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVillage());
        }
        // The recruitment start and end, like date_of_birth further down, are stored as whatever
        // text the Subject holds. Nothing here parses or checks a date format, so comparing or
        // sorting these columns in SQL would follow plain text order.
        if (value.getRecruitment_start() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRecruitment_start());
        }
        if (value.getRecruitment_end() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRecruitment_end());
        }
        // The photo column receives a string, not a blob, so no image bytes pass through this
        // statement.
        if (value.getSubject_photo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubject_photo());
        }
        if (value.getSurvey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSurvey());
        }
        if (value.getUniverse() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUniverse());
        }
        // subjectid is a text value separate from the numeric id. loadSubjectById(String) matches
        // on this column, while loadSubjectById(int) and deleteSubject match on id, so the two
        // keys must not be mixed up.
        if (value.getSubjectid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSubjectid());
        }
        if (value.getDate_of_birth() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate_of_birth());
        }
        if (value.getGender() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGender());
        }
        if (value.getEducation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEducation());
        }
        if (value.getSelf_employed() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSelf_employed());
        }
        if (value.getIncomestream() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getIncomestream());
        }
        if (value.getMarital() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMarital());
        }
        if (value.getNative_language() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNative_language());
        }
        if (value.getReligion() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getReligion());
        }
        if (value.getOccupation() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOccupation());
        }
        // The eight *_options fields from here on are JSON arrays.
        // JsonArrayConverter.JSONArrayToString turns each into text before binding, and a null
        // result is stored as SQL NULL. The loaders apply stringToJSONArray to the same eight
        // columns, so both directions must agree on the text form for the arrays to round-trip.
        final String _tmp = JsonArrayConverter.JSONArrayToString(value.getGender_options());
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp);
        }
        final String _tmp_1 = JsonArrayConverter.JSONArrayToString(value.getEducation_options());
        if (_tmp_1 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_1);
        }
        final String _tmp_2 = JsonArrayConverter.JSONArrayToString(value.getSelf_employed_options());
        if (_tmp_2 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_2);
        }
        final String _tmp_3 = JsonArrayConverter.JSONArrayToString(value.getIncomestream_options());
        if (_tmp_3 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_3);
        }
        final String _tmp_4 = JsonArrayConverter.JSONArrayToString(value.getMarital_options());
        if (_tmp_4 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_4);
        }
        final String _tmp_5 = JsonArrayConverter.JSONArrayToString(value.getNative_language_options());
        if (_tmp_5 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_5);
        }
        final String _tmp_6 = JsonArrayConverter.JSONArrayToString(value.getReligion_options());
        if (_tmp_6 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_6);
        }
        // Occupation options take the last placeholder, 32, matching the thirty-second column in
        // the list. Adding a field means extending the column list, the placeholders and this
        // numbering together.
        final String _tmp_7 = JsonArrayConverter.JSONArrayToString(value.getOccupation_options());
        if (_tmp_7 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_7);
        }
      }
    };
    // Its statement deletes by id alone. deleteSubject hands it a Subject through handle, which
    // binds that Subject with the method below and executes the DELETE.
    this.__deletionAdapterOfSubject = new EntityDeletionOrUpdateAdapter<Subject>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `subject` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subject value) {
        // Only the id is bound, so a Subject passed for deletion needs a correct id and nothing
        // else; its other fields are ignored. An id that matches no row deletes nothing, and
        // SQLite does not treat that as an error.
        stmt.bindLong(1, value.getId());
      }
    };
    // A shared statement, so the same prepared DELETE can be handed out again on later deleteAll
    // calls instead of being prepared each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed, including every row of
        // every subjectid.
        final String _query = "DELETE FROM subject";
        return _query;
      }
    };
  }

  // Writes one Subject in its own transaction. If the calling thread already holds a transaction,
  // SQLite on Android nests this one inside it, and the outer transaction decides the final
  // commit.
  @Override
  public void insertRecord(final Subject subject) {
    // Room check made before any SQL runs. It throws instead of letting this blocking call proceed
    // while the database reports a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert binds the Subject through the adapter's bind method and executes the statement.
      // If binding or SQLite throws, the success mark on the next line is skipped.
      __insertionAdapterOfSubject.insert(subject);
      // Marking success must come after the insert and before endTransaction. Without it,
      // endTransaction rolls back and the inserted row is discarded.
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction ends on both paths: it commits when marked successful
      // and rolls back when the insert threw. Any exception still propagates to the caller.
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals subject.getId(). The transaction pattern is the same as in
  // insertRecord, so a failure leaves the table unchanged.
  @Override
  public void deleteSubject(final Subject subject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but this method discards it. Callers therefore
      // cannot tell a deleted row from one that never existed.
      __deletionAdapterOfSubject.handle(subject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table in one transaction. The affected-row count is dropped, so clearing an
  // already empty table looks the same to the caller as clearing a full one.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after it ends. The
    // same prepared statement is therefore held for the whole delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE and returns the affected row count, which is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction in the same finally, so the statement is handed back even
      // when the delete throws. Skipping it would leave the shared statement marked as in use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads every row of the table into a list, one new Subject per row. An empty table yields an
  // empty list, never null.
  @Override
  public List<Subject> loadAllSubject() {
    // Selects all columns with no ORDER BY. SQL gives no ordering guarantee without one, so
    // callers should not rely on the order of the list.
    final String _sql = "select * from subject";
    // Acquires a pooled query object declared with zero arguments. It has to be released once the
    // cursor is finished, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. The false and null arguments ask for no cursor copy
    // and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so select * may return the
      // columns in any order. A name missing from the result makes getColumnIndexOrThrow throw,
      // turning a mismatched table into an exception rather than into wrongly mapped fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "constituency");
      final int _cursorIndexOfWard = CursorUtil.getColumnIndexOrThrow(_cursor, "ward");
      final int _cursorIndexOfVillage = CursorUtil.getColumnIndexOrThrow(_cursor, "village");
      final int _cursorIndexOfRecruitmentStart = CursorUtil.getColumnIndexOrThrow(_cursor, "recruitment_start");
      final int _cursorIndexOfRecruitmentEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "recruitment_end");
      final int _cursorIndexOfSubjectPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_photo");
      final int _cursorIndexOfSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "survey");
      final int _cursorIndexOfUniverse = CursorUtil.getColumnIndexOrThrow(_cursor, "universe");
      final int _cursorIndexOfSubjectid = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectid");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_birth");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
      final int _cursorIndexOfSelfEmployed = CursorUtil.getColumnIndexOrThrow(_cursor, "self_employed");
      final int _cursorIndexOfIncomestream = CursorUtil.getColumnIndexOrThrow(_cursor, "incomestream");
      final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
      final int _cursorIndexOfNativeLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language");
      final int _cursorIndexOfReligion = CursorUtil.getColumnIndexOrThrow(_cursor, "religion");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfGenderOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "gender_options");
      final int _cursorIndexOfEducationOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "education_options");
      final int _cursorIndexOfSelfEmployedOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "self_employed_options");
      final int _cursorIndexOfIncomestreamOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "incomestream_options");
      final int _cursorIndexOfMaritalOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "marital_options");
      final int _cursorIndexOfNativeLanguageOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language_options");
      final int _cursorIndexOfReligionOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "religion_options");
      final int _cursorIndexOfOccupationOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation_options");
      // Sized by getCount, so a table of 120 rows reserves room for 120 Subjects up front and the
      // loop never has to grow the list.
      final List<Subject> _result = new ArrayList<Subject>(_cursor.getCount());
      // The cursor starts before the first row. The loop therefore visits each row exactly once
      // and does not run at all on an empty result.
      while (_cursor.moveToNext()) {
        final Subject _item;
        // A fresh Subject for each row, filled through setters in the same order as the columns.
        _item = new Subject();
        final int _tmpId;
        // The id is read with getInt, so the stored value is taken as a Java int before it reaches
        // setId.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFirst_name;
        // Each text column is tested with isNull first, so a SQL NULL reaches the setter as an
        // explicit Java null.
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirst_name = null;
        } else {
          _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirst_name(_tmpFirst_name);
        final String _tmpLast_name;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLast_name = null;
        } else {
          _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        }
        _item.setLast_name(_tmpLast_name);
        final String _tmpContact;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmpContact = null;
        } else {
          _tmpContact = _cursor.getString(_cursorIndexOfContact);
        }
        _item.setContact(_tmpContact);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        }
        _item.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfConstituency);
        }
        _item.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfWard);
        }
        _item.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfVillage)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfVillage);
        }
        _item.setVillage(_tmpVillage);
        final String _tmpRecruitment_start;
        if (_cursor.isNull(_cursorIndexOfRecruitmentStart)) {
          _tmpRecruitment_start = null;
        } else {
          _tmpRecruitment_start = _cursor.getString(_cursorIndexOfRecruitmentStart);
        }
        _item.setRecruitment_start(_tmpRecruitment_start);
        final String _tmpRecruitment_end;
        if (_cursor.isNull(_cursorIndexOfRecruitmentEnd)) {
          _tmpRecruitment_end = null;
        } else {
          _tmpRecruitment_end = _cursor.getString(_cursorIndexOfRecruitmentEnd);
        }
        _item.setRecruitment_end(_tmpRecruitment_end);
        final String _tmpSubject_photo;
        if (_cursor.isNull(_cursorIndexOfSubjectPhoto)) {
          _tmpSubject_photo = null;
        } else {
          _tmpSubject_photo = _cursor.getString(_cursorIndexOfSubjectPhoto);
        }
        _item.setSubject_photo(_tmpSubject_photo);
        final String _tmpSurvey;
        if (_cursor.isNull(_cursorIndexOfSurvey)) {
          _tmpSurvey = null;
        } else {
          _tmpSurvey = _cursor.getString(_cursorIndexOfSurvey);
        }
        _item.setSurvey(_tmpSurvey);
        final String _tmpUniverse;
        if (_cursor.isNull(_cursorIndexOfUniverse)) {
          _tmpUniverse = null;
        } else {
          _tmpUniverse = _cursor.getString(_cursorIndexOfUniverse);
        }
        _item.setUniverse(_tmpUniverse);
        final String _tmpSubjectid;
        if (_cursor.isNull(_cursorIndexOfSubjectid)) {
          _tmpSubjectid = null;
        } else {
          _tmpSubjectid = _cursor.getString(_cursorIndexOfSubjectid);
        }
        _item.setSubjectid(_tmpSubjectid);
        final String _tmpDate_of_birth;
        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
          _tmpDate_of_birth = null;
        } else {
          _tmpDate_of_birth = _cursor.getString(_cursorIndexOfDateOfBirth);
        }
        _item.setDate_of_birth(_tmpDate_of_birth);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final String _tmpEducation;
        if (_cursor.isNull(_cursorIndexOfEducation)) {
          _tmpEducation = null;
        } else {
          _tmpEducation = _cursor.getString(_cursorIndexOfEducation);
        }
        _item.setEducation(_tmpEducation);
        final String _tmpSelf_employed;
        if (_cursor.isNull(_cursorIndexOfSelfEmployed)) {
          _tmpSelf_employed = null;
        } else {
          _tmpSelf_employed = _cursor.getString(_cursorIndexOfSelfEmployed);
        }
        _item.setSelf_employed(_tmpSelf_employed);
        final String _tmpIncomestream;
        if (_cursor.isNull(_cursorIndexOfIncomestream)) {
          _tmpIncomestream = null;
        } else {
          _tmpIncomestream = _cursor.getString(_cursorIndexOfIncomestream);
        }
        _item.setIncomestream(_tmpIncomestream);
        final String _tmpMarital;
        if (_cursor.isNull(_cursorIndexOfMarital)) {
          _tmpMarital = null;
        } else {
          _tmpMarital = _cursor.getString(_cursorIndexOfMarital);
        }
        _item.setMarital(_tmpMarital);
        final String _tmpNative_language;
        if (_cursor.isNull(_cursorIndexOfNativeLanguage)) {
          _tmpNative_language = null;
        } else {
          _tmpNative_language = _cursor.getString(_cursorIndexOfNativeLanguage);
        }
        _item.setNative_language(_tmpNative_language);
        final String _tmpReligion;
        if (_cursor.isNull(_cursorIndexOfReligion)) {
          _tmpReligion = null;
        } else {
          _tmpReligion = _cursor.getString(_cursorIndexOfReligion);
        }
        _item.setReligion(_tmpReligion);
        final String _tmpOccupation;
        if (_cursor.isNull(_cursorIndexOfOccupation)) {
          _tmpOccupation = null;
        } else {
          _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
        }
        _item.setOccupation(_tmpOccupation);
        // The eight option columns are read as raw text here and then parsed back into JSON
        // arrays, mirroring the conversion done in bind.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGenderOptions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGenderOptions);
        }
        // stringToJSONArray receives null whenever the column holds SQL NULL. What it returns for
        // that case, or for text it cannot parse, is decided by JsonArrayConverter, and its result
        // goes straight to the setter.
        _item.setGender_options(JsonArrayConverter.stringToJSONArray(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEducationOptions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEducationOptions);
        }
        _item.setEducation_options(JsonArrayConverter.stringToJSONArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSelfEmployedOptions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSelfEmployedOptions);
        }
        _item.setSelf_employed_options(JsonArrayConverter.stringToJSONArray(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIncomestreamOptions)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfIncomestreamOptions);
        }
        _item.setIncomestream_options(JsonArrayConverter.stringToJSONArray(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMaritalOptions)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMaritalOptions);
        }
        _item.setMarital_options(JsonArrayConverter.stringToJSONArray(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNativeLanguageOptions)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNativeLanguageOptions);
        }
        _item.setNative_language_options(JsonArrayConverter.stringToJSONArray(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfReligionOptions)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfReligionOptions);
        }
        _item.setReligion_options(JsonArrayConverter.stringToJSONArray(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfOccupationOptions)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfOccupationOptions);
        }
        _item.setOccupation_options(JsonArrayConverter.stringToJSONArray(_tmp_7));
        // The Subject is appended only after all 32 columns have been set, so every list entry is
        // fully populated.
        _result.add(_item);
      }
      // Returned from inside try, so the finally block still runs first and closes the cursor
      // after every row has been copied out.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run on both the return path and the
      // exception path. The Subjects already built hold plain values and do not depend on the
      // cursor staying open.
      _cursor.close();
      _statement.release();
    }
  }

  // Fetches the row whose numeric id matches, or returns null when none does. The column mapping
  // is the one used in loadAllSubject, applied to a single row.
  @Override
  public Subject loadSubjectById(final int id) {
    final String _sql = "select * from subject where id = ?";
    // Declares one argument slot, filled just below. Argument indexes count from 1, as SQLite
    // placeholders do.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for binding. Any int, including 0 or a negative number, is
    // sent as it is and simply matches nothing if no such row exists.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name lookup as in loadAllSubject. A missing column still throws here even when
      // no row would have matched.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "constituency");
      final int _cursorIndexOfWard = CursorUtil.getColumnIndexOrThrow(_cursor, "ward");
      final int _cursorIndexOfVillage = CursorUtil.getColumnIndexOrThrow(_cursor, "village");
      final int _cursorIndexOfRecruitmentStart = CursorUtil.getColumnIndexOrThrow(_cursor, "recruitment_start");
      final int _cursorIndexOfRecruitmentEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "recruitment_end");
      final int _cursorIndexOfSubjectPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_photo");
      final int _cursorIndexOfSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "survey");
      final int _cursorIndexOfUniverse = CursorUtil.getColumnIndexOrThrow(_cursor, "universe");
      final int _cursorIndexOfSubjectid = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectid");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_birth");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
      final int _cursorIndexOfSelfEmployed = CursorUtil.getColumnIndexOrThrow(_cursor, "self_employed");
      final int _cursorIndexOfIncomestream = CursorUtil.getColumnIndexOrThrow(_cursor, "incomestream");
      final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
      final int _cursorIndexOfNativeLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language");
      final int _cursorIndexOfReligion = CursorUtil.getColumnIndexOrThrow(_cursor, "religion");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfGenderOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "gender_options");
      final int _cursorIndexOfEducationOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "education_options");
      final int _cursorIndexOfSelfEmployedOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "self_employed_options");
      final int _cursorIndexOfIncomestreamOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "incomestream_options");
      final int _cursorIndexOfMaritalOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "marital_options");
      final int _cursorIndexOfNativeLanguageOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language_options");
      final int _cursorIndexOfReligionOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "religion_options");
      final int _cursorIndexOfOccupationOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation_options");
      final Subject _result;
      // moveToFirst returns false on an empty result, which selects the null branch below. If
      // several rows matched, only the first would be read.
      if(_cursor.moveToFirst()) {
        _result = new Subject();
        final int _tmpId;
        // The same int read as in the list loader.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFirst_name;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirst_name = null;
        } else {
          _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirst_name(_tmpFirst_name);
        final String _tmpLast_name;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLast_name = null;
        } else {
          _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        }
        _result.setLast_name(_tmpLast_name);
        final String _tmpContact;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmpContact = null;
        } else {
          _tmpContact = _cursor.getString(_cursorIndexOfContact);
        }
        _result.setContact(_tmpContact);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _result.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        }
        _result.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfConstituency);
        }
        _result.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfWard);
        }
        _result.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfVillage)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfVillage);
        }
        _result.setVillage(_tmpVillage);
        final String _tmpRecruitment_start;
        if (_cursor.isNull(_cursorIndexOfRecruitmentStart)) {
          _tmpRecruitment_start = null;
        } else {
          _tmpRecruitment_start = _cursor.getString(_cursorIndexOfRecruitmentStart);
        }
        _result.setRecruitment_start(_tmpRecruitment_start);
        final String _tmpRecruitment_end;
        if (_cursor.isNull(_cursorIndexOfRecruitmentEnd)) {
          _tmpRecruitment_end = null;
        } else {
          _tmpRecruitment_end = _cursor.getString(_cursorIndexOfRecruitmentEnd);
        }
        _result.setRecruitment_end(_tmpRecruitment_end);
        final String _tmpSubject_photo;
        if (_cursor.isNull(_cursorIndexOfSubjectPhoto)) {
          _tmpSubject_photo = null;
        } else {
          _tmpSubject_photo = _cursor.getString(_cursorIndexOfSubjectPhoto);
        }
        _result.setSubject_photo(_tmpSubject_photo);
        final String _tmpSurvey;
        if (_cursor.isNull(_cursorIndexOfSurvey)) {
          _tmpSurvey = null;
        } else {
          _tmpSurvey = _cursor.getString(_cursorIndexOfSurvey);
        }
        _result.setSurvey(_tmpSurvey);
        final String _tmpUniverse;
        if (_cursor.isNull(_cursorIndexOfUniverse)) {
          _tmpUniverse = null;
        } else {
          _tmpUniverse = _cursor.getString(_cursorIndexOfUniverse);
        }
        _result.setUniverse(_tmpUniverse);
        final String _tmpSubjectid;
        if (_cursor.isNull(_cursorIndexOfSubjectid)) {
          _tmpSubjectid = null;
        } else {
          _tmpSubjectid = _cursor.getString(_cursorIndexOfSubjectid);
        }
        _result.setSubjectid(_tmpSubjectid);
        final String _tmpDate_of_birth;
        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
          _tmpDate_of_birth = null;
        } else {
          _tmpDate_of_birth = _cursor.getString(_cursorIndexOfDateOfBirth);
        }
        _result.setDate_of_birth(_tmpDate_of_birth);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _result.setGender(_tmpGender);
        final String _tmpEducation;
        if (_cursor.isNull(_cursorIndexOfEducation)) {
          _tmpEducation = null;
        } else {
          _tmpEducation = _cursor.getString(_cursorIndexOfEducation);
        }
        _result.setEducation(_tmpEducation);
        final String _tmpSelf_employed;
        if (_cursor.isNull(_cursorIndexOfSelfEmployed)) {
          _tmpSelf_employed = null;
        } else {
          _tmpSelf_employed = _cursor.getString(_cursorIndexOfSelfEmployed);
        }
        _result.setSelf_employed(_tmpSelf_employed);
        final String _tmpIncomestream;
        if (_cursor.isNull(_cursorIndexOfIncomestream)) {
          _tmpIncomestream = null;
        } else {
          _tmpIncomestream = _cursor.getString(_cursorIndexOfIncomestream);
        }
        _result.setIncomestream(_tmpIncomestream);
        final String _tmpMarital;
        if (_cursor.isNull(_cursorIndexOfMarital)) {
          _tmpMarital = null;
        } else {
          _tmpMarital = _cursor.getString(_cursorIndexOfMarital);
        }
        _result.setMarital(_tmpMarital);
        final String _tmpNative_language;
        if (_cursor.isNull(_cursorIndexOfNativeLanguage)) {
          _tmpNative_language = null;
        } else {
          _tmpNative_language = _cursor.getString(_cursorIndexOfNativeLanguage);
        }
        _result.setNative_language(_tmpNative_language);
        final String _tmpReligion;
        if (_cursor.isNull(_cursorIndexOfReligion)) {
          _tmpReligion = null;
        } else {
          _tmpReligion = _cursor.getString(_cursorIndexOfReligion);
        }
        _result.setReligion(_tmpReligion);
        final String _tmpOccupation;
        if (_cursor.isNull(_cursorIndexOfOccupation)) {
          _tmpOccupation = null;
        } else {
          _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
        }
        _result.setOccupation(_tmpOccupation);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGenderOptions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGenderOptions);
        }
        _result.setGender_options(JsonArrayConverter.stringToJSONArray(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEducationOptions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEducationOptions);
        }
        _result.setEducation_options(JsonArrayConverter.stringToJSONArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSelfEmployedOptions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSelfEmployedOptions);
        }
        _result.setSelf_employed_options(JsonArrayConverter.stringToJSONArray(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIncomestreamOptions)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfIncomestreamOptions);
        }
        _result.setIncomestream_options(JsonArrayConverter.stringToJSONArray(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMaritalOptions)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMaritalOptions);
        }
        _result.setMarital_options(JsonArrayConverter.stringToJSONArray(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNativeLanguageOptions)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNativeLanguageOptions);
        }
        _result.setNative_language_options(JsonArrayConverter.stringToJSONArray(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfReligionOptions)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfReligionOptions);
        }
        _result.setReligion_options(JsonArrayConverter.stringToJSONArray(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfOccupationOptions)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfOccupationOptions);
        }
        _result.setOccupation_options(JsonArrayConverter.stringToJSONArray(_tmp_7));
      } else {
        // No match gives null rather than an empty Subject, so callers must check for null before
        // using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether the method returns a Subject, returns null or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Overload that matches the text column subjectid instead of the numeric id. Java picks the
  // overload from the argument's static type, so loadSubjectById(5) runs the id query and
  // loadSubjectById("5") runs this one.
  @Override
  public Subject loadSubjectById(final String subjectID) {
    // A null subjectID binds SQL NULL, and "subjectid = NULL" is never true in SQL, so a null
    // argument always returns null, even if rows with a NULL subjectid exist. Each profile save
    // adds a row, so the newest row of that subjectid is returned.
    final String _sql = "select * from subject where subjectid = ? order by id desc";
    // Declares one argument slot, for the subjectid text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument takes the explicit NULL branch because bindString cannot accept null. How
    // that NULL affects matching is explained at the top of this method.
    if (subjectID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subjectID);
    }
    // The guard runs after binding and before the query, so nothing touches the database until the
    // check has passed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "constituency");
      final int _cursorIndexOfWard = CursorUtil.getColumnIndexOrThrow(_cursor, "ward");
      final int _cursorIndexOfVillage = CursorUtil.getColumnIndexOrThrow(_cursor, "village");
      final int _cursorIndexOfRecruitmentStart = CursorUtil.getColumnIndexOrThrow(_cursor, "recruitment_start");
      final int _cursorIndexOfRecruitmentEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "recruitment_end");
      final int _cursorIndexOfSubjectPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_photo");
      final int _cursorIndexOfSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "survey");
      final int _cursorIndexOfUniverse = CursorUtil.getColumnIndexOrThrow(_cursor, "universe");
      final int _cursorIndexOfSubjectid = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectid");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_birth");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
      final int _cursorIndexOfSelfEmployed = CursorUtil.getColumnIndexOrThrow(_cursor, "self_employed");
      final int _cursorIndexOfIncomestream = CursorUtil.getColumnIndexOrThrow(_cursor, "incomestream");
      final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
      final int _cursorIndexOfNativeLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language");
      final int _cursorIndexOfReligion = CursorUtil.getColumnIndexOrThrow(_cursor, "religion");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfGenderOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "gender_options");
      final int _cursorIndexOfEducationOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "education_options");
      final int _cursorIndexOfSelfEmployedOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "self_employed_options");
      final int _cursorIndexOfIncomestreamOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "incomestream_options");
      final int _cursorIndexOfMaritalOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "marital_options");
      final int _cursorIndexOfNativeLanguageOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language_options");
      final int _cursorIndexOfReligionOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "religion_options");
      final int _cursorIndexOfOccupationOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation_options");
      final Subject _result;
      // Because of the descending order, moveToFirst lands on the match with the largest id. For
      // example, with ids 3, 9 and 12 sharing one subjectid, the row with id 12 is read and the
      // other two are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Subject();
        final int _tmpId;
        // The id is read from the chosen row, so it identifies which of the matching rows was
        // returned.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFirst_name;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirst_name = null;
        } else {
          _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirst_name(_tmpFirst_name);
        final String _tmpLast_name;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLast_name = null;
        } else {
          _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        }
        _result.setLast_name(_tmpLast_name);
        final String _tmpContact;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmpContact = null;
        } else {
          _tmpContact = _cursor.getString(_cursorIndexOfContact);
        }
        _result.setContact(_tmpContact);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _result.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        }
        _result.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfConstituency);
        }
        _result.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfWard);
        }
        _result.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfVillage)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfVillage);
        }
        _result.setVillage(_tmpVillage);
        final String _tmpRecruitment_start;
        if (_cursor.isNull(_cursorIndexOfRecruitmentStart)) {
          _tmpRecruitment_start = null;
        } else {
          _tmpRecruitment_start = _cursor.getString(_cursorIndexOfRecruitmentStart);
        }
        _result.setRecruitment_start(_tmpRecruitment_start);
        final String _tmpRecruitment_end;
        if (_cursor.isNull(_cursorIndexOfRecruitmentEnd)) {
          _tmpRecruitment_end = null;
        } else {
          _tmpRecruitment_end = _cursor.getString(_cursorIndexOfRecruitmentEnd);
        }
        _result.setRecruitment_end(_tmpRecruitment_end);
        final String _tmpSubject_photo;
        if (_cursor.isNull(_cursorIndexOfSubjectPhoto)) {
          _tmpSubject_photo = null;
        } else {
          _tmpSubject_photo = _cursor.getString(_cursorIndexOfSubjectPhoto);
        }
        _result.setSubject_photo(_tmpSubject_photo);
        final String _tmpSurvey;
        if (_cursor.isNull(_cursorIndexOfSurvey)) {
          _tmpSurvey = null;
        } else {
          _tmpSurvey = _cursor.getString(_cursorIndexOfSurvey);
        }
        _result.setSurvey(_tmpSurvey);
        final String _tmpUniverse;
        if (_cursor.isNull(_cursorIndexOfUniverse)) {
          _tmpUniverse = null;
        } else {
          _tmpUniverse = _cursor.getString(_cursorIndexOfUniverse);
        }
        _result.setUniverse(_tmpUniverse);
        final String _tmpSubjectid;
        if (_cursor.isNull(_cursorIndexOfSubjectid)) {
          _tmpSubjectid = null;
        } else {
          _tmpSubjectid = _cursor.getString(_cursorIndexOfSubjectid);
        }
        _result.setSubjectid(_tmpSubjectid);
        final String _tmpDate_of_birth;
        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
          _tmpDate_of_birth = null;
        } else {
          _tmpDate_of_birth = _cursor.getString(_cursorIndexOfDateOfBirth);
        }
        _result.setDate_of_birth(_tmpDate_of_birth);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _result.setGender(_tmpGender);
        final String _tmpEducation;
        if (_cursor.isNull(_cursorIndexOfEducation)) {
          _tmpEducation = null;
        } else {
          _tmpEducation = _cursor.getString(_cursorIndexOfEducation);
        }
        _result.setEducation(_tmpEducation);
        final String _tmpSelf_employed;
        if (_cursor.isNull(_cursorIndexOfSelfEmployed)) {
          _tmpSelf_employed = null;
        } else {
          _tmpSelf_employed = _cursor.getString(_cursorIndexOfSelfEmployed);
        }
        _result.setSelf_employed(_tmpSelf_employed);
        final String _tmpIncomestream;
        if (_cursor.isNull(_cursorIndexOfIncomestream)) {
          _tmpIncomestream = null;
        } else {
          _tmpIncomestream = _cursor.getString(_cursorIndexOfIncomestream);
        }
        _result.setIncomestream(_tmpIncomestream);
        final String _tmpMarital;
        if (_cursor.isNull(_cursorIndexOfMarital)) {
          _tmpMarital = null;
        } else {
          _tmpMarital = _cursor.getString(_cursorIndexOfMarital);
        }
        _result.setMarital(_tmpMarital);
        final String _tmpNative_language;
        if (_cursor.isNull(_cursorIndexOfNativeLanguage)) {
          _tmpNative_language = null;
        } else {
          _tmpNative_language = _cursor.getString(_cursorIndexOfNativeLanguage);
        }
        _result.setNative_language(_tmpNative_language);
        final String _tmpReligion;
        if (_cursor.isNull(_cursorIndexOfReligion)) {
          _tmpReligion = null;
        } else {
          _tmpReligion = _cursor.getString(_cursorIndexOfReligion);
        }
        _result.setReligion(_tmpReligion);
        final String _tmpOccupation;
        if (_cursor.isNull(_cursorIndexOfOccupation)) {
          _tmpOccupation = null;
        } else {
          _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
        }
        _result.setOccupation(_tmpOccupation);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGenderOptions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGenderOptions);
        }
        // The option arrays are rebuilt from stored text exactly as in the other two loaders.
        _result.setGender_options(JsonArrayConverter.stringToJSONArray(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEducationOptions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEducationOptions);
        }
        _result.setEducation_options(JsonArrayConverter.stringToJSONArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSelfEmployedOptions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSelfEmployedOptions);
        }
        _result.setSelf_employed_options(JsonArrayConverter.stringToJSONArray(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIncomestreamOptions)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfIncomestreamOptions);
        }
        _result.setIncomestream_options(JsonArrayConverter.stringToJSONArray(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMaritalOptions)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMaritalOptions);
        }
        _result.setMarital_options(JsonArrayConverter.stringToJSONArray(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNativeLanguageOptions)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNativeLanguageOptions);
        }
        _result.setNative_language_options(JsonArrayConverter.stringToJSONArray(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfReligionOptions)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfReligionOptions);
        }
        _result.setReligion_options(JsonArrayConverter.stringToJSONArray(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfOccupationOptions)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfOccupationOptions);
        }
        _result.setOccupation_options(JsonArrayConverter.stringToJSONArray(_tmp_7));
      } else {
        // null when no row has that subjectid, which includes every call made with a null
        // subjectID.
        _result = null;
      }
      return _result;
    } finally {
      // The same cleanup as in the other loaders: the cursor is closed and the pooled query is
      // returned whatever path was taken.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list. JsonArrayConverter is only called through static methods in this class,
  // so no converter instance has to be supplied to this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
