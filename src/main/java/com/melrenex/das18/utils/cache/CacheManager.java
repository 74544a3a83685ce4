/*
 * Holds app-wide in-memory data in one lazily created instance: two map lists, a string map, keyed
 * Order lists and a JSON object. Setters store the caller's references as they are. The string and
 * list maps are created on first use.
 */
package com.melrenex.das18.utils.cache;

import com.melrenex.das18.model.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CacheManager {

    static CacheManager instance;

    /**
     * Creates the instance on the first call; every later call returns the same object.
     */
    public static CacheManager getInstance(){
        if(instance == null)
            instance = new CacheManager();
        return instance;
    }

    ArrayList<Map<String,String>> mapList;
    ArrayList<Map<String,String>> otherMapList;
    HashMap<String, String> strings;
    HashMap<String, ArrayList<Order>> lists;
    JSONObject json;

    public void setMapList(ArrayList<Map<String,String>> mapList){
        this.mapList = mapList;
    }

    public ArrayList<Map<String,String>> getMapList(){
        return mapList;
    }

    public void setOtherMapList(ArrayList<Map<String,String>> otherMapList){
        this.otherMapList = otherMapList;
    }

    public ArrayList<Map<String,String>> getOtherMapList(){
        return otherMapList;
    }

    /**
     * Merges into the existing entries, so keys present in map overwrite their old values and all
     * other keys stay.
     */
    public void putAllStrings(HashMap<String, String> map){
        if(strings == null)
            strings = new HashMap<String, String>();
        strings.putAll(map);
    }

    /**
     * Replaces the whole keyed map, dropping any lists added earlier through putList.
     */
    public void setLists(HashMap<String, ArrayList<Order>> lists){
        this.lists = lists;
    }

    public void putList(ArrayList<Order> list,String key){
        if(lists == null)
            lists = new HashMap<String,ArrayList<Order>>();
        lists.put(key, list);
    }

    /**
     * Returns null both when no map exists yet and when the key is absent.
     */
    public ArrayList<Order> getList(String key){
        if(lists!=null && lists.containsKey(key))
            return lists.get(key);
        return null;
    }

    public void putString(String key, String value){
        if(strings == null)
            strings = new HashMap<String, String>();
        strings.put(key, value);
    }

    /**
     * Never returns null: it creates an empty map when none exists, and returns the live map, so
     * changes made by callers reach the cache.
     */
    public HashMap<String, String> getStrings(){
        if(strings == null)
            strings = new HashMap<String, String>();
        return strings;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public String getString(String key){
        return (strings!=null && strings.containsKey(key))? strings.get(key): null;
    }


}
