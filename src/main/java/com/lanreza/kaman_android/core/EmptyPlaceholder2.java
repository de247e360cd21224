/*
 * Package-private class with no fields, methods or declared constructors.
 */
package com.lanreza.kaman_android.core;

class EmptyPlaceholder2 {}
