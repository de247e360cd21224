/*
 * Kinds of input an edit-text row is tagged with through its type field.
 */
package com.lanreza.kaman_android.rows;

public enum EditTextType {
    Username,
    Password,
    CommonString,
    Numbers,

    Email,
    PhoneNumber
}
