/*
 * Carries a failure as a VolleyError with a type, code and message, built directly or from another
 * VolleyError. That conversion keeps the message, with code 0 and type Volley Error. The checks
 * compare Wrapper.Type exactly.
 */
package com.lanreza.kaman_android.models;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

public class ModelError extends VolleyError {

    @SerializedName("error")
    public ErrorWrapper Wrapper = new ErrorWrapper();

    public ModelError( String message, int code, String type ){
        Wrapper.Message = message;
        Wrapper.Code = code;
        Wrapper.Type = type;
    }

    public ModelError(VolleyError error){
        Wrapper.Message = error.getMessage();
        Wrapper.Code = 0;
        Wrapper.Type = "Volley Error";
    }

    public boolean isTokenMismatchException(){
        return Wrapper.Type.equals("Illuminate\\Session\\TokenMismatchException");
    }

    public boolean isInternalError(){
        return Wrapper.Type.equals("Internal Error");
    }
}
