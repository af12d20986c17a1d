/*
 * Looks up where a phone number is registered and which carrier issued it, then writes the result
 * into a TextView. attribut opens the bundled number database through AssetsDatabaseManager and
 * picks a landline lookup by area code or a mobile lookup by prefix and middle digits. It then
 * adds the carrier name from validateMobile's prefix table. The dao and sqliteDB fields are
 * replaced on every attribut call.
 */
package com.teldaria.lockscreenytfl.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class attributionUtils {
	public  DatabaseDAO dao; 
	public  SQLiteDatabase sqliteDB;
	/**
	 * Example: "13812345678" does not start with 0 and has 11 characters, so it queries prefix
	 * "138" with middle digits "1234", and validateMobile returns "1", giving the first carrier
	 * name followed by the province and city. A number matching neither branch leaves the map
	 * empty, so province and city are null and appear as the text "null".
	 */
	public void attribut(String number,TextView tView,Context context){
		Map<String, String> maps = new HashMap<String, String>();
		// Must run before either query, because dao is only assigned inside initDB.
		initDB(context);
		// The length checks guard the substring calls: the area-code branch needs at least three
		// characters, and the mobile branch at least seven for substring(3, 7).
		if (isZeroStarted(number) && getNumLength(number) > 2)
        {
            String areaCodePrefix = getAreaCodePrefix(number);
            maps = dao.queryAeraCode(areaCodePrefix);
        }
		 else if (!isZeroStarted(number) && getNumLength(number) > 6)
         {
			String mobilePrefix = getMobilePrefix(number);
           String centerNumber = getCenterNumber(number);
             maps = dao.queryNumber(mobilePrefix,
                    centerNumber);
         }
		 String province= maps.get("province");
		 String city= maps.get("city");
		 String carrier = null;
		
		  String carrierCode = validateMobile(number);	
		  // These == checks match only because validateMobile returns string literals, which Java
		  // interns; the codes "-1", "0" and "" match none of them and leave carrier null, which
		  // prints as "null".
		  if(carrierCode=="1"){
			  carrier="中国移动";
		  }else if(carrierCode=="2") {
			  carrier="中国联通";
			}else if(carrierCode=="3") {
				carrier="中国电信";
			}
		  tView.setText(carrier+" "+province+" "+city);
	}
	private void initDB(Context context)
    {
        AssetsDatabaseManager.initManager(context);
        AssetsDatabaseManager mg = AssetsDatabaseManager.getAssetsDatabaseManager();
        sqliteDB = mg.getDatabase("number_location.zip");
        dao = new DatabaseDAO(sqliteDB);
    }

    /**
     * A second digit of 1 or 2 means a two-digit area code; otherwise it has three digits. For
     * example, "010..." gives "10" and "0571..." gives "571". A three-character number with a
     * three-digit code gives the two digits it has, e.g. "057" gives "57".
     */
    public  String getAreaCodePrefix(String number)
    {
        if (number.charAt(1) == '1' || number.charAt(1) == '2')
            return number.substring(1, 3);
        return number.substring(1, Math.min(4, number.length()));
    }

    /**
     * Needs at least three characters, or substring throws StringIndexOutOfBoundsException.
     */
    public  String getMobilePrefix(String number)
    {
        return number.substring(0, 3);
    }

    /**
     * Takes the fourth to seventh characters, e.g. "1234" from "13812345678", and so needs at
     * least seven characters.
     */
    public  String getCenterNumber(String number)
    {
        return number.substring(3, 7);
    }
    
    @SuppressLint("NewApi")
	public boolean isZeroStarted(String input)
    {
        // Null and empty input both give false rather than throwing.
        if (input != null && !input.isEmpty())
        {
            if (input.charAt(0) == '0')
                return true;
        }
        return false;
    }
    @SuppressLint("NewApi")
	public int getNumLength(String input)
    {
    	// Null or empty input gives 0, so both length checks in attribut fail for it.
    	int length = 0;
    	
        if (input != null && !input.isEmpty())
        {
        	length = input.length();
        }
        return length;
    }
    
    /**
     * Trims before checking, so surrounding spaces are allowed, but the trimmed number must have
     * exactly 11 characters or the result is "-1". The codes are "1", "2" and "3" for the three
     * prefix lists, "0" for 170, and "" for any other 11-character input, e.g. "19912345678".
     */
    public static String validateMobile(String strMobile) {
		if (strMobile == null || strMobile.trim().length() != 11) {
			return "-1";
		} else {
			if (strMobile.trim().substring(0, 3).equals("134")
					|| strMobile.trim().substring(0, 3).equals("135")
					|| strMobile.trim().substring(0, 3).equals("136")
					|| strMobile.trim().substring(0, 3).equals("137")
					|| strMobile.trim().substring(0, 3).equals("138")
					|| strMobile.trim().substring(0, 3).equals("139")
					|| strMobile.trim().substring(0, 3).equals("150")
					|| strMobile.trim().substring(0, 3).equals("151")
					|| strMobile.trim().substring(0, 3).equals("152")
					|| strMobile.trim().substring(0, 3).equals("157")
					|| strMobile.trim().substring(0, 3).equals("158")
					|| strMobile.trim().substring(0, 3).equals("159")
					|| strMobile.trim().substring(0, 3).equals("187")
					|| strMobile.trim().substring(0, 3).equals("188")
					|| strMobile.trim().substring(0, 3).equals("182")) {
				return "1";// 数字为139这些移动手机号
			} else if (strMobile.trim().substring(0, 3).equals("130")
					|| strMobile.trim().substring(0, 3).equals("131")
					|| strMobile.trim().substring(0, 3).equals("132")
					|| strMobile.trim().substring(0, 3).equals("156")
					|| strMobile.trim().substring(0, 3).equals("185")
					|| strMobile.trim().substring(0, 3).equals("186")
					|| strMobile.trim().substring(0, 3).equals("155")) {
				return "2";				//数字为130这些联通手机号
			} else if (strMobile.trim().substring(0, 3).equals("133")
					|| strMobile.trim().substring(0, 3).equals("153")
					|| strMobile.trim().substring(0, 3).equals("180")
					|| strMobile.trim().substring(0, 3).equals("189")
					|| strMobile.trim().substring(0, 3).equals("177")) {
				return "3";
			} else if (strMobile.trim().substring(0, 3).equals("170")) {
				return "0";
			}
		}
		return "";
	}
}
