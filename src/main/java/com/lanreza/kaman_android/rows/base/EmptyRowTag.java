/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanreza.kaman_android.rows.base;

class EmptyRowTag {
}
