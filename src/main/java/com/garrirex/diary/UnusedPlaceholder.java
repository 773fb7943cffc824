/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garrirex.diary;

class UnusedPlaceholder {
}
