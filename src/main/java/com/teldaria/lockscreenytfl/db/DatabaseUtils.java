/*
 * Wraps one SQLite file, LockScreen.db, which holds five tables: personal details (Inif), fund
 * movements (Funds), trade records (Trade), and two tables with identical ad columns (lockinfo and
 * dowinfo). A caller builds DatabaseUtils with a Context and calls open(), which creates the
 * nested DatabaseHelper and keeps the writable handle in mDb. Every create, fetch, update and
 * delete method then goes through that shared handle until close(). The CREATE_* strings are
 * assembled from the same column-name constants that the insert and query methods use, so renaming
 * one constant changes both the schema and the queries. Methods that return a Cursor hand back an
 * open cursor that the caller closes.
 */
package com.teldaria.lockscreenytfl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teldaria.lockscreenytfl.entity.AccountEntity;
import com.teldaria.lockscreenytfl.entity.MoneyDetailEntity;
import com.teldaria.lockscreenytfl.entity.TransactionRecord;
import com.teldaria.lockscreenytfl.entity.lockinfoEntity;

public class DatabaseUtils {
    
    /**
     * Column names for the Inif table. Each name is padded with spaces so it can be concatenated
     * straight into the CREATE strings and where clauses; SQLite ignores whitespace around
     * identifiers, so the padding also does no harm when these strings are used as ContentValues
     * keys or projection entries.
     */
    public static final String ISEX = " isex ";
    public static final String IAGE = " iage ";
    public static final String IPHONE = " iphone ";
    public static final String ICONSTELLATION = " iconstellation ";
    public static final String IINTEREST = " iinterest ";
    public static final String IID = " iid ";
    public static final String ZID = " zid ";
    public static final String TID = " tid ";
    public static final String CONSIGNEEADDR = " consigneeAddr ";
    public static final String DETAILADDR = " detailAddr ";
    public static final String CONSIGNEE = " consignee ";
    public static final String NICKNAME = " nickName ";
    
    /**
     * Column names for the Funds table; TYPE holds the same text as LTYPE, so both refer to a
     * column named type in whichever table they are used with.
     */
    public static final String ZPHONE = " zphone ";
    public static final String TIME = " time ";
    public static final String OPER = " oper ";
    public static final String MONEY = " money ";
    public static final String TYPE = " type ";        
    
    
    /**
     * Column names for the Trade table; STATE and LSTATE are the same string, so they are
     * interchangeable.
     */
    public static final String TPHONE = " tphone ";
    public static final String PARVALUE = " parValue ";
    public static final String CREATETIME = " createTime ";
    public static final String ENDTIME = " endTime ";
    public static final String STATE = " state ";
    public static final String CTYPE = " ctype ";
    
    /**
     * Column names shared by the lockinfo and dowinfo tables. CREATETIME and LCREATETIME differ
     * only in letter case, and SQLite matches column names case-insensitively, so either one
     * addresses the same column.
     */
    public static final String CONSTELLATION = " constellation ";
    public static final String WORK = " work ";
    public static final String INTEREST = " interest ";
    public static final String SEX = " sex ";
    public static final String ISATTITUDE = " isattitude ";
    public static final String CONTENT = " content ";
    public static final String ADUSERNAME = " adusername ";
    public static final String ADNAME = " adname ";
    public static final String ADCODE = " adcode ";
    public static final String PERIOD = " period ";
    public static final String SETTLEMENT = " settlement ";
    public static final String APKURL = " apkUrl ";
    public static final String REDIRECTURL = " redirectURL ";
    public static final String INDEXURL = " indexUrl ";
    public static final String LSTATE = " state ";
    public static final String PACKAGENNAME = " packagenName ";
    public static final String ADUSERCODE = " adUserCode ";
    public static final String L_ID = " l_id ";
    public static final String LCREATETIME = " createtime ";
    public static final String LTYPE = " type ";
    public static final String TPHONES = " tphones ";
    public static final String CZTYPE = " czType ";
    /**
     * Extra Inif columns, filled by createStudent; none of the fetch methods include them in their
     * projections.
     */
    public static final String A = " a ";
    public static final String B = " b ";
    public static final String C = " c ";
    public static final String D = " d ";
    public static final String E = " e ";
    public static final String F = " f ";
    public static final String G = " g ";
	
