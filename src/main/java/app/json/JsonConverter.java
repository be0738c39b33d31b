/*
 * Wraps one Gson instance to turn objects into JSON text and back, and builds an org.json
 * JSONObject by serializing with Gson and then reparsing that text.
 */
package app.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public class JsonConverter {
    String tag = JsonConverter.class.getName();
    Gson gson ;
    public JsonConverter(){
        gson = new Gson();
    }
    /**
     * Returns null on any parse or mapping failure, and the stack trace is only printed.
     */
    public <T> T fromJson( String json, Class<T> clas ){
        T object = null;
        try {
            object = gson.fromJson(json,clas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
    public String toJson (Object o){
        String json = gson.toJson(o);
        Log.e("JSON", json);
        return json;
    }

    public JSONObject toJsonObject(Object object){
        JSONObject json = null;
        try {
            // A non-object JSON result, such as an array, makes getAsJsonObject throw, so null is
            // returned.
            JsonObject  jsonElement = (new JsonParser()).parse(toJson(object)).getAsJsonObject();
            json = new JSONObject(jsonElement.toString());
        } catch (Exception e) {
            Log.e(tag, "toJsonObject: " + e.getMessage());
            e.printStackTrace();
        }
        return json;
    }
}
