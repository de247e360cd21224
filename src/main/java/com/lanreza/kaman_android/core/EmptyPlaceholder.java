/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanreza.kaman_android.core;

class EmptyPlaceholder { }
