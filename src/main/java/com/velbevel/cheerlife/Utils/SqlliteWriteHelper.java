/*
 * Wraps a bundled SQLite store database, opened through SQLiteAssetHelper, as a lazily created
 * singleton that returns Cursors over two tables: store, and abstract, which is joined to it on
 * store.id = abstract.store_id. Most read queries use a LEFT JOIN and keep only rows whose store
 * and abstract visible columns are both '1'. Some filter by city prefixes and category, and some
 * sort by a squared, scaled coordinate distance. Writes go through insert, which falls back to
 * update by id when the insert fails. The two visibility-sync methods mark the given ids visible
 * and every other row hidden. A static database handle is shared by all instances, and some
 * methods use it while others call getWritableDatabase() each time.
 */
package com.velbevel.cheerlife.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velbevel.cheerlife.Model.Contract_abstract;
import com.velbevel.cheerlife.Model.Store;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class SqlliteWriteHelper extends SQLiteAssetHelper {
    /**
     * Created on the first getInstance call and reused after that; setInstance can replace it, and
     * getInstance then returns that object.
     */
    private static SqlliteWriteHelper instance;
    private static final String DATABASE_NAME="kupenguin_w.sqlite";
    private static final int DATABASE_VERSION=18;
    /**
     * Shared static handle, set by the constructor and again by every getInstance call.
     * store_list_by_gps, get_new_store, the insert/update methods and both visibility-sync methods
     * use it instead of calling getWritableDatabase().
     */
    private static SQLiteDatabase db;
    private String STORE_TABLE="store";
    private String ID_COLUMNS="id";
    private String NAME_COLUMNS="name";
    private String LOGO_COLUMNS="logo";
    private String PIC_COLUMNS="pic";
    private String CATEGORY_COLUMNS="category";
    private String MINORCATECORY_COLUMNS="minorcategory";
    private String LONGITUDE_COLUMNS="longitude";
    private String LATITUDE_COLUMNS="latitude";
    private String UNITNUMBER_COLUMNS="unitnumber";
    private String ADDRESS_COLUMNS="address";
    private String CITY_COLUMNS="city";
    private String FAVORATE_COLUMNS="favorate";
    private String VISIBLE_COLUMNS="visible";
    private String IS_HAVEPIC_COLUMS="ishavepic";
    private String ABSTRACT_TABLE="abstract";
    private String STOREID_COLUMNS="store_id";
    private String COMPANY_COLUMNS="company";
    private String ABSTRACT_COLUMNS="abstract";
    private String TYPE_COLUMNS="type";


    public SqlliteWriteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Asks SQLiteAssetHelper to overwrite the on-device copy with the bundled asset, rather
        // than run upgrade scripts, when an older version is found. The same constant is used here
        // and for the super version, so any existing older database is replaced.
        setForcedUpgrade(DATABASE_VERSION);
        db=getWritableDatabase();
    }

    public static SqlliteWriteHelper getInstance(Context context){
        if (instance==null){
            instance=new SqlliteWriteHelper(context);
        }

        // Refreshes the shared handle on every call, even when the singleton already exists.
        db=instance.getWritableDatabase();
        return instance;
    }

    public static void setInstance(SqlliteWriteHelper instance) {
        SqlliteWriteHelper.instance = instance;
    }

    /**
     * Orders rows by id and omits the visible and ishavepic columns; there is no visibility
     * filter, so hidden stores are returned too.
     */
    public Cursor store_list(){
        return getWritableDatabase().rawQuery("Select "+ID_COLUMNS+","+NAME_COLUMNS+","+LOGO_COLUMNS
                +","+PIC_COLUMNS+","+CATEGORY_COLUMNS+","+MINORCATECORY_COLUMNS+","+LONGITUDE_COLUMNS
                +","+LATITUDE_COLUMNS+","+UNITNUMBER_COLUMNS+","+ADDRESS_COLUMNS+","+CITY_COLUMNS+","+FAVORATE_COLUMNS+""
                +" From "+ STORE_TABLE+" Order by "+ID_COLUMNS,null);
    }
    /**
     * Returns visible stores in the same order as the given id list. For [7,3] it builds "(7,3)"
     * and " ORDER by case S.id When 7 then 0 When 3 then 1 End", so store 7 sorts first.
     */
    public Cursor get_store_by_id(ArrayList<Integer> id){
        SQLiteDatabase db=getWritableDatabase();
       String str_id="(";
        String order=" ORDER by case S.id";
        for (int i=0;i<id.size();i++){
            order=order+" When "+String.valueOf(id.get(i))+" then "+i;
            str_id=str_id+String.valueOf(id.get(i));
            if (i==id.size()-1){
                order=order+" End";
                str_id =str_id+")";
            }else {
                str_id =str_id+",";
            }
        }
        // For an empty list the IN clause becomes "()", which SQLite accepts and which matches no
        // rows; the CASE ordering is dropped because it would have no WHEN branch.
        if (id.isEmpty()){
            str_id="()";
            order="";
        }

        // SELECT * returns an id column from both tables, so the store id is also exposed as sid.
        // Because the WHERE clause tests A.visible, stores with no matching abstract row are
        // excluded despite the LEFT JOIN.
        String sql="SELECT * ,S.id As sid From "+STORE_TABLE+ " S LEFT Join "+ABSTRACT_TABLE
                +" A On S.id=A.store_id WHERE A.visible is '1' And S.visible is '1'  AND S.id IN "+str_id
                +order;
        ABLog.e("sql",sql);
        return db.rawQuery(sql,null);
    }

    /**
     * Takes the ids as one bracketed string such as "[7, 3]", and the same text, with brackets
     * swapped for parentheses, becomes the IN list. The ids parsed from it only build the CASE
     * ordering, so the result follows the string's order.
     */
    public Cursor get_store_by_id(String str_id){
        SQLiteDatabase db=getWritableDatabase();
        ArrayList<Integer> id;
        // A string of length 0 or 1 cannot hold a bracketed id, so it becomes "[]", which turns
        // into "()" and matches no rows.
        if (str_id.length()>1){
            id= GeneralUtils.arrayStringToIntArray(str_id);
        }else {
            id=new ArrayList<>();
            str_id="[]";
        }

        String order=" ORDER by case S.id";
        for (int i=0;i<id.size();i++){
            order=order+" When "+id.get(i)+" then "+i;
            if (i==id.size()-1){
                order=order+" End";
            }
        }
        if (id.isEmpty()){
            order="";
        }

        str_id=str_id.replace("[","(").replace("]",")");
        String sql="SELECT * ,S.id As sid From "+STORE_TABLE+ " S LEFT Join "+ABSTRACT_TABLE
                +" A On S.id=A.store_id WHERE A.visible is '1' And S.visible is '1'  AND S.id IN "+str_id
                +order;
        ABLog.e("sql",sql);
        return db.rawQuery(sql,null);
    }
    /**
     * Returns the 20 visible stores nearest to the given point. distance is (Δlat·111)² +
     * (Δlon·104)², left without a square root, which keeps the same order. For Δlat = 0.01 and
     * Δlon = 0 it is 1.11² ≈ 1.2321. The coordinates are spliced in as quoted text, and SQLite
     * converts them to numbers in the subtraction.
     */
    public Cursor store_list_by_gps(double latitude,double longitude){
        return  db.rawQuery("Select * ,S.id As sid,"
                +"Abs((latitude-'"
                +latitude
                +"')*111*(latitude-'"
                +latitude
                +"')*111)+Abs((longitude-'"
                +longitude
                +"')*104*(longitude-'"
                +longitude
                +"')*104) AS distance"
                +" From "
                +STORE_TABLE+ " S LEFT Join "
                +ABSTRACT_TABLE
                +" A On S.id=A.store_id  WHERE A.visible is '1' And S.visible is '1' Order by distance limit 20"
                ,null);
    }
    public Cursor store_list_map(){
        return getWritableDatabase().rawQuery("Select *,S.id As sid  From "+ STORE_TABLE+" S LEFT Join "
                +ABSTRACT_TABLE+" A On S.id=A.store_id Where A.visible is '1' And S.visible is '1'",null);
    }
    /**
     * Returns each category value once, including any category held only by hidden stores.
     */
    public Cursor store_cato(){
        return getWritableDatabase().rawQuery("Select distinct "+CATEGORY_COLUMNS+" From "+STORE_TABLE,null);
    }
    /**
     * Lists visible stores near a point, filtered by category (skipped when cato is "") and by
     * city prefixes. Rows are sorted by the same scaled distance as store_list_by_gps, and a limit
     * of -1 means no LIMIT clause.
     */
    public Cursor store_get_cato_list(String cato, ArrayList<String> city,double latitude,double longitude
            ,int limit){
        SQLiteDatabase db=getWritableDatabase();
        //select * from test where (name like '台南市%') or (name like '首爾市%')
        String out="";
        ArrayList<String> args=new ArrayList<>();
        out=out+" ("+CITY_COLUMNS+" like ";
        // No city filter is applied when the list is empty, when it contains 全台, or when it holds
        // only 臨近.
        if (city.isEmpty()||city.contains("全台")||(city.contains("臨近")&&city.size()==1)){
            out="";
        }else{
            // 離島 expands into 澎湖, 金門 and 連江, each added only if absent. This changes the caller's
            // list.
            if (city.contains("離島")){
                if (!city.contains("澎湖")) city.add("澎湖");
                if (!city.contains("金門")) city.add("金門");
                if (!city.contains("連江")) city.add("連江");
            }
            // Builds "(city like ? or city like ? ...)", opening with the first element and
            // closing with the last. Each city is bound as a prefix pattern, so "X" matches any
            // city starting with X.
            for (String s:city){
                if (city.indexOf(s)==0&&city.size()==1){
                    out=out+"?)";
                }else if(city.indexOf(s)==0&&city.size()>1){
                    out=out+"?";
                }else if (city.indexOf(s)==city.size()-1){
                    out=out+" or "+CITY_COLUMNS+" like ?)";
                }else{
                    out=out+" or "+CITY_COLUMNS+" like ?";
                }
                args.add(s+"%");
            }
        }

        // out1 always ends so that " A.visible is '1'" can follow it directly. With no filters it
        // is "Where  "; with filters it ends in "And".
        String out1="";
        if (cato.equals("")){
            if (out.equals("")){
                out1="Where "+out+" ";
            }else {
                out1="Where "+out+" And";
            }

        }else{
            if (out.equals("")){
                out1="WHERE "+CATEGORY_COLUMNS+" is ? And "+out+" ";
            }else {
                out1="WHERE "+CATEGORY_COLUMNS+" is ? And "+out+" And";
            }
            // The category placeholder comes before the city placeholders in the SQL, so its
            // argument goes to index 0. For cato "C" and cities [A,B] the arguments are
            // ["C","A%","B%"].
            args.add(0,cato);

        }
        String sql="";
        if(limit!=-1){
            sql="Select * ,"+
                    "Abs((latitude-'"
                    +latitude
                    +"')*111*(latitude-'"
                    +latitude
                    +"')*111)+Abs((longitude-'"
                    +longitude
                    +"')*104*(longitude-'"
                    +longitude
                    +"')*104) AS distance,"
                    +"A.visible As avisible,S.visible As svisible,S.id As sid From "+STORE_TABLE
                    +" S LEFT Join "+ABSTRACT_TABLE+" A On S.id=A.store_id "
                    +out1+" A.visible is '1' And S.visible is '1' Order by distance limit "
                    +limit;
        }else{
            sql="Select * ,"+
                    "Abs((latitude-'"
                    +latitude
                    +"')*111*(latitude-'"
                    +latitude
                    +"')*111)+Abs((longitude-'"
                    +longitude
                    +"')*104*(longitude-'"
                    +longitude
                    +"')*104) AS distance,"
                    +"A.visible As avisible,S.visible As svisible,S.id As sid From "+STORE_TABLE
                    +" S LEFT Join "+ABSTRACT_TABLE+" A On S.id=A.store_id "
                    +out1+" A.visible is '1' And S.visible is '1' Order by distance"
                    ;
        }
        ABLog.e("sql",sql);
        return  db.rawQuery(sql,args.toArray(new String[0]));
    }
 /**
  * Distinct abstract ids across the join, sorted. A store with no abstract row adds a NULL, which
  * sorts first in SQLite.
  */
 public Cursor id_counts(){
     return getWritableDatabase().rawQuery("Select distinct A.id From "+STORE_TABLE+" S LEFT Join "+
                                                   ABSTRACT_TABLE+" A On S.id = A.store_id Order by A.id",null);
 }
    /**
     * Distinct store ids, including hidden stores.
     */
    public Cursor id_store_counts(){
        return getWritableDatabase().rawQuery("Select distinct id From "+STORE_TABLE+" Order by id",null);

    }

    /**
     * Returns every visible store that has a visible abstract row, in no specified order.
     */
    public Cursor get_new_store(){
        return db.rawQuery("Select *,S.id As sid From "+STORE_TABLE+" S LEFT Join "+ABSTRACT_TABLE+" A On S.id=A.store_id WHERE S.visible is '1' And A.visible is '1' ",null);
    }

    /**
     * Matches visible stores whose name or address contains text. The same bound "%text%" is used
     * for both placeholders.
     */
    public Cursor store_search(String text){
        return getWritableDatabase().rawQuery("Select * From "+ STORE_TABLE+" WHERE ("+NAME_COLUMNS+" like ? or " +
                ""+ADDRESS_COLUMNS+" like ?) And visible is '1' ",new String[]{"%"+text+"%","%"+text+"%"} );
    }

    public Cursor store_search(String keyword, ArrayList<String> city,ArrayList<String> cate) {
        SQLiteDatabase db = getWritableDatabase();
        String city_sql="";
        String cate_sql="";
        ArrayList<String> cityArgs=new ArrayList<>();
        if (city.size() != 0) {
            if (!city.contains("全台")) {
                // Unlike store_get_cato_list, the three island cities are added only when none of
                // them is already present, and again into the caller's list.
                if (city.contains("離島")){
                    if (!city.contains("澎湖")&&!city.contains("金門")&&!city.contains("連江")){
                        city.add("澎湖");
                        city.add("金門");
                        city.add("連江");
                    }

                }
                // Produces " And (city like ? or city like ?)", which is appended inside each
                // branch of the final WHERE clause.
                city_sql = " And (";
                for (String s : city) {
                    if (city.indexOf(s) + 1 == city.size()) {
                        city_sql = city_sql + CITY_COLUMNS + " like ?)";
                    } else {
                        city_sql = city_sql + CITY_COLUMNS + " like ? or ";
                    }
                    cityArgs.add(s + "%");
                }
            }
        }
        if (cate.size() != 0) {
            cate_sql = " And (";
            for (String s : cate) {
                String end="";
                if (cate.indexOf(s)+1==cate.size()){
                    end=")";
                }else {
                    end=" or ";
                }

                // Only these category values add a condition. They are written in as literals
                // rather than bound, so they add no arguments and the bound argument order depends
                // only on the keyword and the cities.
                switch (s) {
                    case "生活購物":
                        cate_sql = cate_sql + CATEGORY_COLUMNS + " like '生活購物'"+end;
                        break;
                    case "住宿休憩":
                        cate_sql = cate_sql + CATEGORY_COLUMNS + " like '住宿休憩'"+end;
                        break;
                    case "觀光旅遊":
                        cate_sql = cate_sql + CATEGORY_COLUMNS + " like '觀光旅遊'"+end;
                        break;
                    case "美食餐飲":
                        cate_sql = cate_sql + CATEGORY_COLUMNS + " like '美食餐飲'"+end;
                        break;
                    case "醫美舒壓":
                        cate_sql = cate_sql + CATEGORY_COLUMNS + " like '醫美舒壓'"+end;
                        break;
                    case "育幼進修":
                        cate_sql = cate_sql + CATEGORY_COLUMNS + " like '育幼進修'"+end;
                        break;
                    case "休閒娛樂":
                        cate_sql = cate_sql + CATEGORY_COLUMNS + " like '休閒娛樂'"+end;
                        break;
                }
            }

        }
        // This string with the keyword inlined only goes to the log; the executed query below
        // binds the keyword instead.
        String message="Select * From " + STORE_TABLE + " WHERE (" + NAME_COLUMNS + " like '" + "%" + keyword + "%'"
                + city_sql+cate_sql+" And visible is '1') or (" + ADDRESS_COLUMNS + " like '" + "%" + keyword + "%'"
                + city_sql+cate_sql+") And visible is '1' Order by "+CITY_COLUMNS;
        ABLog.d(message);
        // Arguments follow the placeholder order: the name pattern, then the city patterns, then
        // the address pattern, then the city patterns again.
        ArrayList<String> args = new ArrayList<>();
        args.add("%" + keyword + "%");
        args.addAll(cityArgs);
        args.add("%" + keyword + "%");
        args.addAll(cityArgs);
        // AND binds tighter than OR, so the trailing "And visible is '1'" applies only to the
        // address branch. The name branch carries its own visible test, so both branches require
        // visible stores.
        return db.rawQuery("Select * From " + STORE_TABLE + " WHERE (" + NAME_COLUMNS + " like ?"
        + city_sql+cate_sql+" And visible is '1') or (" + ADDRESS_COLUMNS + " like ?"
                + city_sql+cate_sql+") And visible is '1' Order by "+CITY_COLUMNS,
                args.toArray(new String[0]));
    }

    public Cursor test(){
        SQLiteDatabase db=getWritableDatabase();
        String sql="Select * From "+ STORE_TABLE+" S LEFT Join "+ABSTRACT_TABLE+" A On S.id = A.store_id "
                +"WHERE S.visible = 1 And S.id>10";
        ABLog.e(sql);
        return db.rawQuery(sql ,null );
    }
    /**
     * Inserts one store row by its id. When db.insert returns -1, for example because the id
     * already exists, it rewrites that row through update instead. favorate and ishavepic are not
     * written, so an update keeps their stored values.
     */
    public void insert(Store store){
        ContentValues contentValues=new ContentValues();
        contentValues.put(ID_COLUMNS,store.getId());
        contentValues.put(MINORCATECORY_COLUMNS,store.getMinorcategory());
        contentValues.put(VISIBLE_COLUMNS,store.getVisible());
        contentValues.put(ADDRESS_COLUMNS,store.getAddress());
        contentValues.put(LOGO_COLUMNS,store.getLogo());
        contentValues.put(PIC_COLUMNS,store.getPics());
        contentValues.put(CATEGORY_COLUMNS,store.getCategory());
        contentValues.put(CITY_COLUMNS,store.getCity());
        contentValues.put(NAME_COLUMNS,store.getName());
        contentValues.put(LATITUDE_COLUMNS,store.getLatitude());
        contentValues.put(LONGITUDE_COLUMNS,store.getLongitude());
        contentValues.put(UNITNUMBER_COLUMNS,store.getUnit_number());
        contentValues.put("badge",store.isBadge());
        int result=(int)db.insert(STORE_TABLE,null,contentValues);
        if (result==-1){
            update(store);
        }
        ABLog.d("insert",String.valueOf(result));
    }

    public void update(Store store){
        ContentValues contentValues=new ContentValues();
        contentValues.put(ID_COLUMNS,store.getId());
        contentValues.put(MINORCATECORY_COLUMNS,store.getMinorcategory());
        contentValues.put(VISIBLE_COLUMNS,store.getVisible());
        contentValues.put(ADDRESS_COLUMNS,store.getAddress());
        contentValues.put(LOGO_COLUMNS,store.getLogo());
        contentValues.put(PIC_COLUMNS,store.getPics());
        contentValues.put(CATEGORY_COLUMNS,store.getCategory());
        contentValues.put(CITY_COLUMNS,store.getCity());
        contentValues.put(NAME_COLUMNS,store.getName());
        contentValues.put(LATITUDE_COLUMNS,store.getLatitude());
        contentValues.put(LONGITUDE_COLUMNS,store.getLongitude());
        contentValues.put(UNITNUMBER_COLUMNS,store.getUnit_number());
        contentValues.put("badge",store.isBadge());
       // Matches on id, so it changes at most the one row with that id, and the log shows 0 when
       // no such row exists.
       int result=db.update(STORE_TABLE,contentValues,"id=? ",new String[]{String.valueOf(store.getId())});
        ABLog.d("update",String.valueOf(result));
    }

    /**
     * Same insert-then-update-on-failure pattern as the Store overload, applied to the abstract
     * table and keyed by the abstract's own id, not store_id.
     */
    public void insert(Contract_abstract contract_abstract){
        ContentValues contentValues=new ContentValues();
        contentValues.put(ID_COLUMNS,contract_abstract.getId());
        contentValues.put(TYPE_COLUMNS,contract_abstract.getType());
        contentValues.put(COMPANY_COLUMNS,contract_abstract.getCompany());
        contentValues.put(STOREID_COLUMNS,contract_abstract.getStore_id());
        contentValues.put(ABSTRACT_COLUMNS,contract_abstract.getAbs());
        int result=(int)db.insert(ABSTRACT_TABLE,null,contentValues);
        if (result==-1){
            update(contract_abstract);
        }
        ABLog.e("insert_contract",result+"");
    }

    public void update(Contract_abstract contract_abstract){
        ContentValues contentValues=new ContentValues();
        contentValues.put(ID_COLUMNS,contract_abstract.getId());
        contentValues.put(TYPE_COLUMNS,contract_abstract.getType());
        contentValues.put(COMPANY_COLUMNS,contract_abstract.getCompany());
        contentValues.put(STOREID_COLUMNS,contract_abstract.getStore_id());
        contentValues.put(ABSTRACT_COLUMNS,contract_abstract.getAbs());
        int result=db.update(ABSTRACT_TABLE,contentValues,"id=? ",new String[]{String.valueOf(contract_abstract.getId())});
        ABLog.d("update",String.valueOf(result));
    }

    /**
     * Makes visibility match the given list: listed store ids get visible '1' and every other
     * store gets '0'. For [4,9] the list is "(4,9)". An empty list gives "()", so no row is set to
     * '1' and every store is hidden. The two UPDATEs run as separate statements, not in a
     * transaction.
     */
    public void update_store_visible(ArrayList<Integer> visible_id){
        String str_id="";
        for (Integer i:visible_id){
            if (visible_id.indexOf(i)==0&&visible_id.size()==1){
                str_id="("+str_id+i+")";
            }else if (visible_id.indexOf(i)==0){
                str_id="("+str_id+i+",";
            }else if (visible_id.indexOf(i)==visible_id.size()-1){
                str_id=str_id+i+")";
            }else{
                str_id=str_id+i+",";
            }
        }
        if (visible_id.isEmpty()) str_id="()";
        String condition=STORE_TABLE;
        String s="UPDATE "+condition+" SET visible = '1' WHERE id IN "+str_id;
        db.execSQL(s);
        String s1="UPDATE "+condition+" SET visible = '0' WHERE id NOT IN "+str_id;
        db.execSQL(s1);
        ABLog.e("s_up",s);
        ABLog.e("s_up1",s1);
    }

    /**
     * Same visibility sync for the abstract table, done through db.update with the IN list as the
     * where clause. An empty list hides every abstract row, and that in turn removes every store
     * from the joined queries above.
     */
    public void update_contract_visible(ArrayList<Integer> visible_id){
        String str_id="";
        for (Integer i:visible_id){
            if (visible_id.indexOf(i)==0&&visible_id.size()==1){
                str_id="("+str_id+i+")";
            }else if (visible_id.indexOf(i)==0){
                str_id="("+str_id+i+",";
            }else if (visible_id.indexOf(i)==visible_id.size()-1){
                str_id=str_id+i+")";
            }else{
                str_id=str_id+i+",";
            }
        }
        if (visible_id.isEmpty()) str_id="()";
        ABLog.e("aaaa",str_id);
        ContentValues con=new ContentValues();
        con.put(VISIBLE_COLUMNS,"1");
        ContentValues con1=new ContentValues();
        con1.put(VISIBLE_COLUMNS,"0");
        db.update(ABSTRACT_TABLE,con,"id IN "+str_id,null);
        db.update(ABSTRACT_TABLE,con1,"id NOT IN "+str_id,null);
    }

}
