/*
 * An unchecked exception that carries nothing beyond its message text.
 */
package com.joanzapata.pdfview.exception;

public class PdfException extends RuntimeException {
    public PdfException(String message) {
        super(message);
    }
}
