/*
 * Keeps two local SQLite tables through the DatabaseHelper base class: favorite locations
 * (FavoriteLocation) and frequently used sensors (CommonSensor). The tables are declared by
 * parallel arrays of table names, column names and column types, and every method refers to a
 * column by its index in those arrays. Methods build WHERE clauses by string concatenation,
 * quoting values with sqlLiteral, then call the base's SelectDataCount, Select, insert, delete or
 * update. Most methods then call close(), catch exceptions and log them through ErrorLogger,
 * returning false, 0-based results or an empty or partial list. Inserts skip rows that already
 * exist and report them as success, and new rows get FavoriteOrder = current row count + 1, which
 * the selects sort by.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgis.android.idt.EPA.HL.object.SensorsMapItem;
import com.esri.arcgis.android.idt.EPA.HL.object.TWCounty;
import com.esri.arcgis.android.idt.EPA.HL.object.TWSite;
import com.esri.arcgis.android.idt.EPA.HL.object.TWTown;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import com.google.maps.android.geometry.Point;

public class HLSQLHelper extends DatabaseHelper {
    private final String TAG = "HLSQLHelper";
    private String FavoriteLocation = "FavoriteLocation";
    /**
     * Names and types line up by index: 0 County, 1 Town, 2 SiteType, 3 X, 4 Y, 5 FavoriteOrder
     * (INT), 6 isAlert, 7 topic. The queries and the insert value order depend on these positions,
     * so reordering or inserting a column breaks them.
     */
    private String[] FavoriteLocationNames = new String[]{"County", "Town", "SiteType", "X", "Y", "FavoriteOrder", "isAlert", "topic"};
    private String[] FavoriteLocationTypes = new String[]{"Text", "Text", "Text", "Text", "Text", "INT", "Text", "Text"};

    private String CommonSensor = "CommonSensor";
    /**
     * The indexes are 0 Type, 1 SensorId, 2 SensorName, 3 ObsTime, 4 pm25, 5 X, 6 Y, 7 TownName
     * and 8 FavoriteOrder (INT). The same positional rule applies as for FavoriteLocation.
     */
    private String[] CommonSensorNames = new String[]{"Type", "SensorId", "SensorName", "ObsTime", "pm25","X","Y","TownName","FavoriteOrder"};
    private String[] CommonSensorTypes = new String[]{"Text", "Text", "Text", "Text", "Text","Text","Text","Text","INT"};
    /**
     * The outer arrays are parallel by table: entry 0 describes FavoriteLocation and entry 1
     * describes CommonSensor.
     */
    private String[] TableNames = new String[]{FavoriteLocation, CommonSensor};
    private String[][] FieldNames = new String[][]{FavoriteLocationNames, CommonSensorNames};
    private String[][] FieldTypes = new String[][]{FavoriteLocationTypes, CommonSensorTypes};

    public HLSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Instance field initializers run only after super(...) returns, so the schema arrays are
        // populated here and initialize must stay after that call.
        super.initialize(TableNames, FieldNames, FieldTypes);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    /**
     * Wraps the text in single quotes and doubles any embedded quote, so O'Brien becomes
     * 'O''Brien'. String.valueOf turns null into the text null, so a null value is compared as the
     * string 'null', not as SQL NULL.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * A row matches only if SensorId, SensorName and Type all match. On any exception the count
     * stays 0, so this returns false.
     */
    public boolean checkItemInCommonSensor(SensorsMapItem item){
        int count = 0;
        try{
            String queryText = CommonSensorNames[1] + " = " + sqlLiteral(item.getSensorId()) + " AND " + CommonSensorNames[2] + " = " + sqlLiteral(item.getSensorName()) + " AND " + CommonSensorNames[0] + " = " + sqlLiteral(item.getType());
            count = SelectDataCount(CommonSensor,queryText);
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("checkCommonSensor msg = "), "HLSQLHelper");
        }
        return count > 0 ? true : false;
    }

    /**
     * A location matches on County, Town and SiteType together, so the same town can be stored
     * once per site type.
     */
    public boolean checkLocationIsInFavorite(TownLocation town){
        int count = 0;
        try{
            String queryText = FavoriteLocationNames[0] + " = " + sqlLiteral(town.getCounty()) + " AND " + FavoriteLocationNames[1] + " = " + sqlLiteral(town.getTown()) + " AND " + FavoriteLocationNames[2] + " = " + sqlLiteral(town.getSiteType());
            count = SelectDataCount(FavoriteLocation,queryText);
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("checkLocationIsInFavorite msg = "), "HLSQLHelper");
        }
        return count > 0 ? true : false;
    }

    /**
     * 清除所有最愛點
     */
    public boolean deleteALLFavorite(){
        boolean isDelete = false;
        try{
            // A null where clause removes every row. The method returns true only if at least one
            // row was removed, so an already empty table gives false.
            if(delete(FavoriteLocation,null,null) > 0){
                isDelete = true;
            }
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("deleteALLFavorite msg = "), "HLSQLHelper");
        }
        return isDelete;
    }

    public boolean deleteCommonSensor(SensorsMapItem item){
        boolean isDelete = false;
        try{
            // Matching ignores Type, so every row with this SensorId and SensorName is removed
            // whatever its Type.
            String queryText = CommonSensorNames[1] + " = " + sqlLiteral(item.getSensorId()) + " AND " + CommonSensorNames[2] + " = " + sqlLiteral(item.getSensorName());
            if(delete(CommonSensor,queryText,null) > 0){
                isDelete = true;
            }
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("deleteCommonSensor msg = "), "HLSQLHelper");
        }
        return isDelete;
    }

    /**
     * 刪除最愛點
     */
    public boolean deleteFavorite(String _county, String _town){
        boolean isDelete = false;
        try{
            // Matching ignores SiteType, so all site types saved for this county and town are
            // removed together.
            String queryText = FavoriteLocationNames[0] + "=" + sqlLiteral(_county) + " AND " + FavoriteLocationNames[1] + "=" + sqlLiteral(_town);
            if(delete(FavoriteLocation,queryText,null) > 0){
                isDelete = true;
            }
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("deleteFavorite msg = "), "HLSQLHelper");
        }
        return isDelete;
    }

    public boolean insertCommonSensor(SensorsMapItem item){
        // The new row goes last: with 3 rows stored, it gets order 4. The count is taken outside
        // the try block below.
        return insertCommonSensor(item, SelectDataCount(CommonSensor) + 1);
    }

    public boolean insertCommonSensor(SensorsMapItem item, int order){
        boolean isInsert = false;
        try{
            // When the sensor already exists, nothing is written, the given order is ignored, and
            // true is still returned.
            if(!checkItemInCommonSensor(item)){
                // Values must stay in CommonSensorNames order, because insert pairs them with the
                // column names by position.
                String[] values = new String[]{item.getType(),
                        item.getSensorId(),
                        item.getSensorName(),
                        item.getObsTime(),
                        String.valueOf(item.getPm25()),
                        String.valueOf(item.getX()),
                        String.valueOf(item.getY()),
                        item.getTownName(),
                        order + ""
                };
                if(insert(CommonSensor,CommonSensorNames,values) > 0){
                    isInsert = true;
                }
            }else{
                isInsert = true;
            }
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("insertCommonSensor msg = "), "HLSQLHelper");
        }
        return isInsert;
    }
    public List<SensorsMapItem> selectCommonSensor(){
        return selectCommonSensor(null);
    }

    public List<SensorsMapItem> selectCommonSensor(SensorsMapItem item){
        List<SensorsMapItem> items = new ArrayList<SensorsMapItem>();
        try{
            String querySQL = "SELECT * FROM " + CommonSensor ;
            // The item is excluded rather than searched for: a row is kept if its SensorId,
            // SensorName or TownName differs from the item's. Type is not compared.
            if(item != null){
                querySQL += " WHERE " + CommonSensorNames[1] + " != " + sqlLiteral(item.getSensorId()) + " OR " + CommonSensorNames[2] + " != " + sqlLiteral(item.getSensorName()) + " OR TownName != " + sqlLiteral(item.getTownName());
            }
            // FavoriteOrder is an INT column, so 10 sorts after 9 rather than after 1.
            querySQL += " ORDER BY " + CommonSensorNames[8] + " ASC";

            Cursor cursor = Select(querySQL);
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String type = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[0],"");
                String sensorId = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[1],"");
                String sensorname = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[2],"");
                String obsTime = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[3],"0.0");
                String pm25 = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[4],"0.0");
                String x = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[5],"0");
                String y = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[6],"0");
                String townName = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[7],"0");
                String order = DatabaseHelper.getCursorValue(cursor,CommonSensorNames[8],"0");

                // X and Y are parsed with Double.valueOf. Text that is not a number throws, is
                // caught below, and the rows already collected are still returned.
                SensorsMapItem mapItem = new SensorsMapItem(type,sensorId,sensorname,obsTime,pm25,Double.valueOf(x),Double.valueOf(y),townName, order);
                items.add(mapItem);
                cursor.moveToNext();
            }
            cursor.close();
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("selectCommonSensor msg = "), "HLSQLHelper");
        }
        return items;
    }
    /**
     * 新增最愛點
     */
    public boolean insertFavoriteLocation(TownLocation town){
        // New favorites get the next order after the current row count, so they are listed last.
        return insertFavoriteLocation(town, SelectDataCount(FavoriteLocation) + 1);
    }

    public boolean insertFavoriteLocation(TownLocation town, int Order){
        boolean isInsert = false;
        try{
            // A duplicate county, town and site type is not inserted again, but the method still
            // reports success.
            if(!checkLocationIsInFavorite(town)){
                // The center point is stored as text coordinates, and the alert flag as the text
                // "1" or "0"; the select below reads back that encoding.
                String[] values = new String[]{town.getCounty(),
                        town.getTown(),
                        town.getSiteType(),
                        town.getCenterLocation().x+"",
                        town.getCenterLocation().y+"",
                        Order + "",
                        town.isAlert() ? "1" : "0",
                        town.getTopic()};
                if(insert(FavoriteLocation,FavoriteLocationNames,values) > 0){
                    isInsert = true;
                }
            }else{
                isInsert = true;
            }
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("insertFavoriteLocation msg = "), "HLSQLHelper");
        }
        return isInsert;
    }

    public List<TownLocation> selectFavoriteLocation(){
        return selectFavoriteLocation(null);
    }

    public List<TownLocation> selectFavoriteLocation(TownLocation town){
        List<TownLocation> towns = new ArrayList<>();
        try{
            String querySQL = "SELECT * FROM " + FavoriteLocation ;
            // As with sensors, this returns every favorite except the given one; a row is kept if
            // County, Town or SiteType differs.
            if(town != null){
                querySQL += " WHERE " + FavoriteLocationNames[0] + " != " + sqlLiteral(town.getCounty()) + " OR " + FavoriteLocationNames[1] + " != " + sqlLiteral(town.getTown()) + " OR " + FavoriteLocationNames[2] + " != " + sqlLiteral(town.getSiteType());
            }
            querySQL += " ORDER BY " + FavoriteLocationNames[5] + " ASC";

            Cursor cursor = Select(querySQL);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String county = DatabaseHelper.getCursorValue(cursor,FavoriteLocationNames[0],"");
                String tw = DatabaseHelper.getCursorValue(cursor,FavoriteLocationNames[1],"");
                String sitetype = DatabaseHelper.getCursorValue(cursor,FavoriteLocationNames[2],"");
                // A stored site type of "PSI" in any letter case is returned as "AQI".
                if(sitetype.equalsIgnoreCase("PSI")){
                    sitetype = "AQI";
                }
                String x = DatabaseHelper.getCursorValue(cursor,FavoriteLocationNames[3],"0.0");
                String y = DatabaseHelper.getCursorValue(cursor,FavoriteLocationNames[4],"0.0");
                String isalert = DatabaseHelper.getCursorValue(cursor,FavoriteLocationNames[6],"0");
                boolean isAlert = false;
                // Only the text "1" counts as alerting; any other value, including the "0"
                // default, reads as false.
                if(isalert != null && isalert.equalsIgnoreCase("1")){
                    isAlert = true;
                }
                String topic = DatabaseHelper.getCursorValue(cursor,FavoriteLocationNames[7],"");

                Point location = new Point(Double.valueOf(x),Double.valueOf(y));
                TownLocation townModel = new TownLocation(county,tw,sitetype,location,isAlert,topic);
                towns.add(townModel);
                cursor.moveToNext();
            }
            cursor.close();
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("selectFavoriteLocation msg = "), "HLSQLHelper");
        }
        return towns;
    }

    public List<String> selectIsAlertTopic(){
        List<String> topics = new ArrayList<>();
        try{
            // isAlert has TEXT affinity, so SQLite converts the numeric 1 to '1' for the
            // comparison, and this matches rows stored with "1".
            String querySQL = "SELECT * FROM " + FavoriteLocation + " WHERE " + FavoriteLocationNames[6] + "=1";
            Cursor cursor = Select(querySQL);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String topic = DatabaseHelper.getCursorValue(cursor,FavoriteLocationNames[7],"");
                topics.add(topic);
                cursor.moveToNext();
            }
            cursor.close();
            close();
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("selectFavoriteLocationTopic msg = "), "HLSQLHelper");
        }
        return topics;
    }

    /**
     * Matches on County and Town only, so the flag changes for every site type of that location.
     * There is no try or close here, so database errors reach the caller.
     */
    public boolean updateFavoriteLocationAlert(TownLocation town ,boolean isAlert){
        String whereClause = FavoriteLocationNames[0] + "=" + sqlLiteral(town.getCounty()) + " AND " + FavoriteLocationNames[1] + "=" + sqlLiteral(town.getTown());
        String[] columnNames = new String[]{FavoriteLocationNames[6]};
        String[] values = new String[]{isAlert ? "1" : "0"};
        if(update(FavoriteLocation,columnNames,values,whereClause,null) > 0){
            return true;
        }
        return false;
    }

    /**
     * Finds the site whose topic belongs to this favorite and writes that topic into every row
     * matching County and Town. In a town with several sites, the stored Town value is
     * "town/site": town A with sites B and C matches the stored "A/B" to site B. For a town with
     * one site, the stored value is just the town name. A town with an empty site list takes the
     * else branch, where get(0) throws.
     */
    public void updateTopic(TownLocation town, List<TWCounty> stations){
        String county = town.getCounty();
        String site = town.getTown();

        String whereClause = FavoriteLocationNames[0] + "=" + sqlLiteral(county) + " AND " + FavoriteLocationNames[1] + "=" + sqlLiteral(site);
        String[] columnNames = new String[]{FavoriteLocationNames[7]};
        for(TWCounty station : stations){
            if(county.equals(station.getCounty())){
                for(TWTown tws : station.getTowns()){
                    if(tws.getSites().size() > 1){
                        String townName = tws.getTownName();
                        for(TWSite site_obj : tws.getSites()){
                            String fullSiteName = townName + "/" + site_obj.getSiteName();
                            if(site.equals(fullSiteName)){
                                String[] values = new String[]{site_obj.getTopic()};
                                update(FavoriteLocation,columnNames,values,whereClause,null);
                            }
                        }
                    }else{
                        String townName = tws.getTownName();
                        if(site.equals(townName)){
                            String[] values = new String[]{tws.getSites().get(0).getTopic()};
                            update(FavoriteLocation,columnNames,values,whereClause,null);
                        }
                    }
                }
            }
        }
    }
}
