/*
 * Wraps a SQLite database shipped as an asset through SQLiteAssetHelper. It holds a store table
 * and an abstract table linked by abstract.store_id, and runs raw SQL that returns Cursors for
 * store lists, searches and distance-sorted lookups, plus writes that insert or update rows and
 * set visibility. getInstance picks one of six file names from the user's db_update flag and two
 * GeneralUtils flags, builds one shared helper, and refreshes the static db handle that every
 * query and write goes through. Several reads left-join abstract onto store, keep rows whose
 * visible columns are '1', and alias S.id as sid because both tables carry an id column.
 */
package com.velbevel.cheerlife.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velbevel.cheerlife.Model.Contract_abstract;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.User;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * Database Helper
 */
public class SqlliteOpenHelper extends SQLiteAssetHelper {

    /**
     * Three pairs of file names, one pair per data source; getInstance opens the plain name when
     * the user's db_update flag is set and the _w name otherwise, so each pair is two distinct
     * database files.
     */
    public static final String DATABASE_NAME = "kupenguin2.sqlite";//prod
    public static final String WRITE_DATABASE_NAME = "kupenguin2_w.sqlite";
    public static final String DATABASE_TEST_NAME = "kupenguin_test.sqlite";//TEST
    public static final String WRITE_DATABASE_TEST_NAME = "kupenguin_test_w.sqlite";
    public static final String DATABASE_RD_NAME = "kupenguin_RD.sqlite";//RD
    public static final String WRITE_DATABASE_RD_NAME = "kupenguin_RD_w.sqlite";


    /**
     * Passed both to SQLiteAssetHelper and to setForcedUpgrade, so a device holding an older
     * version gets its local copy overwritten by the asset instead of running upgrade scripts;
     * raising this number replaces rows written locally on the next open.
     */
    private static final int DATABASE_VERSION = 33;
    /**
     * The single shared helper, set by getInstance on first use or by setInstance.
     */
    private static SqlliteOpenHelper instance;
    /**
     * Shared by every query and write method and reassigned on each getInstance call, so instance
     * methods work on whichever database getInstance last opened, not necessarily the one of the
     * helper they are called on.
     */
    private static SQLiteDatabase db;

    /**
     * table store
     */
    private String STORE_TABLE = "store";
    private String ID_COLUMNS = "id";
    private String NAME_COLUMNS = "name";
    private String LOGO_COLUMNS = "logo";
    private String PIC_COLUMNS = "pic";
    private String CATEGORY_COLUMNS = "category";
    private String MINORCATECORY_COLUMNS = "minorcategory";
    private String LONGITUDE_COLUMNS = "longitude";
    private String LATITUDE_COLUMNS = "latitude";
    private String UNITNUMBER_COLUMNS = "unitnumber";
    private String ADDRESS_COLUMNS = "address";
    private String CITY_COLUMNS = "city";
    private String FAVORATE_COLUMNS = "favorate";
    private String VISIBLE_COLUMNS = "visible";
    private String IS_HAVEPIC_COLUMS = "ishavepic";

    //table contract_abstract
    private String ABSTRACT_TABLE = "abstract";
    /**
     * Links an abstract row to store.id; every join below goes through it.
     */
    private String STOREID_COLUMNS = "store_id";
    private String COMPANY_COLUMNS = "company";
    private String ABSTRACT_COLUMNS = "abstract";
    private String TYPE_COLUMNS = "type";
    private String STATUS_COLUMNS = "status";


    /**
     * data_source names both the asset file and the local copy. The forced-upgrade setting has to
     * precede getWritableDatabase, which copies the asset on first open and stores the handle in
     * the static db.
     */
    public SqlliteOpenHelper(Context context, String data_source) {
        super(context, data_source, null, DATABASE_VERSION);
        setForcedUpgrade(DATABASE_VERSION);
        db = this.getWritableDatabase();
    }

