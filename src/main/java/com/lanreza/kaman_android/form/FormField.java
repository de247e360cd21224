/*
 * Lists the form's fields, each carrying a fixed integer code that getCode returns.
 */
package com.lanreza.kaman_android.form;

enum FormField {
    IMG(0)
    , Gender(1)
    , StudyYear(2)
    , StudyField(3)
    , Submit_Button(4);

    int code;

    FormField(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
