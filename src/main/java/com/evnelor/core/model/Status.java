/*
 * Three plain states, success, error or loading, with no data attached.
 */
package com.evnelor.core.model;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