    private static final String TAG = "DatabaseUtil";
    /**
     * Both stay null until open() runs, so calling any other method first throws
     * NullPointerException.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * DDL for Inif. Its iid is assigned by SQLite on insert; varchar(20) only sets TEXT affinity,
     * and SQLite does not cut or reject longer values.
     */
    private static final String CREATE_STUDENT_TABLE =
        "create table Inif ("
                        +IID
						+" integer primary key autoincrement, "
    			+ISEX
				+" varchar(20), "
			 + IAGE
			 +" date, "
			 + IPHONE
			 +" varchar(20), "
			 + ICONSTELLATION
			 +" varchar(20),"
			 + CONSIGNEEADDR
			 +" varchar(20),"
			 + DETAILADDR
			 +" varchar(20),"
			 + CONSIGNEE
			 +" varchar(20),"
			 + NICKNAME
			 +" varchar(20),"
			 
			 + A
			 +" varchar(20),"
			 + B
			 +" varchar(20),"
			 + C
			 +" varchar(20),"
			 + D
			 +" varchar(20),"
			 + E
			 +" varchar(20),"
			 + F
			 +" varchar(20),"
			 + G
			 +" varchar(20),"
			 
			 + IINTEREST
			 + " varchar(20));";  
    /**
     * DDL for Funds: zid is auto-assigned and every other column has a text or date declaration.
     */
    private static final String CREATE_MONEY_TABLE =
            "create table Funds ("+ZID
                                          +" integer primary key autoincrement, "
            					+TIME
        				+" date, "
    				 + TYPE
    				 +" varchar(20), "
                               +ZPHONE
				+" varchar(20), "
					 + OPER
					 +" varchar(20), "
					 + MONEY
    			 		+ " varchar(20));";  

    /**
     * DDL for Trade. It stores two phone columns: tphone is written by createTrade and
     * updateTrade, while tphones is written only by createTrade and is the filter used by
     * fetchTrade.
     */
    private static final String CREATE_TRADE_TABLE =
                "create table Trade ("+TID
                                              +" integer primary key autoincrement, "
                				+CREATETIME
            				+" date, "
            				+ENDTIME
        				+" date, "
		                                  +TPHONE
    				+" varchar(20), "
    				 + TPHONES
    				 +" varchar(20), "
    				 + PARVALUE
    				 +" varchar(20), "
    				 + STATE
    				 +" varchar(20), "
    				 + CZTYPE
        				 	+ " varchar(20));";  
    /**
     * DDL for lockinfo. l_id is a plain integer with no primary key or unique constraint, so
     * inserting the same ad id twice produces two rows.
     */
    private static final String CREATE_LOCKINFO_TABLE = 
            "create table lockinfo ("+L_ID
            		+ " integer, "
            		+ LCREATETIME
            		+" date, "
            		+ APKURL
            		+" varchar(20), "
            		+ REDIRECTURL
            		+" varchar(20), "
            		+ INDEXURL
            		+" varchar(20), "
            		+ LSTATE
            		+" varchar(20), "
            		+ PERIOD
            		+" varchar(20), "
            		+ SETTLEMENT
            		+" varchar(20), "
            		+ CONSTELLATION
            		+" varchar(20), "
            		+ INTEREST
            		+" varchar(20), "
            		+ WORK
            		+" varchar(20), "
            		+ SEX
            		+" varchar(20), "
            		+ ISATTITUDE
            		+" varchar(20), "
            		+ CONTENT
            		+" varchar(20), "
                    +CTYPE
                    +" varchar(20), "
                    +ADNAME
                    +" varchar(20), "
                    +ADCODE
                    +" varchar(20), "
                    +ADUSERNAME
                    +" varchar(20), "
                    +LTYPE
                    +" varchar(20), "
        		 	+PACKAGENNAME
        		 	+" varchar(20), "
        		 	+ADUSERCODE
        		 	+" varchar(20));";  
    /**
     * Same column list as lockinfo. createDownload and createLockinfo put the same keys, so the
     * two DDL strings must stay in step or one of the inserts will fail.
     */
    private static final String CREATE_DOWINFO_TABLE = 
            "create table dowinfo ("+L_ID
            		+ " integer, "
            		+ LCREATETIME
            		+" date, "
            		+ APKURL
            		+" varchar(20), "
            		+ REDIRECTURL
            		+" varchar(20), "
            		+ INDEXURL
            		+" varchar(20), "
            		+ LSTATE
            		+" varchar(20), "
            		+ PERIOD
            		+" varchar(20), "
            		+ SETTLEMENT
            		+" varchar(20), "
            		+ CONSTELLATION
            		+" varchar(20), "
            		+ INTEREST
            		+" varchar(20), "
            		+ WORK
            		+" varchar(20), "
            		+ SEX
            		+" varchar(20), "
            		+ ISATTITUDE
            		+" varchar(20), "
            		+ CONTENT
            		+" varchar(20), "
                    +CTYPE
                    +" varchar(20), "
                    +ADNAME
                    +" varchar(20), "
                    +ADCODE
                    +" varchar(20), "
                    +ADUSERNAME
                    +" varchar(20), "
                    +LTYPE
                    +" varchar(20), "
        		 	+PACKAGENNAME
        		 	+" varchar(20), "
        		 	+ADUSERCODE
        		 	+" varchar(20));";  
    /**
     * These table names are repeated as literals inside the CREATE strings; a rename has to change
     * both places.
     */
    private static final String DATABASE_NAME = "LockScreen.db";
    private static final String DATABASE_TABLE = "Inif";
    private static final String DATABASE_TABLE_F = "Funds";
    private static final String DATABASE_TABLE_T = "Trade";
    private static final String DATABASE_LOCKINFO = "lockinfo";
    private static final String DATABASE_DOWINFO = "dowinfo";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file; onCreate runs
     * only when the file does not exist yet.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context mCtx;

