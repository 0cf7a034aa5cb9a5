/*
 * Field-less type that each event request's JSON reply converts into.
 */
package com.evnelor.android.ces;

public class CesResponse {

}