    public static SqlliteOpenHelper getInstance(Context context) {
        // Only the first call picks a file; later calls return the same helper whatever the flags
        // say, until setInstance clears it. The RD flag takes priority over the lite flag, which
        // takes priority over production.
        if (instance == null) {
            if (User.getsInstance(context).isDb_update()) {
                if (GeneralUtils.isRd_flag()) {
                    instance = new SqlliteOpenHelper(context, SqlliteOpenHelper.DATABASE_RD_NAME);
                } else if (GeneralUtils.isLite()) {
                    instance = new SqlliteOpenHelper(context, SqlliteOpenHelper.DATABASE_TEST_NAME);
                } else {
                    instance = new SqlliteOpenHelper(context, SqlliteOpenHelper.DATABASE_NAME);
                    ABLog.e("sql_name", SqlliteOpenHelper.DATABASE_NAME);
                }
                // Repeats the forced upgrade for the current version, on the db_update branch
                // only; it governs later opens of this helper.
                instance.setForcedUpgrade();
            } else {
                if (GeneralUtils.isRd_flag()) {
                    instance = new SqlliteOpenHelper(context, SqlliteOpenHelper.WRITE_DATABASE_RD_NAME);
                } else if (GeneralUtils.isLite()) {
                    instance = new SqlliteOpenHelper(context, SqlliteOpenHelper.WRITE_DATABASE_TEST_NAME);
                } else {
                    instance = new SqlliteOpenHelper(context, SqlliteOpenHelper.WRITE_DATABASE_NAME);
                    ABLog.e("sql_name", SqlliteOpenHelper.WRITE_DATABASE_NAME);
                }
            }
        }
        // Runs on every call so db follows the current instance, for example after setInstance
        // swapped it; getWritableDatabase hands back the already open handle when there is one.
        db = instance.getWritableDatabase();
        return instance;
    }

    /**
     * Replaces the singleton without touching db; passing null makes the next getInstance call
     * read the flags again and build a new helper.
     */
    public static void setInstance(SqlliteOpenHelper instance) {
        SqlliteOpenHelper.instance = instance;
    }

    /**
     * Get all stores
     *
     * @return Cursor
     */
    public Cursor store_list() {
        // No join and no visibility filter, so hidden stores are included; rows come back in id
        // order with these twelve columns.
        return db.rawQuery("Select " + ID_COLUMNS + "," + NAME_COLUMNS + "," + LOGO_COLUMNS + ","
                + PIC_COLUMNS + "," + CATEGORY_COLUMNS + "," + MINORCATECORY_COLUMNS + ","
                + LONGITUDE_COLUMNS + "," + LATITUDE_COLUMNS + "," + UNITNUMBER_COLUMNS + ","
                + ADDRESS_COLUMNS + "," + CITY_COLUMNS + "," + FAVORATE_COLUMNS + " From " + STORE_TABLE + " Order by " + ID_COLUMNS, null);
    }

    public Cursor get_store_by_id(ArrayList<String> list_id) {
        // Rows come back in the order of list_id through a CASE rank. Example: ["7","3"] builds
        // "S.id IN (?,?) ORDER by case S.id When ? then 0 When ? then 1 End", so store 7 sorts
        // before store 3.
        String sql = " ORDER by case S.id";
        String idList = "(";
        for (int i = 0; i < list_id.size(); i++) {
            sql += " When ? then " + i;
            idList += "?";
            if (i == list_id.size() - 1) {
                sql += " End";
                idList += ")";
            } else {
                idList += ",";
            }
        }


        // The WHERE test on A.visible drops stores with no visible abstract, so the LEFT JOIN acts
        // as an inner join, and a store with several visible abstracts yields one row for each;
        // sid keeps the store id apart from the abstract's own id.
        String sql_all = "SELECT * ," + "S.id As sid From " + STORE_TABLE +
                " S LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id " +
                "WHERE A.visible is '1' And S.visible is '1' " +
                " AND S.id IN " + idList + sql;

        ABLog.e("sql", sql_all);

        // Every id is bound twice, first for the IN placeholders and then for the CASE
        // placeholders, both in list order, matching their order in sql_all; for ["7","3"] the
        // arguments are 7, 3, 7, 3.
        ArrayList<String> args = new ArrayList<String>(list_id);
        args.addAll(list_id);
        return db.rawQuery(sql_all, args.toArray(new String[0]));
    }