    /**
     * Opens or creates LockScreen.db in the app's database directory and builds the schema on
     * first use.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The tables do not reference each other, so the creation order has no effect; if one
            // statement throws, onCreate is aborted.
            db.execSQL(CREATE_STUDENT_TABLE);
            db.execSQL(CREATE_MONEY_TABLE);
            db.execSQL(CREATE_TRADE_TABLE);
            db.execSQL(CREATE_LOCKINFO_TABLE);
            db.execSQL(CREATE_DOWINFO_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs. Existing tables are left untouched, so raising DATABASE_VERSION by itself
            // does not change the schema of an installed database.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
            + newVersion);
        }
    }

    public DatabaseUtils(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Each call builds a new helper and replaces mDb. getWritableDatabase triggers onCreate when
     * the file is new and throws SQLiteException if the file cannot be opened.
     */
    public DatabaseUtils open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the database that the helper opened; mDb must not be used after this until open() is
     * called again.
     */
    public void close() {
        mDbHelper.close();
    }
    /*
     * 将广告信息存入数据库
     *
     */
    public long createDownload(lockinfoEntity lockentity) {

        // Maps every lockinfoEntity field to a dowinfo column. CREATETIME lands in the createtime
        // column through SQLite's case-insensitive name matching. insert returns the new rowid, or
        // -1 if the insert fails.
        ContentValues initialValuesl = new ContentValues();
        initialValuesl.put(L_ID, lockentity.getId());
        initialValuesl.put(ADUSERCODE, lockentity.getAdUserCode());
        initialValuesl.put(ADUSERNAME, lockentity.getAdusername());
        initialValuesl.put(ADCODE, lockentity.getAdcode());
        initialValuesl.put(ADNAME, lockentity.getAdname());
        initialValuesl.put(CTYPE, lockentity.getCtype());
        initialValuesl.put(CONTENT, lockentity.getContent());
        initialValuesl.put(ISATTITUDE, lockentity.getIsattitude());
        initialValuesl.put(SEX, lockentity.getSex());
        initialValuesl.put(WORK, lockentity.getWork());
        initialValuesl.put(INTEREST, lockentity.getInterest());
        initialValuesl.put(CONSTELLATION, lockentity.getConstellation());
        initialValuesl.put(SETTLEMENT, lockentity.getSettlement());
        initialValuesl.put(PERIOD, lockentity.getPeriod());
        initialValuesl.put(LSTATE, lockentity.getState());
        initialValuesl.put(INDEXURL, lockentity.getIndexUrl());
        initialValuesl.put(REDIRECTURL, lockentity.getRedirectURL());
        initialValuesl.put(APKURL, lockentity.getApkUrl());
        initialValuesl.put(CREATETIME, lockentity.getCreatetime());
        initialValuesl.put(LTYPE, lockentity.getType());
        initialValuesl.put(PACKAGENNAME, lockentity.getPackagenName());
        return mDb.insert(DATABASE_DOWINFO, null, initialValuesl);
    }
    /*
     * 查询所有广告详细信息
     *
     */
    public Cursor dowAlllock() {
        // Returns every dowinfo row but only twelve columns; content, sex, work, constellation,
        // settlement, period, state, isattitude and createtime are stored but not read back. The
        // cursor is left before the first row.
        return mDb.query(DATABASE_DOWINFO, new String[] {L_ID, ADUSERCODE,
                ADUSERNAME, ADCODE, ADNAME, CTYPE, INTEREST, INDEXURL, REDIRECTURL,
                APKURL, LTYPE, PACKAGENNAME}, null, null, null, null, null);
    }
    /*
     * 将广告信息存入数据库
     *
     */
    public long createLockinfo(lockinfoEntity lockentity) {

        // Identical to createDownload except that it targets lockinfo.
        ContentValues initialValuesl = new ContentValues();
        initialValuesl.put(L_ID, lockentity.getId());
        initialValuesl.put(ADUSERCODE, lockentity.getAdUserCode());
        initialValuesl.put(ADUSERNAME, lockentity.getAdusername());
        initialValuesl.put(ADCODE, lockentity.getAdcode());
        initialValuesl.put(ADNAME, lockentity.getAdname());
        initialValuesl.put(CTYPE, lockentity.getCtype());
        initialValuesl.put(CONTENT, lockentity.getContent());
        initialValuesl.put(ISATTITUDE, lockentity.getIsattitude());
        initialValuesl.put(SEX, lockentity.getSex());
        initialValuesl.put(WORK, lockentity.getWork());
        initialValuesl.put(INTEREST, lockentity.getInterest());
        initialValuesl.put(CONSTELLATION, lockentity.getConstellation());
        initialValuesl.put(SETTLEMENT, lockentity.getSettlement());
        initialValuesl.put(PERIOD, lockentity.getPeriod());
        initialValuesl.put(LSTATE, lockentity.getState());
        initialValuesl.put(INDEXURL, lockentity.getIndexUrl());
        initialValuesl.put(REDIRECTURL, lockentity.getRedirectURL());
        initialValuesl.put(APKURL, lockentity.getApkUrl());
        initialValuesl.put(CREATETIME, lockentity.getCreatetime());
        initialValuesl.put(LTYPE, lockentity.getType());
        initialValuesl.put(PACKAGENNAME, lockentity.getPackagenName());
        return mDb.insert(DATABASE_LOCKINFO, null, initialValuesl);
    }
    /*
     * 按广告编码查询广告信息
     *
     */
    public Cursor fetchlockinfo(String adCode) throws SQLException {

        // distinct=true collapses rows whose twelve projected columns are identical.
        // String.valueOf turns a null adCode into the text "null", so that case matches only rows
        // whose adcode is literally that word.
        Cursor mCursor =

            mDb.query(true, DATABASE_LOCKINFO, new String[] {L_ID, ADUSERCODE,
                    ADUSERNAME, ADCODE, ADNAME, CTYPE, INTEREST, INDEXURL, REDIRECTURL,
                    APKURL, LTYPE, PACKAGENNAME}, ADCODE+"=?", new String[] {String.valueOf(adCode)},
                    null, null, null, null);
        // Positions the cursor on the first match so callers can read it right away; for no match,
        // moveToFirst returns false and the cursor has zero rows.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    /*
     * 查询所有广告详细信息
     *
     */
    public Cursor fetchAlllock() {
        // Same twelve-column projection as dowAlllock, over lockinfo, with the cursor left before
        // the first row.
        return mDb.query(DATABASE_LOCKINFO, new String[] {L_ID, ADUSERCODE,
                ADUSERNAME, ADCODE, ADNAME, CTYPE, INTEREST, INDEXURL, REDIRECTURL,
                APKURL, LTYPE, PACKAGENNAME}, null, null, null, null, null);
    }
    /*
     * 按包名删除广告信息
     */
    public int deletelock(String packname) {
        // Removes every lockinfo row with that package name and returns how many went, 0 if none
        // matched.
        return mDb.delete(DATABASE_LOCKINFO, PACKAGENNAME+" =?", new String[] {String.valueOf(packname)});
    }
    /*
     * 删除所有信息
     */
    public int deleteAlllock() {
        // A null where clause deletes all rows and returns the number deleted.
        return mDb.delete(DATABASE_LOCKINFO, null, null);
    }
    /*
     * 将个人信息存入数据库
     *
     */
    public long createStudent(AccountEntity.AccountManager aentity) {

        // iid is left out so SQLite assigns the next id; the A–G columns are written here but
        // never read by the fetch methods.
        ContentValues initialValues = new ContentValues();
        initialValues.put(ISEX, aentity.getSex());
        initialValues.put(IAGE, aentity.getAge());
        initialValues.put(ICONSTELLATION, aentity.getConstellation());
        initialValues.put(IINTEREST, aentity.getInterest());
        initialValues.put(CONSIGNEEADDR, aentity.getAddress());
        initialValues.put(DETAILADDR, aentity.getAddressx());
        initialValues.put(CONSIGNEE, aentity.getConsignee());
        initialValues.put(NICKNAME, aentity.getNickname());
        initialValues.put(IPHONE, aentity.getPhone());
        
        initialValues.put(A, aentity.getA());
        initialValues.put(B, aentity.getB());
        initialValues.put(C, aentity.getC());
        initialValues.put(D, aentity.getD());
        initialValues.put(E, aentity.getE());
        initialValues.put(F, aentity.getF());
        initialValues.put(G, aentity.getG());

        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }
    /*
     * 将资金流转信息存入数据库
     *
     */
    public long createFunds(MoneyDetailEntity money) {

        // The phone goes into zphone, which fetchFunds filters on; the row id comes back, or -1 on
        // failure.
        ContentValues initialValuesf = new ContentValues();
        initialValuesf.put(TIME, money.getMoney_text_time());
        initialValuesf.put(TYPE, money.getMoney_text_action());
        initialValuesf.put(OPER, money.getMoney_text_num());
        initialValuesf.put(MONEY, money.getMoney_text_all());
        initialValuesf.put(ZPHONE, money.getMoney_text_phone());
        return mDb.insert(DATABASE_TABLE_F, null, initialValuesf);
    }
    /*
     * 将收益信息存入数据库
     *
     */
    public long createTrade(TransactionRecord   trade) {

        // Both the phone number and the second phone value are stored; fetchTrade looks rows up by
        // the tphones value.
        ContentValues initialValuest = new ContentValues();
        initialValuest.put(CREATETIME, trade.getTime());
        initialValuest.put(ENDTIME, trade.getEndtime());
        initialValuest.put(TPHONE, trade.getPhoneNumber());
        initialValuest.put(TPHONES, trade.getPhoneNum());
        initialValuest.put(PARVALUE, trade.getMoney());
        initialValuest.put(STATE, trade.getIsSuccess());
        initialValuest.put(CZTYPE, trade.getIconID());
        return mDb.insert(DATABASE_TABLE_T, null, initialValuest);
    }
    public static void clears(DatabaseUtils dbUtil) {

    }
    /**
     * Clears Inif; each of these four delete methods empties one table and returns the row count
     * removed.
     */
    public int deleteInfo() {
        return mDb.delete(DATABASE_TABLE, null, null);
    }
    public int deleteFunds() {
        return mDb.delete(DATABASE_TABLE_F, null, null);
    }
    public int deleteTrade() {
        return mDb.delete(DATABASE_TABLE_T, null, null);
    }
    /**
     * Empties lockinfo exactly as deleteAlllock does.
     */
    public int deleteLock() {
        return mDb.delete(DATABASE_LOCKINFO, null, null);
    }
    /*
     * 查询所有个人信息
     */
    public Cursor fetchAllStudents() {

        // Returns all Inif rows with ten columns, leaving the cursor before the first row; the A–G
        // columns are omitted.
        return mDb.query(DATABASE_TABLE, new String[] {IID, ISEX, IAGE,
                ICONSTELLATION, IINTEREST,CONSIGNEEADDR,DETAILADDR,CONSIGNEE,NICKNAME,
                IPHONE}, null, null, null, null, null,null);
    }
    /*
     * 查询所有流转信息
     *
     */
    public Cursor fetchAllFunds() {

        // Returns all Funds rows with no ordering clause, so the row order is whatever SQLite
        // produces.
        return mDb.query(DATABASE_TABLE_F, new String[] {ZID, TIME, TYPE,
               OPER, MONEY,ZPHONE}, null, null, null, null, null,null);
    }
    /*
     * 查询所有收益信息
     *
     */
    public Cursor fetchAllTrade() {

        // Returns all Trade rows with both phone columns, unordered.
        return mDb.query(DATABASE_TABLE_T, new String[] {TID, TPHONE, PARVALUE,
                CREATETIME, ENDTIME,STATE,TPHONES,CZTYPE}, null, null, null, null, null,null);
    }
    /*
     *以给定手机号查询相应个人信息
     *
     */
    public Cursor fetchStudent(String phone) throws SQLException {

        // Matches on iphone and moves the cursor to the first hit; if several rows share the
        // phone, callers reading only the first row see just one of them.
        Cursor mCursor =

            mDb.query(true, DATABASE_TABLE, new String[] {IID, ISEX, IAGE,
                    ICONSTELLATION, IINTEREST,CONSIGNEEADDR,DETAILADDR,CONSIGNEE,NICKNAME,
                    IPHONE}, IPHONE+" =?", new String[] {String.valueOf(phone)},
                    null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    /*
     *以当前手机号查询相应流转信息
     *
     */
    public Cursor fetchFunds(String phone) throws SQLException {

        // Filters on zphone and orders by time descending. Because the column has a date
        // declaration, the sort follows the values as stored, so the textual form of the time
        // decides the order.
        Cursor mCursor =

            mDb.query(true, DATABASE_TABLE_F, new String[] {ZID, TIME, TYPE,
            		OPER, MONEY,ZPHONE}, ZPHONE+" =?", new String[] {String.valueOf(phone)},
                    null, null, TIME+" DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    /*
     *以给定时间查询相应流转信息
     *
     */
    public boolean fetchFundsTime(String time) throws SQLException {

        // Despite the name, this answers "is this time absent?": for a time that already has a
        // Funds row it returns false, and for an unseen time it returns true. That lets callers
        // insert only when it returns true.
        Cursor mCursor =

            mDb.query(true, DATABASE_TABLE_F, new String[] {ZID, TIME, TYPE,
            		OPER, MONEY,ZPHONE}, TIME+" =?", new String[] {String.valueOf(time)},
                    null, null, TIME+" DESC", null);
        // The cursor is closed here because only the found flag leaves the method.
        boolean found = mCursor.moveToFirst();
        mCursor.close();
        if (found) {
        	return false;
        }else{
        return true;
        }

    }
    /*
     *以当前手机号查询相应收益信息
     *
     */
    public Cursor fetchTrade(String phone) throws SQLException {

        Cursor mCursor =

            mDb.query(true, DATABASE_TABLE_T, new String[] {TID, TPHONE, PARVALUE,
            		CREATETIME, ENDTIME,STATE,TPHONES,CZTYPE}, TPHONES+" =?", new String[] {String.valueOf(phone)},
                    null, null, CREATETIME+" DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    /*
     * 按编号更新相应个人信息
     *
     */
    public boolean updateStudent(AccountEntity.AccountManager aentity, int id) {
        // Only sex, age, constellation, interest and phone are rewritten; address, consignee,
        // nickname and the A–G columns keep their old values.
        ContentValues args = new ContentValues();
        args.put(ISEX, aentity.getSex());
        args.put(IAGE, aentity.getAge());
        args.put(ICONSTELLATION, aentity.getConstellation());
        args.put(IINTEREST, aentity.getInterest());
        args.put(IPHONE, aentity.getPhone());

        // id is an int, so concatenating it cannot inject SQL; for example, id 7 gives the clause
        // " iid  =7". The result is true when at least one row changed and false when no row has
        // that id.
        return mDb.update(DATABASE_TABLE, args, IID+" ="+id, null) >0;
    }
    /*
     * 按编号更新相应流转信息
     *
     */
    public boolean updateFunds(MoneyDetailEntity money, int id) {
        // Rewrites time, type, oper and money only; zphone is not touched, so the row stays
        // visible to fetchFunds under its original phone.
        ContentValues argsf = new ContentValues();
        argsf.put(TIME, money.getMoney_text_time());
        argsf.put(TYPE, money.getMoney_text_action());
        argsf.put(OPER, money.getMoney_text_num());
        argsf.put(MONEY, money.getMoney_text_all());
      
        return mDb.update(DATABASE_TABLE_F, argsf, ZID+" ="+id, null) >0;
    }
    /*
     * 按编号更新相应收益信息
     *
     */
    public boolean updateTrade(TransactionRecord trade, int id) {
        // Rewrites everything except tphones, so a row keeps the phone value that fetchTrade
        // filters on.
        ContentValues argst = new ContentValues();
        argst.put(TPHONE, trade.getPhoneNumber());
        argst.put(PARVALUE, trade.getMoney());
        argst.put(CREATETIME, trade.getTime());
        argst.put(ENDTIME, trade.getEndtime());
        argst.put(STATE, trade.getIsSuccess());
        argst.put(CZTYPE, trade.getIconID());
        return mDb.update(DATABASE_TABLE_T, argst, TID+" ="+id, null) >0;
    }
}
