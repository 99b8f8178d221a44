/*
 * Static helpers that keep a launcher's users, skin, weight, blood pressure, blood sugar, app
 * shortcut and widget position records in one SQLite file. createDatabase opens that file, and
 * initDatabaseAndTalbe creates any of the seven tables that sqlite_master does not yet list. Every
 * record method takes an open SQLiteDatabase and closes it before returning, so each call needs a
 * fresh handle from createDatabase. The select methods read columns by position, so the column
 * order in each create statement must match the indices used when rows are mapped back into beans.
 */
package com.example.mjlauncher.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class WeekDatabaseHelp {

    /**
     * File name passed to openOrCreateDatabase. The field is not final and is read on every
     * createDatabase call, so changing it switches all later calls to another file.
     */
    public static String DatabaseName = "mjlauncher.db";          //数据库的名称
    /* 表名 */
    public static String skinTableName = "skintable";           //皮肤表表名

    /**
     * Like the other table names, this is read once when the class loads to build the create
     * statements below, and again on every query. Reassigning it at run time would leave the
     * create statement using the old name while queries use the new one.
     */
    public static String weightTableName = "weighttable";       //体重表表名

    public static String userTableName = "usertable";           //个人信息的表名

    public static String appTableName = "apptable";

    public static String locationTableName = "locationtable";

    public static String pressureTableName = "pressure";

    public static String sugarTableName = "sugar";


    //皮肤信息表字段
    public static String skintableSql = "create table '" + WeekDatabaseHelp.skinTableName + "'("
            + "_id integer primary key autoincrement,"
            + "userId integer,"
            + "type integer,"
            + "skinValue text,"
            + "time text)";

    //创建体重数据表
    public static String weighttableSql = "create table '" + WeekDatabaseHelp.weightTableName + "'("
            + "_id integer primary key autoincrement,"
            + "userId integer,"
            + "scaleType integer,"
            + "weightValue text,"
            + "htWater text,"
            + "htBodyfat text,"
            + "htBone text,"
            + "htBMI text,"
            + "htVFAL text,"
            + "htBMR text,"
            + "htMuscle text,"
            + "time text)";

    //创建user数据表
    public static String userSql = "create table '" + WeekDatabaseHelp.userTableName + "'("
            + "_id integer primary key autoincrement,"
            + "name text,"
            + "iconTpye integer,"
            + "age integer,"
            + "height integer,"
            + "sex integer,"
            + "password text)";

    //创建存储位置信息的文本
    public  static String locationtableSql = "create table '" + WeekDatabaseHelp.locationTableName + "'("
            + "_id integer primary key autoincrement,"
            + "widgetId integer,"
            + "userId integer,"
            + "x integer,"
            + "y integer)";

//创建存储应用信息的文本
    public static String appTableNameSql = "create table '" + WeekDatabaseHelp.appTableName + "'("
            + "_id integer primary key autoincrement,"
            + "userId integer,"
            + "news integer,"
            + "app1 text,"
            + "app2 text,"
            + "app3 text,"
            + "app4 text)";

    //创建存储血压表
    public static String pressureTableNameSql = "create table '" + WeekDatabaseHelp.pressureTableName + "'("
            + "_id integer primary key autoincrement,"
            + "userId integer,"
            + "heighPressure integer,"
            + "lowPressure integer,"
            + "pulse integer,"
            + "time text"
            + ")";

    //创建存储血糖表
    public static String sugarTableNameSql = "create table '" + WeekDatabaseHelp.sugarTableName + "'("
            + "_id integer primary key autoincrement,"
            + "userId integer,"
            + "sugar text ,"
            + "time text"
            + ")";
    /**
     * CREATE_IF_NECESSARY creates the file when it is absent and returns a writable handle; the
     * factory argument is null. Each returned handle is meant for exactly one helper call below,
     * because those calls close it.
     */
    public static SQLiteDatabase createDatabase(Context cont) {
        //   open or create the database
        return cont.openOrCreateDatabase(DatabaseName, SQLiteDatabase.CREATE_IF_NECESSARY, null);
    }

    /* Database operation */
    /*
      fun	:Initialization database, if not created
       para	: Context cont
     */
    public static void initDatabaseAndTalbe(Context cont) {
        // This method opens its own handle and closes it at the end, so callers need not pass one.
        SQLiteDatabase createDataBase = WeekDatabaseHelp.createDatabase(cont);

        // Each check-then-create pair is independent. The boolean from createTableBySql is
        // ignored, so a table that fails to create simply stays missing until the next call
        // retries it. A new table needs a name field, a create statement and a pair here.
        if (!checkTableByName(createDataBase, skinTableName)) {
            createTableBySql(createDataBase, skintableSql);
        }
        if (!checkTableByName(createDataBase, weightTableName)) {
            createTableBySql(createDataBase, weighttableSql);
        }
        if (!checkTableByName(createDataBase, userTableName)) {
            createTableBySql(createDataBase, userSql);
        }
        if (!checkTableByName(createDataBase, locationTableName)) {
            createTableBySql(createDataBase, locationtableSql);
        }

        if (!checkTableByName(createDataBase, appTableName)) {
            createTableBySql(createDataBase, appTableNameSql);
        }

        if (!checkTableByName(createDataBase, pressureTableName)) {
            createTableBySql(createDataBase, pressureTableNameSql);
        }
        if (!checkTableByName(createDataBase, sugarTableName)) {
            createTableBySql(createDataBase, sugarTableNameSql);
        }
        createDataBase.close();
    }

    /*
      fun	:check table is exsit by table name
      para	: SQLiteDatabase db, String tableName
     */
    public static boolean checkTableByName(SQLiteDatabase db, String tableName) {
        // count(*) always returns exactly one row, even when nothing matches. moveToFirst
        // therefore always lands on a row, and getInt(0) is 0 or 1. Example: for "sugar" on a new
        // file the count is 0 and the method returns false.
        Cursor cursor = db
                .rawQuery(
                        "SELECT count(*) FROM sqlite_master WHERE type='table' and name=?",
                        new String[]{tableName});
        cursor.moveToFirst();// point to the first row
        int tableCount = cursor.getInt(0); // here only one param
        // The cursor is closed on both branches before returning.
        if (tableCount > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }


    /**
     * Any SQL error is printed and turned into false instead of thrown. The create statements have
     * no "if not exists" clause, so running one for a table that already exists reaches this
     * catch.
     */
    public static boolean createTableBySql(SQLiteDatabase createDataBase, String sql) {
        try {
            //  execute the SQL statement
            createDataBase.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 功能：皮肤信息插入
     * 参数：数据库，皮肤对象
     * 返回值：是否插入成功
     */
    public static boolean insertSkinInfo(SQLiteDatabase dataBase, SkinBean skinBean) {
        // The finally block closes the database whether or not the insert succeeded, so the caller
        // cannot reuse the handle afterwards.
        boolean istrue;

        try {
            String sSql = "insert into '" + WeekDatabaseHelp.skinTableName + "'";
            sSql += "(userId , type , skinValue , time)"; //用户id、类型、皮肤参数、时间
            sSql += " values(?,?,?,?)";
            // Every value is passed through String.valueOf and bound as text. SQLite's integer
            // affinity stores text that reads as a whole number in the userId and type columns as
            // an integer. Example: type 2 becomes "2" and is stored as 2.
            dataBase.execSQL(sSql, new Object[]{String.valueOf(skinBean.getUserId()), String.valueOf(skinBean.getType()),
                    String.valueOf(skinBean.getSkinValue()), String.valueOf(skinBean.getTime())});

            istrue = true;
        } catch (Exception e) {
            e.printStackTrace();
            istrue = false;
        } finally {
            dataBase.close();  //关闭数据库
        }
        return istrue;
    }

    /**
     * 功能：体重信息插入
     * 参数：数据库，体重信息对象
     * 返回值：是否插入成功
     */
    public static boolean insertWeightInfo(SQLiteDatabase dataBase, WeightBean weightBean) {
        boolean istrue;   //定义返回值
        try {
            //插入测量数据
            String sSql = "insert into '" + WeekDatabaseHelp.weightTableName + "'";
            // The eleven columns here, the eleven placeholders and the eleven array entries must
            // stay in the same order. _id is left out, so autoincrement assigns it.
            sSql += "(userId ,scaleType, weightValue , htWater,htBodyfat,htBone,htBMI,htVFAL,htBMR,htMuscle, time)";
            sSql += " values(?,?,?,?,?,?,?,?,?,?,?)";
            dataBase.execSQL(sSql, new Object[]{String.valueOf(weightBean.getUserId()), String.valueOf(weightBean.getScaleType()), String.valueOf(weightBean.getWeightValue()),
                    String.valueOf(weightBean.getHtWater()), String.valueOf(weightBean.getHtBodyfat()), String.valueOf(weightBean.getHtBone()), String.valueOf(weightBean.getHtBMI()), String.valueOf(weightBean.getHtVFAL()),
                    String.valueOf(weightBean.getHtBMR()), String.valueOf(weightBean.getHtMuscle()), String.valueOf(weightBean.getTime())});
            istrue = true;
        } catch (Exception e) {
            e.printStackTrace();
            istrue = false;
        } finally {
            //关闭数据库
            dataBase.close();
        }
        return istrue;
    }

    /**
     * 功能：用户信息插入
     * 参数：数据库，用户信息对象
     * 返回值：是否插入成功
     */
    public static boolean insertUserInfo(SQLiteDatabase dataBase, UserBean UserBean) {
        boolean istrue;
        try {
            String sSql = "insert into '" + WeekDatabaseHelp.userTableName + "'";
            sSql += "(name , iconTpye , age, height,sex,password)";
            sSql += " values(?,?,?,?,?,?)";
            // Passing an object that is null to String.valueOf yields the text "null", so a
            // missing name or password is stored as that four-letter text.
            dataBase.execSQL(sSql, new Object[]{String.valueOf(UserBean.getName()), String.valueOf(UserBean.getIconTpye()), String.valueOf(UserBean.getAge()),
                    String.valueOf(UserBean.getHeight()), String.valueOf(UserBean.getSex()), String.valueOf(UserBean.getPassword())});

            istrue = true;
        } catch (Exception e) {
            e.printStackTrace();
            istrue = false;
        } finally {
            //关闭数据库
            dataBase.close();
        }
        return istrue;
    }

    /**
     * 功能：用户皮肤
     * 参数：数据库对象，用户id，类型
     * 返回值：皮肤信息数组
     */
    public static ArrayList<SkinBean> selectSkinInofByUserIdAndTpye(SQLiteDatabase DataBase, int userId, int type) {
        ArrayList<SkinBean> skinBeans = new ArrayList<SkinBean>();  //定义皮肤操作对象
        // userId and type are written into the SQL inside quotes. Example: userId 3 and type 1
        // give where userId='3'and type='1'. Comparing with an integer column applies integer
        // affinity to the quoted text, so rows stored as 3 and 1 match.
        Cursor cursor = DataBase.rawQuery("select * from  '" + WeekDatabaseHelp.skinTableName + "' where userId='" + userId + "'and type='" + type + "'", null);   //得到各个游标
        int counts = cursor.getCount(); //得到行数

        // The cursor starts before the first row, so the moveToNext at the top of each pass moves
        // to row i. Indices 0 to 4 follow the skintableSql order: _id, userId, type, skinValue,
        // time.
        for (int i = 0; i < counts; i++) {
            SkinBean skinUseBean = new SkinBean();   //定义皮肤对象
            cursor.moveToNext();
            skinUseBean.setId(cursor.getInt(0));
            skinUseBean.setUserId(cursor.getInt(1));
            skinUseBean.setType(cursor.getInt(2));
            skinUseBean.setSkinValue(cursor.getString(3));
            skinUseBean.setTime(cursor.getString(4));
            skinBeans.add(skinUseBean);  //集合的形式展示
        }

        // The database handle is closed here too, like in every other select, so the caller gets
        // only the list back.
        cursor.close();
        DataBase.close();

        return skinBeans;  //返回皮肤的数据对象
    }


    /**
     * 功能：用户体重
     * 参数：数据库对象，用户id
     * 返回值：体重信息数组
     */
    public static ArrayList<WeightBean> selectWeightInofByUserId(SQLiteDatabase dataBase, int userId) {
        ArrayList<WeightBean> weightBeans = new ArrayList<WeightBean>();
        Cursor cursor = dataBase.rawQuery("select * from  '" + WeekDatabaseHelp.weightTableName + "' where userId='" + userId + "'", null);
        int counts = cursor.getCount();
        for (int i = 0; i < counts; i++) {
            WeightBean weightUseBean = new WeightBean();
            cursor.moveToNext();
            // Indices 0 to 11 follow the weighttableSql column order. Inserting a column anywhere
            // but the end of that statement would shift every later index here.
            weightUseBean.setId(cursor.getInt(0));
            weightUseBean.setUserId(cursor.getInt(1));
            weightUseBean.setScaleType(cursor.getInt(2));
            weightUseBean.setWeightValue(cursor.getString(3));
            weightUseBean.setHtWater(cursor.getString(4));
            weightUseBean.setHtBodyfat(cursor.getString(5));
            weightUseBean.setHtBone(cursor.getString(6));
            weightUseBean.setHtBMI(cursor.getString(7));
            weightUseBean.setHtVFAL(cursor.getString(8));
            weightUseBean.setHtBMR(cursor.getString(9));
            weightUseBean.setHtMuscle(cursor.getString(10));
            weightUseBean.setTime(cursor.getString(11));
            weightBeans.add(weightUseBean);
        }

        cursor.close();
        dataBase.close();

        return weightBeans;
    }

    /**
     * 功能：用户信息
     * 参数：数据库对象
     * 返回值：UserBean数组
     */
    public static ArrayList<UserBean> selectUserInfo(SQLiteDatabase dataBase) {
        ArrayList<UserBean> userBeans = new ArrayList<UserBean>();
        // This reads every user row in the order SQLite returns it, since there is no order by. An
        // empty table gives an empty list.
        Cursor cursor = dataBase.rawQuery("select * from  '" + WeekDatabaseHelp.userTableName + "'", null);

        int counts = cursor.getCount();
        for (int i = 0; i < counts; i++) {
            UserBean userUseBean = new UserBean();
            cursor.moveToNext();  //移动到下一行
            userUseBean.setId(cursor.getInt(0)); //得到id
            userUseBean.setName(cursor.getString(1)); //得到name
            userUseBean.setIconTpye(cursor.getInt(2));  //得到头像类型
            userUseBean.setAge(cursor.getInt(3));
            userUseBean.setHeight(cursor.getInt(4));
            userUseBean.setSex(cursor.getInt(5));

            userUseBean.setPassword(cursor.getString(6));

            userBeans.add(userUseBean);
        }


        cursor.close();
        dataBase.close();

        return userBeans;
    }

    /**
     * 功能：通过名字查询
     * 参数：数据库对象，用户名称
     * 返回值：UserBean数组
     */
    public static ArrayList<UserBean> selectUserInfoByUserName(SQLiteDatabase dataBase, String userName) {
        ArrayList<UserBean> userBeans = new ArrayList<UserBean>();
        // The name is bound as a parameter. A null userName becomes the text "null", which matches
        // only users that were inserted with a null name, because insertUserInfo stores that same
        // text.
        Cursor cursor = dataBase.rawQuery("select * from  '" + WeekDatabaseHelp.userTableName + "' where name=?", new String[]{String.valueOf(userName)});

        int counts = cursor.getCount(); //得到行数
        for (int i = 0; i < counts; i++) {
            UserBean userUseBean = new UserBean();
            cursor.moveToNext();
            userUseBean.setId(cursor.getInt(0));
            userUseBean.setName(cursor.getString(1));
            userUseBean.setIconTpye(cursor.getInt(2));
            userUseBean.setAge(cursor.getInt(3));
            userUseBean.setHeight(cursor.getInt(4));
            userUseBean.setSex(cursor.getInt(5));
            userUseBean.setPassword(cursor.getString(6));

            userBeans.add(userUseBean);
        }

        cursor.close();
        dataBase.close();

        return userBeans;
    }

    /**
     * 功能：通过用户id查找用户信息
     * 参数：数据库对象，用户id
     * 返回值：UserBean数组
     */
    public static ArrayList<UserBean> selectUserInfoById(SQLiteDatabase dataBase, int userId) {
        ArrayList<UserBean> userBeans = new ArrayList<UserBean>();
        // _id is the primary key, so the list holds either no user or one user.
        Cursor cursor = dataBase.rawQuery("select * from  '" + WeekDatabaseHelp.userTableName + "' where _id='" + userId + "'", null);

        int counts = cursor.getCount();//得到行数
        for (int i = 0; i < counts; i++) {
            UserBean userUseBean = new UserBean();
            cursor.moveToNext();
            userUseBean.setId(cursor.getInt(0));
            userUseBean.setName(cursor.getString(1));
            userUseBean.setIconTpye(cursor.getInt(2));
            userUseBean.setAge(cursor.getInt(3));
            userUseBean.setHeight(cursor.getInt(4));
            userUseBean.setSex(cursor.getInt(5));
            userUseBean.setPassword(cursor.getString(6));

            userBeans.add(userUseBean);
        }

        cursor.close();
        dataBase.close();

        return userBeans;
    }


    /**
     * 功能：通过用户id更新用户信息
     * 参数：数据库对象，用户信息对象
     */
    public static void updateUserInfoByUserId(SQLiteDatabase dataBase, UserBean userUseBean) {

        // All six fields are overwritten for the row whose _id equals the bean's id. The bean must
        // be fully filled, for example from selectUserInfoById. An id that matches no row changes
        // nothing and raises no error.
        String updateSql = "update '" + WeekDatabaseHelp.userTableName + "'"
                + "set name = ?," + "iconTpye = ?,"
                + "age = ?," + "height = ?," + "sex = ?,"
                + "password = ? where _id=?";
        dataBase.execSQL(updateSql, new Object[]{String.valueOf(userUseBean.getName()), String.valueOf(userUseBean.getIconTpye()),
                String.valueOf(userUseBean.getAge()), String.valueOf(userUseBean.getHeight()), String.valueOf(userUseBean.getSex()),
                String.valueOf(userUseBean.getPassword()), String.valueOf(userUseBean.getId())});
        dataBase.close();
    }

    /**
     * 功能：通过用户名称删除用户信息
     * 参数：数据库对象，用户名称
     * 返回值：UserBean数组
     */
    public static ArrayList<UserBean> deleteUserInfoByUserName(SQLiteDatabase dataBase, String name) {

        ArrayList<UserBean> userBeans = new ArrayList<UserBean>();

        // Every user with this name is removed. A delete statement produces no result rows, so the
        // returned list is empty whatever was removed.
        Cursor cursor = dataBase.rawQuery("delete from  '" + WeekDatabaseHelp.userTableName + "' where name=?", new String[]{String.valueOf(name)});

        int counts = cursor.getCount();
        for (int i = 0; i < counts; i++) {
            UserBean userUseBean = new UserBean();
            cursor.moveToNext();
            userUseBean.setId(cursor.getInt(0));
            userUseBean.setName(cursor.getString(1));
            userUseBean.setIconTpye(cursor.getInt(2));
            userUseBean.setAge(cursor.getInt(3));
            userUseBean.setHeight(cursor.getInt(4));
            userUseBean.setSex(cursor.getInt(5));
            userUseBean.setPassword(cursor.getString(6));

            userBeans.add(userUseBean);
        }

        cursor.close();
        dataBase.close();

        return userBeans;
    }

    // 插入操作
    public static  boolean  insertLocationInfo(SQLiteDatabase dataBase,Location location){
        boolean istrue;

        try {
            String sSql = "insert into '" + WeekDatabaseHelp.locationTableName + "'";
            sSql += "(widgetId,userId , x , y)";
            // The values are concatenated into quoted literals instead of bound. location.getId()
            // goes into widgetId. Example: id 7, userId 1, x 120, y 40 give
            // values('7','1','120','40').
            sSql += " values('" + location.getId() + "','" + location.getUserId() + "','" + location.getX() + "','" + location.getY() +  "')";
            dataBase.execSQL(sSql);

            istrue = true;
        } catch (Exception e) {
            e.printStackTrace();
            istrue = false;
        } finally {
            dataBase.close();  // 关闭数据库
        }
        return istrue;

    }

    // 查询操作
    public static ArrayList<Location> selectLocationByUserId(SQLiteDatabase dataBase, int  userId){
        ArrayList<Location>  locations = new ArrayList<Location>(  );
        // The row _id in column 0 is skipped. Location's id is filled from widgetId in column 1,
        // which matches what insertLocationInfo stores and what updateLocationByUserIdAndId
        // searches on.
        Cursor cursor = dataBase.rawQuery("select * from  '" + WeekDatabaseHelp.locationTableName + "' where userId='" + userId + "'", null);
        int rows = cursor.getCount();
        for (int i = 0; i < rows; i++) {
            Location location = new Location(  );
            cursor.moveToNext();
            location.setId( cursor.getInt(1));
            location.setUserId( cursor.getInt(2));
            location.setX(cursor.getInt( 3));
            location.setY(cursor.getInt( 4));
            locations.add( location );
        }
        cursor.close();
        dataBase.close();
        return locations;
    }
    // 更新操作
    public static void updateLocationByUserIdAndId(SQLiteDatabase dataBase,Location location){
        // Only x and y change, on rows matching both userId and widgetId. If no such row exists
        // nothing is written, so a position must first be added with insertLocationInfo.
        String updateSql = "update '" + WeekDatabaseHelp.locationTableName + "'"
                +"set x = '" + location.getX() +"',"+"y = '" + location.getY() +"'"
                + " where userId='" + location.getUserId() + "'and widgetId='"+location.getId()+"'";

        dataBase.execSQL( updateSql );
        dataBase.close();
    }
    // 操作插入APP信息数据表 增
    public static boolean insertAppInfo(SQLiteDatabase dataBase, AppBean appBean) {
        boolean istrue;

        try {
            String sSql = "insert into '" + WeekDatabaseHelp.appTableName+ "'";
            sSql += "(userId , news , app1 , app2 , app3 , app4)";
            sSql += " values(?,?,?,?,?,?)";
            // userId has no uniqueness rule, so inserting twice for one user leaves two rows.
            // selectAppfByUserId then returns both, and updateAppInfo changes both.
            dataBase.execSQL(sSql, new Object[]{String.valueOf(appBean.getUserId()), String.valueOf(appBean.getNews()), String.valueOf(appBean.getApp1()),
                    String.valueOf(appBean.getApp2()), String.valueOf(appBean.getApp3()), String.valueOf(appBean.getApp4())});

            istrue = true;
        } catch (Exception e) {
            e.printStackTrace();
            istrue = false;
        } finally {
            dataBase.close();  //关闭数据库
        }
        return istrue;
    }

    // 操作APP信息数据表 改
    public static void updateAppInfo(SQLiteDatabase dataBase, AppBean appBean){
        // The where clause is userId only, so every apptable row of that user gets the same news
        // and app values.
        String updateSql = "update '" + WeekDatabaseHelp.appTableName + "'"
                +"set news = ?,"+"app1 = ?," +"app2 = ?,"+"app3 = ?,"+"app4 = ?"
                + " where userId=?";
        dataBase.execSQL(updateSql, new Object[]{String.valueOf(appBean.getNews()), String.valueOf(appBean.getApp1()), String.valueOf(appBean.getApp2()),
                String.valueOf(appBean.getApp3()), String.valueOf(appBean.getApp4()), String.valueOf(appBean.getUserId())});
        dataBase.close();
    }
    // 操作APP信息数据表 删
    public static void deleteAppByUserName(SQLiteDatabase dataBase, int userId){
        // This removes every apptable row for the given userId. The value is concatenated in
        // quotes and compared under integer affinity, as in the selects.
        dataBase.execSQL("delete from  '" + WeekDatabaseHelp.appTableName + "' where userId='" + userId + "'");

        dataBase.close();
    }

    // 操作插入APP信息数据表 查询操作
    public static ArrayList<AppBean> selectAppfByUserId(SQLiteDatabase dataBase, int userId){
        ArrayList<AppBean> appBeans = new ArrayList<AppBean>();
        Cursor cursor = dataBase.rawQuery("select * from  '" + WeekDatabaseHelp.appTableName + "' where userId='" + userId + "'", null);
        int rows = cursor.getCount();

        for (int i = 0; i <rows ; i++) {
            AppBean appBean = new AppBean();
            cursor.moveToNext();
            appBean.setId(cursor.getInt(0));
            appBean.setUserId( cursor.getInt(1));
            // news is an integer column read with getString, so SQLite returns its text form.
            // Example: 1 comes back as "1".
            appBean.setNews( cursor.getString( 2 ) );
            appBean.setApp1(cursor.getString( 3));
            appBean.setApp2(cursor.getString( 4));
            appBean.setApp3( cursor.getString( 5 ) );
            appBean.setApp4(cursor.getString(6));
            appBeans.add(appBean);
        }
        cursor.close();
        dataBase.close();
        return appBeans;
    }

        // 操作血压数据表  插入操作
    public static boolean insertPressureInfo(SQLiteDatabase dataBase, PressureBean pressureBean ){
        boolean istrue;
        try {
            String sSql = "insert into '" + WeekDatabaseHelp.pressureTableName + "'";
            sSql += "(userId , heighPressure , lowPressure , pulse , time)";
            sSql += " values(?,?,?,?,?)";
            // heighPressure, lowPressure and pulse are bound as text. Integer affinity stores them
            // as numbers when the text is a whole number, and selectPressureBeanByUserId reads
            // them back with getInt.
            dataBase.execSQL(sSql, new Object[]{String.valueOf(pressureBean.getUserId()), String.valueOf(pressureBean.getHeighPressure()),
                    String.valueOf(pressureBean.getLowPressure()), String.valueOf(pressureBean.getPulse()), String.valueOf(pressureBean.getTime())});

            istrue = true;
        } catch (Exception e) {
            e.printStackTrace();
            istrue = false;
        } finally {
            dataBase.close();  //关闭数据库
        }
        return istrue;

    }

    // 操作血压数据表  查询操作
    public  static ArrayList<PressureBean> selectPressureBeanByUserId(SQLiteDatabase dataBase, int userId ){
        ArrayList<PressureBean>  pressureBeans = new ArrayList<PressureBean>(  );
        // Indices 0 to 5 follow the pressureTableNameSql column order. Rows come back in the order
        // SQLite returns them, with no order by on time.
        Cursor cursor = dataBase.rawQuery("select * from  '" + WeekDatabaseHelp.pressureTableName + "' where userId='" + userId + "'", null);
        int rows = cursor.getCount();
        for (int i = 0; i < rows; i++) {
            PressureBean pressureBean = new PressureBean(  );
            cursor.moveToNext();
            pressureBean.setId( cursor.getInt(0));
            pressureBean.setUserId( cursor.getInt(1 ) );
            pressureBean.setHeighPressure(cursor.getInt(2));
            pressureBean.setLowPressure(cursor.getInt(3));
            pressureBean.setPulse( cursor.getInt( 4 ) );
            pressureBean.setTime(cursor.getString( 5 ));
            pressureBeans.add( pressureBean );
        }
        cursor.close();
        dataBase.close();
        return pressureBeans;
    }

    // 操作血糖数据表  插入操作
    public static boolean insertSugarInfo(SQLiteDatabase dataBase, SugarBean  sugarBean){
        boolean istrue;
        try {
            String sSql = "insert into '" + WeekDatabaseHelp.sugarTableName + "'";
            sSql += "(userId , sugar , time)";
            sSql += " values(?,?,?)";
            // The sugar column is declared text, so the reading is kept exactly as String.valueOf
            // renders it.
            dataBase.execSQL(sSql, new Object[]{String.valueOf(sugarBean.getUserId()), String.valueOf(sugarBean.getSugar()), String.valueOf(sugarBean.getTime())});

            istrue = true;
        } catch (Exception e) {
            e.printStackTrace();
            istrue = false;
        } finally {
            dataBase.close();  //关闭数据库
        }
        return istrue;

    }

    // 操作血糖数据表  查询操作
    public  static ArrayList<SugarBean> selectSugarBeanByUserId(SQLiteDatabase dataBase, int userId ){
        ArrayList<SugarBean>  sugarBeans = new ArrayList<SugarBean>(  );
        // Indices 0 to 3 follow sugarTableNameSql: _id, userId, sugar, time. A user with no
        // readings gets an empty list.
        Cursor cursor = dataBase.rawQuery("select * from  '" + WeekDatabaseHelp.sugarTableName + "' where userId='" + userId + "'", null);
        int rows = cursor.getCount();
        for (int i = 0; i < rows; i++) {
            SugarBean sugarBean = new SugarBean(  );
            cursor.moveToNext();
            sugarBean.setId( cursor.getInt(0));
            sugarBean.setUserId( cursor.getInt(1 ) );
            sugarBean.setSugar(cursor.getString( 2 ));
            sugarBean.setTime(cursor.getString( 3  ));
            sugarBeans.add( sugarBean );
        }
        cursor.close();
        dataBase.close();
        return sugarBeans;
    }

}
