/*
 * Checked exception naming a JSON key that was required but missing or empty.
 */
package com.velvovik.mediation;

public final class IdNotFoundException extends Exception {

    public IdNotFoundException(String name) {
        super("ID not found with key ".concat(name));
    }
}