    public Cursor get_subject_stores(ArrayList<String> idList) {
        // Builds a parenthesised OR of company equality tests, one placeholder per entry, with
        // each entry's position taken from indexOf. Example: ["a","b","c"] gives
        // "(abstract.company = ? OR abstract.company = ? OR abstract.company = ?) AND" with
        // arguments a, b, c.
        String id = "(";
        ArrayList<String> args = new ArrayList<String>();

        for (String item : idList) {
            if (idList.indexOf(item) == 0) {
                id += ABSTRACT_TABLE + "." + COMPANY_COLUMNS + " = ? ";
            } else if (idList.indexOf(item) == idList.size() - 1) {
                id += "OR " + ABSTRACT_TABLE + "." + COMPANY_COLUMNS + " = ?";
            } else {
                id += "OR " + ABSTRACT_TABLE + "." + COMPANY_COLUMNS + " = ? ";
            }
            args.add(item);
        }
        // The trailing AND joins this group to the status test in the query below.
        id += ") AND";
        // Only store.visible is checked here, not abstract visibility; instead the abstract must
        // be 'activated'. Grouping by store id gives one row per store with the matched companies
        // joined by GROUP_CONCAT, and the other columns from * come from one row of each group. At
        // most 100 stores, highest id first.
        String sql = "SELECT *,GROUP_CONCAT(" + ABSTRACT_TABLE + "." +
                COMPANY_COLUMNS + ")," + STORE_TABLE + "." + ID_COLUMNS + " As sid FROM " + STORE_TABLE + " LEFT JOIN " +
                ABSTRACT_TABLE + " ON " + STORE_TABLE + "." + ID_COLUMNS + " = " +
                ABSTRACT_TABLE + "." + STOREID_COLUMNS + " " +
                "WHERE " + STORE_TABLE + "." + VISIBLE_COLUMNS + " = '1' " +
                "AND " + id + " " + ABSTRACT_TABLE + "." + STATUS_COLUMNS + " = 'activated' " +
                "group by " + STORE_TABLE + "." + ID_COLUMNS + " Order by " + STORE_TABLE + "." + ID_COLUMNS + " desc limit 100 ";
        ABLog.e("sql", sql);
        return db.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Same ordering as the list overload, but the ids are parsed to Integers and written straight
     * into the SQL, so no bind arguments are used. Example: ids 5 and 2 give "S.id IN (5,2) ORDER
     * by case S.id When 5 then 0 When 2 then 1 End".
     */
    public Cursor get_store_by_id(String list_id) {
        ABLog.e("tttt", list_id + "?????");
        ArrayList<Integer> list = GeneralUtils.arrayStringToIntArray(list_id);

        String sql = " ORDER by case S.id";
        for (int i = 0; i < list.size(); i++) {
            sql += " When " + list.get(i) + " then " + i;
            if (i == list.size() - 1) {
                sql += " End";
            }
        }
        String sqll = "(";
        for (int i = 0; i < list.size(); i++) {
            sqll += list.get(i);
            if (i < list.size() - 1) {
                sqll += ",";
            }
        }
        sqll += ")";
        String sql_all;


        // With no parsed ids, neither the IN filter nor the ordering is added, so every visible
        // store with a visible abstract is returned.
        if (list.size() > 0) {
            sql_all = "SELECT * ," + "S.id As sid From " + STORE_TABLE +
                    " S LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id " +
                    "WHERE A.visible is '1' And S.visible is '1' " +
                    " AND S.id IN " + sqll + sql;
        } else {
            sql_all = "SELECT * ," + "S.id As sid From " + STORE_TABLE +
                    " S LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id " +
                    "WHERE A.visible is '1' And S.visible is '1'";
        }
        ABLog.e("sql get_store_by_id", sql_all);
        return db.rawQuery(sql_all, null);
    }

    /**
     * Get the 20 nearest stores by GPS
     *
     * @return Cursor
     */
    public Cursor store_list_by_gps(double user_la, double user_lo) {
        ABLog.e("store", "Select * S.id As sid," +
                "Abs((latitude-'" + user_la + "')*111)+Abs((longitude-'" + user_lo + "')*104) AS distance " +
                "From " + STORE_TABLE + " S " +
                "LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id  " +
                "WHERE A.visible is '1' And S.visible is '1' " +
                "Order by distance limit 20");

        // The sort key is |Δlat|·111 + |Δlon|·104. Example: a store 0.01 away in latitude and 0.02
        // in longitude scores 1.11 + 2.08 = 3.19. The coordinates are embedded as quoted text,
        // which SQLite converts to numbers in the arithmetic.
        return db.rawQuery(
                "Select *,S.id As sid," +
                        "Abs((latitude-'" + user_la + "')*111)+Abs((longitude-'" + user_lo + "')*104) AS distance " +
                        "From " + STORE_TABLE + " S " +
                        "LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id  " +
                        "WHERE A.visible is '1' And S.visible is '1' " +
                        "Order by distance limit 20"
                , null);
    }

    public Cursor store_list_map() {
        // Every visible store that has a visible abstract, with no ordering or limit; a store
        // yields one row per visible abstract.
        return db.rawQuery("Select *,S.id As sid  From " + STORE_TABLE + " S LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id " +
                        "Where A.visible is " + "'1'" + " And S.visible is '1'",
                null);
    }

    /**
     * Get all store categories
     *
     * @return Cursor
     */
    public Cursor store_cato() {
        // Scans all stores, hidden ones too; a NULL category, if present, comes back as its own
        // row.
        return db.rawQuery("Select distinct " + CATEGORY_COLUMNS + " From " + STORE_TABLE, null);
    }

    /**
     * Get stores by category and city, ordered by distance
     *
     * @param select_cato store category
     * @return Cursor
     */
    public Cursor store_get_cato_list(String select_cato, ArrayList<String> cities, double user_la, double user_lo, int limit) {
        // An empty list, "全台", or "臨近" on its own, means no city filter. Each city is matched as a prefix through
        // LIKE 'name%'. "離島" stays in the list and adds three more names to the caller's list,
        // unless one of them is already present.
        String cities_sql = " (" + CITY_COLUMNS + " like ";
        // Holds the city patterns in placeholder order; they are bound after the category
        // argument.
        ArrayList<String> city_args = new ArrayList<String>();
        if (!cities.isEmpty() && !cities.contains("全台") && !(cities.contains("臨近") && cities.size() == 1)) {
            if (cities.contains("離島") && !cities.contains("澎湖") && !cities.contains("金門") && !cities.contains("連江")) {
                cities.add("澎湖");
                cities.add("金門");
                cities.add("連江");
            }

            // Builds " (city like ? or city like ?)": the first entry opens with a bare ?, later
            // ones add " or city like ?", and the last one closes the parenthesis. Example:
            // ["A","B"] binds "A%" and "B%"; a single entry gives " (city like ?)".
            for (String item : cities) {
                if (cities.indexOf(item) == 0 && cities.size() == 1) {
                    cities_sql += "?)";
                } else if (cities.indexOf(item) == 0 && cities.size() > 1) {
                    cities_sql += "?";
                } else {
                    if (cities.indexOf(item) == cities.size() - 1) {
                        cities_sql += " or " + CITY_COLUMNS + " like ?)";
                    } else {
                        cities_sql += " or " + CITY_COLUMNS + " like ?";
                    }
                }
                city_args.add(item + "%");
            }
        } else {
            // The empty string is the marker the WHERE builder below tests for.
            cities_sql = "";
        }

        ArrayList<String> args = new ArrayList<String>();


        String sql;
        // Each of the four prefixes ends so that the fixed visibility test appended later
        // continues it. Example: no category and no cities give "Where" followed directly by
        // "A.visible is '1' ..."; a category with cities gives "WHERE category is ? And (city like
        // ...) And A.visible ...".
        if (select_cato.equals("")) {
            if (cities_sql.equals("")) {
                sql = "Where " + cities_sql + " ";
            } else {
                sql = "Where " + cities_sql + " And";
            }
        } else {
            if (cities_sql.equals("")) {
                sql = "WHERE " + CATEGORY_COLUMNS + " is ? And " + cities_sql + " ";
            } else {
                sql = "WHERE " + CATEGORY_COLUMNS + " is ? And " + cities_sql + " And";
            }
            // The category is bound before the city patterns because its placeholder comes first
            // in the SQL.
            args.add(select_cato);
        }
        args.addAll(city_args);

        String sql_all;
        // A limit of -1 means no LIMIT clause. This key sums squared scaled differences, so it
        // orders like a Euclidean distance on the scaled axes but has different units from
        // store_list_by_gps. Example: 0.01 in latitude and 0.02 in longitude give 1.2321 + 4.3264
        // = 5.5585. avisible and svisible keep apart the two visible columns that * returns under
        // one name.
        if (limit != -1) {
            sql_all = "Select * ,Abs((latitude-'" + user_la + "')*111*(latitude-'" + user_la + "')*111)+Abs((longitude-'" + user_lo + "')*104*(longitude-'" + user_lo + "')*104) AS distance," +
                    "A.visible As avisible,S.visible As svisible,S.id As sid " +
                    "From " + STORE_TABLE + " S " +
                    "LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id " + sql +
                    " A.visible is '1' And S.visible is '1' " +
                    "Order by distance limit " + limit;
        } else {
            sql_all = "Select * ,Abs((latitude-'" + user_la + "')*111*(latitude-'" + user_la + "')*111)+Abs((longitude-'" + user_lo + "')*104*(longitude-'" + user_lo + "')*104) AS distance," +
                    "A.visible As avisible,S.visible As svisible,S.id As sid " +
                    "From " + STORE_TABLE + " S " +
                    "LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id " + sql +
                    " A.visible is '1' And S.visible is '1' " +
                    "Order by distance";
        }


        ABLog.e("sql", sql_all);

        return db.rawQuery(sql_all, args.toArray(new String[0]));

    }

    /**
     * One row holding max_id; its value is NULL when the table is empty.
     */
    public Cursor max_store_id() {
        return db.rawQuery("Select max(id) AS max_id From " + STORE_TABLE, null);
    }

    /**
     * Includes hidden stores, in ascending id order.
     */
    public Cursor id_store_counts() {
        return db.rawQuery("Select distinct id From " + STORE_TABLE + " Order by id", null);
    }

    //get visible stores among the 1000 highest ids
    public Cursor get_new_store() {
        // Takes the highest store id and keeps visible stores within 1000 below it, both bounds
        // included, so up to 1001 ids. Example: a maximum of 4500 selects ids 3500 to 4500. The
        // helper cursor is closed before the main query runs.
        Cursor cc = max_store_id();
        cc.moveToFirst();
        int new_id = cc.getInt(cc.getColumnIndex("max_id"));
        cc.close();
        int start_id = new_id - 1000;

        ABLog.e("get_new", "Select *," +
                "S.id As sid From " + STORE_TABLE + " S " +
                "LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id " +
                "WHERE S.visible = '1' And A.visible = '1' And S.id between " + start_id + " And " + new_id + " " +
                "ORDER by sid");

        return db.rawQuery("Select *," +
                "S.id As sid From " + STORE_TABLE + " S " +
                "LEFT Join " + ABSTRACT_TABLE + " A On S.id=A.store_id " +
                "WHERE S.visible = '1' And A.visible = '1' And S.id between " + start_id + " And " + new_id + " " +
                "ORDER by sid", null);
    }

    /**
     * Get store by name and address
     *
     * @param text search text
     * @return Cursor
     */
    public Cursor store_search(String text) {
        // Matches text anywhere in the name or the address; % and _ inside text act as LIKE
        // wildcards, and SQLite's LIKE ignores case only for ASCII letters. Hidden stores are
        // excluded, and abstracts are not consulted.
        return db.rawQuery("Select * From " + STORE_TABLE + " WHERE (" + NAME_COLUMNS +
                " like ? or " + ADDRESS_COLUMNS + " like ?) And visible is '1' ",
                new String[]{"%" + text + "%", "%" + text + "%"});
    }

    public Cursor store_search(String text, ArrayList<String> select_city, ArrayList<String> select_cato) {
        // Each filter stays an empty string unless its list has entries, so an empty list means no
        // filter for that part.
        String select_cato_sql = "";
        String select_city_sql = "";
        ArrayList<String> city_args = new ArrayList<String>();
        // Unlike in store_get_cato_list, "臨近" gets no special handling here; the island expansion
        // changes the caller's list in the same way.
        if (select_city.size() != 0 && !select_city.contains("全台")) {
            if (select_city.contains("離島") && !select_city.contains("澎湖") && !select_city.contains("金門") && !select_city.contains("連江")) {
                select_city.add("澎湖");
                select_city.add("金門");
                select_city.add("連江");
            }
            select_city_sql = " And (";
            for (String item : select_city) {
                // Produces " And (city like ? or city like ?)": the entry whose indexOf is last
                // closes the parenthesis, and every other entry adds " or ".
                if (select_city.indexOf(item) + 1 == select_city.size()) {
                    select_city_sql += CITY_COLUMNS + " like ?)";
                } else {
                    select_city_sql += CITY_COLUMNS + " like ? or ";
                }
                city_args.add(item + "%");
            }

        }
        // Category names are checked against seven literals written into the SQL, so they add no
        // bind arguments; a name outside that set adds no text.
        if (select_cato.size() != 0) {
            select_cato_sql = " And (";
            for (String item : select_cato) {
                // divide closes the group after the last entry and separates entries with " or "
                // otherwise.
                String divide;
                if (select_cato.indexOf(item) + 1 == select_cato.size()) {
                    divide = ")";
                } else {
                    divide = " or ";
                }
                switch (item) {
                    case "美食餐飲":
                        select_cato_sql += CATEGORY_COLUMNS + " like '美食餐飲'" + divide;
                        break;
                    case "住宿休憩":
                        select_cato_sql += CATEGORY_COLUMNS + " like '住宿休憩'" + divide;
                        break;
                    case "休閒娛樂":
                        select_cato_sql += CATEGORY_COLUMNS + " like '休閒娛樂'" + divide;
                        break;
                    case "育幼進修":
                        select_cato_sql += CATEGORY_COLUMNS + " like '育幼進修'" + divide;
                        break;
                    case "觀光旅遊":
                        select_cato_sql += CATEGORY_COLUMNS + " like '觀光旅遊'" + divide;
                        break;
                    case "醫美舒壓":
                        select_cato_sql += CATEGORY_COLUMNS + " like '醫美舒壓'" + divide;
                        break;
                    case "生活購物":
                        select_cato_sql += CATEGORY_COLUMNS + " like '生活購物'" + divide;
                        break;
                }
            }
        }

        // Debug log with the text pasted inline; the executed query binds it instead.
        ABLog.d("Select * From " + STORE_TABLE + " WHERE (" + NAME_COLUMNS +
                " like " + "'%" + text + "%'" + select_city_sql + select_cato_sql + " And visible is '1') or " +
                "(" + ADDRESS_COLUMNS + " like " + "'%" + text + "%'" + select_city_sql + select_cato_sql + ") " +
                "And visible is '1' Order by " + CITY_COLUMNS);

        // Argument order mirrors the query: name pattern, city patterns, address pattern, then the
        // city patterns again, since the city clause appears in both halves of the OR.
        ArrayList<String> args = new ArrayList<String>();
        args.add("%" + text + "%");
        args.addAll(city_args);
        args.add("%" + text + "%");
        args.addAll(city_args);

        // Each half of the OR repeats the city and category filters, so they apply whether the
        // text matched the name or the address; AND binds tighter than OR, so visible is required
        // in both halves. Results are sorted by city.
        return db.rawQuery("Select * From " + STORE_TABLE + " WHERE (" + NAME_COLUMNS +
                " like ?" + select_city_sql + select_cato_sql + " And visible is '1') or " +
                "(" + ADDRESS_COLUMNS + " like ?" + select_city_sql + select_cato_sql + ") " +
                "And visible is '1' Order by " + CITY_COLUMNS,
                args.toArray(new String[0]));
    }

    public Cursor test() {
        // Returns every store whose id exceeds a fixed threshold, hidden ones included.
        String sql = "Select * From " + STORE_TABLE + " WHERE id>4464";
        ABLog.e(sql);
        return db.rawQuery(sql, null);
    }

    /**
     * Insert store
     */
    public void insert(Store s) {
        // Visibility comes from the Store itself, and the badge column is addressed by its literal
        // name rather than by a field constant.
        ContentValues values = new ContentValues();
        values.put(ID_COLUMNS, s.getId());
        values.put(MINORCATECORY_COLUMNS, s.getMinorcategory());
        values.put(VISIBLE_COLUMNS, s.getVisible());
        values.put(ADDRESS_COLUMNS, s.getAddress());
        values.put(LOGO_COLUMNS, s.getLogo());
        values.put(PIC_COLUMNS, s.getPics());
        values.put(CATEGORY_COLUMNS, s.getCategory());
        values.put(CITY_COLUMNS, s.getCity());
        values.put(NAME_COLUMNS, s.getName());
        values.put(LATITUDE_COLUMNS, s.getLatitude());
        values.put(LONGITUDE_COLUMNS, s.getLongitude());
        values.put(UNITNUMBER_COLUMNS, s.getUnit_number());
        values.put("badge", s.isBadge());

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
        // on a constraint conflict; the cast narrows that long to int.
        int id = (int) db.insert(STORE_TABLE, null, values);

        // The fallback makes insert act as an upsert keyed on id: an existing row is overwritten
        // with the Store's values.
        if (id == -1) {
            ABLog.e("insert error", "前往update");
            update(s);
        }
        ABLog.d("insert", String.valueOf(id));
    }

    /**
     * update store
     */
    public void update(Store s) {
        ContentValues values = new ContentValues();
        values.put(ID_COLUMNS, s.getId());
        values.put(MINORCATECORY_COLUMNS, s.getMinorcategory());
        values.put(VISIBLE_COLUMNS, s.getVisible());
        values.put(ADDRESS_COLUMNS, s.getAddress());
        values.put(LOGO_COLUMNS, s.getLogo());
        values.put(PIC_COLUMNS, s.getPics());
        values.put(CATEGORY_COLUMNS, s.getCategory());
        values.put(CITY_COLUMNS, s.getCity());
        values.put(NAME_COLUMNS, s.getName());
        values.put(LATITUDE_COLUMNS, s.getLatitude());
        values.put(LONGITUDE_COLUMNS, s.getLongitude());
        values.put(UNITNUMBER_COLUMNS, s.getUnit_number());
        values.put("badge", s.isBadge());

        // SQLiteDatabase.update returns the number of rows changed, so id holds a count, 0 when no
        // store has this id.
        int id = db.update(STORE_TABLE, values, "id=? ", new String[]{String.valueOf(s.getId())});
        if (id == -1) {
            ABLog.e("error error", "前");
        }

        ABLog.d("update", String.valueOf(id));
    }

    /**
     * Insert contract_abstract
     */
    public void insert(Contract_abstract c) {
        ContentValues values = new ContentValues();
        // Sets no visible value, so a new abstract takes whatever default the column has, and an
        // update leaves the existing visibility in place; update_contract_visible is what changes
        // it.
        values.put(ID_COLUMNS, c.getId());
        values.put(TYPE_COLUMNS, c.getType());
        values.put(COMPANY_COLUMNS, c.getCompany());
        values.put(STOREID_COLUMNS, c.getStore_id());
        values.put(ABSTRACT_COLUMNS, c.getAbs());
        values.put(STATUS_COLUMNS, c.getStatus());
        // On -1 the row is written through update instead, as with stores.
        int insert_id = (int) db.insert(ABSTRACT_TABLE, null, values);
        if (insert_id == -1) {
            update(c);
        }
        ABLog.e("insert_contract", insert_id + "");
    }

    /**
     * Update contract_abstract
     */
    public void update(Contract_abstract c) {
        ContentValues values = new ContentValues();
        values.put(ID_COLUMNS, c.getId());
        values.put(TYPE_COLUMNS, c.getType());
        values.put(COMPANY_COLUMNS, c.getCompany());
        values.put(STOREID_COLUMNS, c.getStore_id());
        values.put(ABSTRACT_COLUMNS, c.getAbs());
        values.put(STATUS_COLUMNS, c.getStatus());
        // Matches on id; the changed-row count is only logged.
        int id = db.update(ABSTRACT_TABLE, values, "id=? ", new String[]{String.valueOf(c.getId())});
        ABLog.d("update", String.valueOf(id));
    }

    /**
     * @param ids ids of the stores to show; all other stores are hidden
     */
    public void update_store_visible(ArrayList<Integer> ids) {
        // Builds an SQL list from the ids. Example: [4,9,12] grows to "(4," then "(4,9," then
        // "(4,9,12)"; [4] stops at "(4," and the check below closes it to "(4)".
        String idList = "";
        for (Integer item : ids) {
            if (ids.indexOf(item) == 0) {
                idList = "(" + idList + item + ",";
            } else if (ids.indexOf(item) == ids.size() - 1) {
                idList += item + ")";
            } else {
                idList += item + ",";
            }
        }
        // close the list when the loop left it open, e.g. for a single id
        if (idList.endsWith(",")) {
            idList = idList.substring(0, idList.length() - 1) + ")";
        }
        // Two statements run in turn: listed stores become visible, then every other store is
        // hidden, so the list must hold every store meant to stay shown. With no ids, every store
        // whose id is not 0 is hidden.
        if (idList.length() > 0) {
            String sql = "UPDATE " + STORE_TABLE + " SET visible = '1' WHERE id IN " + idList;
            db.execSQL(sql);

            String sql1 = "UPDATE " + STORE_TABLE + " SET visible = '0' WHERE id NOT IN " + idList;
            db.execSQL(sql1);
            ABLog.e("s_up", sql);
            ABLog.e("s_up1", sql1);
        } else {
            String sql1 = "UPDATE " + STORE_TABLE + " SET visible = '0' WHERE id NOT IN (0)";
            db.execSQL(sql1);
            ABLog.e("s_up1", sql1);
        }

    }

    /**
     * @param ids ids of the abstracts to show; all other abstracts are hidden
     */
    public void update_contract_visible(ArrayList<Integer> ids) {
        // Builds the id list the same way as update_store_visible.
        String idList = "";
        for (Integer item : ids) {
            if (ids.indexOf(item) == 0) {
                idList = "(" + idList + item + ",";
            } else if (ids.indexOf(item) == ids.size() - 1) {
                idList += item + ")";
            } else {
                idList += item + ",";
            }
        }
        // close the list when the loop left it open, e.g. for a single id
        if (idList.endsWith(",")) {
            idList = idList.substring(0, idList.length() - 1) + ")";
        }
        ABLog.e("aaaa", idList);
        ContentValues c = new ContentValues();
        c.put(VISIBLE_COLUMNS, "1");
        ContentValues c1 = new ContentValues();
        c1.put(VISIBLE_COLUMNS, "0");
        // Same show-then-hide pair as for stores, through SQLiteDatabase.update with the list
        // inside the where clause and no bind arguments; an empty list hides every abstract whose
        // id is not 0.
        if (idList.length() > 0) {
            db.update(ABSTRACT_TABLE, c, "id IN " + idList, null);
            db.update(ABSTRACT_TABLE, c1, "id NOT IN " + idList, null);
        } else {

            db.update(ABSTRACT_TABLE, c1, "id NOT IN (0)", null);
        }

    }

}
