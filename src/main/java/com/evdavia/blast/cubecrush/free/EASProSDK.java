/*
 * Turns JSON-object strings from the caller into flat maps and hands them to the YFDataAgent
 * tracking calls for events and for user properties. Each public method parses its parameter with
 * getMapForJson and forwards the result unchanged, so a parse failure passes null on to the agent.
 */
package com.evdavia.blast.cubecrush.free;

import com.fineboost.sdk.dataacqu.YFDataAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EASProSDK {
    public static void TrackEvent(String event_name, String event_parameter)
    {
        Map<String, Object> maptemp = getMapForJson(event_parameter);
        YFDataAgent.trackEvents(event_name, maptemp);
    }

    public static void UserSetOnce(String event_parameter)
    {
        Map<String, Object> maptemp = getMapForJson(event_parameter);
        YFDataAgent.trackUserSetOnce(maptemp);
    }

    public static void UserSet(String event_parameter)
    {
        Map<String, Object> maptemp = getMapForJson(event_parameter);
        YFDataAgent.trackUserSet(maptemp);
    }

    public static void UserAdd(String event_parameter)
    {
        Map<String, Object> maptemp = getMapForJson(event_parameter);
        YFDataAgent.trackUserAdd(maptemp);
    }
    /**
     * Every value is read with getString, so {"lvl":3} maps to "lvl" → "3" and nested objects
     * become their JSON text. Any parse error is printed and null is returned.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.getString(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Each array element is cast to JSONObject. A non-object element throws, and the list built so
     * far is returned. If the array itself fails to parse, the result is null.
     */
    public static List<Map<String, Object>> getlistForJson(String jsonStr) {
        JSONArray jsonarray;
        List<Map<String, Object>> valueList = null;
        try{
            jsonarray = new JSONArray(jsonStr);
            valueList = new ArrayList<>();
            for (int i =0;i<jsonarray.length();i++)
            {
                JSONObject jsonObject = (JSONObject) jsonarray.get(i);
                valueList.add(getMapForJson(jsonObject.toString()));
            }
            return valueList;
        }catch (Exception e){
            e.printStackTrace();
        }
        return valueList;
    }

}
