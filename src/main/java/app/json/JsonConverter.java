package app.json;

import android.util.Log;

import b.c.b.e;
import b.c.b.j;
import b.c.b.o;

import org.json.JSONObject;

public class JsonConverter {
    String tag = JsonConverter.class.getName();
    e gson ;
    public JsonConverter(){
        gson = new e();
    }
    /**
     * Any parse failure is swallowed and gives null, so callers must check.
     */
    public <T> T fromJson( String json, Class<T> clas ){
        T object = null;
        try {
            object = gson.i(json,clas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
    public String toJson (Object o){
        String json = gson.r(o);
        // Every serialized value is written to the log at error level.
        Log.e("JSON", json);
        return json;
    }

    public JSONObject toJsonObject(Object object){
        JSONObject json = null;
        try {
            // Goes through text to build a JSONObject; any failure gives null.
            j  jsonElement = (new o()).c(toJson(object)).b();
            json = new JSONObject(jsonElement.toString());
        } catch (Exception e) {
            Log.e(tag, "toJsonObject: " + e.getMessage());
            e.printStackTrace();
        }
        return json;
    }
}
