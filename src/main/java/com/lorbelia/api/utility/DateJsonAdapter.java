/*
 * Converts Date values to and from JSON for Gson. Non-null dates are written as epoch milliseconds
 * in a number. Reading accepts three forms: a /Date(ms)/ wrapper, a text timestamp read as GMT at
 * second precision, or a plain number of milliseconds. add registers one instance for both
 * directions on a GsonBuilder, so the numbers it writes read back through the last branch.
 */
package com.lorbelia.api.utility;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateJsonAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    public static void add(GsonBuilder builder) {
        DateJsonAdapter adapter = new DateJsonAdapter();
        builder.registerTypeAdapter(Date.class, adapter);
        builder.registerTypeAdapter(Date.class, adapter);
    }

    /**
     * Matches exactly 19 characters in the shape yyyy-MM-ddTHH:mm:ss; strict parsing rejects
     * out-of-range fields such as month 13.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    static {
        formatter.setLenient(false);
        // Text timestamps carry no zone that the pattern reads, so they are taken as GMT.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {
        if( t == null )
            return null;

        try {
            long milliSinceEpoch = t.getTime();
            return new JsonPrimitive( milliSinceEpoch );

        } catch (Exception exception) {
            exception.printStackTrace();
            throw new JsonParseException(exception);
        }
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if( json == null )
            return null;

        try {
            String token = json.getAsString();
            if( token.startsWith("/Date(") )
            {
                // Drops the 6-character /Date( prefix and the 2-character )/ suffix, e.g.
                // /Date(1000)/ leaves 1000; an offset inside the parentheses makes parseLong fail,
                // which surfaces as JsonParseException.
                String timeString = token.substring(6, token.length() - 2);
                return new Date( Long.parseLong(timeString) ); //UTC
            }
            else if( token.contains("T") ) // keep only the seconds-precision part of the timestamp
            {
                // Text shorter than 19 characters makes substring throw, which ends as a
                // JsonParseException; the added Z lies past the pattern, and parse stops before
                // it.
                token = token.substring(0, 19 ) + "Z";
                // The one formatter is shared by every network thread, and SimpleDateFormat is
                // not thread-safe.
                synchronized (formatter) {
                    return formatter.parse(token);
                }
            }
            else
            {
                // A numeric primitive prints as plain digits with neither marker, so it lands
                // here, e.g. 1000 becomes one second after the epoch.
                return new Date( json.getAsLong() ); //UTC
            }

        } catch (Exception exception) {
            // Every failure, whatever its type, is rethrown as JsonParseException so Gson reports
            // it as a parse error.
            exception.printStackTrace();
            throw new JsonParseException(exception);
        }
    }
}
