package com.evnelor.core.model.mapper;

/**
 * It is just a Function
 **/
public interface Mapper<F, T> {

    /**
     * The interface sets no null contract. Each implementation decides what a null value maps to.
     */
    T map(F value);

}
